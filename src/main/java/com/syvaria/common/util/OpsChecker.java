/*
 * Checks app-op permissions for SMS, call and contact operations and, when one is denied, shows a
 * dialog that either opens a permission settings screen or records the ops as ignored. The
 * constructor fetches AppOpsManager, which checkOpNoThrow then calls by reflection.
 * checkOpAndConfirm loops over the requested ops, skips those in the ignore string kept by
 * LauncherConfig, and builds the dialog on the first denial. gotoPermissionSetting opens a vendor
 * permission editor when getMiuiVersion reports a version it knows, and otherwise the standard app
 * details screen.
 */
package com.syvaria.common.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.family.R;
import com.syvaria.home.launcher.LauncherConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class OpsChecker {

    private Context mContext;

    /**
     * Only chooses the dialog's message text, through getConfirmTitleByOpsType.
     */
    public static enum OpsType {
        SMS, CALL, CONTACT
    }

    /**
     * Integer op codes handed to AppOpsManager.checkOpNoThrow and written into the ignore string;
     * callers pass sets of them to checkOpAndConfirm.
     */
    public static final int CALL_PHONE = 13;
    public static final int READ_SMS = 14;
    public static final int WRITE_SMS = 15;
    public static final int RECEIVE_SMS = 16;
    public static final int SEND_SMS = 20;
    public static final int READ_CONTACT = 4;
    public static final int WRITE_CONTACT = 5;
    public static final int READ_CALL_LOG = 6;
    public static final int WRITE_CALL_LOG = 7;

    private AppOpsManager mAppOpsManager;

    public OpsChecker(Context mContext) {
        this.mContext = mContext;
        init();
    }

    private void init() {
        // Below API 19 mAppOpsManager stays null, which makes checkOpNoThrow report every op as
        // allowed.
        if (Build.VERSION.SDK_INT < 19) return;

        try {
            mAppOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测权限，有那一个没通过，就弹出提示框，让用户到设置页打开防止每次都去弹窗使用ignore组来存放对应的op的mode状态
     */
    public SyvariaAlertDialog checkOpAndConfirm(final OpsType opsType, final int[] ops) {
        // A comma-delimited list such as ",13,14,"; matching on ",op," keeps op 4 from matching
        // inside 14.
        final String ignore = LauncherConfig.getInstance().getIgnoreCheckOps();
        boolean needShowConfirm = false;

        // Stops at the first denied op that is not ignored; when every op passes or is ignored, no
        // dialog is shown and null is returned.
        for (int i = 0; i < ops.length; i++) {
            int op = ops[i];
            if (!ignore.contains("," + op + ",")) {
                boolean isOk = checkOpNoThrow(op);
                if (!isOk) {
                    needShowConfirm = true;
                    break;
                }
            }
        }
        if (needShowConfirm) {
            SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(mContext);
            builder.setContent(getConfirmTitleByOpsType(mContext, opsType));
            builder.setButtonOK(mContext.getString(R.string.alert_go_text), new SyvariaAlertDialog.IDialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    gotoPermissionSetting(mContext);
                }
            });
            builder.setButtonCancel(mContext.getString(R.string.alert_disable_dialog_text), new SyvariaAlertDialog.IDialogClickListener() {

                @Override
                public void onClick(Dialog dialog) {
                    // Adds the leading comma the matching needs, then appends every op passed in,
                    // not only the denied one, so later calls skip the whole set. For example, an
                    // empty string with ops {14, 15} becomes ",14,15," and ",13," with ops {13,
                    // 14} becomes ",13,14,".
                    String tmpIgnore = ignore;
                    if (!ignore.startsWith(",")) {
                        tmpIgnore = "," + ignore;
                    }
                    for (int i = 0; i < ops.length; i++) {
                        if (!ignore.contains("," + ops[i] + ",")) {
                            tmpIgnore += ops[i] + ",";
                        }
                    }
                    LauncherConfig.getInstance().setIgnoreCheckOps(tmpIgnore);
                    dialog.dismiss();
                }
            });
            SyvariaAlertDialog alertDialog = builder.create();
            alertDialog.show();
            return alertDialog;
        }
        return null;
    }

    @SuppressLint("NewApi")
    public boolean checkOpNoThrow(int op) {
        // No manager, or any reflection failure below, counts as allowed, so the dialog never
        // appears where the check cannot run.
        if (mAppOpsManager == null) return true;
        try {
            Method m = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            // Checks the uid from Binder.getCallingUid(), which outside an incoming binder call is
            // this process's own uid, together with this app's package; any mode other than
            // MODE_ALLOWED counts as denied.
            int result = (Integer) m.invoke(mAppOpsManager, op, Binder.getCallingUid(), mContext.getPackageName());
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void gotoPermissionSetting(final Context context) {
        String packageName = context.getPackageName();
        Intent intent = null;
        // Versions V6 and V7 open one editor activity, V8 and V9 another; any other version, or
        // null, falls through to the app details screen below.
        if (Plaforms.getCurPlatformType().isXiaoMiPlatform()) {
            String version = getMiuiVersion();
            if ("V6".equals(version) || "V7".equals(version)) {
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", packageName);
            } else if ("V8".equals(version) || "V9".equals(version)) {
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", packageName);
            }
        }
        if (intent == null) {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // If the chosen screen cannot be started, the general settings screen is opened
            // instead; a failure there is not caught.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }

    private static String getConfirmTitleByOpsType(Context context, OpsType opsType) {
        switch (opsType) {
        case CALL:
            return context.getString(R.string.phone_ops_dialog_title);
        case CONTACT:
            return context.getString(R.string.contact_ops_dialog_title);
        case SMS:
            return context.getString(R.string.sms_ops_dialog_title);
        default:
            break;
        }
        return "";
    }

    private static String getMiuiVersion() {
        String line;
        BufferedReader input = null;
        try {
            // Runs getprop in a child process and returns the first line of its output, or null on
            // an IOException or when there is no output.
            Process p = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            return line;
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
