/*
 * Schedules a repeating wake-up broadcast of ACTION_MONITOR: setMonitorAlarm cancels any earlier
 * alarm, picks 02:00 on the following day and registers a PendingIntent that repeats every
 * INTERVAL. The PendingIntent is kept in a static field guarded by PI_LOCKER so that cancelAlarm
 * can find and remove it.
 */
package com.syvaria.gallery.biz.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvaria.gallery.biz.AppHelper;

import java.util.Calendar;

/**
 * 描述:闹钟管理类
 * <p>
 * 功能列表:
 * <ol>
 * <li>设置闹钟
 * </ol>
 * </p>
 */
public class AlarmMgr {
    /**
     * Intent Action: 检测吉卡
     */
    public final static String ACTION_MONITOR = "com.syvaria.alarm.monitor";

    /**
     * Fetched once when the class loads, so the context from AppHelper must already exist before
     * first use.
     */
    private static final AlarmManager mAM = (AlarmManager) AppHelper.getContext()
            .getSystemService(Context.ALARM_SERVICE);

    private static final byte[] PI_LOCKER = new byte[0];
    private static PendingIntent mPI = null;

    // 5天
    public static final long INTERVAL = 432000000L;


    /**
     * <p>
     * 方法描述:设置检测吉卡闹钟(以给定时间为基准，5天检测一次 )
     * </p>
     */
    private static void setAlarm(long timestamp) {
        Intent intent = new Intent(ACTION_MONITOR);
        synchronized (PI_LOCKER) {
            // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent, so only the newest
            // one stays valid.
            mPI = PendingIntent.getBroadcast(AppHelper.getContext(), 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            mAM.setRepeating(AlarmManager.RTC_WAKEUP, timestamp, INTERVAL, mPI);
        }
    }

    /**
     * <p>
     * 方法描述:设置检测吉卡闹钟(每天夜间设置一个)
     * </p>
     */
    public static void setMonitorAlarm() {
        cancelAlarm();

        long systemTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(systemTime);
        // 每次选择的是第二天的2点进行检测
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Example: a call at 23:30 on the 10th gives 02:00:00.000 on the 11th; a call at 01:00 on
        // the 10th also gives the 11th, so that night's 02:00 is skipped.
        calendar.set(Calendar.HOUR_OF_DAY, 2);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 选择的定时时间
        long selectTime = calendar.getTimeInMillis();
        setAlarm(selectTime);
    }

    /**
     * <p>
     * 方法描述:取消闹钟
     * </p>
     */
    private static void cancelAlarm() {
        synchronized (PI_LOCKER) {
            if (mPI != null) {
                mAM.cancel(mPI);
                mPI = null;
            }
        }
    }
}
