/*
 * Shows short toasts about outgoing SMS: one naming the recipient when a delivery report arrives
 * for a message not marked as failed, and one when sending fails. prepare must run before any
 * other call, because it creates the single instance and getInstance returns null until then.
 * prepare registers a raw watcher with XmsBiz and unprepare removes it. Sent, timeout and incoming
 * events are received but produce no toast.
 */
package com.syvaria.mms.transaction;

import android.content.Context;

import com.syvaria.common.util.ToastUtil;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.model.BaseXmsInfo;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.SmsInfo;
import com.syvaria.contact.biz.model.XmsClassType;
import com.syvaria.family.R;

public class SmsStatusMonitor {

    private static final Object _instanceLocker = new Object();
    private static volatile SmsStatusMonitor _instance = null;

    private Context mContext;

    public static void prepare(Context context) {
        if (null == _instance) {
            synchronized (_instanceLocker) {
                if (null == _instance) {
                    _instance = new SmsStatusMonitor(context);
                }
            }
        }

        // Runs on every prepare call. The context from the first call is kept and later ones are
        // ignored, while the enable flag keeps the watcher registered only once.
        SmsStatusMonitor.getInstance().enable();
    }

    public static void unprepare() {
        SmsStatusMonitor.getInstance().disable();
    }

    public static SmsStatusMonitor getInstance() {
        return _instance;
    }

    private SmsStatusMonitor(Context context) {
        mContext = context;
    }

    private Object mLocker = new Object();
    /**
     * Guarded by mLocker, so registerRawWatcher and unregisterRawWatcher stay paired and repeated
     * enable or disable calls do nothing.
     */
    private boolean mEnable = false;

    public void enable() {
        synchronized (mLocker) {
            if (!mEnable) {
                bindWatcher();
                mEnable = true;
            }
        }
    }

    public void disable() {
        synchronized (mLocker) {
            if (mEnable) {
                unbindWatcher();
                mEnable = false;
            }
        }
    }

    private void bindWatcher() {
        XmsBiz.getInstance().registerRawWatcher(xmsBizRawWatcher);
    }

    private void unbindWatcher() {
        XmsBiz.getInstance().unregisterRawWatcher(xmsBizRawWatcher);
    }

    private XmsBiz.IXmsBizRawWatcher xmsBizRawWatcher = new XmsBiz.IXmsBizRawWatcher() {
        @Override
        public void onRawNewXmsRecvOf(BaseXmsInfo xmsInfo) {
            // incoming messages are not handled here
        }

        @Override
        public void onRawXmsSentOf(XmsClassType type, long id) {
            BaseXmsInfo xmsInfo = null;
            if (type == XmsClassType.SMS) {
                xmsInfo = XmsBiz.getInstance().getSms(id);
            }
            if (null == xmsInfo) {
                return;
            }
        }

        @Override
        public void onRawXmsDeliveryOf(XmsClassType type, long id) {
            BaseXmsInfo xmsInfo = null;
            // Only SMS ids are looked up; for any other type xmsInfo stays null and the event is
            // ignored.
            if (type == XmsClassType.SMS) {
                xmsInfo = XmsBiz.getInstance().getSms(id);
            }
            if (null == xmsInfo) {
                return;
            }
            // A delivery report for a message already marked as failed shows no toast.
            if (xmsInfo.status == SmsInfo.STATUS_SEND_FAILED) {
                return;
            }

            ContactInfo cinfo = ContactBiz.getInstance().findOneContactByPhoneNumber(xmsInfo.phoneNumberEx);
            // Inserts the bare number into the resource format string when no contact matches;
            // otherwise it inserts the contact name with the number in brackets, for example
            // Home(12345).
            ToastUtil.showTimeShort(String.format(mContext.getString(R.string.mms_sms_status_received_hint), cinfo == null ? xmsInfo.phoneNumberEx.number : cinfo.contactName + "(" + xmsInfo.phoneNumberEx.number + ")"));
        }

        @Override
        public void onRawXmsSendingTimeoutOf(XmsClassType type, long id) {

        }

        @Override
        public void onRawXmsSendingErrorOf(XmsClassType type, long id, int error) {
            // The type, id and error code are ignored, so every failure shows the same text.
            ToastUtil.showTimeShort(mContext.getString(R.string.mms_sms_status_send_sms_failed_hint));
        }
    };

}
