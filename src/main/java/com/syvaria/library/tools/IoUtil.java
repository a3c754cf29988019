package com.syvaria.library.tools;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 对所有通用IO操作进行封装，在基础android SDK的IO操作基础上，加入了自己的便利性和统一性设计
 * @see CharsetUtil
 */
@SuppressWarnings("unused")
public class IoUtil {

    /**
     * Chunk size used by readData; the other copy and read loops use their own literal sizes.
     */
    private static final int BUFF_SIZE = 1024;

    /**
     * Returns an open stream the caller must close, or null when the path is empty, normalization
     * throws or the file cannot be opened; every exception is swallowed here.
     */
    public static InputStream openFileInputStream(Context ctx, String path) {
        try {
            // 规范化路径
            path = doNormalizePath(ctx, path);
            // An extcontext, extcache or sdcard path yields null when that storage is unavailable,
            // and the method stops here.
            if (path == null || path.length() == 0) {
                return null;
            }
            // 判断路径
            if (path.startsWith("/")) {
                // 一般文件路径
                return new FileInputStream(path);
            } else if (path.startsWith("asset://")) {
                // 普通asset资源
                return ctx.getAssets().open(path.substring("asset://".length()));
            }

        } catch (Exception e) {
            // nop
        }
        return null;
    }

    /**
     * Returns an open stream the caller must close, or null on any failure; append chooses between
     * appending and truncating, and only a result that normalizes to an absolute path is opened.
     */
    public static OutputStream openFileOutputStream(Context ctx, String path, boolean append) {
        try {
            // 规范化路径
            path = doNormalizePath(ctx, path);
            if (path == null || path.length() == 0) {
                return null;
            }
            // 判断路径
            if (path.startsWith("/")) {
                // 一般文件路径，为防止由于目录不存在导致创建输出流失败，尝试创建相关目录
                File f = new File(path);
                // The mkdirs result is ignored; if the parent still cannot be created, the
                // FileOutputStream constructor throws and null is returned.
                f.getParentFile().mkdirs();
                return new FileOutputStream(f, append);
            }
        } catch (Exception e) {
            // nop
        }
        return null;
    }

    public static String normalizePath(Context ctx, String path) { return doNormalizePath(ctx, path); }

    private static String doNormalizePath(Context ctx, String path) throws IllegalArgumentException {
        // 判断标准路径
        if (path == null || path.length() == 0 || path.startsWith("/")) {
            // standard already
            return path;
        }
        int index = path.indexOf("://");
        if (-1 == index) {
            return doNormalizePath(ctx, "context://" + path); // default context
        }
        String scheme = path.substring(0, index);
        String subPath = path.substring(index + 3);
        // scheme 可以包含自定义子目录sub
        if (scheme.contains("-")) {
            String[] ss = scheme.split("-");
            scheme = ss[0];
            String sub = "";
            for (int i = 1, len = ss.length; i < len; ++i) {
                String node = ss[i];
                if (node.equals("syvaria")) {
                    sub += "syvaria/";
                } else if (node.equals(".syvaria")) {
                    sub += ".syvaria/";
                } else if (node.equals("pkg")) {
                    sub += ctx.getPackageName() + File.separatorChar;
                } else if (node.equals("proc")) {
                    // The process directory is added only when the process name differs, ignoring
                    // case, from the package name, so the main process uses the plain directory.
                    SystemUtil.ProcessInfo pinfo = SystemUtil.getCurrentProcessInfo(ctx);
                    if (pinfo != null && !LangUtil.equalsString(pinfo.processName, ctx.getPackageName(), true)) {
                        sub += pinfo.processName + File.separatorChar;
                    }
                } else {
                    throw new IllegalArgumentException(String.format("invalid path sub: %s", path));
                }
            }
            subPath = sub + subPath;
        }
        // 判断自定义路径
        if (scheme.equals("file") || scheme.equals("@")) {
            return subPath;
        } else if (scheme.equals("context")) {
            return ctx.getFilesDir().getAbsolutePath() + File.separatorChar + subPath;
        } else if (scheme.equals("extcontext")) {
            File dir = ctx.getExternalFilesDir(null);
            return dir != null ? dir.getAbsolutePath() + File.separatorChar + subPath : null;
        } else if (scheme.equals("cache")) {
            return ctx.getCacheDir().getAbsolutePath() + File.separatorChar + subPath;
        } else if (scheme.equals("extcache")) {
            File dir = ctx.getExternalCacheDir();
            return dir != null ? dir.getAbsolutePath() + File.separatorChar + subPath : null;
        } else if (scheme.equals("privdata")) {
            File dir = ctx.getDir("", Context.MODE_PRIVATE);
            return dir.getAbsolutePath() + subPath;
        } else if (scheme.equals("sdcard")) { // 为方便书写，sdcard代表外存储
            File dir = Environment.getExternalStorageDirectory();
            return dir != null ? dir.getAbsolutePath() + File.separatorChar + subPath : null;
        } else if (scheme.equals("data")) { // android原始路径,/data/
            File dir = Environment.getDataDirectory();
            return dir.getAbsolutePath() + File.separatorChar + subPath;
        } else if (scheme.equals("root")) { // android原始路径,/
            File dir = Environment.getRootDirectory();
            return dir.getAbsolutePath() + File.separatorChar + subPath;
        } else if (scheme.equals("etc")) { // android原始路径,/system/etc/
            // android的etc路径，不暴露相关api，没有合适方法动态获取
            return "/system/etc/" + subPath;
        } else if (scheme.equals("system")) { // android原始路径,/system/xxx
            // android的system路径，不暴露相关api，没有合适方法动态获取
            return "/system/" + subPath;
        } else {
            throw new IllegalArgumentException(String.format("invalid path scheme: %s", path));
        }
    }

    /**
     * Wraps openFileInputStream in a reader, using CharsetUtil.DEFAULT_CHARSET_FOR_FILE when
     * charset is null; returns null if the stream cannot be opened.
     */
    public static Reader openFileReader(Context ctx, String path, Charset charset) {
        InputStream is = openFileInputStream(ctx, path);
        if (is == null) return null;
        if (charset == null) charset = CharsetUtil.DEFAULT_CHARSET_FOR_FILE;
        return new InputStreamReader(is, charset);
    }

    /**
     * Wraps openFileOutputStream in a writer with the same charset fallback; returns null if the
     * stream cannot be opened.
     */
    public static Writer openFileWriter(Context ctx, String path, boolean append, Charset charset) {
        OutputStream os = openFileOutputStream(ctx, path, append);
        if (os == null) return null;
        if (charset == null) charset = CharsetUtil.DEFAULT_CHARSET_FOR_FILE;
        return new OutputStreamWriter(os, charset);
    }

    /**
     * Copies in 1024-byte chunks until end of stream without flushing or closing either stream;
     * returns false for a null argument or any read/write exception, after which part of the data
     * may already be written.
     */
    public static boolean copyData(InputStream is, OutputStream os) {
        if (is == null || os == null) {
            return false;
        }

        try {
            byte[] buf = new byte[1024];
            int len = 0;
            while (true) {
                len = is.read(buf);
                if (len < 0) {
                    break;
                }
                os.write(buf, 0, len);
            }

            return true;

        } catch (Exception ex) {
            // nop
        }

        return false;
    }

    /**
     * Same loop over characters with a 512-char buffer; the writer is not flushed, so the caller
     * must flush or close it to push buffered text out.
     */
    public static boolean copyText(Reader r, Writer w) {
        if (r == null || w == null) {
            return false;
        }

        try {
            char[] buf = new char[512];
            int len = 0;
            while (true) {
                len = r.read(buf);
                if (len < 0) {
                    break;
                }
                w.write(buf, 0, len);
            }

            return true;

        } catch (Exception ex) {
            // nop
        }

        return false;
    }

    /**
     * Overwrites toPath, creating its parent directories, with the bytes of fromPath; the output
     * is closed before the input in the finally block.
     */
    public static boolean copyFile(Context ctx, String fromPath, String toPath) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = openFileInputStream(ctx, fromPath);
            if (inputStream == null) {
                return false;
            }

            outputStream = openFileOutputStream(ctx, toPath, false);
            if (outputStream == null) {
                return false;
            }

            return copyData(inputStream, outputStream);

        } finally {
            LangUtil.closeObject(outputStream);
            LangUtil.closeObject(inputStream);
        }
    }

    /**
     * Reads to end of stream into memory, giving an empty array for an empty stream and null for
     * null input or a read error; the stream is left open.
     */
    public static byte[] readData(InputStream is) {
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            while (true) {
                byte[]  buf = new byte[BUFF_SIZE];
                int len = is.read(buf);
                if (len < 0) {
                    return os.toByteArray();
                }
                os.write(buf, 0, len);
            }
        } catch (Exception e) {
            // nop
        }
        return null;
    }

    /**
     * Accumulates the whole reader into one string, "" for empty input and null for null input or
     * a read error; the reader is left open.
     */
    public static String readText(Reader r) {
        if (r == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            char[] chs = new char[512];
            while (true) {
                int len = r.read(chs);
                if (len < 0) {
                    break;
                }
                sb.append(chs, 0, len);
            }
            return sb.toString();
        } catch (Exception e) {
            // nop
        }
        return null;
    }

    /**
     * Buffers the full byte content through readData, then decodes it in one step; an empty stream
     * returns "" without decoding, and a null charset uses the file default.
     */
    public static String readText(InputStream is, Charset charset) {
        if (is == null) {
            return null;
        }
        byte[] chs = readData(is);
        if (chs == null) {
            return null;
        }
        if (chs.length == 0) {
            return "";
        }
        try {
            if (charset == null) charset = CharsetUtil.DEFAULT_CHARSET_FOR_FILE;
            // Decoding by charset name can throw UnsupportedEncodingException, which is caught
            // below and turned into null.
            return new String(chs, charset.name());
        } catch (Exception e) {
            // nop
        }
        return null;
    }

    /**
     * Reads a whole file into memory, or returns null if it cannot be opened or read; the stream
     * is closed in finally.
     */
    public static byte[] readDataFromFile(Context ctx, String path) {
        InputStream is = null;
        try {
            is = openFileInputStream(ctx, path);
            if (is == null) {
                return null;
            }
            return readData(is);
        } finally {
            LangUtil.closeObject(is);
        }
    }

    /**
     * Reads a whole file as text, with the same charset fallback as openFileReader; null if it
     * cannot be opened or read.
     */
    public static String readTextFromFile(Context ctx, String path, Charset charset) {
        Reader reader = null;
        try {
            reader = openFileReader(ctx, path, charset);
            if (reader == null) {
                return null;
            }
            return readText(reader);
        } finally {
            LangUtil.closeObject(reader);
        }
    }

    public static boolean writeData(OutputStream os, byte[] data) {
        // Null data is passed on as count 0, which the overload treats as a successful no-op.
        return writeData(os, data, 0, data != null ? data.length : 0);
    }

    /**
     * Returns true without writing when data is null or count is 0, and false only for a null
     * stream or a write exception, including the IndexOutOfBoundsException that write raises for
     * an out-of-range offset or count.
     */
    public static boolean writeData(OutputStream os, byte[] data, int offset, int count) {
        if (os == null) {
            return false;
        }
        if (data == null || count == 0) {
            // nop
            return true;
        }
        try {
            os.write(data, offset, count);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean writeText(Writer writer, String text) {
        return writeText(writer, text, 0, text != null ? text.length() : 0);
    }

    /**
     * Same contract for characters: null text or zero count succeed without writing, and a bad
     * range makes Writer.write throw, which becomes false.
     */
    public static boolean writeText(Writer writer, String text, int offset, int count) {
        if (writer == null) {
            return false;
        }
        if (text == null || count == 0) {
            // nop
            return true;
        }
        try {
            writer.write(text, offset, count);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean writeText(OutputStream os, String text, Charset charset) {
        return writeText(os, text, 0, text != null ? text.length() : 0, charset);
    }

    /**
     * Encodes only the requested slice, e.g. text "abcdef" with offset 2 and count 3 becomes "cde"
     * before encoding; the stream is neither flushed nor closed.
     */
    public static boolean writeText(OutputStream os, String text, int offset, int count, Charset charset) {
        if (os == null) {
            return false;
        }
        if (text == null || count == 0) {
            // nop
            return true;
        }
        try {
            if (charset == null) charset = CharsetUtil.DEFAULT_CHARSET_FOR_FILE;
            if (offset != 0 || count != text.length()) {
                text = text.substring(offset, offset + count);
            }
            // getBytes by charset name can throw UnsupportedEncodingException, which is returned
            // as false.
            byte[] bs = text.getBytes(charset.name());
            os.write(bs);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Null data becomes count 0, so the file is still opened (created, or truncated when append is
     * false) and true is returned.
     */
    public static boolean writeDataIntoFile(Context ctx, String path, byte[] data, boolean append) {
        return writeDataIntoFile(ctx, path, data, 0, data != null ? data.length : 0, append);
    }

    /**
     * The result reflects the open and the write but not the close, whose failures closeObject
     * only prints.
     */
    public static boolean writeDataIntoFile(Context ctx, String path, byte[] data, int offset, int count, boolean append) {
        OutputStream os = null;
        try {
            os = openFileOutputStream(ctx, path, append);
            if (os == null) {
                return false;
            }
            return writeData(os, data, offset, count);
        } finally {
            LangUtil.closeObject(os);
        }
    }

    /**
     * Null text becomes count 0, so the file is still created or truncated and true is returned.
     */
    public static boolean writeTextIntoFile(Context ctx, String path, String text, boolean append, Charset charset) {
        return writeTextIntoFile(ctx, path, text, 0, text != null ? text.length() : 0, append, charset);
    }

    /**
     * Text goes through the writer from openFileWriter; closing it in finally flushes the encoded
     * text into the file.
     */
    public static boolean writeTextIntoFile(Context ctx, String path, String text, int offset, int count, boolean append, Charset charset) {
        Writer w = null;
        try {
            w = openFileWriter(ctx, path, append, charset);
            if (w == null) {
                return false;
            }
            return writeText(w, text, offset, count);
        } finally {
            LangUtil.closeObject(w);
        }
    }

    /**
     * Deletes a file or, recursively, a directory; returns true when nothing exists at the path
     * and false for a null, empty or non-absolute result. Normalization is outside any try, so an
     * unknown scheme throws here.
     */
    public static boolean deletePath(Context ctx, String path) {
        path = doNormalizePath(ctx, path);
        if (path == null || path.length() == 0 || !path.startsWith("/")) {
            return false;
        }
        // 删除一般路径
        File f = new File(path);
        return doDeleteGeneralPath(f);
    }

    /**
     * Depth-first: children are removed before their directory, and the walk stops at the first
     * failure, leaving the remaining entries in place. A null listFiles result skips the children
     * and lets f.delete() decide.
     */
    private static boolean doDeleteGeneralPath(File f) {
        if (f.isDirectory()) {
            File[] fs = f.listFiles();
            if (fs != null) {
                for (File ff : fs) {
                    if (!doDeleteGeneralPath(ff)) return false;
                }
            }
            return f.delete();
        }
        if (f.exists()) {
            return f.delete();
        }
        return true;
    }

    /**
     * Streams the file through MD5 in 1024-byte chunks and returns the raw 16-byte digest, not a
     * hex string; null if the file cannot be opened or an exception occurs.
     */
    public static byte[] calcMd5OfFile(Context ctx, String path) {

        InputStream is = null;

        try {
            is = openFileInputStream(ctx, path);
            if (is == null) {
                return null;

            }

            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[1024];
            while (true) {

                int len = is.read(buf);
                if (len == -1) {
                    break;

                }

                digester.update(buf, 0, len);
            }

            return digester.digest();

        } catch (Exception ex) {
            // nop

        } finally {
            LangUtil.closeObject(is);
        }

        return null;
    }

    /**
     * Unpacks every entry of the zip under the destination directory, creating directories and
     * overwriting files. Returns false at the first entry that fails or would land outside the
     * destination, and entries already extracted stay on disk. Both paths are normalized before
     * the try, so an unknown scheme throws instead of returning false.
     */
    public static boolean extractZipFileTo(Context ctx, String zipPath, String dstDirPath) {

        zipPath = doNormalizePath(ctx, zipPath);
        if (zipPath == null || zipPath.length() == 0) {
            return false;
        }
        dstDirPath = doNormalizePath(ctx, dstDirPath);
        if (dstDirPath == null || dstDirPath.length() == 0) {
            return false;
        }
        // The trailing slash makes the concatenation a child path, e.g. "/x/out" plus entry
        // "a/b.txt" becomes "/x/out/a/b.txt".
        if (!dstDirPath.endsWith("/")) {
            dstDirPath += "/";
        }

        ZipFile zf = null;
        try {
            zf = new ZipFile(zipPath);

            Enumeration<?> entries = zf.entries();
            while (entries.hasMoreElements()) {

                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                String dstPath = dstDirPath + zipEntry.getName();
                // Rejects any entry whose name resolves outside the destination, e.g. "../b.txt";
                // both paths are canonicalized first, so ".." segments and symbolic links are
                // resolved before the check.
                if (!isPathInsideDir(dstDirPath, dstPath)) {
                    return false;
                }

                if (zipEntry.isDirectory()) {
                    // is dir
                    File dir = new File(dstPath);
                    if (!dir.isDirectory()) {
                        if (!dir.mkdirs()) {
                            return false;

                        }
                    }

                } else {
                    // is file
                    InputStream is = null;
                    OutputStream os = null;
                    try {
                        is = zf.getInputStream(zipEntry);
                        if (is == null) {
                            return false;

                        }

                        // openFileOutputStream creates parent directories, so a file entry listed
                        // before its directory entry still extracts.
                        os = openFileOutputStream(ctx, dstPath, false);
                        if (os == null) {
                            return false;

                        }

                        if (!copyData(is, os)) {
                            return false;

                        }

                    } finally {
                        LangUtil.closeObject(is);
                        LangUtil.closeObject(os);
                    }
                }

            } // end while

        } catch (Exception ex) {
            // nop
            return false;

        } finally {
            if (zf != null) {

                try {
                    zf.close();
                } catch (Exception ex) {
                    ex.printStackTrace();

                }

            }
        } // end try-catch-finally

        return true;
    }

    /**
     * Canonicalizes both paths and tests prefix containment against the directory plus a trailing
     * separator, so "/x/out" does not contain "/x/outside/f". The second clause accepts the
     * directory itself, e.g. an entry "./" gives target "/x/out" and base "/x/out/".
     * getCanonicalPath may throw IOException, which the caller turns into false.
     */
    private static boolean isPathInsideDir(String dirPath, String path) throws IOException {
        String base = new File(dirPath).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return target.startsWith(base) || (target + File.separator).equals(base);
    }

    // memory oom risk
    public static Map<String, byte[]> readDataFromZipFile(Context ctx, String zipPath) {
        // Loads every zip entry into memory keyed by entry name, with null values for directory
        // entries and the last data kept for duplicate names; returns null if the zip cannot be
        // opened, any entry read fails or an exception occurs.
        InputStream is = null;

        try {
            is = openFileInputStream(ctx, zipPath);
            if (is == null) {
                return null;
            }
            is = new ZipInputStream(is);

            Map<String, byte[]> datas = new HashMap<String, byte[]>();

            while (true) {
                // getNextEntry positions the stream at that entry's data, so the readData call
                // below reads exactly one entry and stops at its end.
                ZipEntry zipEntry = ((ZipInputStream) is).getNextEntry();
                if (zipEntry == null) {
                    break;

                }

                if (zipEntry.isDirectory()) {
                    // is directory
                    datas.put(zipEntry.getName(), null);

                } else {
                    // is file

                    byte[] data = readData(is);
                    if (data == null) {
                        return null;
                    }

                    datas.put(zipEntry.getName(), data);

                }
            }

            return datas;
        } catch (Exception ex) {
            // nop
        } finally {
            // Closing the ZipInputStream also closes the file stream it wraps.
            LangUtil.closeObject(is);
        }
        return null;
    }
}
