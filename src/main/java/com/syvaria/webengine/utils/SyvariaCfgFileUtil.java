package com.syvaria.webengine.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class SyvariaCfgFileUtil {
	
	private static final Pattern SPACING_RX = Pattern.compile("\\s+");
	
	/**
	 * 文本行循环器，当前的line读出后自动跳到下一line
	 * @param context
	 * @param cfgFile begin with "/": a file in file system,
	 * 		  begin with "asset://": a file in assets,
	 * 		  begin with "context://": a file in app contexts
	 * @return Iterable<String> a reader iterablelines, empty when cfgFile is not found
	 */
	public static Iterable<String> linesFrom(final Context context, String cfgFile) {
		return doLinesFrom(context, true, cfgFile);
	}
	
	/**
	 * 文本行循环器，当前的line读出后自动跳到下一line
	 * @param context
	 * @param cfgFiles
	 * @return Iterable<String> a reader iterablelines of the first readable cfgFile, empty when none is found
	 */
	public static Iterable<String> linesFromFirst(final Context context, String... cfgFiles) {
		return doLinesFrom(context, true, cfgFiles);
	}
	
	/**
	 * 文本行循环器，当前的line读出后自动跳到下一line
	 * @param context
	 * @param cfgFiles
	 * @return Iterable<String> a reader iterablelines, if cfgFiles is not found to continue read next file
	 */
	public static Iterable<String> linesFromAll(final Context context, String... cfgFiles) {
		return doLinesFrom(context, false, cfgFiles);
	}
	
	/**
	 * Each call to iterator() opens the files again, so the Iterable can be walked more than once.
	 */
	private static Iterable<String> doLinesFrom(final Context context, final boolean onlyFirst, final String... paths) {
		return new Iterable<String>() {
			public Iterator<String> iterator() {
				return new LineIterator(onlyFirst, paths, context);
			}
		};
	}

	/**
	 * 打开逐行读取配置文件流
	 * @param context
	 * @param path begin with "/": a file in file system,
	 * 		  begin with "asset://": a file in assets,
	 * 		  begin with "context://": a file in app contexts
	 * @return BufferedReader when cfgFile existed, ohterwise return null;
	 */
	static BufferedReader doOpenReader(Context context, String path) {
		if (path==null || path.length()==0) {
			return null;
		}
		
		InputStream in = null;
		
		try {
			// A path without one of the three prefixes opens nothing and yields null, as does any
			// open failure.
			if (path.startsWith("/")) {
				in = new FileInputStream(path);
			} else if (path.startsWith("asset://")) {
				path = path.substring("asset://".length());
				in = context.getAssets().open(path);
			} else if (path.startsWith("context://")) {
				path = path.substring("context://".length());
				in = context.openFileInput(path);
			}
		} catch (Exception e) {
			in = null;
		}
		
		if (in == null) {
			return null;
		}
		
		// Decodes with the platform default charset; the caller must close the returned reader.
		return new BufferedReader(new InputStreamReader(in));
	}
	
	/**
	 * 关闭文本正在逐行读取的配置文件流
	 * @param br
	 */
	static void doCloseReader(BufferedReader br) {
		try {
			br.close();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 读取配置文件的每一行
	 * @param br
	 * @return  null表示读取时遇到异常或者已到结尾
	 */
	static String doReadLineFrom(BufferedReader br) {
		String line = null;
		
		try {
			// An I/O error is reported the same way as end of file.
			line = br.readLine();
		} catch (Exception e) {
		}
		
		return line;
	}
	
	/**
	 * Splits a white-space separated line and comment.
	 * split example1 :"java -L busybox.sh #demo sh"
	 * element 1      :"java"
	 * element 2      :"-L"
	 * element 3      :"busybox.sh"
	 * 
	 * split example2 :"java 'demo sh' #demo2 sh2"
	 * element 1      :"java"
	 * element 2      :"demo sh"
	 * 
	 * split example3 :"java #demo,"
	 * element 1      :"java"
	 * 
	 * return null, when line is invalid
	 * @param line
	 * @return lines element
	 */
	static public List<String> splitLine(String line) {
		// Returns null, not an empty list, for empty input, blank lines and comment-only lines.
		if (line == null || line.length()==0) {
			return null;
		}
		
		List<String> elements = null;
		
		while (true) {
			line = line.trim();
			if (line.length() == 0) {
				break;
			}

			String element = null;
			char firstChar = line.charAt(0);
			
			// '#' starts a comment only at the start of a token, so "a#b" stays one element.
			if (firstChar=='#') { // is comment
				break;
			}
			
			if (firstChar=='\'' || firstChar=='"') {
				// There are no escapes: the token ends at the next matching quote, and an unclosed
				// quote takes the rest of the line, e.g. "'ab'cd" gives ab and cd.
				int index = line.indexOf(firstChar, 1);
				if (index != -1) {
					element = line.substring(1, index);
					line = line.substring(index+1);
				} else {
					element = line.substring(1);
					line = "";
				}
			} else {
				// Limit 2 splits off only the first token; the line is already trimmed, so
				// spaces[0] is never empty.
				String[] spaces = SPACING_RX.split(line, 2);
				if (spaces==null || spaces.length==0) {
					break;
				}
				
				element = spaces[0];
				
				if (spaces.length >=2) {
					line = spaces[1];
				} else {
					line = "";
				}
			}
			
			if (elements == null) {
				elements = new ArrayList<String>();
			}
			
			elements.add(element);
		}
		
		return elements;
	}
}
