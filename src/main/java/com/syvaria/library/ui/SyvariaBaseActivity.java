/*
 * Base activity that reports lifecycle events to EventReporter and makes the system bars
 * transparent. onCreate and onNewIntent report with a summary of their intent, and onStart reports
 * without one. Once the window is attached, it runs the Xiaomi-specific setup, lays the content
 * out behind the status and navigation bars, and inserts a status-bar-high spacer at the top of
 * the content.
 */
package com.syvaria.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.syvaria.library.statistics.EventReporter;
import com.syvaria.library.tools.ReflectUtil;
import com.syvaria.library.tools.XiaomiUtil;

import java.util.HashMap;

public abstract class SyvariaBaseActivity extends FragmentActivity {


    // statistics -- begin
    private static final String REPORT_ACTIVITY_CREATE_EVENT = "act_create";
    private static final String REPORT_ACTIVITY_STARTED_EVENT = "act_started";
    private static final String REPORT_ACTIVITY_NEWINTENT_EVENT = "act_newintent";

    private static final String EXTRA_PARAMS_INTENT_ACTION = "action";
    private static final String EXTRA_PARAMS_INTENT_EXTRA = "extra";
    private static final String EXTRA_PARAMS_INTENT_SCHEME = "scheme";
    private static final String EXTRA_PARAMS_INTENT_TYPE = "type";
    private static final String EXTRA_PARAMS_INTENT_CATEGORIES = "categories";
    private static final String EXTRA_PARAMS_INTENT_FLAG = "flag";
    private static final String EXTRA_PARAMS_INTENT = "intent";
    // statistics -- end

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportActAction(REPORT_ACTIVITY_CREATE_EVENT, getIntent());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        XiaomiUtil.setupTransparentSystemBarsForXiaomiMarshmallow(this);

        setSystemNavigationTransparent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        reportActAction(REPORT_ACTIVITY_NEWINTENT_EVENT, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A null intent makes reportActAction pass a null extras map.
        reportActAction(REPORT_ACTIVITY_STARTED_EVENT, null);
    }

    /**
     * Turns the intent into a string map. Action and type are included when non-empty. Categories
     * are joined with a trailing "|", so "a" and "b" give "a|b|". Extras are reported only as "1"
     * when present, the scheme only when data is set, and the flags always, as decimal. Any
     * exception is caught, so reporting cannot break a lifecycle callback.
     */
    private void reportActAction(String eventId, Intent intent) {
        try {
            HashMap<String, String> intentExtra = null;

            if (intent != null) {

                intentExtra = new HashMap<>();
                if (!TextUtils.isEmpty(intent.getAction())) {
                    intentExtra.put(EXTRA_PARAMS_INTENT_ACTION, intent.getAction());
                }

                if (intent.getCategories() != null && !intent.getCategories().isEmpty()) {
                    StringBuilder categoriesBuilder = new StringBuilder();
                    for (String category : intent.getCategories()) {
                        categoriesBuilder.append(category + "|");
                    }

                    intentExtra.put(EXTRA_PARAMS_INTENT_CATEGORIES, categoriesBuilder.toString());
                }

                if (!TextUtils.isEmpty(intent.getType())) {
                    intentExtra.put(EXTRA_PARAMS_INTENT_TYPE, intent.getType());
                }

                if (intent.getExtras() != null && !intent.getExtras().isEmpty()) {
                    intentExtra.put(EXTRA_PARAMS_INTENT_EXTRA, "1");
                }

                if (intent.getData() != null && intent.getScheme() != null) {
                    intentExtra.put(EXTRA_PARAMS_INTENT_SCHEME, intent.getScheme());
                }

                intentExtra.put(EXTRA_PARAMS_INTENT_FLAG, String.valueOf(intent.getFlags()));
            }

            EventReporter.getInstance().writeEvent(eventId, getClass().getName(), intentExtra);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置底部系统栏透明以及顶部系统栏透明,注意:
     * 顶部系统栏透明以后，Activity的绘制区域将会铺满全屏，因此在内容区域顶部多加一个与statusBar等高的view
     */
    protected void setSystemNavigationTransparent() {
            // First the layout flags and transparent bar colors are set, then the translucent
            // status flag and the spacer view are added.
            TranslucentSystemBars.setNavigationBarStatusBarTranslucent(this);
            TranslucentSystemBars.statusBarTintColor(this, Color.TRANSPARENT);
    }


    private static class TranslucentSystemBars {
        //设置导航栏和状态栏透明，利用反射机制
        private static void setNavigationBarStatusBarTranslucent(Activity activity) {
            // On API 21 and later, these flags let the content draw behind both bars.
            // setNavigationBarColor and setStatusBarColor are then called by name through
            // ReflectUtil with 0, which is fully transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

                //利用反射机制达到设置透明导航栏
                ReflectUtil.invokeMethodEasy(activity.getWindow(), "setNavigationBarColor", new Class[] {int.class}, 0);
                ReflectUtil.invokeMethodEasy(activity.getWindow(), "setStatusBarColor", new Class[] {int.class}, 0);
            }
        }

        //设置透明状态栏
        private static void statusBarTintColor(Activity activity,int color) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The child at index 0 is the user's layout, read before the spacer is inserted at
                // that index.
                ViewGroup contentView = ((ViewGroup) activity.findViewById(android.R.id.content));//android.R.id.content:实际上是一个FrameLayout
                View contentChild = contentView.getChildAt(0);//实际用户的布局基类
                if (contentChild != null) {
                    // fitsSystemWindows(true) makes the layout pad itself for the system bars, so
                    // it does not slide under the status bar.
                    contentChild.setFitsSystemWindows(true);//防止内容区域（fitsSystemWindows=false的时候）与状态栏重叠
                }
                View statusBarView = createStatusBarView(activity);
                // Inserted at index 0, the spacer is the first child of the content frame and sits
                // at the top.
                contentView.addView(statusBarView, 0);
				statusBarView.setBackgroundColor(color);
            }

        }

        //Creates a View that looks like a translucent status bar.
        private static View createStatusBarView(Activity activity) {
            // 绘制一个和状态栏一样高的矩形
            View statusBarView = new View(activity);
            statusBarView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity)));
            return statusBarView;
        }

        public static int getStatusBarHeight(Context context) {
            int result = 0;
            // Looks up the platform dimension "status_bar_height". If it is not found, the height
            // stays 0 and the spacer takes no space.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            return result;
        }
    }

}
