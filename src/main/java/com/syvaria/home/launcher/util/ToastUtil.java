/*
 * Shows toast messages from any thread and drops a message equal to the last one shown within two
 * seconds. show runs toastShow directly when already on the main thread and otherwise posts it
 * there. toastShow picks a large custom toast or the standard Toast by a build flag, then records
 * the text and time it showed, which the next call compares against.
 */
package com.syvaria.home.launcher.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.launcher.LauncherApplication;

public class ToastUtil {

    /**
     * Time and text of the last toast actually shown, read and written only in toastShow.
     */
    private static long lastShowTime = 0;

    private static String lastMsg = null;

    public static void showTimeLong(final String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showTimeShort(final String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(final String msg, final int duration) {
        if (LauncherApplication.getInstance().isInMainThread()) {
            toastShow(msg, duration);
            return;
        }
        LauncherApplication.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                toastShow(msg, duration);
            }
        });
    }

    private static void toastShow(String msg, int duration) {
        // Drops repeats: if the same text showed at 1000 ms, a call at 2500 ms is dropped because
        // 1500 < 2000. A null message never matches, so it is never dropped.
        if (msg != null && msg.equals(lastMsg)
                && TimeUtil.getCurTimeInMillis() - lastShowTime < 2000) {
            return;
        }

        if (msg != null && msg.equals(lastMsg)
                && TimeUtil.getCurTimeInMillis() - lastShowTime < 2000) {
            return;
        }

        if (BuildInfo.ENABLE_BIG_TOAST) {
            BigToast toast = new BigToast(LauncherApplication.getInstance());
            toast.setDuration(duration);
            toast.setText(msg);
            toast.show();
        } else {
            Toast.makeText(LauncherApplication.getInstance(), msg, duration).show();
        }

        // Recorded only after a toast shows, so dropped repeats do not stretch the two-second
        // window.
        lastMsg = msg;
        lastShowTime = TimeUtil.getCurTimeInMillis();
    }

    private static class BigToast extends Toast {
        private TextView mTextView;
        private Context mContext;

        private BigToast(Context context) {
            super(context);
            mContext = context;
            init();
        }

        private void init() {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_big_toast,
                    null);
            mTextView = (TextView) contentView.findViewById(R.id.text_toast_content);
            setView(contentView);
        }

        @Override
        public void setText(CharSequence s) {
            mTextView.setText(s);
        }
    }

    public static void debugShowToast(String text) {
    }
}
