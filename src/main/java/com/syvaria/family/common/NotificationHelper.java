package com.syvaria.family.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvaria.family.MyApplication;

/**
 * One status bar notification per type; a new one replaces the last of its type.
 */
public final class NotificationHelper {
    private static final NotificationHelper[] helpers = new NotificationHelper[NotificationType.values().length];
    private final NotificationType type;

    private NotificationHelper(NotificationType type) {
        this.type = type;
    }

    public static synchronized NotificationHelper of(NotificationType type) {
        if (helpers[type.ordinal()] == null) {
            helpers[type.ordinal()] = new NotificationHelper(type);
        }
        return helpers[type.ordinal()];
    }

    private static NotificationManager manager() {
        return (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * @param defaults Notification.DEFAULT_* flags
     */
    public void show(String title, int icon, String text, Intent intent, int defaults, long when) {
        Context context = MyApplication.getInstance();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, type.id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context).setSmallIcon(icon).setContentTitle(title)
                .setContentText(text).setContentIntent(pending).setDefaults(defaults).setWhen(when)
                .setAutoCancel(true).build();
        manager().notify(type.id, notification);
    }

    public void cancel() {
        manager().cancel(type.id);
    }

    public static void clearAll() {
        for (NotificationType type : NotificationType.values()) {
            of(type).cancel();
        }
    }
}
