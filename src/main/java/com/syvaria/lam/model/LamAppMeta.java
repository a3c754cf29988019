/*
 * Parsed metadata for one app inside a pack. createByJson builds it from an app's JSON entry and
 * picks the label, icon and main page for the current locale and screen density. dumpAsDesc turns
 * it back into a smaller JSON description.
 */
package com.syvaria.lam.model;

import com.syvaria.lam.comp.LamEnv;

import java.util.Locale;

import org.json.JSONObject;

public class LamAppMeta {
    public LamAppName appName;
    public String appVer;
    public String appLabel;
    public String iconFilePath;
    public String mainPageFilePath;
    public String minValidVer;
    public int readyDelay;
    public String needHostVersion;
    public LamPackName belongPackName;

    /**
     * On any exception the method returns null rather than a half-filled object. This includes a
     * missing "name" or "version" key, which makes getString throw, and a null belongPackName.
     */
    public static LamAppMeta createByJson(JSONObject jsonObj, LamPackName belongPackName) {
        LamAppMeta ret = null;
        try {
            ret = new LamAppMeta();
            // The organization comes from the owning pack, not from the JSON, so every app shares
            // its pack's organization.
            ret.appName = LamAppName.create(belongPackName.organization, jsonObj.getString("name"));
            ret.appVer = jsonObj.getString("version");
            // optString gives an empty string when the key is absent, so absent and empty are not
            // told apart.
            ret.minValidVer = jsonObj.optString("min_valid_version");
            ret.appLabel = LamTool.jsonOptByLang(jsonObj, "label", Locale.getDefault()).toString();
            ret.iconFilePath = LamTool.jsonOptByDpi(jsonObj, "icon", LamEnv.appContext.getResources().getDisplayMetrics()).toString();
            ret.mainPageFilePath = LamTool.jsonOptByLang(jsonObj, "main_page", Locale.getDefault()).toString();
            // An absent ready_delay becomes 0.
            ret.readyDelay = jsonObj.optInt("ready_delay");
            ret.needHostVersion = jsonObj.optString("need_host_version");
            ret.belongPackName = belongPackName;
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Only organization, name, version, label, icon and main_page are written. minValidVer,
     * readyDelay and needHostVersion are left out. A null inAppMeta throws inside the try, so the
     * method returns null.
     */
    public static JSONObject dumpAsDesc(LamAppMeta inAppMeta) {
        JSONObject ret = null;
        try {
            ret = new JSONObject();
            ret.put("organization", inAppMeta.appName.organization);
            ret.put("name", inAppMeta.appName.name);
            ret.put("version", inAppMeta.appVer);
            ret.put("label", inAppMeta.appLabel);
            ret.put("icon", inAppMeta.iconFilePath);
            ret.put("main_page", inAppMeta.mainPageFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

}
