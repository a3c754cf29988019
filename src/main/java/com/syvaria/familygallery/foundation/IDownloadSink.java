/*
 * Callback for a photo download: onProgress reports offset against total, and onCompleted ends it
 * with ERROR_OK or one of the error codes.
 */
package com.syvaria.familygallery.foundation;

public interface IDownloadSink {

	public static final int ERROR_UNKNOWN = 0x9999;

	public static final int ERROR_OK = 0;

	public static final int ERROR_OUT_OF_SPACE = 1;

	public static final int ERROR_SDCARD_UNMOUNT = 2;

	public static final int ERROR_INTERNET_CONNECTION_FAILED = 3;

	public static final int ERROR_SERVICE_UNAVAILABLE = 4;

	public static final int ERROR_BAD_REQUEST = 5;
	
	public void onCompleted(int errorCode);

	public void onProgress(int offset, int total);

}
