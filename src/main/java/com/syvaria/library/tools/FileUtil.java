/*
 * Static file helpers over java.io.File that report problems as a boolean, zero or null instead of
 * throwing: existence, name, size and modification time, whole-file reads into byte arrays or
 * default-charset strings, writes from streams, bytes or strings, move, recursive copy and delete,
 * and an MD5 hex digest. Writers and copiers first create missing parent directories through
 * createParentDir. The recursive copy and filtered delete call themselves for each subdirectory
 * and use copyFile, checkIgnore and getDirChildrenCount for each entry.
 */
package com.syvaria.library.tools;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.List;

/**
 * 文件工具类
 */
public class FileUtil {

	/**
	 * 文件是否存在
	 */
	public static boolean isExist(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 文件名
	 */
	public static String getFileName(String path) {
		File file = new File(path);
		return file.getName();
	}

	/**
	 * 得到文件大小
	 */
	public static long getFileSize(String path) {
		File file = new File(path);
		// A missing path gives 0, the same as an empty file.
		if (!file.exists()) {
			return 0;
		}
		return file.length();
	}

	/**
	 * 得到文件上一次修改时间
	 */
	public static long getFileLastModified(String path) {
		try {
			File file = new File(path);
			return file.lastModified();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 得到文件上一次修改时间
	 */
	public static long getFileLastModified(File file) {
		try {
			return file.lastModified();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 读文件
	 */
	public static byte[] read(String path) {
		FileInputStream fis = null;
		byte[] data = null;

		try {
			fis = new FileInputStream(path);
			// The array is sized by available() and filled by one read; if opening fails the
			// method returns null.
			data = new byte[fis.available()];
			fis.read(data);
		} catch (Exception e) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
				fis = null;
			}
		}
		return data;
	}

	/**
	 * 读文件
	 */
	public static byte[] read(File file) {
		FileInputStream fis = null;
		byte[] data = null;

		try {
			fis = new FileInputStream(file);
			data = new byte[fis.available()];
			fis.read(data);
		} catch (Exception e) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
				fis = null;
			}
		}
		return data;
	}

	/**
	 * 读文件
	 */
	public static byte[] read(InputStream in) {
		byte[] data = null;

		try {
			// The caller's stream is closed here once read, on success or failure.
			data = new byte[in.available()];
			in.read(data);
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
				in = null;
			}
		}
		return data;
	}

	/**
	 * 读文件
	 */
	public static String readToString(String path) {
		byte[] data = read(path);
		if (data == null) {
			return null;
		}
		// Bytes are decoded with the platform default charset.
		return new String(data);
	}

	/**
	 * 读文件
	 */
	public static String readToString(InputStream in) {
		byte[] data = read(in);
		if (data == null) {
			return null;
		}
		return new String(data);
	}

	/**
	 * write file
	 */
	public static boolean write(InputStream in, String path, boolean append) {
		if (in == null) {
			return false;
		}
		try {
			File file = new File(path);
			FileUtil.createParentDir(file);
			OutputStream out = null;
			try {
				out = new FileOutputStream(file, append);
				// The input is copied in 1024-byte chunks and is not closed here; only the file
				// stream is.
				int readCount = 0;
				byte[] buffer = new byte[1024];
				while ((readCount = in.read(buffer)) != -1) {
					out.write(buffer, 0, readCount);
				}
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 写文件
	 */
	public static boolean write(byte[] data, String path, boolean append) {
		if (data == null) {
			return false;
		}
		File file = new File(path);
		FileUtil.createParentDir(file);
		OutputStream out = null;
		boolean success = false;
		try {
			// createNewFile makes an empty file first; with append false the FileOutputStream then
			// truncates it, with append true new bytes go after any existing content.
			file.createNewFile();
			out = new FileOutputStream(path, append);
			out.write(data);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
				out = null;
			}
		}
		return success;
	}

	/**
	 * 写文件
	 */
	public static boolean write(String content, String path, boolean append) {
		if (content == null) {
			return false;
		}
		// Encoded with the platform default charset, matching readToString.
		byte[] data = content.getBytes();
		return write(data, path, append);
	}

	/**
	 * 移动文件或文件夹
	 * 
	 * @param from
	 *            原路径
	 * @param to
	 *            新路径
	 */
	public static boolean move(String from, String to) {
		try {
			File fromFile = new File(from);
			if (!fromFile.exists()) {
				return false;
			}
			File toFile = new File(to);
			createParentDir(toFile);
			// renameTo either moves in one step or returns false; nothing is copied as a fallback.
			return fromFile.renameTo(toFile);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * copy文件或文件夹
	 */
	public static boolean copy(String from, String to, boolean overwrite) {
		try {
			File fromFile = new File(from);
			if (!fromFile.exists()) {
				return false;
			}
			// A target ending in a slash names a directory for a single file: copying a/b.txt to
			// out/ writes out/b.txt.
			if (!fromFile.isDirectory() && to.endsWith("/")) {
				to += fromFile.getName();
			}
			File toFile = new File(to);
			boolean isFile = fromFile.isFile();
			if (isFile) {
				return copyFile(fromFile, toFile, overwrite);
			} else {
				FileUtil.createParentDir(toFile);
				toFile.mkdirs();

				File[] files = fromFile.listFiles();
				// Results of the per-entry copies are not checked, so true here means the walk
				// finished without an exception, not that every file was copied.
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					String fromPath = from + File.separator + file.getName();
					String toPath = to + File.separator + file.getName();
					if (file.isFile()) {
						copyFile(new File(fromPath), new File(toPath),
								overwrite);
					} else {
						copy(fromPath, toPath, overwrite);
					}
				}
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 删除文件或文件夹
	 */
	public static boolean delete(String path) {
		boolean flag = false;
		try {
			File file = new File(path);
			if (file.exists()) {
				// File.delete removes only files and empty directories; deleteDir handles a
				// directory with contents.
				flag = file.delete();
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * delete a directory's subdirs and files whose names don't contain any
	 * excluded part, then the directory itself if it ended up empty
	 */
	public static boolean deleteDir(String path, List<String> exclude) {
		try {
			File file = new File(path);
			if (file.exists() && file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						File subFile = files[i];
						// Names are matched by substring: with exclude ["keep"], both keep.log and
						// mykeeper.txt survive, and an excluded directory is skipped with
						// everything in it.
						if (subFile != null
								&& !checkIgnore(subFile.getName(), exclude)) {
							if (subFile.isFile()) {
								delete(subFile.getPath());
							} else {
								deleteDir(subFile.getPath(), exclude);
							}
						}
					}
				}
				// The directory is removed only when nothing is left, so any excluded entry keeps
				// it; true is returned either way once the path was an existing directory.
				if (getDirChildrenCount(file) == 0) {
					file.delete();
				}
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * copy file
	 */
	private static boolean copyFile(File fromFile, File toFile,
			boolean overwrite) {
		if (fromFile != null && toFile != null) {
			// Without overwrite an existing target makes the copy fail; with overwrite it is
			// deleted before writing.
			if (overwrite && toFile.exists()) {
				toFile.delete();
			} else if (toFile.exists()) {
				return false;
			}
			FileUtil.createParentDir(toFile);

			final int BUFFER_SIZE = 1024;
			InputStream inputStream = null;
			OutputStream outputStream = null;

			try {
				inputStream = new FileInputStream(fromFile);
				try {
					outputStream = new FileOutputStream(toFile);
				} catch (Exception e) {
					return false;
				}

				byte[] buf = new byte[BUFFER_SIZE];
				int len = 0;
				while ((len = inputStream.read(buf)) != -1) {
					outputStream.write(buf, 0, len);
				}
			} catch (Exception e) {
				return false;
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}

					if (outputStream != null) {
						outputStream.close();
					}
				} catch (Exception e) {
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * get the count of dir children
	 */
	private static int getDirChildrenCount(File dir) {
		try {
			String[] names = dir.list();
			return names == null ? 0 : names.length;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * check ignore
	 */
	private static boolean checkIgnore(String value, List<String> ignoreList) {
		if (value != null && ignoreList != null) {
			for (String ignore : ignoreList) {
				// One matching part is enough; a null name or list excludes nothing.
				if (value.contains(ignore)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * create parent dir
	 */
	private static void createParentDir(File file) {
		try {
			// getParentFile is null for a bare name with no directory part; the resulting
			// exception is caught and printed.
			if (!file.getParentFile().exists()) {
				boolean flag = file.getParentFile().mkdirs();
				Log.d("FileUtil", "createParentDir flag=" + flag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据文件获取md5
	public static String getMd5ByFile(File file) {
		String value = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The whole file is memory-mapped read-only and fed to the digest in one update.
			MappedByteBuffer byteBuffer = in.getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, file.length());
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(byteBuffer);
			// Signum 1 keeps the digest positive, and %032x pads leading zeros so the hex is 32
			// characters, e.g. a digest starting 0x0a keeps its 0a.
			BigInteger bi = new BigInteger(1, messageDigest.digest());
			value = String.format("%032x", bi);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}
}
