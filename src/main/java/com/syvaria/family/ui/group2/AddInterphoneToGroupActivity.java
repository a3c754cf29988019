/*
 * Screen for adding an interphone to a group: it binds a view holder to the whole window, hides
 * the title bar's right button, sets the title text, and attaches AddGroupClickListener to the
 * left button and BackClickListener to the confirm button. The activity does no other work; those
 * listeners receive it at construction.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.InterphoneGroupViews;
import com.syvaria.family.ui.util.UiUtils;

public class AddInterphoneToGroupActivity extends BaseActivity {
	
	InterphoneGroupViews viewHolder;
	long groupId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_add_interphone_to_group);
		
		initViews();
	}
	
	private void initViews() {
		viewHolder = new InterphoneGroupViews(this.getWindow().getDecorView());
		viewHolder.titleBar.rightButton.setVisibility(View.INVISIBLE);
		viewHolder.titleBar.leftButton.setOnClickListener(new AddGroupClickListener(this));
		UiUtils.setText(viewHolder.titleBar.titleText, R.string.add_interphone_to_group);
		viewHolder.confirmButton.setOnClickListener(new BackClickListener(this));
	}
	
	/**
	 * Opens this screen through UiUtils.startActivity, with no extras passed.
	 */
	public static void start(Context context) {
		UiUtils.startActivity(context, AddInterphoneToGroupActivity.class);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
