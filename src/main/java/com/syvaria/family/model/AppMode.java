package com.syvaria.family.model;

public enum AppMode {
    UNKNOWN, FAMILY_MODE, LELIAO_MODE, BIG_DESKTOP_MODE
}
