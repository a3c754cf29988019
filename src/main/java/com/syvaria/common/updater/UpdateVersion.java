/*
 * Holds one release's version name, date, log, download address and minimum version, and converts
 * it to and from a JSON string; isForce compares the installed version against minVersion.
 */
package com.syvaria.common.updater;

import android.content.Context;

import org.json.JSONObject;

public class UpdateVersion
{
    public String versionName;
    public String updateDate;
    public String updateLog;
    public String downloadUrl;
    public String minVersion;

    public boolean isForce(Context context)
    {
        boolean forceUpdate = false;
        // Null and empty minVersion both give false; otherwise true only when compareVersion ranks
        // the current name GT or EQ.
        if (minVersion != null && minVersion.length() > 0)
        {
            String currVer = AppUpdaterUtil.getVersionName(context);
            AppUpdaterUtil.CompareResult cr = AppUpdaterUtil.compareVersion(currVer,
                    minVersion);
            if (cr == AppUpdaterUtil.CompareResult.GT || cr == AppUpdaterUtil.CompareResult.EQ)
            {
                forceUpdate = true;
            }
        }
        return forceUpdate;
    }

    public static String serialize(UpdateVersion version)
    {
        try
        {
            JSONObject jo = new JSONObject();
            // Keys are the field names, not the server's "version" key; org.json drops a key whose
            // value is null, and a null version returns null.
            jo.put("versionName", version.versionName);
            jo.put("updateDate", version.updateDate);
            jo.put("updateLog", version.updateLog);
            jo.put("downloadUrl", version.downloadUrl);
            jo.put("minVersion", version.minVersion);
            return jo.toString();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static UpdateVersion unserialize(String jsonStr)
    {
        try
        {
            JSONObject jo = new JSONObject(jsonStr);
            UpdateVersion version = new UpdateVersion();
            // optString turns missing keys into empty strings, so null fields saved by serialize
            // come back as ""; malformed or null input returns null.
            version.versionName = jo.optString("versionName");
            version.updateDate = jo.optString("updateDate");
            version.updateLog = jo.optString("updateLog");
            version.downloadUrl = jo.optString("downloadUrl");
            version.minVersion = jo.optString("minVersion");
            return version;
        }
        catch (Exception e)
        {
            return null;
        }

    }
}
