/*
 * Builds pack metadata from the pack_meta object of a manifest, where organization, artifact and
 * version are required and the other fields are optional. The factory is protected, and
 * LamPackManif.loadFromFile uses it within this package.
 */
package com.syvaria.lam.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LamPackMeta {

    public LamPackName packName;
    public String packVer;
    public String minValidVer;
    public boolean forDebug;
    public String  packObjectClassName;
    public List<LamPackNV> depList;

    protected static LamPackMeta createByJson(JSONObject fromJsonObj) {
        try {
            LamPackMeta retPackMeta = new LamPackMeta();
            retPackMeta.packName = LamPackName.create(fromJsonObj.getString("organization"), fromJsonObj.getString("artifact"));
            retPackMeta.packVer = fromJsonObj.getString("version");
            retPackMeta.minValidVer = fromJsonObj.optString("min_valid_version");
            retPackMeta.forDebug = fromJsonObj.optBoolean("test");
            retPackMeta.packObjectClassName = fromJsonObj.optString("pack_object_class_name");
            retPackMeta.depList = new ArrayList<LamPackNV>();
            // Without dep_list the pack declares no dependencies, and depList stays empty rather
            // than null.
            JSONArray arrayObj = fromJsonObj.optJSONArray("dep_list"); // maybe null
            int arrayLen = arrayObj != null ? arrayObj.length() : 0;
            for (int i = 0; i < arrayLen; ++i) {
                LamPackNV tmpDepPackNV = LamPackNV.createByJson(arrayObj.getJSONObject(i));
                // One dependency that lacks its name or version makes the whole metadata null, so
                // this method never returns a partial dependency list.
                if (tmpDepPackNV == null) { return null; }
                retPackMeta.depList.add(tmpDepPackNV);
            }
            return retPackMeta;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
