/*
 * Checks a remote endpoint for a newer build of the running app and downloads its APK to external
 * storage. update() first gates on network type and the Wi-Fi-only setting, then fetches JSON;
 * checkVersionValid() picks the outcome and parseToUpdateVersion() turns the "app" object into an
 * UpdateVersion for the listener. download() fetches the file with the same AsyncHttpClient,
 * copies it to a path built from the version name and reports the result. getDownloadFile() looks
 * up that same path later, so a finished download can be found again.
 */
package com.syvaria.common.updater;

import android.content.Context;

import com.syvaria.common.util.FileUtil;
import com.syvaria.common.util.Storage;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FcocUpdateEngine extends BaseUpdateEngine
{
    private static String URL = "http://conf.updates.example/family/app/";
    private AsyncHttpClient mHttpClient;
    private NetworkCenter mNetworkCenter;

    public FcocUpdateEngine(Context context, AppUpdateConfig config)
    {
        super(context, config);
        mNetworkCenter = NetworkCenter.getInstance(context);
        mHttpClient = new AsyncHttpClient();
    }

    @Override
    public boolean isNewVersion(UpdateVersion version)
    {
        // Compares the installed version name against the candidate; the result is true only when
        // compareVersion reports GT, so every other result means not new.
        String localVer = AppUpdaterUtil.getVersionName(mContext);
        AppUpdaterUtil.CompareResult cr = AppUpdaterUtil.compareVersion(localVer,
                version.versionName);
        if (cr == AppUpdaterUtil.CompareResult.GT)
            return true;
        return false;
    }

    @Override
    public void update(boolean forceCheck, final IAppUpdateListener listener)
    {
        // Both network checks run before any request, so with no connection, or a non-Wi-Fi link
        // under the Wi-Fi-only setting, the listener is told at once and nothing is sent.
        NetType nettype = mNetworkCenter.getNetType();
        if (nettype == NetType.NONE)
        {
            // listener is used here and in the callbacks without a null check, unlike in
            // download(), so callers must pass one.
            listener.onUpdateChanged(IAppUpdateListener.UPDATE_STATUS_NETWORK_ERROR,
                    null);
            return;
        }

        boolean onlyWifi = mConfig.isUpdateOnlyWifi();
        if (onlyWifi && nettype != NetType.WIFI)
        {
            listener.onUpdateChanged(IAppUpdateListener.UPDATE_STATUS_NOT_WIFI,
                    null);
            return;
        }
        // The request address is the base URL followed directly by the package name, with no
        // separator added here.
        String url = URL + mContext.getPackageName();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        mHttpClient.get(url, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  org.json.JSONObject response)
            {
                boolean check = checkVersionValid(response);
                // Any response that fails the check, including one without an "app" object or with
                // an unreadable version, is reported as UPDATE_STATUS_NEWEST, not as an error.
                if (!check)
                {
                    listener.onUpdateChanged(IAppUpdateListener.UPDATE_STATUS_NEWEST,
                            null);
                    return;
                }
                // The check above already read "app" as an object, so this lookup is non-null; uv
                // can still be null when "downloadUrl" is missing, and it is passed on as is.
                JSONObject jsonObject = response.optJSONObject("app");
                UpdateVersion uv = parseToUpdateVersion(jsonObject);
                listener.onUpdateChanged(IAppUpdateListener.UPDATE_STATUS_NEW_VERSION,
                        uv);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable)
            {
                // Both failure overloads report UPDATE_STATUS_UNKNOWN with no version.
                listener.onUpdateChanged(IAppUpdateListener.UPDATE_STATUS_UNKNOWN,
                        null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse)
            {
                listener.onUpdateChanged(IAppUpdateListener.UPDATE_STATUS_UNKNOWN,
                        null);
            }
        });

    }

    @Override
    public void download(final UpdateVersion version,
                         final IAppDownloadListener listener)
    {
        mHttpClient.get(version.downloadUrl,
                new FileAsyncHttpResponseHandler(mContext)
                {
                    @Override
                    public void onStart()
                    {
                        if (listener != null)
                        {
                            listener.onDownloadStarted();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          File file)
                    {
                        // The APK directory is handed to FileUtil.delete first; only then is the
                        // handler's downloaded file copied to the versioned path.
                        FileUtil.delete(getApkDir(), null);
                        String fileName = getApkFileByVersion(version);
                        try
                        {
                            boolean copyRet = FileUtil.copyFile(file.getAbsolutePath()
                                    , fileName, true);
                            if (!copyRet)
                            {
                                FileUtil.delete(file.getAbsolutePath(), null);
                                FileUtil.delete(fileName, null);
                            }
                        }
                        catch (Error e)
                        {
                            // Only Error throwables such as OutOfMemoryError reach this handler,
                            // which runs the same cleanup as a false copy result.
                            FileUtil.delete(file.getAbsolutePath(), null);
                            FileUtil.delete(fileName, null);
                        }
                        // The status reported depends only on whether the target file exists after
                        // these steps, not on copyRet.
                        File f = new File(fileName);
                        if (listener != null)
                        {
                            if (f.exists())
                            {
                                listener.onDownloadCompleted(IAppDownloadListener.DOWNLOAD_STATUS_SUCCEED,
                                        fileName);
                            }
                            else
                            {
                                listener.onDownloadCompleted(IAppDownloadListener.DOWNLOAD_STATUS_FAILED,
                                        null);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, File file)
                    {
                        if (listener != null)
                        {
                            listener.onDownloadCompleted(IAppDownloadListener.DOWNLOAD_STATUS_FAILED,
                                    null);
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize)
                    {
                        super.onProgress(bytesWritten, totalSize);
                        // The totalSize guard skips progress when the length is unknown or zero,
                        // which also avoids dividing by zero; 512 of 2048 bytes gives
                        // Math.round(25.0) = 25.
                        if (listener != null && totalSize > 0)
                        {
                            listener.onDownloadProgress(Math.round((float) bytesWritten
                                    * 1f / (float) totalSize * 100.f));
                        }
                    }
                });
    }

    @Override
    public String getDownloadFile(UpdateVersion version)
    {
        String fileName = getApkFileByVersion(version);
        File f = new File(fileName);
        // Returns the versioned APK path only when a file already exists there, otherwise null.
        if (!f.exists())
        {
            return null;
        }
        return fileName;
    }

    private String getApkFileByVersion(UpdateVersion version)
    {
        // getName() keeps only the last path segment of the version name, so "1.2.0" becomes
        // <storage>/upgrade_app/1.2.0.apk and "beta/2.0" becomes .../2.0.apk.
        String name = getApkDir()
                + new File(version.versionName).getName()
                + ".apk";
        return name;
    }

    private String getApkDir()
    {
        String sdpath = Storage.getExternalStoragePath(mContext);
        return sdpath + "/upgrade_app/";
    }


    private boolean checkVersionValid(JSONObject jo)
    {

        try
        {
            // True only when "app" is an object holding a string "version" that compareVersion
            // ranks GT against the installed name; a missing key returns false, and a non-object
            // "app" or missing "version" throws JSONException, which also gives false.
            if (!jo.has("app"))
            {
                return false;
            }
            JSONObject appObj = jo.getJSONObject("app");
            String newVersion = appObj.getString("version");
            AppUpdaterUtil.CompareResult cr = AppUpdaterUtil.compareVersion(AppUpdaterUtil.getVersionName(mContext),
                    newVersion);

            if (cr == AppUpdaterUtil.CompareResult.GT)
            {
                return true;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
        return false;
    }


    private UpdateVersion parseToUpdateVersion(JSONObject jo)
    {
        try
        {
            UpdateVersion version = new UpdateVersion();
            // A missing "version" or "downloadUrl" makes the method return null; "updateDate" and
            // "updateLog" fall back to empty strings, and minVersion stays null.
            version.versionName = jo.getString("version");
            version.downloadUrl = jo.getString("downloadUrl");
            version.updateDate = jo.optString("updateDate");
            version.updateLog = jo.optString("updateLog");
            return version;
        }
        catch (Exception e)
        {
            return null;
        }
    }


}
