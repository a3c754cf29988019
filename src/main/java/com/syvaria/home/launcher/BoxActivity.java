/*
 * An activity that lists apps through BoxAdapter and runs in one of two modes set by intent
 * extras: a browse mode, where the top-bar menu can switch into an uninstall-editing state, and a
 * select mode, which picks a real app to stand in for a sub app. onCreate reads the extras, finds
 * the views, builds the adapter, wires the clicks and registers a package-change receiver, in that
 * order. initView needs the views, and the receiver calls mAdapter.reload, so the adapter must
 * exist first. The bottom bar acts on the adapter's selected component. In browse mode it asks to
 * uninstall that component; in select mode it records the component through AppFinder, launches it
 * and closes. mIsEditing is shared by setEditing, the uninstall confirm and back handling.
 */
package com.syvaria.home.launcher;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.contact.ui.widget.SyvariaListView;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.foundation.AppFinder;
import com.syvaria.home.foundation.AppManager;
import com.syvaria.mms.ui.widget.MmsListMenuDialog;

public class BoxActivity extends BaseActivity {
	
	/**
	 * Keys for the extras written by startBoxActivity and read back in initData, so both sides
	 * must use the same strings.
	 */
	private static final String EXTRA_SELECT_DEFAULT_APP = "extra_select_def_sub_app";
	private static final String EXTRA_SUB_APP_LABEL = "extra_sub_app_label";
	private static final String EXTRA_SUB_APP_PACKAGE = "extra_sub_app_package";
	private static final String EXTRA_SUB_APP_CLASSNAME = "extra_sub_app_classname";
	private SyvariaListView mSyvariaListView = null;
	private BoxAdapter mAdapter = null;
	private View mLayoutTopbar = null;
	private boolean mIsEditing = false;
	private View mTopbarMenu = null;
	private View mLayoutBottombar = null;
	private TextView mTextViewBottombar = null;
	private TextView mTextViewTitle = null;
	
	/**
	 * Select-mode state is fixed for the life of the activity once initData reads it; the three
	 * strings are null when the launching intent lacks them.
	 */
	private boolean mIsSelectSubApp = false;
	private String mSubAppLabel = null;
	private String mSubAppPackageName = null;
	private String mSubAppClassName = null;

	/**
	 * The sub app (Calculator, Camera ...) whose real app is being picked in select mode.
	 */
	public static class SubApp {
		public final String mSubAppLabel;
		public final String mSubAppPackageName;
		public final String mSubAppClassName;

		public SubApp(String label, String packageName, String className) {
			mSubAppLabel = label;
			mSubAppPackageName = packageName;
			mSubAppClassName = className;
		}
	}

	/**
	 * Fires when an app is installed, replaced, changed or removed, and when apps on external
	 * storage come or go; the reload is posted to the main thread through the application's
	 * runOnMainThread.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		public void onReceive(Context context, Intent intent) {
			SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					doUpdateUi();
				}
			});
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_box);
		initData();
		setupView();
		initView();
		bindEvent();
		registerReceiver();
	}
	
	@Override
	public void onDestroy() {
		// Pairs with registerReceiver in onCreate; the one receiver object was registered under
		// two filters.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
	private void initData() {
		mIsSelectSubApp = getIntent().getBooleanExtra(EXTRA_SELECT_DEFAULT_APP, false);
		mSubAppLabel = getIntent().getStringExtra(EXTRA_SUB_APP_LABEL);
		mSubAppPackageName = getIntent().getStringExtra(EXTRA_SUB_APP_PACKAGE);
		mSubAppClassName = getIntent().getStringExtra(EXTRA_SUB_APP_CLASSNAME);
	}
	
	private void setupView() {
		mLayoutTopbar = findViewById(R.id.layout_box_topbar);
		mTopbarMenu = findViewById(R.id.image_topbar_menu);
		mSyvariaListView = (SyvariaListView) findViewById(R.id.listview_app_list);
		mLayoutBottombar = findViewById(R.id.layout_app_bottombar);
		mTextViewTitle = (TextView) findViewById(R.id.text_topbar_title);
		mTextViewBottombar = (TextView) findViewById(R.id.text_uninstall);
	}

	private void initView() {
		// The adapter gets a SubApp only in select mode, and null otherwise.
		mAdapter = new BoxAdapter(this, mSyvariaListView, mIsSelectSubApp
				? new SubApp(mSubAppLabel, mSubAppPackageName, mSubAppClassName) : null);
		mSyvariaListView.getListView().setAdapter(mAdapter);
		// In select mode the list loads twice: once here plainly, then again through
		// setEditing(true) with the UNINSTALL edit type, which also hides the menu and shows the
		// bottom bar.
		doUpdateUi();
		if(mIsSelectSubApp) {
			mTextViewTitle.setText(getString(R.string.box_app_sub_title, mSubAppLabel));
			mTextViewBottombar.setText(R.string.box_app_sub_bottom_bar_title);
			setEditing(true);
		}
	}
	
	private void bindEvent() {
		mTopbarMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// While the launcher lock is on, a short toast replaces the menu, which is the
				// only way into editing in browse mode.
				if(LauncherConfig.getInstance().isEnableLockLauncher()) {
					ToastUtil.showTimeShort(getString(R.string.lock_launcher_toast_hint));
				} else {
					showMenuDialog();
				}
			}
		});
		
		mLayoutBottombar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null component means nothing is selected, and the tap does nothing.
				ComponentName cn = mAdapter.getSelectedComponent();
				if(cn != null) {
					if(!mIsSelectSubApp) {
						dialogUninstall(cn);
					} else {
						dialogSelectSubApp(cn);
					}
				} 
			}
		});
	}

	private void dialogUninstall(final ComponentName cn) {
		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
		// If the activity info can't be loaded, for example because the package is already gone,
		// no dialog is shown at all.
		try {
			 ActivityInfo info = getPackageManager().getActivityInfo(cn, 0);
			 builder.setContent(getString(R.string.uninstall_app_dialog, info.loadLabel(getPackageManager()).toString()));
		} catch(Exception e) {
			e.printStackTrace();
			return;
		}
		
		builder.setButtonOK(getString(R.string.alert_btn_ok_text), new SyvariaAlertDialog.IDialogClickListener() {
			public void onClick(Dialog dialog) {
				Uri uri = Uri.parse("package:" + cn.getPackageName());
				Intent intent = new Intent(Intent.ACTION_DELETE, uri);
				startActivity(intent);
				// Reloads with the current edit state as soon as the system uninstall screen is
				// started; an actual removal later arrives through mReceiver as PACKAGE_REMOVED
				// and reloads again.
				mAdapter.reload(mIsEditing, mIsEditing ? BoxAdapter.BoxEditType.UNINSTALL : BoxAdapter.BoxEditType.NONE);
			}
		});
		
		builder.setButtonCancel(getString(R.string.alert_btn_cancel_text), null);
		
		builder.create().show();
	}
	
	private void dialogSelectSubApp(final ComponentName cn) {
		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
		try {
			 ActivityInfo info = getPackageManager().getActivityInfo(cn, 0);
			 builder.setContent(getString(R.string.box_app_sub_dialog_hint, mSubAppLabel, info.loadLabel(getPackageManager()).toString()));
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		builder.setButtonOK(getString(R.string.alert_btn_ok_text), new SyvariaAlertDialog.IDialogClickListener() {
			public void onClick(Dialog dialog) {
				// Maps the sub app's package and class to the chosen component, then launches that
				// component and finishes, so the picker closes.
				AppFinder.getInstance().setTruchApp(mSubAppPackageName, mSubAppClassName, cn.getPackageName(), cn.getClassName());
				AppManager.startActivity(BoxActivity.this, cn);
				BoxActivity.this.finish();
			}
		});
		
		builder.setButtonCancel(getString(R.string.alert_btn_cancel_text), null);
		
		builder.create().show();
	}
	
	private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // A filter with a data scheme matches only intents that carry data, so the
        // external-storage actions, which are sent without a package URI, get their own filter
        // below.
        filter.addDataScheme("package");
        registerReceiver(mReceiver, filter);
        
        IntentFilter sdFilter = new IntentFilter();
        sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        registerReceiver(mReceiver, sdFilter);
	}
	
	/**
	 * Called both at start-up and from the receiver after package changes.
	 */
	private void doUpdateUi() {
		mAdapter.reload();
	}

	@Override
	public void onBackPressed() {
		// In select mode editing is switched on from the start, so back leaves the activity
		// instead of only ending editing.
		if(mIsEditing && !mIsSelectSubApp) {
			setEditing(false);
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Editing swaps the top-bar menu for the bottom action bar; the edit type is UNINSTALL when on
	 * and NONE when off.
	 */
	private void setEditing(boolean isEditing) {
		mIsEditing = isEditing;
		mAdapter.reload(mIsEditing, mIsEditing ? BoxAdapter.BoxEditType.UNINSTALL : BoxAdapter.BoxEditType.NONE);
		if(mIsEditing) {
			mTopbarMenu.setVisibility(View.GONE);
			mLayoutBottombar.setVisibility(View.VISIBLE);			
		} else {
			mTopbarMenu.setVisibility(View.VISIBLE);
			mLayoutBottombar.setVisibility(View.GONE);
		}
	}
	
	private void showMenuDialog() {
		final MmsListMenuDialog dialog = new MmsListMenuDialog(this);
		dialog.setMenuItem(getString(R.string.box_menu_uninstall_hint), new View.OnClickListener() {
			public void onClick(View v) {
				// Closes the menu, then enters editing so the bottom bar can act on a selected
				// app.
				dialog.hide();
				setEditing(true);
			}
		});
		dialog.show();
	}
	
	/**
	 * packageName and className name the sub app to be replaced, not the app that will be picked,
	 * and they are read as sub-app data only when isSelectSubApp is true.
	 */
	public static void startBoxActivity(Context context, boolean isSelectSubApp, String packageName, String className, String subAppLabel) {
		Intent intent = new Intent(context, BoxActivity.class);
		intent.putExtra(EXTRA_SELECT_DEFAULT_APP, isSelectSubApp);
		intent.putExtra(EXTRA_SUB_APP_LABEL, subAppLabel);
		intent.putExtra(EXTRA_SUB_APP_PACKAGE, packageName);
		intent.putExtra(EXTRA_SUB_APP_CLASSNAME, className);
		context.startActivity(intent);
	}

}
