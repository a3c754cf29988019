/*
 * Holds the global flag for the number data format and opens files from the app's assets under
 * "locale/".
 */
package com.syvaria.common.foundation.numinfo.provider;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class MyFileReader {

	public static String dir = "C:/data/xyz/workspace/maven.1341829884343/trunk/allnuminfo/";
	public static boolean write = false;
	/**
	 * true makes MobileProvider read serialised .bin.d files; false makes it parse .bin text.
	 */
	public static boolean compacted = true;
	
	public static enum Platform {
		Andoird, Plain
	}

	
	/**
	 * open throws IOException when the asset does not exist.
	 */
	public static InputStream getInputStream(Context context, String fileName) throws IOException {
		return context.getAssets().open("locale/"+fileName);
	}

}
