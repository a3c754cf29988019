package com.syvaria.weather.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

  /**
   * Returns the file's UTF-8 text, or null when the file does not exist.
   */
  public static String readTextFile(File file) throws IOException {
    if (!file.exists()) {
      return null;
    }
    InputStream in = new FileInputStream(file);
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int count;
      while ((count = in.read(buffer)) != -1) {
        out.write(buffer, 0, count);
      }
      return out.toString("UTF-8");
    } finally {
      in.close();
    }
  }

  /**
   * Writes text as UTF-8, creating the parent directories.
   */
  public static void writeTextFile(File file, String text) throws IOException {
    File dir = file.getParentFile();
    if (dir != null && !dir.exists()) {
      dir.mkdirs();
    }
    FileOutputStream out = new FileOutputStream(file);
    try {
      out.write(text.getBytes("UTF-8"));
    } finally {
      out.close();
    }
  }
}
