/*
 * Shows a prompt to start using an account while no user is logged in, and forwards to
 * LoggedInActivity once one is. processUserStatus makes that choice; it is called from init, from
 * a login listener posted to the main handler, and again when a new intent re-runs init. onUse
 * opens UseSyvariaAccountActivity, and a RESULT_OK reply carrying FLAG_LOGIN_SUCCEED also forwards
 * and finishes.
 */
package com.syvaria.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.BuildInfo;
import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.account.biz.vo.User;
import com.syvaria.account.consts.UIConsts;
import com.syvaria.account.manager.CallerManager;
import com.syvaria.account.ui.utils.TransparentBackgroundUtil;
import com.syvaria.account.ui.utils.UiUtil;
import com.syvaria.account.ui.vo.HeaderHolder;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.ui.SyvariaBaseActivity;

public class NotLoginActivity extends SyvariaBaseActivity {

    private int type;

    private TextView tvTip;

    private UserManager.UserInfoListener userInfoListener;

    private final JLogger logger = JLogger.getLogger(getClass().getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Defaults to TYPE_DEFAULT when the launcher gave no extra_type. The value only affects
        // header handling in processUserStatus.
        type = getIntent().getIntExtra("extra_type", UIConsts.TYPE_DEFAULT);
        logger.debug(String.format("init type=%d", type));
        CallerManager.getInstance().recordCallingPackage(this);
        processUserStatus();

        initListener();
    }

    /**
     * With no logged user, it sets the layout, header and tip text. With a user, it starts
     * LoggedInActivity and finishes without setting any layout.
     */
    private void processUserStatus() {
        User user = UserManager.getInstance().getLoggedUser();
        if (user == null) {
            setContentView(R.layout.act_not_login_2);
            TransparentBackgroundUtil.setTransparent(this);

            HeaderHolder header = new HeaderHolder(getWindow().getDecorView());
            header.setType(HeaderHolder.TYPE_NO_MENU);
            UiUtil.processHeader(header, type);

            tvTip = (TextView) findViewById(R.id.tv_tip);
            // HOME_BUILD_IN builds get their own tip text; every other version type gets the
            // general tip.
            if (BuildInfo.getVersionType() == BuildInfo.VersionType.HOME_BUILD_IN) {
                tvTip.setText(R.string.use_syvaria_account_home_version_tip);
            } else {
                tvTip.setText(R.string.use_syvaria_account_tip);
            }
        } else {
            LoggedInActivity.startActivity(this);
            finish();
        }
    }

    public void onUse(View v) {
        UseSyvariaAccountActivity.startActivityForResult(this, UIConsts.REQUEST_CODE_USE_SYVARIA_ACCOUNT, UIConsts.TYPE_DEFAULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UIConsts.REQUEST_CODE_USE_SYVARIA_ACCOUNT:
                    // A null data intent or a missing extra leaves flag at FLAG_NULL. That falls
                    // to default and keeps this screen open.
                    int flag = UIConsts.FLAG_NULL;
                    if (data != null) {
                        flag = data.getIntExtra("extra_flag", UIConsts.FLAG_NULL);
                    }
                    switch (flag) {
                        case UIConsts.FLAG_LOGIN_SUCCEED:
                            LoggedInActivity.startActivity(this);
                            finish();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes init read the new extra_type. The old listener is removed before init
        // adds a fresh one, so repeated intents do not stack listeners.
        setIntent(intent);
        removeListener();
        init();
    }

    public void onTest(View v) {
        
    }

    private void initListener() {
        userInfoListener = new UserManager.UserInfoListener() {

            @Override
            public void onUserInfoChanged() {
            }

            @Override
            public void onLogout() {
            }

            // A login anywhere re-runs processUserStatus on the main thread, which forwards to
            // LoggedInActivity and finishes this screen.
            @Override
            public void onLogin() {
                AppHelper.getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        processUserStatus();
                    }
                });
            }
        };
        UserManager.getInstance().addListener(userInfoListener);
    }

    private void removeListener() {
        UserManager.getInstance().removeListener(userInfoListener);
    }

    @Override
    protected void onDestroy() {
        removeListener();
        super.onDestroy();
    }

    public static void startActivity(Context ctx, int type) {
        Intent intent = new Intent(ctx, NotLoginActivity.class);
        intent.putExtra("extra_type", type);
        // NEW_TASK allows starting from a non-activity Context. CLEAR_TOP removes activities above
        // an existing instance of this screen in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
