package com.syvaria.family.model;

public enum RunMode {
    UNKNOWN, NORMAL, TEST
}
