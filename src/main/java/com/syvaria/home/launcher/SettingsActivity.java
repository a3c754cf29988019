/*
 * Builds the launcher's settings screen, a list of entries that each open another screen, the
 * system settings, the account app or a web page. On the vendor OEM type, onCreate first tries to
 * hand off to the vendor settings app and finishes without inflating a layout if that works.
 * Otherwise setupView must run before initView and bindEvent, since both use the view fields it
 * assigns. initView reads the home-lock setting and update state each time it runs, and onResume
 * runs it again so changes made in the sub-screens show on return.
 */
package com.syvaria.home.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.updater.AppUpdater;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.launcher.settings.GeneralSettingsActivity;
import com.syvaria.home.launcher.settings.SwitchSettingsActivity;

import java.util.List;

public class SettingsActivity extends BaseActivity
{
    /**
     * Custom action sent to this package's Launcher so that it opens in home edit mode; the edit
     * entry's click handler sets it.
     */
    private static final String ACTION_EDIT_MODE = "com.syvaria.home.launcher.EDIT_MODE";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Redirecting before setContentView means a successful hand-off never inflates the layout;
        // the early return keeps setupView from running against a missing layout.
        if (checkAndJump())
        {
            finish();
            return;
        }
        super.setContentView(R.layout.act_settings);
        setupView();
        initView();
        bindEvent();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // mLayoutEditHome is only assigned by setupView, so null here means onCreate redirected
        // and skipped it, and initView must not touch the unassigned views.
        if (mLayoutEditHome != null)
        {
            initView();
        }
    }

    // 对于 SYVARIA 机型，跳转到 com.syvaria.settings 包的 SettingsActivity
    private boolean checkAndJump()
    {

        // startActivity throws when no activity matches the explicit component; the catch returns
        // false so the local settings screen is built instead.
        if (OemManager.getInstance().getOemType() == OemType.SYVARIA)
        {
            try
            {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.syvaria.settings", "com.syvaria.settings.SettingsActivity"));
                startActivity(intent);
                return true;
            }
            catch (Exception e)
            {
                // 没有该Acvitity
                e.printStackTrace();
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    private void setupView()
    {
        mLayoutLock = findViewById(R.id.layout_lock_launcher);
        mLayoutSysSettings = findViewById(R.id.layout_system_settings);
        mLayoutGenSettings = findViewById(R.id.layout_general_settings);
        mLayoutEditHome = findViewById(R.id.layout_home_edit);
        mLayoutAbout = findViewById(R.id.layout_about);
        mLayoutExit = findViewById(R.id.layout_exit);
        mTextLockHomeState = (TextView) findViewById(R.id.layout_lock_home_state);
        mLayoutAccount = findViewById(R.id.layout_account);
        mTextNewVersion = (TextView) findViewById(R.id.text_new_version);
        mLayoutPrivacy = findViewById(R.id.layout_privacy);
        mLayoutAgreement = findViewById(R.id.layout_agreement);
        mLayoutReport = findViewById(R.id.layout_report);
    }

    private void initView()
    {
        // Visibility flags come from build-time switches, while the enabled states follow the
        // runtime home-lock setting.
        mLayoutEditHome.setVisibility(BuildInfo.ENABLE_EDIT_MODE ? View.VISIBLE : View.GONE);
        // With home lock on, these six entries are disabled; the lock entry, privacy, agreement
        // and report stay enabled so the user can still turn the lock off.
        boolean enable = SettingBiz.getInstance().isEnableLockLauncher();
        mLayoutSysSettings.setEnabled(!enable);
        mLayoutGenSettings.setEnabled(!enable);
        mLayoutEditHome.setEnabled(!enable);
        mLayoutAbout.setEnabled(!enable);
        mLayoutExit.setEnabled(!enable);
        mLayoutAccount.setEnabled(!enable);
        // The exit entry shows only when the build allows it and at least two home activities
        // resolve. For example, with this launcher as the only home app, hasOtherLauncher returns
        // false and the entry is hidden.
        mLayoutExit.setVisibility(BuildInfo.ENABLE_EXIT_APP && hasOtherLauncher() ? View.VISIBLE : View.GONE);
        mLayoutAccount.setVisibility(BuildInfo.ENABLE_SYVARIA_ACCOUNT ? View.VISIBLE : View.GONE);
        // Text and selected state are set together in both branches, so the label always matches
        // the current lock setting.
        if (enable)
        {
            mTextLockHomeState.setText(R.string.settings_home_lock_enable_state_hint);
            mTextLockHomeState.setSelected(true);
        }
        else
        {
            mTextLockHomeState.setText(R.string.settings_home_lock_disable_state_hint);
            mTextLockHomeState.setSelected(false);
        }

        // getInstance can return null here, so it is checked before hasNewVersion is called;
        // without an updater the new-version badge stays hidden.
        if (AppUpdater.getInstance() != null && AppUpdater.getInstance().hasNewVersion())
        {
            mTextNewVersion.setVisibility(View.VISIBLE);
            mTextNewVersion.setSelected(true);
        }
        else
        {
            mTextNewVersion.setVisibility(View.GONE);
        }
    }

    private void bindEvent()
    {
        mLayoutLock.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This entry is never disabled in initView, so it stays reachable while the home
                // lock is on.
                SwitchSettingsActivity.startSwitchSettingsAct(SettingsActivity.this, SwitchSettingsActivity.SettingType.HOME_LOCK);
            }
        });

        mLayoutSysSettings.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startSettingActivity();
            }
        });

        mLayoutGenSettings.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(SettingsActivity.this, GeneralSettingsActivity.class);
                startActivity(intent);
            }
        });

        mLayoutEditHome.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The lock setting is read again at click time; if locking is on, a toast is shown
                // and edit mode is not entered.
                if (SettingBiz.getInstance().isEnableLockLauncher())
                {
                    ToastUtil.showTimeShort(getString(R.string.lock_launcher_toast_hint));
                    return;
                }
                Intent intent = new Intent();
                // Explicit component plus the edit action targets this app's Launcher. The
                // new-task flag starts it outside this screen's task, and finish() closes settings
                // so it is not left underneath the launcher.
                intent.setComponent(new ComponentName(getPackageName(), Launcher.class.getName()));
                intent.setAction(ACTION_EDIT_MODE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        mLayoutAccount.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                // Implicit action, so whichever installed app declares it handles the account
                // screen; unlike the system-settings entry, there is no catch around this start.
                intent.setAction("com.syvaria.account.intent.action.MAIN");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        mLayoutAbout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(SettingsActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        mLayoutExit.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(SettingsActivity.this, ExitActivity.class);
                startActivity(intent);
            }
        });

        mLayoutPrivacy.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the privacy notice page through whatever app handles ACTION_VIEW for an
                // https URI.
                Uri uri = Uri.parse("https://www.vendor.example/privacy-notice.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        mLayoutAgreement.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same pattern as the privacy entry, for the user agreement page.
                Uri uri = Uri.parse("https://www.vendor.example/user-agreement.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        mLayoutReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
    }

    /*
     * 启动系统设置界面
     */
    private void startSettingActivity()
    {
        // Any exception from the first attempt, such as no matching activity, falls through to the
        // stock settings component below.
        try
        {
            // SYVARIA devices open the vendor settings app; all others use the generic system
            // settings action.
            if (OemManager.getInstance().getOemType() == OemType.SYVARIA)
            {
                Intent intent = new Intent();
                intent.setClassName("com.syvaria.settings", "com.syvaria.settings.SettingsActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        catch (Exception e)
        {
            try
            {
                // The "/" passed to the constructor is replaced by setAction(ACTION_VIEW) before
                // the start, so only the explicit component decides which activity opens.
                Intent intent = new Intent("/");
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
            catch (Exception exp)
            {
            }
        }
    }

    /*
     * 检查当前是否有其他可用的launcher（至少两个桌面应用）
     */
    private boolean hasOtherLauncher()
    {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Lists every activity that answers MAIN with the HOME category. Flag 0 applies no resolve
        // filtering, and this launcher itself is expected to be one of the results.
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, 0);
        // A null list counts as no alternative. Two or more results mean at least one home app
        // besides this one, so a list of size 1 gives false.
        boolean hasOther = (null != resolveInfos) && (resolveInfos.size() >= 2);
        return hasOther;
    }

    /**
     * These view fields are assigned only in setupView and stay null when onCreate redirects to
     * the vendor settings app.
     */
    private View mLayoutLock;
    private View mLayoutSysSettings;
    private View mLayoutGenSettings;
    private View mLayoutEditHome;
    private View mLayoutAbout;
    private View mLayoutExit;
    private TextView mTextLockHomeState;
    private View mLayoutAccount;
    private TextView mTextNewVersion;
    private View mLayoutPrivacy;
    private View mLayoutAgreement;
    private View mLayoutReport;
}
