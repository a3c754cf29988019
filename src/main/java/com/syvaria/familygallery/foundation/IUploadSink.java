/*
 * Callback for an image upload: onProgress reports offset against total, onCompleted ends it with
 * ERROR_OK or an error code.
 */
package com.syvaria.familygallery.foundation;

public interface IUploadSink {

	public static final int ERROR_UNKNOWN = 0x9999;

	public static final int ERROR_OK = 0;

	public static final int ERROR_ILLEGAL_IMAGE = 1;

	public static final int ERROR_SAVE_FAILED = 2;
	
	public void onCompleted(int errorCode);

	public void onProgress(int offset, int total);

}
