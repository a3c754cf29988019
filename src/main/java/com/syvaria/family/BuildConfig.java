package com.syvaria.family;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
