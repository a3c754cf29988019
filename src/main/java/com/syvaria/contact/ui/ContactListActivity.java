/*
 * Shows the contact list held by ContactBiz, with a header row that opens the index screen, and
 * lets the user delete selected contacts, create a contact, copy SIM entries into the phone and
 * copy phone contacts onto a SIM. onCreate binds the views, registers a ContactBiz watcher whose
 * callback reloads the adapter, then checks app ops and runtime permissions; onNewIntent re-reads
 * the extras and rebuilds the adapter. SIM import and export run on a private HandlerThread,
 * deletion runs on the application work thread, and both post progress and results back through
 * runOnMainThread. The mIsEditing flag, switched only by setEditing, decides which bars show and
 * whether the select-all control drives the adapter. When opened from home, the menu and bottom
 * bar are hidden and a newly saved contact is offered for adding to or removing from the launcher.
 */
package com.syvaria.contact.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.util.LauncherUtil;
import com.syvaria.common.util.OpsChecker;
import com.syvaria.common.util.TimeUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.common.widget.SelectView;
import com.syvaria.component.widget.SyvariaMenuDialog;
import com.syvaria.contact.ContactConsts;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.db.IccAdnDb;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.util.ContactInfoHelper;
import com.syvaria.contact.ui.widget.ContactListAdapter;
import com.syvaria.contact.ui.widget.SyvariaListView;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.launcher.Launcher;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.PermissionUtil;
import com.syvaria.phone.ui.widget.ChooseSimCardForCallDialog;

import java.util.ArrayList;
import java.util.List;

public class ContactListActivity extends BaseActivity {

	private static JLogger logger = JLogger.getLogger("ContactListActivity");

	/**
	 * Read from the "extra_to_dial" and "extra_from_home" intent extras in initData and passed to
	 * every adapter built in initView, so they must be set before initView runs.
	 */
	private boolean mIsDialPhone = false;
	private boolean mIsFromHome = false;
	private boolean mIsEditing = false;

	/**
	 * Set by checkOps when the ops confirmation dialog is shown; onRestart then refreshes the
	 * ContactBiz cache once the op check passes and clears the flag so it happens only once.
	 */
	private boolean mNeedReloadCache = false;
	private SyvariaAlertDialog mAlertDialog = null;
	private OpsChecker mOpsChecker;

	private View mLayoutTopbar = null;
	private View mLayoutBottombar = null;

	private TextView mTextTopbarTitle = null;
	private TextView mTextBottomBarTitle = null;
	private View mTopbarMenu = null;
	private View mLayoutDeleteConv = null;
	private View mLayoutNewContact = null;
	private View mListHeadView = null;
	private View mListHeadContainer = null;
	private SelectView mSelectView = null;
	private SyvariaListView mSyvariaView = null;
	private ContactListAdapter mAdapter;

	/**
	 * Holds the delete progress dialog between the confirm click and mRemoveTask, which dismisses
	 * it.
	 */
	private Dialog mDialog;

	/**
	 * Single background looper for SIM import and export; because both post to the same handler,
	 * an export queued after an import waits for it to finish.
	 */
	private HandlerThread mThread;
	private Handler mHandler;

	private static final int CONTACT_PERMISSION_REQUEST_CODE = 2;
	private static final String EXTRA_MOVE_FLAG = "extra_move_flag";

	private View.OnClickListener mHeadViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ContactIndexListActivity.startContactIndexAct(ContactListActivity.this, mIsDialPhone, mIsFromHome);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.act_contact_list);

		// The watcher is registered before the adapter exists, so a data-change callback arriving
		// before initView would call doUpdateUi on a null adapter.
		ContactBiz.getInstance().registerWatcher(mContactBizWatcher);

		// Order matters: initData builds mOpsChecker used by checkOps, setupView finds the views
		// that initView and bindEvent use, and initView creates the adapter that bindEvent's
		// listeners read.
		initData();
		setupView();
		initView();
		bindEvent();
		checkOps();
		checkPermission();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent replaces the stored intent so initData reads the new extras instead of the
		// ones from the first launch.
		setIntent(intent);

		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		// Unregistering and quitting the looper stop callbacks and queued SIM jobs from reaching a
		// destroyed activity; a job already running still finishes its loop.
		ContactBiz.getInstance().unregisterWatcher(mContactBizWatcher);
		if (mThread != null) {
			mThread.quit();
		}
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// The op check is repeated here because the user may have left to change the setting while
		// the confirm dialog from checkOps was shown.
		if (mNeedReloadCache && mOpsChecker.checkOpNoThrow(4)) {
			mNeedReloadCache = false;
			ContactBiz.getInstance().updateCache();
		}
	}

	@Override
	public void onBackPressed() {
		// In edit mode back only leaves selection mode; a second press closes the screen.
		if (mIsEditing) {
			setEditing(false);
			return;
		}

		super.onBackPressed();
	}

	private void initData() {
		mIsDialPhone = getIntent().getBooleanExtra("extra_to_dial", false);
		mIsFromHome = getIntent().getBooleanExtra("extra_from_home", false);

		// initData also runs from onNewIntent. The HandlerThread and mHandler are created only on
		// the first call.
		if (mThread == null) {
			mThread = new HandlerThread("icc-thread");
			mThread.start();
			mHandler = new Handler(mThread.getLooper());
		}

		// Recreated on each initData call, including from onNewIntent, so onRestart uses the
		// instance from the latest intent.
		mOpsChecker = new OpsChecker(this);
	}

	private void setupView() {
		mLayoutTopbar = findViewById(R.id.layout_contact_list_topbar);
		mLayoutBottombar = findViewById(R.id.layout_contact_list_bottombar);
		mTextTopbarTitle = (TextView)findViewById(R.id.text_topbar_title);
		mTextBottomBarTitle = (TextView)findViewById(R.id.text_bottombar_title);
		mSyvariaView = (SyvariaListView)findViewById(R.id.listview_contact_list);
		mTopbarMenu = findViewById(R.id.image_topbar_menu);
		mLayoutDeleteConv = findViewById(R.id.layout_delete_conv);
		mLayoutNewContact = findViewById(R.id.layout_new_contact);
		mSelectView = (SelectView)findViewById(R.id.widget_list_select);
	}

	private void initView() {
		// A fresh adapter is built on every initView call, so after onNewIntent any selection or
		// edit state in the old adapter is dropped.
		mAdapter = new ContactListAdapter(this, mSyvariaView, mIsDialPhone, mIsFromHome);
		mAdapter.setSelectedListener(new ContactListAdapter.ISelectedListener() {
			@Override
			public void onSelected() {
				// Keeps the select-all control in step with manual picks: it turns off when
				// nothing is selected and on when everything is; a partial selection leaves it
				// unchanged.
				if (mAdapter.isSelectedEmpty()) {
					mSelectView.toggle(false);
				} else if (mAdapter.isSelectedAll()) {
					mSelectView.toggle(true);
				}
			}
		});

		// The header view is inflated once and reused; the header-count check below keeps a second
		// initView from adding it to the list twice.
		if (mListHeadView == null) {
			mListHeadView = LayoutInflater.from(this).inflate(R.layout.inc_contact_list_head_view, null);
			mListHeadContainer = mListHeadView.findViewById(R.id.layout_container);
			mListHeadView.setOnClickListener(mHeadViewClick);
		}

		if (mSyvariaView.getListView().getHeaderViewsCount() == 0) {
			mSyvariaView.getListView().addHeaderView(mListHeadView);
		}

		mSyvariaView.getListView().setAdapter(mAdapter);
		mSelectView.setListener(new SelectView.ISelectListener() {
			@Override
			public void onChanged(boolean checked) {
				// Outside edit mode the select-all control is ignored; in edit mode its state is
				// passed to the adapter as select-all or select-none.
				if (!mIsEditing) {
					return;
				}

				mAdapter.reload(mIsEditing, checked);
			}
		});

		// 桌面只显示选联系人功能
		if (mIsFromHome) {
			mTopbarMenu.setVisibility(View.GONE);
			mLayoutBottombar.setVisibility(View.GONE);
		} else {
			mTopbarMenu.setVisibility(View.VISIBLE);
		}

		// Loads the current ContactBiz data into the new adapter immediately instead of waiting
		// for a watcher callback.
		doUpdateUi();
	}

	private void bindEvent() {
		mLayoutBottombar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Contact id 0 with an empty name opens the editor for a new contact; the result
				// returns to onActivityResult under REQUEST_CODE_EDIT_CONTACT.
				EditContactActivity.startEditContactActivity(ContactListActivity.this, 0L, "", ContactConsts.REQUEST_CODE_EDIT_CONTACT, mIsFromHome);
			}
		});
		mTopbarMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenuDialog();
			}
		});
		mLayoutDeleteConv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is captured here and reused by the worker after the user confirms,
				// so later changes to the adapter selection do not affect what is deleted.
				final List<ContactInfo> selected = mAdapter.getSelectedContacts();
				if (selected == null || selected.isEmpty()) {
					ToastUtil.showTimeShort(getString(R.string.selected_contact_list_empty_hint));
					return;
				}

				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}

				SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(ContactListActivity.this);
				builder.setContent(getString(R.string.contact_menu_delete_selected_contact_hint));
				builder.setButtonOK(getString(R.string.text_delete), new SyvariaAlertDialog.IDialogClickListener() {
					@Override
					public void onClick(Dialog dialog) {
						// The progress dialog is stored in mDialog so mRemoveTask and a later
						// delete click can dismiss it.
						mDialog = ProgressDialog.show(ContactListActivity.this, "", getString(R.string.remove_loading));
						final long curTime = TimeUtil.getCurTimeInMillis();
						SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
							@Override
							public void run() {
								ContactInfoHelper.deleteContactInfos(selected);
								long delay = 0;
								// Keeps the progress dialog up for at least about a second: a
								// delete that took 300 ms is followed by a 1000 ms delay, while
								// one that took 1500 ms posts mRemoveTask at once.
								if ((TimeUtil.getCurTimeInMillis() - curTime) <= 1000) {
									delay = 1000;
								}
								SyvariaApplication.getInstance().runOnMainThread(mRemoveTask, delay);
							}
						});
					}
				});
				builder.setButtonCancel(getString(R.string.text_cancel), null);
				builder.create().show();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case ContactConsts.REQUEST_CODE_EDIT_CONTACT: {
				switch (resultCode) {
					case ContactConsts.RESULT_CODE_OK: {
						// Only the home-launched flow acts on a saved contact; the id defaults to
						// -1 when the extra is missing, and the offer is skipped when ContactBiz
						// finds no matching contact.
						if (mIsFromHome && data != null) {
							long contactId = data.getLongExtra("extra_contact_id", -1L);
							ContactInfo info = ContactBiz.getInstance().findContactByContactId(contactId);
							if (info != null) {
								opearteContactInLauncher(info);
							}
						}
						break;
					}
				}
				break;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode){
			case CONTACT_PERMISSION_REQUEST_CODE:
				// Runs for this request code whatever the grant results are, rebuilding ContactBiz
				// and reloading its cache so data blocked before the prompt can appear.
				ContactBiz.getInstance().reinit();
				ContactBiz.getInstance().updateCache();
				break;

		}
	}

	public void checkPermission(){
		// Contacts read and write plus calling are requested together under one request code,
		// which onRequestPermissionsResult matches.
		String[] permissions = {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.CALL_PHONE"};
		PermissionUtil.checkPermission(this, permissions, CONTACT_PERMISSION_REQUEST_CODE);
	}

	private void opearteContactInLauncher(final ContactInfo contactInfo) {
		if (contactInfo == null) {
			return;
		}

		// The prompt text depends on whether the contact is already on the launcher. OK calls
		// insertContactToLauncher, which adds it or, when it is there, removes it.
		boolean isInserted = LauncherUtil.isContactInLauncher(this, contactInfo.contactId);
		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
		builder.setContent(isInserted ? getString(R.string.remove_contact_from_launcher_hint, contactInfo.contactName) : getString(R.string.insert_contact_to_launcher_hint, contactInfo.contactName));
		builder.setButtonOK(getString(R.string.text_ok), new SyvariaAlertDialog.IDialogClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				insertContactToLauncher(contactInfo);
			}
		});
		builder.setButtonCancel(getString(R.string.text_cancel), null);
		builder.create().show();
	}

	private void insertContactToLauncher(ContactInfo contactInfo) {
		if (contactInfo == null) {
			return;
		}

		// 1: succeeded, -100: launcher full, -101: launcher locked
		boolean isInserted = LauncherUtil.isContactInLauncher(this, contactInfo.contactId);
		// The same OK action toggles: a contact already on the launcher is removed, otherwise it
		// is inserted, and the toast text below follows that choice.
		int result = isInserted ? LauncherUtil.removeContactFromLauncher(this, contactInfo.contactId) : LauncherUtil.insertContactToLauncher(this, contactInfo);
		if (result == LauncherUtil.RESULT_SUCCEED) {
			ToastUtil.showTimeShort(getString(isInserted ? R.string.contact_remove_from_screen_succeed : R.string.contact_insert_screen_succeed));
		} else if (result == LauncherUtil.RESULT_LAUNCHER_FULL) {
			ToastUtil.showTimeShort(getString(R.string.contact_insert_screen_launcher_full));
		} else if (result == LauncherUtil.RESULT_LOCK_LAUNCHER) {
			ToastUtil.showTimeShort(getString(R.string.lock_launcher_toast_hint));
		} else {
			ToastUtil.showTimeShort(getString(isInserted ? R.string.contact_remove_from_screen_failed : R.string.contact_insert_screen_failed));
		}

		// Only on success is the launcher brought to front and this screen finished; on failure
		// the user stays here with the error toast.
		if (result == LauncherUtil.RESULT_SUCCEED) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getPackageName(), Launcher.class.getName()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Sent with the launcher intent under the "extra_move_flag" key with value 0; what the
			// launcher does with it is decided there.
			intent.putExtra(EXTRA_MOVE_FLAG, 0);
			startActivity(intent);
			finish();
		}
	}

	private void doUpdateUi() {
		// Called on create, on each ContactBiz data change and by the watcher, so the list always
		// reflects the current cache.
		mAdapter.reload();
	}

	private ContactBiz.IContactBizWatcher mContactBizWatcher = new ContactBiz.IContactBizWatcher() {
		@Override
		public void onContactDataChanged() {
			doUpdateUi();
		}
	};

	private void showMenuDialog() {
		final SyvariaMenuDialog dialog = new SyvariaMenuDialog(this);
		// Entering edit mode from the menu is refused with a toast when the adapter has no rows.
		dialog.addMenuItem(getString(R.string.mms_menu_remove_selected_sms_title), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				if (mAdapter.getCount() <= 0) {
					ToastUtil.showTimeShort(getString(R.string.contact_list_empty_hint));
					return;
				}

				setEditing(true);
			}
		});
		dialog.addMenuItem(getString(R.string.contact_import_simcard_contacts), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Zero inserted SIMs ends with a hint; more than one asks the user to pick a SIM
				// and passes that id on; exactly one uses -1.
				int phoneCount = Plaforms.getPlaformManager().getInsertedSimCount(ContactListActivity.this);
				if (phoneCount <= 0) {
					ToastUtil.showTimeShort(getString(R.string.contact_import_simcard_invalid_hint));
					return;
				}
				if (phoneCount > 1) {
					// show sim card choose dialog
					ChooseSimCardForCallDialog dialog1 = new ChooseSimCardForCallDialog(ContactListActivity.this);
					dialog1.setItemContent(getString(R.string.text_simcard));
					dialog1.setPhoneCount(phoneCount);
					dialog1.setItemAction(new ChooseSimCardForCallDialog.IItemAction() {
						@Override
						public void doAction(Context context, int simId) {
							importFromSimContacts(simId);
						}
					});
					dialog1.show();
				} else {
					// With a single SIM the id -1 is passed through to IccAdnDb unchanged.
					importFromSimContacts(-1);
				}
			}
		});
		dialog.addMenuItem(getString(R.string.contact_export_to_simcard), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				int phoneCount = Plaforms.getPlaformManager().getInsertedSimCount(ContactListActivity.this);
				if (phoneCount <= 0) {
					ToastUtil.showTimeShort(getString(R.string.contact_import_simcard_invalid_hint));
					return;
				}

				if (phoneCount > 1) {
					// show sim card choose dialog
					ChooseSimCardForCallDialog dialog1 = new ChooseSimCardForCallDialog(ContactListActivity.this);
					dialog1.setItemContent(getString(R.string.text_simcard));
					dialog1.setPhoneCount(phoneCount);
					dialog1.setItemAction(new ChooseSimCardForCallDialog.IItemAction() {
						@Override
						public void doAction(Context context, int simId) {
							exportContactsToSimCard(simId);
						}
					});
					dialog1.show();
				} else {
					exportContactsToSimCard(-1);
				}
			}
		});
		dialog.addMenuItem(getString(R.string.menu_dialog_cancel_title), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void checkOps() {
		// The returned dialog is non-null only when a confirmation is shown for op ids 4 and 5;
		// that case marks the cache for reload in onRestart.
		mAlertDialog = mOpsChecker.checkOpAndConfirm(OpsChecker.OpsType.CONTACT, new int[]{4, 5});
		if (mAlertDialog != null) {
			mNeedReloadCache = true;
		}
	}

	/**
	 * Edit mode hides the list header, new-contact bar and menu and shows the delete bar and
	 * select control; leaving reverses each of these.
	 */
	private void setEditing(boolean isEditing) {
		mIsEditing = isEditing;

		if (mIsEditing) {
			mListHeadContainer.setVisibility(View.GONE);
			mLayoutDeleteConv.setVisibility(View.VISIBLE);
			mLayoutNewContact.setVisibility(View.GONE);
			mTopbarMenu.setVisibility(View.GONE);
			mSelectView.show();
		} else {
			mListHeadContainer.setVisibility(View.VISIBLE);
			mLayoutDeleteConv.setVisibility(View.GONE);
			mLayoutNewContact.setVisibility(View.VISIBLE);
			mTopbarMenu.setVisibility(View.VISIBLE);
			mSelectView.hide();
		}
		// Reloads with selection cleared both when entering and leaving edit mode, so no old
		// selection carries over.
		mAdapter.reload(mIsEditing, false);
	}

	private void importFromSimContacts(final int simId) {
		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
		builder.setContent(getString(R.string.contac_import_simcard_hint));
		builder.setButtonCancel(getString(R.string.text_cancel), null);
		builder.setButtonOK(getString(R.string.text_ok), new SyvariaAlertDialog.IDialogClickListener() {
			@Override
			public void onClick(Dialog alertDialog) {
				// The resolver and progress dialog are taken on the main thread before the job is
				// posted to the icc-thread handler.
				final ContentResolver cr = getContentResolver();

				final ProgressDialog dialog = ProgressDialog.show(ContactListActivity.this, "", getString(R.string.contact_import_simcard_finding_hint), true);
				// Runs on the icc-thread looper so SIM queries and contact inserts do not block
				// the UI.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						int totalCount = 0;
						int succeedCount = 0;
						int errorCount = 0;
						int mergeCount = 0;
						try {
							List<IccAdnDb.AdnItem> list = IccAdnDb.queryAll(ContactListActivity.this, cr, simId);
							// Returning here still runs the finally block, where totalCount 0
							// dismisses the dialog and shows the empty-SIM toast.
							if (list == null || list.isEmpty()) {
								return;
							}

							totalCount = list.size();
							logger.debug("totalCount=" + totalCount);

							for (IccAdnDb.AdnItem item : list) {
								// A SIM entry is skipped as an error when its name or number is
								// blank after trimming or the number fails isGlobalPhoneNumber.
								if (TextUtils.isEmpty(item.name.trim()) || TextUtils.isEmpty(item.phoneNumber.trim()) || !PhoneNumberUtils.isGlobalPhoneNumber(item.phoneNumber)) {
									logger.debug("isEmpty!!!!!!");
									errorCount++;
									continue;
								}

								final ContactInfo info = new ContactInfo();
								info.contactName = item.name;
								info.phoneList = new ArrayList<ContactInfo.PhoneItem>();
								ContactInfo.PhoneItem phone = new ContactInfo.PhoneItem();
								phone.phoneNumberEx = PhoneNumberEx.valueOf(item.phoneNumber);
								info.phoneList.add(phone);

								// Entries whose name and number already exist in ContactBiz are
								// counted as merged and not inserted again.
								boolean exsit = ContactBiz.getInstance().isExistContact(info.contactName, phone.phoneNumberEx);
								if (exsit) {
									mergeCount++;
									continue;
								}

								boolean res = ContactBiz.getInstance().insertNewContact(info);
								if (res) {
									succeedCount++;
								}

								// The progress text is built on the worker and posted to the main
								// thread; the try around setMessage covers a dialog whose window
								// is gone.
								final String msg = getString(R.string.contact_import_simcard_hint, succeedCount, totalCount);
								SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
									@Override
									public void run() {
										try {
											dialog.setMessage(msg);
										} catch (Exception e) {
										}
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
							logger.warn("importFromSimContacts error " + e);
						} finally {
							logger.debug("import totalCount=" + totalCount + " succeedCount=" + succeedCount + " errorCount=" + errorCount + " mergeCount=" + mergeCount);
							// finally runs after a normal end, an empty SIM or an exception, so
							// the progress dialog is always closed by one of these two posts.
							if (totalCount <= 0) {
								SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
									@Override
									public void run() {
										try {
											dialog.dismiss();
										} catch (Exception e) {
										}

										ToastUtil.showTimeShort(getString(R.string.contact_import_simcard_contact_empty_hint));
									}
								});
							} else {
								final int completedCount = totalCount;
								final int completedSucceedCount = succeedCount;
								// Failed counts every entry that was not newly inserted: 10
								// entries with 6 inserted, 3 merged and 1 invalid give failed 4
								// and the success-with-failures toast.
								final int completedFailedCount = completedCount - completedSucceedCount;
								// The summary is posted 5000 ms later and also reloads the adapter
								// so new contacts appear.
								SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
									@Override
									public void run() {
										try {
											dialog.dismiss();
										} catch (Exception e) {
										}
										if (completedSucceedCount > 0) {
											if (completedFailedCount > 0) {
												ToastUtil.showTimeShort(getString(R.string.contact_import_simcard_completed_3_hint, completedSucceedCount, completedFailedCount));
											} else {
												ToastUtil.showTimeShort(getString(R.string.contact_import_simcard_completed_hint, completedSucceedCount));
											}
										} else {
											if (completedFailedCount > 0) {
												ToastUtil.showTimeShort(getString(R.string.contact_import_simcard_completed_3_hint, completedSucceedCount, completedFailedCount));
											} else {
												ToastUtil.showTimeShort(getString(R.string.contact_import_simcard_completed_2_hint));
											}
										}

										if (mAdapter != null) {
											mAdapter.reload();
										}
									}
								}, 5000);
							}
						}
					}
				});
			}
		});
		builder.create().show();
	}

	private void exportContactsToSimCard(final int simId) {
		View inflaterView = LayoutInflater.from(this).inflate(R.layout.inc_export_to_simcard_delete_all, null);

		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
		builder.setChildView(inflaterView);
		builder.setContent(getString(R.string.contac_export_to_simcard_hint));
		builder.setButtonCancel(getString(R.string.text_cancel), null);
		builder.setButtonOK(getString(R.string.text_ok), new SyvariaAlertDialog.IDialogClickListener() {
			@Override
			public void onClick(Dialog alertDialog) {
				CheckBox checkBox = (CheckBox)alertDialog.findViewById(R.id.checkbox_delete_all);
				// When the delete-all checkbox is not found the export clears the SIM first as if
				// it were checked.
				final boolean deleteAll = checkBox == null ? true : checkBox.isChecked();

				final ContentResolver cr = getContentResolver();
				final ProgressDialog dialog = ProgressDialog.show(ContactListActivity.this, "", getString(R.string.contact_export_to_simcard_finding_hint), true);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						int totalCount = 0;
						int successdCount = 0;
						int errorCount = 0;
						int mergeCount = 0;
						try {
							// The SIM is cleared before the existing entries are read, so with
							// deleteAll the duplicate check below compares against what remains
							// after deletion.
							if (deleteAll) {
								IccAdnDb.deleteAll(ContactListActivity.this, cr, simId);
							}

							// totalCount is the number of phone contacts, while the success and
							// error counts below are kept per phone number, so one contact with
							// two numbers can add two to them.
							List<ContactInfo> list = ContactBiz.getInstance().getAllContactInfos();
							if (list == null || list.isEmpty()) {
								return;
							}

							totalCount = list.size();
							logger.debug("totalCount=" + totalCount);

							List<IccAdnDb.AdnItem> existList = IccAdnDb.queryAll(ContactListActivity.this, cr, simId);
							for (ContactInfo info : list) {
								// Contacts with no name or no numbers are counted as merged rather
								// than errors.
								if (TextUtils.isEmpty(info.contactName) || info.phoneList == null || info.phoneList.isEmpty()) {
									mergeCount++;
									continue;
								}

								for (ContactInfo.PhoneItem item : info.phoneList) {
									// Dashes and spaces are removed before validation, so
									// "138-0000 1111" is checked and stored as "13800001111".
									String number = normalizeNumber(item.phoneNumberEx.number);
									if (!PhoneNumberUtils.isGlobalPhoneNumber(number)) {
										errorCount++;
										continue;
									}

									IccAdnDb.AdnItem adnItem = new IccAdnDb.AdnItem(info.contactName, number);

									boolean exist = false;
									if (existList != null) {
										for (IccAdnDb.AdnItem adnitem : existList) {
											// Duplicate detection relies on AdnItem.equals against
											// the SIM list read before the loop; numbers inserted
											// during this run are not added to that list.
											if (adnitem.equals(adnItem)) {
												mergeCount++;
												exist = true;
												break;
											}
										}
									}

									if (exist) {
										continue;
									}

									// A failed SIM insert counts as an error and the loop goes on
									// to the next number.
									boolean res = IccAdnDb.insert(ContactListActivity.this, cr, simId, adnItem);
									if (res) {
										successdCount++;
									} else {
										errorCount++;
									}

									final String msg = getString(R.string.contact_export_to_simcard_hint, successdCount);
									SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
										@Override
										public void run() {
											try {
												dialog.setMessage(msg);
											} catch (Exception e) {
											}
										}
									});
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							logger.debug("totalCount=" + totalCount + " successdCount=" + successdCount + " mergeCount=" + mergeCount);
							// Shows the empty-contacts toast when the phone list was empty or
							// totalCount was never set because an exception came first.
							if (totalCount <= 0) {
								SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
									@Override
									public void run() {
										try {
											dialog.dismiss();
										} catch (Exception e) {
										}

										ToastUtil.showTimeShort(getString(R.string.contact_export_to_simcard_empty_hint));
									}
								});
							} else {
								final int completedSucceedCount = successdCount;
								final int completedMergeCount = mergeCount;
								final int completedErrorCount = errorCount;
								SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
									@Override
									public void run() {
										try {
											dialog.dismiss();
										} catch (Exception e) {
										}

										// Toast choice with successes: none merged or failed gives
										// the plain count; both merged and failed gives all three
										// counts; only merged gives success and merged; only
										// failed gives success and error counts.
										if (completedSucceedCount > 0) {
											if (completedMergeCount == 0 && completedErrorCount == 0) {
												ToastUtil.showTimeShort(getString(R.string.contact_export_to_simcard_completed_hint, completedSucceedCount));
											} else if (completedMergeCount > 0 && completedErrorCount > 0) {
												ToastUtil.showTimeShort(getString(R.string.contact_export_to_simcard_completed_5_hint, completedSucceedCount, completedMergeCount, completedErrorCount));
											} else if (completedMergeCount > 0 && completedErrorCount == 0) {
												ToastUtil.showTimeShort(getString(R.string.contact_export_to_simcard_completed_3_hint, completedSucceedCount, completedMergeCount));
											} else {
												ToastUtil.showTimeShort(getString(R.string.contact_export_to_simcard_completed_6_hint, completedSucceedCount, completedErrorCount));
											}
										} else {
											// With no successes: no merges or errors gives the
											// nothing-exported text; merges only reuse the
											// completed text with the merged count; otherwise
											// success and error counts are shown.
											if (completedMergeCount == 0 && completedErrorCount == 0) {
												ToastUtil.showTimeShort(getString(R.string.contact_export_to_simcard_completed_2_hint));
											} else if (completedErrorCount == 0) {
												ToastUtil.showTimeShort(getString(R.string.contact_export_to_simcard_completed_hint, completedMergeCount));
											} else {
												ToastUtil.showTimeShort(getString(R.string.contact_export_to_simcard_completed_6_hint, completedSucceedCount, completedErrorCount));
											}
										}
									}
								}, 1000);
							}
						}
					}
				});
			}
		});
		builder.create().show();
	}

	/**
	 * Only dashes and spaces are stripped; other characters such as parentheses stay and are
	 * judged by isGlobalPhoneNumber.
	 */
	private String normalizeNumber(String number) {
		number = number.replace("-", "");
		number = number.replace(" ", "");
		return number;
	}

	/**
	 * Posted to the main thread by the delete worker; it leaves edit mode, shows the success toast
	 * if the adapter still reports a selection, and closes the progress dialog.
	 */
	private Runnable mRemoveTask = new Runnable() {
		@Override
		public void run() {
			setEditing(false);
			if (mAdapter.getSelectedContacts() != null && !mAdapter.getSelectedContacts().isEmpty()) {
				ToastUtil.showTimeShort(getString(R.string.delete_success));
			}

			// Dismissal is wrapped so a dialog whose window has already gone does not crash the
			// task.
			try {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (Error e) {
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Starts the list with only the dial flag; "extra_from_home" is not set, so mIsFromHome reads
	 * false and the menu and bottom bar stay available.
	 */
	public static void startContactListActivity(Context context, boolean isDialPhone) {
		Intent intent = new Intent(context, ContactListActivity.class);
		intent.putExtra("extra_to_dial", isDialPhone);
		context.startActivity(intent);
	}
}
