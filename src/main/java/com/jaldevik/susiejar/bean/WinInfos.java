package com.jaldevik.susiejar.bean;

/**
 * The size of an Activity's screen in pixels.
 */
public class WinInfos {
    private final int width;
    private final int height;

    public WinInfos(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
