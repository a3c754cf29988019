/*
 * Shows the remote side's desktop in editing mode, with a toolbar whose face, setting, add and
 * done buttons each get a listener object holding this activity. onCreate registers a business
 * watcher and a receiver for time broadcasts, and onDestroy removes both. initDesk loads the desk
 * items from the desk manager into the desk view in Editing and Control modes. refreshDesk lets
 * the listeners redraw the desk later. The opening toast differs depending on whether the desk has
 * a selected item.
 */
package com.syvaria.family.ui.remoting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.model.BizState;
import com.syvaria.family.ui.base.BaseActivity3;
import com.syvaria.family.ui.binding.DeskMode;
import com.syvaria.family.ui.binding.DeskRunMode;
import com.syvaria.family.ui.view.HomeViews;
import com.syvaria.family.util.Logger;

import java.util.List;

/**
 * 编辑首页
 * 
 * 
 */
public class RemoteEditHomeActivity extends BaseActivity3 {

	private static final Logger logger = Logger
			.getLogger("EditHomeActivity");

	HomeViews views = null;

	private BroadcastReceiver timeReceiver = new EditHomeTimeReceiver(this);

	private IRemoteChildBizWatcher bizWatcher = new EditHomeBizWatcher(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.setContentView(R.layout.act_remote_home);

		// Runs after setContentView here, so the layout is inflated even when the screen closes at
		// once; views stays null, and onDestroy still runs its cleanup.
		if (BizManager.getInstance().getState() == BizState.IDLE) {
			finish();
			return;
		}
		logger.debug("onCreate...");

		// Paired with removeWatcher in onDestroy.
		BizManager.getInstance().addWatcher(bizWatcher);

		registerTimeReceiver();

		views = new HomeViews(getWindow().getDecorView());

		bindClickListeners();

		initDesk();

		showEditHint();

		// Reads the selection only after initDesk has loaded the items.
		ToastUtil.show(views.deskView.getSelectedItem() != null ? getString(R.string.edit_screen_hint)
				: getString(R.string.edit_screen_empty_hint));
	}

	@Override
	public void onStart() {
		logger.debug("onStart...");
		super.onStart();
	}

	@Override
	public void onResume() {
		logger.debug("onResume...");
		super.onResume();
	}

	@Override
	public void onStop() {
		logger.debug("onStop...");

		super.onStop();
	}

	@Override
	public void onPause() {
		logger.debug("onPause...");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		unregisterTimeReceiver();
		BizManager.getInstance().removeWatcher(bizWatcher);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 绑定操作栏事件
	 */
	private void bindClickListeners() {
		// 头像
		views.toolbar.faceButton
				.setOnClickListener(new EditHomeFaceClickListener(this));

		// 设置
		views.toolbar.settingButton.setOnClickListener(new EditHomeSettingClickListener(this));

		// 添加联系人
		views.toolbar.addButton.setOnClickListener(new EditHomeAddClickListener(this));

		// 完成
		views.toolbar.doneButton.setOnClickListener(new EditHomeDoneClickListener(this));
	}

	/**
	 * 初始化桌面
	 */
	final void initDesk() {
		List itemInfos = BizManager.getInstance().getDeskManager().getItems();

		views.deskView.setDeskMode(DeskMode.Editing);
		views.deskView.setRunMode(DeskRunMode.Control);
		views.deskView.setDeskViewListener(new EditHomeDeskViewListener(this));
		views.deskView.setDeskItemInfos(itemInfos);
		// The weight sum is taken from the desk view's page size after its items have been set.
		views.pagesLayout.setWeightSum(views.deskView.getPageSize());
	}

	private void showEditHint() {
		views.toolbar.editHint
				.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新桌面
	 */
	final void refreshDesk() {
		// views is null when onCreate returned early, so a refresh then does nothing.
		if (views != null) {
			views.deskView.refresh();
		}
	}

	/**
	 * 注册时间监听
	 */
	private void registerTimeReceiver() {
		try {
			IntentFilter intentFilter = new IntentFilter();
			// ACTION_TIME_TICK arrives every minute and, on Android, only reaches receivers
			// registered in code like this one; ACTION_TIME_CHANGED arrives when the clock is set.
			intentFilter.addAction(Intent.ACTION_TIME_TICK);
			intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
			registerReceiver(timeReceiver, intentFilter);
		} catch (Exception | Error ignore) {
		}
	}

	/**
	 * 注销时间监听
	 */
	private void unregisterTimeReceiver() {
		try {
			// Unregistering a receiver that was never registered throws, which happens after the
			// early idle return; the throw is swallowed.
			unregisterReceiver(timeReceiver);
		} catch (Exception | Error ignore) {
		}
	}

	/**
	 * 打开首页
	 * 
	 * @param context
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, RemoteEditHomeActivity.class);

		context.startActivity(intent);
	}
}
