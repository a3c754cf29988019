/*
 * Streams text lines from one or more files opened through IoUtil.openFileInputStream, and splits
 * a line into tokens. Each iterator() call on the returned Iterable builds a new LineIterator, so
 * iterating twice reads the files again; LineIterator calls the package-level open, read and close
 * helpers.
 */
package com.syvaria.library.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class FlatConfigUtil {

	public static Iterable<String> linesFrom(final Context context,
			String path) {
		return linesFrom(context, true, path);
	}

	/**
	 * Reads only the first path that opens; later paths are tried only while earlier ones cannot
	 * be opened.
	 */
	public static Iterable<String> linesFromFirst(final Context context,
			String... path) {
		return linesFrom(context, true, path);
	}

	/**
	 * Joins the lines of every path that opens, in order, skipping those that do not.
	 */
	public static Iterable<String> linesFromAll(final Context context,
			String... paths) {
		return linesFrom(context, false, paths);
	}

	private static Iterable<String> linesFrom(final Context context,
			final boolean onlyFirst, final String... path) {
		return new Iterable<String>() {
			@Override
			public Iterator<String> iterator() {
				return new LineIterator(onlyFirst, path, context);
			}
		};
	}

	static BufferedReader doOpenReader(Context context, String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		InputStream stream = IoUtil.openFileInputStream(context, path);
		if (stream == null) {
			return null;
		}
		return new BufferedReader(new InputStreamReader(stream));
	}

	static void doCloseReader(BufferedReader reader) {
		LangUtil.closeObject(reader);
	}

	static String doReadLineFrom(BufferedReader reader) {
		try {
			// A read error is reported as null, which the iterator treats as end of file.
			return reader.readLine();
		} catch (Exception e) {
		}
		return null;
	}

	private final static Pattern SPACING_RX = Pattern.compile("\\s+");

	/**
	 * Splits a line into whitespace-separated tokens. A token starting with a
	 * single or double quote runs to the matching quote; '#' at the start of
	 * a token ends the line.
	 */
	public static List<String> splitLine(String line) {
		// Null, empty, blank or comment-only lines give null, not an empty list.
		if (line == null || line.length() == 0) {
			return null;
		}
		
		List<String> result = null;
		String sublast = line;
		while(true) {
			sublast = sublast.trim();
			if (sublast.length() == 0) {
				break;
			}
			char ch = sublast.charAt(0);
			if (ch == '#') {
				break;
			}
			
			String subres;
			
			// Example: a "b c" #x gives [a, b c]; a quote with no match takes the rest of the
			// line, so 'abc gives [abc].
			if (ch == '\'' || ch == '"') {
				int close = sublast.indexOf(ch, 1);
				if (close != -1) {
					subres = sublast.substring(1, close);
					sublast = sublast.substring(close + 1);
				} else {
					subres = sublast.substring(1);
					sublast = "";
				}
			}
			else {
				// Limit 2 splits off just the first token and leaves the rest for the next pass; a
				// quote or # inside a token, as in x#y, stays plain text.
				String[] parts = SPACING_RX.split(sublast, 2);
				if (parts == null || parts.length == 0) {
					break;
				}
				subres = parts[0];
				sublast = parts.length >= 2 ? parts[1] : "";
			}
			
			if (result == null) {
				result = new ArrayList<String>();
			}
			result.add(subres);
		}
		
		return result;
	}

}
