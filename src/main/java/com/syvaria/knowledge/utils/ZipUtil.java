/*
 * Extracts zip archives to disk. unZipFile sends three known top-level JSON names to one folder or
 * another and everything else under a web root. unZipInitFile puts every entry under one root.
 * Both reject names with a ".." path part before writing, create parent folders as needed,
 * overwrite existing files, and close the archive even when extraction fails. Files written before
 * a failure stay on disk.
 */
package com.syvaria.knowledge.utils;

import android.text.TextUtils;

import com.syvaria.library.log.JLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtil {
    /**
     * Entry names matched exactly, so only top-level entries are routed; "sub/event_list.json"
     * goes under the web root.
     */
    private static final String DEL_ARTICLE_LIST_TAG = "del_article_list.json";
    private static final String EVENTS_LIST_TAG = "event_list.json";
    private static final String RECOMMEND_ARTICLE_LIST_TAG = "recommend_article_list.json";
    private static final String TAG = "Syvaria_ZipUtil";
    private static final JLogger jjlog = JLogger
            .getLogger(TAG);

    /**
     * Both slash kinds are treated as separators, so "a\..\b" and "a/../b" both fail; only whole
     * ".." parts count, so "a..b" passes.
     */
    private static void checkEntryName(String name) throws ZipException {
        for (String part : name.replace('\\', '/').split("/")) {
            if ("..".equals(part)) {
                throw new ZipException("Invalid zip entry name: " + name);
            }
        }
    }

    /**
     * Each path is joined to entry names by plain concatenation, so it must end with a separator,
     * e.g. "/data/www/" plus "index.html".
     */
    public static void unZipFile(String unZipFileStr, String www_path,
            String recommend_path, String del_path) throws IOException,
            FileNotFoundException, ZipException {
        // A null or empty archive path is a silent no-op, not an error.
        if (TextUtils.isEmpty(unZipFileStr)) {
            return;
        }
        ZipFile zf = new ZipFile(unZipFileStr);
        try {
        for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
            ZipEntry en = (ZipEntry) entries.nextElement();
            String fileNameStr = en.getName();
            jjlog.debug("Unzip file which name is " + fileNameStr);
            // Runs before any folder is made or path built, so a rejected name stops extraction
            // before it writes anything for that entry.
            checkEntryName(fileNameStr);

            // Recommended-article and event lists share one destination.
            if(RECOMMEND_ARTICLE_LIST_TAG.equals(fileNameStr) 
                    || EVENTS_LIST_TAG.equals(fileNameStr)){
                File recommendpath = new File(recommend_path);
                if(!recommendpath.exists()){
                    recommendpath.mkdirs();
                }
                fileNameStr = recommend_path + fileNameStr;
            }else if(DEL_ARTICLE_LIST_TAG.equals(fileNameStr)){
                File delPath = new File(del_path);
                if(!delPath.exists()){
                    delPath.mkdirs();
                }   
                fileNameStr = del_path + fileNameStr;
            }else{
                File wwwpath = new File(www_path);
                if(!wwwpath.exists()){
                    wwwpath.mkdirs();
                }
                fileNameStr = www_path + fileNameStr;
            }
            // Directory entries only create the folder; there is nothing to copy.
            if (en.isDirectory()) {
                File f = new File(fileNameStr);
                if (!f.exists()) {
                    f.mkdirs();
                }
                continue;
            }
            // Cuts at the last "/" to get the parent folder; the joined path must contain a "/",
            // or substring(0, -1) throws.
            String dirStr = fileNameStr.substring(0,
                    fileNameStr.lastIndexOf("/"));
            File dir = new File(dirStr);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            try {
                // FileOutputStream truncates an existing file, so re-extracting replaces earlier
                // content.
                bos = new BufferedOutputStream(new FileOutputStream(fileNameStr));
                bis = new BufferedInputStream(zf.getInputStream(en));

                // Copies in 1024-byte chunks until read returns -1 at the end of the entry.
                byte[] buffer = new byte[1024];
                int count = bis.read(buffer);
                while (count != -1) {
                    bos.write(buffer, 0, count);
                    count = bis.read(buffer);
                }
            } finally {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            }
        }
        } finally {
            // Runs after all entries or on the first exception, releasing the archive handle
            // either way.
            zf.close();
        }
    }

    /**
     * Same extraction as unZipFile without name routing: every entry goes under fileRoot, which
     * must end with a separator.
     */
    public static void unZipInitFile(String unZipFileStr, String fileRoot)
            throws IOException, FileNotFoundException, ZipException {
        if (TextUtils.isEmpty(unZipFileStr)) {
            return;
        }
        ZipFile zf = new ZipFile(unZipFileStr);
        try {
        for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
            ZipEntry en = (ZipEntry) entries.nextElement();
            String fileNameStr = en.getName();
            jjlog.debug("Unzip file which name is " + fileNameStr);
            checkEntryName(fileNameStr);
            // Made on every pass so the root exists before any entry is written under it.
            File root = new File(fileRoot);
            if (!root.exists()) {
                root.mkdirs();
            }
            fileNameStr = fileRoot + fileNameStr;
            if (en.isDirectory()) {
                File f = new File(fileNameStr);
                if (!f.exists()) {
                    f.mkdirs();
                }
                continue;
            }
            // Same parent-folder cut as in unZipFile, with the same need for a "/" in the joined
            // path.
            String dirStr = fileNameStr.substring(0,
                    fileNameStr.lastIndexOf("/"));
            File dir = new File(dirStr);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(fileNameStr));
                bis = new BufferedInputStream(zf.getInputStream(en));

                byte[] buffer = new byte[1024];
                int count = bis.read(buffer);
                while (count != -1) {
                    bos.write(buffer, 0, count);
                    count = bis.read(buffer);
                }
            } finally {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            }
        }
        } finally {
            zf.close();
        }
    }
}
