package com.syvaria.mms;

import android.content.Intent;
import android.os.Bundle;

import com.syvaria.common.ui.base.AsyncModelCallback;
import com.syvaria.common.util.LauncherUtil;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.model.BaseXmsInfo;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.util.XmsInfoHelper;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.mms.transaction.MmsReceiver;
import com.syvaria.mms.transaction.SmsReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XmsModel {

    private static final Object sInstanceLocker = new Object();
    private static volatile XmsModel sInstance = null;

    /**
     * Creating the instance early registers the watcher before any message data changes.
     */
    public static void prepare() {
        getInstance();
    }

    public static XmsModel getInstance() {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (sInstance == null) {
                    sInstance = new XmsModel();
                }
            }
        }

        return sInstance;
    }

    private XmsBiz.IXmsBizWatcher mXmsBizWatcher = new XmsBiz.IXmsBizWatcher() {
        @Override
        public void onXmsDataChanged() {
            notifyLauncher();
            notifyChanged();
        }

        @Override
        public void onXmsSituationChanged() {
            notifyLauncher();
            notifyChanged();
        }
    };

    private XmsModel() {
        XmsBiz.getInstance().registerWatcher(mXmsBizWatcher);
        // The launcher receives messages while it runs, ahead of other receivers.
        SmsReceiver.prepareInstance();
        MmsReceiver.prepareInstance();
    }

    private <T> void fireCompletedCallBack(final AsyncModelCallback<T> callback, final T resp) {
        if (callback != null) {
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onCompleted(resp);
                }
            });
        }
    }

    private <T> void fireFailedCallBack(final AsyncModelCallback<T> callback, final int retCode) {
        if (callback != null) {
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(retCode);
                }
            });
        }
    }

    /**
     * All messages, newest first, as the conversation grouping expects.
     */
    public void asyncGetAllXmsInfo(final AsyncModelCallback<List<BaseXmsInfo>> callback) {
        SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BaseXmsInfo> result = XmsBiz.getInstance().getAllXms();
                    XmsInfoHelper.sortXmsList(result, true);
                    fireCompletedCallBack(callback, result);
                } catch (Exception e) {
                    fireFailedCallBack(callback, -1);
                }
            }
        });
    }

    /**
     * The messages of every number of the contact, or of the number alone when there is no
     * contact, oldest first.
     */
    public void asyncGetXmsInfoListByContactOrNumber(final AsyncModelCallback<List<BaseXmsInfo>> callback,
                                                     final ContactInfo contactInfo, final PhoneNumberEx phoneNumberEx) {
        SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PhoneNumberEx> numbers = new ArrayList<PhoneNumberEx>();
                    if (contactInfo != null && contactInfo.phoneList != null) {
                        for (ContactInfo.PhoneItem item : contactInfo.phoneList) {
                            numbers.add(item.phoneNumberEx);
                        }
                    } else if (phoneNumberEx != null) {
                        numbers.add(phoneNumberEx);
                    }
                    List<BaseXmsInfo> result = new ArrayList<BaseXmsInfo>();
                    Set<String> keys = new HashSet<String>();
                    for (PhoneNumberEx number : numbers) {
                        for (BaseXmsInfo xmsInfo : XmsBiz.getInstance().getXmsListByPhoneNumber(number)) {
                            if (keys.add(xmsInfo.classType + ":" + xmsInfo.xmsId)) {
                                result.add(xmsInfo);
                            }
                        }
                    }
                    XmsInfoHelper.sortXmsList(result, false);
                    fireCompletedCallBack(callback, result);
                } catch (Exception e) {
                    fireFailedCallBack(callback, -1);
                }
            }
        });
    }

    private Runnable NOTIFY_LAUNCHER_TASK = new Runnable() {
        @Override
        public void run() {
            SyvariaApplication.getInstance().removeFromWorkThread(this);
            String pkgName = SyvariaApplication.getInstance().getPackageName();
            Bundle extra = new Bundle();
            extra.putInt("unread", XmsBiz.getInstance().getUnreadXmsCount());
            LauncherUtil.sendAppMsgBoardcast(SyvariaApplication.getInstance(),
                    pkgName,
                    "com.syvaria.mms.ui.MmsListActivity",
                    extra);
        }
    };

    public void notifyLauncher() {
        SyvariaApplication.getInstance().runOnWorkThread(NOTIFY_LAUNCHER_TASK, 300L);
    }

    private Runnable NOTIFY_UNREAD_CHANGED_TASK = new Runnable() {
        @Override
        public void run() {
            SyvariaApplication.getInstance().removeFromWorkThread(this);
            Intent intent = new Intent();
            intent.setAction("com.syvaria.contact.MSG_CHANGED");
            SyvariaApplication.getInstance().sendBroadcast(intent);
        }
    };

    public void notifyChanged() {
        SyvariaApplication.getInstance().runOnWorkThread(NOTIFY_UNREAD_CHANGED_TASK, 300L);
    }

}
