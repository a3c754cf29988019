/*
 * Path-based helpers for checking, reading, writing, moving, copying and deleting files and
 * directories, plus MD5 hashing. Most methods catch their own exceptions and report failure as
 * null, false or 0 instead of throwing. The writers, move and copy first create missing parent
 * directories through createParentDir. copy and deleteDir recurse through directory trees, and
 * deleteDir skips entries whose names contain any ignore pattern.
 */
package com.syvaria.v3.utils;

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

public class FileUtil {

	public static boolean isExist(String path) {
		return new File(path).exists();
	}

	public static String getFileName(String path) {
		return new File(path).getName();
	}

	public static long getFileSize(String path) {
		File file = new File(path);
		// A missing path yields 0, the same as an existing empty file.
		if (!file.exists())
			return 0;
		return file.length();
	}

	public static long getFileLastModified(String path) {
		try {
			return new File(path).lastModified();
		} catch (Exception e) {
			return 0;
		}
	}
	
	public static long getFileLastModified(File path) {
		try {
			return path.lastModified();
		} catch (Exception e) {
			return 0;
		}
	}

	public static byte[] read(String path) {
		byte[] ret = null;
		FileInputStream in = null;
		// The buffer is sized from available() and filled by a single read call. If the file
		// cannot be opened, in stays null, the close in finally throws into its empty catch, and
		// null is returned.
		try {
			in = new FileInputStream(path);
			ret = new byte[in.available()];
			in.read(ret);
		} catch (Exception e) {
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * Closes the given stream even on success, so the caller must not reuse it.
	 */
	public static byte[] read(InputStream is) {
		byte[] ret = null;
		try {
			ret = new byte[is.available()];
			is.read(ret);
		} catch (Exception e) {
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public static String readToString(String path) {
		byte[] bytes = read(path);
		if (bytes == null) {
			return null;
		} else {
			return new String(bytes);
		}
	}

	public static String readToString(InputStream is) {
		byte[] bytes = read(is);
		if (bytes == null) {
			return null;
		} else {
			return new String(bytes);
		}
	}

	/**
	 * Copies the stream into the file in 1024-byte chunks, appending or truncating according to
	 * append. The input stream is read to its end but left open for the caller. Returns false on
	 * null input or any I/O failure.
	 */
	public static boolean write(InputStream is, String path, boolean append) {
		if (is == null)
			return false;
		try {
			File file = new File(path);
			createParentDir(file);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file, append);
				byte[] buff = new byte[1024];
				int len = -1;
				while ((len = is.read(buff)) != -1) {
					out.write(buff, 0, len);
				}
				return true;
			} finally {
				try {
					if (out != null)
						out.close();
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean write(byte[] data, String path, boolean append) {
		if (data == null)
			return false;

		createParentDir(new File(path));

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path, append);
			out.write(data);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}

	public static boolean write(String data, String path, boolean append) {
		if (data == null)
			return false;

		return write(data.getBytes(), path, append);
	}

	public static boolean move(String sourcePath, String destPath) {
		try {
			File oldFile = new File(sourcePath);
			if (!oldFile.exists())
				return false;

			File dest = new File(destPath);
			createParentDir(dest);
			// Only a rename is attempted; when renameTo refuses, nothing is copied and false is
			// returned.
			return oldFile.renameTo(dest);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Copies a file or a whole directory tree; for example, copy("/a/x.txt", "/b/", false) writes
	 * "/b/x.txt". For a directory the result is true once the walk finishes, even if individual
	 * child copies fail, since their results are ignored.
	 */
	public static boolean copy(String sourcePath, String destPath,
			boolean override) {
		try {
			File source = new File(sourcePath);
			if (!source.exists())
				return false;

			// a destination ending with "/" names the target directory
			if (!source.isDirectory() && destPath.endsWith("/"))
				destPath += source.getName();

			File dest = new File(destPath);

			if (source.isFile()) {
				return copyFile(source, dest, override);
			} else {
				createParentDir(dest);
				dest.mkdirs();

				// listFiles returns null when the directory cannot be listed; the resulting
				// exception is caught and false is returned.
				File[] files = source.listFiles();

				for (int i = 0; i < files.length; i++) {
					File iter = files[i];

					String iterSourcePath = sourcePath + File.separator
							+ iter.getName();
					String iterDestPath = destPath + File.separator
							+ iter.getName();

					if (iter.isFile()) {
						copyFile(new File(iterSourcePath), new File(
								iterDestPath), override);
					} else {
						copy(iterSourcePath, iterDestPath, override);
					}
				}

				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean delete(String path) {
		boolean ret = false;
		try {
			File file = new File(path);
			if (file.exists())
				ret = file.delete();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Deletes a directory tree bottom-up and returns true whenever path names an existing
	 * directory, even when ignored entries keep it from being removed. A missing path or a plain
	 * file gives false.
	 */
	public static boolean deleteDir(String path, List<String> ignorePathArray) {
	    try {
            File dir = new File(path);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File iter = files[i];
                    // Ignore patterns match by substring, so "keep" skips both "keep.txt" and
                    // "nokeep". A skipped directory is left whole, with everything inside it.
                    if (iter == null || checkIgnore(iter.getName(), ignorePathArray)) {
                        continue;
                    }
                    if (iter.isFile()) {
                        FileUtil.delete(iter.getAbsolutePath());
                    } else {
                        FileUtil.deleteDir(iter.getAbsolutePath(), ignorePathArray);
                    }
                }
                
                // the directory survives when ignored entries remain in it
                if (getDirChildrenCount(dir) == 0) {
                    dir.delete();
                }
                
                return true;
            }
        } catch (Exception e) {
        }
	    return false;
	}

	private static boolean copyFile(File source, File dest, boolean override) {
		if (source == null || dest == null)
			return false;

		// With override, an existing destination is deleted first; without it, an existing
		// destination makes the copy fail and is left untouched.
		if (override && dest.exists())
			dest.delete();
		else if (dest.exists())
			return false;

		createParentDir(dest);

		InputStream is = null;
		OutputStream os = null;
		try {
			is = new FileInputStream(source);
			os = new FileOutputStream(dest);

			byte[] buff = new byte[1024];
			int len = -1;
			while ((len = is.read(buff)) != -1) {
				os.write(buff, 0, len);
			}

			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (Exception e) {
			}
		}
	}
	
	private static int getDirChildrenCount(File dir) {
	    try {
            String[] files = dir.list();
            if(files == null) {
                return 0;
            }
            return files.length;
        } catch (Exception e) {
            return 0;
        }
	}
	
	/**
	 * A null name or a null list ignores nothing.
	 */
	private static boolean checkIgnore(String filename,List<String> ignoreFileNames) {
        if (filename == null||ignoreFileNames == null) {
            return false;
        }
        for(String ignoreFileName:ignoreFileNames){
            if (filename.contains(ignoreFileName)) {
                return true;
            }
        }
        return false;
	}

	/**
	 * For a bare name such as "a.txt", getParentFile() is null; the resulting exception is
	 * swallowed and nothing is created.
	 */
	private static void createParentDir(File file) {
		try {
			if (!file.getParentFile().exists())
				file.getParentFile().mkdirs();
		} catch (Exception e) {
		}
	}
	
    /**
     * Returns true when the path already exists, even if it is a plain file rather than a
     * directory.
     */
    public static boolean makeDirs(File file) {
        try {
            if (!file.exists()) {
                return file.mkdirs();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Returns the MD5 as 32 hex characters. Returns null on any failure.
     */
    public static String getMd5ByFile(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is memory-mapped read-only and hashed in one update call.
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Signum 1 keeps the digest positive, and %032x restores the leading zeros that
            // BigInteger drops: a digest starting with byte 0x0a formats as "0a..." rather than
            // "a...".
            BigInteger bi = new BigInteger(1, md5.digest());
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
