package com.syvaria.familygallery.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtil{

	public static String readAssetToString(Context context, String strAsset) {
		if (context == null || TextUtils.isEmpty(strAsset)) {
			return null;
		}

		String strRet = null;
		do {
			InputStream inputStream = null;

			inputStream = getAssetInputStream(context, strAsset);
			if (inputStream == null) {
				break;
			}

			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				strRet = new String(out.toByteArray());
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
