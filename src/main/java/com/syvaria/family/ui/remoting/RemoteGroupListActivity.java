/*
 * Lists the user's own info for the remote group and offers a drop-down option menu under the
 * top-bar chat button. initTopBar takes the remote id as groupId and sets up the list adapter
 * before the chat button listener is bound. loadGroups requests the QUN group type when it is not
 * yet loaded, and shows a loading dialog meanwhile. The option menu is a separate window added
 * through WindowManager: it is created on the first toggle, refilled on every toggle and removed
 * in onDestroy. A business watcher is added in onCreate and removed in onDestroy.
 */
package com.syvaria.family.ui.remoting;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.model.BizState;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.ui.base.BaseActivity3;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.LoadingDialog;
import com.syvaria.family.ui.widget.MenuItemView;
import com.syvaria.family.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RemoteGroupListActivity extends BaseActivity3 {

	private static Logger logger = Logger.getLogger(
			RemoteGroupListActivity.class.getSimpleName());

	private TextView titleView;

	private ImageButton chatButton;

	private ViewGroup optionContainer;

	private View optionView;

	/**
	 * Created in initMyInfoList; onResume reloads it and refreshMyInfo refreshes it.
	 */
	private MyInfoAdapter myInfoAdapter = null;

	private long groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logger.debug("onCreate");

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.setContentView(R.layout.act_remote_group_list);

		if (BizManager.getInstance().getState() == BizState.IDLE) {
			finish();
			return;
		}
		BizManager.getInstance().addWatcher(bizWatcher);

		initTopBar();

		bindChatButton();

		loadGroups();
	}

	/**
	 * 初始化顶部工具栏
	 */
	private void initTopBar() {
		titleView = (TextView) findViewById(R.id.text_common_topbar_title);
		UiUtils.setText(titleView, R.string.family_chat);

		chatButton = (ImageButton) findViewById(
				R.id.btn_family_chat_topbar);

		// Must be set before initMyInfoList, which passes groupId to the adapter.
		groupId = BizManager.getInstance().getRemoteId();

		initMyInfoList();
	}

	/**
	 * 绑定聊天事件
	 */
	private void bindChatButton() {
		chatButton.setOnClickListener(new GroupListChatClickListener(this));
	}

	/**
	 * 切换显示与隐藏菜单
	 */
	final void toggleOptionMenu() {
		// The menu window is built on the first toggle only, but its items are rebuilt each time,
		// so groups added since the last toggle appear.
		if (optionView == null) {
			createOptionMenu();
		}

		fillOptionMenu();

		if (optionView.getVisibility() == View.VISIBLE) {
			hideOptionMenu();
		} else {
			showOptionMenu();
		}
	}

	/**
	 * 创建控制菜单
	 */
	private void createOptionMenu() {
		// Inflated without a parent because it is added as its own window, not into this
		// activity's layout.
		optionView = LayoutInflater.from(this).inflate(
				R.layout.widget_remote_group_option, null);
		optionContainer = (ViewGroup) optionView.findViewById(
				R.id.layout_remote_container);
		optionView.setVisibility(View.GONE);

		int[] buttonPosition = new int[2];
		chatButton.getLocationOnScreen(buttonPosition);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		optionView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int buttonWidth = chatButton.getWidth();
		int buttonHeight = chatButton.getHeight();
		// FLAG_NOT_FOCUSABLE keeps key input with the activity while the menu window is shown.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		// With TOP|RIGHT gravity, x counts in from the right edge, so the menu's right edge lines
		// up with the button's right edge, just below it. Example: screen width 1080, button at x
		// 980 and 100 wide gives x = 1080 - 980 - 100 = 0; button top 40 and 100 high gives y =
		// 140.
		params.y = buttonPosition[1] + buttonHeight;
		params.x = screenWidth - buttonPosition[0] - buttonWidth;

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		wm.addView(optionView, params);
	}

	/**
	 * 填充控制菜单
	 */
	private void fillOptionMenu() {
		// Before the menu exists there is nothing to fill.
		if (optionContainer == null) {
			return;
		}

		// Cleared first so repeated toggles do not pile up duplicate items.
		optionContainer.removeAllViews();

		MenuItemView memberInfo = new MenuItemView(this);
		memberInfo.setTitle(this.getString(R.string.my_info));
		memberInfo.setOnClickListener(new GroupListMyInfoClickListener(this));
		optionContainer.addView(memberInfo);

		MenuItemView joinPublicGroupMenu = new MenuItemView(this);
		joinPublicGroupMenu.setTitle(this.getString(R.string.join_group));
		joinPublicGroupMenu.setOnClickListener(new GroupListJoinClickListener(this));
		optionContainer.addView(joinPublicGroupMenu);

		List<GroupInfo> infos = BizManager.getInstance().getGroupManager()
				.getGroups();
		// Each group gets its own item titled with the group name plus the manage suffix, with a
		// listener bound to that GroupInfo.
		if (infos != null) {
			for (GroupInfo info : infos) {
				MenuItemView menu = new MenuItemView(this);
				String title = info.name
						+ UiUtils.getString(R.string.manage);
				menu.setTitle(title);
				menu.setOnClickListener(
						new GroupListManageClickListener(this, info));
				optionContainer.addView(menu);
			}
		}
	}

	/**
	 * 显示菜单
	 */
	private void showOptionMenu() {
		if (optionView != null) {
			optionView.setVisibility(View.VISIBLE);
		}

		chatButton.setImageDrawable(getResources().getDrawable(
				R.drawable.selector_btn_up_arrow_miui));
	}

	/**
	 * 隐藏菜单
	 */
	final void hideOptionMenu() {
		if (optionView != null) {
			optionView.setVisibility(View.GONE);
		}

		chatButton.setImageDrawable(getResources().getDrawable(
				R.drawable.selector_btn_down_arrow_miui));
	}

	/**
	 * 移除控制菜单
	 */
	private void removeOptionMenu() {
		// The menu lives in its own window, so it has to be removed from the WindowManager. Both
		// fields are reset so that a later toggle would build it again.
		if (optionView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(optionView);
		}
		optionContainer = null;
		optionView = null;
	}

	/**
	 * 初始化成员列表
	 */
	private void initMyInfoList() {
		ListView myInfoList = (ListView) findViewById(
				R.id.list_my_info);
		myInfoAdapter = new MyInfoAdapter(this);
		myInfoAdapter.setGroupId(groupId);
		myInfoList.setAdapter(myInfoAdapter);
	}

	LoadingDialog loadingDialog = null;

	public void loadGroups() {
		List<GroupType> groupTypeList = new ArrayList<GroupType>();
		// Only QUN is checked; if it is already loaded the list stays empty and neither the load
		// nor the dialog starts.
		if (!BizManager.getInstance().isGroupTypeLoaded(GroupType.QUN)) {
			groupTypeList.add(GroupType.QUN);
		}

		if (!groupTypeList.isEmpty()) {
			BizManager.getInstance().loadGroupTypes(groupTypeList, new GroupListLoadWatcher(this));

			// The dialog is built with a timeout of 60 and a callback bound to this activity;
			// finish and onDestroy both dismiss it.
			loadingDialog = LoadingDialog.builder(RemoteGroupListActivity.this)
					.setTimeout(60).setMessage(UiUtils.getString(R.string.getting_remote_group_info))
					.build();
			loadingDialog.setCallback(new GroupListLoadingCallback(this));
			loadingDialog.show();
		}
	}

	final void refreshMyInfo() {
		if (myInfoAdapter != null) {
			myInfoAdapter.refresh();
		}
	}

	private IRemoteChildBizWatcher bizWatcher = new GroupListBizWatcher(this);

	@Override
	public void onResume() {
		super.onResume();

		logger.debug("onResume");

		myInfoAdapter.reload();
	}

	@Override
	public void onDestroy() {
		logger.debug("onDestroy");

		// The menu window is removed before the activity is destroyed, since it is not part of the
		// activity's own view tree.
		removeOptionMenu();

		BizManager.getInstance().removeWatcher(bizWatcher);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Dismisses the dialog as soon as finishing starts, not only when onDestroy runs.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		super.finish();
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, RemoteGroupListActivity.class);
		context.startActivity(intent);
	}
}
