/*
 * Static java.io helpers for files. They write and read whole files or byte ranges, delete files
 * and directory trees while honouring exclusion lists, move and copy, store Serializable objects,
 * and splice byte ranges out of a file in place. Many methods catch exceptions and report failure
 * as false, null or an empty result instead of throwing. delete dispatches to deleteFile or the
 * recursive deleteDirectory, and both of these compare paths against the same exclude list.
 */
package com.syvaria.gallery.biz.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class FileUtil {

    /**
     * Initial capacity of the output buffer and chunk size of each read in streamToBytes.
     */
    private static final int TEMP_BUFF_SIZE = 1024;

    /**
     * write file
     * 
     * @param str
     * @param filePath
     * @param append
     * @return
     */
    public static boolean writeFile(String str, String filePath, boolean append) {
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                return false;
            }
        }
        FileOutputStream out = null;
        byte[] buff = null;
        try {
            // With append false, an existing file is truncated before anything is written.
            out = new FileOutputStream(filePath, append);
            if (str != null) {
                // The string is encoded with the platform default charset. For a null str the file
                // is still created or truncated, and true is returned.
                buff = str.getBytes();
            }
            if (buff != null) {
                out.write(buff);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * write file
     * 
     * @param bytes
     * @param filePath
     * @param append
     * @return
     */
    public static boolean writeFile(byte[] bytes, String filePath, boolean append) {
        // A null array becomes a zero length, so the file is created or truncated but nothing is
        // written.
        return writeFile(bytes, 0, bytes != null ? bytes.length : 0, filePath, append);
    }

    public static boolean writeFile(byte[] bytes, int offSet, int len, String filePath, boolean append) {
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                return false;
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath, append);
            // offSet and len must lie within bytes. Otherwise write throws
            // IndexOutOfBoundsException, and the catch below turns that into false.
            if (len > 0) {
                out.write(bytes, offSet, len);
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * return file content
     * 
     * @param filePath
     * @return
     */
    public static String readFile(String filePath) {
        // Starts empty, so a missing or unreadable file yields "" rather than null.
        String result = "";
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            // The buffer is sized from available(), which for a FileInputStream on a regular file
            // is the count of bytes left to read.
            byte[] buff = new byte[in.available()];
            in.read(buff);
            // Decoded with the platform default charset.
            result = new String(buff);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * return file byte[] content
     * 
     * @param filePath
     * @return
     */
    public static byte[] readFileBytes(String filePath) {
        FileInputStream in = null;
        byte[] buff = null;
        try {
            in = new FileInputStream(filePath);
            buff = new byte[in.available()];
            in.read(buff);
        } catch (Exception e) {
            // Unlike readFile, a failure here yields null.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return buff;
    }

    /**
     * return file byte[] content
     * 
     * @param filePath
     * @return
     */
    public static byte[] readFileBytes(String filePath, long offSet, int lenRequest) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            // available() on a freshly opened file stream serves as the file length.
            long files = in.available();
            if (offSet < files) {
                int leftLen = 0;
                // Clamps the request to the end of the file. For example, a 100-byte file with
                // offSet 90 and lenRequest 20 gives leftLen 10, the last ten bytes. An offSet of
                // 100 or more returns null.
                if (offSet + lenRequest > files) {
                    leftLen = (int) (files - offSet);
                } else {
                    leftLen = lenRequest;
                }
                byte[] buff = new byte[leftLen];
                // Positions the stream at offSet before the single read.
                in.skip(offSet);
                in.read(buff);
                return buff;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * is empty file
     * 
     * @param filePath
     * @return
     */
    public static boolean isEmptyFile(String filePath) {
        try {
            File file = new File(filePath);
            // A missing file counts as empty. An exception from the checks yields false instead.
            if (!file.exists()) {
                return true;
            } else if (file.length() <= 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * get file size
     * 
     * @param filePath
     * @return
     */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.length();
        }
        // A missing path reports 0, the same as an existing empty file.
        return 0;
    }

    /**
     * get content of the file
     * 
     * @param fileName
     * @return
     */
    public static byte[] getFileBytes(String fileName) {
        // A null or empty name returns null before any stream is opened.
        if (fileName == null || fileName.length() == 0) {
            return null;
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(fileName);
        } catch (FileNotFoundException ffe) {
            ffe.printStackTrace();
            return null;
        }
        int size = 0;
        byte[] rets = null;
        try {
            size = in.available();
            rets = new byte[size];
            in.read(rets);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ioe2) {
                ioe2.printStackTrace();
            }
        }
        return rets;
    }

    /**
     * translate inputstream to bytes
     * 
     * @param is
     * @return
     */
    public static byte[] streamToBytes(InputStream is) {
        // Reads in 1024-byte chunks until read returns 0 or -1. An IOException ends the loop and
        // returns the bytes collected so far. The stream is not closed here, so the caller still
        // owns it.
        ByteArrayOutputStream bo = new ByteArrayOutputStream(TEMP_BUFF_SIZE);
        byte[] buff = new byte[TEMP_BUFF_SIZE];
        int len;
        try {
            while ((len = is.read(buff)) > 0) {
                bo.write(buff, 0, len);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return bo.toByteArray();
    }

    /**
     * delete file
     */
    public static boolean deleteFile(String filePath, List<String> exclude) {
        try {
            File file = new File(filePath);
            // Only regular files are deleted. Directories and missing paths return false.
            if (!file.exists() || !file.isFile()) {
                return false;
            }
            if (exclude != null) {
                for (String path : exclude) {
                    // Exclusions are matched by exact string equality with the absolute path, so
                    // entries must be absolute paths written in the same form.
                    if (file.getAbsolutePath().equals(path)) {
                        return false;
                    }
                }
            }
            return file.delete();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * delete filter file
     */
    public static boolean deleteFileInDir(String dir, String filterStart) {
        try {
            if (TextUtils.isEmpty(dir)) {
                return false;
            }
            String realDir = dir;
            if (!dir.endsWith(File.separator)) {
                realDir += File.separator;
            }
            File file = new File(realDir);
            if (!file.exists() || !file.isDirectory()) {
                return false;
            }
            File[] childs = file.listFiles();
            // Only direct children whose names start with filterStart are removed. For example,
            // "tmp" matches "tmp1.jpg" but not "a_tmp.jpg". The first failed delete returns false
            // and leaves later matches in place. A matching subdirectory is deleted only if it is
            // empty. Any exception, including one from a null listing, ends in false.
            for (int i = 0; i < childs.length; i++) {
                if (childs[i].getName().startsWith(filterStart)) {
                    if (!childs[i].delete()) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean deleteFileInDir(String dir) {
        try {
            if (TextUtils.isEmpty(dir)) {
                return false;
            }
            String realDir = dir;
            if (!dir.endsWith(File.separator)) {
                realDir += File.separator;
            }
            File file = new File(realDir);
            if (!file.exists() || !file.isDirectory()) {
                return false;
            }
            File[] childs = file.listFiles();
            // Deletes every direct child without recursing, so a non-empty subdirectory fails to
            // delete and the method returns false.
            for (int i = 0; i < childs.length; i++) {
                if (childs[i] != null) {
                    if (!childs[i].delete()) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * delete file or directory, if a file, it equals deleteFile
     * 
     * @param path
     * @param exclude
     * @return
     */
    public static boolean delete(String path, List<String> exclude) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteFile(path, exclude);
        } else {
            // Directories are removed recursively with timeGap 0, so no pauses occur between
            // children.
            return deleteDirectory(path, exclude, 0);
        }
    }

    /**
     * delete directory
     * 
     * @param dir
     * @return
     */
    public static boolean deleteDirectory(String dir, List<String> exclude, long timeGap) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        String realDir = dir;
        if (!dir.endsWith(File.separator)) {
            realDir += File.separator;
        }
        File dirFile = new File(realDir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        if (exclude != null) {
            for (String path : exclude) {
                // An excluded directory returns false at once, and nothing inside it is touched.
                if (dirFile.getAbsolutePath().equals(path)) {
                    return false;
                }
            }
        }
        boolean deleteOk = true;
        File[] childs = dirFile.listFiles();
        for (int i = 0; i < childs.length; i++) {
            // Sleeps timeGap milliseconds between consecutive children but not before the first
            // one. The same gap is passed down the recursion.
            if (i != 0 && timeGap != 0) {
                try {
                    Thread.sleep(timeGap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (childs[i].isFile()) {
                // Each child's result replaces deleteOk, so the check below sees only the last
                // child's outcome. If an earlier child failed, the directory is still non-empty
                // and dirFile.delete() then returns false.
                deleteOk = deleteFile(childs[i].getAbsolutePath(), exclude);
            } else {
                deleteOk = deleteDirectory(childs[i].getAbsolutePath(), exclude, timeGap);
            }
        }

        if (!deleteOk) {
            return false;
        }
        if (exclude != null) {
            for (String path : exclude) {
                // A substring test rather than a prefix test: any exclude entry containing this
                // directory's absolute path keeps the directory. For example, "/data/log/keep.txt"
                // keeps "/data/log".
                if (path.contains(dirFile.getAbsolutePath())) {
                    return false;
                }
            }
        }
        return dirFile.delete();
    }

    /**
     * get file name
     */
    public static String getFileName(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return null;
        }
        File file = new File(filePath);
        // Returns null unless the path names an existing regular file, so a directory path yields
        // null.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        return file.getName();
    }

    public static String getFileDir(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return null;
        }
        File file = new File(filePath);
        // Same rule as getFileName, returning the parent path string of an existing regular file.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        return file.getParent();
    }

    /**
     * create a folder
     */
    public static boolean createDir(String dir) {
        try {
            File file = new File(dir);
            if (file.exists()) {
                return true;
            } else {
                // mkdir creates only the last level, so missing parents give false. An existing
                // path returns true even when it is a file.
                return file.mkdir();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * move a file
     * 
     * @param from
     * @param to
     * @return
     */
    public static boolean move(String from, String to) {
        File fromFile = new File(from);
        if (!fromFile.exists()) {
            return false;
        }
        File toFile = new File(to);
        // Missing parent directories of the target are created first. A failure to create them
        // returns false before any rename.
        if (!toFile.getParentFile().exists()) {
            if (!toFile.getParentFile().mkdirs()) {
                return false;
            }
        }

        // The rebuilt File names the same path as toFile. renameTo can fail, for example across
        // file systems, and its result is returned as is.
        boolean result = fromFile.renameTo(new File(toFile.getParentFile(), toFile.getName()));
        return result;
    }

    /**
     * move file
     */
    public static boolean move(File inputFile, File outputFile) {
        return inputFile.renameTo(outputFile);
    }

    /**
     * move a folder
     */
    public static boolean moveDir(String fromPath, String toPath) {
        try {
            // mkdirs returns false when toPath already exists, so the target directory must not
            // exist yet.
            if (!(new File(toPath).mkdirs())) {
                return false;
            }

            File[] childs = new File(fromPath).listFiles();
            for (int i = 0; i < childs.length; i++) {
                if (childs[i].isFile()) {
                    File temFile = new File(new File(toPath).getAbsolutePath() + File.separator
                            + (childs[i]).getName());
                    // The result of each move is not checked, so true only means the loop finished
                    // without an exception. Source directories are left in place after their
                    // contents move.
                    move(childs[i], temFile);
                }
                if (childs[i].isDirectory()) {
                    // Recursion builds child paths with "/" as the separator.
                    moveDir(fromPath + "/" + (childs[i]).getName(), toPath + "/" + (childs[i]).getName());
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * copy a file
     * 
     * @param from
     * @param to
     * @param overWrite
     * @return
     */
    public static boolean copyFile(String from, String to, boolean overWrite) {
        File fromFile = new File(from);
        if (!fromFile.exists()) {
            return false;
        }
        if (!fromFile.isFile()) {
            return false;
        }
        File toFile = new File(to);
        if (toFile.exists()) {
            if (overWrite) {
                // With overWrite set, the existing target is deleted first, and a failed delete
                // aborts the copy. Without it, an existing target returns false.
                boolean deleteOk = new File(to).delete();
                if (!deleteOk) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            if (!toFile.getParentFile().exists()) {
                if (!toFile.getParentFile().mkdirs()) {
                    return false;
                }
            }
        }

        OutputStream out = null;
        InputStream in = null;

        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            int len = -1;
            byte[] buff = new byte[1024];
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            // Returning from inside try still runs the finally block, which closes both streams.
            return true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioe2) {
                ioe2.printStackTrace();
            }
        }
        // Reached only after an IOException during the copy.
        return false;
    }

    /**
     * write object
     * 
     * @param filePath
     * @param object
     * @return
     */
    public static boolean writeSerializable(String filePath, Serializable object) {
        FileOutputStream fos = null;
        try {
            // Replaces any existing file. Parent directories are not created, so a missing parent
            // ends in false.
            fos = new FileOutputStream(filePath);
            ObjectOutputStream ois = new ObjectOutputStream(fos);
            ois.writeObject(object);
            ois.flush();
            // Closing the object stream also closes fos. The second close in finally has no
            // further effect.
            ois.close();
            return true;
        } catch (Exception e) {

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                }
            }
        }
        return false;
    }

    /**
     * read object
     * 
     * @param filePath
     * @return
     */
    public static Serializable readSerializable(String filePath) {
        Serializable res = null;
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            ois = new ObjectInputStream(fis);
            // Any failure, including an unknown class or a missing file, leaves res null.
            res = (Serializable) ois.readObject();
        } catch (Exception e) {
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ioe) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ioe) {
                }
            }
        }
        return res;
    }

    /**
     * cutPos holds ascending, non-overlapping [start, end) pairs of byte ranges to remove. The
     * kept bytes are slid forward in place and the file is then truncated. For example, a 10-byte
     * file with cutPos [2,4,7,8] gives posArray [2,4,7,8,10,10]. Bytes [4,7) move to offset 2,
     * then bytes [8,10) move to offset 5. newFilePos ends at 7, and the file is cut to 7 bytes.
     */
    public static boolean cutOutFileParts(String filePath, List<Long> cutPos) {
        if (cutPos == null || cutPos.isEmpty()) {
            return true;
        }
        // An odd count leaves an unpaired start, so it is rejected before the file is opened.
        if (cutPos.size() % 2 != 0) {
            return false;
        }
        RandomAccessFile raf = null;
        byte[] buff = null;
        int len = 0;
        try {
            raf = new RandomAccessFile(filePath, "rw");
            long fileLen = raf.length();
            Long[] posArray = new Long[cutPos.size() + 2];
            cutPos.toArray(posArray);
            // Two trailing fileLen entries form the last kept segment, from the last cut end to
            // the end of the file.
            posArray[cutPos.size()] = fileLen;
            posArray[cutPos.size() + 1] = fileLen;
            // Writing starts where the first cut begins, since everything before it stays where it
            // is.
            long newFilePos = posArray[0];
            buff = new byte[1024];
            for (int i = 2; i < posArray.length; i += 2) {
                // sPos is the end of the previous cut and ePos the start of the next. Both are
                // clamped to the file length.
                long sPos = Math.min(posArray[i - 1], fileLen);
                long ePos = Math.min(posArray[i], fileLen);
                while (sPos < ePos) {
                    // Copies move forward in chunks of at most 1024 bytes. newFilePos never passes
                    // sPos, so a chunk is read before its destination can overwrite it.
                    int readLen = (int) Math.min(ePos - sPos, buff.length);
                    raf.seek(sPos);
                    len = raf.read(buff, 0, readLen);
                    // A short or empty read ends this segment early.
                    if (len == -1 || len == 0) {
                        break;
                    } else {
                        sPos += len;
                    }
                    raf.seek(newFilePos);
                    raf.write(buff, 0, len);
                    newFilePos += len;
                }
            }
            // The file shrinks only when some bytes were actually removed.
            if (newFilePos < fileLen) {
                raf.setLength(newFilePos);
            }
        } catch (Exception ife) {
            ife.printStackTrace();
            return false;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static long getFileLastModified(String file) {
        long lastModifiedTime = 0;
        try {
            File f = new File(file);
            // File.lastModified returns 0 for a missing file, and an exception also leaves 0.
            lastModifiedTime = f.lastModified();

        } catch (Exception e) {
            lastModifiedTime = 0;
        }
        return lastModifiedTime;
    }

    /**
     * whether a file is valid
     * 
     * @param file
     * @return
     */
    public static boolean isValidFile(File file) {
        // True only for an existing regular file holding at least one byte.
        if (file != null && file.exists() && file.isFile() && file.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * whether a target direct in a source direct
     * 
     * @param sourceDir -> src [/data/log]
     * @param targetDir -> file [/data/log/file/k]
     * @return -> true
     */
    public static boolean isUnder(String sourceDir, String targetDir) {
        // Both paths are lowercased with the default locale, so the comparison ignores case.
        targetDir = targetDir.toLowerCase(Locale.getDefault());
        sourceDir = sourceDir.toLowerCase(Locale.getDefault());
        // The appended separator makes this a directory-prefix test. "/data/logs/a" is not under
        // "/data/log", and neither is "/data/log" itself, because it lacks the trailing separator.
        if (!sourceDir.endsWith(File.separator)) {
            sourceDir += File.separator;
        }
        if (targetDir.startsWith(sourceDir)) {
            return true;
        } else {
            return false;
        }
    }

}
