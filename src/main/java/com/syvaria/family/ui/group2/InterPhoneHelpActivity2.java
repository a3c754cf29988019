/*
 * Help screen that offers five options. initViews builds the layout holder, hides its right button
 * and sets the title. bindListeners then attaches a separate listener class, each holding this
 * activity, to the back button and to each option.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.InterPhoneHelpLayout;
import com.syvaria.family.ui.util.UiUtils;

public class InterPhoneHelpActivity2 extends BaseActivity 
{
	private InterPhoneHelpLayout titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.act_interphone_help2);
		
		initDefaults();
		initViews();
		// bindListeners reads titleBar, so it must follow initViews.
		bindListeners();
	}
	
	private void initDefaults() {

	}
	
	private void initViews() {
        titleBar = new InterPhoneHelpLayout(getWindow().getDecorView());
        titleBar.header.rightButton.setVisibility(View.INVISIBLE);
        UiUtils.setText(titleBar.header.titleText, R.string.remote_help);
    }
	
	private void bindListeners() {
		titleBar.header.backButton.setOnClickListener(new InterPhoneHelpBackListener(this));
		titleBar.firstOption.setOnClickListener(new InterPhoneHelpFirstOptionListener(this));
		titleBar.secondOption.setOnClickListener(new InterPhoneHelpSecondOptionListener(this));
		titleBar.thirdOption.setOnClickListener(new InterPhoneHelpThirdOptionListener(this));
		titleBar.fourthOption.setOnClickListener(new InterPhoneHelpFourthOptionListener(this));
		titleBar.fifthOption.setOnClickListener(new InterPhoneHelpFifthOptionListener(this));
	}
	
	/* === intent === */
	public static void start(Context ctx, long uid) {
		Intent i = new Intent(ctx, InterPhoneHelpActivity2.class);
		// start puts the id under "user_id"; onCreate here never reads it.
		i.putExtra("user_id", uid);
		ctx.startActivity(i);
	}
	/* === intent === */
}
