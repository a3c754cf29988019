package com.syvaria.family.ui.launcher;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.syvaria.family.R;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.binding.MoreBoxBinding;
import com.syvaria.family.ui.contacts.AddressBookActivity;
import com.syvaria.family.ui.contacts.AppListActivity;
import com.syvaria.family.ui.util.TextStyleUtil;
import com.syvaria.family.util.Logger;
import com.syvaria.family.helper.ViewUtils;

import java.util.ArrayList;

/**
 * Two tabs, each backed by an embedded activity whose window is a pager page. Index 0 is the
 * address book, index 1 is the app list.
 */
public class MoreBoxActivity extends BaseActivity {
    private static final Logger LOG = Logger.getLogger("MoreBoxActivity");
    ArrayList views = null;
    MoreBoxBinding tabs = null;
    private Window addressBookWindow = null;
    private Window appListWindow = null;
    private LocalActivityManager activityManager = null;
    private Bundle savedState;
    int currentIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.miui_act_morebox);
        // This must be stored before setupActivities(), which passes it to dispatchCreate.
        savedState = savedInstanceState;
        // Order matters. setupTabs() uses the binding from bindViews() and the embedded windows
        // from setupActivities().
        bindViews();
        setupActivities();
        setupTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityManager.dispatchPause(isFinishing());
    }

    @Override
    public void onDestroy() {
        // The embedded activities are destroyed through their manager.
        activityManager.dispatchDestroy(isFinishing());
        addressBookWindow = null;
        appListWindow = null;
        if ( tabs != null ) {
            // Detaches the embedded decor views from the pager before this activity is destroyed.
            tabs.pager.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finish only when both embedded activities let the key pass through
        boolean flag1 = true;
        boolean flag2 = true;
        if (addressBookWindow != null) {
            flag1 = ((AddressBookActivity) addressBookWindow.getContext()).handleBackKey(keyCode, event);
        }
        if (appListWindow != null) {
            flag2 = ((AppListActivity) appListWindow.getContext()).handleBackKey(keyCode, event);
        }
        LOG.log("flag1=" + flag1 + " flag2=" + flag2);
        if (flag1 && flag2) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LOG.log("dispatchKeyEvent event=" + event.getKeyCode() + " event.action=" + event.getAction());
        // MENU is consumed on both down and up. Only the up event opens the options menu of the
        // current tab's embedded activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (currentIndex == 1) {
                    ((AppListActivity) appListWindow.getContext()).openOptionsMenu();
                } else if (currentIndex == 0) {
                    ((AddressBookActivity) addressBookWindow.getContext()).openOptionsMenu();
                }
            }
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // BACK down is swallowed. Only the release is passed on, so the embedded activities
            // see one back event per press.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return onKeyDown(event.getKeyCode(), event);
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private View.OnClickListener addressClickListener = new MoreBoxAddressClickListener(this);

    private View.OnClickListener appClickListener = new MoreBoxAppClickListener(this);

    private PagerAdapter pagerAdapter = new MoreBoxPagerAdapter(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new MoreBoxPageChangeListener(this);

    public void setupActivities() {
        // dispatchCreate must run before startActivity so the embedded activities are created with
        // the saved state.
        final LocalActivityManager mgr = new LocalActivityManager(this, true);
        mgr.dispatchCreate(savedState);
        activityManager = mgr;
        addressBookWindow = mgr.startActivity("addressBooksAct", addressBookIntent());
        appListWindow = mgr.startActivity("applistAct", appListIntent());
        views = new ArrayList();
        // The list order fixes the page index: the address book is page 0 and the app list is page
        // 1.
        views.add(addressBookWindow.getDecorView());
        views.add(appListWindow.getDecorView());
    }

    public void bindViews() {
        tabs = new MoreBoxBinding(this.getWindow().getDecorView());
    }

    public void setupTabs() {
        tabs.addressTitle.setTextAppearance (this, R.style.miui_desk_item_title_white);
        tabs.appTitle.setTextAppearance (this, R.style.miui_desk_item_title_gray);
        TextStyleUtil.applyStyle(tabs.addressTitle);
        TextStyleUtil.applyStyle(tabs.appTitle);
        tabs.appTitle.getPaint().setFakeBoldText(true);
        tabs.addressTitle.getPaint().setFakeBoldText(true);
        tabs.pager.setAdapter(pagerAdapter);
        tabs.pager.setOnPageChangeListener(pageChangeListener);
        tabs.addressTab.setOnClickListener(addressClickListener);
        ViewUtils.setTouchFeedback(tabs.addressTab, null);
        tabs.appTab.setOnClickListener(appClickListener);
        ViewUtils.setTouchFeedback(tabs.appTab, null);
        // Defaults to tab 0 when the extra is missing. start() always passes 0.
        currentIndex = getIntent().getIntExtra("extra_act_index", 0);
        tabs.pager.setCurrentItem(currentIndex);
    }

    /**
     * Any index other than 0 is treated as the app tab. The parameter shadows the field, and this
     * method does not update the field.
     */
    void switchTab(int currentIndex) {
        if (currentIndex == 0) {
            tabs.addressTitle.setTextAppearance (this, R.style.miui_desk_item_title_white);
            TextStyleUtil.applyStyle(tabs.addressTitle);
            tabs.appTitle.setTextAppearance (this, R.style.miui_desk_item_title_gray);
            TextStyleUtil.applyStyle(tabs.appTitle);
            tabs.appTitle.getPaint().setFakeBoldText(true);
            tabs.addressTitle.getPaint().setFakeBoldText(true);
            // Slides the indicator by its own width. For a 160 px indicator it moves from x=160
            // back to 0 over 200 ms. Fill-after keeps it at the end position.
            final Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.f);
            animation.setDuration(200);
            animation.setFillAfter(true);
            tabs.indicator.startAnimation(animation);
        } else {
            tabs.addressTitle.setTextAppearance (this, R.style.miui_desk_item_title_gray);
            TextStyleUtil.applyStyle(tabs.addressTitle);
            tabs.appTitle.setTextAppearance (this, R.style.miui_desk_item_title_white);
            TextStyleUtil.applyStyle(tabs.appTitle);
            tabs.appTitle.getPaint().setFakeBoldText(true);
            tabs.addressTitle.getPaint().setFakeBoldText(true);
            final Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.f);
            animation.setDuration(200);
            animation.setFillAfter(true);
            tabs.indicator.startAnimation(animation);
        }
    }

    private Intent addressBookIntent() {
        final Intent intent = new Intent(this, AddressBookActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        return intent;
    }

    private Intent appListIntent() {
        final Intent intent = new Intent(this, AppListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        return intent;
    }

    public static void start(Context context) {
        final Intent it = new Intent(context, MoreBoxActivity.class);
        // CLEAR_TOP reuses an existing instance in the task instead of stacking a second one.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("extra_act_index", 0);
        context.startActivity(it);
    }
}
