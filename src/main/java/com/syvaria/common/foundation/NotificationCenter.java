/*
 * Posts and cancels system notifications, with one lazily created instance per NotificationType.
 * Each instance uses its type's ordinal as the notification id, so an untagged post replaces the
 * previous untagged one of that type, while tagged posts coexist under different tags. Non-ongoing
 * tags are recorded so they can be cancelled together, and cancelAll() walks every instance
 * created so far. Public instance methods are synchronized on the instance, which guards the tag
 * set and the request counter.
 */
package com.syvaria.common.foundation;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import com.syvaria.common.AppEnv;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.miui.BreathingLightColorUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class NotificationCenter {

    /**
     * Both values are read from AppEnv.context at class load, so that context must be set before
     * this class is first used.
     */
    private static final Context context = AppEnv.context;
    private static final NotificationManager nm = (NotificationManager)AppEnv.context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Rechecks the slot after taking the instanceArray lock, so two racing callers do not both
     * create an instance for the same type.
     */
    public static NotificationCenter getInstance(NotificationType notificationType) {
        NotificationCenter ret = instanceArray[notificationType.ordinal()];
        if (null == ret) {
            synchronized (instanceArray) {
                ret = instanceArray[notificationType.ordinal()];
                if (null == ret) {
                    ret = new NotificationCenter(notificationType);
                    instanceArray[notificationType.ordinal()] = ret;
                }
            }
        }
        return ret;
    }

    private NotificationCenter(NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    private final NotificationType notificationType;

    public enum NotificationType {
        QunNotification,
        SmsNotification,
        CallNotification,
        BatteryNotification,
        MyInvitedJoinQunNotification;

        private NotificationType() {}
    }

    /**
     * Posts an ongoing notification whose body is the given RemoteViews. Request code 0 with
     * FLAG_CANCEL_CURRENT replaces any earlier pending intent for an equal intent, and exceptions
     * are printed rather than thrown.
     */
    @SuppressLint("NewApi")
	public synchronized void notifyOnGoing(int icon, RemoteViews remoteViews, Intent intent, int defaults) {
        try {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            Notification notification = new Notification(icon, null, 0);
            if (defaults > 0) {
                notification.defaults = defaults;
            }
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.contentView = remoteViews;
            notification.contentIntent = pendingIntent;

            if (Build.VERSION.SDK_INT >= 11 && notification.largeIcon != null) {
                setMiuiNotification(notification);
            }
            nm.notify(notificationType.ordinal(), notification);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an auto-cancelling notification with lights; unlike notifyOnGoing, failures reach the
     * caller. The ticker joins title and text, so "New mail" and "2 unread" give "New mail: 2
     * unread".
     */
    @SuppressLint("NewApi")
    public synchronized void notify(String tickerText, int icon, Bitmap largeIcon, String text, Intent intent, int defaults, long when) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = new Notification(icon, "", when);
        // The large icon is set only on API 11 and up, and the platform-specific setup below runs
        // only when it was set.
        if (Build.VERSION.SDK_INT >= 11 && largeIcon != null) {
            notification.largeIcon = largeIcon;
        }
        if (defaults > 0) {
            notification.defaults = defaults;
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        notification.setLatestEventInfo(context, tickerText, text, pendingIntent);
        notification.tickerText = tickerText + ": " + text;

        if (Build.VERSION.SDK_INT >= 11 && notification.largeIcon != null) {
            setMiuiNotification(notification);
        }
        
        nm.notify(notificationType.ordinal(), notification);
    }


    /**
     * Acts only on the platform reported as XiaoMi. It enables the customized icon by reflection
     * on the extraNotification field; a reflection failure is printed, and a breathing-light setup
     * is still chosen by type, with SMS and call types getting their own and every other type the
     * default.
     */
    private void setMiuiNotification(Notification notification) {
        if (Plaforms.getCurPlatformType().isXiaoMiPlatform()) {
            Object miuiNotification;
            try {
                Field extraNotificationField = Notification.class.getDeclaredField("extraNotification");
                miuiNotification = extraNotificationField.get(notification);
                Method setCustomizedIcon = Class.forName("android.app.MiuiNotification").getDeclaredMethod("setCustomizedIcon", new Class[]{boolean.class});
                setCustomizedIcon.invoke(miuiNotification, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (notificationType) {
                case SmsNotification:
                    BreathingLightColorUtil.configNotificationForMMS(context, notification);
                    break;
                case CallNotification:
                    BreathingLightColorUtil.configNotificationForCall(context, notification);
                    break;
                case BatteryNotification:
                    BreathingLightColorUtil.configNotificationForDefault(context, notification);
                    break;
                default:
                    BreathingLightColorUtil.configNotificationForDefault(context, notification);
                    break;
            }
        }
    }

    private static NotificationCenter[] instanceArray = new NotificationCenter[NotificationType.values().length];

    /**
     * Posts a notification under a tag so several of one type can coexist. Ongoing posts reuse
     * request code 0, so a new one cancels the previous pending intent. Other posts take a fresh
     * code from the counter, starting at 2, so earlier pending intents stay valid despite
     * FLAG_CANCEL_CURRENT.
     */
    @SuppressLint("NewApi")
    public synchronized void notifyWithTag(String tag, String title, int icon, String text, Intent intent, int defaults, long when, boolean onGoing, boolean showAlert) {
        final int requestCode;
        if (onGoing) {
            requestCode = 0;//保证  一种 notification 在 ongoing状态只能有一个
        } else {
            requestCode = ++m_lastPendingRequestCode;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new Notification(icon, "", when);
        if (defaults > 0) {
            notification.defaults = defaults;
        }
        if (onGoing) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.setLatestEventInfo(context, title, text, pendingIntent);

        if (showAlert) {
            notification.tickerText = title + ": " + text;
        }
        // Only non-ongoing tags are tracked, so cancelAllWithTags leaves ongoing tagged posts in
        // place.
        if (onGoing == false) {
            tagSet.add(tag);
        }

        if (Build.VERSION.SDK_INT >= 11) {
            setMiuiNotification(notification);
        }
        nm.notify(tag, notificationType.ordinal(), notification);
    }


    private Set<String> tagSet = new HashSet<String>();

    /**
     * Cancels only the untagged notification of this type; tagged ones stay.
     */
    public synchronized void cancel() {
        nm.cancel(notificationType.ordinal());
    }

    public synchronized void cancelWithTag(String tag) {
        tagSet.remove(tag);
        nm.cancel(tag, notificationType.ordinal());
    }

    private int m_lastPendingRequestCode = 1;

    public synchronized void cancelAllWithTags() {
        if (tagSet.isEmpty()) {
            return;
        }
        // The set is swapped out before cancelling, so it is already empty if a cancel call throws
        // partway.
        Set<String> copySet = tagSet;
        tagSet = new HashSet<String>();
        for (String tag : copySet) {
            nm.cancel(tag, notificationType.ordinal());
        }
    }

    /**
     * Visits only instances already created by getInstance, removing each one's untagged and
     * tracked tagged notifications.
     */
    public static void  cancelAll() {
        synchronized(instanceArray){
            for(NotificationCenter nc : instanceArray){
                if(nc != null){
                    nc.cancel();
                    nc.cancelAllWithTags();
                }
            }
        }
    }
}
