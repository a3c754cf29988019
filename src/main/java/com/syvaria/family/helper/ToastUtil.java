package com.syvaria.family.helper;

import android.widget.Toast;

import com.syvaria.family.MyApplication;

public final class ToastUtil {
    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    // may be called from any thread
    private static void show(final String message, final int duration) {
        MyApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getInstance(), message, duration).show();
            }
        });
    }
}
