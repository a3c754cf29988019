/*
 * Holds one store app's metadata and converts it to and from a flat JSON object. A record counts
 * as a summary when it has no download URL. Version, min SDK, description, download URL and type
 * are read only when the "downloadurl" key is present, and are written only when isSummary is
 * false, so a summary stays a summary after a round trip. The patch flag, the two sizes and the
 * ten free string slots are optional on input, and each is always passed to put on output.
 */
package com.syvaria.store.biz.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class StoreApp {
    public String appName;
    public String appPackage;
    public String appIconUrl;
    public int appVersionCode;

    public boolean isPatch;

    public String appVersion;
    public int appMinSdkVersion;
    public String appDesc;
    public String appDownloadUrl;
    public int appType;

    /**
     * Read from "patchsize" and "srcsize" only when those keys exist, so both stay 0 for input
     * without them.
     */
    public int patchApkSize;
    public int srcApkSize;

    /**
     * Each slot stays null unless its key is present; JSONObject.put with a null value drops the
     * key, so null slots are left out of convertToJson output.
     */
    public String data1;
    public String data2;
    public String data3;
    public String data4;
    public String data5;
    public String data6;
    public String data7;
    public String data8;
    public String data9;
    public String data10;

    /**
     * True for both a null and an empty download URL, for example a full record whose JSON held
     * "downloadurl": "".
     */
    public boolean isSummary() {
        return TextUtils.isEmpty(appDownloadUrl);
    }

    /**
     * The four leading keys are required: if any is missing or not convertible, or the text is not
     * valid JSON, the JSONException is caught and null is returned instead of a partial object.
     */
    public static StoreApp convertToStoreApp(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            StoreApp app = new StoreApp();
            app.appName = jsonObj.getString("name");
            app.appPackage = jsonObj.getString("package");
            app.appIconUrl = jsonObj.getString("iconurl");
            app.appVersionCode = jsonObj.getInt("versioncode");

            // Inside this block optString yields "" and optInt yields 0 for absent keys, so a
            // record with only "downloadurl" still parses.
            if (jsonObj.has("downloadurl")) {
                app.appVersion = jsonObj.optString("version");
                app.appMinSdkVersion = jsonObj.optInt("minsdk");
                app.appDesc = jsonObj.optString("desc");
                String downloadUrl = jsonObj.optString("downloadurl");
                if (!TextUtils.isEmpty(downloadUrl)) {
                    downloadUrl = downloadUrl.trim().replace(" ", "%20").replace("\r", "%20").replace("\n", "%20");
                }
                app.appDownloadUrl = downloadUrl;
                app.appType = jsonObj.optInt("type");
            }

            if (jsonObj.has("ispatch")) {
                // A present but non-boolean value throws here and makes the whole parse return
                // null.
                app.isPatch = jsonObj.getBoolean("ispatch");
            }
            if (jsonObj.has("srcsize")) {
                app.srcApkSize = jsonObj.getInt("srcsize");
            }
            if (jsonObj.has("patchsize")) {
                app.patchApkSize = jsonObj.getInt("patchsize");
            }

            if (jsonObj.has("data1")) {
                app.data1 = jsonObj.getString("data1");
            }

            if (jsonObj.has("data2")) {
                app.data2 = jsonObj.getString("data2");
            }

            if (jsonObj.has("data3")) {
                app.data3 = jsonObj.getString("data3");
            }

            if (jsonObj.has("data4")) {
                app.data4 = jsonObj.getString("data4");
            }

            if (jsonObj.has("data5")) {
                app.data5 = jsonObj.getString("data5");
            }

            if (jsonObj.has("data6")) {
                app.data6 = jsonObj.getString("data6");
            }

            if (jsonObj.has("data7")) {
                app.data7 = jsonObj.getString("data7");
            }

            if (jsonObj.has("data8")) {
                app.data8 = jsonObj.getString("data8");
            }

            if (jsonObj.has("data9")) {
                app.data9 = jsonObj.getString("data9");
            }

            if (jsonObj.has("data10")) {
                app.data10 = jsonObj.getString("data10");
            }
            return app;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null app throws NullPointerException on the first field access; that is caught like any
     * JSON error, and null is returned.
     */
    public static String convertToJson(StoreApp app) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("name", app.appName);
            jsonObj.put("package", app.appPackage);
            jsonObj.put("iconurl", app.appIconUrl);
            jsonObj.put("versioncode", app.appVersionCode);

            // Gating on isSummary mirrors the parser's "downloadurl" check, so output from this
            // method parses back to the same kind of record.
            if (!app.isSummary()) {
                jsonObj.put("version", app.appVersion);
                jsonObj.put("minsdk", app.appMinSdkVersion);
                jsonObj.put("desc", app.appDesc);
                jsonObj.put("downloadurl", app.appDownloadUrl);
                jsonObj.put("type", app.appType);
            }

            // Written for summaries too, so a parsed copy always gets these three keys, with zero
            // or false values when the source fields held them.
            jsonObj.put("ispatch", app.isPatch);
            jsonObj.put("srcsize", app.srcApkSize);
            jsonObj.put("patchsize", app.patchApkSize);

            jsonObj.put("data1", app.data1);
            jsonObj.put("data2", app.data2);
            jsonObj.put("data3", app.data3);
            jsonObj.put("data4", app.data4);
            jsonObj.put("data5", app.data5);
            jsonObj.put("data6", app.data6);
            jsonObj.put("data7", app.data7);
            jsonObj.put("data8", app.data8);
            jsonObj.put("data9", app.data9);
            jsonObj.put("data10", app.data10);

            return jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
