/*
 * Serializable description of one place: name, address, distance, a coordinate pair, an identifier
 * and the provider that supplied it.
 */
package com.miui.voicerecognizer.common.model;

import java.io.Serializable;

public class PoiObject implements Serializable {
    public String mName;
    public String mAddress;
    public float mDistance;
    public double mLgt;
    public double mLat;
    public String mId;
    public PoiRecognitionResult.PoiProvider mProvider;
}
