/*
 * Shows the general settings screen, with one row per setting and a state label in each row.
 * initView shows or hides each row according to build flags, LauncherConfig visibility and locale
 * support, and sets each label to the enabled or disabled hint from SettingBiz or LauncherConfig.
 * setupView must run before initView and bindEvent, because both use the views it looks up, and
 * onResume runs initView again. Tapping a row maps its id to a SwitchSettingsActivity setting type
 * and opens that screen. The layout and default-launcher rows instead open their own activities.
 */
package com.syvaria.home.launcher.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvaria.common.foundation.tts.TTSManager;
import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.util.LocaleUtil;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.home.launcher.LauncherDefaultSettingActivity;
import com.syvaria.home.launcher.LauncherLayout;
import com.syvaria.home.launcher.SwitchLayoutActivity;

public class GeneralSettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Clickable rows; initView recomputes their visibility on every call.
     */
    private View mLayoutSmsVoice;
    private View mLayoutDialVoice;
    private View mLayoutSpeakIncomePhone;
    private View mLayoutStatusBar;
    private View mLayoutMobileInternetLock;
    private View mLayoutIncomePhoneCover;
    private View mLayoutLockScreen;
    private View mLayoutLauncherNotification;
    private View mLayoutLauncherLayout;
    private View mLayoutLauncherDefault;

    /**
     * Labels inside each row, set to the enabled or disabled hint and to a matching selected
     * state.
     */
    private TextView mTextSmsVoiceState;
    private TextView mTextDialVoiceState;
    private TextView mTextSpeakIncomeState;
    private TextView mTextStatusBar;
    private TextView mTextMobileInternetLock;
    private TextView mTextIncomePhoneCover;
    private TextView mTextLockScreen;
    private TextView mTextLauncherNotification;
    private TextView mTextLauncherLayout;
    private TextView mTextLauncherDefault;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_settings_general);

        setupView();
        initView();
        bindEvent();
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	// Re-running the refresh here picks up changes made in the screens opened from onClick
    	// once the user returns.
    	initView();
    }

    private void setupView() {
        mLayoutSmsVoice = findViewById(R.id.layout_sms_voice);
        mLayoutDialVoice = findViewById(R.id.layout_dial_voice);
        mLayoutSpeakIncomePhone = findViewById(R.id.layout_speak_income);
        mLayoutStatusBar = findViewById(R.id.layout_status_bar);
        mLayoutMobileInternetLock = findViewById(R.id.layout_mobile_internet_lock);
        mLayoutIncomePhoneCover = findViewById(R.id.layout_income_phone_cover);
        mLayoutLockScreen = findViewById(R.id.layout_lock_screen);
        mLayoutLauncherNotification = findViewById(R.id.layout_launcher_notification);
        mLayoutLauncherLayout = findViewById(R.id.layout_launcher_layout);
        mLayoutLauncherDefault = findViewById(R.id.layout_launcher_default);

        mTextSmsVoiceState = (TextView) findViewById(R.id.layout_sms_voice_state);
        mTextDialVoiceState = (TextView) findViewById(R.id.layout_dial_voice_state);
        mTextSpeakIncomeState = (TextView) findViewById(R.id.layout_speak_income_state);
        mTextStatusBar = (TextView) findViewById(R.id.layout_status_bar_state);
        mTextMobileInternetLock = (TextView) findViewById(R.id.layout_mobile_internet_lock_state);
        mTextIncomePhoneCover = (TextView) findViewById(R.id.layout_income_phone_cover_state);
        mTextLockScreen = (TextView) findViewById(R.id.layout_lock_screen_state);
        mTextLauncherNotification = (TextView) findViewById(R.id.layout_launcher_notification_state);
        mTextLauncherLayout = (TextView) findViewById(R.id.layout_launcher_layout_state);
        mTextLauncherDefault = (TextView) findViewById(R.id.layout_launcher_default_state);
    }

    private void initView() {
        // Rows hidden here still keep the click listeners from bindEvent, so they become clickable
        // again as soon as a later refresh shows them.
        mLayoutStatusBar.setVisibility(BuildInfo.ENABLE_MIUI_SET_STATUS_BAR ? View.VISIBLE : View.GONE);
        mLayoutIncomePhoneCover.setVisibility(BuildInfo.ENABLE_INCOME_PHONE
        		&& LauncherConfig.getInstance().isVisibleSpeakIncomePhone() ? View.VISIBLE : View.GONE);
        mLayoutLockScreen.setVisibility(BuildInfo.ENABLE_SCREEN_LOCKER
        		&& LauncherConfig.getInstance().isVisibleLockScreen() ? View.VISIBLE : View.GONE);
        mLayoutLauncherNotification.setVisibility(BuildInfo.ENABLE_LAUNCHER_NOTIFICATION ? View.VISIBLE : View.GONE);
        mLayoutMobileInternetLock.setVisibility(BuildInfo.ENABLE_MOBILE_INTERNET_LOCK ? View.VISIBLE : View.GONE);
        // The speak-income and SMS voice rows appear only when LocaleUtil reports the current
        // locale as supported.
        mLayoutSpeakIncomePhone.setVisibility(LocaleUtil.isSupportLocale() ? View.VISIBLE : View.GONE);
        mLayoutSmsVoice.setVisibility(LocaleUtil.isSupportLocale() ? View.VISIBLE : View.GONE);
        mLayoutLauncherDefault.setVisibility(BuildInfo.ENABLE_SHOW_DEFAULT_LAUNCHER
        		&& LauncherConfig.getInstance().isVisibleLauncherDefaultSetting() ? View.VISIBLE : View.GONE);

        // TTS validity is checked once per refresh. The speak-income and SMS voice labels read
        // enabled only when their setting is on and TTS is valid, so a saved "on" still shows as
        // disabled without TTS. Dial voice ignores TTS.
        boolean enableTTS = TTSManager.getInstance().checkTtsValid();

        setSettingsState(mTextDialVoiceState, SettingBiz.getInstance().isEnableDialVoice());
        setSettingsState(mTextSpeakIncomeState, SettingBiz.getInstance().isEnableSpeakIncomePhone() && enableTTS);
        setSettingsState(mTextSmsVoiceState, SettingBiz.getInstance().isEnableSmsVoice() && enableTTS);

        setSettingsState(mTextMobileInternetLock, LauncherConfig.getInstance().isEnableMobileInternetLock());
        // This label also requires ENABLE_INCOME_PHONE, so in builds without it the label reads
        // disabled even if the config flag is on.
        setSettingsState(mTextIncomePhoneCover, (LauncherConfig.getInstance().isEnableIncomeCover() && BuildInfo.ENABLE_INCOME_PHONE));
        setSettingsState(mTextLockScreen, LauncherConfig.getInstance().isEnaleLockScreen());
        // Both the LauncherConfig flag and the SettingBiz flag must be on for this label to read
        // enabled.
        setSettingsState(mTextLauncherNotification, LauncherConfig.getInstance().isEnableLauncherNotification()
        		&& SettingBiz.getInstance().isEnableLauncherNotification());
        // The status bar label is updated only when its row can be shown; otherwise it keeps
        // whatever text the layout gives it.
        if (BuildInfo.ENABLE_MIUI_SET_STATUS_BAR) {
            setSettingsState(mTextStatusBar, SettingBiz.getInstance().isStatusBarEnable());
        }
        
        setLauncherLayoutState();
        setLauncherDefaultState();
    }
    
	/**
	 * Any layout type other than LAYOUT_4_1 or LAYOUT_4_2 falls through to the 3_2 label, so
	 * unknown values also show as 3_2. The label is marked selected whatever the layout is.
	 */
	private void setLauncherLayoutState() {
		if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1) {
			mTextLauncherLayout.setText(getString(R.string.settings_launcher_layout_state_4_1));
		} else if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2) {
			mTextLauncherLayout.setText(getString(R.string.settings_launcher_layout_state_4_2));
		} else {
			mTextLauncherLayout.setText(getString(R.string.settings_launcher_layout_state_3_2));
		}
		
		mTextLauncherLayout.setSelected(true);
	}
	

	private void setLauncherDefaultState() {
		// The state comes from the system's current home resolution, not from a stored setting, so
		// it changes when the user picks another home app elsewhere.
		if (isSettingDefaultLauncher()) {
			mTextLauncherDefault.setText(getString(R.string.settings_home_lock_enable_state_hint));
			mTextLauncherDefault.setSelected(true);
		} else {
			mTextLauncherDefault.setText(getString(R.string.settings_home_lock_disable_state_hint));
			mTextLauncherDefault.setSelected(false);
		}
	}
	
	/**
	 * Resolves the home intent as the system would for a default match and returns true only when
	 * the chosen activity belongs to this app. With several home apps and no default, the result
	 * is the system chooser, whose package differs, so the method returns false. A null result
	 * throws inside the try block and also ends in false.
	 */
	private boolean isSettingDefaultLauncher() {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			ResolveInfo resolveInfo = getPackageManager().resolveActivity(
					intent, PackageManager.MATCH_DEFAULT_ONLY);
			String packageName = resolveInfo.activityInfo.packageName;
			if (packageName.equals(getApplication().getPackageName())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

    private void bindEvent() {
        mLayoutSmsVoice.setOnClickListener(this);
        mLayoutDialVoice.setOnClickListener(this);
        mLayoutSpeakIncomePhone.setOnClickListener(this);
        mLayoutStatusBar.setOnClickListener(this);
        mLayoutMobileInternetLock.setOnClickListener(this);
        mLayoutIncomePhoneCover.setOnClickListener(this);
        mLayoutLockScreen.setOnClickListener(this);
        mLayoutLauncherNotification.setOnClickListener(this);
        mLayoutLauncherLayout.setOnClickListener(this);
        mLayoutLauncherDefault.setOnClickListener(this);
    }

    /**
     * The selected flag mirrors the value, as setLauncherDefaultState also does for its label.
     */
    private void setSettingsState(TextView textview, boolean bool) {
        if (bool) {
            textview.setText(R.string.settings_home_lock_enable_state_hint);
            textview.setSelected(true);
        } else {
            textview.setText(R.string.settings_home_lock_disable_state_hint);
            textview.setSelected(false);
        }
    }

    @Override
    public void onClick(View view) {
        mLayoutSmsVoice = findViewById(R.id.layout_sms_voice);
        mLayoutDialVoice = findViewById(R.id.layout_dial_voice);
        mLayoutSpeakIncomePhone = findViewById(R.id.layout_speak_income);
        mLayoutStatusBar = findViewById(R.id.layout_status_bar);
        // Stays UNKNOWN for any id not listed below, and then nothing is opened.
        SwitchSettingsActivity.SettingType type = SwitchSettingsActivity.SettingType.UNKNOWN;

        switch (view.getId()) {
            case R.id.layout_sms_voice:
                type = SwitchSettingsActivity.SettingType.SMS_VOICE;
                break;
            case R.id.layout_dial_voice:
                type = SwitchSettingsActivity.SettingType.DIAL_VOICE;
                break;
            case R.id.layout_speak_income:
                type = SwitchSettingsActivity.SettingType.SPEAK_INCOME;
                break;
            case R.id.layout_status_bar:
                type = SwitchSettingsActivity.SettingType.STATUS_BAR;
                break;
            case R.id.layout_income_phone_cover:
                type = SwitchSettingsActivity.SettingType.INCOME_PHPNE_COVER;
                break;
            case R.id.layout_mobile_internet_lock:
                type = SwitchSettingsActivity.SettingType.MOBILE_INTERNET_LOCK;
                break;
            case R.id.layout_lock_screen:
                type = SwitchSettingsActivity.SettingType.LOCK_SCREEN;
                break;
            case R.id.layout_launcher_notification:
                type = SwitchSettingsActivity.SettingType.LAUNCHER_NOTIFICATION;
                break;
            // These two rows return early, because they open their own activities rather than a
            // SwitchSettingsActivity type.
            case R.id.layout_launcher_layout:
                startSwitchLayoutAct();
                return;
            case R.id.layout_launcher_default:
            	startLauncherDefaultSettingAct();
            	return;
            default:
                break;
        }

        if (type != SwitchSettingsActivity.SettingType.UNKNOWN) {
            SwitchSettingsActivity.startSwitchSettingsAct(this, type);
        }
    }
    
    private void startSwitchLayoutAct() {
    	// Plain intent with no extras; SwitchLayoutActivity works out the current layout itself.
    	Intent intent = new Intent(this, SwitchLayoutActivity.class);
    	startActivity(intent);
    }
    
    private void startLauncherDefaultSettingAct() {
    	// Plain intent with no extras; the default state is shown again when onResume refreshes
    	// this screen.
    	Intent intent = new Intent(this, LauncherDefaultSettingActivity.class);
    	startActivity(intent);
    }
    
}
