package com.syvaria.family.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.family.MyApplication;
import com.syvaria.family.model.AppMode;

public final class UiUtils {
    private static AppMode appMode = AppMode.UNKNOWN;

    public static String getString(int resId) {
        return MyApplication.getInstance().getString(resId);
    }

    public static int getColor(int resId) {
        return MyApplication.getInstance().getResources().getColor(resId);
    }

    public static void setText(TextView view, int resId) {
        view.setText(resId);
    }

    // "\n" written in a string resource stands for a line break
    public static String convertText(String text) {
        return text == null ? null : text.replace("\\n", "\n");
    }

    public static void startActivity(Context context, Class<? extends Activity> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // x and y are relative to the window that holds the view
    public static boolean isInView(View view, int x, int y) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(x, y);
    }

    /**
     * The mode the screens in front are drawn for.
     */
    public static void setAppMode(AppMode mode) {
        appMode = mode;
    }

    public static AppMode getAppMode() {
        return appMode;
    }
}
