/*
 * Single-method listener that is handed the Uri whose content changed.
 */
package com.syvaria.message.model;

import android.net.Uri;

public interface MessageCallback {
    public void onChanged(Uri uri);
}
