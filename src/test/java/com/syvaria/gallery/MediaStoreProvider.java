package com.syvaria.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store for the tests: its images are FILES (id = index + 1), and a file that is
 * scanned (as a file Uri handed to the camera is) gets the content Uri of its index.
 */
public class MediaStoreProvider extends ContentProvider {
    public static final List<File> FILES = new ArrayList<File>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        FILES.add(new File(arg));
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + FILES.size()));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(projection);
        if (!uri.getPath().contains("images")) {
            return c;
        }
        for (int i = 0; i < FILES.size(); i++) {
            File f = FILES.get(i);
            if (uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals(String.valueOf(i + 1))) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int j = 0; j < projection.length; j++) {
                String col = projection[j];
                row[j] = col.equals(MediaStore.MediaColumns._ID) ? (Object) (i + 1L)
                        : col.equals(MediaStore.MediaColumns.DATA) ? f.getAbsolutePath()
                        : col.equals(MediaStore.MediaColumns.MIME_TYPE) ? "image/jpeg"
                        : col.equals(MediaStore.MediaColumns.SIZE) ? (Object) f.length()
                        : col.startsWith("date") || col.equals(MediaStore.Images.ImageColumns.WIDTH)
                                || col.equals(MediaStore.Images.ImageColumns.HEIGHT) ? (Object) (f.lastModified() / 1000)
                        : f.getName();
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
