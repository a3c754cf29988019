/*
 * Wakes the screen and posts a notification when an MMS push arrives, but only in launcher mode.
 * One shared instance is registered with the application context at runtime by prepareInstance and
 * removed by unprepareInstance; a lock and a flag keep the two paired, so repeated calls do
 * nothing. onReceive takes a full wake lock, schedules its release three seconds later on the main
 * thread, then posts a fixed-text notification that opens the message list.
 */
package com.syvaria.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;

import com.syvaria.common.foundation.NotificationCenter;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.mms.ui.MmsListActivity;

import java.util.Calendar;

public class MmsReceiver extends BroadcastReceiver
{
    private static final String TAG = "SmsReceiver";
    private static Object			ms_instanceLock		= new Object();
    private static MmsReceiver		ms_instance			= null;

    /**
     * Static, so a later push can release the lock an earlier one took, and an earlier delayed
     * task can tell whether its lock was replaced.
     */
    private static PowerManager.WakeLock		m_screenWakeLock	        = null;

    public static void prepareInstance() {
        getInstance().enable();
    }

    public static void unprepareInstance() {
        getInstance().disable();
    }

    public static MmsReceiver getInstance() {
        if (null == ms_instance) {
            synchronized (ms_instanceLock) {
                if (null == ms_instance) {
                    ms_instance = new MmsReceiver();
                }
            }
        }
        return ms_instance;
    }

    private Object enableLocker = new Object();
    private boolean enable = false;
    /**
     * Registration and removal both use the application context, so unregisterReceiver targets the
     * same context that registered.
     */
    private Context mContext = SyvariaApplication.getInstance();

    private void enable() {
        synchronized (enableLocker) {
            if (!enable) {
                IntentFilter intentFilter = new IntentFilter();

                // The filter also lists a MIME type, so only pushes typed as an MMS message match;
                // other WAP pushes are not delivered here.
                intentFilter.addAction("android.provider.Telephony.WAP_PUSH_RECEIVED");
                try {
                    intentFilter.addDataType("application/vnd.wap.mms-message");
                } catch (IntentFilter.MalformedMimeTypeException e) {
                }
                intentFilter.setPriority(Integer.MAX_VALUE);

                mContext.registerReceiver(this, intentFilter);
                enable = true;
            }
        }
    }

    private void disable() {
        synchronized (enableLocker) {
            if (enable) {
                mContext.unregisterReceiver(this);
                enable = false;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Outside launcher mode the push is ignored, with no wake lock and no notification.
        if(!LauncherConfig.getInstance().isRunLauncherMode())
            return;

        try {
            if(null!=m_screenWakeLock){
                m_screenWakeLock.release();
            }
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            m_screenWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP, "have some new msg");
            // Not reference-counted, so one release frees it however many times acquire ran.
            m_screenWakeLock.setReferenceCounted(false);
            m_screenWakeLock.acquire();
        } catch (Exception e) {
        }

        // Captured locally so the delayed task releases the lock this push took, and clears the
        // shared field only if no newer push replaced it within the three seconds.
        final PowerManager.WakeLock screenWakeLock = m_screenWakeLock;
        SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(null!=screenWakeLock){
                    screenWakeLock.release();
                    if(m_screenWakeLock == screenWakeLock){
                        m_screenWakeLock = null;
                    }
                }
            }
        }, 3000);


        MmsReceiver.this.notify(context);
    }

    private void notify(Context context) {

        String contentText = context.getString(R.string.mms_new_mms_hint);
        String notifyTitle = context.getString(R.string.mms_new_mms_hint);

        Intent intent = new Intent(context, MmsListActivity.class);

        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_mms_logo);

        // Title and text are the same fixed hint, and the time shown is when this notification is
        // posted.
        NotificationCenter.getInstance(NotificationCenter.NotificationType.SmsNotification).notify(notifyTitle, R.drawable.ico_sms_notif, bmp, contentText, intent, 6, Calendar.getInstance().getTimeInMillis());
    }

}
