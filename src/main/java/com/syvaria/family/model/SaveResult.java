package com.syvaria.family.model;

/**
 * The outcome of storing a picture: OK when it was written to path, else why not.
 */
public class SaveResult {
    public static final int OK = 1;
    public static final int FAILED = 2;
    public static final int SDCARD_DISABLED = 3;
    public static final int SPACE_LACK = 4;

    public int code;
    public String path;

    public SaveResult(int code, String path) {
        this.code = code;
        this.path = path;
    }
}
