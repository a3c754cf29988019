/*
 * Copies a bundled asset, either a single file or a whole directory tree, to a filesystem path,
 * and reads a text asset into a string. copyAsset first tries to open the path as a file. If
 * opening fails, it lists the path as an asset directory and recurses into each child. Every
 * failure is reported as false or null rather than thrown.
 */
package com.syvaria.lam.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LamAssetUtil {

    private static final int BUFF_SIZE = 1024 * 1024;
    
    public static boolean copyAsset(Context ctx, String assetPath, String targetPath) {
        try {
            AssetManager am = ctx.getAssets();
            // Strips one trailing slash, because the open and list calls below take the path
            // without it. For example, "web/" becomes "web".
            String trimedAssetPath = doTrimLastSepCharOfPath(assetPath);
            // Creates the target's parent directories first, so the FileOutputStream below can
            // create the file.
            LamFileUtil.mkdirsParent(targetPath);
            boolean opened = false;
            try {
                InputStream is = am.open(trimedAssetPath);
                // Recorded right after a successful open so that the catch below can tell "this is
                // not a file" apart from a read or write error partway through a copy.
                opened = true;
                try {
                    OutputStream os = new FileOutputStream(targetPath);
                    try {
                        byte[] buffer = new byte[BUFF_SIZE];
                        for (int readLen = 0; (readLen = is.read(buffer)) != -1; ) {
                            os.write(buffer, 0, readLen);
                        }
                    }
                    finally {
                        os.close();
                    }
                }
                finally {
                    is.close();
                }
            }
            catch (IOException ex) {
              // Errors that happen after the asset opened are rethrown to the outer catch, which
              // turns them into false, instead of retrying the path as a directory.
              if (opened) {
                  throw ex;
              }
              // 不是文件、按目录处理
              String[] fileList = null;
              try {
                  fileList = am.list(trimedAssetPath);
              }
              catch (IOException ex2) {
                  return false;
              }
              
              // A path whose listing is empty still produces an empty target directory and returns
              // true.
              LamFileUtil.mkdirs(targetPath);
              for (String fileName : fileList) {
                  String curAssetPath = LamFileUtil.catPath(trimedAssetPath, fileName);
                  String curTargetPath = LamFileUtil.catPath(targetPath, fileName);
                  // Recurses depth-first and stops at the first child that fails, so a partial
                  // copy can remain on disk.
                  boolean ok = copyAsset(ctx, curAssetPath, curTargetPath);
                  if (!ok) {
                      return false;
                  }
              }
            }
            
            return true;
        }
        catch (Exception t) {
            t.printStackTrace();
            return false;
        }
    }
    private static String doTrimLastSepCharOfPath(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
    
    public static String readTextAssetFile(Context ctx, String assetPath) {
        try {
            AssetManager am = ctx.getAssets();
            try (InputStream istream = am.open(assetPath)) {
                // Sizes the buffer from available() and reads once. The text is decoded with the
                // platform default charset.
                int fileSize = istream.available(); 
                byte[] buf = new byte[fileSize];
                int readed = istream.read(buf);
                String r = new String(buf, 0, readed);
                return r;
            }
        }
        catch (Exception t) {
            t.printStackTrace();
            return null;
        }
    }

}
