/*
 * Parses one element of the pack list JSON into a LamPackEntry and keeps the source object, so
 * dumpAsText writes the entry back exactly as it was read. LamGplInfo.createByText builds its pack
 * lists from these entries and gives up on the whole file when any entry comes back null.
 */
package com.syvaria.lam.model;

import org.json.JSONObject;

public class LamPackEntry {

    public LamPackName packName;
    public String packVer;
    public String downloadRelPath;
    public String cats;
    public String minValidVer;
    public boolean forDebug;
    private JSONObject rawJson;

    public static LamPackEntry createByJson(JSONObject fromJsonObj) {
        try {
            LamPackEntry retPackEntry = new LamPackEntry();
            retPackEntry.rawJson = fromJsonObj;
            // organization, artifact and version are required, because getString throws on a
            // missing key and the catch turns that into null; the other fields are read with opt
            // calls and default to empty text or false.
            retPackEntry.packName =
                LamPackName.create(fromJsonObj.getString("organization"), fromJsonObj.getString("artifact"));
            retPackEntry.packVer = fromJsonObj.getString("version");
            retPackEntry.minValidVer = fromJsonObj.optString("min_valid_version");
            retPackEntry.forDebug = fromJsonObj.optBoolean("test");
            retPackEntry.downloadRelPath = fromJsonObj.optString("relative_path");
            retPackEntry.cats = fromJsonObj.optString("classifier");
            return retPackEntry;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static LamPackEntry createByText(String jsonText) {
        try {
            return createByJson(new JSONObject(jsonText));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String dumpAsText(LamPackEntry fromPackEntry) {
        try {
            return fromPackEntry.rawJson.toString(LamConst.JSON_INDENT_SPACES);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
