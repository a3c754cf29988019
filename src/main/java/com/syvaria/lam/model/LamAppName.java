/*
 * Identifies an app by organization plus name. Equality, hashing and the printed form all use both
 * fields.
 */
package com.syvaria.lam.model;

import com.syvaria.library.tools.LangUtil;

public class LamAppName {
    public String organization;
    public String name;

    /**
     * Anything that is not a LamAppName compares unequal, including null. Otherwise both
     * organization and name must match.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LamAppName)) return false;
        LamAppName o = (LamAppName) obj;
        return LangUtil.equalsObject(this.organization, o.organization) && LangUtil.equalsObject(this.name, o.name);
    }

    @Override
    public int hashCode() {
        return LangUtil.hashMultiObjects(organization, name);
    }

    /**
     * For example, organization "org" and name "help" print as "(app:org/help)". A null field
     * prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("(app:")
                .append(organization)
                .append("/")
                .append(name)
                .append(")");
        return sb.toString();
    }

    /**
     * No validation is done, so null or empty parts are stored as given.
     */
    public static LamAppName create(String inAppOrg, String inAppName) {
        LamAppName ret = new LamAppName();
        ret.organization = inAppOrg;
        ret.name = inAppName;
        return ret;
    }
}
