/*
 * Sets a Notification's LED colour and blink timing from Settings.System, with separate keys for
 * messages, calls and the general case. Each config method reads a colour and a period, writes
 * ledARGB, ledOffMS and ledOnMS only when the colour is not -1, and splits the period with
 * getLedPwmOffOn. Fallbacks come from constants of android.provider.MiuiSettings read by
 * reflection in the static block.
 */
package com.syvaria.miui;

import android.app.Notification;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.syvaria.common.util.ReflectUtil;

/**
 * 根据miui系统设置中的呼吸灯颜色和闪烁周期配置notification的闪烁灯
 */
public final class BreathingLightColorUtil {

    private static final String TAG = BreathingLightColorUtil.class.getSimpleName();
    
    
    public static final String CALL_BREATHING_LIGHT_COLOR = "call_breathing_light_color";
    public static final String CALL_BREATHING_LIGHT_FREQ = "call_breathing_light_freq";
    public static final String MMS_BREATHING_LIGHT_COLOR = "mms_breathing_light_color";
    public static final String MMS_BREATHING_LIGHT_FREQ = "mms_breathing_light_freq";
 // 用于设置默认的notification闪烁灯颜色
    public static final String BREATHING_LIGHT_COLOR = "breathing_light_color";
    public static final String BREATHING_LIGHT_FREQ = "breathing_light_freq";
    
    /**
     * Fallbacks for the call and MMS settings; they stay -1 if the reflective read fails, and a
     * colour of -1 makes the config methods skip the LED fields.
     */
    public static int CALL_BREATHING_LIGHT_COLOR_DEFAULT = -1;
    public static int CALL_BREATHING_LIGHT_FREQ_DEFAULT = -1;
    
    /**
     * Cached fallback for configNotificationForDefault; -1 means not yet read, so a read that
     * yields -1 is tried again on the next call.
     */
    public static int DEFAULT_NOTIFICATION_COLOR = -1;
    
    static {
        try {
            CALL_BREATHING_LIGHT_COLOR_DEFAULT = (Integer) ReflectUtil.getDeclaredStaticProperty("android.provider.MiuiSettings", "CALL_BREATHING_LIGHT_COLOR_DEFAULT");
            CALL_BREATHING_LIGHT_FREQ_DEFAULT = (Integer) ReflectUtil.getDeclaredStaticProperty("android.provider.MiuiSettings", "CALL_BREATHING_LIGHT_FREQ_DEFAULT");
        } catch (NoSuchFieldException noe) {
            // The colour is read first, so if its field is absent it stays -1 while the period
            // falls back to 4000 ms.
            CALL_BREATHING_LIGHT_FREQ_DEFAULT = 4000;
        } catch (Exception e) {
            // ignore exception
        }
    }
    
    private BreathingLightColorUtil() {
        
    }
    
    /**
     * 配置短信notification的闪烁灯
     * @param context
     * @param notification 具体notification
     */
    public static void configNotificationForMMS(Context context, Notification notification) {
        // The flag is set before the colour check, so it stays set even when the method returns
        // early.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        int color = Settings.System.getInt(context.getContentResolver(), MMS_BREATHING_LIGHT_COLOR,
                CALL_BREATHING_LIGHT_COLOR_DEFAULT);
        int freq = Settings.System.getInt(context.getContentResolver(), MMS_BREATHING_LIGHT_FREQ,
                CALL_BREATHING_LIGHT_FREQ_DEFAULT);
        Log.d(TAG, "MMS : color = " + color + ", freq = " + freq);
        if (color == -1) {
            return;
        }
        notification.ledARGB = color;
        int[] offOn = getLedPwmOffOn(freq);
        notification.ledOffMS = offOn[0];
        notification.ledOnMS = offOn[1];
        // Clearing DEFAULT_LIGHTS keeps the platform's default lights from overriding the custom
        // colour and timing.
        notification.defaults &= ~Notification.DEFAULT_LIGHTS;
    }
    
    /**
     * 配置call的闪烁灯
     * @param notification
     */
    public static void configNotificationForCall(Context context, Notification notification) {
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        int color = Settings.System.getInt(context.getContentResolver(), CALL_BREATHING_LIGHT_COLOR,
                CALL_BREATHING_LIGHT_COLOR_DEFAULT);
        int freq = Settings.System.getInt(context.getContentResolver(), CALL_BREATHING_LIGHT_FREQ,
                CALL_BREATHING_LIGHT_FREQ_DEFAULT);
        Log.d(TAG, "call : color = " + color + ", freq = " + freq);
        if (color == -1) {
            return;
        }
        notification.ledARGB = color;
        int[] offOn = getLedPwmOffOn(freq);
        notification.ledOffMS = offOn[0];
        notification.ledOnMS = offOn[1];
    }
    
    /**
     * 配置默认的notification的闪烁灯
     * @param context
     * @param notification
     */
    public static void configNotificationForDefault(Context context, Notification notification) {
        // If the reflective read of mDefaultNotificationColor throws, the method returns before
        // changing the notification at all.
        if (DEFAULT_NOTIFICATION_COLOR == -1) {
            try {
                Object notificationMgr = context.getSystemService(Context.NOTIFICATION_SERVICE);
                DEFAULT_NOTIFICATION_COLOR = (Integer) ReflectUtil.getProperty(notificationMgr, "mDefaultNotificationColor");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        int color = Settings.System.getInt(context.getContentResolver(), BREATHING_LIGHT_COLOR,
                DEFAULT_NOTIFICATION_COLOR);
        int freq = Settings.System.getInt(context.getContentResolver(), BREATHING_LIGHT_FREQ,
                CALL_BREATHING_LIGHT_FREQ_DEFAULT);
        Log.d(TAG, "default : color = " + color + ", freq = " + freq);
        if (color == -1) {
            return;
        }
        int[] offOn = getLedPwmOffOn(freq);
        notification.ledARGB = color;
        notification.ledOnMS = offOn[1];
        notification.ledOffMS = offOn[0];;
    }
    
    /**
     * Splits a blink period in ms into off and on parts, off being three quarters after integer
     * division: 4000 gives 3000 off and 1000 on, 1001 gives 750 off and 251 on, so the parts
     * always sum to freq.
     */
    private static int[] getLedPwmOffOn(int freq) {
        int[] res = new int[2];
        res[0] = freq / 4 * 3; // offMs;
        res[1] = freq - res[0]; // onMs;
        return res;
    }

}
