/*
 * Sends an SMS already split into parts, either through a caller-supplied SmsManager or through
 * SmsManager methods looked up by reflection that take an extra int for the SIM. The reflective
 * methods and the default manager instance live in static fields filled once by _tryReflect, which
 * _trySendSmsByReflect calls first. That path tries each available variant in a fixed order and
 * returns true at the first call that does not throw, false if none succeeds.
 */
package com.syvaria.common.platform;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class SmsUtil {
    private static Object smsManagerObject;
    private static Class<?> smsManagerClass;
    /**
     * Guards _tryReflect so the lookups run at most once per process; each Method field stays null
     * when its variant cannot be found.
     */
    private static boolean m_attemptReflectDone = false;
    
    private static Method sendTextMessageMethodWithPhoneType;
    private static Method sendMultipartTextMessageMethodWithPhoneType;
    private static Method sendCDMATextMessageMethod;
    private static Method sendCDMATextMessageMethodWithBundle;
    
    public static boolean _trySendSmsByStd(Context context, SmsManager smsManager, ArrayList<String> divideContents, String destinationAddr, int simType, 
            PendingIntent sentIntent, PendingIntent deliveryIntent) {
        // Any exception, including one from a null divideContents, is caught and returned as
        // false. One part goes through sendTextMessage; any other count, an empty list included,
        // goes through the multipart call.
        try {
            if (divideContents.size() == 1) {
                smsManager.sendTextMessage(destinationAddr, null, divideContents.get(0), sentIntent, deliveryIntent);
            } else {
                smsManager.sendMultipartTextMessage(destinationAddr, null, 
                    divideContents, 
                    _wrapPendingIntentArrayList(sentIntent, divideContents.size()), 
                    _wrapPendingIntentArrayList(deliveryIntent,  divideContents.size()));
            }
            return true;
        } catch (Exception e) {};
        return false;
    }
    
    public static ArrayList<PendingIntent> _wrapPendingIntentArrayList(PendingIntent intent, int length) {
        if (intent == null) {
            return null;
        }
        // Only the last slot holds the intent, e.g. length 3 gives [null, null, intent], so a
        // multipart send reports once; a length of 0 or 1 yields just [intent], and a null intent
        // yields null rather than a list.
        ArrayList<PendingIntent> ret = new ArrayList<PendingIntent>(length);
        for (int i = 0; i < length - 1; i++) {
            ret.add(null);
        }
        ret.add(intent);
        return ret;
    }
    
    private static void _tryReflect() {
        if (m_attemptReflectDone) {
            return;
        }
        // Set before any lookup so that even a failed attempt is never repeated; later calls reuse
        // whatever fields were filled.
        m_attemptReflectDone = true;
        try {
            smsManagerClass = Class.forName("android.telephony.SmsManager");
            if (smsManagerClass == null) {
                return;
            }
            Method getDefaultMethod = smsManagerClass.getMethod("getDefault");
            // getDefault is static, so invoke ignores the receiver passed here; a null instance
            // leaves every method field unset and makes the reflect path return false.
            smsManagerObject = getDefaultMethod.invoke(smsManagerClass);
            if (smsManagerObject == null) {
                return;
            }
            // Each optional variant has its own try so that one missing method does not stop the
            // lookups after it.
            try {
                sendTextMessageMethodWithPhoneType = smsManagerClass.getMethod("sendTextMessage", String.class, String.class, String.class, 
                    PendingIntent.class, PendingIntent.class, int.class);
            } catch (Exception e) {}
            try {
                sendMultipartTextMessageMethodWithPhoneType = smsManagerClass.getMethod("sendMultipartTextMessage", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, int.class);
            } catch (Exception e) {}
            try {
                sendCDMATextMessageMethod = smsManagerClass.getMethod("sendCDMATextMessage", String.class, String.class, String.class, 
                    PendingIntent.class, PendingIntent.class);
            } catch (Exception e) {}
            sendCDMATextMessageMethodWithBundle = smsManagerClass.getMethod("sendCDMATextMessage", String.class, String.class, String.class, 
                PendingIntent.class, PendingIntent.class, Bundle.class);
        } catch (Exception e) {}
    }
    
    public static boolean _trySendSmsByReflect(Context context, ArrayList<String> divideContents, String destinationAddr, int simType, 
            PendingIntent sentIntent, PendingIntent deliveryIntent) {
        _tryReflect();
        if (smsManagerObject == null) {
            return false;
        }
        if (divideContents.size() == 1) {
            // Single-part order: the phone-type variant first, then the two CDMA variants, then
            // the multipart variant below as the last fallback.
            if (sendTextMessageMethodWithPhoneType != null){
                try {
                    sendTextMessageMethodWithPhoneType.invoke(smsManagerObject, destinationAddr, null, divideContents.get(0), 
                        sentIntent, deliveryIntent, simType);
                    return true;
                } catch (Exception e) {};
            }
            // simType 2: CDMA
            if (simType == 2 && sendCDMATextMessageMethod != null) {
                try {
                    sendCDMATextMessageMethod.invoke(smsManagerObject, destinationAddr, null, divideContents.get(0),
                        sentIntent, deliveryIntent);
                    return true;
                } catch (Exception e) {};
            }
            // Reached only if the CDMA variant without a Bundle is absent or threw; it is called
            // with a null Bundle.
            if (simType == 2 && sendCDMATextMessageMethodWithBundle != null) {
                try {
                    sendCDMATextMessageMethodWithBundle.invoke(smsManagerObject,destinationAddr,null,divideContents.get(0),
                        sentIntent,deliveryIntent,null);
                    return true;
                } catch (Exception e) {};
            }
        }
        // Reached for multi-part lists, and for a single part when every single-part variant was
        // absent or threw; the parts go as they are, with the wrapped intents and simType.
        if (sendMultipartTextMessageMethodWithPhoneType != null) {
            try {
                ArrayList<PendingIntent> sentIntents = _wrapPendingIntentArrayList(sentIntent, divideContents.size());
                ArrayList<PendingIntent> deliveryIntents =  _wrapPendingIntentArrayList(deliveryIntent,  divideContents.size());
                sendMultipartTextMessageMethodWithPhoneType.invoke(smsManagerObject, destinationAddr, null, 
                    divideContents, sentIntents, deliveryIntents, simType);
                return true;
            } catch (Exception e) {}
        }
        return false;
    }
}
