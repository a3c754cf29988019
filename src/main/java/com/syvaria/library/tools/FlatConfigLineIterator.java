/*
 * Yields text lines from a sequence of paths, in order, through FlatConfigUtil open, read and
 * close helpers, and always holds the next line in advance. goNextLine keeps the reader, path
 * index and next line in step, and hasNext and next depend on that lookahead. With onlyFirst set,
 * only the first path that opens is read, even if it is empty.
 */
package com.syvaria.library.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.util.Iterator;
import java.util.NoSuchElementException;

class FlatConfigLineIterator implements Iterator<String> {

	public FlatConfigLineIterator(boolean onlyFirst, String[] paths, Context context) {
		this.onlyFirst = onlyFirst;
		this.paths = paths;
		this.context = context;
		mNextPathIndex = 0;
		mReader = null;
		mNextLine = null;
		// Prefetch the first line so hasNext answers correctly before any call to next.
		goNextLine();
	}

	private void goNextLine() {
		mNextLine = null;
		
		// read from old reader
		if (mReader != null) {
			mNextLine = FlatConfigUtil.doReadLineFrom(mReader);
			if (mNextLine != null) {
				return;
			}
			FlatConfigUtil.doCloseReader(mReader);
			mReader = null;
			// With onlyFirst, running out of the one opened source ends iteration.
			if (onlyFirst) {
				return;
			}
		}

		// go next new readable reader
		for (; mNextPathIndex < this.paths.length; ) {
			// The index advances before the open, so a path that fails to open is skipped and
			// never retried.
			mReader = FlatConfigUtil.doOpenReader(this.context, this.paths[mNextPathIndex++]);
			if (mReader != null) {
				mNextLine = FlatConfigUtil.doReadLineFrom(mReader);
				if (mNextLine != null) {
					break;
				}
				FlatConfigUtil.doCloseReader(mReader);
				mReader = null;
				// An empty source still counts as the first one opened.
				if (onlyFirst) {
					break;
				}
			}
		}
	}

	@Override
	public boolean hasNext() {
		return mNextLine != null;
	}

	@Override
	public String next() {
		if (mNextLine == null) {
			throw new NoSuchElementException();
		}
		String ret = mNextLine;
		// Advancing here may close the reader once its last line has been taken.
		goNextLine();
		return ret;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void finalize() throws Throwable {
		if (mReader != null) {
			FlatConfigUtil.doCloseReader(mReader);
		}
	}

	private final boolean onlyFirst;
	private final String[] paths;
	private final Context context;

	private int mNextPathIndex;
	private BufferedReader mReader;
	private String mNextLine;

}
