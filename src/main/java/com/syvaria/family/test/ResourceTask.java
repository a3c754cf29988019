package com.syvaria.family.test;

import android.widget.TextView;

import com.syvaria.family.MyApplication;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.BizResult;
import com.syvaria.family.biz.QunBizManager;

import java.io.InputStream;
import java.net.URL;

/**
 * A download (of a resource URL) or an upload (of a file path) of the resource test screen; a
 * cancelled task shows nothing more.
 */
final class ResourceTask implements Runnable {
    static ResourceTask download;
    static ResourceTask upload;

    private final TextView statusText;
    private final TextView progressText;
    private final String target;
    private final boolean isUpload;
    volatile boolean cancelled = false;

    ResourceTask(TextView statusText, TextView progressText, String target, boolean isUpload) {
        this.statusText = statusText;
        this.progressText = progressText;
        this.target = target;
        this.isUpload = isUpload;
    }

    @Override
    public void run() {
        String status;
        try {
            if (isUpload) {
                BizResult result = QunBizManager.upload(AccountBiz.getInstance().getSession(), target);
                status = result.isOK() ? "uploaded: " + result.data : "upload failed: " + result;
            } else {
                InputStream in = new URL(target).openStream();
                long total = 0;
                byte[] buffer = new byte[4096];
                int n;
                while (!cancelled && (n = in.read(buffer)) > 0) {
                    total += n;
                    show(progressText, total + " bytes");
                }
                in.close();
                status = "downloaded " + total + " bytes";
            }
        } catch (Exception e) {
            status = "failed: " + e;
        }
        show(statusText, status);
    }

    private void show(final TextView view, final String text) {
        if (cancelled) {
            return;
        }
        MyApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.setText(text);
            }
        });
    }
}
