/*
 * Provides path and file helpers that the other utilities build on. catPath joins path segments,
 * and the mkdirs helpers create missing directories. delete and copy walk directory trees
 * recursively. atomicCopy and atomicRename replace a target by staging the new copy, moving the
 * old target to a backup path, and then renaming the new copy into place. The text helpers read
 * and write whole files. Results come back as booleans, or as a null string on failure, instead of
 * exceptions.
 */
package com.syvaria.lam.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class LamFileUtil {
    
    private static final int BUFF_SIZE = 1024 * 1024;
    
    public static String catPath(String parentPath, String... subPaths) {
        StringBuilder pathStrBuilder = new StringBuilder();
        pathStrBuilder.append(parentPath);
        if (subPaths != null) {
            for (String curOne : subPaths) {
                if (!TextUtils.isEmpty(curOne)) {
                    // Adds a slash only between non-empty segments that lack one. For example,
                    // catPath("a/", "b", "", "c") gives "a/b/c", and catPath("", "b") gives "b"
                    // with no leading slash.
                    if (pathStrBuilder.length() != 0 && pathStrBuilder.charAt(pathStrBuilder.length() - 1) != '/') {
                        pathStrBuilder.append('/');
                    }
                    pathStrBuilder.append(curOne);
                }
            }
        }
        return pathStrBuilder.toString();
    }

    /**
     * @return
     *   true: succ
     *   false: fail
     */
    public static boolean mkdirs(String filePath) {
        File file = new File(filePath);
        // An existing directory counts as success, because mkdirs() alone returns false when
        // nothing needed to be created.
        return file.isDirectory() ? true : file.mkdirs();
    }
    
    /**
     * @return
     *   true: succ
     *   false: fail
     */
    public static boolean mkdirsParent(String filePath) {
        // A bare name has no parent part, so there is nothing to create.
        File parentFile = (new File(filePath)).getParentFile();
        if (parentFile == null) {
            return true;
        }
        return parentFile.isDirectory() ? true : parentFile.mkdirs();
    }
    
    public static boolean rename(String fromPath, String toPath) {
        // Any existing entry at toPath, file or directory, is removed before renameTo, which needs
        // a free destination.
        mkdirsParent(toPath);
        delete(toPath);
        
        return new File(fromPath).renameTo(new File(toPath));
    }
    
    public static boolean copy(String fromPath, String toPath) {
        try {
            mkdirsParent(toPath);
            
            File file = new File(fromPath);
            // A file is streamed through a 1 MB buffer. A directory is recreated and its children
            // are copied recursively. Any other source, including a missing one, returns false.
            if (file.isFile()) {
                try (InputStream is = new FileInputStream(fromPath);
                        OutputStream os = new FileOutputStream(toPath)) {
                    byte[] buffer = new byte[BUFF_SIZE];
                    for (int readLen = 0; (readLen = is.read(buffer)) != -1; ) {
                        os.write(buffer, 0, readLen);
                    }
                }
            }
            else if (file.isDirectory()) {
                // The parent of toPath already exists thanks to mkdirsParent, so the non-recursive
                // mkdir below is enough for the directory itself.
                String[] fileList = file.list();
                (new File(toPath)).mkdir();
                for (String fileName : fileList) {
                    String curFromPath = catPath(fromPath, fileName);
                    String curToPath = catPath(toPath, fileName);
                    boolean ok = copy(curFromPath, curToPath);
                    if (!ok) {
                        return false;
                    }
                }
            }
            else {
                return false;
            }
            return true;
        }
        catch (Exception t) {
            t.printStackTrace();
            return false;
        }
    }
    
    public static boolean delete(String filePath) {
        
        File f = new File(filePath);
        // A path that does not exist is already deleted, so the result is true.
        if(!f.exists()) {
            return true;
        }
        if (!f.isDirectory()) {
            return f.delete();
        }
        String[] fileList = f.list();
        if (fileList != null) {
            for (String fileName : fileList) {
                // Children are removed before their directory, because File.delete fails on a
                // non-empty directory. The first failure stops the walk and returns false.
                boolean ok = delete(catPath(filePath, fileName));
                if (!ok) {
                    return false;
                }
            }
        }
        return f.delete();
    }
    
    public static boolean atomicCopy(String fromPath, String targetPath, String tmpPath, String bakPath, 
            boolean delBak) {
        // The new content is staged in tmpPath first, so a failed copy leaves targetPath
        // untouched.
        delete(tmpPath);
        if (!copy(fromPath, tmpPath)) {
            return false;
        }
        
        // The result is ignored because a missing target cannot be moved. rename itself clears
        // bakPath first.
        rename(targetPath, bakPath);
        // If this rename fails, the old target already sits at bakPath and nothing is at
        // targetPath.
        if (!rename(tmpPath, targetPath)) {
            return false;
        }
        
        if (delBak) {
            delete(bakPath);
        }
        
        return true;
    }
    
    public static boolean atomicRename(String fromPath, String targetPath, String bakPath, 
            boolean delBak) {
        // Same sequence as atomicCopy, but fromPath itself is moved into place instead of a staged
        // copy.
        delete(bakPath);
        rename(targetPath, bakPath);
        if (!rename(fromPath, targetPath)) {
            return false;
        }
        
        if (delBak) {
            delete(bakPath);
        }
        
        return true;
    }
    
    public static boolean writeTextFile(String filePath, String text) {
        try {
            mkdirsParent(filePath);
            try (OutputStream os = new FileOutputStream(filePath)) {
                // Encodes the text with the platform default charset and overwrites any existing
                // file.
                os.write(text.getBytes());
            }
            return true;
        }
        catch (Exception t) {
            t.printStackTrace();
            return false;
        }
    }
    
    public static String readTextFile(String filePath) {
        try {
            try (InputStream istream = new FileInputStream(filePath)) {
                // Sizes the buffer from available() and reads once. An empty file yields "".
                int fileSize = istream.available(); 
                byte[] buf = new byte[fileSize];
                int readed = istream.read(buf);
                String r = new String(buf, 0, readed);
                return r;
            }
        }
        catch (Exception t) {
            t.printStackTrace();
            return null;
        }
    }
    
}
