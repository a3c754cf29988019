package com.syvaria.family.ui.launcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.util.Logger;
import com.syvaria.family.helper.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Offers to install a bundled APK. Dialog-style screen with an install button and a cancel button.
 */
public class InstallTtsActivity extends Activity {
    private static final Logger LOG = Logger.getLogger("InstallTtsActivity");

    ProgressDialog progressDialog = null;

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The style is applied before setContentView so the inflated layout picks it up.
        getTheme().applyStyle(R.style.half_transparent_background, true);
        super.setContentView(R.layout.act_install_tts);
        final View installView = findViewById(R.id.btn_install_tts);
        installView.setOnClickListener(new InstallClickListener(this));
        ViewUtils.setTouchFeedback(installView, null);
        final View cancelView = findViewById(R.id.btn_cancel);
        cancelView.setOnClickListener(new CancelClickListener(this));
        ViewUtils.setTouchFeedback(cancelView, null);
    }

    /**
     * The progress dialog is dismissed before the activity goes away, so its window is not left
     * attached to a finished activity.
     */
    public void finish() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.finish();
    }

    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    public void showProgressAndInstall() {
        // The dialog is indeterminate and not cancelable, so it stays up until finish() or
        // onDestroy() dismisses it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.processing), true, false);
        MyApplication.executor.execute(new InstallTask(this));
    }

    /**
     * Copies the asset "tingtingcenter.jpg" to inPath/tts.apk and opens the package installer on
     * it. Returns false only if the copy throws. A failed chmod is only logged.
     */
    boolean copyAndInstallApk(String inPath) {
        {
            File f = new File(inPath, "tts.apk");
            if (f.exists()) {
                f.delete();
            }
            try {
                InputStream is = MyApplication.getInstance().getAssets().open("tingtingcenter.jpg");
                LOG.log("is.available=" + is.available());
                // The file was deleted just above, so this copy is skipped only when that delete
                // failed. In that case the old file is installed.
                if ( ! f.exists()) {
                    if ( ! f.getParentFile().exists()) {
                        f.getParentFile().mkdirs();
                    }
                    f.createNewFile();
                    FileOutputStream os = new FileOutputStream(f.getAbsolutePath(), false);// 不追加写
                    byte[] buff = new byte[512];
                    int len;
                    // Copies in 512-byte chunks until read() returns -1 at end of stream. A
                    // 1300-byte asset takes three writes: 512, 512, 276.
                    while ((len = is.read(buff)) > 0) {
                        os.write(buff, 0, len);
                    }
                    os.close();
                    is.close();
                    LOG.log("----------- has been copy to ");
                } else {
                    LOG.log("-----------cunzai ");
                }
                try {
                    // Makes the file readable by other processes, so the installer can open it
                    // from this app's directory.
                    String dstCmd = "chmod 644 " + inPath + "/tts.apk";
                    Runtime.getRuntime().exec(dstCmd);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LOG.log(e.toString());
                return false;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The application context is not an Activity, so NEW_TASK is required to start the
            // installer from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
            MyApplication.getInstance().startActivity(intent);
            LOG.log("file=" + f.getAbsolutePath());
        }

        return true;
    }

    /**
     * No NEW_TASK flag is added, so the context should be an Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, InstallTtsActivity.class));
    }
}
