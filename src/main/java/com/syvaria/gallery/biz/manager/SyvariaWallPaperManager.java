/*
 * Lists the bundled wallpaper files in a fixed system directory as ImageData entries, built once
 * when the singleton is first requested. getWallPaperList exposes them only on devices whose
 * manufacturer matches the flag. isWallPaperImage checks a path against the loaded list whatever
 * the flag says.
 */
package com.syvaria.gallery.biz.manager;

import android.os.Build;

import com.syvaria.gallery.biz.BuildInfo;
import com.syvaria.gallery.biz.vo.ImageData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SyvariaWallPaperManager {

    public static final String WALLPAPER_PATH = "/system/etc/syvaria/wallpaper/";
    // 只有特定厂商的设备会打开此功能
    public static final boolean ENABLE_DEFAULT_WALLPAPER = Build.MANUFACTURER
            .equalsIgnoreCase("syvaria") ? true : false;
    private static final Object _instanceLocker = new Object();
    private static volatile SyvariaWallPaperManager _instance = null;

    public static SyvariaWallPaperManager getInstance() {
        if (null == _instance) {
            synchronized (_instanceLocker) {
                if (null == _instance) {
                    _instance = new SyvariaWallPaperManager();
                }
            }
        }
        return _instance;
    }

    private Object mLocker = new Object();
    private List<ImageData> mWallPaperList;

    private SyvariaWallPaperManager() {
        load();
    }

    public List<ImageData> getWallPaperList() {
        // Returns null, not an empty list, when the manufacturer flag is off.
        if (!ENABLE_DEFAULT_WALLPAPER) {
            return null;
        }
        return mWallPaperList;
    }

    private void load() {
        synchronized (mLocker) {
            try {
                // The list is created before any check, so a missing or unlistable directory
                // yields an empty list rather than null.
                mWallPaperList = new ArrayList<ImageData>();
                File file = new File(WALLPAPER_PATH);
                if (!file.exists()) {
                    return;
                }
                // listFiles returns null when the path is not a readable directory.
                File[] files = file.listFiles();
                if (null == files) {
                    return;
                }
                for (File wallPaper : files) {
                    ImageData wallPaperImageData = new ImageData();
                    wallPaperImageData.setData(wallPaper.getAbsolutePath());
                    wallPaperImageData.setTitle("WallPaper");
                    // Every entry gets id 0 and the same title, so only the absolute path tells
                    // them apart.
                    wallPaperImageData.setId(0);
                    mWallPaperList.add(wallPaperImageData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isWallPaperImage(String path) {
        if (mWallPaperList == null) {
            return false;
        }
        for (ImageData wallPaper : mWallPaperList) {
            // Matches only by exact equality of the absolute path string.
            if (wallPaper.getData().equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires the manufacturer flag and a version type other than HOME_BUILD_IN.
     */
    public static boolean showDefaultWallpaper() {
        return ENABLE_DEFAULT_WALLPAPER && BuildInfo.getVersionType() != BuildInfo.VersionType.HOME_BUILD_IN;
    }
}
