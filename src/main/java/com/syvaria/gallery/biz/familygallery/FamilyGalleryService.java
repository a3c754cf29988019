/*
 * Wraps two independent bound-service connections to the family gallery: v1 through
 * FamilyAlbumServerIBinder and v2 through IFamilyAlbumServiceV2, each with its own
 * ServiceConnection, callback and service field. A caller binds with a callback, gets onBindEnd
 * synchronously with the bind result, later gets onConnectEnd once the system connects, and must
 * call the matching unbind to release the connection. The class also holds the intent actions,
 * JSON keys and status codes that FamilyGalleryManager reads.
 */
package com.syvaria.gallery.biz.familygallery;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.syvaria.familygallery.ec.service.aidl.FamilyAlbumServerIBinder;
import com.syvaria.familygallery.ec.service.aidl.IFamilyAlbumServiceV2;
import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.PlatformProxy;

public class FamilyGalleryService {

    /**
     * Set by bindFamilyGalleryService before binding and called from mSC; a second bind on the
     * same instance replaces it.
     */
    private BindCallback mCallback;

    /**
     * Null until onServiceConnected, and reset to null on disconnect or unbind.
     */
    private FamilyAlbumServerIBinder mService;


    private final JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());

    public void bindFamilyGalleryService(BindCallback callback) {

        if (null != callback) {
            mCallback = callback;

            Intent intent = new Intent(INTENT_ACTION_FAMILY_GALLERY);

            // The intent carries only an action; the boolean result goes straight to onBindEnd
            // before this method returns, while the connection itself arrives later.
            boolean succeed = PlatformProxy.bindService(AppHelper.getContext(),
                    intent, mSC, Context.BIND_AUTO_CREATE);

            callback.onBindEnd(succeed);
        }
    }

    /**
     * Calls onConnectEnd only ever with true; a later disconnect clears mService without telling
     * the callback.
     */
    private ServiceConnection mSC = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mLogger.debug("onServiceDisconnected");
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mLogger.debug("onServiceConnected service=" + service);
            mService = FamilyAlbumServerIBinder.Stub.asInterface(service);
            if (mCallback != null) {
                mCallback.onConnectEnd(true, mService);
            }
        }
    };

    /**
     * Unbinding a connection that was never bound throws IllegalArgumentException; it is caught
     * and printed, so callers may unbind on every failure path.
     */
    public void unbindService() {
        try {
            AppHelper.getContext().unbindService(mSC);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mService = null;
    }


    public static interface BindCallback {
        public void onBindEnd(boolean bindSucceed);

        public void onConnectEnd(boolean connectSucceed,
                                 FamilyAlbumServerIBinder service);
    }


    /**
     * Family Gallery v1
     */
    public static final String INTENT_ACTION_FAMILY_GALLERY = "com.syvaria.familygallery.ec.action.FAMILY_ALBUM";
    public static final String INTENT_ACTION_ALBUM_ICON_CHANGED = "com.syvaria.familygallery.ec.ALBUM_ICON_CHANGED";

    //------------------------------------------------------------------------------------------------//

    /**
     * Family Gallery v2
     */
    public static final String INTENT_ACTION_FAMILY_GALLERY_V2 = "com.syvaria.familygallery.ec.action.FAMILY_ALBUM_V2";
    public static final String INTENT_ACTION_PHOTOS_MESSAGE = "com.syvaria.familygallery.ec.ACTION_PHOTOS_MESSAGE";
    public static final String FAMILY_ALBUM_SHARE_PHOTO_PATH_EXTRAS_KEY = "SharePhotoPath";
    public static final String EXTRA_NEW_IMAGE_PATH = "newPhotoInfo_image_path_extra";
    public static final String EXTRA_SHARE_PHOTO_LIST = "SharePhotoList";

    //newPhotoInfo
    public static final String STATUS = "status";
    public static final String COUNT = "count";
    public static final String PATHS = "paths";

    /**
     * Values of the STATUS key in the v2 new-photo-count JSON; FamilyGalleryManager treats only
     * SUCCEED as carrying a valid count.
     */
    public static final class PhotoCountResult {
        public static final int UNKNOWN = 0;
        public static final int SUCCEED = 1;
        public static final int FAILED = 2;
    }

    //FG sdk--
    public static final String INTENT_ACTION_FAMILY_GALLERY_LUNCH = "com.syvaria.familygallery.ec.ALBUM_LAUNCH";
    /**
     * Status codes from the v1 album-icon callback; here success is 0, unlike PhotoCountResult,
     * where it is 1.
     */
    public static final class Result {
        public static final int SUCCEED = 0;
        public static final int NOT_LOGIN = 1;
        public static final int GALLERY_IS_EMPTY = 2;
        public static final int NO_PHOTO = 3;
        public static final int PHOTO_INFO_IS_EMPTY = 4;
        public static final int DOWNLOAD_FAILED = 5;
        public static final int SYNC_FAILED = 6;
    }

    /**
     * Counterpart of mSC for v2: it reports to callbackV2 and fills mServiceV2.
     */
    private ServiceConnection scV2 = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mLogger.debug("onServiceDisconnected");
            mServiceV2 = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mLogger.debug("onServiceConnected service=" + service);
            mServiceV2 = IFamilyAlbumServiceV2.Stub.asInterface(service);
            if (callbackV2 != null) {
                callbackV2.onConnectEnd(true, mServiceV2);
            }
        }
    };

    public void bindFamilyGalleryServiceV2(BindCallbackV2 callback) {

        if (null != callback) {
            callbackV2 = callback;

            Intent intent = new Intent(INTENT_ACTION_FAMILY_GALLERY_V2);

            boolean succeed = PlatformProxy.bindService(AppHelper.getContext(),
                    intent, scV2, Context.BIND_AUTO_CREATE);

            callback.onBindEnd(succeed);
        }
    }

    /**
     * Exceptions, such as unbinding when never bound, are caught, so this can run on any failure
     * path.
     */
    public void unbindServiceV2() {
        try {
            AppHelper.getContext().unbindService(scV2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mServiceV2 = null;
    }

    /**
     * V2 counterparts of mCallback and mService, with the same lifetime rules.
     */
    private BindCallbackV2 callbackV2;
    private IFamilyAlbumServiceV2 mServiceV2;


    public static interface BindCallbackV2 {
        public void onBindEnd(boolean bindSucceed);

        public void onConnectEnd(boolean connectSucceed,
                                 IFamilyAlbumServiceV2 service);
    }

}
