package com.syvaria.contact;

import com.syvaria.common.ui.base.AsyncModelCallback;
import com.syvaria.contact.biz.CallBiz;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.model.CallInfo;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.util.ContactInfoHelper;
import com.syvaria.home.SyvariaApplication;

import java.util.Collections;
import java.util.List;

public class ContactModel {
    private static final Object sInstanceLocker = new Object();
    private static volatile ContactModel sInstance = null;

    public static void prepare() {
        getInstance();
    }

    public static ContactModel getInstance() {
        if (null == sInstance) {
            synchronized (sInstanceLocker) {
                if (null == sInstance) {
                    sInstance = new ContactModel();
                }
            }
        }
        return sInstance;
    }

    private ContactModel() {

    }

    private <T> void fireCompletedCallBack(final AsyncModelCallback<T> callback, final T result) {
        if (null != callback) {
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onCompleted(result);
                }
            });
        }
    }

    private <T> void fireFailedCallBack(final AsyncModelCallback<T> callback, final int cause) {
        if (null != callback) {
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(cause);
                }
            });
        }
    }

    public void asyncGetAllContactInfo(final AsyncModelCallback<List<ContactInfo>> callback) {
        SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 获取所有的联系人数据
                    List<ContactInfo> result = ContactBiz.getInstance().getAllContactInfos();

                    // 对联系人进行排序
                    if (null != result) {
                        Collections.sort(result, ContactInfo.contactComparator);
                    }

                    fireCompletedCallBack(callback, result);

                } catch (Exception e) {
                    fireFailedCallBack(callback, -1);
                }
            }
        });
    }

    public void asyncGetFriendContactInfo(final int maxCount, final AsyncModelCallback<List<ContactInfo>> callback) {
        SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ContactInfo> result = ContactInfoHelper.getFriends(maxCount);
                    if (null != result) {
                        Collections.sort(result, ContactInfo.contactComparator);
                    }
                    fireCompletedCallBack(callback, result);
                } catch (Exception e) {
                    fireFailedCallBack(callback, -1);
                }
            }
        });
    }

    public void asyncGetCallInfoByNumber(final AsyncModelCallback<List<CallInfo>> callback, final PhoneNumberEx phoneNumberEx) {
        SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    fireCompletedCallBack(callback, CallBiz.getInstance().getCallInfoByNumber(phoneNumberEx));
                } catch (Exception e) {
                    fireFailedCallBack(callback, -1);
                }
            }
        });
    }
}
