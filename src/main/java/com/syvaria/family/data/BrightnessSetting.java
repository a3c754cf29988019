package com.syvaria.family.data;

/**
 * The screen brightness: automatic or the fixed level (0..255).
 */
public class BrightnessSetting {
    public boolean autoMode;
    public int brightness;
}
