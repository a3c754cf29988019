/*
 * Hosts a one-switch settings screen whose behaviour is picked by an integer extra in the
 * launching intent: the extra becomes a SettingType, and create builds the matching
 * BaseSwitchSetting strategy. The activity fills its text and initial checkbox state from that
 * strategy and hands each checkbox change to the strategy's set method. set writes through to
 * LauncherConfig, SettingBiz or the system settings, often only after a confirmation dialog.
 * Strategies report back through ISwitchCallback, whose only effect here is to set the checkbox,
 * so the switch shows what was applied or rolled back. When a text-to-speech engine is missing, a
 * background task copies a voice package to the app's files directory and opens the system package
 * installer.
 */
package com.syvaria.home.launcher.settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.syvaria.common.foundation.tts.TTSManager;
import com.syvaria.common.foundation.tts.TTSProviderType;
import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.ui.base.SyvariaAlertDialog.Builder;
import com.syvaria.common.ui.base.SyvariaAlertDialog.IDialogClickListener;
import com.syvaria.common.util.FileUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.home.launcher.ScreenLocker;
import com.syvaria.home.launcher.widget.SyvariaCheckBox;
import com.syvaria.home.launcher.widget.SyvariaCheckBox.OnCheckedChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SwitchSettingsActivity extends BaseActivity {
	/**
	 * The ordinal is the value sent in the intent extra, and valueOf(int) maps it back by
	 * hard-coded numbers. Reordering or inserting constants would break the round trip. For
	 * example, LOCK_SCREEN has ordinal 8, and valueOf(8) returns LOCK_SCREEN.
	 */
	public static enum SettingType {
		UNKNOWN, 
		HOME_LOCK, 
		SMS_VOICE, 
		DIAL_VOICE, 
		SPEAK_INCOME, 
		STATUS_BAR,
		MOBILE_INTERNET_LOCK,
		INCOME_PHPNE_COVER,
		LOCK_SCREEN,
		LAUNCHER_NOTIFICATION;
		public int toInt() {
			return ordinal();
		}
		
		/**
		 * Overloads the enum's built-in valueOf(String). Any number outside 1..9 gives UNKNOWN,
		 * including 0 and the -1 default that initData uses when the extra is absent.
		 */
		public static SettingType valueOf(int value) {
			switch (value) {
			case 1:
				return HOME_LOCK;
			case 2:
				return SMS_VOICE;
			case 3:
				return DIAL_VOICE;
			case 4:
				return SPEAK_INCOME;
			case 5:
			    return STATUS_BAR;
			case 6:
			    return MOBILE_INTERNET_LOCK;
			case 7:
			    return INCOME_PHPNE_COVER;
			case 8:
			    return LOCK_SCREEN;
			case 9:
			    return LAUNCHER_NOTIFICATION;
			default:
				return UNKNOWN;
			}
		}
	}
	
	/**
	 * Shows enabled only when both the launcher config flag and SettingBiz report the feature on.
	 * Enabling may require the user to grant it in the system accessibility settings.
	 */
	private static class LauncherNotificationSwitchSetting extends BaseSwitchSetting {
	    private Dialog mDialog = null;
	    private LauncherNotificationSwitchSetting(Context context, ISwitchCallback callback) {
            super(context, callback);
        }
        
        String getTopbarTitle() {
            return mContext.getString(R.string.settings_launcher_notification_title);
        }
        
        String getSettingName() {
            return mContext.getString(R.string.settings_launcher_notification_title);
        }

        String getSettingDesc() {
            return mContext.getString(R.string.settings_launcher_notification_desc);
        }

        /**
         * Both sources must agree. For example, config true with SettingBiz false reports false,
         * so the checkbox shows off.
         */
        boolean isEnabled() {
            return LauncherConfig.getInstance().isEnableLauncherNotification() && SettingBiz.getInstance().isEnableLauncherNotification();
        }

        boolean set(final boolean checked) {
            if (isEnabled() == checked) {
                return false;
            } else {
                if (checked) {
                    // Tries to enable through SettingBiz first. The next check reads the result
                    // back to learn whether it took effect.
                    SettingBiz.getInstance().setEnableLauncherNotifiication();
                }

                // Enabling did not take effect: send the user to the accessibility settings
                if (checked && !SettingBiz.getInstance().isEnableLauncherNotification()) {
                    // In this branch checked is true, so the checkbox is turned back off with
                    // bApplied false until the user finishes in the accessibility settings.
                    if (mCallback != null) {
                        mCallback.onSet(!checked, false);
                    }
                    
                    Builder builder = new Builder(mContext);
                    builder.setContent(mContext.getString(R.string.settings_launcher_notification_enable_dialog_hint));
                    builder.setButtonOK(mContext.getString(R.string.settings_launcher_notification_now_setting), new IDialogClickListener() {
                        public void onClick(Dialog dialog) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                mContext.startActivity(intent);
                                // The config flag is stored only if starting the accessibility
                                // settings screen did not throw. On an exception the toast is
                                // shown and the config stays unchanged.
                                LauncherConfig.getInstance().enableLauncherNotification(checked);
                            } catch(Exception e) {
                                ToastUtil.showTimeShort(mContext.getString(R.string.settings_launcher_notification_accessibility_failed));
                            }
                        }
                    });
                    builder.setButtonCancel(mContext.getString(R.string.text_cancel), null);
                    mDialog = builder.create();
                    mDialog.show();
                    // Returns true although nothing is enabled yet. resume re-reads the combined
                    // state when the user comes back.
                    return true;
                }

                // Reached when disabling, or when enabling and SettingBiz already reported the
                // feature on.
                LauncherConfig.getInstance().enableLauncherNotification(checked);
                if (mCallback != null) {
                    mCallback.onSet(checked, true);
                }
                return true;
            }
        }
        
        /**
         * Dismisses a confirmation that is still open so it does not outlive the activity window.
         */
        void destory() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
        /**
         * Re-syncs the checkbox with the combined state on every resume, which covers coming back
         * from the accessibility settings.
         */
        void resume() {
            if (mCallback == null) {
                return;
            }
            
            mCallback.onSet(isEnabled(), false);
        }
	}
	
    private static class LockScreenSwitchSetting extends BaseSwitchSetting {
        private LockScreenSwitchSetting(Context context, ISwitchCallback callback) {
            super(context, callback);
        }

        String getTopbarTitle() {
            return mContext.getString(R.string.settings_lock_screen_title);
        }
        
        String getSettingName() {
            return mContext.getString(R.string.settings_lock_screen_title);
        }

        String getSettingDesc() {
            return mContext.getString(R.string.settings_lock_screen_desc);
        }
        
        boolean isEnabled() {
            return LauncherConfig.getInstance().isEnaleLockScreen();
        }

        /**
         * The ScreenLocker singleton is prepared before the no-op check, so the enable and disable
         * calls below always have an instance to act on.
         */
        boolean set(final boolean value) {
            if (ScreenLocker.getInstance() == null) {
                ScreenLocker.prepare(SyvariaApplication.getInstance());
            }
            if (isEnabled() == value) {
                return false;
            }
            
            LauncherConfig.getInstance().enableLockScreen(value);
            // Drives ScreenLocker from the value read back from config rather than from the
            // argument, so the locker follows what was actually stored.
            if (LauncherConfig.getInstance().isEnaleLockScreen()) {
                ScreenLocker.getInstance().enable();
            } else {
                ScreenLocker.getInstance().disable();
            }
            if (mCallback != null) {
                mCallback.onSet(value, true);
            }
            return true;
        }
        
        void destory() {
        }

        void resume() {
        }
    }
	
    private static class IncomePhoneSwitchSetting extends BaseSwitchSetting {
        private Dialog mDialog = null;
        private IncomePhoneSwitchSetting(Context context, ISwitchCallback callback) {
            super(context, callback);
        }
        
        String getTopbarTitle() {
            return mContext.getString(R.string.settings_income_phone_cover_title);
        }
        
        String getSettingName() {
            return mContext.getString(R.string.settings_income_phone_cover_title);
        }

        String getSettingDesc() {
            return mContext.getString(R.string.settings_income_phone_cover_desc);
        }
        
        boolean isEnabled() {
            // The build flag gates everything. When it is off, the setting always reads as
            // disabled whatever is stored.
            return BuildInfo.ENABLE_INCOME_PHONE && LauncherConfig.getInstance().isEnableIncomeCover();
        }

        boolean set(final boolean checked) {
            if (isEnabled() == checked) {
                return false;
            }

            // Enabling waits for the user to confirm. Disabling is written at once.
            if (checked) {
                Builder builder = new Builder(mContext);
                builder.setContent(mContext.getString(R.string.settings_income_phone_enable_dialog_content));
                // Only the OK button commits the enable and checks the box. Cancel has no
                // listener, so the stored state stays off.
                builder.setButtonOK(mContext.getString(R.string.text_ok), new IDialogClickListener() {
                    public void onClick(Dialog dialog) {
                        LauncherConfig.getInstance().enableIncomeCover(checked);
                        if(mCallback != null){
                            mCallback.onSet(checked, true);
                        }
                    }
                });
                builder.setButtonCancel(mContext.getString(R.string.text_cancel), null);
                mDialog = builder.create();
                mDialog.show();
            } else {
                LauncherConfig.getInstance().enableIncomeCover(checked);
            }
            
            // Runs straight after the dialog is shown, before the user answers. When enabling, it
            // resets the checkbox to the still-off stored state. When disabling, it shows the new
            // off state.
            if(mCallback != null){
                mCallback.onSet(isEnabled(), false);
            }
            return true;
        }
        
        void destory() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
        void resume() {
        }
    }
    
    /**
     * Both directions need confirmation, and the dialog text depends on the direction.
     */
    private static class MobileInternetLockSwitchSetting extends BaseSwitchSetting {
        private Dialog mDialog = null;
        private MobileInternetLockSwitchSetting(Context context, ISwitchCallback callback) {
            super(context, callback);
        }
        
        String getTopbarTitle() {
            return mContext.getString(R.string.settings_mobile_internet_lock_title);
        }
        
        String getSettingName() {
            return mContext.getString(R.string.settings_mobile_internet_lock_title);
        }

        String getSettingDesc() {
            return mContext.getString(R.string.settings_mobile_internet_lock_desc);
        }

        boolean isEnabled() {
            return LauncherConfig.getInstance().isEnableMobileInternetLock();
        }

        boolean set(final boolean checked) {
            if (isEnabled() == checked) {
                return false;
            } else {
                Builder builder = new Builder(mContext);
                builder.setContent(mContext.getString(checked 
                        ? R.string.settings_mobile_internet_lock_enable_dialog_content 
                        : R.string.settings_mobile_internet_lock_disable_dialog_content));
                builder.setButtonOK(mContext.getString(R.string.text_ok), new IDialogClickListener() {
                    public void onClick(Dialog dialog) {
                        // On OK the config is written and the checkbox updated. If the lock is now
                        // on, SettingBiz is asked to check and close mobile internet.
                        LauncherConfig.getInstance().enableMobileInternetLock(checked);
                        if (mCallback != null) {
                            mCallback.onSet(checked, true);
                        }
                        if (LauncherConfig.getInstance().isEnableMobileInternetLock()) {
                            SettingBiz.getInstance().checkAndCloseMobileInternet();
                        }
                    }
                });
                builder.setButtonCancel(mContext.getString(R.string.text_cancel), null);
                mDialog = builder.create();
                mDialog.show();
                
                // Until OK is pressed, the checkbox is reset to the stored value, so a cancelled
                // dialog leaves it unchanged.
                if (mCallback != null) {
                    mCallback.onSet(isEnabled(), false);
                }
                return true;
            }
        }
        
        void destory() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
        void resume() {
        }
    }

	private static class StatusBarSwitchSetting extends BaseSwitchSetting {
		private StatusBarSwitchSetting(Context context, ISwitchCallback callback) {
			super(context, callback);
		}

		String getTopbarTitle() {
			return mContext.getString(R.string.settings_status_bar_title);
		}
		
		String getSettingName() {
            return mContext.getString(R.string.settings_status_bar_title);
        }

		String getSettingDesc() {
			return mContext.getString(R.string.settings_status_bar_desc);
		}
		
		/**
		 * Reads an integer system setting. A missing key defaults to 1, and any non-zero value
		 * counts as enabled. If the read throws, the initial true is kept.
		 */
		boolean isEnabled() {
            boolean bHasStatusBar = true;
            try {
                bHasStatusBar = (android.provider.Settings.System.getInt(mContext.getContentResolver(), _SYSSETTING_ELDER_SYSTEMUI_ALLOW_STATUS_EXPAND, 1) != 0);
            } catch (Exception e) {
            }
            return bHasStatusBar;
		}

		/**
		 * If SettingBiz throws, the checkbox is flipped back to !value and false is returned, the
		 * same result as a no-op.
		 */
		boolean set(boolean value) {
			if (isEnabled() == value) {
                return false;
            } else {
                try {
                    SettingBiz.getInstance().setStatusBarEnable(value);
                    if (mCallback != null) {
                        mCallback.onSet(value, true);
                    }
                    return true;
                } catch (Exception e) {
                    if (mCallback != null) {
                        mCallback.onSet(!value, true);
                    }
                    return false;
                }
            }
		}
		
		void destory() {
		}
        void resume() {
        }
	}

	private static class SpeakIncomeSwitchSetting extends BaseSwitchSetting {
		private Dialog mTtsDialog = null;

		private SpeakIncomeSwitchSetting(Context context, ISwitchCallback callback) {
			super(context, callback);
		}

		String getTopbarTitle() {
			return mContext.getString(R.string.settings_speak_phone_number);
		}
		
		String getSettingName() {
            return mContext.getString(R.string.settings_speak_phone_number);
        }

		String getSettingDesc() {
			return mContext.getString(R.string.settings_speak_income_desc);
		}
		
		/**
		 * Needs both the stored preference and a valid TTS engine. An invalid engine reports off
		 * even when the preference is on.
		 */
		boolean isEnabled() {
			boolean bEnabled = TTSManager.getInstance().checkTtsValid();
			return SettingBiz.getInstance().isEnableSpeakIncomePhone() && bEnabled;
		}

		boolean set(boolean value) {
			if (isEnabled() == value) {
				return false;
			}

			if (value) {
				boolean bInstalled = TTSManager.getInstance().checkTtsValid();
				if (!bInstalled) {
					// Only the TingTing provider is offered an install dialog. Other providers get
					// a toast saying TTS is not installed.
					if (TTSManager.getInstance().getProviderType() == TTSProviderType.TingTing) {
						Builder builder = new Builder(mContext);
						builder.setContent(mContext.getString(R.string.tts_invalid_hint));
						builder.setButtonOK(mContext.getString(R.string.alert_install_text), 
								new IDialogClickListener() {
							public void onClick(Dialog dialog) {
								installVoice(mContext, mTtsDialog);
							}
						});
						builder.setButtonCancel(mContext.getString(R.string.alert_btn_cancel_text), null);
						builder.create().show();
					} else {
						ToastUtil.showTimeShort(mContext.getString(R.string.mms_new_sms_tts_not_install));
					}
				}

				// The stored flag follows bInstalled, so with no valid engine it is written false.
				// The checkbox then shows the value read back from SettingBiz, and a false
				// read-back also shows the failure toast.
				SettingBiz.getInstance().setCustomRing(bInstalled);
				boolean bEnabled = SettingBiz.getInstance().isEnableSpeakIncomePhone();
				if (!bEnabled) {
					ToastUtil.showTimeShort(mContext.getString(R.string.setting_set_ring_failed));
				}
				if (mCallback != null) {
					// bApplied carries whether the engine was valid, so an enable without TTS is
					// reported as not applied.
					mCallback.onSet(bEnabled, bInstalled);
				}
			} else {
				SettingBiz.getInstance().setCustomRing(false);
				if (mCallback != null) {
					mCallback.onSet(false, true);
				}
			}
			return true;
		}
		
		void destory() {
			if (mTtsDialog != null && mTtsDialog.isShowing()) {
				mTtsDialog.dismiss();
				mTtsDialog = null;
			}
		}
        void resume() {
        }
	}

	private static class DialVoiceSwitchSetting extends BaseSwitchSetting {
		private DialVoiceSwitchSetting(Context context, ISwitchCallback callback) {
			super(context, callback);
		}

		String getTopbarTitle() {
			return mContext.getString(R.string.settings_dial_voice_title);
		}
		
		String getSettingName() {
            return mContext.getString(R.string.settings_dial_voice_title);
        }

		String getSettingDesc() {
			return mContext.getString(R.string.settings_dial_voice_desc);
		}

		boolean isEnabled() {
			return SettingBiz.getInstance().isEnableDialVoice();
		}

		boolean set(boolean value) {
			if (isEnabled() == value) {
                return false;
            }
            SettingBiz.getInstance().enableDialVoice(value);
            if (mCallback != null) {
                mCallback.onSet(value, true);
            }
            return true;
		}
		
		void destory() {
		}
        void resume() {
        }
	}
	/**
	 * Mirrors SpeakIncomeSwitchSetting, but the stored flag is set explicitly from engine validity
	 * instead of read back.
	 */
	private static class SmsVoiceSwitchSetting extends BaseSwitchSetting {
        private ProgressDialog mTtsDialog = null;
        private SmsVoiceSwitchSetting(Context context, ISwitchCallback callback) {
            super(context, callback);
        }
        
        @Override
        public void destory() {
            if ( mTtsDialog != null && mTtsDialog.isShowing()) {
                mTtsDialog.dismiss();
                mTtsDialog = null;
            }
        }

        @Override
        public String getTopbarTitle() {
            return mContext.getString(R.string.settings_sms_voice_title);
        }
        
        @Override
        public String getSettingName() {
            return mContext.getString(R.string.settings_sms_voice_title);
        }

        @Override
        public String getSettingDesc() {
            // The description text depends on the OEM type reported by OemManager.
            if (OemManager.getInstance().getOemType() == OemType.SYVARIA) {
                return mContext.getString(R.string.settings_sms_syvaria_voice_desc);
            } else {
                return mContext.getString(R.string.settings_sms_voice_desc);
            }
        }

        @Override
        public boolean isEnabled() {
            boolean bEnabled = TTSManager.getInstance().checkTtsValid();
            return SettingBiz.getInstance().isEnableSmsVoice() && bEnabled;
        }

        @Override
        public boolean set(boolean value) {
            if (isEnabled() == value) {
                return false;
            }

            // The two inner branches exclude each other because both test bInstalled. Without a
            // valid engine, SMS voice is forced off and reported as not applied. With one, it is
            // enabled and reported as applied.
            if (value) {
                boolean bInstalled = TTSManager.getInstance().checkTtsValid();
                if (!bInstalled) {
                    if (TTSManager.getInstance().getProviderType() == TTSProviderType.TingTing) {
                        Builder builder = new Builder(mContext);
                        builder.setContent(mContext.getString(R.string.tts_invalid_hint));
                        builder.setButtonOK(mContext.getString(R.string.alert_install_text), 
                                new IDialogClickListener() {
                            public void onClick(Dialog dialog) {
                                installVoice(mContext, mTtsDialog);
                            }
                        });
                        builder.setButtonCancel(mContext.getString(R.string.alert_btn_cancel_text), null);
                        builder.create().show();
                    } else {
                        ToastUtil.showTimeShort(mContext.getString(R.string.mms_new_sms_tts_not_install));
                    }
                    SettingBiz.getInstance().enableSmsVoice(false);
                    if (mCallback != null) {
                        mCallback.onSet(false, false);
                    }
                }
                
                if (bInstalled) {
                    SettingBiz.getInstance().enableSmsVoice(true);
                    if ( mCallback != null) {
                        mCallback.onSet(true, true);
                    }
                }
            } else {
                SettingBiz.getInstance().enableSmsVoice(false);
                if (mCallback != null) {
                    mCallback.onSet(false, true);
                }
            }
            return true;
        }
        void resume() {}
    }
    
    /**
     * Both locking and unlocking go through a confirmation dialog whose text depends on the
     * direction.
     */
    private static class HomeLockSwitchSetting extends BaseSwitchSetting {
        
        private HomeLockSwitchSetting(Context context, ISwitchCallback callback) {
            super(context, callback);
        }
        
        @Override
        public void destory() {}

        @Override
        public String getTopbarTitle() {
            return mContext.getString(R.string.settings_lock_launcher_title);
        }
        
        @Override
        public String getSettingName() {
            return mContext.getString(R.string.settings_lock_launcher_title);
        }

        @Override
        public String getSettingDesc() {
            return mContext.getString(R.string.settings_home_lock_desc);
        }

        @Override
        public boolean isEnabled() {
            return SettingBiz.getInstance().isEnableLockLauncher();
        }

        @Override
        public boolean set(final boolean checked) {
            if (isEnabled() == checked) {
                return false;
            } else {
                Builder builder = new Builder(mContext);
                builder.setContent(mContext.getString((checked ? R.string.settings_lock_launcher_dialog_hint : R.string.settings_unlock_launcher_dialog_hint)));
                builder.setButtonOK(mContext.getString(R.string.alert_btn_ok_text), new IDialogClickListener() {
                    public void onClick(Dialog dialog) {
                        // After writing, the toast is chosen from the value read back.
                        // checkAndCloseMobileInternet runs in both directions before the checkbox
                        // is set.
                        SettingBiz.getInstance().enableLockLauncher(checked);
                        if(SettingBiz.getInstance().isEnableLockLauncher()){
                            ToastUtil.showTimeShort(mContext.getString(R.string.lock_launcher_hint));
                        }else {
                            ToastUtil.showTimeShort(mContext.getString(R.string.unlock_launcher_hint));
                        }
                        SettingBiz.getInstance().checkAndCloseMobileInternet();
                        if (mCallback != null) {
                            mCallback.onSet(checked, true);
                        }
                    }
                });
                
                // Unlike the other dialogs, cancel explicitly resets the checkbox to the stored
                // state.
                builder.setButtonCancel(mContext.getString(R.string.alert_btn_cancel_text), new IDialogClickListener() {
                    
                    @Override
                    public void onClick(Dialog dialog) {
                        if (mCallback != null) {
                            mCallback.onSet(isEnabled(), false);
                        }                        
                    }
                });
                Dialog dialog = builder.create();
                dialog.show();
                
                // Runs right after the dialog is shown, so the checkbox shows the stored value
                // until OK or cancel is chosen.
                if (mCallback != null) {
                    mCallback.onSet(isEnabled(), false);
                }
                return true;
            }
        }
        void resume() {
        }
    }

	/**
	 * newValue is the state the checkbox should show. bApplied tells whether the change was
	 * committed or is pending or rolled back.
	 */
	private interface ISwitchCallback {
		void onSet(boolean newValue, boolean bApplied);
	}

	/**
	 * Strategy contract for one switch. mContext is the activity itself, so dialogs built from it
	 * attach to this screen's window.
	 */
	private static abstract class BaseSwitchSetting {
		protected Context mContext;
		protected ISwitchCallback mCallback;

		private BaseSwitchSetting(Context context, ISwitchCallback callback) {
			mContext = context;
			mCallback = callback;
		}

		abstract String getTopbarTitle();
		abstract String getSettingName();
		abstract String getSettingDesc();
		abstract boolean isEnabled();
		/**
		 * Returns false when the stored state already equals value. Otherwise it returns true,
		 * even when the change still waits on a dialog, except that the status-bar setting returns
		 * false on failure.
		 */
		abstract boolean set(boolean value);
		/**
		 * Called from onDestroy to release any dialog. resume is called from onResume.
		 */
		abstract void destory();
		abstract void resume();
	}

	private static final String EXTRA_SETTING_TYPE = "extra_setting_type";
	/**
	 * System settings key read by StatusBarSwitchSetting. A stored 0 means the status bar may not
	 * be expanded.
	 */
	private static final String _SYSSETTING_ELDER_SYSTEMUI_ALLOW_STATUS_EXPAND = 
            "elder.systemui.allow_status_expand";

	private View mLayoutSetting;
	private TextView mTextTopbar;
	private TextView mTextTitle;
	private TextView mTextDesc;
	private SyvariaCheckBox mCheckBoxSetting;
	private SettingType mSettingType;
	private BaseSwitchSetting mSwitchSetting;

	/**
	 * The only consumer of strategy results. bApplied is ignored, and the checkbox simply follows
	 * newValue.
	 */
	private ISwitchCallback mCallback = new ISwitchCallback() {
		public void onSet(boolean bValue, boolean bApplied) {
			mCheckBoxSetting.setChecked(bValue);
		}
	};

	/**
	 * initData must succeed before the views are touched, because initView dereferences
	 * mSwitchSetting. Returning after finish keeps the later steps from running.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_settings_switch);

		if (!initData()) {
			finish();
			return;
		}

		setupView();
		initView();
		bindEvent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if ( mSwitchSetting != null ) {
			mSwitchSetting.destory();
		}
	}

	/**
	 * Android also calls onResume after onCreate, so a strategy's resume runs on first display as
	 * well as on each return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if ( mSwitchSetting != null ) {
			mSwitchSetting.resume();
		}
	}

	/**
	 * Without the extra, -1 maps to UNKNOWN, create returns null and the activity finishes. Any
	 * known type always yields a strategy.
	 */
	private boolean initData() {
	    mSettingType = SettingType
                .valueOf(getIntent().getIntExtra(EXTRA_SETTING_TYPE, -1));
        
        mSwitchSetting = create(this, mCallback, mSettingType);

        return (mSettingType != SettingType.UNKNOWN)
                && mSwitchSetting != null;
	}

	private void setupView() {
		mLayoutSetting = findViewById(R.id.layout_setting);
		mTextTopbar = (TextView) findViewById(R.id.text_topbar);
		mTextTitle = (TextView) findViewById(R.id.layout_title);
		mTextDesc = (TextView) findViewById(R.id.text_switch_desc);
		mCheckBoxSetting = (SyvariaCheckBox) findViewById(R.id.checkbox_setting);
	}

	/**
	 * The initial checkbox state comes from the strategy's current stored state.
	 */
	private void initView() {
		mTextTopbar.setText(mSwitchSetting.getTopbarTitle());
		mTextTitle.setText(mSwitchSetting.getSettingName());
		mTextDesc.setText(mSwitchSetting.getSettingDesc());
		mCheckBoxSetting.setChecked(mSwitchSetting.isEnabled());
        
	}

	/**
	 * Tapping the whole row toggles the checkbox. The checkbox listener then performs the change,
	 * so row taps and direct toggles share one path.
	 */
	private void bindEvent() {
		mLayoutSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCheckBoxSetting.setChecked(!mCheckBoxSetting.isChecked());
			}
		});

		mCheckBoxSetting.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(View view, boolean checked) {
				doAction(checked);
			}
		});
	}

	/**
	 * The return value of set is ignored. All visible feedback comes through the callback, dialogs
	 * and toasts.
	 */
	private void doAction(boolean value) {
		mSwitchSetting.set(value);
	}

	/**
	 * Encodes the type as its ordinal, which valueOf(int) maps back in initData.
	 */
	public static void startSwitchSettingsAct(Context context, SettingType settingType) {
		Intent intent = new Intent(context, SwitchSettingsActivity.class);
		intent.putExtra(EXTRA_SETTING_TYPE, settingType.toInt());
		context.startActivity(intent);
	}
	
	/**
	 * Maps each known type to its strategy and returns null for UNKNOWN. initData treats null as a
	 * reason to close.
	 */
	public static  BaseSwitchSetting create(Context context, ISwitchCallback callback, SettingType settingType) {
        switch (settingType) {
        case HOME_LOCK:
            return new HomeLockSwitchSetting(context, callback);
        case SMS_VOICE:
            return new SmsVoiceSwitchSetting(context, callback);
        case DIAL_VOICE:
            return new DialVoiceSwitchSetting(context, callback);
        case SPEAK_INCOME:
            return new SpeakIncomeSwitchSetting(context, callback);
        case STATUS_BAR:
            return new StatusBarSwitchSetting(context, callback);
        case MOBILE_INTERNET_LOCK:
            return new MobileInternetLockSwitchSetting(context, callback);
        case INCOME_PHPNE_COVER:
            return new IncomePhoneSwitchSetting(context, callback);
        case LOCK_SCREEN:
            return new LockScreenSwitchSetting(context, callback);
        case LAUNCHER_NOTIFICATION:
            return new LauncherNotificationSwitchSetting(context, callback);
        case UNKNOWN:
        default:
            return null;
        }
    }
	
	/**
	 * The progress dialog is indeterminate and not cancelable (the true, false arguments).
	 * InstallTtsTask dismisses it in onPostExecute once the copy and install attempt ends.
	 */
	private static void installVoice(Context context, Dialog dialog) {
		ProgressDialog progressDialog = ProgressDialog.show(context, null,
				context.getString(R.string.processing), true, false);
		InstallTtsTask task = new InstallTtsTask(context, progressDialog);
		task.execute();
	}

	/**
	 * Takes no parameters and yields whether the installer was launched.
	 */
	private static class InstallTtsTask extends AsyncTask<Object, Object, Boolean> {
		private Context mContext;
		private Dialog mDialog;
		private static final String TINGTING_ASSETS_NAME = "app/tingtingcenter.jpg";
		private static final String XIAOMI_ASSETS_NAME = "app/voiceassist.jpg";
		private static final String XIAOMI_EXTERAL_PATH = "/data/miui/VoiceAssist.apk";

		private InstallTtsTask(Context context, Dialog dialog) {
			mContext = context;
			mDialog = dialog;
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			boolean result = false;
			if (!isMounted()) {
				ToastUtil.showTimeShort(mContext.getString(R.string.sdcard_invalid_for_install_voice_engine));
			} else if (hasEnoughSpace(4000000)) {
				result = copyAndInstall(getTempPath());
				if (!result) {
					ToastUtil.showTimeShort(mContext.getString(R.string.tts_install_failed));
				}
			} else {
				ToastUtil.showTimeShort(mContext.getString(R.string.sdcard_space_lack));
			}
			return result;
		}

		/**
		 * Exception and Error are both caught so that dismissing the dialog after its window is
		 * gone cannot crash the app.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
					mDialog = null;
				}
			} catch (Exception e) {} catch(Error e) {}
		}
		
		public boolean isMounted() {
	        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	    }
	    /**
	     * The block count is cast to long before multiplying to avoid int overflow on large
	     * volumes. For example, 1000 available blocks of 4096 bytes give 4,096,000 bytes, which
	     * meets a 4,000,000 minimum.
	     */
	    public boolean hasEnoughSpace(long minSpace) {
	        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
	        long availSpace = (long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize();
	        return availSpace >= minSpace;
	    }
		
		/**
		 * Returns the app's private files directory with a trailing slash. copyAndInstall uses it
		 * as the parent of tts.apk.
		 */
		private String getTempPath() {
	        return mContext.getFilesDir().getPath() + "/";
	    }

		/**
		 * Writes the voice package stream to tts.apk, makes it readable, then opens it with the
		 * package installer. Returns false if there is no stream, the copy fails or the installer
		 * cannot be started.
		 */
		private  boolean copyAndInstall(String path) {
			InputStream inputStream = getVoiceApkStream();
			if (inputStream == null) {
				return false;
			}
			
			// Removes any earlier copy so each run writes a fresh file. The stream is also opened
			// with append set to false.
			File dstFile = new File(path, "tts.apk");
			if (dstFile.exists()) {
				dstFile.delete();
			}
			
			try {
				if (!dstFile.exists()) {
					if (!dstFile.getParentFile().exists()) {
						dstFile.getParentFile().mkdirs();
					}
					dstFile.createNewFile();
					FileOutputStream outputStream = new FileOutputStream(dstFile.getAbsolutePath(),
							false);
					byte[] buff = new byte[512];
					int len = 0;
					// Copies in 512-byte chunks until read returns -1 at end of stream.
					while ((len = inputStream.read(buff)) > 0) {
						outputStream.write(buff, 0, len);
					}
					outputStream.close();
					inputStream.close();
				}
				try {
					// Mode 644 lets other processes, including the package installer, read the
					// file. An IOException here is only logged, and the install attempt still goes
					// ahead.
					String cmd = "chmod 644 " + path + "/tts.apk";
					Process process = Runtime.getRuntime().exec(cmd);
					process.waitFor();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			
			try {
				// ACTION_VIEW with the APK MIME type opens the system installer.
				// FLAG_ACTIVITY_NEW_TASK lets the start work from any Context.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(dstFile),
						"application/vnd.android.package-archive");
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		
		/**
		 * Prefers a non-empty file at a fixed path on the device, then falls back to a bundled
		 * asset chosen by OEM type. Returns null if neither opens, which copyAndInstall treats as
		 * failure.
		 */
		private InputStream getVoiceApkStream() {
			InputStream inputStream = null;
			try {
				if (!FileUtil.isEmptyFile(XIAOMI_EXTERAL_PATH)) {
					inputStream = new FileInputStream(XIAOMI_EXTERAL_PATH);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (inputStream == null) {
				try {
					String assetsName = "";
					if (OemManager.getInstance().getOemType() == OemType.REDMI) {
						assetsName = XIAOMI_ASSETS_NAME;
					} else {
						assetsName = TINGTING_ASSETS_NAME;
					}
					inputStream = mContext.getAssets().open(assetsName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return inputStream;
		}
	}
}
