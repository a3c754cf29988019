// Stand-in for the GeTui push SDK (com.igexin.sdk.PushManager), which no registry serves: only the
// members the push channel calls. initialize starts the "service" and gives this install a client
// id, kept in preferences; getClientid answers it while the service runs, null otherwise. No message
// ever arrives through it: the own websocket channel (SyvariaPushCore) carries the messages here.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private boolean running;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp.getString("clientid", null) == null) {
            sp.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        running = true;
    }

    public synchronized void stopService(Context context) {
        running = false;
    }

    public synchronized String getClientid(Context context) {
        return running ? prefs(context).getString("clientid", null) : null;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
    }
}
