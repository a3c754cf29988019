package com.syvaria.family.ui.group;

import android.content.Intent;
import android.os.Bundle;

import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.ui.base.BaseLauncherActivity;

import java.util.List;

public class GroupHomeActivity1 extends BaseLauncherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showInitialPage(getIntent());
		// Both a fresh start and a new intent flag account data for refresh.
		AccountBiz.getInstance().setNeedRefresh(true);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Runs the same page choice on every new intent, so the launcher page can switch between
		// the register, chat and list targets.
		setIntent(intent);
		showInitialPage(intent);
		AccountBiz.getInstance().setNeedRefresh(true);
	}
	
	private void showInitialPage(Intent intent) {
		Intent targetIntent = chooseTargetIntent(intent);
		if (targetIntent != null) {
			setContentView(startChildActivity(targetIntent.getClass().getName(), targetIntent).getWindow().getDecorView());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * get target intent: with no group, the register success page; with a single group and
	 * auto open enabled, that group's chat page; otherwise the group list page
	 */
	private Intent chooseTargetIntent(Intent intent) {
		List groupIdList = QunBizManager.getInstance().getGroupIds();
		// A missing extra counts as true, so a single group opens straight into its chat by
		// default.
		boolean autoOpenSingleQun = intent.getBooleanExtra("autoOpenSingleQun", true);
		if (groupIdList == null || groupIdList.size() == 0) {
			// go register success page
			return registerSuccessIntent(); 
		} else {
			if (autoOpenSingleQun && groupIdList.size() == 1) {
				// go directly to chat page
				return chatIntent((Long) (groupIdList.get(0)));	
			} else {
				// go group list page
				return groupListIntent();
			}
		}
	}
	
	private Intent registerSuccessIntent() {
		return new Intent(this, GroupRegisterSuccessActivity.class);
	}
	
	private Intent chatIntent(long groupID) {
		Intent intent = new Intent(this, FamilyChatActivity.class);
		intent.putExtra("group_id", groupID);
		return intent;
	}
	
	private Intent groupListIntent() {
		return new Intent(this, GroupListActivity.class);
	}
	
}
