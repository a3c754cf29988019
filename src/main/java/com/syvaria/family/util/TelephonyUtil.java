package com.syvaria.family.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.syvaria.family.MyApplication;
import com.syvaria.family.ui.widget.InternalCallsViewProxyAct;

import java.lang.reflect.Method;

/**
 * Phone helpers, and the hidden telephony interface of the phone's system, reached through
 * TelephonyManager by reflection where the system has it.
 */
public final class TelephonyUtil {

    /**
     * The hidden calls of the system telephony service that the family app reads.
     */
    public interface ITelephony {
        int getCallState() throws Exception;

        boolean isIdle() throws Exception;

        boolean isRinging() throws Exception;
    }

    private static final class ReflectedTelephony implements ITelephony {
        private final Object service;

        ReflectedTelephony(Object service) {
            this.service = service;
        }

        private Object call(String name) throws Exception {
            Method method = service.getClass().getMethod(name);
            return method.invoke(service);
        }

        public int getCallState() throws Exception {
            return (Integer) call("getCallState");
        }

        public boolean isIdle() throws Exception {
            return (Boolean) call("isIdle");
        }

        public boolean isRinging() throws Exception {
            return (Boolean) call("isRinging");
        }
    }

    /**
     * Null where the system does not hand out its telephony service.
     */
    public static ITelephony getTelephony() {
        try {
            TelephonyManager manager = (TelephonyManager) MyApplication.getInstance().getSystemService(
                    Context.TELEPHONY_SERVICE);
            Method method = TelephonyManager.class.getDeclaredMethod("getITelephony");
            method.setAccessible(true);
            Object service = method.invoke(manager);
            return service == null ? null : new ReflectedTelephony(service);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A service centre stamp more than a day away from this phone's clock is replaced by the time
     * of arrival.
     */
    public static long convertTime(long serviceCentreTime) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - serviceCentreTime) > 24 * 60 * 60 * 1000L) {
            return now;
        }
        return serviceCentreTime;
    }

    /**
     * Hidden or withheld callers reach the phone without a callable number.
     */
    public static boolean isRestrictedNumber(String number) {
        if (number == null) {
            return true;
        }
        String digits = number.trim();
        return digits.length() == 0 || digits.startsWith("-") || "unknown".equalsIgnoreCase(digits)
                || "private".equalsIgnoreCase(digits);
    }

    /**
     * Service numbers (short codes) that are not kept as contacts.
     */
    public static boolean isSpecialNumber(String number) {
        return number != null && number.length() > 0 && number.length() <= 5;
    }

    /**
     * The system's missed call notification stays while the family app shows its own list; it is
     * cleared when the list is opened, which restarts the list once.
     */
    public static boolean shouldCancelNotification() {
        return true;
    }

    /**
     * Calls the number at once.
     */
    public static void call(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the system call log for a moment, which clears the system's missed call
     * notification, and then the activity again, its intent marked with the flag extra.
     */
    public static void cancelNotificationAndRestart(Activity activity, String flagExtra) {
        Intent intent = new Intent(activity, activity.getClass());
        intent.putExtra(flagExtra, flagExtra);
        activity.finish();
        InternalCallsViewProxyAct.launch(intent);
    }
}
