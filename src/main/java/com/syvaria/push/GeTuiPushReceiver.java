/*
 * Broadcast receiver that does no work of its own. It copies the incoming intent's extras into a
 * new intent carrying DaemonService's action and starts that service through PlatformProxy, so all
 * routing by the action extra happens in DaemonService.onStartCommand.
 */
package com.syvaria.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvaria.library.tools.PlatformProxy;
import com.syvaria.push.util.CombinedLog;

public class GeTuiPushReceiver extends BroadcastReceiver {
    private static final String TAG = "SyvariaPush_GeTuiPushReceiver";
    private static final CombinedLog jjlog = new CombinedLog(TAG);

    @Override
    public void onReceive(final Context context, Intent intent) {
        jjlog.debug("GeTuiPushReceiver收到来自个推的广播，运行在个推进程中 intent = " + intent);
        if (intent == null) {
            return;
        }

        // 把接收到的广播转发给 DaemonService
        startDaemonService(context, intent.getExtras());
    }

    private void startDaemonService(Context context, Bundle bundle) {
        // Only the action is set on this intent; it names no package or component.
        Intent intent = new Intent(DaemonService.ACTION_PUSH_CENTER_DAEMON_SERVICE);
        intent.putExtras(bundle);

        PlatformProxy.startService(context, intent);
    }

}
