/*
 * Process-wide singleton that connects the gallery to the family gallery service and tracks its
 * new-photo state. Change listeners are kept in a locked list and notified either of a new local
 * image path or of a change to the stored red-dot flag and new-photo count; the flag lives in a
 * private file and the count in PreferenceUtil. Each of the two load methods creates a fresh
 * FamilyGalleryService, binds on AppHelper's executor, makes one remote request, passes the answer
 * to the ResultCallback, and unbinds after the answer or on failure.
 */
package com.syvaria.gallery.biz.familygallery;

import android.content.Context;
import android.os.RemoteException;

import com.syvaria.familygallery.ec.service.aidl.AlbumIconCallback;
import com.syvaria.familygallery.ec.service.aidl.FamilyAlbumServerIBinder;
import com.syvaria.familygallery.ec.service.aidl.IFamilyAlbumServiceV2;
import com.syvaria.familygallery.ec.service.aidl.IResult;
import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.interfaces.ResultCallback;
import com.syvaria.gallery.biz.utils.FileUtil;
import com.syvaria.gallery.biz.utils.PreferenceUtil;
import com.syvaria.library.log.JLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyGalleryManager {

    /**
     * Zero-length arrays here serve only as monitors; this one guards the lazy creation in
     * getInstance.
     */
    private static final byte[] INSTANCE_LOCK = new byte[0];

    private static FamilyGalleryManager msInstance;

    /**
     * Serialises setHasNew and getHasNew so that a read within this class never overlaps a write
     * of the flag file.
     */
    private static final byte[] RED_DOT_LOCK = new byte[0];

    /**
     * Name of the red-dot file in the app's private files directory; it holds the text "true" or
     * "false".
     */
    private static final String RED_DOT_FILE_NAME = "family_gallery_red_dot";

    private FamilyGalleryManager() {
    }

    /**
     * Takes the lock on every call, not only the first, so the instance is created exactly once
     * across threads.
     */
    public static FamilyGalleryManager getInstance() {
        synchronized (INSTANCE_LOCK) {
            if (null == msInstance) {
                msInstance = new FamilyGalleryManager();
            }
            return msInstance;
        }
    }

    //------------------------------ 监听功能 start ------------------------------


    private final List<OnChangeListener> mListeners = new ArrayList<OnChangeListener>();
    /**
     * Guards mListeners in add, remove and both notify paths.
     */
    private final byte[] LISTENERS_LOCK = new byte[0];
    private final JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());

    /**
     * onOtherChanged carries no arguments; by the time it fires, the new flag and count are
     * already stored and can be read through getHasNew and PreferenceUtil.
     */
    public static interface OnChangeListener {
        void onLocalDataChanged(String newImagePath);

        void onOtherChanged();
    }

    /**
     * Ignores null and any listener already present (by equals), so registering twice still gives
     * one notification per event.
     */
    public void addListener(OnChangeListener l) {
        synchronized (LISTENERS_LOCK) {
            if (null != l && null != mListeners) {
                if (!mListeners.contains(l)) {
                    mListeners.add(l);
                }
            }
        }
    }

    /**
     * Removing a null or unregistered listener does nothing.
     */
    public void removeListener(OnChangeListener l) {
        synchronized (LISTENERS_LOCK) {
            if (null != l && null != mListeners) {
                if (mListeners.contains(l)) {
                    mListeners.remove(l);
                }
            }
        }
    }

    public void onLocalDataChanged(String newImagePath) {
        synchronized (LISTENERS_LOCK) {
            if (mListeners != null) {
                // Listeners run on the caller's thread while LISTENERS_LOCK is held. Iteration
                // runs over a copy, so a callback may add or remove listeners.
                for (OnChangeListener l : new ArrayList<OnChangeListener>(mListeners)) {
                    l.onLocalDataChanged(newImagePath);
                }
            }
        }
    }

    /**
     * 其他地方修改什么了
     */
    public void onOtherChanged(boolean hasNew, int newPhotoCount) {

        //发生变化
        if (getHasNew() != hasNew || PreferenceUtil.getFamilyGalleryNewPhotoCount() != newPhotoCount) {
            // Writes and notifies only when the flag or the count differs from what is stored;
            // e.g. with false and 3 stored, a call with (false, 3) does nothing, while (true, 3)
            // or (false, 4) saves both values and notifies. The comparison reads the red-dot file,
            // so every call does file I/O.
            setHasNew(hasNew);
            PreferenceUtil.setFamilyGalleryNewPhotoCount(newPhotoCount);
            synchronized (LISTENERS_LOCK) {
                if (mListeners != null) {
                    for (OnChangeListener l : new ArrayList<OnChangeListener>(mListeners)) {
                        l.onOtherChanged();
                    }
                }
            }
        }
    }

    //------------------------------ 监听功能 end ------------------------------


    //------------------------------ 红点提示 start ------------------------------

    public void setHasNew(boolean hasNew) {

        // openFileOutput with MODE_PRIVATE replaces the file's contents, so the file holds only
        // the latest value. An exception while writing is printed and swallowed and the caller is
        // not told; the file may then keep its previous value or be left empty, which getHasNew
        // reads as false.
        synchronized (RED_DOT_LOCK) {
            FileOutputStream stream = null;

            try {

                stream = AppHelper.getContext().openFileOutput(
                        RED_DOT_FILE_NAME, Context.MODE_PRIVATE);
                stream.write(String.valueOf(hasNew).getBytes());

                stream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public boolean getHasNew() {

        synchronized (RED_DOT_LOCK) {
            File file = AppHelper.getContext().getFileStreamPath(RED_DOT_FILE_NAME);

            // A missing or empty file means no red dot, so a fresh install starts at false.
            if (null == file || !file.exists() || file.length() <= 0) {
                mLogger.debug(String.format("getHasNew red dot file not exists"));
                return false;
            } else {
                String r = FileUtil.readFile(file.getAbsolutePath());
                mLogger.debug(String.format("getHasNew r=%s", r));
                // parseBoolean gives true only for "true", ignoring case; any other content, or
                // null, gives false.
                return Boolean.parseBoolean(r);
            }
        }
    }
    //------------------------------ 红点提示 end ------------------------------


    //------------------------------ 读取family gallery的图片 start ------------------------------

    public void loadFamilyGalleryPhoto(final ResultCallback<ImageResult> callback) {
        // Without a callback nothing is started. Each call binds its own FamilyGalleryService, so
        // concurrent loads do not share a connection, and the callback may run on a different
        // thread from the caller.
        if (null != callback) {
            final FamilyGalleryService myService = new FamilyGalleryService();
            AppHelper.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // A bind failure arrives synchronously through onBindEnd(false); after a
                    // successful bind, the code waits for onConnectEnd from the ServiceConnection,
                    // and only then issues the remote request.
                    myService.bindFamilyGalleryService(new FamilyGalleryService.BindCallback() {
                        @Override
                        public void onConnectEnd(boolean isConnected, FamilyAlbumServerIBinder service) {
                            if (isConnected && service != null) {

                                obtainAlbumIcon(myService, service, callback);
                            } else {
                                callback.onResult(null);
                                myService.unbindService();
                            }
                        }

                        @Override
                        public void onBindEnd(boolean isBound) {
                            // A successful bind does nothing here; the result comes later through
                            // onConnectEnd.
                            if (!isBound) {
                                callback.onResult(null);
                                myService.unbindService();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Success is tested against FamilyGalleryService.Result.SUCCEED, which is 0, not
     * PhotoCountResult.SUCCEED. Any other status, or an exception while making the remote call,
     * gives the callback null. In each branch the connection is released after the callback has
     * received its result.
     */
    private void obtainAlbumIcon(final FamilyGalleryService myService, FamilyAlbumServerIBinder service, final ResultCallback<ImageResult> callback) {
        try {
            service.obtainAlbumIcon(new AlbumIconCallback.Stub() {
                @Override
                public void obtainAlbumIconResult(int status, String iconPath) throws RemoteException {
                    if (status == FamilyGalleryService.Result.SUCCEED) {
                        ImageResult result = new ImageResult();
                        result.setImagePath(iconPath);
                        callback.onResult(result);
                    } else {
                        callback.onResult(null);
                    }
                    myService.unbindService();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(null);
            myService.unbindService();
        }
    }

    /**
     * Carries the album icon path to loadFamilyGalleryPhoto's callback; failure is signalled by a
     * null ImageResult, not an empty one.
     */
    public static class ImageResult {
        private String imagePath;

        public ImageResult() {
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
    //------------------------------ 读取family gallery的图片 end ------------------------------


    //------------------------------ 读取new photo count start ------------------------------

    public void loadFamilyGalleryNewPhotoCount(final ResultCallback<Integer> callback) {
        // Same bind, request and unbind flow as loadFamilyGalleryPhoto, but it uses the V2 intent,
        // connection and callback.
        if (null != callback) {
            final FamilyGalleryService myService = new FamilyGalleryService();
            AppHelper.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    myService.bindFamilyGalleryServiceV2(new FamilyGalleryService.BindCallbackV2() {
                        @Override
                        public void onConnectEnd(boolean isConnected, IFamilyAlbumServiceV2 service) {
                            if (isConnected && service != null) {

                                getFamilyGalleryNewPhotoCount(myService, service, callback);
                            } else {
                                callback.onResult(null);
                                myService.unbindServiceV2();
                            }
                        }

                        @Override
                        public void onBindEnd(boolean isBound) {
                            if (!isBound) {
                                callback.onResult(null);
                                myService.unbindServiceV2();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Results differ by value: the count on success; 0 when the reply parses but its status is not
     * PhotoCountResult.SUCCEED, or when the JSON is malformed; and null only when the remote call
     * itself throws. E.g. {"status":1,"count":5} gives 5 and {"status":2} gives 0; optInt also
     * turns a missing key into 0.
     */
    private void getFamilyGalleryNewPhotoCount(final FamilyGalleryService myService, IFamilyAlbumServiceV2 service, final ResultCallback<Integer> callback) {
        try {
            service.getNewPhotoCount(new IResult.Stub() {
                @Override
                public void onResult(String result) throws RemoteException {

                    try {
                        //  0：未知，1：成功，2：失败
                        JSONObject jsonObject = new JSONObject(result);

                        int status = jsonObject.optInt(FamilyGalleryService.STATUS);

                        if (status == FamilyGalleryService.PhotoCountResult.SUCCEED)//表示成功
                        {
                            int count = jsonObject.optInt(FamilyGalleryService.COUNT);
                            callback.onResult(count);
                        } else {
                            callback.onResult(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(0);
                    }
                    // Runs after every parse outcome, so the V2 connection is released once the
                    // reply is handled.
                    myService.unbindServiceV2();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(null);
            myService.unbindServiceV2();
        }
    }
    //------------------------------ 读取new photo count end ------------------------------
}
