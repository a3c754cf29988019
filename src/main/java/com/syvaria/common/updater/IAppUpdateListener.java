/*
 * Receives an update check's outcome as a status code; FcocUpdateEngine passes a version only with
 * UPDATE_STATUS_NEW_VERSION and null otherwise.
 */
package com.syvaria.common.updater;

public interface IAppUpdateListener
{
    public static int UPDATE_STATUS_NEW_VERSION = 0;
    public static int UPDATE_STATUS_NEWEST = 1;
    public static int UPDATE_STATUS_UNKNOWN = -1;
    public static int UPDATE_STATUS_NOT_WIFI = 2;
    public static int UPDATE_STATUS_NETWORK_ERROR = 3;
    public static int UPDATE_STATUS_DOWNLOADING = 4;

    public void onUpdateChanged(int state, UpdateVersion version);
}
