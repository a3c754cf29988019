/*
 * Bound service that reports the new-photo count to a client as a JSON string. The stub's
 * getNewPhotoCount stores the caller's IResult, picks a Status code and count, and sendCallback
 * builds the JSON and posts it to a Handler. The Handler then invokes the stored callback. A
 * logged-out user gets NOT_LOGIN with count 0; otherwise the result is SUCCEED with the count from
 * PushMsgManager.
 */
package com.syvaria.familygallery.ec.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.syvaria.familygallery.biz.UserBiz;
import com.syvaria.familygallery.ec.manager.PushMsgManager;
import com.syvaria.familygallery.ec.service.aidl.IFamilyAlbumServiceV2;
import com.syvaria.familygallery.ec.service.aidl.IResult;
import com.syvaria.library.log.JLogger;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class FamilyAlbumServiceV2 extends Service {

    /**
     * JSON keys clients read from the result string.
     */
    public static final String STATUS = "status";
    public static final String COUNT = "count";

    private static final int FAMILY_ALBUM_SERVICE_CALLBACK_INDEX = 0;

    /**
     * Callback from the latest getNewPhotoCount call; each call replaces it.
     */
    private IResult mCallback;
    private Object mLock = new Object();
    private JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());

    /**
     * Default-constructed, so callbacks run on the looper of the thread that creates the service.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case FAMILY_ALBUM_SERVICE_CALLBACK_INDEX: {
                if (mCallback != null) {
                    try {
                        mCallback.onResult((String) msg.obj);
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

    private IFamilyAlbumServiceV2.Stub mAlbumStub = new IFamilyAlbumServiceV2.Stub() {

        @Override
        public void getNewPhotoCount(IResult callback) throws RemoteException {
            // Stored before the login check so that the NOT_LOGIN result also reaches this caller.
            mCallback = callback;
            if (UserBiz.getInstance().getLoginUser() == null) {
                mLogger.debug(" LoginUser Is Null ");
                sendCallback(Status.NOT_LOGIN, 0);
            } else {
                int count = PushMsgManager.getInstance().getNewPhotoCount();
                sendCallback(Status.SUCCEED, count);
            }
        }
    };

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

    @Override
    public boolean onUnbind(Intent intent) {
        mLogger.debug(" onUnbind ");
        return super.onUnbind(intent);
    }

    /**
     * Example: status SUCCEED with count 4 produces {"status":1,"count":4}; a JSONException is
     * only printed.
     */
    private void sendCallback(int status,int count) {
        JSONObject temp = new JSONObject();
        try {
            temp.put(STATUS, status);
            temp.put(COUNT, count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        synchronized (mLock) {
            // arg1 and arg2 are 0 and ignored by the handler; the JSON string travels in obj.
            handler.sendMessage(handler.obtainMessage(FAMILY_ALBUM_SERVICE_CALLBACK_INDEX, 0, 0, temp.toString()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLogger.debug(" onDestroy ");
    }
    
    /**
     * Values written into the status field of the result JSON.
     */
    public static class Status {
        public static final int UNKNOWN = 0;
        public static final int SUCCEED = 1;
        public static final int FAILED = 2;
        public static final int NOT_LOGIN = 3;
    }

}
