/*
 * Plain mutable holder of a source activity, image URI, save path and save settings, numbers
 * defaulting to zero.
 */
package com.syvaria.contact.ui.camera;

import android.app.Activity;

public class CameraImageInfo
{
    public Activity srcActivity; 
    public String imgUri;
    public int savedImageType = 0;
    public int savedImageMaxWidth = 0;
    public int savedImageMaxHeight = 0;
    public int savedImageQuality = 0;
    
    public String imgSavePath;
}
