package com.syvaria.family.model;

import android.app.Activity;
import android.content.Context;

/**
 * A picture to be cut or made smaller, and how to store the result: type 1 JPEG or 2 PNG, the
 * quality (0..100) and the largest size.
 */
public class ImageRequest {
    public Context context;
    public Activity activity;
    public String path;
    public String imagePath;
    public int mode;
    public int type = 1;
    public int quality = 100;
    public int width;
    public int height;
    public int maxWidth;
    public int maxHeight;
}
