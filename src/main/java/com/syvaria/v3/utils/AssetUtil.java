/*
 * Loads a bundled asset either as an open stream or as a whole string decoded with the platform
 * default charset. readAssetToString opens the stream through getAssetInputStream and closes it
 * itself, while callers of getAssetInputStream own the stream they get. Both return null rather
 * than throwing when the asset is missing or cannot be read.
 */
package com.syvaria.v3.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syvaria.library.tools.IoUtil;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

    public static String readAssetToString(Context context, String assetFileName) {
        if (context == null || TextUtils.isEmpty(assetFileName)) {
            return null;
        }
        InputStream is = getAssetInputStream(context, assetFileName);
        if (is == null) {
            return null;
        }
        String ret = null;
        try {
            byte[] data = IoUtil.readData(is);
            ret = data == null ? null : new String(data);
        } catch (Exception e) {
        } catch (Error error) {
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    
    public static InputStream getAssetInputStream(Context context, String assetFileName) {
        try {
            InputStream is = context.getAssets().open(assetFileName);
            return is;
        } catch (IOException e) {
        }
        return null;
    }
}
