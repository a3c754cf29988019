package com.syvaria.family.model;

/**
 * The outcome of storing a picture: code 0 when it was written to path.
 */
public class SaveResult {
    public static final int OK = 0;
    public static final int FAILED = 1;

    public int code;
    public String path;

    public SaveResult(int code, String path) {
        this.code = code;
        this.path = path;
    }
}
