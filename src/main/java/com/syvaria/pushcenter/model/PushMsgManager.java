/*
 * Keeps the push service activated with the current set of subscribing apps. scanAndActivate takes
 * a snapshot of the distinct subscription types, rescans the installed apps, and then reactivates
 * only when the types changed or a forced run was requested. activatePushService reactivates after
 * an app's extra info has been saved. Both paths pass the complete current app list from
 * PushAppBiz to PushMsgBiz.activate.
 */
package com.syvaria.pushcenter.model;

import com.syvaria.pushcenter.biz.PushAppBiz;
import com.syvaria.pushcenter.biz.PushMsgBiz;
import com.syvaria.pushcenter.util.CombinedLog;

import java.util.ArrayList;
import java.util.List;

public class PushMsgManager
{
    private static final String TAG = "PushCenter_PushMsgManager";

    private static CombinedLog jjlog = new CombinedLog(TAG);

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance.
     */
    private static volatile PushMsgManager mInstance;
    private static Object mLocker = new Object();

    public static PushMsgManager getInstance()
    {
        if (mInstance == null)
        {
            synchronized (mLocker)
            {
                if (mInstance == null)
                {
                    mInstance = new PushMsgManager();
                }
            }
        }
        return mInstance;
    }

    private PushMsgManager()
    {

    }

    /**
     * 扫描APP的订阅类型，如果有更新的订阅类型，则调用PUSH接口，激活上报设备
     *
     * @param isForce 是否必须激活；true，不管订阅类型是否变化都激活；false，只有订阅类型有变化时才激活
     */
    public void scanAndActivate(final boolean isForce)
    {
        // Captured before the scan so the callback can compare against the pre-scan types; this is
        // null when no apps were known.
        final List<String> oldSubTypeList = getSubTypeList(PushAppBiz.getInstance().getPushAppList());

        PushAppBiz.getInstance().scanPushApp(new IResultCallback() {
            @Override
            public void onResult(int resultCode) {
                // Only OK leads to the comparison; FAIL only logs, and any other code does
                // nothing.
                if (IResultCallback.OK == resultCode)
                {
                    //扫描成功，判断订阅类型是否变化了，只要订阅类型有变化，不管是增加，还是删除都要更新

                    List<PushAppInfo> pushAppList = PushAppBiz.getInstance().getPushAppList();
                    List<String> newSubTypeList = getSubTypeList(pushAppList);
                    // A null new list (no apps after the scan) always takes the activate branch,
                    // even when the old list was also null. Example: old [a,b] and new [a,b] with
                    // isForce false skips; new [b,a] activates, because List.equals compares
                    // order.
                    if (newSubTypeList != null && newSubTypeList.equals(oldSubTypeList) && !isForce)
                    {//订阅类型没有变化，而且不需要强制激活，就不需要重新激活
                        jjlog.debug("activatePushService------扫描成功，没有新订阅类型");
                    }
                    else
                    {//订阅类型有更新，需要重新激活推送
                        jjlog.debug("activatePushService------扫描成功，有新订阅类型或者需要强制激活, isForce = "+isForce);
                        //激活时，传递的参数是全量刷新，所以这里直接传递最新的Appinfo列表
                        PushMsgBiz.getInstance().activate(pushAppList);
                    }
                }else if(resultCode == IResultCallback.FAIL)
                {
                    jjlog.debug("activatePushService------扫描或者插入APP信息失败");
                }
            }
        });
    }

    public void activatePushService(String pkgName, String subType, String extraInfo)
    {
        // Reactivation depends on saveExtraInfo returning true; when it returns false, nothing is
        // sent.
        if(PushAppBiz.getInstance().saveExtraInfo(pkgName, subType, extraInfo))
        {//保存订阅appExtra信息成功，才需要重新激活
            List<PushAppInfo> pushAppList = PushAppBiz.getInstance().getPushAppList();
            //激活时，传递的参数是全量刷新，所以这里直接传递最新的Appinfo列表
            PushMsgBiz.getInstance().activate(pushAppList);
        }
    }

    /**
     * Collects distinct subType values in first-seen order and skips null entries; a null subType
     * is kept once like any other value. It returns null rather than an empty list for null or
     * empty input, which makes scanAndActivate activate.
     */
    private List<String> getSubTypeList(List<PushAppInfo> pushAppInfoList) {
        if (null == pushAppInfoList || pushAppInfoList.isEmpty()) {
            return null;
        }

        List<String> subTypeList = new ArrayList<String>();
        for (PushAppInfo pushAppInfo : pushAppInfoList) {
            if (null == pushAppInfo) {
                continue;
            }

            String subType = pushAppInfo.subType;
            if (!subTypeList.contains(subType)) {
                subTypeList.add(subType);
            }
        }
        return subTypeList;
    }
}
