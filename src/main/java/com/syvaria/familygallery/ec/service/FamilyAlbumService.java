/*
 * Bound service that answers a client's album icon request through the stub's obtainAlbumIcon. It
 * checks login, refreshes the gallery list, and refreshes one gallery's photos from the cloud only
 * when the stored IconFlag is set. It then finds the newest local photo and loads its image,
 * reporting a status code and file path. Every result goes through sendCallback, which posts a
 * message to a Handler that invokes the stored AIDL callback. mLock guards mDownloadingPhoto so a
 * photo already being loaded is not started again until a result has been sent.
 */
package com.syvaria.familygallery.ec.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.syvaria.familygallery.biz.ElderPushBiz;
import com.syvaria.familygallery.biz.UserBiz;
import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.biz.db.model.PhotoInfo;
import com.syvaria.familygallery.ec.manager.AlbumManager;
import com.syvaria.familygallery.ec.manager.PushMsgManager;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.model.biz.PhotoVO;
import com.syvaria.familygallery.ec.service.aidl.AlbumIconCallback;
import com.syvaria.familygallery.ec.service.aidl.FamilyAlbumServerIBinder;
import com.syvaria.familygallery.foundation.IDownloadSink;
import com.syvaria.familygallery.foundation.ImageCacheMgr;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.model.ProtGalleryPushInfoModel;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.library.log.JLogger;
import com.jaldevik.susiejar.exception.PreferencesException;
import com.jaldevik.susiejar.tools.PreferencesTools;

import java.util.List;

@SuppressLint("HandlerLeak")
public class FamilyAlbumService extends Service {

    // 相册图标的请求下载完成的状态
    public static final int OBTAIN_ALBUM_ICON_SUCCEED = 0;

    // 状态，该登陆用户未登录
    public static final int LOGIN_USER_NULL_STATUS = 1;

    public static final int NATIVE_GALLERY_NULL_STATUS = 2;

    public static final int NATIVE_NOT_PHOTO_STATUS = 3;

    // 状态，本地没有最新的PhotoInfo
    public static final int NEW_PHOTOINFO_NULL_STATUS = 4;

    /**
     * Reported when the image load finishes with a status other than IDownloadSink.ERROR_OK; no
     * path accompanies it.
     */
    public static final int PHOTO_DOWNLOAD_ERROR = 5;

    /**
     * The only message type the handler acts on; arg1 carries the status constant and obj the icon
     * path.
     */
    private static final int FAMILY_ALBUM_SERVICE_CALLBACK_INDEX = 0;

    /**
     * Callback from the most recent obtainAlbumIcon call; each call replaces it, and the handler
     * reads it when delivering any later result.
     */
    private AlbumIconCallback mCallback;

    /**
     * Guards mDownloadingPhoto and the posting of callback messages.
     */
    private Object mLock = new Object();
    private JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());

    /**
     * Built with the default constructor, so messages are handled on the looper of the thread that
     * creates the service.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case FAMILY_ALBUM_SERVICE_CALLBACK_INDEX: {
                if (mCallback != null) {
                    try {
                        // obj is null for every status except OBTAIN_ALBUM_ICON_SUCCEED.
                        mCallback.obtainAlbumIconResult(msg.arg1, (String) msg.obj);
                        mLogger.debug(" Callback ");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        mLogger.error(" Callback Error : " + e.toString(), e);
                    }
                }
                break;
            }
            default:
                break;
            }
        };
    };

    private FamilyAlbumServerIBinder.Stub mAlbumStub = new FamilyAlbumServerIBinder.Stub() {

        @Override
        public void obtainAlbumIcon(AlbumIconCallback callback) throws RemoteException {
            mLogger.debug("obtainAlbumIcon enter");

            // Stored before the login check so that even the not-logged-in status reaches this
            // caller.
            mCallback = callback;
            if (UserBiz.getInstance().getLoginUser() == null) {
                mLogger.debug(" LoginUser Is Null ");
                sendCallback(LOGIN_USER_NULL_STATUS, null);

            } else {
                // The gallery list refresh comes first; obtainAlbum runs whatever status it
                // returns.
                GalleryBiz.getInstance().asyncGetGalleryList(new IAsyncCallback<ProtResultModel>() {

                    @Override
                    public void onResult(ProtResultModel value) {
                        mLogger.debug(" Obtain Related Album Status : " + value.status);
                        obtainAlbum();
                    }
                });

            }
        }
    };
    /**
     * Photo whose image is currently being loaded, or null when idle; set in checkAndDownloadPhoto
     * and cleared by sendCallback.
     */
    private PhotoInfo mDownloadingPhoto = null;

    @Override
    public void onCreate() {
        super.onCreate();

        mLogger.debug(" onCreate ");
    }

    @Override
    public IBinder onBind(Intent intent) {

        mLogger.debug(" onBind ");
        return mAlbumStub;
    }

    /**
     * A true IconFlag means refresh from the cloud before reading local data, while false goes
     * straight to local data. The flag is reset to false right after the choice, so only the first
     * request after it is set refreshes the cloud.
     */
    private void obtainAlbum() {

        boolean flag = obtainIconFlag();
        if (flag) {
            mLogger.debug("obtainAlbum Do Request Cloud ");
            obtainCloud();
        } else {
            mLogger.debug("obtainAlbum Do Read Local ");
            obtainLocal();
        }
        changedFlag();
    }

    private void obtainCloud() {

        final long gid = getLastGalleryId();
        // getLastGalleryId returns 0 when no gallery could be found, so the cloud refresh is
        // skipped and local data is used directly.
        if (gid <= 0) {
            // 异常，GalleryId获取失败
            obtainLocal();

        } else {
            
            // Local lookup follows regardless of the returned status, so existing local data is
            // still used when the refresh fails.
            GalleryBiz.getInstance().asyncGetPhotos(gid, true, new IAsyncCallback<ProtResultModel>() {

                @Override
                public void onResult(ProtResultModel value) {

                    mLogger.debug(" Obtain Cloud Status : " + value.status);
                    obtainLocal();
                }
            });
        }
    }

    private void obtainLocal() {

        // May be null when nothing is stored locally, which is reported as
        // NEW_PHOTOINFO_NULL_STATUS.
        PhotoInfo mPhotoInfo = GalleryBiz.getInstance().getNewestPhotoInfo();
        if (mPhotoInfo == null) {
            // 异常，没有最新的PhotoInfo
            sendCallback(NEW_PHOTOINFO_NULL_STATUS, null);
            mLogger.debug("obtainLocal New PhotoInfo Is Null ");
        } else {

            mLogger.debug("obtainLocal NewPhotoInfo : " + PhotoVO.custom(mPhotoInfo).build().toString());
            checkAndDownloadPhoto(mPhotoInfo);
        }
    }

    /**
     * Returns the gallery id of the push record with the largest timestamp, skipping null records
     * and records without content. For example, timestamps 100 and 250 pick the 250 record, and on
     * a tie the earlier entry stays because the comparison is strict. With no usable record it
     * uses the first album's id, and it returns 0 when the album list is null or empty or its
     * first entry is null.
     */
    private long getLastGalleryId() {

        long lastGalleryId = 0;
        ProtGalleryPushInfoModel pushModel = null;
        List<ProtGalleryPushInfoModel> pushList = ElderPushBiz.getInstance().queryNewPhotoInfo(true, false);
        if (pushList != null && pushList.size() > 0) {
            for (ProtGalleryPushInfoModel pushInfo : pushList) {
                if (pushInfo == null || pushInfo.content == null) {
                    continue;
                }
                if (pushModel == null) {
                    pushModel = pushInfo;
                    continue;
                }
                if (pushModel.timestamp < pushInfo.timestamp) {
                    pushModel = pushInfo;
                }
            }
        }
        if (pushModel == null) {
            // 如果没有pushModel，通过相册列表获取
            List<AlbumVO> mAlbumList = AlbumManager.getInstance().getAlbumList();
            if (mAlbumList != null && !mAlbumList.isEmpty()) {
                for (AlbumVO vo : mAlbumList) {
                    AlbumVO albVO = mAlbumList.get(0);
                    if (albVO != null) {
                        // 第一个相册
                        lastGalleryId = albVO.getGalleryId();
                        return lastGalleryId;
                    }
                }
            }
        } else {
            lastGalleryId = pushModel.content.gallery_id;
        }
        return lastGalleryId;
    }

    /**
     * Loads the photo's image and reports its cached path. A bitmap returned at once is reported
     * immediately, while a later load reports through the sink.
     */
    private void checkAndDownloadPhoto(PhotoInfo photoInfo) {

        // 同一张照片正在下载时不重复处理
        synchronized (mLock) {
            // Duplicates are matched by photoId; a request for the photo already in flight returns
            // without sending any callback, so its caller waits for the pending result.
            if (mDownloadingPhoto != null && mDownloadingPhoto.photoId == photoInfo.photoId) {
                return;
            }
            mDownloadingPhoto = photoInfo;
        }

        // The sink's onCompleted covers a load that finishes later and sends either the success
        // path or PHOTO_DOWNLOAD_ERROR.
        Bitmap bm = ImageCacheMgr.getInstance().loadSrcImage(photoInfo.photoUrl, new IDownloadSink() {

            @Override
            public void onProgress(int downloadedSize, int totalSize) {

                mLogger.debug("downloadedSize : " + downloadedSize + ", totalSize: : " + totalSize);
            }

            @Override
            public void onCompleted(int status) {

                // Any status other than ERROR_OK counts as a failure and is reported without a path.
                if (status != IDownloadSink.ERROR_OK) {
                    mLogger.debug(" Photo Download Error, Status : " + status);
                    sendCallback(PHOTO_DOWNLOAD_ERROR, null);
                    return;
                }
                mLogger.debug("checkAndDownloadPhoto Photo Download Completed ");
                String iconPath = ImageCacheMgr.getInstance().getImagePath(photoInfo.photoUrl, false);
                sendCallback(OBTAIN_ALBUM_ICON_SUCCEED, iconPath);
            }
        });
        // A non-null bitmap from loadSrcImage is reported straight away with the cached path,
        // without waiting for the sink.
        if (bm != null) {
            mLogger.debug("checkAndDownloadPhoto Callbcak Native iconPath ");
            String iconPath = ImageCacheMgr.getInstance().getImagePath(photoInfo.photoUrl, false);
            sendCallback(OBTAIN_ALBUM_ICON_SUCCEED, iconPath);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mLogger.debug(" onUnbind ");
        return super.onUnbind(intent);
    }

    private boolean obtainIconFlag() {
        boolean flag = false;
        try {
            // A PreferencesException leaves flag false, so a read failure selects the local-only
            // path.
            flag = PreferencesTools.getBoolean("FamilyPreferences_v2",
                    "IconFlag");
        } catch (PreferencesException e) {
            e.printStackTrace();
        }
        return flag;
    }

    private void changedFlag() {

        try {
            // A write failure is only logged.
            PreferencesTools.putBoolean("FamilyPreferences_v2",
                    "IconFlag", false);

            mLogger.debug("changedFlag Succeed ");

        } catch (PreferencesException e) {
            e.printStackTrace();
            mLogger.error("changedFlag Error : " + e.toString(), e);
        }
    }

    /**
     * Posts the result instead of calling mCallback directly and clears mDownloadingPhoto, so the
     * next request may load any photo again, including the same one. arg2 is set to -1, and the
     * handler does not read it.
     */
    private void sendCallback(int msgCode, String iconPath) {

        synchronized (mLock) {
            handler.sendMessage(handler.obtainMessage(FAMILY_ALBUM_SERVICE_CALLBACK_INDEX, msgCode, -1, iconPath));
            mDownloadingPhoto = null;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        mLogger.debug(" onDestroy ");
    }

    /**
     * Delegates straight to PushMsgManager.
     */
    public int getNewPhotoCount() {
        return PushMsgManager.getInstance().getNewPhotoCount();
    }

}
