/*
 * Identifies a pack by organization and artifact. equals and hashCode use both fields, which lets
 * LamGplInfo key its packMap by name and LamPackManif compare a manifest against the expected
 * name.
 */
package com.syvaria.lam.model;

import com.syvaria.library.tools.LangUtil;

public class LamPackName {

    public String organization;
    public String artifact;

    @Override public boolean equals(Object rhs) {
        if (!(rhs instanceof LamPackName)) { return false; }
        LamPackName castedRhs = (LamPackName) rhs;
        return LangUtil.equalsObject(this.organization, castedRhs.organization) &&
            LangUtil.equalsObject(this.artifact, castedRhs.artifact);
    }

    @Override public int hashCode() {
        return LangUtil.hashMultiObjects(organization, artifact);
    }

    @Override public String toString() {
        // For organization org and artifact lib this gives (pack:org/lib), as shown in logs and
        // messages.
        return "(pack:" + organization + "/" + artifact + ")";
    }

    public static LamPackName create(String organization, String artifact) {
        LamPackName retPackName = new LamPackName();
        retPackName.organization = organization;
        retPackName.artifact = artifact;
        return retPackName;
    }
}
