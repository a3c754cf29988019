package com.syvaria.knowledge.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * Returns the file's UTF-8 text, or null when the file does not exist.
	 */
	public static String readTextFile(File file) throws IOException {
		if (file == null || !file.exists()) {
			return null;
		}
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * Writes text as UTF-8, creating the parent directories; null text writes an empty file.
	 */
	public static void writeTextFile(File file, String text) throws IOException {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		try {
			out.write(text == null ? new byte[0] : text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * Deletes a file, or a directory with all it holds.
	 */
	public static boolean delFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delFile(child);
			}
		}
		return file.delete();
	}

	/**
	 * Copies in to out and returns the count of bytes copied; a read or write error ends the copy
	 * early, so the count is then short. Neither stream is closed.
	 */
	public static int copyFile(InputStream in, OutputStream out) {
		int total = 0;
		byte[] buffer = new byte[4096];
		try {
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				total += count;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return total;
	}
}
