/*
 * Loads a pack's manifest file. It reads the file as JSON, builds the pack metadata from
 * pack_meta, and accepts that metadata only when its pack name equals the one the caller expects.
 * It then builds each app entry tagged with that pack name. A read or parse error, a mismatched
 * name or one bad app entry all give null, never a partial manifest.
 */
package com.syvaria.lam.model;

import com.syvaria.lam.util.LamFileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LamPackManif {

    public LamPackMeta packMeta;
    public List<LamAppMeta> appMetaList;

    public static LamPackManif loadFromFile(String manifFilePath, LamPackName expectingPackName) {
        try {
            LamPackManif retPackManif = new LamPackManif();
            String fileText = LamFileUtil.readTextFile(manifFilePath);
            JSONObject rootObj = new JSONObject(fileText);
            retPackManif.packMeta = LamPackMeta.createByJson(rootObj.getJSONObject("pack_meta"));
            if (retPackManif.packMeta == null ||
                !expectingPackName.equals(retPackManif.packMeta.packName)
                ) {
                return null;
            }
            retPackManif.appMetaList = new ArrayList<LamAppMeta>();
            // A manifest without app_meta_list is still valid and yields an empty list.
            JSONArray arrayObj = rootObj.optJSONArray("app_meta_list"); // maybe null
            int arrayLen = arrayObj != null ? arrayObj.length() : 0;
            for (int i = 0; i < arrayLen; ++i) {
                LamAppMeta tmpAppMeta = LamAppMeta.createByJson(arrayObj.getJSONObject(i), retPackManif.packMeta.packName);
                if (tmpAppMeta == null) { return null; }
                retPackManif.appMetaList.add(tmpAppMeta);
            }
            return retPackManif;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
