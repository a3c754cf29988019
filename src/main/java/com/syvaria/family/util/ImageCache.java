package com.syvaria.family.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvaria.family.model.ContactInfo2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The contacts' face pictures that the family app cut: one file per number in the photo
 * directory, kept decoded once read.
 */
public final class ImageCache {
    private static final ImageCache instance = new ImageCache();
    private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    public static ImageCache getInstance() {
        return instance;
    }

    public String getCachedPath(String number) {
        return FileNameUtils.getPhotoDir() + number + ".jpg";
    }

    /**
     * The face of the number, or null where it has none.
     */
    public synchronized Bitmap getAvatar(String number) {
        if (number == null) {
            return null;
        }
        if (!bitmaps.containsKey(number)) {
            File file = new File(getCachedPath(number));
            bitmaps.put(number, file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null);
        }
        return bitmaps.get(number);
    }

    /**
     * The face at path if there is one, else the face of the number; reload skips the decoded copy.
     */
    public synchronized Bitmap get(String path, String number, boolean reload) {
        if (path != null && new File(path).exists()) {
            return BitmapFactory.decodeFile(path);
        }
        if (reload) {
            bitmaps.remove(number);
        }
        return getAvatar(number);
    }

    /**
     * Makes the cut picture at path the contact's face; the source picture is not kept.
     */
    public synchronized void update(ContactInfo2 contact, String path, String sourcePath) {
        String number = contact.phoneNumber.number;
        File target = new File(getCachedPath(number));
        try {
            copy(new File(path), target);
            contact.avatarPath = target.getPath();
        } catch (IOException e) {
            contact.avatarPath = null;
        }
        bitmaps.remove(number);
        if (sourcePath != null && !sourcePath.equals(path)) {
            new File(sourcePath).delete();
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
