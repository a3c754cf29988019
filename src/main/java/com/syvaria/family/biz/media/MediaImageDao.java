package com.syvaria.family.biz.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.provider.MediaStore;

/**
 * The pictures of the phone's media store.
 */
public class MediaImageDao {
    private final ContentResolver resolver;

    public MediaImageDao(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * The id that ends a media uri such as content://media/external/images/media/12.
     */
    public static String getIdFromUri(String uri) {
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    public int delete(long id) {
        return resolver.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), null, null);
    }
}
