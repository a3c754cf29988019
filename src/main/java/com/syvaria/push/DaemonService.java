/*
 * Service that receives extras forwarded from the push receiver and routes them by the integer
 * "action" extra into MessageCenterCore and SharepreferenceHelper. The client-id action reports a
 * GETUI connection and saves the id. The payload action decodes the bytes and pushes the text as a
 * GETUI message. The online-state action reports the state change. Calls into MessageCenterCore
 * happen only while isPrepare() is true, so events that arrive before the core is ready are
 * dropped there, though the client id is still saved.
 */
package com.syvaria.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.syvaria.push.util.CombinedLog;
import com.syvaria.push.util.SharepreferenceHelper;

/**
 * 接收个推上下来的消息广播
 */
public class DaemonService extends Service {
    private static final String TAG = "PushServiceLib_DaemonService";
    public static final String ACTION_PUSH_CENTER_DAEMON_SERVICE = "com.syvaria.android.ACTION_PUSH_CENTER_DAEMON_SERVICE";
    private static CombinedLog jjlog = new CombinedLog(TAG);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        jjlog.debug("DaemonService onCreate方法被执行");
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        jjlog.debug("DaemonService onStartCommand,采用startForeground，保证进程会被重新拉起来");
        // The foreground notification is posted only above API 17; on older releases the service
        // runs without it.
        if (Build.VERSION.SDK_INT > 17) {
            Notification notification = new Notification.Builder(this)
                    .setContentTitle("Syvaria Push")
                    .setContentText("后台运行中")
                    .setShowWhen(true)
                    .build();
            startForeground(1, notification);
        }

        if (intent == null) {
            // Nothing to route, but the service still asks for redelivery so the system restarts
            // it after it is killed.
            return START_REDELIVER_INTENT;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return START_REDELIVER_INTENT;
        }

        // getInt yields 0 when the key is absent, which matches no case and falls through to the
        // final return.
        int action = bundle.getInt("action");
        switch (action) {
            case 10002:
                String clientId = bundle.getString("clientid");
                jjlog.debug("收到个推clientId =" + clientId);
                if (MessageCenterCore.isPrepare()) {
                    MessageCenterCore.getInstance().onConnected(MessageCenter.MsgAdapterVersion.GETUI);
                }

                // If the helper is not yet prepared, it is prepared first, and then the value
                // is saved.
                if (!SharepreferenceHelper.isValid()) {
                    SharepreferenceHelper.prepare(DaemonService.this);
                }
                // Saved under the same key that GeTuiMsgAdapter polls in its retry task and falls
                // back to in bind.
                SharepreferenceHelper.setClientId("getui_client_id", clientId);

                break;
            case 10001:
                byte[] bytes = bundle.getByteArray("payload");

                if (bytes != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(bytes);
                    jjlog.debug("收到个推透传消息, payload = " + data);
                    if (MessageCenterCore.isPrepare()) {
                        MessageCenterCore.getInstance().pushMessage(
                                MessageCenter.MsgAdapterVersion.GETUI, data);
                    }
                }
                break;

            case 10007:
                boolean onlineState = bundle.getBoolean("onlineState");
                jjlog.debug("个推在线状态onlineState =" + onlineState + " isPrepare="+MessageCenterCore.isPrepare());
                if (MessageCenterCore.isPrepare()) {
                    MessageCenterCore.getInstance().onStateChanged(onlineState);
                }

                if (!SharepreferenceHelper.isValid()) {
                    SharepreferenceHelper.prepare(DaemonService.this);
                } else {
                    SharepreferenceHelper.setPushServiceOnlineState(onlineState);
                }
                break;
        }

        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the notification posted by startForeground.
        stopForeground(true);
    }
}
