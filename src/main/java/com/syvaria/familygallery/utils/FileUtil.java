/*
 * Path-based file helpers for existence, size, timestamps, whole-file reads, writes, move,
 * recursive copy and delete, and MD5 hashing. Most methods catch their own exceptions and report
 * failure as null, 0 or false instead of throwing. Writes, moves and copies first create missing
 * parent directories through createParentDir. Recursive copy and delete walk subdirectories by
 * calling themselves. copy hands single files to copyFile, and deleteDir uses checkIgnore to skip
 * entries and getDirChildrenCount to decide whether the directory itself is removed.
 */
package com.syvaria.familygallery.utils;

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
import java.util.Iterator;
import java.util.List;

public class FileUtil {

	public static boolean isExist(String strFile) {
		File file = new File(strFile);
		return file.exists();
	}

	public static String getFileName(String strFile) {
		File file = new File(strFile);
		return file.getName();
	}

	public static long getFileSize(String strFile) {
		File file = new File(strFile);
		// A missing file reports size 0, the same as an empty file.
		if (!file.exists()) {
			return 0;
		}
		return file.length();
	}

	public static long getFileLastModified(String fileName) {
		long time = 0;
		try {
			File file = new File(fileName);
			// lastModified already returns 0 for a missing file; the catch covers a null name or a
			// security failure.
			time = file.lastModified();
		} catch (Exception e) {
			time = 0;
		}
		return time;
	}

	public static long getFileLastModified(File file) {
		long time = 0;
		try {
			time = file.lastModified();
		} catch (Exception e) {
			time = 0;
		}
		return time;
	}

	public static byte[] read(String strFile) {
		byte[] buffer = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(strFile);
			// The buffer is sized by available() and filled by a single read call. A failure
			// before allocation returns null, while a failed read after allocation still returns
			// the buffer of that size.
			buffer = new byte[fin.available()];
			fin.read(buffer);
		} catch (Exception e) {
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
				}
			}
		}
		return buffer;
	}

	public static byte[] read(File file) {
		byte[] buffer = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(file);
			buffer = new byte[fin.available()];
			fin.read(buffer);
		} catch (Exception e) {
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
				}
			}
		}
		return buffer;
	}

	public static byte[] read(InputStream in) {
		byte[] buffer = null;
		try {
			// The caller's stream is closed in every case; a null stream leads to null.
			buffer = new byte[in.available()];
			in.read(buffer);
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return buffer;
	}

	public static String readToString(String strFile) {
		byte[] buffer = read(strFile);
		// Bytes are decoded with the platform default charset.
		return buffer == null ? null : new String(buffer);
	}

	public static String readToString(InputStream in) {
		byte[] buffer = read(in);
		return buffer == null ? null : new String(buffer);
	}

	public static boolean write(InputStream in, String strFile, boolean bAppend) {

		if (in == null) {
			return false;
		}

		boolean bRet = false;
		try {

			File file = new File(strFile);
			
			//递归创建父目录
			createParentDir(file);
			
			FileOutputStream out = null;

			try {
				out = new FileOutputStream(file, bAppend);
				byte[] buffer = new byte[1024];
				int byteread = 0;
				// Copies in 1 KB chunks until read returns -1; the caller's input stream is left
				// open.
				while ((byteread = in.read(buffer)) != -1) {
					out.write(buffer, 0, byteread);
				}
				bRet = true;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}

			}

		} catch (Exception e) {
			// Failure to open, read or write gives false, and a partly written file is left in
			// place.
			bRet = false;
		}
		return bRet;
	}

	public static boolean write(byte[] date, String strFile, boolean bAppend) {

		if (date == null) {
			return false;
		}

		boolean bRet = false;
		FileOutputStream fout = null;

		File file = new File(strFile);
		
		//递归创建父目录
		createParentDir(file);

		try {
			// createNewFile makes the file exist even when date is empty; it does nothing if the
			// file is already there, so with bAppend true the old content is kept.
			file.createNewFile();
			fout = new FileOutputStream(strFile, bAppend);
			fout.write(date);
			bRet = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
				}
			}
		}

		return bRet;
	}

	public static boolean write(String strContent, String strFile, boolean bAppend) {

		if (strContent == null) {
			return false;
		}

		// String bytes use the platform default charset.
		return write(strContent.getBytes(), strFile, bAppend);
	}

	public static boolean move(String strFromFile, String strToFile) {
		boolean bRet = true;
		try {

			File srcFile = new File(strFromFile);
			if (!srcFile.exists()) {
				return false;
			}

			File dstFile = new File(strToFile);
			
			//创建父目录
			createParentDir(dstFile);

			//移动文件
			bRet = srcFile.renameTo(dstFile);

		} catch (Exception e) {
			bRet = false;
		}
		return bRet;
	}

	public static boolean copy(String strFromFile, String strToFile, boolean bOverlay) {
		boolean bRet = true;
		try {
			File srcFile = new File(strFromFile);
			if (!srcFile.exists()) {
				return false;
			}

			// A file copied to a path ending in "/" keeps its own name there: copying a.jpg to
			// "backup/" targets "backup/a.jpg".
			if (!srcFile.isDirectory() && strToFile.endsWith("/")) {
				String strFileName = srcFile.getName();
				strToFile += strFileName;
			}

			File dstFile = new File(strToFile);

			// Anything that is not a plain file is copied as a directory tree: the target is
			// created, and the copy recurses into subdirectories.
			if (!srcFile.isFile()) {

				createParentDir(dstFile);

				dstFile.mkdirs();

				File[] files = srcFile.listFiles();
				for (int i = 0; i < files.length; i++) {
					File file = files[i];

					String strSrcFile = strFromFile + File.separator + file.getName();
					String strDstFile = strToFile + File.separator + file.getName();

					if (file.isFile()) {
						copyFile(new File(strSrcFile), new File(strDstFile), bOverlay);
					} else {
						copy(strSrcFile, strDstFile, bOverlay);
					}

				}

				// A directory copy reports true even when some child copies fail.
				bRet = true;

			} else {
				bRet = copyFile(srcFile, dstFile, bOverlay);
			}

		} catch (Exception e) {
			bRet = false;
		}
		return bRet;
	}

	public static boolean delete(String strFile) {
		boolean bRet = false;
		try {
			File file = new File(strFile);
			if (file.exists()) {
				bRet = file.delete();
			}
		} catch (Exception e) {
			bRet = false;
		}
		return bRet;
	}

	public static boolean deleteDir(String strPath, List<String> ignoreList) {
		boolean bResult = false;
		try {
			File dir = new File(strPath);
			if (dir.exists() && dir.isDirectory()) {
				File[] files = dir.listFiles();
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					if (file == null)
						continue;
					// Entries whose names contain any ignore string are kept, along with their
					// subtrees.
					if (checkIgnore(file.getName(), ignoreList)) {
						continue;
					}
					if (file.isFile()) {
						delete(file.getAbsolutePath());
					} else {
						deleteDir(file.getAbsolutePath(), ignoreList);
					}
				}

				// The directory itself is removed only if nothing was left behind, so ignored
				// entries keep it alive. True means only that the directory existed.
				if (getDirChildrenCount(dir) == 0) {
					dir.delete();
				}

				bResult = true;
			}

		} catch (Exception e) {
			bResult = false;
		}
		return bResult;
	}

	// //////////////////local method//////////////////////////

	private static boolean copyFile(File srcFile, File dstFile, boolean bOverlay) {
		// With bOverlay false, an existing target makes the copy fail; with true, the target is
		// deleted first.
		boolean bRet = false;
		if (srcFile == null) {
			return false;
		}
		if (dstFile == null) {
			return false;
		}

		if (bOverlay) {
			if (dstFile.exists()) {
				dstFile.delete();
			}
		} else if (dstFile.exists()) {
			return false;
		}

		createParentDir(dstFile);

		InputStream inStream = null;
		OutputStream outStream = null;

		try {
			inStream = new FileInputStream(srcFile);
			outStream = new FileOutputStream(dstFile);
			byte[] buffer = new byte[1024];
			int byteread = 0;
			while ((byteread = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, byteread);
			}
			bRet = true;
		} catch (Exception e) {
			bRet = false;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			} catch (Exception e) {
			}
		}
		return bRet;
	}

	/**
	 * Counts direct entries only; an unreadable directory counts as 0.
	 */
	private static int getDirChildrenCount(File dir) {
		int nCount = 0;
		try {
			String[] children = dir.list();
			if (children != null) {
				nCount = children.length;
			}

		} catch (Exception e) {
		}
		return nCount;
	}

	/**
	 * Matching is by substring, not whole name: ignore entry ".tmp" matches "photo.tmp.jpg".
	 */
	private static boolean checkIgnore(String strFileName, List<String> ignoreList) {
		if ((strFileName == null) || (ignoreList == null)) {
			return false;
		}
		String strIgnore = null;
		Iterator<String> iter = ignoreList.iterator();
		while (iter.hasNext()) {
			strIgnore = iter.next();
			if (strFileName.contains(strIgnore)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A file with no parent directory makes getParentFile return null; the resulting exception is
	 * caught and printed.
	 */
	private static void createParentDir(File file){
		try {
			File tmpDir = file.getParentFile();
			if (!tmpDir.exists()) {
				boolean flag =file.getParentFile().mkdirs();
				
				Log.d("FileUtil", "createParentDir flag="+flag);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getMd5ByFile(File file) {  

        String value = null;  

        FileInputStream in = null;  

        try {  

            in = new FileInputStream(file);  

            // The whole file is memory-mapped read-only and fed to MD5 in one update.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,  

                    file.length());  

            MessageDigest md5 = MessageDigest.getInstance("MD5");  

            md5.update(byteBuffer);  

            BigInteger bi = new BigInteger(1, md5.digest());  

            // %032x zero-pads the positive BigInteger, so digests with leading zero bytes still
            // give 32 hex digits.
            value = String.format("%032x", bi);  

        } catch (Exception e) {  

            e.printStackTrace();  

        } finally {  

            if(null != in) {  

                try {  

                    in.close();  

                } catch (IOException e) {  

                    e.printStackTrace();  

                }  

            }  

        }  

        // Returns null if the file cannot be opened, mapped or hashed.
        return value;  

    } 

}
