/*
 * Registration screen used on the BoVo device model, set up like the plain register screen but
 * with its own layout and listeners. Its tip text doubles as a link to the website taken from a
 * string resource. When AppConfig.isBoVo is set, the tip and the support text are both hidden;
 * otherwise the tip says a parent or a child hint depending on the app mode. As in the plain
 * register screen, a pending activation state sends the user on to the wait or code-entry screen.
 */
package com.syvaria.family.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz_assist.ActivatingHelper;
import com.syvaria.family.biz_assist.ActivatingState;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.util.UiUtils;

public class GroupRegisterBoVoActivity extends BaseActivity2 {
    private View registerButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_group_register_bovo);
        initViews();
    }

    private void initViews() {
        registerButton = findViewById(R.id.btn_group_register);
        registerButton
                .setOnClickListener(new RegisterBoVoClickListener(this));
        ViewUtils.setTouchFeedback(registerButton, null);

        // Fetched only so it can be hidden in the BoVo case below.
        View textSyvaria = findViewById(R.id.text_syvaria_support);

        TextView text = (TextView) findViewById(R.id.text_group_register_tips);
        // The listener is attached even when the text is hidden below; a GONE view gets no clicks,
        // so the link only works when it is shown.
        text.setOnClickListener(new BoVoWebsiteClickListener(this));
        ViewUtils.setTouchFeedback(text, null);

        if (AppConfig.isBoVo) {
            text.setVisibility(View.GONE);
            textSyvaria.setVisibility(View.GONE);
        } else {
            // LELIAO_MODE gets the parent hint and every other mode gets the child hint.
            if (AppConfigManager.getInstance().getAppMode() == AppMode.LELIAO_MODE) {
                text.setText(getString(R.string.bovo_parent_hint));
            } else {
                text.setText(getString(R.string.bovo_child_hint));
            }
        }

        // Same routing as the plain register screen: ACTIVATING opens the wait screen, the two
        // code states open code entry, and any other state leaves this screen showing.
        ActivatingState state = ActivatingHelper.getInstance().getState();
        if (ActivatingState.ACTIVATING == state) {
            openWaitActivating();
        } else if (ActivatingState.PLEASE_INPUT_CODE == state || ActivatingState.VERIFYING_CODE_ONLY == state) {
            openInputCode();
        }
    }

    final void openWebsite() {
        // The address comes from a string resource, so it can be changed without touching this
        // code.
        UiUtils.openUrl(getString(R.string.bovo_website));
    }

    final void openPhoneInput() {
        InputPhoneNumberActivity.start(this);
    }

    private void openWaitActivating() {
        WaitActivatingActivity.start(this);
    }

    private void openInputCode() {
        InputCodeActivity.start(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
