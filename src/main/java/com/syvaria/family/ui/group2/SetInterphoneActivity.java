/*
 * Settings menu for interphones: a title bar with a back button and a hidden right button, plus
 * four items. Three of the items open other screens, and the fourth does nothing.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.SetInterphoneLayout;
import com.syvaria.family.ui.util.UiUtils;

public class SetInterphoneActivity extends BaseActivity {
	private SetInterphoneLayout views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_set_interphone);
		initViews();
	}

	private void initViews() {
		// SetInterphoneLayout wraps the decor view, so it must be created after setContentView.
		views = new SetInterphoneLayout(getWindow().getDecorView());
		UiUtils.setText(views.titleBar.titleText, R.string.set_interphone);
		views.titleBar.rightButton.setVisibility(View.INVISIBLE);
		
		
		views.titleBar.backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		views.addGroupItem
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						openAddGroup();
					}
				});
		
		views.addWifiItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openAddWifi();
			}
		});
		
		views.interphoneListItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openInterphoneList();
			}
		});
		
		views.extraItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps on the extra item are consumed without any action.
				doNothing();
			}
		});
	}

	final void openAddGroup() {
		AddInterphoneToGroupActivity.start(this);
	}

	final void openAddWifi() {
		AddInterphoneToWifiActivity.start(this);
	}

	final void openInterphoneList() {

		InterphoneListActivity.start(this, 1L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	final void doNothing() {
	}
	
	/**
	 * Opened through UiUtils.startActivity with no extras.
	 */
	public static void start(Context context) {
		UiUtils.startActivity(context, SetInterphoneActivity.class);
	}
}
