package com.syvaria.family.ui.launcher;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

/**
 * Copies the bundled speech engine and hands it to the installer, off the main thread.
 */
final class InstallTask implements Runnable {
    private final InstallTtsActivity activity;

    InstallTask(InstallTtsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final boolean ok = activity.copyAndInstallApk(activity.getFilesDir().getAbsolutePath());
        MyApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    ToastUtil.show(activity.getString(R.string.install_tts_failed));
                }
                activity.finish();
            }
        });
    }
}
