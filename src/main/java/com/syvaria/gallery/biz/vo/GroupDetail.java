/*
 * Holds the files that make up one album, grouped by source path and also as one flat list, so a
 * merged album can span several folders. Every mutator and reader is synchronized on the instance,
 * and getAllFiles and getPaths return the live lists rather than copies.
 */
package com.syvaria.gallery.biz.vo;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 相册的详细信息，是一个逻辑对象，即一个相册实际包含的文件，以及这个相册的路径信息，该路径不一定是相册真正的文件夹，例如合并的虚拟文件夹就没有相对应的文件夹信息。
 */
public class GroupDetail {

	/*
	 * key:path; value:files in the path
	 */
	private Map<String, List<File>> map = new ConcurrentHashMap<String, List<File>>();
	/**
	 * Concatenation of every list handed to add, in add order; only sort() reorders it, and as a
	 * public field it can be reached without the instance lock.
	 */
	public List<File> allFiles = new ArrayList<File>();
	private List<String> paths = new ArrayList<String>();
	private FileTimeCompare compare;

	public synchronized void add(String path, List<File> files) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		if (!map.containsKey(path)) {
			// A new path stores the caller's list itself, so later adds for the same path append
			// to that very list.
			map.put(path, files);
			paths.add(path);
		} else {
			List<File> l = map.get(path);
			if (l == null) {
				l = new ArrayList<File>();
				map.put(path, l);
			}

			l.addAll(files);
		}
		allFiles.addAll(files);
	}
	
	private synchronized void add(String path, File file) {
		// Nulls, directories and missing files are dropped silently.
		if (file == null || !file.isFile() || !file.exists()) {
			return;
		}
		List<File> lst = new ArrayList<File>();
		lst.add(file);
		add(path, lst);
	}

	public synchronized void add(String path, String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		add(path, new File(filePath));
	}

	public synchronized void add(File file) {
		if (file == null || !file.isFile() || !file.exists()) {
			return;
		}
		String path = file.getParent();
		List<File> lst = new ArrayList<File>();
		lst.add(file);
		add(path, lst);
	}

	public synchronized List<File> getAllFiles() {
		return allFiles;
	}

	public synchronized int getCount() {
		if (allFiles == null) {
			return 0;
		}
		int count = allFiles.size();
		return count;
	}

	public synchronized List<String> getPaths() {
		return paths;
	}

	public synchronized void remove(File file) {
		if (file == null) {
			return;
		}
		// List.remove drops one matching entry from each per-path list and one from allFiles.
		for (List<File> files : map.values()) {
			if (files == null || files.isEmpty()) {
				continue;
			}
			files.remove(file);
		}
		allFiles.remove(file);
	}
	
	public synchronized void sort() {
		if(allFiles == null || allFiles.size() < 2) {
			return;
		}
		if(compare == null) {
			compare = new FileTimeCompare();
		}
		// Only allFiles is sorted, newest lastModified first; per-path lists keep insertion order.
		Collections.sort(allFiles, compare);
	}
	
	static class FileTimeCompare implements Comparator<File> {
		@Override
		public int compare(File o1, File o2) {
			// Nulls go to the end; otherwise files with times 200 and 100 come out 200 first.
			if(o1 == null) {
				return 1;
			}else if(o2 == null) {
				return -1;
			}
			
			if(o1.lastModified() > o2.lastModified()) {
				return -1;
			}else if(o1.lastModified() == o2.lastModified()) {
				return 0;
			}else {
				return 1;
			}
		}
	}
}
