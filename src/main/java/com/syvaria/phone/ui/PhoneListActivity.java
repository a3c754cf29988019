/*
 * Shows the call history list with shortcuts to the dial pad and the contact list, plus an edit
 * mode for deleting selected calls. onCreate registers watchers on CallBiz and ContactBiz, wires
 * the views, then checks the call-log app op and the runtime permissions. The permission callback
 * reinitialises CallBiz and refreshes its cache. Watcher callbacks either reload the adapter at
 * once or set flags that onRestart acts on. Deletion runs on a worker thread and finishes through
 * mRemoveTask on the main thread, and onDestroy unregisters both watchers and dismisses any open
 * dialogs.
 */
package com.syvaria.phone.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.util.ApiEx;
import com.syvaria.common.util.OpsChecker;
import com.syvaria.common.util.TimeUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.common.util.UiUtil;
import com.syvaria.common.widget.SelectView;
import com.syvaria.component.widget.SyvariaMenuDialog;
import com.syvaria.contact.biz.CallBiz;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.model.CallInfo;
import com.syvaria.contact.biz.util.CallInfoHelper;
import com.syvaria.contact.ui.ContactListActivity;
import com.syvaria.contact.ui.widget.SyvariaListView;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.library.tools.PermissionUtil;
import com.syvaria.phone.ui.widget.PhoneListAdapter;

import java.util.List;

public class PhoneListActivity extends BaseActivity {

	/**
	 * Request code passed to PermissionUtil and matched in onRequestPermissionsResult; any other
	 * code is ignored there.
	 */
	private static final int RPERMISSION_REQUEST_CODE = 0x2;
	private View mLayoutTopbar = null;
	private View mLayoutBottombar = null;
	
	private View mLayoutDial = null;
	private View mLayoutDialPad = null;
	private View mLayoutContacts = null;
	private SelectView mLayoutSelectView = null;
	private SyvariaListView mSyvariaView = null;
	private View mTopbarMenu = null;
	private View mLayoutDeleteConv = null;

	private PhoneListAdapter mAdapter;
	/**
	 * Set by onCallSituationChanged and cleared in onRestart, so the list reloads once when the
	 * activity comes back instead of on each change while hidden.
	 */
	private boolean mNeedReloadData = false;
	/**
	 * True while the delete bar and select-all view are shown; it changes what Back does and
	 * whether select-all changes reach the adapter.
	 */
	private boolean mIsEditing = false;
	/**
	 * Progress dialog shown during deletion; dismissed by mRemoveTask, by a later delete click, or
	 * in onDestroy.
	 */
	private ProgressDialog mDialog = null;
	
	private SyvariaAlertDialog mAlertDialog = null;
	
	private OpsChecker mOpsChecker;
	/**
	 * Set when checkOps had to show a confirmation, so onRestart refreshes the call cache once op
	 * 6 passes.
	 */
	private boolean mNeedReloadCache = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_phone_list);
		CallBiz.getInstance().registerWatcher(mCallBizWatcher);
		ContactBiz.getInstance().registerWatcher(mContactBizWatcher);
		mOpsChecker = new OpsChecker(this);
		// The order matters: initView reads the views found by setupView and creates mAdapter,
		// which the listeners added in bindEvent use.
		setupView();
		initView();
		bindEvent();
		ApiEx.cancelSysNotificationOfMissedCallsGracefully();
		checkOps();
		CallBiz.getInstance().reinit();
		// A cache refresh is requested only when CallBiz holds no call records, either null or
		// empty.
		List<CallInfo> allCallData = CallBiz.getInstance().getAllCallInfo();
		if (allCallData == null || allCallData.isEmpty()) {
			CallBiz.getInstance().updateCache();
		}
		checkPermission();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ApiEx.cancelSysNotificationOfMissedCallsGracefully();
	}
	
	@Override
	protected void onPause() {
		ApiEx.cancelSysNotificationOfMissedCallsGracefully();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		CallBiz.getInstance().unregisterWatcher(mCallBizWatcher);
        ContactBiz.getInstance().unregisterWatcher(mContactBizWatcher);
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Applies a reload that was deferred by onCallSituationChanged while the activity was not
		// visible.
		if (mNeedReloadData) {
			doUpdateUi();
			mNeedReloadData = false;
		}
		
		// 6: app op for reading the call log
		if (mNeedReloadCache && mOpsChecker.checkOpNoThrow(6)) {
			// The flag is cleared before refreshing, so later restarts do not refresh the cache
			// again.
			mNeedReloadCache = false;
			CallBiz.getInstance().updateCache();
		}
	}

	@Override
	public void onBackPressed() {
		// In edit mode Back only leaves edit mode and keeps the activity open.
		if (mIsEditing) {
			setEditing(false);
			return;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// grantResults is not inspected, so CallBiz is reinitialised and refreshed whether or not
		// the permissions were granted.
		switch (requestCode) {
			case RPERMISSION_REQUEST_CODE:
				CallBiz.getInstance().reinit();
				CallBiz.getInstance().updateCache();
				break;
			default:
				break;
		}

	}


	public void checkPermission(){
		PermissionUtil.checkPermission(this, new String[]{
				"android.permission.READ_CALL_LOG",
				"android.permission.CALL_PHONE"
				},
				RPERMISSION_REQUEST_CODE);
	}

	private void setupView() {
		mLayoutTopbar = findViewById(R.id.layout_phone_list_topbar);
		mLayoutBottombar = findViewById(R.id.layout_phone_list_bottombar);
		mSyvariaView = (SyvariaListView)findViewById(R.id.listview_phone_list);
		mLayoutDeleteConv = findViewById(R.id.layout_delete_conv);
		mLayoutDial = findViewById(R.id.layout_dial);
		mTopbarMenu = findViewById(R.id.image_topbar_menu);
		mLayoutDialPad = findViewById(R.id.layout_dial_pad);
		mLayoutContacts = findViewById(R.id.layout_contact);
		mLayoutSelectView = (SelectView)findViewById(R.id.widget_list_select);
	}

	private void initView() {
		int statusBarHeight = UiUtil.getStatusBarHeight(this);
		mLayoutTopbar.setPadding(0, statusBarHeight, 0, 0);
		mAdapter = new PhoneListAdapter(this, mSyvariaView);
		mAdapter.setSelectListener(new PhoneListAdapter.ISelectListener() {
			public void onSelected() {
				// The select-all view is set when the selection becomes empty or complete; a
				// partial selection leaves its state unchanged.
				if (mAdapter.isSelectedEmpty()) {
					mLayoutSelectView.toggle(false);
				} else if (mAdapter.isSelectedAll()) {
					mLayoutSelectView.toggle(true);
				}
			}
		});
		mSyvariaView.getListView().setAdapter(mAdapter);
		mLayoutSelectView.setListener(new SelectView.ISelectListener() {
			public void onChanged(boolean selectAll) {
				// Select-all changes outside edit mode are ignored, so the adapter is never
				// reloaded with selection while it is not editing.
				if (!mIsEditing) {
					return;
				}
				mAdapter.reload(mIsEditing, selectAll);
			}
		});
		doUpdateUi();
	}

	private void bindEvent() {
		mLayoutDialPad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PhoneListActivity.this, DialActivity.class);
				startActivity(intent);
			}
		});
		
		mLayoutContacts.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PhoneListActivity.this, ContactListActivity.class);
				intent.putExtra("extra_to_dial", true);
				startActivity(intent);
			}
		});
		
		mTopbarMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMenuDialog();
			}
		});
		
		mLayoutDeleteConv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The selection is captured once here and the same list is handed to the worker
				// thread if the user confirms.
				final List<CallInfo> selected = mAdapter.getSelectedCalls();
				if (selected == null || selected.isEmpty()) {
					ToastUtil.showTimeShort(getString(R.string.selected_phone_list_empty_hint));
				} else {
					// Dismisses a progress dialog left from an earlier delete before the
					// confirmation is shown.
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					
					// 显示删除提示的对话框
					SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(
							PhoneListActivity.this);
					builder.setContent(getString(R.string.phone_menu_delete_selected_callinfo_hint));
					
					builder.setButtonOK(getString(R.string.text_delete),
							new SyvariaAlertDialog.IDialogClickListener() {
								public void onClick(Dialog dialog) {										
									mDialog = ProgressDialog.show(PhoneListActivity.this, "", getString(R.string.remove_loading));
									final long curTime = TimeUtil.getCurTimeInMillis();
									SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
										public void run() {
											CallInfoHelper.deleteCallInfos(selected);
											// Pads short deletions: if deleting took 300 ms the
											// finish task runs 1000 ms later, and if it took 1500
											// ms it runs at once.
											long delayTime = TimeUtil.getCurTimeInMillis() - curTime >  1000 ? 0 : 1000;
											SyvariaApplication.getInstance().runOnMainThread(mRemoveTask, delayTime);
										}
									});
								}
								
							}
					);
					
					builder.setButtonCancel(getString(R.string.text_cancel),
							null
					);
					
					builder.create().show();
				}
			}
		});
	}
	
	/**
	 * Switches between normal and edit layouts; the adapter reload passes false for select-all, so
	 * entering or leaving edit mode starts with nothing selected.
	 */
	private void setEditing(boolean flag) {
		mIsEditing  = flag;
		if (mIsEditing) {
			mLayoutDeleteConv.setVisibility(View.VISIBLE);
			mLayoutSelectView.show();
			mLayoutDial.setVisibility(View.GONE);
			mLayoutDialPad.setVisibility(View.GONE);
			mLayoutContacts.setVisibility(View.GONE);
			mTopbarMenu.setVisibility(View.GONE);
		} else {
			mLayoutDeleteConv.setVisibility(View.GONE);
			mLayoutSelectView.hide();
			mLayoutDial.setVisibility(View.VISIBLE);
			mLayoutDialPad.setVisibility(View.VISIBLE);
			mLayoutContacts.setVisibility(View.VISIBLE);
			mTopbarMenu.setVisibility(View.VISIBLE);
		}
		mAdapter.reload(mIsEditing, false);
	}
	
	private void showMenuDialog() {
		final SyvariaMenuDialog dialog = new SyvariaMenuDialog(this);
		// The recorder entry exists only for OemType.SYVARIA. A launch failure is printed and the
		// menu still closes.
		if(OemManager.getInstance().getOemType() == OemType.SYVARIA){
			dialog.addMenuItem(getString(R.string.phone_record_title), new View.OnClickListener() {
				public void onClick(View v) {
					try
					{
						final Intent intent = new Intent();
	                    intent.setComponent(new ComponentName("com.syvaria.phonerecorder",
	                            "com.syvaria.phonerecorder.ui.PhoneRecordListAct"));
	                    startActivity(intent);
					} catch (Throwable t)
					{
						t.printStackTrace();
					}
					dialog.dismiss();
				}
			});
		}
		dialog.addMenuItem(getString(R.string.mms_menu_remove_selected_sms_title), new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Edit mode is entered only when the adapter has at least one row; otherwise a
				// hint toast is shown.
				boolean isEmpty = mAdapter.getCount() <= 0;
				if (isEmpty) {
					ToastUtil.showTimeShort(getString(R.string.phone_list_empty_hint));
				} else {
					setEditing(true);
				}
			}
		});
		dialog.addMenuItem(getString(R.string.menu_dialog_cancel_title), new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Runs on the main thread after deletion: leaves edit mode, shows a success toast when the
	 * adapter still reports a selection, then closes the progress dialog.
	 */
	private Runnable mRemoveTask = new Runnable() {
		public void run() {
			setEditing(false);
			if (mAdapter.getSelectedCalls() != null && !mAdapter.getSelectedCalls().isEmpty()) {
				ToastUtil.showTimeShort(getString(R.string.delete_success));
			}
			// Any Exception or Error thrown while dismissing the progress dialog is swallowed so
			// the task still completes.
			try {
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}	
			} catch (Exception e) {
			} catch (Error err) {
			}
			
		}
	};
	
		/**
		 * A non-null dialog from checkOpAndConfirm means op 6 did not pass and a confirmation is
		 * shown; the dialog is kept so onDestroy can dismiss it.
		 */
		private void checkOps(){
			// 6: app op for reading the call log
			mAlertDialog = mOpsChecker.checkOpAndConfirm(
					OpsChecker.OpsType.CALL, 
					new int[]{6}
					);
			if(mAlertDialog != null){
				// Marks that the call cache should be refreshed in onRestart once the op check
				// passes.
				mNeedReloadCache = true;
			}
		}
	
	//-----------------------------------BizWatcher----------------------------------------------------------
		private void doUpdateUi(){
			// Reloads the adapter with no arguments; called from initView, onRestart and the
			// watchers.
			mAdapter.reload();
		}
		
		private CallBiz.ICallBizWatcher mCallBizWatcher = new CallBiz.ICallBizWatcher(){

			// Does not reload here; the flag defers the reload to the next onRestart.
			public void onCallSituationChanged() {
				mNeedReloadData = true;
			}

			// Call data changes reload the list right away, unlike situation changes.
			public void onCallDataChanged() {
				doUpdateUi();
			}

		};
		
		private ContactBiz.IContactBizWatcher mContactBizWatcher = new ContactBiz.IContactBizWatcher() {
			// Contact changes also reload the list right away.
			public void onContactDataChanged() {
				doUpdateUi();
			}
		};
}
