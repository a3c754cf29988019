package com.syvaria.family.util;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;

public final class UriUtils {
    /**
     * A content or file uri, or a plain path; null when it cannot be opened.
     */
    public static InputStream openInputStream(Context context, Uri uri) {
        try {
            if (uri.getScheme() == null) {
                return new FileInputStream(uri.getPath());
            }
            return context.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            return null;
        }
    }
}
