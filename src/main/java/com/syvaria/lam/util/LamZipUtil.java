/*
 * Extracts every entry of a zip file under a target directory, creating directories as needed. It
 * returns false on any exception. Entries whose resolved path falls outside the target directory
 * are skipped without failing the whole extraction.
 */
package com.syvaria.lam.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LamZipUtil {
    public static boolean unzipFile(String zipFilePath, String toDirPath) {
        try {
            // The trailing slash is needed because entry names are appended directly to build the
            // output paths.
            if (!toDirPath.endsWith("/")) {
                toDirPath = toDirPath + "/";
            }
            
            ZipFile zipFile = new ZipFile(zipFilePath);
            try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            BufferedInputStream bin = null;
            BufferedOutputStream bout = null;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                
                File toDirFile = new File(toDirPath);
                if (!toDirFile.exists()) {
                    toDirFile.mkdirs();
                }
                
                String toFilePath = toDirPath + entryName;
                // 跳过会写到目标目录之外的条目
                if (!new File(toFilePath).getCanonicalPath().startsWith(toDirFile.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    File subDir = new File(toFilePath);
                    subDir.mkdirs();
                }
                else {
                    // The parent directory is taken from the last "/" in the path. Zip entry names
                    // use "/", so a file in a subfolder gets its folder even when no directory
                    // entry comes before it.
                    String toFileParentDirPath = toFilePath.substring(0, toFilePath.lastIndexOf("/"));
                    File toFileParentDir = new File(toFileParentDirPath);
                    if (!toFileParentDir.exists()) {
                        toFileParentDir.mkdirs();
                    }
                    
                    try {                    
                        bout = new BufferedOutputStream (new FileOutputStream (toFilePath));
                        bin = new BufferedInputStream(zipFile.getInputStream(entry));
                        // Each file is copied through a 1 KB buffer, and existing files are
                        // overwritten.
                        byte[] buffer = new byte[1024];
                        for (int readed = bin.read(buffer); readed != -1; readed = bin.read(buffer)) {
                            bout.write(buffer, 0, readed);
                        }
                    }
                    finally {
                        // Both streams are closed and reset to null after each entry, so the next
                        // entry starts with fresh streams even after a failure.
                        if (bin != null) {
                            bin.close();
                            bin = null;
                        }
                        if (bout != null) {
                            bout.close();
                            bout = null;
                        }
                    }
                }
            }
            
            }
            finally {
                // The zip is closed whether extraction finished or threw. Files already written
                // stay on disk when a later entry fails.
                zipFile.close();
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
