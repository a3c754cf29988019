/*
 * Works out a user's display name and avatar bitmap, and writes avatar files into a local icon
 * cache. A name is taken from the remark name first, then from a phone contact lookup (saved back
 * through UserBiz), then the nickname, then the mobile number. Avatars are read from paths built
 * by getIconPath. When the download-enabled overload misses, PhotoDownloader fetches the icon and
 * the private DownloadHooker scales it and saves it to that same path, while every sink callback
 * is posted to the main thread. Size limits come from the screen width, read once when the
 * singleton is built.
 */
package com.syvaria.familygallery.foundation;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.biz.UserBiz;
import com.syvaria.familygallery.biz.db.model.UserInfo;
import com.syvaria.familygallery.protocol.StatusConsts;
import com.syvaria.familygallery.utils.FileUtil;
import com.syvaria.familygallery.utils.ImageUtil;
import com.syvaria.familygallery.utils.Storage;

import java.util.Calendar;

/**
 * 联系人信息管理器
 */
public class UserManager {

    /**
     * These are multipliers applied to the screen width in the constructor. For example, a
     * 1080-pixel-wide screen gives a full-size limit of 1080 and a thumbnail limit of (int)(1080 *
     * 0.2) = 216.
     */
    private static final float SRC_IMAGE_SCALE = 1f; // 原图缩放比例
    private static final float THUM_IMAGE_SCALE = 0.2f; // 头像缩放比例

    /**
     * volatile is required for the double-checked locking below, so that no thread can see a
     * partly constructed instance.
     */
    private static volatile UserManager _instance;
    private static final Object _instanceLocker = new Object();

    /**
     * 获取单例对象
     */
    public static UserManager getInstance() {
        // The first call builds the instance, and the constructor needs AppEnv.app's context to be
        // available by then.
        if (_instance == null) {
            synchronized (_instanceLocker) {
                if (_instance == null) {
                    _instance = new UserManager();
                }
            }
        }
        return _instance;
    }

    /**
     * These limits are passed to ImageUtil when saving and to PhotoDownloader when requesting.
     * DownloadHooker reads them back through getInstance.
     */
    private int mSrcImageMaxSize;
    private int mThumImageMaxSize;

    private UserManager() {
        DisplayMetrics metrics = AppEnv.app.getContext().getResources().getDisplayMetrics();
        // Only the width at creation time is used, and it stays fixed for the life of the
        // singleton.
        int maxSize = metrics.widthPixels;
        mSrcImageMaxSize = (int) (maxSize * SRC_IMAGE_SCALE);
        mThumImageMaxSize = (int) (maxSize * THUM_IMAGE_SCALE);
    }

    /**
     * Returns null only for a null info. A contact hit has a side effect: it changes info and
     * persists it. If every source is empty, the result is whatever empty value mobile holds.
     */
    public String getDisplayName(UserInfo info) {
        if (info == null) {
            return null;
        }
        String displayName = info.remakeName;
        if (TextUtils.isEmpty(displayName)) {
            // 非当前登录用户时，先从通讯录中查找
            if (null == UserBiz.getInstance().getLoginUser()
                    || info.userId != UserBiz.getInstance().getLoginUser().userId) {
                // The logged-in user's own record is never looked up in contacts, so it falls
                // through to nickName and then mobile.
                displayName = ContactSearcher.getInstance().search(info.mobile);
            }

            if (TextUtils.isEmpty(displayName)) {
                // 如果从通讯录里取不到，则从服务端拿nickname
                displayName = info.nickName;
            } else {
                // 通讯录中有名字，写入更新到数据库中。
                info.remakeName = displayName;
                // Once the name is stored as remakeName, later calls return it at once without
                // searching contacts again.
                UserBiz.getInstance().insertOrUpdateUserInfo(info);
            }

        }

        // This last fallback also covers a nickName that is null or empty.
        if (TextUtils.isEmpty(displayName)) {
            // 如果没有显示名字，则显示成手机号
            displayName = info.mobile;
        }

        return displayName;
    }

    /**
     * 获取联系人头像
     * 
     * @param info
     * @param thum true获取缩略图、false获取原图
     * @return
     */
    public Bitmap loadUserIcon(UserInfo info, boolean thum) {
        // This overload is cache-only: it returns the cached bitmap or null, never downloads, and
        // never calls a sink.
        return loadUserIcon(info, thum, false, null);
    }

    /**
     * 获取联系人头像，无图片时去服务端下载
     * 
     * @param info
     * @param thum true获取缩略图、false获取原图
     * @param sink 下载回调函数
     * @return
     */
    public Bitmap loadUserIcon(UserInfo info, boolean thum, IDownloadSink sink) {
        // Returns a cached bitmap at once if there is one. Otherwise it returns null, and the
        // caller must reload after sink.onCompleted reports the outcome.
        return loadUserIcon(info, thum, true, sink);
    }

    /**
     * The attempt flag decides whether a cache miss may lead to a sink callback and a download.
     */
    private Bitmap loadUserIcon(UserInfo info, boolean thum, boolean attempt, final IDownloadSink sink) {
        if (info == null) {
            return null;
        }

        // A custom icon takes priority. Its lookup result is returned even when it is null, and no
        // download is tried for it.
        if (!TextUtils.isEmpty(info.remakeIcon)) {
            // 有自定义头像
            return ImageUtil.getBitmapInLocale(getIconPath(info.remakeIcon, thum));
        }

        // path is both the cache location read here and the savePath handed to DownloadHooker, so
        // a finished download is found by a later call with the same icon and thum.
        String path = info.icon == null ? null : getIconPath(info.icon, thum);
        Bitmap bm = path == null ? null : ImageUtil.getBitmapInLocale(path);
        if (bm != null) {
            return bm;
        }

        // Cache-only callers stop here without any sink notification.
        if (!attempt) {
            return null;
        }

        // With no icon name there is nothing to fetch. The sink gets STATUS_UNKNOWN_ERROR.
        if (TextUtils.isEmpty(info.icon)) {
            // 用户头像item中无头像信息，则通知不更新
            AppEnv.app.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The sink may be null, so every posted callback checks it on the main thread.
                    if (sink != null) {
                        sink.onCompleted(StatusConsts.STATUS_UNKNOWN_ERROR);
                    }
                }
            });
            return null;
        }
        
        // A download is only started when Storage reports mounted. Otherwise the sink receives
        // ERROR_SDCARD_UNMOUNT.
        if (!Storage.isMounted()) {
            AppEnv.app.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (sink != null) {
                        sink.onCompleted(IDownloadSink.ERROR_SDCARD_UNMOUNT);
                    }
                }
            });
            return null;
        }

        // 请求下载头像
        PhotoDownloader.getInstance().download(info.icon, thum ? mThumImageMaxSize : mSrcImageMaxSize,
                new DownloadHooker(thum, path), new IDownloadSink() {
                    // This wrapper re-posts the downloader's progress and completion to the
                    // caller's sink on the main thread.
                    @Override
                    public void onProgress(int downloadedSize, int totalSize) {
                        AppEnv.app.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (sink != null) {
                                    sink.onProgress(downloadedSize, totalSize);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCompleted(final int state) {
                        AppEnv.app.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (sink != null) {
                                    sink.onCompleted(state);
                                }
                            }
                        });
                    }
                });
        // The download runs asynchronously, so this path always returns null.
        return null;
    }

    /**
     * 用于下载图片时，图片压缩处理，该用户头像下载之后会进入该类中进行缩放、压缩并保存到对应的缓存地址
     */
    private static class DownloadHooker extends PhotoDownloader.BaseDownloadHooker {

        /**
         * Selects a corner thumbnail save or a plain full-size save. savePath is inherited and set
         * to the cache path computed in loadUserIcon.
         */
        private boolean thum;

        private DownloadHooker(boolean thum, String path) {
            this.thum = thum;
            this.savePath = path;
        }

        /**
         * Scales the downloaded temp file to the singleton's limit and writes it to savePath. The
         * temp file is then deleted whether or not the save succeeded, and ImageUtil's flag is
         * returned.
         */
        @Override
        public boolean savePhoto(String tempFile) {
            boolean success = true;
            if (thum) {
                success = ImageUtil.saveImageToCorner(tempFile, savePath, UserManager.getInstance().mThumImageMaxSize);
            } else {
                success = ImageUtil.saveImage(tempFile, savePath, UserManager.getInstance().mSrcImageMaxSize);
            }
            FileUtil.delete(tempFile); // 压缩之后，删除源图片
            return success;
        }

    }
    
    
    /**
     * 保存本人登录的联系人头像到应该缓存地址中。
     */
    public String saveSelfIcon(UserInfo info, String srcFile) {
        // Writes a full image and a thumbnail under the user's current icon name, so loadUserIcon
        // finds them without downloading. ImageUtil's results are ignored, and the icon name is
        // returned either way.
        if (info == null) {
            return null;
        }
        String iconName = info.icon;
        String savePath = getIconPath(iconName, false);
        ImageUtil.saveImage(srcFile, savePath, mSrcImageMaxSize);
        String cornerPath = getIconPath(iconName, true);
        ImageUtil.saveImageToCorner(srcFile, cornerPath, mThumImageMaxSize);
        return iconName;
    }

    /**
     * 给用户设置图片时，该函数用于写入头像到缓存中。
     * 
     * @param info 联系人信息
     * @param srcFile 原图片文件地址，该函数会进行压缩和缩放。
     * @return 返回该头像在本地的缓存地址名字。
     */
    public String saveRemakeIcon(UserInfo info, String srcFile) {
        if (info == null || TextUtils.isEmpty(srcFile)) {
            return null;
        }
        
        // The name is userId followed by the current milliseconds. For example, user 42 at millis
        // 1000 gives "421000", so two calls for one user in the same millisecond collide.
        String iconName = new StringBuilder(String.valueOf(info.userId)).append(String.valueOf(Calendar.getInstance().getTimeInMillis())).toString();
        String savePath = getIconPath(iconName, false);
        // loadUserIcon reads these two files when the returned name is set as remakeIcon.
        ImageUtil.saveImage(srcFile, savePath, mSrcImageMaxSize);
        String cornerPath = getIconPath(iconName, true);
        ImageUtil.saveImageToCorner(srcFile, cornerPath, mThumImageMaxSize);
        return iconName;
    }

    /**
     * 获取联系人头像存储位置
     * 
     * @param iconName
     * @param forCorner
     * @return
     */
    public String getIconPath(String iconName, boolean forCorner) {
        // iconName must be non-null. The file name is the name's hashCode plus "_1" for a
        // thumbnail, so a hash of 12345 gives "icon/12345" and "icon/12345_1". Names with equal
        // hashCodes share files.
        return new StringBuilder(String.valueOf(Storage.getStoragePath()))
                .append("icon/")
                .append(iconName.hashCode())
                .append(forCorner ? "_1" : "")
                .toString();
    }

}
