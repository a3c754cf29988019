package com.syvaria.family.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.List;

public final class AudioFileUtils {
    /**
     * The file's bytes, or null when it can't be read.
     */
    public static byte[] readBytes(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (FileInputStream in = new FileInputStream(path)) {
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * Deletes the file; a list given gets its path once it is gone.
     */
    public static boolean deleteFile(String path, List deleted) {
        boolean done = path != null && new File(path).delete();
        if (done && deleted != null) {
            deleted.add(path);
        }
        return done;
    }

    public static void ensureDir(String dir) {
        new File(dir).mkdirs();
    }

    /** Empties the directory (the chat's recordings) before a new file is written to it. */
    public static void clearDir(String dir) {
        ensureDir(dir);
        File[] files = new File(dir).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Keeps the file just sent and the ones listed, and deletes the other files of its
     * directory.
     */
    public static void cleanUp(String path, List keep) {
        File file = new File(path);
        File[] files = file.getParentFile() == null ? null : file.getParentFile().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String other = files[i].getPath();
            if (!other.equals(file.getPath()) && (keep == null || !keep.contains(other))) {
                files[i].delete();
            }
        }
    }

    public static void cacheFile(String path, List keep) {
        cleanUp(path, keep);
    }
}
