package com.syvaria.family.ui.launcher;

import android.app.ProgressDialog;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.util.FileNameUtils;

import java.io.File;

/**
 * Deletes the cached files and the pictures taken or cut for the app, then closes the dialog.
 */
final class ClearCacheRunnable implements Runnable {
    private final AboutActivity activity;
    private final ProgressDialog dialog;

    ClearCacheRunnable(AboutActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        delete(activity.getCacheDir(), false);
        delete(new File(FileNameUtils.getImageDir()), false);
        MyApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                ToastUtil.show(activity.getString(R.string.clear_cache_done));
            }
        });
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
