package com.syvaria.family.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.util.NotificationText;

/**
 * The big window over the phone app that shows who is calling, or whom this phone calls.
 */
public final class IncomeWindowManager {
    private static final IncomeWindowManager instance = new IncomeWindowManager();
    private View window;

    public static IncomeWindowManager getInstance() {
        return instance;
    }

    public synchronized boolean isShowing() {
        return window != null;
    }

    public synchronized void show(String number, boolean outgoing) {
        Context context = MyApplication.getInstance();
        if (window == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.income_window, null);
            view.findViewById(R.id.btn_income_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP;
            windowManager().addView(view, params);
            window = view;
        }
        String name = NotificationText.getDisplayName(
                ContactManager.getInstance().getContactByNumber(PhoneNumber.parse(number)), number);
        ((TextView) window.findViewById(R.id.tv_income_name)).setText(name);
        ((TextView) window.findViewById(R.id.tv_income_number)).setText(number);
        ((TextView) window.findViewById(R.id.tv_income_state)).setText(
                outgoing ? R.string.income_outgoing : R.string.income_incoming);
    }

    public synchronized void hide() {
        if (window != null) {
            windowManager().removeView(window);
            window = null;
        }
    }

    private static WindowManager windowManager() {
        return (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
    }
}
