/*
 * Entry screen for registration. It sets up the header and footer for the app mode, chooses the
 * tips text, underlines a website link and sends the next button to phone-number input. At the end
 * of setup it checks the activation state and may open the wait or code-input screen at once. This
 * activity stays underneath those screens.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz_assist.ActivatingHelper;
import com.syvaria.family.biz_assist.ActivatingState;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.layout.RegisterLayout;
import com.syvaria.family.ui.util.UiUtils;

public class GroupRegisterActivity2 extends BaseActivity2 {
	public RegisterLayout binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_group_register2);
		initViews();
	}

	private void initViews() {
		binding = new RegisterLayout(getWindow().getDecorView());
		// Normal mode hides the footer; otherwise the young-mode title is shown and both header
		// buttons are hidden.
		if (AppConfig.normalMode) {
			binding.footerView.setVisibility(View.GONE);
		} else {
			UiUtils.setText(binding.header.titleText, R.string.young_mode_title);
			binding.header.rightButton.setVisibility(View.INVISIBLE);
			binding.header.backButton.setVisibility(View.INVISIBLE);
		}
		
		binding.nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openInputPhone();
			}
		});

		String tipsText;
		// The leliao tips show in normal mode or in LELIAO_MODE; every other case shows the lele
		// tips.
		if (AppConfig.normalMode || (AppConfigManager.getInstance().getAppMode() == AppMode.LELIAO_MODE)) {
			tipsText = getString(R.string.register_leliao_tips);
		} else {
			tipsText = getString(R.string.register_lele_tips);
		}
		binding.tipsText.setText(tipsText);

		// Sets the paint's flags to underline so the address reads as a link.
		binding.websiteText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		binding.websiteText.setText("www.family-portal.example");
		binding.websiteText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openWebsite();
			}
		});

		ActivatingState state = ActivatingHelper.getInstance().getState();
		// Runs after all views are set up. ACTIVATING opens the wait screen, the two code states
		// open code input, and any other state stays here.
		if (state == ActivatingState.ACTIVATING) {
			openWaitActivating();
		} else if (state == ActivatingState.PLEASE_INPUT_CODE
                || state == ActivatingState.VERIFYING_CODE_ONLY) {
            openInputCode();
        }
	}

	final void openWebsite() {
		UiUtils.openUrl("http://www.family-portal.example");
	}

	final void openInputPhone() {
		InputPhoneNumberActivity2.start(this);
	}
	
	private void openWaitActivating() {
		WaitActivatingActivity2.start(this);
	}
	
	private void openInputCode() {
		InputCodeActivity2.start(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
