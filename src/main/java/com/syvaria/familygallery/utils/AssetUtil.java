/*
 * Opens files bundled in the app's assets and reads them whole into a string. readAssetToString
 * returns null for a null context, an empty name, a missing asset or any failure while reading.
 */
package com.syvaria.familygallery.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syvaria.library.tools.IoUtil;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil{

	public static String readAssetToString(Context context, String strAsset) {
		if (context == null || TextUtils.isEmpty(strAsset)) {
			return null;
		}

		String strRet = null;
		// The do-while(false) lets a missing asset break straight to the null return.
		do {
			InputStream inputStream = null;

			inputStream = getAssetInputStream(context, strAsset);
			if (inputStream == null) {
				break;
			}

			try {
				byte[] data = IoUtil.readData(inputStream);
				// Bytes are decoded with the platform default charset.
				strRet = data == null ? null : new String(data);
			} catch (Exception e) {
				strRet = null;
			} catch (Error e) {
				strRet = null;
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} while (false);

		return strRet;
	}

	public static InputStream getAssetInputStream(Context context, String strAsset) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(strAsset);
		} catch (IOException e) {
		}

		return inputStream;
	}

}
