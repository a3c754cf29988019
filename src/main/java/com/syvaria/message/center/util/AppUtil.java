/*
 * Keeps an application Context and its ActivityManager in static fields set by prepare, so prepare
 * must run before any other method here, since they all read those fields. It starts the popup
 * screen for a message URI and inspects the top activity of the most recent running task. It uses
 * that to tell whether a given package or the popup itself is in front.
 */
package com.syvaria.message.center.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.syvaria.message.center.PopupActivity;

import java.util.List;

public class AppUtil {
    private static final String POPUPACTIVITY_CLASS_NAME = "com.syvaria.message.center.PopupActivity";
    private static Context sContext;
    private static ActivityManager sActMgr;

    public static void prepare(Context c) {
        sContext = c;
        sActMgr = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static void startPopupActivity(Uri msgUri) {
        Intent intent = new Intent(sContext, PopupActivity.class);
        intent.putExtra("msg_uri", msgUri);
        // A new-task flag is needed because the stored Context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }
    
    /**
     * An empty or null name counts as alive. Otherwise it is true only when the newest task's top
     * activity belongs to that exact package, and false when no task or top activity is reported.
     */
    public static boolean checkPkgAliving(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return true;
        }
        String rPkgName = null;
        List<ActivityManager.RunningTaskInfo> tasks = sActMgr.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
            if (taskInfo != null) {
                if (taskInfo.topActivity != null) {
                    Log.e("Robin", "rInfo.topActivity.getClassName = " + taskInfo.topActivity.getClassName());
                    rPkgName = taskInfo.topActivity.getPackageName();
                }
            }
        } 
        return pkgName.equals(rPkgName);
    }
    
    /**
     * Compares the top activity's full class name with the constant, so moving or renaming the
     * popup class requires changing POPUPACTIVITY_CLASS_NAME too.
     */
    public static boolean isPopActAlived() {
        List<ActivityManager.RunningTaskInfo> tasks = sActMgr.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
            if (taskInfo != null && taskInfo.topActivity != null
                    && POPUPACTIVITY_CLASS_NAME.equals(taskInfo.topActivity.getClassName())) {
                
                return true;
            }
        }
        return false;
    }
}
