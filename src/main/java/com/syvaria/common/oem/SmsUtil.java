/*
 * Sends an SMS, given as one or more text parts, either through the public SmsManager API or by
 * reflection on SmsManager methods that take a phone type or are CDMA-specific. The reflective
 * lookups happen once, lazily, in _tryReflect, and are cached in static fields that every caller
 * shares; _trySendSmsByReflect calls it before each attempt. Both send paths report true only when
 * a send call returned without throwing, and swallow every exception. For multipart sends,
 * _wrapPendingIntentArrayList spreads the single sent and delivery intents into lists.
 */
package com.syvaria.common.oem;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

class SmsUtil {
    /**
     * Set on the first _tryReflect call, before any lookup, so lookups that fail are never
     * retried.
     */
    static private boolean m_attemptReflectDone = false;
    static private Class<?> smsManagerClass=null;
    /**
     * Instance returned by getDefault(); while null, _trySendSmsByReflect returns false at once.
     */
    static private Object smsManagerObject=null;

    /**
     * These four stay null when the matching public method cannot be found, and each send attempt
     * checks its own field.
     */
    static private Method sendTextMessageMethodWithPhoneType=null;
    static private Method sendMultipartTextMessageMethodWithPhoneType=null;
    static private Method sendCDMATextMessageMethod=null;
    static private Method sendCDMATextMessageMethodWithBundle=null;

    /**
     * One part goes to sendTextMessage and several to sendMultipartTextMessage; true means the
     * call returned, false means it threw.
     */
    static boolean _trySendSmsByStd(Context ctx, SmsManager sm, ArrayList<String> arrTexts,
                                    String destPhoneNum, int phoneType,
                                    PendingIntent sentIntentApp,
                                    PendingIntent deliverIntentSystem) {
        boolean fOK = false;
        try {
            if (arrTexts.size() == 1) {
                sm.sendTextMessage(destPhoneNum, null, arrTexts.get(0), sentIntentApp, deliverIntentSystem);
            } else {
                ArrayList<PendingIntent> sentIntentsWrapped = _wrapPendingIntentArrayList(sentIntentApp, arrTexts.size());
                ArrayList<PendingIntent> deliveryIntentsWrapped = _wrapPendingIntentArrayList(deliverIntentSystem, arrTexts.size());

                sm.sendMultipartTextMessage(destPhoneNum, null, arrTexts,
                        sentIntentsWrapped, deliveryIntentsWrapped);
            }
            // Reached only when the send call did not throw.
            fOK = true;
        } catch (Exception exp) {
        }
        return fOK;
    }

    /**
     * Returns null for a null intent, otherwise nSize entries with the intent last, e.g. nSize 3
     * gives [null, null, intent], so only the final part reports back.
     */
    static ArrayList<PendingIntent> _wrapPendingIntentArrayList(PendingIntent intentSingle, int nSize) {
        ArrayList<PendingIntent> arrRet;
        if (intentSingle == null) {
            arrRet = null;
        } else {
            arrRet = new ArrayList<PendingIntent>(nSize);
            for (int i=0; i<nSize - 1; i++) {
                arrRet.add(null);
            }
            arrRet.add(intentSingle);
        }
        return arrRet;
    }

    /**
     * Tries the single-part variants in order (phone-typed, CDMA, CDMA with Bundle) and returns on
     * the first that does not throw, then falls back to the phone-typed multipart call.
     */
    static boolean _trySendSmsByReflect(Context ctx, ArrayList<String> arrTexts,
                                        String destPhoneNum, int phoneType,
                                        PendingIntent sentIntentApp,
                                        PendingIntent deliverIntentSystem) {
        boolean fOK = false;

        // _tryReflect 只在第一次启用时调用(m_attemptReflectDone)
        _tryReflect();
        if (smsManagerObject == null) return fOK;

        // 尝试1: sendTextMessage 带phoneType, 可以尝试CDMA特定调用手机号
        if (arrTexts.size() == 1) {
            if (sendTextMessageMethodWithPhoneType != null) {
                try {
                    // The phoneType int is autoboxed for the reflective call and unboxed back to
                    // the int parameter.
                    sendTextMessageMethodWithPhoneType.invoke(smsManagerObject, destPhoneNum, null, arrTexts.get(0),
                            sentIntentApp, deliverIntentSystem, phoneType);
                    return true;
                } catch (Exception exp) {
                }
            }

            // The CDMA-specific methods are tried only for CDMA phones.
            if (phoneType == TelephonyManager.PHONE_TYPE_CDMA && sendCDMATextMessageMethod != null) {
                try {
                    sendCDMATextMessageMethod.invoke(smsManagerObject, destPhoneNum, null, arrTexts.get(0),
                            sentIntentApp, deliverIntentSystem);
                    return true;
                } catch (Exception exp) {
                }
            }
            if (phoneType == TelephonyManager.PHONE_TYPE_CDMA && sendCDMATextMessageMethodWithBundle != null) {
                try {
                    // The trailing Bundle argument is passed as null.
                    sendCDMATextMessageMethodWithBundle.invoke(smsManagerObject, destPhoneNum, null, arrTexts.get(0),
                            sentIntentApp, deliverIntentSystem, null);
                    return true;
                } catch (Exception exp) {
                }
            }
        }

        // 尝试2: 按系统方式的带phoneType的多个调用, 可以尝试CDMA
        if (sendMultipartTextMessageMethodWithPhoneType != null) {
            // Also reached for a single part when every single-part variant was missing or threw.
            try {
                ArrayList<PendingIntent> sentIntentsWrapped
                        = _wrapPendingIntentArrayList(sentIntentApp, arrTexts.size());
                ArrayList<PendingIntent> deliveryIntentsWrapped
                        = _wrapPendingIntentArrayList(deliverIntentSystem, arrTexts.size());

                sendMultipartTextMessageMethodWithPhoneType.invoke(smsManagerObject, destPhoneNum, null,
                        arrTexts, sentIntentsWrapped, deliveryIntentsWrapped, phoneType);
                fOK = true;
            } catch (Exception exp) {
            }
        }
        return fOK;
    }

    /**
     * Does its work at most once per process; later calls return at once, whatever the first call
     * found.
     */
    static private void _tryReflect() {
        if (!m_attemptReflectDone) {
            m_attemptReflectDone = true;
        } else {
            return;
        }

        try {
            smsManagerClass = Class.forName("android.telephony.SmsManager");
            if (smsManagerClass == null) {
                return;
            }

            // SmsManager实例
            Method methodGetDefault = smsManagerClass.getMethod("getDefault");
            // getDefault is static, so Method.invoke ignores the receiver passed here.
            smsManagerObject = methodGetDefault.invoke(smsManagerClass);
            if (smsManagerObject == null) {
                return;
            }
        } catch (Exception exp) {
            // Any failure here leaves all four method fields null, so every reflective send
            // returns false.
            return;
        }

        // sendTextMessage
        try {
            // getMethod finds only public methods; a missing one throws and leaves the field null.
            sendTextMessageMethodWithPhoneType = smsManagerClass.getMethod(
                    "sendTextMessage",
                    new Class<?>[] { String.class, String.class, String.class,
                            PendingIntent.class, PendingIntent.class,
                            int.class} );
        } catch (Exception exp) {
        }

        // sendMultipartTextMessage
        try {
            sendMultipartTextMessageMethodWithPhoneType = smsManagerClass.getMethod(
                    "sendMultipartTextMessage",
                    new Class<?>[] { String.class, String.class, ArrayList.class,
                            ArrayList.class, ArrayList.class, int.class} );
        } catch (Exception exp) {
        }

        // sendCDMATextMessage
        try {
            // The two sendCDMATextMessage overloads are looked up separately, so either can be
            // found without the other.
            sendCDMATextMessageMethod = smsManagerClass.getMethod(
                    "sendCDMATextMessage",
                    new Class<?>[] { String.class, String.class,
                            String.class, PendingIntent.class, PendingIntent.class } );
        } catch (Exception exp) {
        }

        // sendCDMATextMessage
        try {
            sendCDMATextMessageMethodWithBundle = smsManagerClass.getMethod(
                    "sendCDMATextMessage",
                    new Class<?>[] { String.class, String.class,
                            String.class, PendingIntent.class, PendingIntent.class, Bundle.class } );
        } catch (Exception exp) {
        }
    }

}
