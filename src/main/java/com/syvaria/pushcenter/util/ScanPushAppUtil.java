/*
 * Finds installed broadcast receivers that handle the push action with a push data type. Each one
 * becomes a PushAppInfo holding its package plus the sub_type and extra_info read from the
 * receiver's meta-data. Returns null when no receiver matches; otherwise the list has one entry
 * per receiver, so a package with several receivers appears several times. scanDate is left at 0.
 */
package com.syvaria.pushcenter.util;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.syvaria.pushcenter.AppEnv;
import com.syvaria.pushcenter.model.PushAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描apk，查找所有接收 Push Action的receiver
 */
public class ScanPushAppUtil
{
    private static final String TAG = "PushCenter_ScanPushAppUtil";

    private static CombinedLog jjlog = new CombinedLog(TAG);

    public static List<PushAppInfo> getPushAppList()
    {
        //1.扫描所有apk，发现注册了PUSH_ACTION
        //2.获取pkgName、subType、extraInfo
        PackageManager packageManager = AppEnv.context.getPackageManager();
        Intent intent = new Intent(SYVARIA_PUSH_ACTION);//使用Intent进行广播，而不是bindService
        // The type is the prefix followed by *, a wildcard subtype.
        intent.setType(PUSH_DATA_TYPE + "*");
        // GET_META_DATA is required; without it activityInfo.metaData is null, and every entry
        // would get a null sub type and extra info.
        List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_META_DATA);
        if (resolveInfoList == null || resolveInfoList.isEmpty()) {
            return null;
        }

        List<PushAppInfo> pushAppList = new ArrayList<PushAppInfo>(resolveInfoList.size());
        for (ResolveInfo res : resolveInfoList)
        {
            // Entries without activityInfo are skipped, so the list can be shorter than
            // resolveInfoList and can even be empty.
            if (res.activityInfo == null)
            {
                continue;
            }

            ActivityInfo ai = res.activityInfo;

            jjlog.debug("===============================================");
            jjlog.debug("res.resolvePackageName = " + ai.packageName);

            String pkgName = ai.packageName;
            String subType = null;
            String extraInfo = null;

            // Without meta-data, both values stay null but the app is still added.
            if (ai.metaData != null)
            {
                Bundle bd = ai.metaData;
                subType = bd.getString(SUB_TYPE);
                extraInfo = bd.getString(EXTRA_INFO);

                jjlog.debug("sub_type = " + subType);
                jjlog.debug("extra_info = " + extraInfo);
            }

            PushAppInfo appInfo = new PushAppInfo();
            appInfo.pkgName = pkgName;
            appInfo.subType = subType;
            appInfo.extraInfo = extraInfo;
            pushAppList.add(appInfo);
        }

        return pushAppList;
    }

    public static final String SYVARIA_PUSH_ACTION = "com.syvaria.pushcenter.ACTION_PUSH_MSG";

    public static final String PUSH_DATA_TYPE = "com.syvaria.pushcenter/";

    public static final String SUB_TYPE = "sub_type";
    public static final String EXTRA_INFO = "extra_info";


}
