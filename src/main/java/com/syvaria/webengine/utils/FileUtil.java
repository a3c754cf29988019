/*
 * Static helpers that check, read, write, move, copy and delete files through java.io.File and its
 * streams. Many of them catch exceptions and report failure as false, 0 or null instead of
 * throwing. The write, move and copy paths first call createParentDir so a nested target can be
 * created. copy recurses through directories and hands single files to copyFile. deleteDir
 * recurses the same way, using checkIgnore to spare matching names and getDirChildrenCount to
 * decide whether the emptied directory itself is removed.
 */
package com.syvaria.webengine.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FileUtil {

	/**
	 * 判断文件是否存在
	 * @param file
	 * @return
	 */
	public static boolean isExist(String file) {
		File f = new File(file);
		
		return f.exists();
	}

	/**
	 * 获取文件名
	 * @param file
	 * @return
	 */
	public static String getFileName(String file) {
		File f = new File(file);
		
		return f.getName();
	}
	
	/**
	 * 获取文件大小
	 * @param file
	 * @return
	 */
	public static long getFileSize(String file) {
		File f = new File(file);
		// A missing file returns 0, the same value as an empty file.
		if (!f.exists())
			return 0;
		
		return f.length();
	}
	
	/**
	 * 获取文件最后修改时间
	 * @param path 文件路径
	 * @return  0-失败，其他-修改日期
	 */
	public static long getFileLastModified(String path) {
		try {
			// lastModified yields 0 for a missing file; the catch also turns a null path's
			// NullPointerException into 0.
			return new File(path).lastModified();
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * 获取文件最后修改时间
	 * @param file
	 * @return
	 */
	public static long getFileLastModified(File file) {
		try {
			// A null file throws inside the try and comes back as 0.
			return file.lastModified();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 读取文件到byte数组
	 * @param path 文件路径
	 * @return
	 */
	public static byte[] read(String path) {
		byte[] ret = null;
		InputStream is = null;
		try	{
			is = new FileInputStream(path);
			// The array length is whatever available() reports at this moment, and a single read()
			// call fills it.
			ret = new byte[is.available()];
			is.read(ret);
		}
		catch (Exception e) {
			//nothing
		} finally {
			// Closing in finally releases the file even when the read throws; the result is then
			// null if the open failed, or the allocated array.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}	
		return ret;
	}
	
	/**
	 * 将输入流内容读取到byte数组
	 * @param is InputStream
	 * @return
	 */
	public static byte[] read(InputStream is) {
		byte[] ret = null;
		try	{
			// A null stream returns null; the finally block below skips the close for it.
			if(is==null) {
				return ret;
			}
			ret = new byte[is.available()];
			is.read(ret);
		}
		catch (Exception e) {
			//nothing
		} finally {
			if (is != null) {
				try {
					// This method closes the caller's stream, so the stream cannot be used again
					// after the call.
					is.close();
				} catch (IOException e) {
				}
			}
		}	
		return ret;
	}
	
	/**
	 * 读取文件到String,字节数为：is.available()
	 * @param path 文件路径
	 * @return
	 */
	public static String readToString(String path) {
		byte[] data = read(path);
		if (data == null) {
			return null;
		}
		
		// The bytes are decoded with the platform default charset.
		return new String(data);
	}

	/**
	 * 读取文件到String,字节数为：is.available()
	 * @param is InputStream
	 * @return
	 */
	public static String readToString(InputStream is) {
		byte[] data = read(is);
		if (data == null) {
			return null;
		}
		
		return new String(data);
	}
	
	/**
	 * 将InputStream写入到文件(覆盖)
	 * @param is InputStream
	 * @param path 写入文件路径
	 * @param remainOld 未使用
	 * @return
	 */
	public static boolean write(InputStream is, String path, boolean remainOld) {
		// remainOld is ignored; FileOutputStream(file) truncates, so the target is always
		// overwritten.
		if (is == null) {
			return false;
		}
		
		try	{
			File file = new File(path);
			createParentDir(file);
			
			OutputStream os = null;
			try	{
				os = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = -1;
				// Copies in 1024-byte chunks until read returns -1; the input stream is not closed
				// here, so the caller still owns it.
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
			} finally {
				if (os != null) {
					try	{
						os.close();
					}
					catch (Exception e) {
					}
				}
			}
			
	       // Reached only after the whole stream was copied; any exception while opening, reading
	       // or writing falls to the outer catch and yields false.
	       return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 将byte数组写入到文件
	 * @param bytes byte数组
	 * @param path 写入文件路径
	 * @param remainOld 是否追加，true：追加，false：覆盖
	 * @return
	 */
	public static boolean write(byte[] bytes, String path, boolean remainOld) {
		boolean ret = false;
		if (bytes == null) {
			return ret;
		}
		
		File file = new File(path);
		createParentDir(file);
		
		FileOutputStream os = null;
		try	{
			// remainOld picks append (true) or truncate (false).
			os = new FileOutputStream(path, remainOld);
			os.write(bytes);
			ret = true;
		} catch (Exception e) {
			//nothing
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
		
		return ret;
	}
	
	public static boolean write(String content, String path, boolean remainOld) {
		boolean ret = false;
		if (content == null) {
			return ret;
		}
		
		// getBytes uses the platform default charset, the same one readToString decodes with.
		return write(content.getBytes(), path, remainOld);
	}
	
	/**
	 * 移动文件
	 * @param srcPath 原路径
	 * @param destPath 目标路径
	 * @return
	 */
	public static boolean move(String srcPath, String destPath) {
		try {
			File src = new File(srcPath);
			if (!src.exists()) return false;
			
			File dest = new File(destPath);
			createParentDir(dest);
			
			// The renameTo result is returned as it is; nothing is copied when the rename fails.
			return src.renameTo(dest);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 复制文件或文件夹
	 * @param srcPath 原路径
	 * @param destPath 目标路径
	 * @param override true:覆盖目标，false:不覆盖
	 * @return
	 */
	public static boolean copy(String srcPath, String destPath, boolean override) {
		try {
			File src = new File(srcPath);
			if (!src.exists()) return false;
			
			// A trailing slash names a directory for a single file, e.g. src "/a/b.txt" with
			// destPath "/c/" becomes "/c/b.txt".
			if (!src.isDirectory() && destPath.endsWith("/")) {
				destPath += src.getName();
			}
			
			File dest = new File(destPath);
			if (src.isFile()) {
				return copyFile(src, dest, override);
			}
			else {
				createParentDir(dest);
				dest.mkdirs();
				File[] children = src.listFiles();
				for (int i = 0; i < children.length; i++) {
					File child = children[i];
					
					// Child paths are built by name, e.g. srcPath "/a" with child "x" gives "/a/x"
					// and the matching destination path.
					String newSrcPath = srcPath + File.separator + child.getName();
					String newDestPath = destPath + File.separator + child.getName();
					if (child.isFile()) {
						// The copyFile result is not checked, so a skipped or failed child does
						// not change the true returned below.
						copyFile(new File(newSrcPath), new File(newDestPath), override);
					} else {
						copy(newSrcPath, newDestPath, override);
					}
				}
				// True even when children were skipped because override was false and their
				// targets existed.
				return true;
			}
		}
		catch (Exception e) {
			//nothing
		}
		return false;
	}
	
	/**
	 * 删除文件
	 * @param path 文件路径
	 * @return
	 */
	public static boolean delete(String path) {
		try {
			File target = new File(path);
			// File.delete returns false for a non-empty directory, so this reports false for one.
			return (target.exists() && target.delete());
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 删除文件夹下的文件(不删除指定的文件)
	 * @param dirPath 文件夹路径
	 * @param ignoreList 忽略的列表
	 * @return
	 */
	public static boolean deleteDir(String dirPath, List<String> ignoreList) {
		try {
			File file = new File(dirPath);
			if (!file.exists() || !file.isDirectory()) {
				return false;
			}
			
			File[] children = file.listFiles();
			for (int i = 0; i < children.length; i++) {
				File child = children[i];
				// A child whose name contains any ignore entry is kept, together with its whole
				// subtree.
				if (child != null && !checkIgnore(child.getName(), ignoreList)) {
					if (child.isFile()) {  // 文件
						delete(child.getPath());
					} else {   // 递归文件夹
						deleteDir(child.getPath(), ignoreList);
					}
				}
			}
			
			// 文件夹下面无子节点
			if (getDirChildrenCount(file) == 0) {
				// The directory goes only once it is empty. E.g. with a.log and keep.txt inside
				// and an ignore list of ["keep"], a.log is deleted while keep.txt and the
				// directory stay.
				file.delete();
			}
		} catch (Exception e) {
			return false;
		}
		// True even when individual deletes inside failed.
		return true;
	}
	
	/**
	 * 复制文件
	 * @param src 原文件
	 * @param dest 目标文件
	 * @param override true:覆盖目标，false:不覆盖
	 * @return true-成功，false-失败
	 */
	private static boolean copyFile(File src, File dest, boolean override) {
		if (src == null || dest == null) {
			return false;
		}

		// 若目标文件存在，且需覆盖，则直接删除目标文件
		if (override && dest.exists()) {
			// The delete result is not checked; if it fails, opening the FileOutputStream below
			// still truncates the existing file.
			dest.delete();
		} else if (dest.exists()) {
			// An existing target with override false is left untouched and reported as false.
			return false;
		}

		createParentDir(dest);

		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(src);
			fos = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			// The finally block still closes both streams before this value is returned.
			return true;
		} catch (Exception e) {
			// nothing
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				// nothing
			}
		}

		return false;
	}
	
	/**
	 * 获取文件夹下的文件数
	 * @param file 文件夹
	 * @return
	 */
	private static int getDirChildrenCount(File file) {
		try {
			// list() returns null when the path is not a directory or cannot be read, which is
			// counted as 0.
			String[] children = file.list();
			if (children == null) {
				return 0;
			}
			
			return children.length;
		}
		catch (Exception e) {
			//nothing
		}
		return 0;
	}
	
	/**
	 * 判断字符串中是否存在忽略字符串
	 * @param str
	 * @param ignoreList
	 * @return
	 */
	private static boolean checkIgnore(String str, List<String> ignoreList) {
		// A null ignore list means nothing is ignored.
		if (str == null || ignoreList == null) {
			return false;
		}
		
		for (String ignore : ignoreList) {
			// This is a substring match, not equality: the entry "log" also matches "catalog.txt".
			if (str.contains(ignore)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 创建目录
	 * @param file 目录
	 */
	private static void createParentDir(File file) {
		try {
			// getParentFile is null for a bare name such as "a.txt"; the resulting exception is
			// caught and nothing is created.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
		} catch (Exception e) {
			// nothing
		}
	}
}
