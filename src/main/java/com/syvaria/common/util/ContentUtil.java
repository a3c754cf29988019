/*
 * Opens a content URI through the context's resolver and returns null instead of throwing when
 * FileNotFoundException is raised. The caller owns any stream returned and must close it.
 */
package com.syvaria.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ContentUtil {
	public static InputStream getStream(Context context, Uri uri) {
		ContentResolver cr = context.getContentResolver();
		InputStream inputStream = null;
		try {
			inputStream = cr.openInputStream(uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return inputStream;
	}
}
