/*
 * Plain serializable record of a feature's identifier, display name and address.
 */
package com.miui.voicerecognizer.common.model;

import java.io.Serializable;

public class NewFeature implements Serializable {
    public String mId;
    public String mName;
    public String mUrl;
}
