/*
 * Entry screen shown when there is no account. It sets a tip text chosen by the BoVo flag and app
 * mode, an underlined website link and a register button, whose listener calls back into
 * openPhoneInput. At the end of initViews it reads the activation state and, when activation is
 * already under way, opens the wait screen or the code-entry screen at once.
 */
package com.syvaria.family.ui.group;

import android.graphics.Paint;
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

public class GroupRegisterActivity extends BaseActivity2 {
	private View registerButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_group_register);
		initViews();
	}

	private void initViews() {
		registerButton = findViewById(R.id.btn_group_register);
		registerButton
				.setOnClickListener(new RegisterClickListener(this));
		ViewUtils.setTouchFeedback(registerButton, null);

		TextView text = (TextView) findViewById(R.id.text_group_register_tips);
        // The register_leliao_tips text is used when either AppConfig.isBoVo is set or the mode is
        // LELIAO_MODE; every other case gets register_lele_tips.
        if (AppConfig.isBoVo || AppConfigManager.getInstance().getAppMode() == AppMode.LELIAO_MODE) {
            text.setText(getString(R.string.register_leliao_tips));
        } else {
            text.setText(getString(R.string.register_lele_tips));
        }

		TextView website = (TextView) findViewById(R.id.text_group_register_website);
		// setFlags replaces every paint flag with the underline flag alone, rather than adding it
		// to the existing ones.
		website.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		website.setText("www.familychat.example");
		website.setOnClickListener(new WebsiteClickListener(this));
		ViewUtils.setTouchFeedback(website, null);

        // This runs on every onCreate, so reopening the screen mid-activation jumps straight to
        // the matching step: ACTIVATING goes to the wait screen, PLEASE_INPUT_CODE or
        // VERIFYING_CODE_ONLY to code entry, and any other state stays here.
        ActivatingState state = ActivatingHelper.getInstance().getState();
        if (ActivatingState.ACTIVATING  == state) {
            openWaitActivating();
        } else if (ActivatingState.PLEASE_INPUT_CODE == state || ActivatingState.VERIFYING_CODE_ONLY == state) {
            openInputCode();
        }
	}

	final void openWebsite() {
		UiUtils.openUrl("http://www.familychat.example");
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
