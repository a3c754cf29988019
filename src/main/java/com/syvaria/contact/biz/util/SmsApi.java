/*
 * Sends SMS through the platform manager and reports sent and delivery outcomes to registered
 * listeners. The static entry points share one lazily created instance. doSendSms tags its sent
 * and delivery PendingIntents with a URI that carries the smsId under a private scheme. The
 * broadcast receiver reads that id back, classifies the result and posts the matching callback
 * onto AppEnv.coreExecutor. The receiver is registered when the first listener is added and
 * unregistered when the listener list becomes empty again. The reflection helpers look up the
 * SmsManager send variants at most once per instance and cache them in fields.
 */
package com.syvaria.contact.biz.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.syvaria.common.AppEnv;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.util.StringUtil;
import com.syvaria.contact.biz.model.WatcherList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class SmsApi {

    /**
     * The intent filter matches on this data scheme, so only broadcasts whose data URI uses it
     * reach the receiver. The smsId travels as the scheme-specific part; for id 42, Uri.fromParts
     * gives the part "42", which the receiver parses back.
     */
    private static final String _SCHEME = "jjsms";

    private static Object ms_instanceLock = new Object();
    private static volatile SmsApi ms_instance = null;

    /**
     * Both action names are built from AppEnv.context when the class is initialised, so that
     * context must already be set when SmsApi is first touched.
     */
    private static final String _ACTION_SMS_SENT = AppEnv.context.getPackageName() + ".action.sms.sent";
    private static final String _ACTION_SMS_DELIVERY = AppEnv.context.getPackageName() + ".action.sms.delivery";

    private Object m_lock = new Object();

    /**
     * Holds the listeners and is also the monitor for registration and for every callback
     * dispatch, so a register or unregister waits until any dispatch in progress has finished.
     */
    private WatcherList<ISmsNotify> m_smsNotifies = new WatcherList<ISmsNotify>();

    private final BroadcastReceiver _SENT_SMS_RECEIVER = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || action.length() == 0) {
                return;
            }
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            // An unparsable id falls back to 0. doSendSms attaches no intents for id 0, so 0 is
            // never a tracked message and is ignored here.
            final long smsId = StringUtil.parseLong(uri.getSchemeSpecificPart(), 0);
            if (smsId == 0) {
                return;
            }
            if (action.equals(_ACTION_SMS_SENT)) {
                int resultCode;
                boolean hasError;
                // If an "errorCode" extra is present, any non-zero value is an error. Otherwise
                // the broadcast result code decides, and both RESULT_OK (-1) and 0 count as
                // success; a result code of 1 is reported to onSmsSendError with 1.
                if (intent.hasExtra("errorCode")) {
                    resultCode = intent.getIntExtra("errorCode", 0);
                    hasError = resultCode != 0;
                } else {
                    resultCode = getResultCode();
                    hasError = resultCode != Activity.RESULT_OK && resultCode != 0;
                }
                if (!hasError) {
                    SmsApi.this._fireOnSmsSent(smsId);
                } else {
                    SmsApi.this._fireOnSmsSendError(smsId, resultCode);
                }
            } else if (action.equals(_ACTION_SMS_DELIVERY)) {
                try {
                    TelephonyManager telephonyManager =
                            (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    int phoneType = telephonyManager.getPhoneType();
                    
                    // The status is read from the status-report PDU carried in the "pdu" extra.
                    final byte[] pdu = intent.getByteArrayExtra("pdu");
                    SmsMessage smsMsg = SmsMessage.createFromPdu(pdu);
                    int smsStatus = smsMsg.getStatus();

                    // a non-zero status is only reported as an error on non-CDMA phones
                    boolean isCDMA = (2 == phoneType);

                    if (smsStatus != 0 && !isCDMA) {
                        SmsApi.this._fireOnSmsDeliveryError(smsId, smsStatus);
                     } else {
                        SmsApi.this._fireOnSmsDelivery(smsId);
                     }
                 } catch(Exception e) {
                    // Any failure here, such as a missing PDU or a missing telephony service, is
                    // still reported as a successful delivery.
                    SmsApi.this._fireOnSmsDelivery(smsId);
                 } 
             }

        }
    };

    public interface ISmsNotify {
        public void onSmsSent(long smsId);
        public void onSmsDelivery(long smsId);
        public void onSmsSendError(long smsId, int errorCode);
        public void onSmsDeliveryError(long smsId, int smsStatus);
    }

    public static boolean sendSms(Context context, String smsBody, String phoneNumber,
            long smsId, int simCardId) {
        return getInstance().doSendSms(context, smsBody, phoneNumber, smsId, simCardId);
    }

    public static void registerSmsNotify(ISmsNotify smsNotify) {
        getInstance().doRegisterSmsNotify(smsNotify);
    }

    public static void unregisterSmsNotify(ISmsNotify smsNotify) {
        getInstance().doUnregisterSmsNotify(smsNotify);
    }

    /**
     * Double-checked locking. The volatile field makes threads that skip the lock see a fully
     * constructed instance.
     */
    private static SmsApi getInstance() {
        if (ms_instance == null) {
            synchronized (ms_instanceLock) {
                if (ms_instance == null) {
                    ms_instance = new SmsApi();
                }
            }
        }
        return ms_instance;
    }

    private SmsApi() {
    }

    /**
     * The receiver is registered only when the list goes from empty to one listener. Doing this
     * under the list lock keeps two concurrent first registrations from registering it twice.
     */
    private void doRegisterSmsNotify(ISmsNotify smsNotify) {
        synchronized (m_smsNotifies) {
            if (m_smsNotifies.isEmpty()) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(_ACTION_SMS_SENT);
                intentFilter.addAction(_ACTION_SMS_DELIVERY);
                intentFilter.addDataScheme(_SCHEME);
                AppEnv.context.registerReceiver(_SENT_SMS_RECEIVER, intentFilter);
            }
            m_smsNotifies.register(smsNotify);
        }
    }

    /**
     * Mirrors doRegisterSmsNotify: the receiver is unregistered once the last listener is removed.
     */
    private void doUnregisterSmsNotify(ISmsNotify smsNotify) {
        synchronized (m_smsNotifies) {
            m_smsNotifies.unregister(smsNotify);
            if (m_smsNotifies.isEmpty()) {
                AppEnv.context.unregisterReceiver(_SENT_SMS_RECEIVER);
            }
        }
    }

    /**
     * Callbacks run on AppEnv.coreExecutor rather than on the receiver's thread. The list lock is
     * held while iterating, so listeners are called one after another and the list cannot change
     * during the loop.
     */
    private void _fireOnSmsSent(final long smsId) {
        AppEnv.coreExecutor.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (m_smsNotifies) {
                    Iterator<ISmsNotify> itr = m_smsNotifies.iterator();
                    while (itr.hasNext()) {
                        ISmsNotify smsNotify = itr.next();
                        smsNotify.onSmsSent(smsId);
                    }
                }
            }

        });
    }

    /**
     * Runs for a sent broadcast that the receiver classified as an error. It passes on either the
     * extra's error code or the broadcast result code.
     */
    private void _fireOnSmsSendError(final long smsId, final int errorCode) {
        AppEnv.coreExecutor.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (m_smsNotifies) {
                    Iterator<ISmsNotify> itr = m_smsNotifies.iterator();
                    while (itr.hasNext()) {
                        ISmsNotify smsNotify = itr.next();
                        smsNotify.onSmsSendError(smsId, errorCode);
                    }
                }
            }

        });
    }

    /**
     * Runs when the delivery status is 0, when the phone type is CDMA, or when reading the PDU
     * failed.
     */
    private void _fireOnSmsDelivery(final long smsId) {
        AppEnv.coreExecutor.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (m_smsNotifies) {
                    Iterator<ISmsNotify> itr = m_smsNotifies.iterator();
                    while (itr.hasNext()) {
                        ISmsNotify smsNotify = itr.next();
                        smsNotify.onSmsDelivery(smsId);
                    }
                }
            }

        });
    }

    /**
     * Runs only for a non-zero status on a non-CDMA phone. The raw SmsMessage status is passed
     * through.
     */
    private void _fireOnSmsDeliveryError(final long smsId, final int smsStatus) {
        AppEnv.coreExecutor.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (m_smsNotifies) {
                    Iterator<ISmsNotify> itr = m_smsNotifies.iterator();
                    while (itr.hasNext()) {
                        ISmsNotify smsNotify = itr.next();
                        smsNotify.onSmsDeliveryError(smsId, smsStatus);
                    }
                }
            }

        });
    }

    /**
     * Sends are serialised on m_lock. With smsId 0 both intents stay null and no outcome is
     * reported. PendingIntent identity includes the data URI, so with request code 0 each smsId
     * still gets its own PendingIntent.
     */
    private boolean doSendSms(Context context, String content, String phoneNumber,
            long smsId, int simCardId) {
        PendingIntent sentIntent = null;
        PendingIntent deliveryIntent = null;
        synchronized (m_lock) {
            if (smsId != 0) {
                sentIntent = PendingIntent.getBroadcast(AppEnv.context, 0,
                        new Intent(_ACTION_SMS_SENT).setData(Uri.fromParts(_SCHEME, Long.toString(smsId), null)), 0);
                deliveryIntent = PendingIntent.getBroadcast(AppEnv.context, 0,
                        new Intent(_ACTION_SMS_DELIVERY).setData(Uri.fromParts(_SCHEME, Long.toString(smsId), null)), 0);
            }
            return Plaforms.getPlaformManager().sendSms(context, content, phoneNumber,
                    sentIntent, deliveryIntent, simCardId);
        }
    }

    /**
     * One part goes through sendTextMessage, several parts through sendMultipartTextMessage. Any
     * exception makes it return false instead of propagating.
     */
    private boolean _trySendSmsByStd(Context context, SmsManager smsManager, ArrayList<String> parts,
            String desAddr, int destSimCardId, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        try {
            if (parts.size() == 1) {
                smsManager.sendTextMessage(desAddr, null, parts.get(0), sentIntent, deliveryIntent);
            } else {
                ArrayList<PendingIntent> sentIntents = _wrapPendingIntentArrayList(sentIntent, parts.size());
                ArrayList<PendingIntent> deliveryIntents = _wrapPendingIntentArrayList(deliveryIntent, parts.size());
                smsManager.sendMultipartTextMessage(desAddr, null, parts, sentIntents, deliveryIntents);
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Produces count entries with only the last one set, so a multipart message raises one
     * callback rather than one per part; a count of 3 gives [null, null, intent]. A null intent
     * yields a null list, meaning no callbacks.
     */
    private ArrayList<PendingIntent> _wrapPendingIntentArrayList(PendingIntent intent, int count) {
        if (intent == null) {
            return null;
        }
        ArrayList<PendingIntent> intents = new ArrayList<PendingIntent>(count);
        for (int i = 0; i < count - 1; ++i) {
            intents.add(null);
        }
        intents.add(intent);
        return intents;
    }

    /**
     * Tries the cached methods in a fixed order. A single part first tries sendTextMessage with
     * the int SIM argument, then the two sendCDMATextMessage variants when destSimCardId is 2. If
     * all of these fail, the single part falls through to the multipart call as a one-element
     * list. Returns false when no variant succeeds.
     */
    private boolean _trySendSmsByReflect(Context context, ArrayList<String> parts,
            String desAddr, int destSimCardId, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        _tryReflect();
        if (smsManagerObject == null) {
            return false;
        }
        if (parts.size() == 1) {
            if (sendTextMessageMethodWithPhoneType != null) {
                try {
                    sendTextMessageMethodWithPhoneType.invoke(smsManagerObject,
                            desAddr, null, parts.get(0), sentIntent, deliveryIntent, destSimCardId);
                    return true;
                } catch (Exception e) {
                }
            }
            
            if (2 == destSimCardId && sendCDMATextMessageMethod != null) {
                try {
                    sendCDMATextMessageMethod.invoke(smsManagerObject,
                            desAddr, null, parts.get(0), sentIntent, deliveryIntent);
                    return true;
                } catch (Exception ex) {
                }
            }

            if (2 == destSimCardId &&
                sendCDMATextMessageMethodWithBundle != null) {
                try {
                    sendCDMATextMessageMethodWithBundle.invoke(smsManagerObject,
                            desAddr, null, parts.get(0), sentIntent, deliveryIntent, null);
                    return true;
                } catch (Exception ex) {
                }
            }
            
        }
        if (sendMultipartTextMessageMethodWithPhoneType != null) {
            try {
                ArrayList<PendingIntent> sentIntents = _wrapPendingIntentArrayList(sentIntent, parts.size());
                ArrayList<PendingIntent> deliveryIntents = _wrapPendingIntentArrayList(deliveryIntent, parts.size());
                sendMultipartTextMessageMethodWithPhoneType.invoke(smsManagerObject,
                        desAddr, null, parts, sentIntents, deliveryIntents, destSimCardId);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Reflection cache. Any method that was not found stays null, and the callers skip null
     * entries.
     */
    private boolean m_attemptReflectDone = false;
    private Class<?> smsManagerClass = null;
    private Object smsManagerObject = null;
    private Method sendTextMessageMethodWithPhoneType = null;
    private Method sendMultipartTextMessageMethodWithPhoneType = null;
    private Method sendCDMATextMessageMethod = null;
    private Method sendCDMATextMessageMethodWithBundle = null;
    
    private void _tryReflect() {
        if (m_attemptReflectDone) {
            return;
        }
        // The flag is set before the lookups, so a failed lookup is not retried and leaves the
        // remaining fields null.
        m_attemptReflectDone = true;
        try {
            smsManagerClass = Class.forName("android.telephony.SmsManager");
            if (smsManagerClass == null) {
                return;
            }
            Method getDefault = smsManagerClass.getMethod("getDefault");
            // getDefault is static, so the receiver argument passed to invoke is ignored.
            smsManagerObject = getDefault.invoke(smsManagerClass);
            if (smsManagerObject == null) {
                return;
            }
            // Each lookup has its own try block, so a variant missing on this platform does not
            // stop the lookups that follow it.
            try {
                sendTextMessageMethodWithPhoneType = smsManagerClass.getMethod("sendTextMessage",
                        String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, int.class);
            } catch (Exception e) {
            }
            try {
                sendMultipartTextMessageMethodWithPhoneType = smsManagerClass.getMethod("sendMultipartTextMessage",
                        String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, int.class);
            } catch (Exception e) {
            }
            
            try {
                sendCDMATextMessageMethod = smsManagerClass.getMethod("sendCDMATextMessage",
                    String.class, String.class, String.class, PendingIntent.class, PendingIntent.class);
            } catch (Exception e) {
            }
            

            try {
                sendCDMATextMessageMethodWithBundle = smsManagerClass.getMethod("sendCDMATextMessage",
                                 String.class, String.class, String.class, PendingIntent.class,
                                 PendingIntent.class, Bundle.class);
            } catch (Exception e) {
            }

        } catch (Exception e) {
        }
    }

}
