/*
 * Sends an SMS either through the public SmsManager calls or through SmsManager method overloads
 * found by reflection that take an extra phone type or Bundle argument. The reflective lookups run
 * once, on the first reflective send, and are cached in static fields; an overload that cannot be
 * found stays null and is skipped. A one-part message uses a single-text method, and anything else
 * uses a multipart method whose sent and delivery intents are wrapped so only the last part
 * carries them. Both senders return true once an underlying call returns without throwing, and
 * false otherwise.
 */
package com.syvaria.v3.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class SmsUtils
{
    public static boolean _trySendSmsByStd(Context context, SmsManager smsManager, ArrayList<String> arrMessage, String strPhoneNumber, int phoneType, PendingIntent piSent,
            PendingIntent piDelivery)
    {
        try
        {
            // An empty list also takes the multipart branch, where each wrapped intent list still
            // holds one entry.
            if (arrMessage.size() == 1)
            {
                smsManager.sendTextMessage(strPhoneNumber, null, arrMessage.get(0), piSent, piDelivery);
            }
            else
            {
                // Both intent lists are sized to the part count, so three parts give sent intents
                // [null, null, piSent].
                smsManager.sendMultipartTextMessage(strPhoneNumber, null, arrMessage, _wrapPendingIntentArrayList(piSent, arrMessage.size()), _wrapPendingIntentArrayList(piDelivery, arrMessage.size()));
            }
            // True only means the call returned without throwing; the actual send result arrives
            // through piSent and piDelivery.
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    // Only the last part carries the intent; the earlier parts get null.
    public static ArrayList<PendingIntent> _wrapPendingIntentArrayList(PendingIntent pendingIntent, int nWrapCount)
    {
        // A null intent gives a null list rather than a list of nulls, so the multipart call gets
        // null for that argument.
        if (pendingIntent == null)
        {
            return null;
        }
        ArrayList<PendingIntent> arrPendingIntent = new ArrayList<PendingIntent>(nWrapCount);
        // With nWrapCount 3 this adds two nulls and then the intent, for a size of 3; with 0 or 1
        // the list holds only the intent.
        for (int i = 0; i < nWrapCount - 1; i++)
        {
            arrPendingIntent.add(null);
        }
        arrPendingIntent.add(pendingIntent);
        return arrPendingIntent;
    }

    public static boolean _trySendSmsByReflect(Context context, ArrayList<String> arrMessage, String strPhoneNumber, int phoneType, PendingIntent piSent, PendingIntent piDelivery)
    {
        // The lookup runs at most once per process, so later calls reuse whatever the first
        // attempt found, including a failed lookup.
        _tryReflect();
        Object oManager = smsManagerObject;
        // The object is still null when the getDefault lookup or call failed, and then no
        // reflective send is possible.
        if (oManager == null)
        {
            return false;
        }
        // For one part, up to three single-text overloads are tried in turn, each falling through
        // on absence or exception; if none succeeds, control drops to the multipart attempt below
        // with the one-element list.
        if (arrMessage.size() == 1)
        {
            if (sendTextMessageMethodWithPhoneType != null)
            {
                try
                {
                    // The int phoneType is boxed to Integer for invoke and matches the int
                    // parameter of the looked-up overload.
                    sendTextMessageMethodWithPhoneType.invoke(oManager, strPhoneNumber, null, arrMessage.get(0), piSent, piDelivery, phoneType);
                    return true;
                }
                catch (Exception e)
                {
                }
            }
            // phone type 2 is CDMA
            if (phoneType == TelephonyManager.PHONE_TYPE_CDMA && sendCDMATextMessageMethod != null)
            {
                try
                {
                    sendCDMATextMessageMethod.invoke(oManager, strPhoneNumber, null, arrMessage.get(0), piSent, piDelivery);
                    return true;
                }
                catch (Exception e)
                {
                }
            }
            if (phoneType == TelephonyManager.PHONE_TYPE_CDMA && sendCDMATextMessageMethodWithBundle != null)
            {
                try
                {
                    // The trailing Bundle argument is passed as null.
                    sendCDMATextMessageMethodWithBundle.invoke(oManager, strPhoneNumber, null, arrMessage.get(0), piSent, piDelivery, null);
                    return true;
                }
                catch (Exception e)
                {
                }
            }
        }

        // This is reached for multipart messages and for single parts whose text overloads were
        // all missing or threw; a failure here returns false with no further fallback.
        if (sendMultipartTextMessageMethodWithPhoneType != null)
        {
            try
            {
                ArrayList<PendingIntent> arrSentPi = _wrapPendingIntentArrayList(piSent, arrMessage.size());
                ArrayList<PendingIntent> arrDeliveryPi = _wrapPendingIntentArrayList(piDelivery, arrMessage.size());
                sendMultipartTextMessageMethodWithPhoneType.invoke(oManager, strPhoneNumber, null, arrMessage, arrSentPi, arrDeliveryPi, phoneType);
                return true;
            }
            catch (Exception e)
            {
                return false;
            }
        }
        return false;
    }

    /**
     * This is set before any lookup, so a lookup that fails partway is never retried.
     */
    private static boolean m_attemptReflectDone = false;

    private static Class<?> smsManagerClass = null;

    private static Object smsManagerObject = null;

    private static Method sendTextMessageMethodWithPhoneType = null;

    private static Method sendMultipartTextMessageMethodWithPhoneType = null;

    private static Method sendCDMATextMessageMethod = null;

    private static Method sendCDMATextMessageMethodWithBundle = null;

    /**
     * Each overload is looked up in its own try so that one missing signature does not stop the
     * others; the outer try covers the class and getDefault steps, which leave smsManagerObject
     * null on failure.
     */
    private static void _tryReflect()
    {
        if (m_attemptReflectDone)
        {
            return;
        }
        m_attemptReflectDone = true;
        try
        {
            smsManagerClass = Class.forName("android.telephony.SmsManager");
            if (smsManagerClass == null)
            {
                return;
            }
            Method fnGetDefault = smsManagerClass.getMethod("getDefault");
            // getDefault is static, so the receiver passed to invoke is ignored.
            smsManagerObject = fnGetDefault.invoke(smsManagerClass);
            if (smsManagerObject == null)
            {
                return;
            }

            try
            {
                sendTextMessageMethodWithPhoneType = smsManagerClass.getMethod("sendTextMessage", new Class<?>[] { String.class, String.class, String.class,
                        PendingIntent.class, PendingIntent.class, int.class });
            }
            catch (Exception e)
            {
            }

            try
            {
                sendMultipartTextMessageMethodWithPhoneType = smsManagerClass.getMethod("sendMultipartTextMessage", new Class<?>[] { String.class, String.class,
                        ArrayList.class, ArrayList.class, ArrayList.class, int.class });
            }
            catch (Exception e)
            {
            }

            try
            {
                sendCDMATextMessageMethod = smsManagerClass.getMethod("sendCDMATextMessage", new Class<?>[] { String.class, String.class, String.class, PendingIntent.class,
                        PendingIntent.class });
            }
            catch (Exception e)
            {
            }

            try
            {
                sendCDMATextMessageMethodWithBundle = smsManagerClass.getMethod("sendCDMATextMessage", new Class<?>[] { String.class, String.class, String.class, PendingIntent.class,
                        PendingIntent.class, Bundle.class });
            }
            catch (Exception e)
            {
            }

        }
        catch (Exception e)
        {
        }
    }
}
