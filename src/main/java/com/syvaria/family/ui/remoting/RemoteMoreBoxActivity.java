/*
 * Hosts two embedded activities, RemoteAddressBookActivity and RemoteAppListActivity, through a
 * LocalActivityManager. Their decor views become pages 0 and 1 of a ViewPager with a tab bar above
 * it. Resume, pause and destroy are forwarded to the manager, so the embedded pages follow this
 * activity's lifecycle. Key events are routed by hand: Menu opens the current tab's options menu,
 * and Back asks both children before this screen finishes. On creation, it requests whichever of
 * the contacts and apps groups are not loaded yet, behind a loading dialog.
 */
package com.syvaria.family.ui.remoting;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.util.Logger;
import com.syvaria.family.model.BizState;
import com.syvaria.family.ui.base.BaseActivity3;
import com.syvaria.family.ui.views.MoreBoxBinding;
import com.syvaria.family.ui.util.TextStyleUtil;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class RemoteMoreBoxActivity extends BaseActivity3 {
    private static final Logger logger = Logger.getLogger("RemoteMoreBoxActivity");

    /**
     * Index 0 holds the address book decor view and index 1 holds the app list, in the order
     * initPages adds them.
     */
    ArrayList pageViews = null;
    MoreBoxBinding viewHolder = null;
    /**
     * Kept so initPages can pass it to the LocalActivityManager's dispatchCreate.
     */
    private Bundle savedState;
    private Window addressBookWindow = null;
    private Window appListWindow = null;
    private LocalActivityManager activityManager = null;
    /**
     * 0 is the address book tab and 1 is the app list tab. It is set from the intent extra in
     * setupViews and read by the Menu key handling.
     */
    int currentTab = 0;
    /**
     * Stays null unless fetchMissingData found a group that was not loaded.
     */
    LoadingDialog loadingDialog = null;

    private IRemoteChildBizWatcher bizWatcher;
    private View.OnClickListener addressBookClick;
    private View.OnClickListener appListClick;

    private PagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageListener;

    /**
     * Listeners and the adapter are built once per instance and attached in setupViews.
     */
    public RemoteMoreBoxActivity() {
        bizWatcher = new MoreBoxBizWatcher(this);
        addressBookClick = new AddressBookClickListener(this);
        appListClick = new AppListClickListener(this);
        pagerAdapter = new MoreBoxPagerAdapter(this);
        pageListener = new MoreBoxPageListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_remote_morebox);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.savedState = savedInstanceState;

        // The watcher is registered before the idle check. When the screen finishes early it stays
        // registered until onDestroy removes it.
        BizManager.getInstance().addWatcher(bizWatcher);

        BizState state = BizManager.getInstance().getState();
        if (BizState.IDLE == state) {
            finish();
            return;
        }

        initViewHolder();
        this.initPages();
        this.setupViews();
        fetchMissingData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is null when onCreate returned early, so nothing is forwarded then.
        if (activityManager != null) {
            activityManager.dispatchResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (activityManager != null) {
            // isFinishing tells the embedded activities whether this pause ends the container.
            activityManager.dispatchPause(isFinishing());
        }
    }

    @Override
    public void onDestroy() {
        BizManager.getInstance().removeWatcher(bizWatcher);

        if (this.activityManager != null) {
            // The embedded pages are destroyed through their manager. The fields are nulled so key
            // handling skips them afterwards.
            this.activityManager.dispatchDestroy(isFinishing());
            this.addressBookWindow = null;
            this.appListWindow = null;
        }
        if (viewHolder != null) {
            // Clears the embedded pages' decor views out of the pager.
            viewHolder.pager.removeAllViews();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The dialog is dismissed before the window goes away, here and in onDestroy, because
        // finishing can start from a callback while loading.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both flags start true, so a missing child counts as agreeing to close. For example, if
        // the address book returns false because it consumed Back itself, flag1 is false, the
        // screen stays open and false is returned.
        boolean flag1 = true;
        boolean flag2 = true;
        if (this.addressBookWindow != null) {
            // The address book is asked through handleBackKey, while the app list gets its normal
            // onKeyDown.
            flag1 = ((RemoteAddressBookActivity)this.addressBookWindow.getContext()).handleBackKey(keyCode, event);
        }

        if (this.appListWindow != null) {
            flag2 = ((RemoteAppListActivity)this.appListWindow.getContext()).onKeyDown(keyCode, event);
        }

        logger.debug("flag1=" + flag1 + " flag2=" + flag2);
        if (flag1 && flag2) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Menu and Back events never reach the base class, and on key down both just return true.
        // Only key up acts: Menu opens a child's options menu and Back runs onKeyDown. All other
        // keys use normal dispatch.
        boolean ret = true;
        logger.debug("dispatchKeyEvent event=" + event.getKeyCode() + " event.action=" + event.getAction());

        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Only tabs 1 and 0 are handled; any other value opens nothing. Both branches need
                // initPages to have created the windows.
                if (this.currentTab == 1) {
                    RemoteAppListActivity activity = (RemoteAppListActivity)this.appListWindow.getContext();
                    activity.openOptionsMenu();
                } else if (this.currentTab == 0) {
                    RemoteAddressBookActivity activity = (RemoteAddressBookActivity)this.addressBookWindow.getContext();
                    activity.openOptionsMenu();
                }
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return onKeyDown(event.getKeyCode(), event);
            }
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    public void initPages() {
        // The manager is created and given the saved state before any embedded activity is
        // started.
        LocalActivityManager lam = new LocalActivityManager(this, true);
        lam.dispatchCreate(this.savedState);
        this.activityManager = lam;

        // The ids "addressBooksAct" and "applistAct" name the embedded activities inside the
        // manager. startActivity returns each one's Window, whose context is cast back in the key
        // handling.
        this.addressBookWindow = lam.startActivity("addressBooksAct", addressBookIntent());
        this.appListWindow = lam.startActivity("applistAct", appListIntent());

        this.pageViews = new ArrayList();
        this.pageViews.add(this.addressBookWindow.getDecorView());
        this.pageViews.add(this.appListWindow.getDecorView());
    }

    public void initViewHolder() {
        this.viewHolder = new MoreBoxBinding(getWindow().getDecorView());
    }

    public void setupViews() {
        //设置样式
        this.viewHolder.tab1Label.setTextAppearance(this, R.style.miui_desk_item_title_white);
        this.viewHolder.tab2Label.setTextAppearance(this, R.style.miui_desk_item_title_gray);

        // The text size is applied after setTextAppearance because the appearance resets it.
        // This order has to be kept wherever the styles change.
        TextStyleUtil.applyStyle(viewHolder.tab1Label);
        TextStyleUtil.applyStyle(viewHolder.tab2Label);

        // Fake bold is applied after the styles and text size, on both labels.
        this.viewHolder.tab2Label.getPaint().setFakeBoldText(true);
        this.viewHolder.tab1Label.getPaint().setFakeBoldText(true);

        this.viewHolder.pager.setAdapter(pagerAdapter);
        this.viewHolder.pager.setOnPageChangeListener(pageListener);
        this.viewHolder.tab1Button.setOnClickListener(addressBookClick);
        this.viewHolder.tab2Button.setOnClickListener(appListClick);

        // Defaults to 0 when the extra is missing; start always passes 0.
        int index = getIntent().getIntExtra("extra_act_index", 0);
        currentTab = index;
        this.viewHolder.pager.setCurrentItem(index);
    }

    public void fetchMissingData() {
        // Example: contacts are loaded but apps are not, so the list is [APPS]. One fetchGroups
        // call is made and the dialog is shown. When both are loaded, nothing is requested and
        // loadingDialog stays null.
        List<GroupType> missingGroups = new ArrayList<GroupType>();
        if (!BizManager.getInstance().isLoaded(GroupType.CONTACTS)) {
            missingGroups.add(GroupType.CONTACTS);
        }

        if (!BizManager.getInstance().isLoaded(GroupType.APPS)) {
            missingGroups.add(GroupType.APPS);
        }

        if (!missingGroups.isEmpty()) {
            BizManager.getInstance().fetchGroups(missingGroups, new ContactListCallback(this));
            // The dialog is set up with a timeout of 60 and a cancel listener that holds this
            // activity.
            this.loadingDialog = LoadingDialog.create(this).
                    setTimeout(60).
                    setMessage(UiUtils.getString(R.string.getting_remote_contact_list)).
                    build();
            this.loadingDialog.setCancelListener(new LoadingCancelListener(this));
            this.loadingDialog.show();
        }
    }

    void switchTab(int toIndex) {
        // Index 0 highlights the first label; any other index highlights the second. Each
        // setTextAppearance is followed by applyStyle and then fake bold, in the same order as
        // setupViews.
        if (toIndex == 0) {
            this.viewHolder.tab1Label.setTextAppearance(this, R.style.miui_desk_item_title_white);
            TextStyleUtil.applyStyle(viewHolder.tab1Label);
            this.viewHolder.tab2Label.setTextAppearance(this, R.style.miui_desk_item_title_gray);
            TextStyleUtil.applyStyle(viewHolder.tab2Label);
            this.viewHolder.tab2Label.getPaint().setFakeBoldText(true);
            this.viewHolder.tab1Label.getPaint().setFakeBoldText(true);

            // Moving to tab 0 slides the indicator from one of its own widths to the right back to
            // its start. The other branch slides it the opposite way. setFillAfter keeps it at the
            // end position, and 200 is milliseconds.
            TranslateAnimation ta = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            ta.setDuration(200);
            ta.setFillAfter(true);
            this.viewHolder.indicator.startAnimation(ta);
        } else {
            this.viewHolder.tab1Label.setTextAppearance(this, R.style.miui_desk_item_title_gray);
            TextStyleUtil.applyStyle(viewHolder.tab1Label);
            this.viewHolder.tab2Label.setTextAppearance(this, R.style.miui_desk_item_title_white);
            TextStyleUtil.applyStyle(viewHolder.tab2Label);
            this.viewHolder.tab2Label.getPaint().setFakeBoldText(true);
            this.viewHolder.tab1Label.getPaint().setFakeBoldText(true);

            TranslateAnimation ta = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            ta.setDuration(200);
            ta.setFillAfter(true);
            this.viewHolder.indicator.startAnimation(ta);
        }
    }

    private Intent addressBookIntent() {
        Intent intent = new Intent(this, RemoteAddressBookActivity.class);
        // Both embedded intents carry FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY.
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        return intent;
    }

    private Intent appListIntent() {
        Intent intent = new Intent(this, RemoteAppListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        return intent;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RemoteMoreBoxActivity.class);
        // CLEAR_TOP reuses an existing instance. The index extra 0 opens the address book tab.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_act_index", 0);
        context.startActivity(intent);
    }
}
