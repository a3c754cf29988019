/*
 * Lets the user pick contacts and invite them to the album passed in the "album" intent extra. On
 * creation it loads call-log and contact groups in a background task and shows them fully
 * expanded. Each change to the search text re-filters those groups off the UI thread; the loaded
 * groups sit in mContactsGroup under mContactsGroupLock so the filter reads a stable list. On
 * invite, selected numbers matching a known user's mobile are invited in-app by user id, and the
 * rest get an SMS with the gallery's invite code; if the in-app request fails, every selected
 * number gets the SMS. One non-cancelable progress dialog covers each network request.
 */
package com.syvaria.familygallery.ec.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.syvaria.component.widget.SyvariaLoadingView;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.biz.UserBiz;
import com.syvaria.familygallery.biz.db.model.GalleryInfo;
import com.syvaria.familygallery.biz.db.model.UserInfo;
import com.syvaria.familygallery.biz.vo.ContactInfo;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.model.TitleBarMode;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.processor.RequestProcessor;
import com.syvaria.familygallery.ec.ui.adapter.InviteGroupListAdapter;
import com.syvaria.familygallery.ec.ui.base.TitleBarActivity;
import com.syvaria.familygallery.ec.utils.AlertUtil;
import com.syvaria.account.ui.utils.InputMethodUtil;
import com.syvaria.familygallery.ec.utils.SmsUtil;
import com.syvaria.familygallery.ec.utils.ToastUtil;
import com.syvaria.familygallery.ec.widget.MyScrollView;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.familygallery.utils.StringUtil;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends TitleBarActivity {
	private JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());

	private EditText mEtSearch;
	private MyScrollView mSvMiddle;
	private ExpandableListView mElvGroup;
	private SyvariaLoadingView mLoadingView;
	private InviteGroupListAdapter mAdapter;
	/**
	 * Full, unfiltered groups from the last load; each pair is a group key and its contacts. It is
	 * replaced in onLoaded and read by getMatchList, both under mContactsGroupLock.
	 */
	private List<Pair<Integer, List<ContactInfo>>> mContactsGroup;
	/**
	 * Zero-length array used only as the monitor guarding mContactsGroup.
	 */
	private final byte[] mContactsGroupLock = new byte[0];
	/**
	 * Written on the UI thread in search's onPreExecute and read on a background thread by
	 * getMatchList, hence volatile.
	 */
	private volatile String mSearchContent = "";
	private AlbumVO mAlbumVO;
	private SyvariaProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_invite);
		init();
	}

	private void init() {
		super.initView();
		super.loadDataAndShowUi();
		super.registerListener();
		mAlbumVO = (AlbumVO) getIntent().getSerializableExtra("album");
		if (mAlbumVO == null) {
			finish();
		}
		mSvMiddle = (MyScrollView) findViewById(R.id.sv_middle);
		mLoadingView = (SyvariaLoadingView) findViewById(R.id.loading_view);
		mElvGroup = (ExpandableListView) findViewById(R.id.elv_contacts_group);
		mEtSearch = (EditText) findViewById(R.id.et_search);

		// The adapter starts with no groups; onLoaded and refresh supply them later.
		mAdapter = new InviteGroupListAdapter(this, getLayoutInflater(), null);
		mElvGroup.setAdapter(mAdapter);

		// Consume group clicks so groups stay expanded
		mElvGroup.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});

		// Every edit, including clearing the field, starts a new filter task; empty text brings
		// back the full group list.
		mEtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search();
			}
		});

		// Any touch on the scrolling area hides the soft keyboard.
		mSvMiddle.setTouchCallback(new MyScrollView.TouchCallback() {
			@Override
			public void onTouchEvent(MotionEvent ev) {
				hideInputMethod();
			}
		});

		loadData();
	}

	private void loadData() {
		// Shows the loading view, reads contacts in the background, then hands the groups to
		// onLoaded on the UI thread before hiding the loader.
		new AsyncTask<Void, Void, List<Pair<Integer, List<ContactInfo>>>>() {
			@Override
			protected void onPreExecute() {
				toggleLoading(true);
			}

			@Override
			protected List<Pair<Integer, List<ContactInfo>>> doInBackground(Void... params) {
				List<Pair<Integer, List<ContactInfo>>> list = UserBiz.getInstance().getCallLogAndContacts();
				// Starts a server lookup of the collected mobiles on the app thread pool without
				// waiting for it; the list is returned unchanged, and the reply only produces a
				// debug log.
				asyncCheckSyvariaUser(list);
				return list;
			}

			@Override
			protected void onPostExecute(List<Pair<Integer, List<ContactInfo>>> result) {
				onLoaded(result);
				toggleLoading(false);
			}
		}.execute();
	}

	private void asyncCheckSyvariaUser(final List<Pair<Integer, List<ContactInfo>>> list) {
		AppEnv.app.runOnThreadPool(new Runnable() {
			@Override
			public void run() {
				// A null or empty list skips the request entirely; groups or contacts that are
				// null or have no mobiles add nothing.
				if (!(list == null || list.isEmpty())) {
					List<String> mobiles = new ArrayList<String>();
					for (Pair<Integer, List<ContactInfo>> pair : list) {
						if (pair == null || pair.second == null || pair.second.isEmpty()) {
							continue;
						}
						List<ContactInfo> contactList = pair.second;
						for (ContactInfo info : contactList) {
							if (info == null || info.getMobileList() == null || info.getMobileList().isEmpty()) {
								continue;
							}
							mobiles.addAll(info.getMobileList());
						}
					}
					UserBiz.getInstance().asyncCheckSyvariaUserByMobiles(mobiles, new IAsyncCallback<ProtResultModel>() {
						@Override
						public void onResult(ProtResultModel value) {
							mLogger.debug("asyncCheckSyvariaUserByMobiles end");
						}
					});
				}
			}
		});
	}

	private void onLoaded(List<Pair<Integer, List<ContactInfo>>> result) {
		// Holding the lock makes this swap wait for any getMatchList pass still iterating the old
		// list.
		synchronized (mContactsGroupLock) {
			mContactsGroup = result;
		}
		// Shows the full list, even if text was typed while loading.
		refresh(result);
		// Group clicks are consumed, so expanding every group here keeps all of them open.
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			mElvGroup.expandGroup(i);
		}
	}

	private void toggleLoading(boolean show) {
		if (show) {
			mLoadingView.setMsg(R.string.loading);
		}
		mLoadingView.show(show);
	}

	private void search() {
		// Captures the text on the UI thread, filters in the background and installs the result
		// through refresh.
		new AsyncTask<Void, Void, List<Pair<Integer, List<ContactInfo>>>>() {
			@Override
			protected void onPreExecute() {
				mSearchContent = mEtSearch.getText().toString();
			}

			@Override
			protected List<Pair<Integer, List<ContactInfo>>> doInBackground(Void... params) {
				return getMatchList();
			}

			@Override
			protected void onPostExecute(List<Pair<Integer, List<ContactInfo>>> result) {
				refresh(result);
			}
		}.execute();
	}

	/**
	 * Filters the loaded groups by the captured text. A contact whose display name contains the
	 * text is kept whole. Otherwise it is kept only as a copy holding just its matching mobiles,
	 * tagged with the group key. Example: text "138" and a contact whose name lacks it, with
	 * mobiles 13800001111 and 15900002222, becomes a copy holding only 13800001111. A group stays
	 * in the result even when none of its contacts match.
	 */
	private List<Pair<Integer, List<ContactInfo>>> getMatchList() {
		synchronized (mContactsGroupLock) {
			// Null before the first load completes or when nothing was found; refresh then passes
			// null to the adapter.
			if (mContactsGroup == null || mContactsGroup.isEmpty()) {
				return null;
			}
			String content = mSearchContent;
			if (TextUtils.isEmpty(content)) {
				// Empty text returns the stored list itself, not a copy.
				return mContactsGroup;
			}
			List<Pair<Integer, List<ContactInfo>>> resultGroups = new ArrayList<Pair<Integer, List<ContactInfo>>>();
			for (Pair<Integer, List<ContactInfo>> pair : mContactsGroup) {
				// Pairs with a null key or null or empty contact list are dropped from the result.
				if (pair == null || pair.first == null || pair.second == null) {
					continue;
				}
				List<ContactInfo> contacts = pair.second;
				if (contacts == null || contacts.isEmpty()) {
					continue;
				}
				List<ContactInfo> resultContacts = new ArrayList<ContactInfo>();
				for (ContactInfo info : contacts) {
					if (info != null) {
						if (StringUtil.contains(info.getDisplayName(), content)) {
							resultContacts.add(info);
						} else {
							List<String> mobiles = info.getMobileList();
							if (mobiles == null || mobiles.isEmpty()) {
								continue;
							}
							List<String> resultMobiles = new ArrayList<String>();
							for (String mobile : mobiles) {
								if (TextUtils.isEmpty(mobile)) {
									continue;
								}
								if (StringUtil.contains(mobile, content)) {
									resultMobiles.add(mobile);
								}
							}
							if (!resultMobiles.isEmpty()) {
								ContactInfo ci = new ContactInfo(info.getId(), info.getDisplayName(), resultMobiles,
										pair.first);
								resultContacts.add(ci);
							}
						}
					}
				}
				resultGroups.add(new Pair<Integer, List<ContactInfo>>(pair.first, resultContacts));
			}
			return resultGroups;
		}
	}

	private void refresh(List<Pair<Integer, List<ContactInfo>>> groups) {
		// Every refresh, including each keystroke's filter result, calls clearSelectedList before
		// installing the new groups.
		mAdapter.clearSelectedList();
		mAdapter.setGroupList(groups);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected TitleBarMode obtainMode() {
		return TitleBarMode.custom().setTitleMode(TitleBarModel.display).setLeftMode(TitleBarModel.gone)
				.setCentreMode(TitleBarModel.visible_tv).setRightMode(TitleBarModel.gone)
				.setBackdropIds(R.drawable.bg_header_orange_sub, R.drawable.bg_header_orange)
				.setCentreTvStr(getString(R.string.invite_folk_title_info)).build();
	}

	private void hideInputMethod() {
		InputMethodUtil.hideInputMethod(this);
	}

	/**
	 * Public and taking a View so it can serve as a click handler; passes the adapter's selected
	 * numbers to invite.
	 */
	public void onInvite(View v) {
		invite(mAdapter.getSelectedList());
	}

	private void invite(final List<String> numbers) {
		if (numbers == null || numbers.isEmpty()) {
			ToastUtil.showTimeShort(R.string.please_select_contacts);
			return;
		}
		final AlbumVO album = mAlbumVO;
		if (album == null) {
			ToastUtil.showTimeShort(R.string.album_info_is_null);
			return;
		}

		// uids gathers the ids of users whose stored mobile matches a selected number.
		// resultNumbers starts as a copy of the selection and loses each matched number, leaving
		// only the numbers to reach by SMS. Example: selecting A and B where only A matches a user
		// gives uids=[that user's id] and resultNumbers=[B].
		final List<Long> uids = new ArrayList<Long>();
		final List<String> resultNumbers = new ArrayList<String>(numbers);
		List<UserInfo> users = UserBiz.getInstance().getAllUserInfo();
		if (users != null && !users.isEmpty()) {
			for (UserInfo ui : users) {
				if (ui == null || TextUtils.isEmpty(ui.mobile)) {
					continue;
				}
				for (String n : resultNumbers) {
					if (TextUtils.isEmpty(n)) {
						continue;
					}
					// PhoneNumberUtils.compare matches numbers loosely rather than by exact
					// string. The break right after remove ends the loop before the list is read
					// again, and it limits each user to one matched number.
					if (PhoneNumberUtils.compare(n, ui.mobile)) {
						uids.add(ui.userId);
						resultNumbers.remove(n);
						break;
					}
				}
			}
		}

		// With no matched users the network check is skipped and all numbers go straight to SMS,
		// which makes its own request.
		if (uids.size() > 0) {
			// With no network only an alert is shown and nothing is sent.
			if (NetworkCenter.getInstance(this).getNetType() == NetType.NONE) {
				AlertUtil.showNetworkAlert(this);
			} else {
				showProgressDialog(getString(R.string.sending));
				GalleryBiz.getInstance().asyncInviteMember(album.getGalleryId(), uids,
						new IAsyncCallback<ProtResultModel>() {
							@Override
							public void onResult(ProtResultModel value) {
								dismissProgressDialog();
								if (RequestProcessor.isRequestStatusOk(value)) {
									// Numbers without a matching user remain, so they get an SMS
									// after the in-app invites succeed.
									if (resultNumbers.size() > 0) {
										ToastUtil
												.showTimeShort(R.string.syvaria_user_invite_send_succeed_continue_sms);
										inviteBySms(album.getGalleryId(), resultNumbers);
									} else {
										ToastUtil.showTimeShort(R.string.invite_send_succeed);
										finish();
									}
								} else {
									// In-app invite failed, so every selected number gets an SMS
									inviteBySms(album.getGalleryId(), numbers);
								}
							}
						});
			}
		} else {
			inviteBySms(album.getGalleryId(), resultNumbers);
		}
	}

	/**
	 * Requests the gallery's invite code and then reads it back from the stored gallery info
	 * rather than from the reply. It sends the formatted message to the numbers by SMS and
	 * finishes the activity only on that path. Any other outcome leaves the activity open.
	 */
	private void inviteBySms(final long galleryId, final List<String> numbers) {
		showProgressDialog(getString(R.string.requesting_invite_code));
		GalleryBiz.getInstance().asyncGetInviteCode(galleryId, new IAsyncCallback<ProtResultModel>() {
			@Override
			public void onResult(ProtResultModel value) {
				dismissProgressDialog();
				// When processRequestStatus returns false nothing more happens here.
				if (RequestProcessor.processRequestStatus(value, null, InviteActivity.this, 10000)) {
					GalleryInfo gi = GalleryBiz.getInstance().getGalleryInfo(galleryId);
					if (gi == null) {
						AlertUtil.showErrorInfo(R.string.album_info_is_null);
					} else if (TextUtils.isEmpty(gi.inviteCode)) {
						AlertUtil.showErrorInfo(R.string.invite_code_is_empty);
					} else {
						String body = String.format(getString(R.string.invite_folk_send_meg_info), gi.inviteCode);
						SmsUtil.sendSms(InviteActivity.this, numbers, body);
						finish();
					}
				}
			}
		});
	}

	public static void startActivity(Activity act, AlbumVO albumVO) {
		Intent intent = new Intent(act, InviteActivity.class);
		intent.putExtra("album", albumVO);
		act.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Dismisses any dialog left by a pending request so it does not outlive the activity.
		dismissProgressDialog();
		super.onDestroy();
	}

	private void showProgressDialog(String message) {
		// Dismissing first keeps at most one progress dialog alive; back presses and outside
		// touches cannot cancel it.
		dismissProgressDialog();
		mProgressDialog = new SyvariaProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(message);
		AlertUtil.showDialog(mProgressDialog);
	}

	private void dismissProgressDialog() {
		AlertUtil.dismissDialog(mProgressDialog);
		mProgressDialog = null;
	}
}
