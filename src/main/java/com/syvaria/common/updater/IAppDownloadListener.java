/*
 * Callbacks for an APK download: start, whole-number percent progress, and a final status with the
 * saved path or null.
 */
package com.syvaria.common.updater;

public interface IAppDownloadListener {

    public static int DOWNLOAD_STATUS_SUCCEED = 0;
    public static int DOWNLOAD_STATUS_FAILED = -1;

    public void onDownloadStarted();

    public void onDownloadProgress(int percent);

    public void onDownloadCompleted(int state, String filePath);
}
