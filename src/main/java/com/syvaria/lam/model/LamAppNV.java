/*
 * Pairs an app name with a version string so that a specific version of an app can be compared and
 * hashed as a single value.
 */
package com.syvaria.lam.model;

import com.syvaria.library.tools.LangUtil;

public class LamAppNV {
    public LamAppName appName;
    public String appVer;

    /**
     * Two instances are equal only when both the app name and the version match. hashCode combines
     * the same two fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LamAppNV)) return false;
        LamAppNV o = (LamAppNV) obj;
        return LangUtil.equalsObject(this.appName, o.appName) && LangUtil.equalsObject(this.appVer, o.appVer);
    }

    @Override
    public int hashCode() {
        return LangUtil.hashMultiObjects(appName, appVer);
    }

    public static LamAppNV create(LamAppName inAppName, String inAppVer) {
        LamAppNV ret = new LamAppNV();
        ret.appName = inAppName;
        ret.appVer = inAppVer;
        return ret;
    }
}
