/*
 * Runs the launcher's settings screen, where each row toggles a checkbox or opens another screen,
 * and each change is stored in SettingBiz, LauncherConfig or a system setting. onCreate finds the
 * views, loads their state, then attaches listeners, so the initial setChecked calls run while no
 * change listener is set yet. When the launcher lock is on, initLayout disables most rows. If a
 * speech option is switched on without a working TTS engine, the user can install one:
 * installVoice starts InstallTtsTask, which hands a bundled package to the system installer, and
 * onResume rechecks the engine on return. The exit row leaves launcher mode and ends the process.
 */
package com.syvaria.home.launcher;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.common.foundation.tts.TTSManager;
import com.syvaria.common.foundation.tts.TTSProviderType;
import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.foundation.ActManager;
import com.syvaria.home.foundation.SpringboardManager;
import com.syvaria.home.launcher.services.LauncherService;
import com.syvaria.home.launcher.widget.SyvariaCheckBox;
import com.syvaria.library.statistics.EventReporter;
import com.syvaria.library.tools.LangUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SettingsActivity4 extends BaseActivity
{
    /**
     * Key of a Settings.System integer where nonzero means the status bar may be expanded; every
     * read here defaults to 1 when the key is absent.
     */
    private static final String _SYSSETTING_ELDER_SYSTEMUI_ALLOW_STATUS_EXPAND = "elder.systemui.allow_status_expand";
    /**
     * Intent action sent to Launcher by the edit row to open it in edit mode.
     */
    private static final String ACTION_EDIT_MODE = "com.syvaria.home.launcher.EDIT_MODE";
    private View mSystemSettingsView;
    private View mEditLauncherView;
    private View mVoiceView;
    private View mAboutView;
    private View mLockScreenView;
    private View mLockLauncherView;
    private View mExitView;
    private View mSetStatusBarView;
    private View mDialVoiceView;
    private View mSpeakIncomeView;
    private SyvariaCheckBox mCheckBoxLockscreen;
    private SyvariaCheckBox mCheckBoxTts;
    private SyvariaCheckBox mCheckBoxLockLauncher;
    private SyvariaCheckBox mCheckBoxSetStatusBar;
    private SyvariaCheckBox mCheckBoxDialVoice;
    private SyvariaCheckBox mCheckBoxSpeakIncome;

    // for tingting
    private ProgressDialog mTtsDialog;
    /**
     * Set when the user accepts the install prompt from the SMS voice checkbox, so onResume knows
     * which checkbox to refresh after the installer returns.
     */
    private boolean mWaitInstallTtsForSms = false;
    /**
     * Same as mWaitInstallTtsForSms, but for the incoming-call speech checkbox; both flags can be
     * set at once.
     */
    private boolean mWaitInstallTtsForIncomePhone = false;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // The layout must be set before setupView, because findViewById returns views from this
        // content.
        super.setContentView( R.layout.act_settings_4 );
        // The order matters: views are found, then filled with stored state, then given listeners,
        // so filling them triggers no stored writes.
        setupView();
        initView();
        bindEvent();
    }

    @Override
    public void onDestroy()
    {
        // Dismissing a dialog that is still showing before the activity goes away prevents Android
        // from reporting a leaked window.
        if ( null != mTtsDialog && mTtsDialog.isShowing() )
        {
            mTtsDialog.dismiss();
            mTtsDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        // Runs only after the user chose to install an engine; on return from the installer, the
        // matching checkbox is set from a fresh validity check.
        if ( mWaitInstallTtsForSms || mWaitInstallTtsForIncomePhone )
        {
            boolean bEnable = TTSManager.getInstance().checkTtsValid();
            if ( mWaitInstallTtsForSms )
            {
                mCheckBoxTts.setChecked( bEnable );
                // The flag is cleared so a later resume does not overwrite a choice the user made
                // in the meantime.
                mWaitInstallTtsForSms = false;
            }
            if ( mWaitInstallTtsForIncomePhone )
            {
                mCheckBoxSpeakIncome.setChecked( bEnable );
                mWaitInstallTtsForIncomePhone = false;
            }
        }
        super.onResume();
    }

    private void setupView()
    {
        mSystemSettingsView = findViewById( R.id.layout_system_settings );
        mEditLauncherView = findViewById( R.id.layout_home_edit );
        mLockScreenView = findViewById( R.id.layout_lockscreen );
        mVoiceView = findViewById( R.id.layout_tts );
        mAboutView = findViewById( R.id.layout_about );
        mLockLauncherView = findViewById( R.id.layout_lock_launcher );
        mExitView = findViewById( R.id.layout_exit );
        mSetStatusBarView = findViewById( R.id.layout_set_status_bar );
        mDialVoiceView = findViewById( R.id.layout_dial_voice );
        mSpeakIncomeView = findViewById( R.id.layout_speck_income_phone );
        mCheckBoxLockscreen = (SyvariaCheckBox) findViewById( R.id.checkbox_lockscreen );
        mCheckBoxTts = (SyvariaCheckBox) findViewById( R.id.checkbox_tts );
        mCheckBoxLockLauncher = (SyvariaCheckBox) findViewById( R.id.checkbox_lock_launcher );
        mCheckBoxSetStatusBar = (SyvariaCheckBox) findViewById( R.id.checkbox_set_status_bar );
        mCheckBoxDialVoice = (SyvariaCheckBox) findViewById( R.id.checkbox_dial_voice );
        mCheckBoxSpeakIncome = (SyvariaCheckBox) findViewById( R.id.checkbox_speck_income_phone );
    }

    /**
     * Loads each checkbox from its store and hides rows whose feature is switched off in
     * BuildInfo.
     */
    private void initView()
    {
        mCheckBoxLockscreen
                .setChecked( LauncherConfig.getInstance().isEnaleLockScreen() );
        mCheckBoxLockLauncher
                .setChecked( SettingBiz.getInstance().isEnableLockLauncher() );
        mCheckBoxDialVoice.setChecked( SettingBiz.getInstance()
                .isEnableDialVoice() );

        // Both speech checkboxes need a stored setting and a valid engine; for example, a stored
        // SMS voice of true with no valid engine gives an unchecked box.
        boolean bEnable = TTSManager.getInstance().checkTtsValid();
        mCheckBoxTts.setChecked( SettingBiz.getInstance().isEnableSmsVoice()
                && bEnable );
        mCheckBoxSpeakIncome.setChecked( SettingBiz.getInstance()
                .isEnableSpeakIncomePhone() && bEnable );

        if ( BuildInfo.ENABLE_MIUI_SET_STATUS_BAR )
        {
            // An absent key reads as 1, so the box starts checked; only a stored 0 leaves it
            // unchecked.
            mCheckBoxSetStatusBar.setChecked( 0 != Settings.System.getInt( getContentResolver(),
                    _SYSSETTING_ELDER_SYSTEMUI_ALLOW_STATUS_EXPAND, 1 ) );
        }

        mEditLauncherView.setVisibility( BuildInfo.ENABLE_EDIT_MODE ? View.VISIBLE : View.GONE );
        mLockScreenView.setVisibility( BuildInfo.ENABLE_SCREEN_LOCKER ? View.VISIBLE : View.GONE );
        // The exit row needs the build flag and at least two activities answering the home intent,
        // so exiting always has a home screen to fall back to.
        mExitView.setVisibility( BuildInfo.ENABLE_EXIT_APP && hasOtherLauncher() ? View.VISIBLE : View.GONE );
        mSetStatusBarView.setVisibility( BuildInfo.ENABLE_MIUI_SET_STATUS_BAR ? View.VISIBLE : View.GONE );
        mSpeakIncomeView.setVisibility( BuildInfo.ENABLE_SPEAK_INCOME_PHONE ? View.VISIBLE : View.GONE );

        initLayout();
    }

    /**
     * Enables or disables rows from the stored launcher lock, and is called again after the lock
     * dialog is confirmed. The lock-launcher row and its checkbox are not touched here, so they
     * stay usable while locked.
     */
    private void initLayout()
    {
        final boolean bEnableLockLauncher = SettingBiz.getInstance()
                .isEnableLockLauncher();

        mSystemSettingsView.setEnabled( !bEnableLockLauncher );
        mEditLauncherView.setEnabled( !bEnableLockLauncher );
        mVoiceView.setEnabled( !bEnableLockLauncher );
        mAboutView.setEnabled( !bEnableLockLauncher );
        mLockScreenView.setEnabled( !bEnableLockLauncher );
        mExitView.setEnabled( !bEnableLockLauncher );
        mSetStatusBarView.setEnabled( !bEnableLockLauncher );
        mDialVoiceView.setEnabled( !bEnableLockLauncher );
        mSpeakIncomeView.setEnabled( !bEnableLockLauncher );

        mCheckBoxLockscreen.setEnabled( !bEnableLockLauncher );
        mCheckBoxTts.setEnabled( !bEnableLockLauncher );
        mCheckBoxSetStatusBar.setEnabled( !bEnableLockLauncher );
        mCheckBoxDialVoice.setEnabled( !bEnableLockLauncher );
        mCheckBoxSpeakIncome.setEnabled( !bEnableLockLauncher );
    }

    private void bindEvent()
    {
        mSystemSettingsView.setOnClickListener( new OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                startSettingActivity();
            }
        } );

        mEditLauncherView.setOnClickListener( new OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                // The lock is read again at click time rather than trusting the row's enabled
                // state; when locked, a toast is shown and nothing starts.
                final boolean bLocked = SettingBiz.getInstance()
                        .isEnableLockLauncher();
                if ( bLocked )
                {
                    ToastUtil.showTimeShort( getString(R.string.lock_launcher_toast_hint ));
                    return;
                }

                Intent intent = new Intent();
                intent.setComponent( new ComponentName( getPackageName(),
                        Launcher.class.getName() ) );
                // NEW_TASK is set, and this screen then finishes, so Launcher comes up in edit
                // mode with this screen gone from the back stack.
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                intent.setAction( ACTION_EDIT_MODE );
                startActivity( intent );
                finish();
            }
        } );

        mLockScreenView.setOnClickListener( new OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                // Each row handler sets its checkbox to the opposite of the stored value and
                // writes nothing itself; storage is done in the checkbox's change listener below.
                boolean bEnabled = LauncherConfig.getInstance()
                        .isEnaleLockScreen();
                mCheckBoxLockscreen.setChecked( !bEnabled );
            }
        } );

        mLockLauncherView.setOnClickListener( new OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                boolean bEnabled = SettingBiz.getInstance()
                        .isEnableLockLauncher();
                mCheckBoxLockLauncher.setChecked( !bEnabled );
            }
        } );

        mSetStatusBarView.setOnClickListener( new OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                // Nonzero counts as enabled, with 1 as the default, the same rule initView uses.
                boolean bEnabled = 0 != Settings.System.getInt( getContentResolver(),
                        _SYSSETTING_ELDER_SYSTEMUI_ALLOW_STATUS_EXPAND,  1);
                mCheckBoxSetStatusBar.setChecked( !bEnabled );
            }
        } );

        mDialVoiceView.setOnClickListener( new OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                boolean bEnabled = SettingBiz.getInstance().isEnableDialVoice();
                mCheckBoxDialVoice.setChecked( !bEnabled );
            }
        } );

        // About opens without checking the lock; the row is only disabled by initLayout.
        mAboutView.setOnClickListener( new OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                final Intent intent = new Intent( SettingsActivity4.this,
                        AboutActivity.class );
                startActivity( intent );
            }
        } );

        mVoiceView.setOnClickListener( new OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                boolean bEnabled = SettingBiz.getInstance().isEnableSmsVoice();
                mCheckBoxTts.setChecked( !bEnabled );
            }
        } );

        mSpeakIncomeView.setOnClickListener( new OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                boolean bEnabled = SettingBiz.getInstance().isEnableSpeakIncomePhone();
                mCheckBoxSpeakIncome.setChecked( !bEnabled );
            }
        } );

        mCheckBoxLockscreen
                .setOnCheckedChangeListener( new SyvariaCheckBox.OnCheckedChangeListener()
                {

                    @Override
                    public void onCheckedChanged( View checkBox, boolean isChecked )
                    {
                        // ScreenLocker is prepared with the application context on first use, so
                        // the getInstance calls below have an instance.
                        if (ScreenLocker.getInstance() == null)
                        {
                            ScreenLocker.prepare(SyvariaApplication.getInstance());
                        }
                        LauncherConfig.getInstance().enableLockScreen(isChecked);
                        // The stored value is read back after it is written, and the locker is
                        // switched from that stored value rather than from isChecked.
                        if (LauncherConfig.getInstance().isEnaleLockScreen())
                        {
                            ScreenLocker.getInstance().enable();
                        } else {
                            ScreenLocker.getInstance().disable();
                        }
                    }
                } );

        mCheckBoxTts
                .setOnCheckedChangeListener( new SyvariaCheckBox.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged( View checkBox, boolean isChecked )
                    {
                        // Turning the SMS voice on needs a valid engine; turning it off always
                        // stores false.
                        if ( isChecked )
                        {
                            boolean bAvailable = TTSManager.getInstance()
                                    .checkTtsValid();
                            if ( !bAvailable )
                            {
                                TTSProviderType type = TTSManager
                                        .getInstance().getProviderType();
                                // Only the TingTing provider gets an install offer; any other
                                // provider just gets a toast that no engine is installed.
                                if ( TTSProviderType.TingTing == type )
                                {
                                    SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(
                                            SettingsActivity4.this );
                                    builder.setContent( getString( R.string.tts_invalid_hint ) );
                                    builder.setButtonOK( getString( R.string.alert_install_text ),
                                            new SyvariaAlertDialog.IDialogClickListener()
                                            {
                                                @Override
                                                public void onClick( Dialog dialog )
                                                {
                                                    // Setting the flag before installVoice lets onResume
                                                    // update this checkbox once the user comes back from
                                                    // the installer.
                                                    mWaitInstallTtsForSms = true;
                                                    installVoice();
                                                }
                                            } );
                                    builder.setButtonCancel(
                                            getString( R.string.alert_btn_cancel_text ), null );
                                    builder.create().show();
                                }
                                else
                                {
                                    ToastUtil.showTimeShort( getString(
                                            R.string.mms_new_sms_tts_not_install ) );
                                }
                                // Whether or not the user accepts the install, the setting is
                                // stored as off and the box is unchecked; it is switched on later
                                // only by onResume or by a new tap.
                                SettingBiz.getInstance().enableSmsVoice( false );
                                mCheckBoxTts.setChecked( false );
                            }
                            if ( bAvailable )
                            {
                                SettingBiz.getInstance().enableSmsVoice( true );
                            }
                        }
                        else
                        {
                            SettingBiz.getInstance().enableSmsVoice( false );
                        }
                    }
                } );

        mCheckBoxLockLauncher
                .setOnCheckedChangeListener( new SyvariaCheckBox.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged( View checkBox, final boolean isChecked )
                    {
                        // Cancelling the dialog resets the checkbox to !isChecked, which matches
                        // the stored value because nothing was written, so this guard makes that
                        // reset a no-op instead of opening the dialog again.
                        if ( SettingBiz.getInstance().isEnableLockLauncher() == isChecked )
                        {
                            // if the state does not change, do nothing
                            return;
                        }

                        SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(
                                SettingsActivity4.this );
                        // The dialog text depends on the direction: the lock hint when turning on,
                        // the unlock hint when turning off.
                        builder.setContent( isChecked ? getString( R.string.settings_lock_launcher_dialog_hint )
                                : getString( R.string.settings_unlock_launcher_dialog_hint ) );
                        builder.setButtonOK( getString( R.string.alert_btn_ok_text ),
                                new SyvariaAlertDialog.IDialogClickListener()
                                {
                                    @Override
                                    public void onClick( Dialog dialog )
                                    {
                                        // Only confirming stores the change; the toast is picked
                                        // from the value read back, and initLayout then enables or
                                        // disables the other rows to match.
                                        SettingBiz.getInstance()
                                                .enableLockLauncher( isChecked );

                                        if ( SettingBiz.getInstance().isEnableLockLauncher() )
                                        {
                                            ToastUtil.showTimeShort( getString(
                                                    R.string.lock_launcher_hint ) );
                                        }
                                        else
                                        {
                                            ToastUtil.showTimeShort( getString(
                                                    R.string.unlock_launcher_hint ) );
                                        }

                                        initLayout();
                                    }
                                } );
                        builder.setButtonCancel( getString( R.string.alert_btn_cancel_text ),
                                new SyvariaAlertDialog.IDialogClickListener()
                                {
                                    @Override
                                    public void onClick( Dialog dialog )
                                    {
                                        // Cancelling puts the checkbox back to its state before
                                        // the tap.
                                        mCheckBoxLockLauncher.setChecked( !isChecked );
                                    }
                                } );
                        builder.create().show();
                    }
                } );

        mExitView.setOnClickListener( new OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(
                        SettingsActivity4.this );
                builder.setContent( getString( R.string.settings_exit_app_hint ) );
                builder.setButtonOK( getString( R.string.alert_btn_ok_text ),
                        new SyvariaAlertDialog.IDialogClickListener()
                        {
                            @Override
                            public void onClick( Dialog dialog )
                            {
                                // The exit steps run in order: run mode off, finish, report the
                                // event, leave launcher mode, close tracked activities, then ask
                                // for a home screen. System.exit(0) comes last because nothing
                                // after it runs.
                                SpringboardManager.setRunMode( SettingsActivity4.this, false );
                                finish();
                                EventReporter.getInstance().writeEvent( "client_app_exit", null, null );
                                LauncherService.exitLauncherMode( SettingsActivity4.this );
                                ActManager.getInstance().exit();
                                startLauncher();
                                System.exit( 0 );
                            }
                        } );
                builder.setButtonCancel( getString( R.string.alert_btn_cancel_text ), null );
                builder.create().show();
            }
        } );

        mCheckBoxSetStatusBar.setOnCheckedChangeListener( new SyvariaCheckBox.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged( View checkBox, boolean isChecked )
            {
                // isChecked is ignored here; the stored value itself is flipped. A stored 0 (or
                // absent key read as 1) gives: 0 is replaced by 1, and 1 is replaced by 0.
                boolean disableState = 0 == Settings.System.getInt( getContentResolver(),
                        _SYSSETTING_ELDER_SYSTEMUI_ALLOW_STATUS_EXPAND, 1 );
                Settings.System.putInt( getContentResolver(), _SYSSETTING_ELDER_SYSTEMUI_ALLOW_STATUS_EXPAND, disableState ? 1 : 0 );
            }
        } );

        mCheckBoxDialVoice
                .setOnCheckedChangeListener( new SyvariaCheckBox.OnCheckedChangeListener()
                {

                    @Override
                    public void onCheckedChanged( View checkBox, boolean isChecked )
                    {
                        // Dial voice needs no engine check and is stored exactly as checked.
                        SettingBiz.getInstance().enableDialVoice( isChecked );
                    }
                } );

        mCheckBoxSpeakIncome.setOnCheckedChangeListener( new SyvariaCheckBox.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged( View checkBox, boolean isChecked )
            {
                if ( isChecked )
                {
                    // This uses the same engine check and install offer as the SMS checkbox, but
                    // sets mWaitInstallTtsForIncomePhone.
                    boolean bAvailable = TTSManager.getInstance().checkTtsValid();
                    if ( !bAvailable )
                    {
                        TTSProviderType type = TTSManager.getInstance().getProviderType();
                        if ( TTSProviderType.TingTing == type )
                        {
                            SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(
                                    SettingsActivity4.this );
                            builder.setContent( getString(R.string.tts_invalid_hint ));
                            builder.setButtonOK( getString( R.string.alert_install_text ),
                                    new SyvariaAlertDialog.IDialogClickListener()
                            {
                                @Override
                                public void onClick( Dialog dialog )
                                {
                                    mWaitInstallTtsForIncomePhone = true;
                                    installVoice();
                                }
                            } );
                            builder.setButtonCancel(
                                    getString( R.string.alert_btn_cancel_text ), null );
                            builder.create().show();
                        }
                        else
                        {
                            ToastUtil.showTimeShort( getString(
                                    R.string.mms_new_sms_tts_not_install ) );
                        }
                    }

                    // The stored value is written through setCustomRing from the engine check,
                    // then read back through isEnableSpeakIncomePhone, and the checkbox is set
                    // from that read. So with no valid engine it ends up unchecked.
                    SettingBiz.getInstance().setCustomRing( bAvailable );
                    bAvailable = SettingBiz.getInstance().isEnableSpeakIncomePhone();
                    mCheckBoxSpeakIncome.setChecked( bAvailable);
                }
                else
                {
                    // Unchecking always stores false and unchecks the box.
                    SettingBiz.getInstance().setCustomRing( false );
                    mCheckBoxSpeakIncome.setChecked( false );
                }
            }
        } );
    }

    /**
     * Opens the system settings by action; if starting it throws, it retries with an explicit
     * component for the Settings app. A second failure is silently ignored, so a tap may do
     * nothing.
     */
    private void startSettingActivity()
    {
        try
        {
            Intent intent = new Intent( "android.settings.SETTINGS" );
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            startActivity( intent );
        }
        catch ( Exception e )
        {
            try
            {
                Intent intent = new Intent( "/" );
                ComponentName cm = new ComponentName( "com.android.settings",
                        "com.android.settings.Settings" );
                intent.setComponent( cm );
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                intent.setAction( Intent.ACTION_VIEW );
                startActivity( intent );
            }
            catch ( Exception e2 )
            {
            }
        }
    }


    /**
     * Runs the engine install off the UI thread: it checks external storage, then copies and
     * launches the package. onPostExecute dismisses the progress dialog whether the result is true
     * or false, and the result is not used further.
     */
    private class InstallTtsTask extends AsyncTask< Object, Object, Boolean >
    {
        @Override
        protected Boolean doInBackground( Object... params )
        {
            if ( !isMounted() )
            {
                ToastUtil.showTimeShort( getString( R.string.sdcard_invalid_for_install_voice_engine ) );
                return false;
            }
            // At least 4000000 bytes must be free on external storage, or the task returns false
            // with a toast.
            if ( !hasEnoughSpace( 4000000L ) )
            {
                ToastUtil.showTimeShort( getString( R.string.sdcard_space_lack ) );
                return false;
            }
            boolean flag = copyAndInstall( getTempPath() );
            if ( !flag )
            {
                ToastUtil.showTimeShort( getString( R.string.tts_install_failed ) );
            }
            return flag;
        }

        @Override
        protected void onPostExecute( Boolean result )
        {
            if ( null != mTtsDialog && mTtsDialog.isShowing() )
            {
                mTtsDialog.dismiss();
                mTtsDialog = null;
            }
        }

        /**
         * True only when the external storage state equals MEDIA_MOUNTED exactly; any other state,
         * such as read-only, counts as not mounted.
         */
        public boolean isMounted()
        {
            return Environment.getExternalStorageState()
                    .equals( Environment.MEDIA_MOUNTED );
        }

        public boolean hasEnoughSpace( long sizeBytes )
        {
            StatFs stat = new StatFs( Environment.getExternalStorageDirectory()
                    .getPath() );
            // The cast widens before multiplying so large volumes do not overflow int; for
            // example, 1,000,000 blocks × 4096 bytes = 4,096,000,000 bytes, which is above the int
            // maximum of 2,147,483,647.
            long left = (long) stat.getAvailableBlocks() * stat.getBlockSize();
            return left >= sizeBytes;
        }

        /**
         * Returns the app's private files directory with a trailing slash, which copyAndInstall
         * uses as the parent of tts.apk.
         */
        private String getTempPath()
        {
            String filePath = getFilesDir().getPath() + "/";
            return filePath;
        }

        /**
         * Rebuilds tts.apk from a bundled asset, makes it readable, and asks the system to install
         * it. It returns false if the copy or the launch fails.
         */
        private boolean copyAndInstall( String filePath )
        {
            File installFile = new File( filePath, "tts.apk" );
            // Any older copy is deleted first so the file is always written fresh from the asset.
            if ( installFile.exists() )
            {
                installFile.delete();
            }

            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try
            {
                inputStream = getAssets().open( "app/tingtingcenter.jpg" );
                if ( !installFile.exists() )
                {
                    if ( !installFile.getParentFile().exists() )
                    {
                        installFile.getParentFile().mkdirs();
                    }
                    installFile.createNewFile();
                    outputStream = new FileOutputStream(
                            installFile.getAbsolutePath(), false );
                    byte[] buffer = new byte[512];
                    int count;
                    // Copies in 512-byte chunks until read returns 0 or -1 at the end of the
                    // stream; an empty asset gives an empty file.
                    while ( ( count = inputStream.read( buffer ) ) > 0 )
                    {
                        outputStream.write( buffer, 0, count );
                    }
                    outputStream.close();
                    inputStream.close();
                }
                try
                {
                    // Mode 644 lets other processes, such as the package installer, read a file in
                    // private storage. waitFor blocks until chmod ends.
                    String cmd = "chmod 644 " + filePath + "/tts.apk";
                    Runtime.getRuntime().exec( cmd ).waitFor();
                }
                catch ( IOException e )
                {
                    e.printStackTrace();
                }

            }
            catch ( Exception e )
            {
                e.printStackTrace();
                return false;
            }
            finally
            {
                // The finally block closes both streams on every path, including when an exception
                // stopped the copy partway.
                LangUtil.closeObject( outputStream );
                LangUtil.closeObject( inputStream );
            }

            try
            {
                // The VIEW intent with the package-archive MIME type and a file Uri opens the
                // system installer. Failing to start it returns false, with no toast.
                Intent intent = new Intent( "android.intent.action.VIEW" );
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                intent.setDataAndType( Uri.fromFile( installFile ),
                        "application/vnd.android.package-archive" );
                startActivity( intent );
            }
            catch ( Exception e )
            {
                return false;
            }
            return true;
        }
    }

    private void installVoice()
    {
        // The progress dialog is indeterminate (true) and cannot be cancelled (false), so it stays
        // up until the task or onDestroy dismisses it.
        mTtsDialog = ProgressDialog.show( this, null,
                getString( R.string.processing ), true, false );
        new InstallTtsTask().execute();
    }

    /**
     * Counts activities that answer the MAIN/HOME intent; a null list or fewer than two gives
     * false, which hides the exit row.
     */
    private boolean hasOtherLauncher()
    {
        final Intent intent = new Intent();
        intent.setAction( Intent.ACTION_MAIN );
        intent.addCategory( Intent.CATEGORY_HOME );
        final PackageManager pM = getPackageManager();
        final List<ResolveInfo> r = pM.queryIntentActivities( intent, 0 );
        return r != null && r.size() >= 2;
    }

    /**
     * Sends an implicit home intent and lets the system choose, or prompt for, the home activity
     * after this app has left launcher mode.
     */
    private void startLauncher()
    {
        Intent intent = new Intent();
        intent.setAction( Intent.ACTION_MAIN );
        intent.addCategory( Intent.CATEGORY_HOME );
        startActivity( intent );
    }
}
