/*
 * Builds the directories where the camera keeps temporary images, rooted in the app's private
 * files directory because hasExternalStorage returns false.
 */
package com.syvaria.contact.ui.camera;

import android.os.Environment;

import com.syvaria.common.AppEnv;

public class CameraStorage
{
    private static final String TMP_PATH = "/.jjcontact/tmp/";
    private static final String SUB_IMAGE_PATH = "sub/";
    
  // external storage is never used; files go to the app's private directory
  public static boolean hasExternalStorage()
  {
      return false;
  }

  private static String getExternalStoragePath()
  {
      if (hasExternalStorage())
      {
          return Environment.getExternalStorageDirectory().getPath().toString();
      }
      return AppEnv.context.getFilesDir().getAbsolutePath();
  }

  /**
   * The result is the root plus /.jjcontact/tmp/, ending in a slash so file names can be appended;
   * getSubImagePath adds sub/.
   */
  public static String getTempPath()
  {
      return getExternalStoragePath() + TMP_PATH;
  }

  public static String getSubImagePath()
  {
      return getTempPath() + SUB_IMAGE_PATH;
  }
}
