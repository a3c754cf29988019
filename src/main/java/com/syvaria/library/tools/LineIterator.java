/*
 * Iterates over lines across several files by reading one line ahead, so hasNext only checks
 * whether a line is buffered.
 */
package com.syvaria.library.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.util.Iterator;
import java.util.NoSuchElementException;

class LineIterator implements Iterator<String> {

	public LineIterator(boolean onlyFirst, String[] paths, Context context) {
		super();
		this.onlyFirst = onlyFirst;
		this.paths = paths;
		this.context = context;
		this.mNextPathIndex = 0;
		this.mReader = null;
		this.mNextLine = null;
		// Reading the first line here makes hasNext correct before the first next call.
		goNextLine();
	}

	@Override
	public boolean hasNext() {
		return mNextLine != null;
	}

	@Override
	public String next() {
		String curr = mNextLine;
		if (curr == null) {
			throw new NoSuchElementException();
		}
		goNextLine();
		return curr;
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

	// Reads ahead the next line; when onlyFirst is set, stops after the first
	// readable file is exhausted.
	private void goNextLine() {
		mNextLine = null;
		if (mReader != null) {
			mNextLine = FlatConfigUtil.doReadLineFrom(mReader);
			if (mNextLine != null) {
				return;
			}
			else {
				FlatConfigUtil.doCloseReader(mReader);
				mReader = null;
				// With onlyFirst, an exhausted file ends iteration instead of moving on to the
				// next path.
				if (onlyFirst) {
					return;
				}
			}
		}

		while (mNextPathIndex < paths.length) {
			mReader = FlatConfigUtil.doOpenReader(context,
					paths[mNextPathIndex++]);

			// Paths that cannot be opened are skipped without ending iteration, even with
			// onlyFirst.
			if (mReader == null) {
				continue;
			}

			mNextLine = FlatConfigUtil.doReadLineFrom(mReader);
			if (mNextLine != null) {
				return;
			}
			else {
				FlatConfigUtil.doCloseReader(mReader);
				mReader = null;
				if (onlyFirst) {
					return;
				}
			}
		}
	}

	final boolean onlyFirst;
	final String[] paths;
	final Context context;
	/**
	 * Index of the next path to open; mReader is the open reader and mNextLine the buffered line,
	 * null at the end.
	 */
	private int mNextPathIndex;
	private BufferedReader mReader;
	private String mNextLine;
}
