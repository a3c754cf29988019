/*
 * Watches the message table and turns each changed message row into a popup task. A content
 * observer registered in onCreate and removed in onDestroy passes each change to the work thread.
 * That task loads the message by its Uri and then either marks it read, or after the message's
 * delay queues it with addTask and opens the popup activity if none is showing.
 */
package com.syvaria.message.center;

import android.app.Application;
import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.syvaria.message.center.util.AppUtil;
import com.syvaria.message.center.util.CombinedLog;
import com.syvaria.message.center.util.MessageProviderUtil;
import com.syvaria.message.model.Message;
import com.syvaria.message.model.MessageCenterModel;

import java.util.ArrayList;
import java.util.List;

public class DaemonService extends Service {

    private static final String TAG = "MC_DaemonService";
    public static final String DAEMON_SERVICE_ACTION =
            "com.syvaria.message.center.ACTION_START_DAEMONSERVICE";

    @Override
    public void onCreate() {
        super.onCreate();
        // notifyForDescendants is true, so changes to single-row Uris under the table also reach
        // the observer.
        getContentResolver().registerContentObserver(MessageCenterModel.TableMessage.MESSAGE_URI, true, mContentObserver);
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(mContentObserver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_REDELIVER_INTENT asks the system to restart the service and redeliver the last
        // intent if the process is killed.
        return START_REDELIVER_INTENT;
    }

    private CombinedLog logger = new CombinedLog(TAG);

    /**
     * Handler() binds to the main looper, because the service is constructed on the main thread,
     * so onChange runs there and only hands the work off.
     */
    private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, final Uri uri) {
            AppEnv.app.runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    logger.debug("数据变化, uri = " + uri);

                    // Only Uris ending in a numeric id point to one message; table-wide
                    // notifications throw here and are ignored.
                    try {
                        logger.debug("数据变化, uri.id = " + ContentUris.parseId(uri));
                    } catch (NumberFormatException e) {
                        logger.debug("数据变化, uri不带id，直接返回");
                        return;
                    }

                    final Message msg = MessageProviderUtil.getMessageByUri(((Application) AppEnv.app).getApplicationContext(), uri);
                    if (msg == null) {
                        return;
                    }

                    //应用activity存活, 而且不允许展示popupWindow
                    if (!msg.isShowDialogIfAppAliving && AppUtil.checkPkgAliving(msg.pkgName)) {
                        List<Message> list = new ArrayList<>();
                        list.add(msg);
                        MessageProviderUtil.setMessageListAsRead(((Application) AppEnv.app).getApplicationContext(), list);
                        return;
                    }

                    // msg.delayTime postpones both queueing and the popup check.
                    AppEnv.app.runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            // The key is package, underscore, uuid, the same shape that
                            // removeTaskBy(pkgName, uuid) in TaskCacheMgr builds.
                            AppEnv.app.addTask(msg.pkgName, msg.pkgName + "_" + msg.uuid, uri);

                            //当前没有popupActivity
                            if (!AppUtil.isPopActAlived()) {
                                // If a popup activity is already alive, this message is only
                                // queued and no second popup is started.
                                AppUtil.startPopupActivity(uri);
                            }
                        }
                    }, msg.delayTime);
                }
            });
        }
    };

}
