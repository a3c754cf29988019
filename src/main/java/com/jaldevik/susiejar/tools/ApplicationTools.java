package com.jaldevik.susiejar.tools;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.jaldevik.susiejar.bean.WinInfos;

public class ApplicationTools {
    public static WinInfos getWinInfos(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new WinInfos(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Full screen without a title; call before setContentView.
     */
    public static void hideTitleAndTaskbar(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
