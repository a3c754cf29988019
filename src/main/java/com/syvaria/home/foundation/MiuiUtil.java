/*
 * Decides, for the OemType.REDMI device type only, whether an incoming SMS may raise a
 * notification and whether a caller's contact may be spoken; every other OEM type is always
 * allowed. It asks MiuiIntercepter for a block type and compares it with the codes in SmsBlockType
 * and CallBlockType. Call checks also pass whether the same number was recorded within the last
 * three minutes. That history lives in the static REPEATED_CALLS map, which updateRepeatedCall and
 * resetRepeatedCall change and prune, and which isRepeatedCall reads.
 */
package com.syvaria.home.foundation;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.container.miui.MiuiIntercepter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MiuiUtil {
    public static interface SmsBlockType {
        public static final int NONE = 0;
        public static final int NONE_BUT_MUTE = 1;
        public static final int BLACKLIST = 3;
        public static final int FILTER = 4;
        public static final int IMPORT = 5;
        public static final int PREFIX = 6;
        public static final int MODENAME = 7;
        public static final int REPORT = 8;
        public static final int CONTACT_SMS = 9;
        public static final int SERVICE_SMS = 10;
        public static final int STANGER_SMS = 11;
        public static final int KEYWORDS_SMS = 12;
        public static final int ADRESS = 13;
        public static final int CLOUDS = 16;
    }

    public static interface CallBlockType {
        public static final int NONE_NEED_CHECK = -1;
        public static final int NONE = 0;
        public static final int MUTE_BY_QM = 1;
        public static final int MUTE_NEED_CHECK = 2;
        public static final int BLACKLIST = 3;
        public static final int PRIVATE_CALL = 4;
        public static final int IMPORT = 5;
        public static final int PREFIX = 6;
        public static final int MODENAME = 7;
        public static final int FRAUD = 8;
        public static final int AGENT = 10;
        public static final int SELL = 12;
        public static final int ADDRESS = 13;
        public static final int HARASS = 14;
        public static final int CALL_TRANSFER = 15;
        public static final int CLOUDS = 16;
    }
    /**
     * 180,000 ms (3 × 60 × 1000), the window in which another call from the same number counts as
     * repeated, measured on the SystemClock.elapsedRealtime clock.
     */
    private static final long REPEATED_CALL_DURATION = 3 * 60 * 1000;

    public static boolean canSpeakContact(Context context, String phone) {
        if (OemManager.getInstance().getOemType() != OemType.REDMI) {
            return true;
        }
        // Only the repeated-call flag varies; the whitelist and current-call arguments are always
        // false here.
        int value = MiuiUtil.getCallBlockType(context, phone, false, isRepeatedCall(context, phone), false);
        // Only NONE (0) and NONE_NEED_CHECK (-1) allow speaking, so a result such as BLACKLIST (3)
        // returns false.
        return value == MiuiUtil.CallBlockType.NONE || value == MiuiUtil.CallBlockType.NONE_NEED_CHECK;
    }

    public static boolean canNotifySms(Context context, String phone, String content, int subId) {
        if (OemManager.getInstance().getOemType() != OemType.REDMI) {
            return true;
        }
        int value = MiuiUtil.getSmsBlockType(context, phone, content, subId);
        // Allows anything below BLACKLIST except NONE_BUT_MUTE, so 0 and 2 pass while 1 and every
        // code from 3 up are held back.
        return value < MiuiUtil.SmsBlockType.BLACKLIST && value != MiuiUtil.SmsBlockType.NONE_BUT_MUTE;
    }

    public static int getSmsBlockType(Context context, String phone, String content, int subId) {
        // Starts at NONE (0), so when the interceptor throws, the message is treated as not
        // blocked and canNotifySms allows it.
        int ret = 0;
        try {
            ret = MiuiIntercepter.getInstance(context).getMiuiInterceptUtil().getSmsBlockType(phone, content, subId);
            Log.d(TAG, "smsBlockType = " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static int getCallBlockType(Context context, String phone, boolean knowAndInWhiteList, boolean repeatCall, boolean isCurrentCall) {
        // Stays 0 (NONE) when the interceptor throws, which makes canSpeakContact return true.
        int ret = 0;
        try {
            ret = MiuiIntercepter.getInstance(context).getMiuiInterceptUtil().getCallBlockType(phone, knowAndInWhiteList, repeatCall, isCurrentCall);
            Log.d(TAG, "callBlockType = " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static final String TAG = MiuiUtil.class.getSimpleName();
    /**
     * Keys are normalized numbers and values the elapsedRealtime of the last recorded call; being
     * static, it is shared by every caller for the life of the process.
     */
    private static final HashMap<String, Long> REPEATED_CALLS = new HashMap<String, Long>();

    public static boolean isRepeatedCall(Context context, String phone) {
        Long time = REPEATED_CALLS.get(PhoneNumberUtils.normalizeNumber(phone));
        // Example: recorded at 1,000,000 ms, now 1,100,000 ms; 1,000,000 > 1,100,000 − 180,000 =
        // 920,000, so the call is repeated. An unrecorded number gives null and false.
        return time != null && time > SystemClock.elapsedRealtime() - REPEATED_CALL_DURATION;
    }

    public static void updateRepeatedCall(String phone) {
        // A null or empty number records nothing, but pruning still runs.
        if (phone != null && phone.length() > 0) {
            REPEATED_CALLS.put(PhoneNumberUtils.normalizeNumber(phone), SystemClock.elapsedRealtime());
        }
        cleanOutOfDatedCall();
    }

    public static void resetRepeatedCall(String phone) {
        if (phone != null && phone.length() > 0) {
            REPEATED_CALLS.remove(PhoneNumberUtils.normalizeNumber(phone));
        }
        cleanOutOfDatedCall();
    }

    /**
     * Removes entries at or older than the window; the first entry whose time lies ahead of the
     * clock stops the scan and empties the whole map instead.
     */
    private static void cleanOutOfDatedCall() {
        long currentMs = SystemClock.elapsedRealtime();
        boolean clear = false;
        for (Iterator<Map.Entry<String, Long>> i = REPEATED_CALLS.entrySet().iterator(); i.hasNext();) {
            Map.Entry<String, Long> entry = i.next();
            long hisMs = entry.getValue();
            if (hisMs > currentMs) {
                clear = true;
                break;
            }
            else {
                // Reads the clock again rather than using currentMs; with the clock at 500,000 ms,
                // an entry at 320,000 ms or earlier is removed.
                if (hisMs <= (SystemClock.elapsedRealtime() - REPEATED_CALL_DURATION)) {
                    i.remove();
                }
            }
        }
        if (clear) {
            REPEATED_CALLS.clear();
        }
    }
}
