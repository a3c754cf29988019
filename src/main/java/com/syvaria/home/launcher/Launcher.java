/*
 * Home-screen activity that hosts the workspace of screens, the drag layer, the delete zone, the
 * uninstall dialog and the folder overlay, and acts as the view side of LauncherModel. The model
 * pushes items through the bind callbacks; each item becomes an icon view via ScreenIcoUtil and is
 * placed in the Workspace by addItem, and removals are posted onto the workspace's UI queue.
 * onCreate may divert to a welcome screen; otherwise it wires the views in initView, then either
 * shows a privacy dialog or calls startInit, which starts the loader and registers receivers.
 * finishLoading marks the load done, applies a pending edit-mode request and may broadcast to add
 * light apps. The editing state gates long-press drags and toggles fullscreen and the delete zone.
 */
package com.syvaria.home.launcher;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.common.updater.AppUpdater;
import com.syvaria.common.updater.UpdateVersion;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.LauncherBiz;
import com.syvaria.home.biz.LauncherDB;
import com.syvaria.home.biz.LauncherModel;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherAppInfo;
import com.syvaria.home.biz.model.LauncherContactInfo;
import com.syvaria.home.biz.model.LauncherFolderInfo;
import com.syvaria.home.biz.model.LauncherGadgetInfo;
import com.syvaria.home.biz.model.LauncherShortcutInfo;
import com.syvaria.home.foundation.ActManager;
import com.syvaria.home.foundation.lightapp.LightApp;
import com.syvaria.home.foundation.lightapp.LightAppHelper;
import com.syvaria.home.foundation.lightapp.LightAppManager;
import com.syvaria.home.launcher.util.ScreenIcoUtil;
import com.syvaria.home.launcher.widget.LauncherLoadView;
import com.syvaria.home.launcher.widget.PrivacyDialog;
import com.syvaria.home.launcher.widget.UninstallAppDialog;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.EventReporter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the model callbacks so the loader can fill the screens, and the long-click listener
 * so a press on the workspace can start a drag.
 */
public class Launcher extends LauncherBaseActivity
		implements LauncherModel.Callbacks,
		View.OnLongClickListener {

	/**
	 * 启动器响应的隐式intent.当进入锁屏状态并成功解锁后,发出该intent,
	 * 启动器接收该intent后,要求Workspace展示Load移动图标.
	 */
	private static final String ACTION_UNLOCK_SCREEN = "com.syvaria.screen.unlock";

	/// Intent to start editing mode
	private static final String ACTION_EDIT_MODE = "com.syvaria.home.launcher.EDIT_MODE";

	/**
	 * 启动Activity的时候可能需要移动的标志位
	 */
	private static final String EXTRA_MOVE_FLAG = "extra_move_flag";
	/**
	 * Move flags read from EXTRA_MOVE_FLAG; moveTo snaps to screen index 0 for the contact flag,
	 * goes to the default screen for the default flag, and does nothing for the normal flag.
	 */
	private static final int MOVE_FLAG_NOAMAL = -1;
	private static final int MOVE_FLAG_CONTACT_SCREEN = 0;
	private static final int MOVE_FLAG_DEFAULT_SCREEN = 1;

	/**
	 * 长按非编辑模式
	 */
	public final static int DEFINE_EDITING_STATE_DISABLED = 1;

	/**
	 * 长按进入编辑模式
	 */
	public final static int DEFINE_EDITING_STATE_NORMAL = 2;

	/**
	 * 快速拖拽
	 */
	public final static int DEFINE_EDITING_STATE_QUICK = 3;

	/**
	 * Kept in a field so the cancel button of the default-launcher dialog can dismiss it.
	 */
	private SyvariaAlertDialog mDialog;


	private static final JLogger logger = JLogger.getLogger("LauncherActivity");

	/**
	 * 30 * 1000 = 30000 ms, the delay before finishLoading sends its second light-app load
	 * broadcast.
	 */
	private static final int LOAD_LIGHT_APP_DELAY_MILLIS = 30 * 1000;

	/**
	 * Activity已经完全显示过
	 */
	private boolean mRusumed = false;

	/**
	 * 是否在加载当前Launcher数据
	 */
	private boolean mWorkspaceLoading = true;

	/**
	 * Created first in initView and handed to the workspace, drag layer, delete zone and uninstall
	 * dialog, so they all share one drag session.
	 */
	private DragController mDragController;

	/**
	 * Cell info captured when a long-press starts a drag; recoverDrag hands it back to the
	 * workspace once and then clears it.
	 */
	private CellLayout.CellInfo mLastDragCellInfo;

	/**
	 * Starts disabled, so long-press drags are refused until the state is switched to normal.
	 */
	private int mEditingState = DEFINE_EDITING_STATE_DISABLED;

	public Workspace mWorkspace;

	private LauncherLoadView mLoadView;


	private DragLayer mDragLayer;

	/**
	 * 卸载程序快捷方式拖拽区域
	 */
	private UninstallAppDialog mUninstallAppDialog = null;

	private DeleteZone mDeleteZone;
	/**
	 * 文件夹布局
	 */
	private FolderLayoutView mFoldLayout;

	/**
	 * Launcher的强制重载需要
	 */
	private boolean mResumeNeedLoad = false;

	/**
	 * 桌面上的数据项
	 */
	private ArrayList<ItemInfo> mDesktopItems = new ArrayList<ItemInfo>();

	/**
	 * Static pointer to the live instance: onCreate finishes a different unfinished instance
	 * before taking over, and onDestroy clears it only if it still points at this one.
	 */
	public static Launcher _instanceLauncher = null;

	/**
	 * Set through setAnimating; while true, a back press does not move the workspace to the
	 * default screen.
	 */
	private boolean mAnimating = false;

	/**
	 * Whether current instance is finished
	 */
	private boolean mIsFinished = false;

	/**
	 * True when the launching intent carried the edit-mode action; it is consumed either in
	 * finishLoading or in onNewIntent once loading has finished, so edit mode never starts on an
	 * empty workspace.
	 */
	private boolean mNeedSwitchEditMode = false;

    /** Whether current launcher is just created from backup. */
    public static boolean mIsFromBackUp = false;

	// 标记子activity各自的移动标识,目前包括 默认屏,即联系人屏
	private int mMoveFlag = MOVE_FLAG_DEFAULT_SCREEN;

	/**
	 * Created and registered only in bindReceiver, and only when light apps are enabled.
	 */
	private LazyLoadLightAppReceiver mLazyLoadLightAppReceiver = null;

	/**
	 * Action that this activity broadcasts to itself from finishLoading and handles in
	 * LazyLoadLightAppReceiver.
	 */
	public static final String ACTION_LOAD_LIGHT_APP = "load_light_app";

	/**
	 * Handles the light-app load broadcast: it adds every light app not marked deleted to a
	 * screen, then appends not-installed light apps that are not yet on any screen to the model's
	 * missList and re-sorts it.
	 */
	public class LazyLoadLightAppReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_LOAD_LIGHT_APP)) {
				if (BuildInfo.ENABLE_LIGHT_APP) {
					loadLightApp();
					loadNotInstalledLightApp();
				}
			}
		}

		private void loadLightApp() {
			List<LightApp> apps = LightAppManager.getInstance().getAllLightApp();
			if (apps != null) {
				for (LightApp app : apps) {
					// Light apps marked deleted by their URL are never put back on a screen.
					if (!LightAppManager.getInstance().isDeletedLam(app.appUrl)) {
						LauncherShortcutInfo info = LightAppHelper.convertToShortcut(Launcher.this, app);
						LauncherModel.getInstance().addShortcutToScreen(info);
					}
				}
			}
		}

		private void loadNotInstalledLightApp() {
			List<LightApp> list = LightAppManager.getInstance().getNotInstalledLightApp();
			for (LightApp app : list) {
				LauncherShortcutInfo info = LightAppHelper.convertToShortcut(Launcher.this, app);
				// Shortcuts already on a screen are skipped, so only missing ones reach missList.
				if (LauncherBiz.getInstance().isExistInScreen(info)) {
					continue;
				}
				LauncherModel.getInstance().missList.add(info);
			}
			// The list is sorted after all appends so its order holds no matter how many items
			// this pass added.
			Collections.sort(LauncherModel.getInstance().missList,
					new LauncherModel.BackupItemInfoComparator(false));
		}
	}

	/**
	 * 监听当前屏幕变化，处理back事件
	 */
	private ScreenView.IPageListener mPageListener = new ScreenView.IPageListener() {

		// Every page change pushes a back action that remembers the selected index, letting the
		// base activity's back handling snap back to it.
		@Override
		public void onPageSelected(int screenIndex) {
			pushBackAction(new LauncherBackAction(screenIndex));
		}

	};

	/**
	 * 将报警提示对话框记录，方便后续关闭
	 */
	private SyvariaAlertDialog mAppUpdateDialog;

	/**
	 * Only forced updates produce UI: any update dialog still showing is dismissed first, so at
	 * most one is visible, and the new dialog's single OK button opens AboutActivity.
	 */
	private AppUpdater.IAppUpdaterWatcher mAppUpdaterWatcher = new AppUpdater.IAppUpdaterWatcher() {
		@Override
		public void onReadyFile(String fileFullPath) {
		}

		@Override
		public void onNewVersion(UpdateVersion version) {
			// Non-forced versions are ignored here.
			if (!version.isForce(Launcher.this)) {
				return;
			}
			if (null != mAppUpdateDialog && mAppUpdateDialog.isShowing()) {
				mAppUpdateDialog.dismiss();
			}
			SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(Launcher.this);
			builder.setForbidBack(true);
			// The message joins the version line and the reminder with a newline.
			String desc = getString(R.string.about_have_a_newer_version,
					version.versionName) +
					"\n"
					+
					getString(R.string.have_new_version_remind);
			builder.setContent(desc);
			String okStr = getString(R.string.have_new_version_ok);
			builder.setButtonOK(okStr, new SyvariaAlertDialog.IDialogClickListener() {
				@Override
				public void onClick(Dialog dialog) {
					Intent intent = new Intent(Launcher.this, AboutActivity.class);
					Launcher.this.startActivity(intent);
					dialog.dismiss();
				}
			});
			mAppUpdateDialog = builder.create();
			mAppUpdateDialog.show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tracking runs before the welcome check, so launches that are redirected to the welcome
		// screen are still recorded.
		trackUserBehaviour(getIntent());
		// 第一次启动判断
		if (BuildInfo.ENABLE_WELCOME && !LauncherConfig.getInstance().isWelcomeShowed()) {
			Intent welcomeIntent = new Intent(Launcher.this, WelcomeActivity.class);
			startActivity(welcomeIntent);
			finish();
			return;
		}
		// Only one launcher instance may stay alive; an older one that is not already finishing is
		// finished here.
		if (_instanceLauncher != null
				&& _instanceLauncher != this
				&& !_instanceLauncher.isFinishing()) {
			_instanceLauncher.finish();
		}
		_instanceLauncher = this;

		logger.debug("onCreate " + this);

		super.setEnableBackKey(false);
		setContentView(R.layout.act_launcher);
		setWindowFlag();

		LauncherConfig.getInstance().setRunLauncherMode(true);

		Intent intent = getIntent();
		// With no extra the activity moves to the default screen.
		mMoveFlag = intent.getIntExtra(EXTRA_MOVE_FLAG, MOVE_FLAG_DEFAULT_SCREEN);
		// Edit mode is not entered here; the flag waits until finishLoading, when the workspace
		// has been filled.
		mNeedSwitchEditMode = ACTION_EDIT_MODE.equals(intent.getAction());

		// initView must run before useStatement, because startInit shows mLoadView and the model
		// callbacks it triggers use mWorkspace.
		initView();
		bindScreen();
		useStatement();

	}

	/**
	 * Resolves the HOME intent to its default activity and compares its package with this app's;
	 * if resolution throws, the package name stays unset and the method returns false.
	 */
	private boolean isSettingDefaultLauncher() {
		String packageName = "";
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			final ResolveInfo homeInfo = getPackageManager()
					.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			packageName = homeInfo.activityInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (packageName.equals(getApplication().getPackageName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Does nothing once the activity is finishing. OK opens the default-setting screen; cancel
	 * records the choice in LauncherConfig and closes the dialog through mDialog.
	 */
	private void showSettingDialog() {
		if (this.isFinishing()) {
			return;
		}

		SyvariaAlertDialog.Builder dlgBuilder = new SyvariaAlertDialog.Builder(Launcher.this);

		dlgBuilder.setContent(getString(R.string.launcher_default_setting_dialog_title));
		dlgBuilder.setButtonOK(getString(R.string.alert_go_text), new SyvariaAlertDialog.IDialogClickListener() {

			@Override
			public void onClick(Dialog dialog) {
				Intent intent = new Intent(Launcher.this, LauncherDefaultSettingActivity.class);
				startActivity(intent);
			}
		});
		dlgBuilder.setButtonCancel(getString(R.string.alert_disable_dialog_text), new SyvariaAlertDialog.IDialogClickListener() {

			@Override
			public void onClick(Dialog dialog) {
				LauncherConfig.getInstance().setLauncherSettingDefault();
				mDialog.dismiss();
			}
		});
		mDialog = dlgBuilder.create();
		mDialog.show();
	}

	/**
	 * Three cases. If loading has finished and edit mode is requested, normal editing is posted to
	 * the main thread. If edit mode is not requested while editing, editing ends. Otherwise the
	 * move flag is applied. For example, an edit request that arrives before loading finishes
	 * takes the third branch and leaves mNeedSwitchEditMode set for finishLoading.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		logger.debug("onNewIntent mRusumed=" + mRusumed);
		trackUserBehaviour(intent);
		mNeedSwitchEditMode = ACTION_EDIT_MODE.equals(intent.getAction());
		if (mIsFinished && mNeedSwitchEditMode) {
			SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					setEditingState(DEFINE_EDITING_STATE_NORMAL);
				}
			});
			// Cleared at once so finishLoading cannot apply the same request a second time.
			mNeedSwitchEditMode = false;
		} else if (!mNeedSwitchEditMode && isInEditing()) {
			setEditingState(DEFINE_EDITING_STATE_DISABLED);
		} else {
			int moveFlag = intent.getIntExtra(EXTRA_MOVE_FLAG, MOVE_FLAG_DEFAULT_SCREEN);
			// A repeat of the same flag while not resumed is ignored; once resumed, even the same
			// flag moves the workspace again.
			if ((!mRusumed) && (mMoveFlag == moveFlag)) {
				return;
			}
			mMoveFlag = moveFlag;
			moveTo(moveFlag);
		}
	}


	/**
	 * Records a resume time only for ACTION_MAIN intents, tagged "launcher" when the LAUNCHER
	 * category is present (checked first) or "home" for HOME; any other intent records nothing.
	 * The write runs on the work thread.
	 */
	private void trackUserBehaviour(Intent intent) {
		//hint "launcher", "home"
		String f_type = null;
		//track launcher statistic
		String action = intent.getAction();
		if (Intent.ACTION_MAIN.equals(action)) {
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
				f_type = "launcher";
			} else if (intent.hasCategory(Intent.CATEGORY_HOME)) {
				f_type = "home";
			}
		}

		if (f_type != null) {
			final String f_type1 = f_type;
			SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
				@Override
				public void run() {
					LauncherConfig.getInstance().updateLauncherLastResumeTimeNow(f_type1);
				}
			});
		}
	}

	@Override
	public void onStop() {
		logger.debug("onStop");
		// Editing ends whenever the activity stops, which restores the status bar and reloads the
		// workspace through setEditingState.
		mRusumed = false;
		if (isInEditing()) {
			setEditingState(DEFINE_EDITING_STATE_DISABLED);
		}
		super.onStop();
	}

	@Override
	public void onPause() {
		logger.debug("onPause");
		super.onPause();
		if (mWorkspace != null) {
			mWorkspace.onPause();
		}
	}

	@Override
	public void onResume() {
		logger.debug("onResume");
		super.onResume();
		mRusumed = true;

		SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
			@Override
			public void run() {
				// Resume time is recorded without a type here, unlike trackUserBehaviour.
				LauncherConfig.getInstance().updateLauncherLastResumeTimeNow(null);
			}
		});
		overridePendingTransition(android.R.anim.fade_in, R.anim.anim_out);

		if (mResumeNeedLoad) {
			mResumeNeedLoad = false;
		}

		if (mWorkspace != null) {
			mWorkspace.onResume();
		}

		EventReporter.getInstance().endTrack("launcher_use_time");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Receivers go first; unbindReceiver unregisters them only if bindReceiver ran, so the
		// welcome path and a declined privacy dialog are covered.
		unbindReceiver();
		if (_instanceLauncher == this) {
			_instanceLauncher = null;
		}
		if (mWorkspace != null) {
			mWorkspace.onDestroy();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public DragController getDragController() {
		return mDragController;
	}

	/**
	 * 设置窗口参数:全屏
	 */
	private void setWindowFlag() {
		// Clears the fullscreen bit so the status bar shows outside edit mode, lays the window out
		// within the screen with the decor inset, and lets the window draw the system bar
		// backgrounds.
		Window win = getWindow();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		if ((params.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0) {
			params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		win.setAttributes(params);
		win.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);

		win.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
				WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	}

	private void setXiaoMiExtraFlags(Window win) {
		// Looks up Window.setExtraFlags(int, int) reflectively and calls it with (1, 1); any
		// failure, including the method being absent, is swallowed.
		try {
			Method m = Window.class.getMethod("setExtraFlags", int.class, int.class);
			m.invoke(win, 1, 1);
		} catch (Exception e) {

		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// The drag controller must exist before any view is given it. The workspace is its
		// scroller, move target and first drop target, the delete zone is its drag listener, and
		// the folder layout is a second drop target.
		mDragController = new DragController(this);

		mUninstallAppDialog = (UninstallAppDialog) findViewById(R.id.uninstall_dialog);
		mUninstallAppDialog.setLauncher(this);
		mUninstallAppDialog.setDragController(mDragController);

		mDeleteZone = (DeleteZone) findViewById(R.id.delete_zone);
		mDeleteZone.setDragController(mDragController);
		mDeleteZone.setLauncher(this);

		mDragLayer = (DragLayer) findViewById(R.id.draglayer);
		mDragLayer.setDragController(mDragController);
		mDragLayer.setLauncher(this);

		mLoadView = (LauncherLoadView) findViewById(R.id.loading);

		mWorkspace = (Workspace) findViewById(R.id.workspace);
		mWorkspace.setPageListener(mPageListener);
		mWorkspace.setOnLongClickListener(this);
		mWorkspace.setDragController(mDragController);
		mWorkspace.setLauncher(this);

		mDragController.setDragScoller(mWorkspace);
		mDragController.setScrollView(mDragLayer);
		mDragController.setMoveTarget(mWorkspace);
		mDragController.addDragListener(mDeleteZone);
		mDragController.addDropTarget(mWorkspace);

		mFoldLayout = (FolderLayoutView) findViewById(R.id.fold_layout);
		mDragController.addDropTarget(mFoldLayout);

		// The loading view stays hidden until startInit shows it, so the privacy dialog appears
		// over an empty workspace.
		mLoadView.setVisibility(View.GONE);
	}

	/**
	 * 添加文件夹弹出窗口
	 *
	 * @param view
	 */
	public void addFoldView(FoldView view) {
		mFoldLayout.open(view);
	}

	public void removeFoldView(boolean packUp) {
		mFoldLayout.close(packUp);
	}

	/**
	 * Set by bindReceiver so that unbindReceiver unregisters only receivers that were actually
	 * registered.
	 */
	private boolean isBindReceiver = false;

	private void bindReceiver() {
		isBindReceiver = true;
		IntentFilter intentFliter = new IntentFilter();
		intentFliter.addAction(ACTION_UNLOCK_SCREEN);
		registerReceiver(mUnlockReceiver, intentFliter);

		if (BuildInfo.ENABLE_LIGHT_APP) {
			mLazyLoadLightAppReceiver = new LazyLoadLightAppReceiver();
			IntentFilter lightAppfilter = new IntentFilter();
			lightAppfilter.addAction(ACTION_LOAD_LIGHT_APP);
			registerReceiver(mLazyLoadLightAppReceiver, lightAppfilter);
		}

		AppUpdater.getInstance().registerWatcher(mAppUpdaterWatcher);
	}

	private void unbindReceiver() {
		if (isBindReceiver) {
			unregisterReceiver(mUnlockReceiver);

			if (BuildInfo.ENABLE_LIGHT_APP) {
				unregisterReceiver(mLazyLoadLightAppReceiver);
			}
		}
		// The update watcher is unregistered even when bindReceiver never ran.
		AppUpdater.getInstance().unregisterWatcher(mAppUpdaterWatcher);
	}

	/**
	 * 接收解锁广播
	 */
	private BroadcastReceiver mUnlockReceiver = new BroadcastReceiver() {

		// Each unlock broadcast replays the workspace load animation.
		@Override
		public void onReceive(Context context, Intent intent) {
			startLoadAnimation();
		}

	};

	public long getCurrentScreenId() {
		// -1 stands for no current screen when the workspace has not been found.
		return mWorkspace == null ? -1 : mWorkspace.getCurrentScreenId();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.menu_system_settings:
				startSettingActivity();
				return true;
			// Relaunches this activity with the default-screen flag; if it arrives in onNewIntent,
			// the move flag sends the workspace to the default screen.
			case R.id.menu_launcher_settings:
				// 来自于菜单的行为,应该打开默认屏
				Intent intent = new Intent(this, getClass());
				intent.putExtra(EXTRA_MOVE_FLAG, MOVE_FLAG_DEFAULT_SCREEN);
				startActivity(intent);
				return true;
			case R.id.menu_edit_home:
				// Fires the edit-mode action that onCreate and onNewIntent check for, instead of
				// switching state directly.
				Intent editHome = new Intent();
				editHome.setAction(ACTION_EDIT_MODE);
				startActivity(editHome);
				return true;
			case R.id.menu_about:
				Intent aboutIntent = new Intent(this, AboutActivity.class);
				startActivity(aboutIntent);
				break;
			case R.id.menu_feedback:
				startLoadAnimation();
				return true;
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back key downs go to onBackPressed and are consumed, so the superclass never sees them.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
				event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// The base handling runs first; after it, an open folder is closed as the only step,
		// otherwise editing ends, otherwise the workspace returns to the default screen unless an
		// animation is running.
		super.onBackPressed();
		if (mFoldLayout != null) {
			if (mFoldLayout.isOpen()) {
				mFoldLayout.close(true);
				return;
			}
		}

		if (isInEditing()) {
			setEditingState(DEFINE_EDITING_STATE_DISABLED);
		} else if (!mAnimating) {
			if (mWorkspace != null) {
				mWorkspace.moveToDefaultScreen(true);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		// While the uninstall dialog shows it receives every touch; during a drag the drag layer
		// gets it, and an event the drag layer does not handle falls through to the normal
		// dispatch.
		if (mUninstallAppDialog.isShowing()) {
			mUninstallAppDialog.dispatchTouchEvent(ev);
			handled = true;
		} else if (mDragController.isDragging()) {
			handled = mDragLayer.dispatchTouchEvent(ev);
		}
		return handled ? handled : super.dispatchTouchEvent(ev);
	}

	/**
	 * 根据不同的入口，来决定移动到哪一屏
	 *
	 * @param moveFlag
	 */
	private void moveTo(int moveFlag) {
		// Ignores the normal flag and does nothing before the workspace exists.
		if (mWorkspace != null) {
			if (moveFlag == MOVE_FLAG_CONTACT_SCREEN) {
				mWorkspace.snapToScreen(0);
			} else if (moveFlag == MOVE_FLAG_DEFAULT_SCREEN) {
				mWorkspace.moveToDefaultScreen(true);
			}
		}
	}

	public void setAnimating(boolean isAnimating) {
		mAnimating = isAnimating;
	}

	/**
	 * 启动系统设置界面
	 */
	private void startSettingActivity() {
		// 跳转至系统设置
		try {
			// Tries the settings action first; if starting it throws, it falls back to the
			// explicit settings component with ACTION_VIEW, and a second failure is dropped
			// silently.
			Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e1) {
			try {
				Intent intent = new Intent("/");
				ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.Settings");
				intent.setComponent(cm);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				startActivity(intent);

			} catch (Exception e) {

			}
		}
	}

	/**
	 * 开启Load移动动画
	 */
	public void startLoadAnimation() {
		if (mWorkspace != null) {
			mWorkspace.startLoadAnimation();
		}
	}


	private void toggleDeleteZone(boolean isVisible) {
		if (isVisible) {
			mDeleteZone.show();
		} else {
			mDeleteZone.hide();
		}
	}

	private void hideUninstallDialog() {
		mUninstallAppDialog.hide();
	}

	public boolean hasEmptyInFarwardLayout(long screenId) {
		// Reports false when there is no workspace to ask.
		return (mWorkspace == null) ? false : mWorkspace.hasEmptyInFarwardLayout(screenId);
	}

	public boolean relayoutWithFlyOffView(View view, long screenId, boolean isContact) {
		return (mWorkspace == null) ? false : mWorkspace.relayoutWithFlyOffView(view, screenId, isContact);
	}

	public void showUninstallDialog() {
		// Opens the dialog only while a drag carrying item info is in progress.
		DropTarget.DragObject dragObject = mDragController.getDragObject();
		if (dragObject != null && dragObject.dragInfo != null) {
			mUninstallAppDialog.show(null, dragObject.dragInfo);

		}
	}

	/**
	 * 恢复上次拖拽的Item
	 */
	public void recoverDrag() {
		if (mWorkspace != null && mLastDragCellInfo != null) {
			mWorkspace.recoverDrag(mLastDragCellInfo);
			mLastDragCellInfo = null;
		}
	}

	/// begin:LauncherModel view callbacks
	@Override
	public void setLoadOnResume() {
		// Only records the request; onResume clears the flag.
		mResumeNeedLoad = true;
	}

	@Override
	public void startLoading() {
		// Clears every screen before the loader binds items, so a reload never leaves old icons
		// behind.
		if (mLoadView != null) {
			mLoadView.loading();
		}
		mWorkspace.removeAllScreens();
	}

	@Override
	public void bindAppItem(List<LauncherAppInfo> apps, int start, int end) {
		// Binds the half-open range [start, end); for example start 0, end 3 adds items 0, 1 and
		// 2. Desktop items are also kept in mDesktopItems. After the batch the workspace jumps to
		// the default screen without animation, then mMoveFlag is applied, so the contact flag
		// ends on screen 0.
		logger.debug("bindAppItem");
		if (mWorkspace == null) {
			return;
		}

		for (int i = start; i < end; i++) {
			final LauncherAppInfo info = apps.get(i);
			if (info.container == LauncherDB.Favorites.CONTAINER_DESKTOP) {
				mDesktopItems.add(info);
			}
			addItem(info, false);
		}

		mWorkspace.requestLayout();
		mWorkspace.moveToDefaultScreen(false);

		moveTo(mMoveFlag);
	}

	@Override
	public void bindContactItem(List<LauncherContactInfo> items) {
		logger.debug("bindContactItem");
		if (mWorkspace == null) {
			return;
		}
		int n = items.size();
		for (int i = 0; i < n; i++) {
			final LauncherContactInfo info = items.get(i);
			if (info.container == LauncherDB.Favorites.CONTAINER_DESKTOP) {
				mDesktopItems.add(info);
			}
			addItem(info, false);
		}

		// With no contacts the screens are reloaded and screen 0 is laid out as the contact
		// screen. If screen 0 does not exist yet, nothing is reloaded and newLayout stays null.
		if (n == 0) {
			final CellLayout cl = mWorkspace.getCellLayout(0);
			CellLayout newLayout = cl;
			if (cl != null) {
				mWorkspace.loadScreens(false);
				newLayout = mWorkspace.getCellLayout(0);
			}
			if (newLayout != null) {
				newLayout.relayoutContactScreen();
			}
		}
		mWorkspace.requestLayout();
	}

	@Override
	public void bindGadget(LauncherGadgetInfo gadget) {
		logger.debug("bindGadget");
		if (mWorkspace == null) {
			return;
		}
		// Gadgets are placed directly and not tracked in mDesktopItems.
		addItem(gadget, false);
		mWorkspace.requestLayout();
	}

	@Override
	public void bindFolders(List<LauncherFolderInfo> folders) {
		if (mWorkspace == null) {
			return;
		}

		for (int i = 0; i < folders.size(); i++) {
			final LauncherFolderInfo info = folders.get(i);
			if (info.container == LauncherDB.Favorites.CONTAINER_DESKTOP) {
				mDesktopItems.add(info);
			}
			addItem(info, false);
		}
		mWorkspace.requestLayout();
	}

	/**
	 * 立即显示Item
	 */
	@Override
	public void bindShortcutItems(List<LauncherShortcutInfo> bindItems) {
		if (mWorkspace == null) {
			return;
		}

		int n = bindItems.size();
		for (int i = 0; i < n; i++) {
			final LauncherShortcutInfo item = bindItems.get(i);
			if (item.container == LauncherDB.Favorites.CONTAINER_DESKTOP) {
				mDesktopItems.add(item);
			}
			addItem(item, false);
		}

		mWorkspace.requestLayout();
	}

	public void addFolder(LauncherFolderInfo folderInfo) {
		// Appends at the folder's stored cell, with insert false.
		addItem(folderInfo, false);
	}


	@Override
	public void finishBindingSavedItems() {
		logger.debug("finishBindingSavedItems");
		// Ends the loading lock in isWorkspaceLocked, so long-press drags become possible once
		// editing is normal.
		mWorkspaceLoading = false;
	}

	@Override
	public void finishLoading() {
		LauncherLoadView loadView = mLoadView;

		if (loadView != null) {
			loadView.finish();
		}

		// Lets onNewIntent apply edit-mode requests right away from now on.
		mIsFinished = true;

		if (mNeedSwitchEditMode) {
			SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					setEditingState(DEFINE_EDITING_STATE_NORMAL);
				}
			});
			mNeedSwitchEditMode = false;
		}

		// Light apps are loaded by broadcast twice, once at once and again after
		// LOAD_LIGHT_APP_DELAY_MILLIS; both go through LazyLoadLightAppReceiver.
		if (BuildInfo.ENABLE_LIGHT_APP) {
			SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(ACTION_LOAD_LIGHT_APP);
					sendBroadcast(intent);
				}
			});
			//一定时间后自动刷新列表一次
			SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(ACTION_LOAD_LIGHT_APP);
					sendBroadcast(intent);
				}
			}, LOAD_LIGHT_APP_DELAY_MILLIS);
		}
	}

	/*
     * 在Workspace所在线程中添加Item
     */
	@Override
	public void bindItemAdded(final List<ItemInfo> itemList) {
		// Posted to the workspace because the model may call this from another thread; items go in
		// with insert true, and a null or empty list is a no-op.
		mWorkspace.post(new Runnable() {
			@Override
			public void run() {
				if (itemList != null && itemList.size() > 0) {
					for (ItemInfo info : itemList) {
						addItem(info, true);
					}
				}
			}
		});
	}

	/**
	 * 收到卸载应用
	 */
	@Override
	public void unbindAppsRemoved(final String packageName) {
		// Removal runs on the workspace's UI queue, like the other unbind callbacks.
		mWorkspace.post(new Runnable() {
			@Override
			public void run() {
				mWorkspace.removeApps(packageName);
			}
		});
	}

	@Override
	public void unbindAppsRemoved(final String packageName, final String className) {
		mWorkspace.post(new Runnable() {
			@Override
			public void run() {
				mWorkspace.removeApps(packageName, className);
			}
		});
	}

	@Override
	public void unbindFolderRemoved(final LauncherFolderInfo folderInfo) {
		mWorkspace.post(new Runnable() {
			@Override
			public void run() {
				mWorkspace.removeFolder(folderInfo);
			}
		});
	}

	@Override
	public void reStartLauncher() {
		// Order matters: the reload flag is saved first, all activities are closed, and a fresh
		// launcher start is handed to the system before this process is killed.
		LauncherConfig.getInstance().setLauncherNeedReload();
		ActManager.getInstance().exit();

		Intent startLanucher = new Intent(this, Launcher.class);
		startLanucher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(startLanucher);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void unbindShortcutRemoved(final LauncherShortcutInfo laucherShortcutInfo){
		mWorkspace.post(new Runnable() {
			@Override
			public void run() {
				mWorkspace.removeShortcut(laucherShortcutInfo);
			}
		});
	}

	public void preRemoveItem(View view) {
		// Lets the containing cell layout prepare before the view is detached; views outside a
		// CellLayout are left alone.
		ViewGroup parent = (ViewGroup) (view.getParent());
		if (parent instanceof CellLayout) {
			((CellLayout) parent).preRemoveView(view);
		}
	}

	@Override
	public void updateItemPosition(List<ItemInfo> items) {
		if (items == null || items.isEmpty()) {
			return;
		}
		for (ItemInfo info : items) {
			// Builds a fresh icon view for each item and lets the workspace move it to the item's
			// current position.
			View view = ScreenIcoUtil.createIcoView(this, info);
			mWorkspace.updateItemPosition(view);
		}
	}

	@Override
	public void updateItemInfo(List<ItemInfo> items) {
		if (items == null || items.isEmpty()) {
			return;
		}
		for (ItemInfo info : items) {
			mWorkspace.updateItemInfo(info);
		}
	}

	@Override
	public void unbindScreenRemoved(List<Long> screenIds) {
		if (screenIds == null || screenIds.isEmpty()) {
			return;
		}
		if (mWorkspace != null) {
			// The current screen id is taken before the reload; if it was -1 or among the removed
			// ids, the workspace moves to the default screen. For example, current 5 with removed
			// [5, 7] moves to the default screen.
			long curScreenId = mWorkspace.getCurrentScreenId();
			// 重新加载屏幕后, 再看当前屏幕是否存活.
			mWorkspace.loadScreens(false);
			if (curScreenId == -1 || screenIds.contains(curScreenId)) {
				mWorkspace.moveToDefaultScreen(true);
			}
		}
	}

	@Override
	public void unbindContactsRemoved(List<LauncherContactInfo> contacts) {
		if (contacts == null || contacts.isEmpty()) {
			return;
		}

		for (LauncherContactInfo info : contacts) {
			// Each removed contact is taken off the workspace one by one.
			mWorkspace.removeContact(info);
		}
	}

	/**
	 * 更新应用未读消息
	 */
	@Override
	public void updateAppUnreadMsg(LauncherAppInfo laInfo, int counter) {
		if (mWorkspace != null) {
			mWorkspace.updateAppUnreadMsg(laInfo, counter);
		}
	}

	/**
	 * 更新桌面Gadget图标
	 */
	@Override
	public void updateGadgetIcon(LauncherGadgetInfo gadgetInfo) {
		if (mWorkspace != null) {
			mWorkspace.updateGadgetIcon(gadgetInfo);
		}
	}

	/// end:LauncherModel view callbacks


	/*
     * 立即添加Item
     */
	public void addItem(ItemInfo laInfo, boolean insert) {
		// Places the new view at the item's screen, cell and span; insert is true for items added
		// after the initial load and false while binding.
		View icoView = ScreenIcoUtil.createIcoView(this, laInfo);

		mWorkspace.addInScreen(icoView, laInfo.screenId, laInfo.cellX, laInfo.cellY,
				laInfo.spanX, laInfo.spanY, insert, true);
	}

	public DragLayer getDragLayer() {
		return mDragLayer;
	}

	/**
	 * 是否处于编辑模式
	 *
	 * @return
	 */
	public boolean isInEditing() {
		// Both normal and quick editing count as editing.
		return mEditingState != DEFINE_EDITING_STATE_DISABLED;
	}

	public void setEditingState(int state) {
		// A repeated state is ignored, so the side effects below run only on real changes.
		if (mEditingState == state) {
			return;
		}
		logger.debug("setEditingState=" + state);
		mEditingState = state;
		// Leaving editing shows the status bar, hides the delete zone and reloads the workspace
		// from the model. Quick and normal editing both go fullscreen and show the delete zone,
		// but only normal editing shows the toast.
		if (mEditingState == DEFINE_EDITING_STATE_DISABLED) {
			showStatusBar(true);
			toggleDeleteZone(false);
			reloadWrokscreen();
		} else if (mEditingState == DEFINE_EDITING_STATE_QUICK) {
			showStatusBar(false);
			toggleDeleteZone(true);
		} else if (mEditingState == DEFINE_EDITING_STATE_NORMAL) {
			showStatusBar(false);
			toggleDeleteZone(true);
			ToastUtil.showTimeShort(getString (R.string.enter_edit_mode));
		}
		// The uninstall dialog is hidden and the workspace told on every change.
		hideUninstallDialog();
		mWorkspace.setEditMode(mEditingState);
	}

	public int getEditingState() {
		return mEditingState;
	}

	private void reloadWrokscreen() {
		SyvariaApplication.getInstance().getLauncherModel().reloadWorkspace();
	}


	private void showStatusBar(boolean show) {
		// Sets or clears only the FLAG_FULLSCREEN bit and leaves the other window flags as they
		// are.
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		if (show) {
			params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		win.setAttributes(params);
	}

	public boolean isWorkspaceLocked() {
		// Locked while saved items are still binding or whenever the state is not normal, so quick
		// editing also blocks new long-press drags.
		return mWorkspaceLoading || mEditingState != DEFINE_EDITING_STATE_NORMAL;
	}

	public void showError(int id) {
		ToastUtil.showTimeShort(getString(id));
	}

	public static void performLayoutNow(View view) {
		// Re-measures the view with EXACTLY specs at its current measured size and lays it out at
		// the origin; a view never measured before gets 0 by 0.
		if (view != null) {
			int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(),
					View.MeasureSpec.EXACTLY);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(),
					View.MeasureSpec.EXACTLY);
			view.measure(widthSpec, heightSpec);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
	}


	/**
	 * Returns false only while the workspace is locked; otherwise the press is consumed even when
	 * no drag starts.
	 */
	@Override
	public boolean onLongClick(View v) {
		/**
		 * 判断当前状态是否处理此事件
		 */
		if (isWorkspaceLocked()) {
			return false;
		}

		// A child view is replaced by its parent, one level up, so the tag read below is the
		// CellInfo of the cell layout or folder view.
		if (!(v instanceof CellLayout) && !(v instanceof FoldView)) {
			v = (View) v.getParent();
		}

		CellLayout.CellInfo cellInfo = (CellLayout.CellInfo) v.getTag();

		if (cellInfo == null) {
			return true;
		}

		/**
		 * 判断cellinfo计算结果是否需要处理
		 */
		if (mWorkspace.allowLongPress() && cellInfo.cell != null) {
			mWorkspace.startDrag(cellInfo);
			mLastDragCellInfo = mWorkspace.getDragInfo();
		}
		return true;
	}


	private void bindScreen() {
	}

	// 定义Back任务
	private class LauncherBackAction implements LauncherBaseActivity.BackAction {

		/**
		 * Screen index saved when the page was selected; doAction snaps back to it if the
		 * workspace exists.
		 */
		private int mScreenIndex;

		public LauncherBackAction(int screenIndex) {
			super();
			mScreenIndex = screenIndex;
		}

		@Override
		public void doAction() {
			if (mWorkspace != null) {
				mWorkspace.snapToScreen(mScreenIndex);
			}
		}

		@Override
		public int hashCode() {
			return mScreenIndex;
		}

	}

	//是否开启privacy mode。
	public boolean isPrivacyModeEnabled() {
		return false;
	}

	/**
	 * While the usage statement is enabled and not yet accepted, the privacy dialog comes first
	 * and loading waits for its confirm button.
	 */
	private void useStatement() {
		if (BuildInfo.ENABLE_USE_STATUSMENT && !LauncherConfig.getInstance().isUsedStatusment()) {
			showPrivacy();
		} else {
			startInit();
		}
	}

	private void startInit() {
		// Order: show the loading view, clear the screens, start the app's core and other
		// services, register this activity as the model's callbacks, start the loader, and
		// register receivers last.
		mLoadView.setVisibility(View.VISIBLE);
		startLoading();
		SyvariaApplication.getInstance().initCore();
		SyvariaApplication.getInstance().initOther();

		SyvariaApplication.getInstance().getLauncherModel().initialize(this);
		SyvariaApplication.getInstance().getLauncherModel().startLoader(true, -1);
		bindReceiver();
	}

	private void showPrivacy() {
		final PrivacyDialog dialog = new PrivacyDialog(Launcher.this);
		TextView tvPrivacyTips = (TextView) dialog.findViewById(R.id.tv_privacy_tips);
		TextView tvQuit = (TextView) dialog.findViewById(R.id.btn_exit);
		TextView btnConfirm = (TextView) dialog.findViewById(R.id.btn_enter);
		// The dialog is shown before its text is styled.
		dialog.show();

		tvPrivacyTips.setLineSpacing(1, 1.2f);
		String totalText = getResources().getString(R.string.privacy_tips);
		final String text1 = getResources().getString(R.string.privacy_tips_key1);
		final String text2 = getResources().getString(R.string.privacy_tips_key2);
		// Both key phrases must occur in the tips text; if one is missing, indexOf returns -1 and
		// setSpan rejects the negative start.
		int first = totalText.indexOf(text1);
		int last = totalText.indexOf(text2);

		SpannableString spanStr = new SpannableString(totalText);
		spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
				first, first + text1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
				last, last + text2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// Each key phrase is drawn in blue at 18 dip and opens its web page through an ACTION_VIEW
		// intent, with the underline turned off.
		spanStr.setSpan(new AbsoluteSizeSpan(18, true),
				first, first + text1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new AbsoluteSizeSpan(18, true),
				last, last + text2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Uri uri = Uri.parse("https://www.company.example/user-agreement.html");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		}, first, first + text1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Uri uri = Uri.parse("https://www.company.example/privacy-notice.html");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		}, last, last + text2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		// A highlight color of 0 draws no background on tapped links, and LinkMovementMethod is
		// needed for the clickable spans to receive taps.
		tvPrivacyTips.setHighlightColor(0);
		tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
		tvPrivacyTips.setText(spanStr);

		Display display = getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog is 80% of the display width; a 1080 px display gives 864.
		lp.width = (int) (display.getWidth() * 0.8); //设置宽度
		dialog.getWindow().setAttributes(lp);
		tvQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quitting finishes the activity without loading anything or recording acceptance,
				// so the dialog returns on the next launch.
				dialog.dismiss();
				finish();
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Toast.makeText(Launcher.this, getString(R.string.confirmed), Toast.LENGTH_SHORT).show();
				// Acceptance is saved before startInit, so later launches go straight to loading.
				LauncherConfig.getInstance().usedStatusment();
				startInit();
			}
		});
	}
}
