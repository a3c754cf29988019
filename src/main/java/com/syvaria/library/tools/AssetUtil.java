/*
 * Reads files bundled in the app's assets through the Context's AssetManager, returning null
 * instead of throwing when the file is missing or cannot be read.
 */
package com.syvaria.library.tools;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {
	/**
	 * 从assets读取文本
	 * @param context
	 * @param path
	 * @return
	 */
	public static String readAssetToString(Context context, String path) {
		if (context == null || TextUtils.isEmpty(path)) {
			return null;
		}
		
		InputStream stream = getAssetInputStream(context, path);
		if (stream == null) {
			return null;
		}
		
		try {
			byte[] data = IoUtil.readData(stream);
			// Bytes are decoded with the platform default charset, and the stream is closed in
			// finally on every path.
			return data == null ? null : new String(data);
		} catch (Exception e) {
			return null;
		} catch (Error e) {
			return null;
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 从assets读取InputStream, 可用于BitmapFactory.decodeStream
	 * @param context
	 * @param path
	 * @return
	 */
	public static InputStream getAssetInputStream(Context context, String path) {
		// The caller owns the returned stream and must close it.
		try {
			return context.getAssets().open(path);
		}catch (IOException e) {
			return null;
		}
	}
}
