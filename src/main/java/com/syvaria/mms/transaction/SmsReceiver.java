/*
 * Stores each incoming SMS in the app's message store and posts a notification, but only in
 * launcher mode; on one vendor platform it also plays a sound and vibrates. A shared instance is
 * registered at runtime by prepareInstance and removed by unprepareInstance. onReceive passes the
 * intent to _doProcIntent, which joins the PDUs into one message, drops it if it repeats the
 * previous message or already exists in the system SMS provider, stores it with the SIM slot read
 * from the intent, and notifies. When a build flag is set, the ordered broadcast is then aborted.
 */
package com.syvaria.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.syvaria.common.foundation.NotificationCenter;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.util.ApiEx;
import com.syvaria.common.util.StringUtil;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.model.SmsInfo;
import com.syvaria.contact.biz.util.ContactInfoHelper;
import com.syvaria.container.miui.MiuiIntercepter;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.foundation.MiuiUtil;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.library.log.JLogger;
import com.syvaria.miui.VibratorManager;
import com.syvaria.mms.ui.MmsListActivity;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class SmsReceiver extends BroadcastReceiver {
    private final static JLogger logger = JLogger.getLogger("SmsReceiver");

    private static Object ms_instanceLock = new Object();
    private static volatile SmsReceiver ms_instance = null;

    // The system SMS provider, queried only by checkSmsExits.
    private static final Uri _SMS_CONTENT_URI = Uri.parse("content://sms");

    private static PowerManager.WakeLock m_screenWakeLock = null;

    public static void prepareInstance() {
        getInstance().enable();
    }

    public static void unprepareInstance() {
        getInstance().disable();
    }

    public static SmsReceiver getInstance() {
        if (null == ms_instance) {
            synchronized (ms_instanceLock) {
                if (null == ms_instance) {
                    ms_instance = new SmsReceiver();
                }
            }
        }
        return ms_instance;
    }

    private Object enableLocker = new Object();
    // Guarded by enableLocker, so register and unregister stay paired and repeated prepare or
    // unprepare calls do nothing.
    private boolean enable = false;
    private Context mContext = SyvariaApplication.getInstance();

    private void enable() {
        synchronized (enableLocker) {
            if (!enable) {
                IntentFilter intentFilter = new IntentFilter();

                intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
                // The maximum priority puts this receiver first among the ordered receivers of
                // SMS_RECEIVED, so an abort here stops the broadcast before the lower-priority
                // ones.
                intentFilter.setPriority(Integer.MAX_VALUE);

                mContext.registerReceiver(this, intentFilter);
                enable = true;
            }
        }
    }

    private void disable() {
        synchronized (enableLocker) {
            if (enable) {
                mContext.unregisterReceiver(this);
                enable = false;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!LauncherConfig.getInstance().isRunLauncherMode()) {
            return;
        }

        // The delayed task is scheduled only when a new message was stored; repeats and unparsable
        // intents skip it.
        if (_doProcIntent(context, intent)) {
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (null != m_screenWakeLock) {
                        m_screenWakeLock.release();
                        m_screenWakeLock = null;
                    }
                }
            }, 3000);
        }

        // Aborting only affects an ordered broadcast; with the flag off, other receivers still get
        // the message.
        if (BuildInfo.ENABLE_ABOART_SMS) {
            abortBroadcast();
        }
    }

    // The last message handled, shared across broadcasts. A new intent whose status, timestamp,
    // number and body all equal it is dropped as a repeat. It is reset to null when the parsed
    // fields are invalid or storing fails, so a redelivery is processed again.
    private static SmsMsg mLastMsg = null;

    private static class SmsMsg {
        private String body;
        private long date;
        private String phoneNumber;
        private int status;

        /**
         * It takes an SmsMsg parameter, so it overloads Object.equals and is called directly by
         * the repeat check. It dereferences this object's number and body; that holds because
         * mLastMsg is set only after both pass the check in _doProcIntent.
         */
        public boolean equals(SmsMsg b) {
            return status == b.status && date == b.date && phoneNumber.equals(b.phoneNumber) && body.equals(b.body);
        }

        @Override
        public String toString() {
            return "status" + status + " phoneNumber=" + phoneNumber + " body=" + body + " date=" + date;
        }
    }

    // Returns true only when a new message was stored, even if the notification is then skipped.
    private boolean _doProcIntent(Context context, Intent intent) {

        boolean bRet = false;

        final Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return bRet;
        }

        Object[] pdus = (Object[]) bundle.get("pdus");
        if (null == pdus || 0 == pdus.length) {
            return bRet;
        }

        SmsMessage sms = null;

        long date = 0l;
        long revDate = 0l;
        String phoneNumber = null;
        String body = null;
        int status = 0;

        SmsMsg msg = new SmsMsg();

        // A long SMS arrives as several PDUs. The first gives sender, timestamp and status, and
        // later ones only append their body text in array order. A PDU that fails to parse is
        // logged and skipped, so its text is missing from the joined body.
        for (int i = 0; i < pdus.length; i++) {
            try {
                byte[] pdu = (byte[]) pdus[i];

                sms = SmsMessage.createFromPdu(pdu);
                if (null != sms) {
                    if (0 == i) {
                        phoneNumber = sms.getDisplayOriginatingAddress();
                        body = sms.getDisplayMessageBody();
                        date = sms.getTimestampMillis();
                        // The stored time is the adjusted value, while msg keeps the raw PDU
                        // timestamp for the repeat and provider checks.
                        revDate = ApiEx.adjustServerTimestamp(date);

                        status = sms.getStatus();
                    } else { // Join the messages
                        body += sms.getDisplayMessageBody();

                    }
                }
            } catch (Exception ex) {
                logger.debug("ReceiveSmsReceiver _doProcIntent, createFromPdu exception:" + ex.toString());
            } catch (Error ex) {
                logger.debug("ReceiveSmsReceiver _doProcIntent, createFromPdu error:" + ex.toString());
            }
        }

        msg.status = status;
        msg.body = body;
        msg.date = date;
        msg.phoneNumber = phoneNumber;

        do {

            // A message with no sender, a non-positive adjusted time or no body is rejected, and
            // mLastMsg is cleared so it matches nothing later.
            if (StringUtil.isEmptyOrNull(phoneNumber) || revDate <= 0l || null == body) {
                mLastMsg = null;
                break;
            }

            if (null != mLastMsg && mLastMsg.equals(msg)) {
                break;
            }
            mLastMsg = msg;

            // Skips storing when the provider already holds the same sender and body near this
            // timestamp; mLastMsg stays set, so a repeat is also dropped.
            if (checkSmsExits(msg)) {
                break;
            }


            final int phoneId = getPhoneIdByIntent(intent);

            // The block type is stored with the message, and a value of 1 later suppresses the
            // ringtone.
            int blockType = MiuiUtil.getSmsBlockType(context, phoneNumber, body, phoneId);
            final SmsInfo smsInfo = XmsBiz.getInstance().storeRecvSms(body, PhoneNumberEx.valueOf(phoneNumber), revDate, phoneId, blockType);
            if (null == smsInfo) {
                // A failed store clears mLastMsg, so a redelivery of the same message is tried
                // again rather than dropped as a repeat.
                mLastMsg = null;
                break;
            }

            // Off the vendor platform the notification is always posted and the helper below does
            // nothing. On that platform MiuiUtil decides, and sound and vibration follow only when
            // the notification is posted.
            if (!Plaforms.getCurPlatformType().isXiaoMiPlatform() || MiuiUtil.canNotifySms(context, phoneNumber, body, phoneId)) {
                SmsReceiver.this.notify(context, smsInfo);

                playSmsSoundRingToneForMiui(context, phoneId, blockType);

            }

            // Set even when the notification was skipped, so onReceive still schedules its delayed
            // task.
            bRet = true;

        } while (false);

        return bRet;
    }

    private void playSmsSoundRingToneForMiui(Context context, int phoneId, int blockType) {
        if (Plaforms.getCurPlatformType().isXiaoMiPlatform()) {
            playSmsSoundRingTone(context, blockType, phoneId);
            // The phone vibrates even when the block type silenced the ringtone, because vibration
            // does not check it.
            VibratorManager.vibrate(context);

        }
    }

    // A blockType of 1 plays nothing; any other value plays the slot's default received-SMS sound
    // on the notification stream. Lookup or playback failures are caught and printed.
    private static void playSmsSoundRingTone(Context context, int blockType, int phoneId) {
        if (blockType == 1) {
            return;
        }
        try {
            MiuiIntercepter interceptor = MiuiIntercepter.getInstance(context);
            String uri = interceptor.getMiuiInterceptUtil().getDefaultSmsReceivedUri(phoneId);
            Uri soundUri = Uri.parse(uri);
            if (soundUri != null) {
                Ringtone ringtone = RingtoneManager.getRingtone(context, soundUri);
                if (ringtone != null) {
                    ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
                    ringtone.play();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean checkSmsExits(SmsMsg msg) {
        boolean bRet = false;
        Cursor cursor = null;
        try {
            // Matches rows with the same address and body whose date lies strictly within 10000 ms
            // of msg.date. For example, a date of 1000000 matches rows dated 990001 to 1009999. A
            // failing query counts as not found, so the message is stored.
            cursor = mContext.getContentResolver().query(_SMS_CONTENT_URI, new String[]{"_id"},
                    "address = ? and body = ? and date > ? and date < ?",
                    new String[]{msg.phoneNumber, msg.body, String.valueOf(msg.date - 10000), String.valueOf(msg.date + 10000)}, null);
            if (cursor != null && cursor.getCount() > 0) {
                bRet = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return bRet;
    }

    // Reads the SIM slot from the platform-specific extra key first, then from the "simId" extra.
    // If neither is present or reading fails, it returns -1, which is passed as is to storing and
    // sound lookup.
    private int getPhoneIdByIntent(Intent intent) {
        int phoneId = -1;
        Integer id = null;
        String simIdKey = Plaforms.getPlaformManager().getSimIDKey();
        try {
            if (intent.hasExtra(simIdKey)) {
                id = intent.getExtras().getInt(simIdKey);
            } else if (intent.hasExtra("simId")) {
                id = intent.getExtras().getInt("simId");
            }
            if (id != null) {
                phoneId = Integer.parseInt(id.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneId;
    }

    private void notify(Context context, SmsInfo smsInfo) {
        if (null == smsInfo) {
            return;
        }

        // cinfo may be null for an unknown sender; getDisplayName also receives the phone number.
        ContactInfo cinfo = ContactBiz.getInstance().findOneContactByPhoneNumber(smsInfo.phoneNumberEx);

        // The text is read back from the store by id rather than taken from the PDUs; a missing
        // body becomes an empty string.
        String contentText = XmsBiz.getInstance().getSmsBodyOf(smsInfo.xmsId);
        if (TextUtils.isEmpty(contentText)) {
            contentText = "";
        }
        String notifyTitle = ContactInfoHelper.getDisplayName(context, cinfo, smsInfo.phoneNumberEx);

        Intent intent = new Intent(context, MmsListActivity.class);

        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_mms_logo);
        try {
            // Unlike the MMS notification, the time shown is the stored message date.
            NotificationCenter.getInstance(NotificationCenter.NotificationType.SmsNotification).notify(notifyTitle, R.drawable.ico_sms_notif, bmp, contentText, intent, 7, smsInfo.date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
