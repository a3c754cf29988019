/*
 * A process-wide singleton that passes call-record changes on to the rest of the app. It is
 * created lazily with double-checked locking. Its constructor registers a CallBiz watcher whose
 * two callbacks each schedule the same two delayed work-thread tasks: one sends the missed-call
 * count to the launcher, the other broadcasts a change intent. asyncGetAllCallInfo reads call info
 * on the work thread and hands either the list or -1 to the callback on the main thread.
 */
package com.syvaria.phone;

import android.content.Intent;
import android.os.Bundle;

import com.syvaria.common.ui.base.AsyncModelCallback;
import com.syvaria.common.util.LauncherUtil;
import com.syvaria.contact.biz.CallBiz;
import com.syvaria.contact.biz.model.CallInfo;
import com.syvaria.home.SyvariaApplication;

import java.util.List;

public class CallModel {

    private static final Object sInstanceLocker = new Object();
    /**
     * volatile makes sure a thread passing the unlocked null check sees a fully built instance.
     */
    private static volatile CallModel  sInstance = null;

    /**
     * Calling this early builds the instance, so the watcher is registered and FreeCallManager is
     * set up before the first real use.
     */
    public static void prepare() {
        getInstance();
    }

    public static CallModel getInstance() {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (sInstance == null) {
                    sInstance = new CallModel();
                }
            }
        }

        return sInstance;
    }

    /**
     * Both events lead to the same two notifications, so a change in call situation and a change
     * in call data look alike to listeners.
     */
    private CallBiz.ICallBizWatcher mCallBizWatcher = new CallBiz.ICallBizWatcher() {
        @Override
        public void onCallSituationChanged() {
            notifyLauncher();
            notifyChanged();
        }

        @Override
        public void onCallDataChanged() {
            notifyLauncher();
            notifyChanged();
        }
    };


    /**
     * This runs once per process because of the singleton, so the watcher is registered only once.
     */
    private CallModel() {
        CallBiz.getInstance().registerWatcher(mCallBizWatcher);
        FreeCallManager.init(SyvariaApplication.getInstance());
    }

    /**
     * A null callback is skipped. Otherwise the delivery is posted to the main thread, so callers
     * can touch UI inside onCompleted.
     */
    private <T> void fireCompletedCallBack(final AsyncModelCallback<T> callback, final T resp) {
        if (callback != null) {
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onCompleted(resp);
                }
            });
        }
    }

    private <T> void fireFailedCallBack(final AsyncModelCallback<T> callback, final int retCode) {
        if (callback != null) {
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(retCode);
                }
            });
        }
    }

    public void asyncGetAllCallInfo(final AsyncModelCallback<List<CallInfo>> callback) {
        SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<CallInfo> result = CallBiz.getInstance().getAllCallInfo();
                    fireCompletedCallBack(callback, result);
                } catch (Exception e) {
                    // Any exception is reduced to the fixed code -1, and the callback gets no
                    // detail about the cause.
                    fireFailedCallBack(callback, -1);
                }
            }
        });
    }

    private Runnable NOTIFY_LAUNCHER_TASK = new Runnable() {
        @Override
        public void run() {
            SyvariaApplication.getInstance().removeFromWorkThread(this);
            String pkgName = SyvariaApplication.getInstance().getPackageName();
            Bundle extra = new Bundle();
            // The launcher gets the current missed-call count under the key "unread", read when
            // the task runs rather than when it was scheduled.
            extra.putInt("unread", CallBiz.getInstance().getMissCallCount());
            LauncherUtil.sendAppMsgBoardcast(SyvariaApplication.getInstance(),
                    pkgName,
                    "com.syvaria.phone.ui.DialActivity",
                    extra);
        }
    };

    /**
     * Each call posts the same Runnable instance with a 300 ms delay, and that task calls
     * removeFromWorkThread on itself when it runs.
     */
    public void notifyLauncher() {
        SyvariaApplication.getInstance().runOnWorkThread(NOTIFY_LAUNCHER_TASK, 300L);
    }

    private Runnable NOTIFY_UNREAD_CHANGED_TASK = new Runnable() {
        @Override
        public void run() {
            SyvariaApplication.getInstance().removeFromWorkThread(this);
            Intent intent = new Intent();
            intent.setAction("com.syvaria.contact.MSG_CHANGED");
            SyvariaApplication.getInstance().sendBroadcast(intent);
        }
    };

    public void notifyChanged() {
        // Uses the same 300 ms delay and single shared Runnable as notifyLauncher, so both
        // notifications go out together after a change.
        SyvariaApplication.getInstance().runOnWorkThread(NOTIFY_UNREAD_CHANGED_TASK, 300L);
    }

}
