/*
 * Shows one contact, or a bare phone number with no matching contact, with buttons to call and
 * text it, an options menu, and a swipeable pager. The pager holds a phone-number page, plus a
 * call-record page when a mutual number is passed. onCreate runs initData to resolve the contact,
 * the number to use and an optional yellow-page entry from the intent extras, then runs setupView,
 * initView and bindEvent in that order. A new intent or a ContactBiz data change reruns initData
 * and initView through doUpdateUi, so initView reuses its adapters and adds only pages that are
 * not already present. The static startContactActivity methods build the intent with the extras
 * initData reads.
 */
package com.syvaria.contact.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.util.LauncherUtil;
import com.syvaria.common.util.OpsChecker;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.common.util.UiUtil;
import com.syvaria.contact.ContactConsts;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.util.ContactInfoHelper;
import com.syvaria.contact.ui.widget.ContactCallRecordAdapter;
import com.syvaria.contact.ui.widget.ContactPhoneAdapter;
import com.syvaria.contact.ui.widget.MenuDialog;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.foundation.SyvariaYellowPageManager;
import com.syvaria.home.launcher.Launcher;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity {
	/**
	 * Put with value 0 into the intent that reopens Launcher after a contact is added to or
	 * removed from the launcher.
	 */
	private static final String EXTRA_MOVE_FLAG = "extra_move_flag";

	private ImageView mImageFace;
	private View mBtnSingleCall;
	private View mBtnSendSms;

	private TextView mTextInsertToScreen;
	private View mBtnInsertToScreen;
	private View mBtnCreateNewContact;

	// 微会电话
	private View mLayoutCallWeiHui;
	private View mLayoutCallWeiHuiOrdinary;
	private View mLayoutCallWeiHuiFree;

	private View mLayoutMultiCall;
	private View mBtnMultiCall1;
	private View mBtnMultiCall2;

	private View mLayoutContactFace;
	private View mLayoutBottomBg;
	private View mLayoutContactBar;

	private View mLayoutMenu;

	/**
	 * Null when no contact matched the id or number; call, SMS and edit handlers branch on this.
	 */
	private ContactInfo mContactInfo;
	/**
	 * The number the call and SMS buttons check; if it is empty, both show a toast and stop.
	 */
	private PhoneNumberEx mPhoneNumberEx;

	private long mContactId; // 联系人
	private long mCallId; // 通话详情
	private long mContactCallId; // 联系人相关通话记录

	private ContactPhoneAdapter mAdapter;

	// 左右滑动
	private ViewPager mViewPager;
	private ViewGroup mLayoutPoints;
	/**
	 * Backing list for the pager, where index equals page position: the phone-number page first,
	 * then the call-record page if there is one.
	 */
	private List<View> mViews = new ArrayList<View>();
	private MenuDialog mMenuDialog;
	private boolean mIsFromHome = false;
	private SyvariaYellowPageManager.YellowPage mYellowPage;

	private boolean mIsCalled = false;
	private View mPhoneNumberListView;
	private View mPhoneRecordListView;

	private ListView mPhoneTopListView;
	private TextView mTextTopContactName;
	private ListView mCallRecordListView;
	private ContactCallRecordAdapter mCallAdapter;

	/**
	 * Set only when the extra_mutual_number extra is non-empty; once set, it redirects calls and
	 * SMS to this number.
	 */
	private PhoneNumberEx mMutualNumberEx;
	private OpsChecker mOpsChecker;
	private SyvariaAlertDialog mAlertDialog;
	/**
	 * Dialog returned by checkOps, kept so onDestroy can dismiss it.
	 */
	private SyvariaAlertDialog mOpsAlertDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.act_contact);
		if (!initData(getIntent())) {
			finish();
			return;
		}

		ContactBiz.getInstance().registerWatcher(mContactBizWatcher);

		setupView();
		initView(true);
		bindEvent();

		checkOps();
	}

	@Override
	public void onNewIntent(Intent intent) {
		doUpdateUi(intent, true);
	}

	/**
	 * A null intent, as sent by the data watcher, keeps the current intent so the same extras are
	 * read again. If initData fails here the screen keeps its old state instead of finishing,
	 * unlike onCreate.
	 */
	private void doUpdateUi(Intent intent, boolean isCreate) {
		if (intent != null) {
			setIntent(intent);
		}

		if (!initData(getIntent())) {
			return;
		}
		initView(isCreate);
	}

	/**
	 * Needs a positive extra_contact_id or a non-empty extra_phone_number; for example id 0 with
	 * no number returns false. A positive id looks up by id, otherwise the contact is found by
	 * number.
	 */
	private boolean initData(Intent intent) {
		if (intent == null) {
			return false;
		}

		long contactId = intent.getLongExtra("extra_contact_id", -1L);
		String extraMobile = intent.getStringExtra("extra_phone_number");
		if (contactId <= 0 && TextUtils.isEmpty(extraMobile)) {
			return false;
		}

		mContactId = contactId;
		if (contactId > 0) {
			mContactInfo = ContactBiz.getInstance().findContactByContactId(contactId);
		} else {
			PhoneNumberEx phoneNumberEx = PhoneNumberEx.valueOf(extraMobile);
			mContactInfo = ContactBiz.getInstance().findOneContactByPhoneNumber(phoneNumberEx);
		}

		// A phone extra always wins, even when the contact was found by id. Without one, a found
		// contact gives its first phone, for example phones [A, B] gives A, or an empty number if
		// it has none; with no contact it falls back to valueOf of the empty extra.
		if (TextUtils.isEmpty(extraMobile)) {
			if (mContactInfo != null) {
				if (mContactInfo.phoneList != null && mContactInfo.phoneList.size() > 0) {
					mPhoneNumberEx = mContactInfo.phoneList.get(0).phoneNumberEx;
				} else {
					mPhoneNumberEx = PhoneNumberEx.valueOf("");
				}
			} else {
				mPhoneNumberEx = PhoneNumberEx.valueOf(extraMobile);
			}
		} else {
			mPhoneNumberEx = PhoneNumberEx.valueOf(extraMobile);
		}
		// Reads getIntent() rather than the parameter; both callers pass the current intent, so
		// the two are the same.
		mIsFromHome = getIntent().getBooleanExtra("extra_from_home", false);

		// An empty extra leaves any earlier mutual number in place rather than clearing it.
		String mutualNumber = getIntent().getStringExtra("extra_mutual_number");
		if (!TextUtils.isEmpty(mutualNumber)) {
			mMutualNumberEx = PhoneNumberEx.valueOf(mutualNumber);
		}
		mCallId = getIntent().getLongExtra("extra_call_id", 0L);

		// mContactCallId changes only for a nonzero call id, so a later intent without one keeps
		// the previous value, which starts at 0.
		if (mCallId != 0) {
			mContactCallId = mCallId;
		}

		// The yellow-page lookup runs only when no contact matched and the OEM type is SYVARIA.
		// Otherwise mYellowPage is left empty.
		mYellowPage = null;
		if (mContactInfo == null) {
			String phoneNumber = mPhoneNumberEx.number;
			if (OemManager.getInstance().getOemType() == OemType.SYVARIA) {
				mYellowPage = SyvariaYellowPageManager.getInstance().queryYellowPage(this, phoneNumber);

			}
		}

		// A new checker is built on every initData call, so checkOps uses the latest one.
		mOpsChecker = new OpsChecker(this);

		return true;

	}

	/**
	 * Looks up the views and inflates the two pager pages with no parent; they stay detached until
	 * the pager adapter adds them.
	 */
	private void setupView() {
		mImageFace = (ImageView) findViewById(R.id.image_contact_face);
		mBtnSingleCall = findViewById(R.id.layout_call_single);
		mBtnSendSms = findViewById(R.id.layout_send_sms);

		mBtnInsertToScreen = findViewById(R.id.layout_into_screen);
		mBtnCreateNewContact = findViewById(R.id.layout_create_new_contact);
		mTextInsertToScreen = (TextView) findViewById(R.id.text_into_screen);

		mLayoutMultiCall = findViewById(R.id.layout_call_multi);
		mBtnMultiCall1 = findViewById(R.id.layout_multi_call_1);
		mBtnMultiCall2 = findViewById(R.id.layout_multi_call_2);

		mLayoutContactFace = findViewById(R.id.layout_contact_face);
		mLayoutMenu = findViewById(R.id.layout_menu);
		mLayoutBottomBg = findViewById(R.id.layout_bottom_bg);
		mLayoutContactBar = findViewById(R.id.layout_contact_face_bar);

		// 微会
		mLayoutCallWeiHui = findViewById(R.id.layout_call_weihui);
		mLayoutCallWeiHuiOrdinary = findViewById(R.id.layout_call_weihui_ordinary);
		mLayoutCallWeiHuiFree = findViewById(R.id.layout_call_weihui_free);

		// 滑动效果
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mLayoutPoints = (ViewGroup) findViewById(R.id.points);

		mPhoneNumberListView = LayoutInflater.from(this).inflate(R.layout.inc_phone_number_list, null);
		mTextTopContactName = (TextView) mPhoneNumberListView.findViewById(R.id.text_top_contact);
		mPhoneTopListView = (ListView) mPhoneNumberListView.findViewById(R.id.listview_top_contact_phone);

		mPhoneRecordListView = LayoutInflater.from(this).inflate(R.layout.inc_phone_record_list, null);
		mCallRecordListView = (ListView) mPhoneRecordListView.findViewById(R.id.listview_contact_call_record);

	}

	private void initView(boolean isCreate) {

		// Changes the existing layout params in place so the menu sits below the status bar; the
		// value is written only when it differs.
		if (BuildInfo.ENABLE_FULL_SCREEN) {
			int statusBarHeight = UiUtil.getStatusBarHeight(this);
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLayoutMenu.getLayoutParams();
			if (layoutParams.topMargin != statusBarHeight) {
				layoutParams.topMargin = statusBarHeight;
			}
		}

		// && binds tighter than ||, so the create button hides when (id > 0 and opened from home)
		// or a contact matched. For example id 0 with an unmatched number shows it.
		if (mContactId > 0 && mIsFromHome || mContactInfo != null) {
			mBtnCreateNewContact.setVisibility(View.GONE);
		} else {
			mBtnCreateNewContact.setVisibility(View.VISIBLE);
		}

		// A cropped photo is fetched only for a matched contact; null selects the default face in
		// setContactPhoto.
		Bitmap bitmap = null;
		if (mContactInfo != null) {
			bitmap = ContactBiz.getInstance().getContactCropPhoto(mContactInfo.contactId);
		}
		setContactPhoto(bitmap);
		// A yellow-page name takes priority over the contact display name.
		if (mYellowPage != null) {
			mTextTopContactName.setText(mYellowPage.name);
		} else {
			String contactName = ContactInfoHelper.getDisplayName(this, mContactInfo, mPhoneNumberEx);
			mTextTopContactName.setText(contactName);
		}

		// When the WEIHUI_KEY property is true, only the weihui call row shows. Otherwise 0 or 1
		// inserted SIMs show the single-call button, and 2 or more show the two-slot layout.
		int simCount = Plaforms.getPlaformManager().getInsertedSimCount(this);
		if (SystemProperties.getBoolean(WEIHUI_KEY, false)) {
			mBtnSingleCall.setVisibility(View.GONE);
			mLayoutMultiCall.setVisibility(View.GONE);
			mLayoutCallWeiHui.setVisibility(View.VISIBLE);
		} else {
			if (simCount <= 1) {
				mBtnSingleCall.setVisibility(View.VISIBLE);
				mLayoutMultiCall.setVisibility(View.GONE);
				mLayoutCallWeiHui.setVisibility(View.GONE);

			} else {
				mBtnSingleCall.setVisibility(View.GONE);
				mLayoutMultiCall.setVisibility(View.VISIBLE);
				mLayoutCallWeiHui.setVisibility(View.GONE);
			}
		}

		// Same condition as the create button, inverted; INVISIBLE keeps the menu's space in the
		// layout.
		if (mContactId > 0 && mIsFromHome || mContactInfo != null) {
			mLayoutMenu.setVisibility(View.VISIBLE);
		} else {
			mLayoutMenu.setVisibility(View.INVISIBLE);
		}

		// 移除桌面按钮
		mBtnInsertToScreen.setVisibility(View.GONE);

		// 安全警示联系人
		if (mYellowPage != null && mYellowPage.level >= 260) {
			mLayoutContactBar.setBackgroundColor(getResources().getColor(R.color.security_wran_color));
			mLayoutContactFace.setVisibility(View.GONE);
		}

		mBuilder = new SyvariaAlertDialog.Builder(this);
		// Only a create-style refresh empties the pages; watcher refreshes keep them. The dot
		// indicators are always removed and rebuilt below.
		if (isCreate) {
			mViews.clear();
		}
		mLayoutPoints.removeAllViews();

		// The adapter and listener are attached once; later calls rely on the notify calls at the
		// end.
		if (mViewPager.getAdapter() == null) {
			mViewPager.setAdapter(mViewPagerAdapter);// 为viewPager初始化数据
			mViewPager.setOnPageChangeListener(mListener);
		}

		// The phone adapter is created once and reloaded on every call, with contact id 0 when
		// nothing matched.
		if (mAdapter == null) {
			mAdapter = new ContactPhoneAdapter(this);
			mPhoneTopListView.setAdapter(mAdapter);
		}
		mAdapter.load(((mContactInfo != null) ? mContactInfo.contactId : 0), mPhoneNumberEx, mMutualNumberEx,
				mYellowPage);
		// The contains check stops a duplicate page when mViews was not cleared.
		if (!mViews.contains(mPhoneNumberListView)) {
			mViews.add(mPhoneNumberListView);
		}

		// The second page and the dots exist only with a mutual number. The title header is added
		// only while the list has no headers, so repeat calls do not stack it.
		if (null != mMutualNumberEx) {
			View inflateView = LayoutInflater.from(this).inflate(R.layout.inc_phone_record_list_title, null);
			if (null != inflateView && mCallRecordListView.getHeaderViewsCount() == 0) {
				mCallRecordListView.addHeaderView(inflateView);
			}
			if (mCallAdapter == null) {
				mCallAdapter = new ContactCallRecordAdapter(this);
				mCallRecordListView.setAdapter(mCallAdapter);
			}
			mCallAdapter.load(mMutualNumberEx, mContactCallId);
			if (!mViews.contains(mPhoneRecordListView)) {
				mViews.add(mPhoneRecordListView);
			}
			mLayoutPoints.setVisibility(View.VISIBLE);
			Resources resources = getResources();
			int padding = resources.getDimensionPixelOffset(R.dimen.welcome_point_padding);
			// One dot per page, each with a left margin of the point padding; the dot at the
			// pager's current item starts selected. For example, two pages on item 0 select the
			// first dot.
			for (int i = 0; i < mViews.size(); i++) {

				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.workspace_seekpoint_selector);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(padding, 0, 0, 0);
				mLayoutPoints.addView(imageView, params);

				if (mViewPager.getCurrentItem() == i) {
					imageView.setSelected(true);
				}
			}
		} else {
			mLayoutPoints.setVisibility(View.INVISIBLE);
		}
		// Notifying the pager adapter makes it re-read mViews.size() for its page count.
		mAdapter.notifyDataSetChanged();
		mViewPagerAdapter.notifyDataSetChanged();

	}

	/**
	 * Asks OpsChecker to check the CALL operation with the given code array and keeps any dialog
	 * it returns.
	 */
	private void checkOps() {
		mOpsAlertDialog = mOpsChecker.checkOpAndConfirm(OpsChecker.OpsType.CALL, new int[] { 13 });
	}

	/**
	 * Builds every row from the adapter with no recycled view, measures it unbounded, then adds
	 * one divider between each pair of rows. For example 3 rows of 100px with a 2px divider gives
	 * 300 + 2 × 2 = 304; with zero rows the result is minus one divider height.
	 */
	public void setListViewHeightBasedOnChildren() {
		// 获取listview的adapter
		ContactCallRecordAdapter listAdapter = (ContactCallRecordAdapter) mCallRecordListView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 固定listview的高度（重新設置listview的高度）
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, mCallRecordListView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = mCallRecordListView.getLayoutParams();
		params.height = totalHeight + (mCallRecordListView.getDividerHeight() * (listAdapter.getCount() - 1));
		mCallRecordListView.setLayoutParams(params);

	}

	private SyvariaAlertDialog.Builder mBuilder;

	/**
	 * Slot -1 is passed by the single-call and ordinary weihui buttons; 0 and 1 come from the two
	 * SIM buttons.
	 */
	private void bindEvent() {
		mBtnSingleCall.setOnClickListener(new CallClick(-1));
		mBtnSendSms.setOnClickListener(mSendSmsClick);
		mBtnCreateNewContact.setOnClickListener(mCreateNewContactClick);
		mBtnInsertToScreen.setOnClickListener(mInsertIntoScreenClick);

		mBtnMultiCall1.setOnClickListener(new CallClick(0));
		mBtnMultiCall2.setOnClickListener(new CallClick(1));

		mLayoutMenu.setOnClickListener(mMenuClick);

		// 微会电话
		mLayoutCallWeiHuiOrdinary.setOnClickListener(new CallClick(-1));
		mLayoutCallWeiHuiFree.setOnClickListener(mWeiHuiCallFreeListener);

	}

	/**
	 * The slot id goes unchanged to ContactUiUtil. The empty check uses mPhoneNumberEx even when
	 * the mutual number is what gets dialed; a matched contact with no mutual number is dialed
	 * through dialContact.
	 */
	private class CallClick implements View.OnClickListener {

		private int mSlotId = -1;

		private CallClick(int slotId) {
			mSlotId = slotId;
		}

		@Override
		public void onClick(View v) {
			final String number = mPhoneNumberEx.number;

			if (TextUtils.isEmpty(number)) {
				ToastUtil.showTimeShort(getString(R.string.contact_call_failed_phone_number_empty));
				return;
			}

			if (mContactInfo != null) {
				if (mMutualNumberEx == null) {
					ContactUiUtil.dialContact(ContactActivity.this, mContactInfo, mSlotId, true);

				} else {
					ContactUiUtil.chooseSimCardToCall(ContactActivity.this, mMutualNumberEx.number, mSlotId, true);
				}
			} else {
				ContactUiUtil.chooseSimCardToCall(ContactActivity.this, number, mSlotId, true);
			}

		}
	}

	/**
	 * Pages are the mViews entries themselves, so the key object is the view and isViewFromObject
	 * is an identity test.
	 */
	private PagerAdapter mViewPagerAdapter = new PagerAdapter() {

		@Override
		public Object instantiateItem(View container, int position) {
			// With no mutual number the container is emptied before each add, so only one page is
			// attached at a time.
			if (mMutualNumberEx == null) {
				((ViewPager) container).removeAllViews();
			}

			View view = mViews.get(position);// 这里利用views装载要显示view
			((ViewPager) container).addView(view);// 添加页卡
			return view;

		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView((View) object);// 删除页卡
		}

		@Override
		public void finishUpdate(View container) {
		}

		// Returns no saved state, so the pager position is not restored from this adapter.
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable savedState, ClassLoader classLoader) {
		}

	};

	private ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// Marks only the dot at the new position as selected and clears the rest.
		@Override
		public void onPageSelected(int position) {
			int count = mLayoutPoints.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = mLayoutPoints.getChildAt(i);
				child.setSelected(i == position);
			}
		}
	};

	/**
	 * A photo fills the parent with no margins and shows the bottom background. The default face
	 * wraps its content below a contact_item_gap top margin and hides that background.
	 */
	private void setContactPhoto(Bitmap bitmap) {
		if (bitmap != null) {
			Log.d("ContactActivity", "width=" + bitmap.getWidth() + " height=" + bitmap.getHeight());
			mImageFace.setImageBitmap(bitmap);
			mImageFace.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mImageFace.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.setMargins(0, 0, 0, 0);
			mLayoutBottomBg.setVisibility(View.VISIBLE);
		} else {
			mImageFace.setImageResource(R.drawable.contact_def_contact_face);
			mImageFace.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mImageFace.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.contact_item_gap), 0, 0);
			mLayoutBottomBg.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends contact id 0 when nothing matched, along with the current number; a deletion result is
	 * handled in onActivityResult.
	 */
	private View.OnClickListener mCreateNewContactClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			EditContactActivity.startEditContactActivity(ContactActivity.this,
					(mContactInfo == null ? 0 : mContactInfo.contactId), mPhoneNumberEx.number,
					ContactConsts.REQUEST_CODE_EDIT_CONTACT, mIsFromHome);
		}
	};

	/**
	 * Same branching as CallClick: with a mutual number the conversation targets that number;
	 * otherwise it targets the contact, or the bare number with id 0.
	 */
	private View.OnClickListener mSendSmsClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String number = mPhoneNumberEx.number;
			if (TextUtils.isEmpty(number)) {
				ToastUtil.showTimeShort(getString(R.string.contact_send_sms_failed_phone_number_empty));
				return;
			}
			if (mContactInfo != null) {
				if (mMutualNumberEx == null) {
					ContactUiUtil.toMmsConversationOf(ContactActivity.this, mContactInfo);
				} else {
					ContactUiUtil.startMmsConversation(ContactActivity.this, mContactInfo.contactId,
							mMutualNumberEx.number);
					// 不应该启动到 mContactInfo 对应的电话号码 应该是 mMutualNumberEx 的电话号码。
				}
			} else {
				ContactUiUtil.startMmsConversation(ContactActivity.this, 0, number);
			}
		}
	};

	/**
	 * Same target as the create click; it is reached only through the menu item added in
	 * mMenuClick.
	 */
	private View.OnClickListener mEditContactClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			EditContactActivity.startEditContactActivity(ContactActivity.this,
					(mContactInfo == null ? 0 : mContactInfo.contactId), mPhoneNumberEx.number,
					ContactConsts.REQUEST_CODE_EDIT_CONTACT, mIsFromHome);
		}
	};

	private View.OnClickListener mWeiHuiCallFreeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Does nothing without a positive contact id. When the contact is not on the launcher, a
	 * confirm-to-insert dialog is shown only for a matched contact. When it is on the launcher, a
	 * confirm-to-remove dialog names the contact, or the number if there is none.
	 */
	private View.OnClickListener mInsertIntoScreenClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mContactId <= 0) {
				return;
			}
			if (!LauncherUtil.isContactInLauncher(ContactActivity.this, mContactId)) {

				if (mContactInfo != null) {
					SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(ContactActivity.this);
					builder.setContent(getString(R.string.insert_contact_to_launcher_hint, mContactInfo.contactName));
					builder.setButtonOK(getString(R.string.text_ok), new SyvariaAlertDialog.IDialogClickListener() {

						@Override
						public void onClick(Dialog dialog) {
							insertContactToLauncher();
						}
					});
					builder.setButtonCancel(getString(R.string.text_cancel), null);
					builder.create().show();
				}
			} else {
				SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(ContactActivity.this);
				String p = mContactInfo != null ? mContactInfo.contactName : mPhoneNumberEx.number;
				builder.setContent(getString(R.string.remove_contact_from_launcher_hint, p));
				builder.setButtonOK(getString(R.string.text_ok), new SyvariaAlertDialog.IDialogClickListener() {

					@Override
					public void onClick(Dialog dialog) {
						removeContactOnLauncher();
					}
				});
				builder.setButtonCancel(getString(R.string.text_cancel), null);
				builder.create().show();
			}

			// Runs right after show() returns, before the user confirms, so the label reflects the
			// launcher state before any choice.
			if (mContactInfo != null) {
				if (LauncherUtil.isContactInLauncher(ContactActivity.this, mContactId)) {
					mTextInsertToScreen.setText(R.string.contact_remove_from_screen);
				} else {
					mTextInsertToScreen.setText(R.string.contact_insert_to_screen);
				}
			} else {
				mBtnInsertToScreen.setVisibility(View.GONE);
			}

		}
	};

	/**
	 * The isShowing guard stops a second menu from opening. Edit appears with a positive id or a
	 * matched contact; the launcher item appears only for a positive id opened from home, labelled
	 * by the current launcher state.
	 */
	private View.OnClickListener mMenuClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mMenuDialog != null && mMenuDialog.isShowing()) {
				return;
			}
			mMenuDialog = new MenuDialog(ContactActivity.this);
			if (mContactId > 0 || mContactInfo != null) {
				mMenuDialog.addMenuItem(getString(R.string.contact_edit_contact_title), mEditContactClick);
			}
			if (mContactId > 0 && mIsFromHome) {
				String contactString = LauncherUtil.isContactInLauncher(ContactActivity.this, mContactId) ? getString(R.string.contact_remove_from_screen)
						: getString(R.string.contact_insert_to_screen);
				mMenuDialog.addMenuItem(contactString, mInsertIntoScreenClick);
			}
			mMenuDialog.show();
		}
	};

	@Override
	protected void onStop() {
		// Clearing the mutual number means the pager, calls and messages treat the screen as a
		// plain contact while the activity is stopped. The value comes back when onRestart or
		// initData reads the extra_mutual_number extra again.
		mMutualNumberEx = null;

		super.onStop();
	}

	/**
	 * Restores the mutual number cleared in onStop, but only when the extra is non-empty.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		String mutualNumber = getIntent().getStringExtra("extra_mutual_number");
		if (!TextUtils.isEmpty(mutualNumber)) {
			mMutualNumberEx = PhoneNumberEx.valueOf(mutualNumber);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ContactConsts.REQUEST_CODE_EDIT_CONTACT) {
			if (resultCode == ContactConsts.RESULT_CODE_DELETED) {
				finish();
			}
		}
	}

	/**
	 * Passes null and false, so data is re-read from the current intent without clearing the pager
	 * pages.
	 */
	private ContactBiz.IContactBizWatcher mContactBizWatcher = new ContactBiz.IContactBizWatcher() {

		@Override
		public void onContactDataChanged() {
			doUpdateUi(null, false);
		}
	};

	/**
	 * Shows the message centered inside a MenuDialog with a single acknowledge button.
	 */
	private void showErrorDialog(String msg) {
		MenuDialog menuDialog = new MenuDialog(this);
		TextView textView = new TextView(this);
		textView.setText(msg);
		textView.setGravity(Gravity.CENTER);
		textView.setTextAppearance(this, R.style.ChoosePhoneNumberText);
		menuDialog.setContentView(textView);
		menuDialog.setButtonText(getString(R.string.text_i_know));
		menuDialog.show();
	}

	private static final boolean ENABLE_CALL_RECORD = true;

	/**
	 * Shows a toast for success, a locked launcher or failure; only success reopens Launcher in a
	 * new task with the move flag and closes this screen.
	 */
	private void removeContactOnLauncher() {
		int result = LauncherUtil.removeContactFromLauncher(ContactActivity.this, mContactId);
		if (result == LauncherUtil.RESULT_SUCCEED) {
			ToastUtil.showTimeShort(getString(R.string.contact_remove_from_screen_succeed));
		} else if (result == LauncherUtil.RESULT_LOCK_LAUNCHER) {
			ToastUtil.showTimeShort(getString(R.string.lock_launcher_toast_hint));
		} else {
			ToastUtil.showTimeShort(getString(R.string.contact_remove_from_screen_failed));
		}
		if (result == LauncherUtil.RESULT_SUCCEED) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getPackageName(), Launcher.class.getName()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_MOVE_FLAG, 0);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Like removal, but with an extra toast when the launcher is full; only success reopens
	 * Launcher and finishes.
	 */
	private void insertContactToLauncher() {
		int result = LauncherUtil.insertContactToLauncher(ContactActivity.this, mContactInfo);
		if (result == LauncherUtil.RESULT_SUCCEED) {
			ToastUtil.showTimeShort(getString(R.string.contact_insert_screen_succeed));
		} else if (result == LauncherUtil.RESULT_LAUNCHER_FULL) {
			ToastUtil.showTimeShort(getString(R.string.contact_insert_screen_launcher_full));
		} else if (result == LauncherUtil.RESULT_LOCK_LAUNCHER) {
			ToastUtil.showTimeShort(getString(R.string.lock_launcher_toast_hint));
		} else {
			ToastUtil.showTimeShort(getString(R.string.contact_insert_screen_failed));
		}

		if (result == LauncherUtil.RESULT_SUCCEED) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getPackageName(), Launcher.class.getName()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_MOVE_FLAG, 0);
			startActivity(intent);
			finish();
		}
	}

	public static final String SYVARIA_LOGIN_ACTION = "com.syvaria.account.intent.action.USE_ACCOUNT";

	/**
	 * Dismissing open dialogs here stops them from outliving the activity's window. Unregistering
	 * the watcher ends ContactBiz callbacks into this activity.
	 */
	@Override
	public void onDestroy() {
		if (null != mMenuDialog && mMenuDialog.isShowing()) {
			mMenuDialog.dismiss();
		}

		if (null != mOpsAlertDialog && mOpsAlertDialog.isShowing()) {
			mOpsAlertDialog.dismiss();
		}

		ContactBiz.getInstance().unregisterWatcher(mContactBizWatcher);

		super.onDestroy();
	}

	/**
	 * Delegates with call id 0, which initData treats as no call id.
	 */
	public static final void startContactActivity(Context context, long contactId, String phoneNumber,
			boolean fromHome, String mutualNumber) {
		startContactActivity(context, contactId, phoneNumber, fromHome, mutualNumber, 0);
	}

	/**
	 * System property read with default false in initView to choose the weihui call row.
	 */
	public static final String WEIHUI_KEY = "ro.product.weihui.support";

	/**
	 * Writes the exact extra keys initData reads; a null or empty mutualNumber is treated as
	 * absent there.
	 */
	public static final void startContactActivity(Context context, long contactId, String phoneNumber,
			boolean fromHome, String mutualNumber, long callId) {
		Intent intent = new Intent(context, ContactActivity.class);
		intent.putExtra("extra_contact_id", contactId);
		intent.putExtra("extra_phone_number", phoneNumber);
		intent.putExtra("extra_from_home", fromHome);
		intent.putExtra("extra_mutual_number", mutualNumber);
		intent.putExtra("extra_call_id", callId);

		context.startActivity(intent);
	}

}
