package com.syvaria.family.ui.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.syvaria.family.R;
import com.syvaria.family.biz.XmsBiz;
import com.syvaria.family.ui.widget.AlertDialogBuilder;

import java.util.List;

/**
 * Confirmations before messages are deleted.
 */
public final class DialogUtils {
    public interface Callback {
        void onConfirmed();
    }

    public static void showConfirmDialog(Activity activity, final Callback callback) {
        new AlertDialogBuilder(activity).setTitle(R.string.alert).setMessage(R.string.clear_all_sms_hint)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmed();
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * Deletes the given messages once confirmed, then calls back.
     */
    public static void showClearDialog(Activity activity, final List records, final Callback callback) {
        new AlertDialogBuilder(activity).setTitle(R.string.alert).setMessage(R.string.clear_sms_hint)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XmsBiz.getInstance().deleteSms(records);
                        callback.onConfirmed();
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }
}
