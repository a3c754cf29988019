/*
 * Pairs a pack name with a version, as in the dependency entries of LamPackMeta. Equality and
 * hashing take both fields, so the same pack at two different versions gives two distinct map keys
 * or set members.
 */
package com.syvaria.lam.model;

import com.syvaria.library.tools.LangUtil;

import org.json.JSONObject;

public class LamPackNV {

    public LamPackName packName;
    public String packVer;

    @Override public boolean equals(Object rhs) {
        if (!(rhs instanceof LamPackNV)) { return false; }
        LamPackNV castedRhs = (LamPackNV) rhs;
        return LangUtil.equalsObject(this.packName, castedRhs.packName) &&
            LangUtil.equalsObject(this.packVer, castedRhs.packVer);
    }

    @Override public int hashCode() {
        return LangUtil.hashMultiObjects(packName, packVer);
    }

    public static LamPackNV create(LamPackName packName, String packVer) {
        LamPackNV retPackNV = new LamPackNV();
        retPackNV.packName = packName;
        retPackNV.packVer = packVer;
        return retPackNV;
    }

    public static LamPackNV createByJson(JSONObject fromJsonObj) {
        try {
            LamPackNV retPackNV = new LamPackNV();
            retPackNV.packName =
                LamPackName.create(fromJsonObj.getString("organization"), fromJsonObj.getString("artifact"));
            // Unlike a pack entry, a dependency has no optional fields: all three keys must be
            // present or the result is null.
            retPackNV.packVer = fromJsonObj.getString("version");
            return retPackNV;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
