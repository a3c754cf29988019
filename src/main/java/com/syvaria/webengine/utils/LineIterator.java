/*
 * Iterates text lines over a list of paths, opening each through SyvariaCfgFileUtil.doOpenReader
 * and keeping one line read ahead so hasNext only checks that buffered line. Paths that fail to
 * open are skipped. With onlyFirst, iteration stops after the first path that opens, even if it is
 * empty; otherwise an exhausted reader is closed and the next path is tried. finalize closes a
 * reader still left open.
 */
package com.syvaria.webengine.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.util.Iterator;
import java.util.NoSuchElementException;

class LineIterator implements Iterator<String> {
	private int mNextPathIndex;
	private BufferedReader mReader;
	private String mNextLine;
	
	final Context context;
	final boolean onlyFirst;
	final String[] paths;
	
	public LineIterator(boolean onlyFirst, String[] paths, Context	context) {
		this.onlyFirst = onlyFirst;
		this.paths = paths;
		this.context = context;
		
		this.mNextPathIndex = 0;
		this.mReader = null;
		this.mNextLine = null;

		// Reading the first line here makes hasNext correct before any call to next.
		goNextLine();
	}

	private void goNextLine() {
		this.mNextLine = null;

		if (this.mReader != null) {
			this.mNextLine = SyvariaCfgFileUtil.doReadLineFrom(this.mReader);
			if (this.mNextLine != null) {
				return;
			}

			SyvariaCfgFileUtil.doCloseReader(this.mReader);
			this.mReader = null;
			if (this.onlyFirst) {
				return;
			}
		}

		while (this.mNextPathIndex < this.paths.length) {
			// The index is advanced before opening, so a path that fails is not tried again.
			this.mReader = SyvariaCfgFileUtil.doOpenReader(this.context, this.paths[(this.mNextPathIndex++)]);
			if (this.mReader == null) {
				continue;
			}

			this.mNextLine = SyvariaCfgFileUtil.doReadLineFrom(this.mReader);
			if (this.mNextLine != null) {
				return;
			}

			SyvariaCfgFileUtil.doCloseReader(this.mReader);
			this.mReader = null;
			if (this.onlyFirst)
				break;
		}
	}

	public boolean hasNext() {
		return this.mNextLine != null;
	}

	public String next() {
		String nextLine = this.mNextLine;
		if (nextLine == null) {
			throw new NoSuchElementException();
		}
		// Advancing before returning means the following reader is opened, or the current one
		// closed, during this call.
		goNextLine();
		return nextLine;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	public void finalize() throws Throwable {
		if (this.mReader != null) {
			SyvariaCfgFileUtil.doCloseReader(this.mReader);
		}
	}
}
