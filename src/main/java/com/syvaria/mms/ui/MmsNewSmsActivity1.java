/*
 * Screen for writing a new SMS, where recipients are picked from three pages (friends, contacts
 * and a dial keypad) and the text is typed or dictated. Every selection view and the tool panel
 * register with one SelectContactBridge, so a recipient chosen in one view is passed to all the
 * others. The message body can arrive through intent extras and a recipient through an smsto: or
 * sms: data URI, which is looked up in contacts for a display name. onCreate must find the views,
 * then wire the bridge and pager, then bind clicks, since each step uses fields set by the one
 * before.
 */
package com.syvaria.mms.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.syvaria.common.foundation.asr.IAsrCallback;
import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.ui.widget.SyvariaSelectContactView;
import com.syvaria.contact.ui.widget.KeyboardView;
import com.syvaria.contact.ui.widget.ResizeLayout;
import com.syvaria.contact.ui.widget.SelectContactListView;
import com.syvaria.contact.ui.widget.SelectFriendListView;
import com.syvaria.contact.ui.widget.SelectedListView;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.mms.ui.widget.AsrPanel;
import com.syvaria.mms.ui.widget.MmsToolPanel;
import com.syvaria.mms.ui.widget.SelectContactBridge;

import java.util.ArrayList;
import java.util.List;

public class MmsNewSmsActivity1 extends BaseActivity implements MmsToolPanel.IMmsToolPanelCallback,
        ResizeLayout.IInputKeyboardListener {

    private static final String TAG = "MmsNewSmsActivity";

    private static final String EXTRA_SMS_BODY = "extra_sms_body";

    /**
     * These indices must match the order in which pages are added to mPageList, because tab clicks
     * pass them to the pager as positions.
     */
    private static final int FIRENT_INDEX = 0;
    private static final int CONTACT_INDEX = 1;
    private static final int KEYBOARD_INDEX = 2;

    private MmsToolPanel mMmsToolPanel;
    private ResizeLayout mResizeLayout;

    private View mLayoutList;
    private View mSilderView;
    private View mTextFriend;
    private View mTextContact;
    private View mTextKeyboard;
    private ViewPager mViewPager;

    private SyvariaSelectContactView mSelectContactView;
    private SelectFriendListView mFrientListView;
    private SelectContactListView mContactListView;
    private SelectedListView mSelectedListview;
    private KeyboardView mKeyboard;

    private View mLayoutSelectList;
    private View mBtnCompleted;

    private AsrPanel mAsrPanel;

    /**
     * Holds the three page views for the whole activity; the adapter adds and removes these same
     * instances instead of creating new ones.
     */
    private List<View> mPageList = new ArrayList<View>();

    /**
     * Last selected page, read by changeTopbar as the start of the slider animation before it is
     * updated.
     */
    private int mCurrentIndex = 0;

    /**
     * Shared selection hub; the same instance is both the receiver list and the bridge given to
     * each view.
     */
    private SelectContactBridge mBridge = new SelectContactBridge();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.disableSetWindowFlags();
        setContentView(R.layout.act_mms_new_sms);
        setFullScreenInWindow();
        // Order matters: initView uses the views found in setupView, and bindEvent sets listeners
        // on them.
        setupView();
        initView();
        bindEvent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent is stored first so initData reads its data URI instead of the one that
        // started the activity.
        setIntent(intent);
        initData();
    }

    @Override
    public void onDestroy() {
        mAsrPanel.destroy();
        super.onDestroy();
    }

    private void setupView() {
        mResizeLayout = (ResizeLayout) findViewById(com.syvaria.store.R.id.layout_root);
        mLayoutList = findViewById(R.id.layout_mms_list_view);
        mMmsToolPanel = (MmsToolPanel) findViewById(R.id.layout_mms_toolbar);
        mSilderView = findViewById(R.id.layout_silder);
        mSelectContactView = (SyvariaSelectContactView) findViewById(R.id.select_contact_view);
        mTextFriend = findViewById(R.id.text_friend);
        mTextContact = findViewById(R.id.text_contact);
        mTextKeyboard = findViewById(R.id.text_keyboard);
        mViewPager = (ViewPager) findViewById(R.id.view_content_pager);
        mBtnCompleted = findViewById(R.id.layout_btn_bar);
        mSelectedListview = (SelectedListView) findViewById(R.id.listview_selected);
        mLayoutSelectList = findViewById(R.id.layout_selected_contact_list);
        // The keypad and both lists are built in code, not taken from the layout, because they
        // become pages of the pager.
        mKeyboard = new KeyboardView(this);
        mContactListView = new SelectContactListView(this);
        mFrientListView = new SelectFriendListView(this);
        mAsrPanel = (AsrPanel) findViewById(R.id.asr_panel);
    }

    private void initView() {
    	mBridge.addReceiver(mSelectContactView);
    	mBridge.addReceiver(mContactListView);
    	mBridge.addReceiver(mFrientListView);
    	mBridge.addReceiver(mSelectedListview);
    	mBridge.addReceiver(mMmsToolPanel);

    	mMmsToolPanel.setBridge(mBridge);
    	mContactListView.setBridge(mBridge);
    	mSelectContactView.setBridge(mBridge);
    	mFrientListView.setBridge(mBridge);
    	mSelectedListview.setBridge(mBridge);

        // Order gives the pager positions 0, 1 and 2 that the tab constants use.
        mPageList.add(mFrientListView);
        mPageList.add(mContactListView);
        mPageList.add(mKeyboard);
        mViewPager.setAdapter(pageAdapter);
        mViewPager.setOnPageChangeListener(pageListener);
        mMmsToolPanel.setCallback(this);
        mKeyboard.setCallback(mKeyboardCallback);

        // The own extra wins; "sms_body" and then the standard text extra are tried only when the
        // one before is empty.
        String body = getIntent().getStringExtra(EXTRA_SMS_BODY);
        if (TextUtils.isEmpty(body)) {
            body = getIntent().getStringExtra("sms_body");
            if (TextUtils.isEmpty(body)) {
                body = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            }
        }
        if (!TextUtils.isEmpty(body)) {
            mMmsToolPanel.addSmsBody(body);
            mMmsToolPanel.scroll();
        }
        mSelectContactView.setMmsToolPanel(mMmsToolPanel);
        // Both the tool panel and this activity get keyboard open and touch events from the root
        // layout.
        mResizeLayout.addInputKeyboardListener(mMmsToolPanel);
        mResizeLayout.addInputKeyboardListener(this);

        initData();
    }

    private void bindEvent() {
        mTextFriend.setOnClickListener(new SelectPageClick(FIRENT_INDEX));
        mTextContact.setOnClickListener(new SelectPageClick(CONTACT_INDEX));
        mTextKeyboard.setOnClickListener(new SelectPageClick(KEYBOARD_INDEX));
        mSelectContactView.setOnClickListener(mSelectContactClick);
        mBtnCompleted.setOnClickListener(mBtnCompletedClick);
    }

    /**
     * smsto: is tried before sms:, and only one number is taken; the contact lookup is used just
     * for the display name, with the raw number as fallback.
     */
    private void initData(){
        String phoneStr = getIntentDataSmsTo();
        if (TextUtils.isEmpty(phoneStr)){
            phoneStr = getIntentDataSms();
        }
        if (!TextUtils.isEmpty(phoneStr)){
            ContactInfo contactInfo = ContactBiz.getInstance().findOneContactByPhoneNumber(PhoneNumberEx.valueOf(phoneStr));
            SelectContactBridge.SelectedContact selContact = new SelectContactBridge.SelectedContact();
            selContact.contactNumber = phoneStr;
            selContact.contactName = (null != contactInfo) ? contactInfo.contactName : phoneStr;
            mBridge.onSelected(selContact);
        }
    }

    private String getIntentDataSmsTo() {
        String smsToUri = getIntent().getDataString();
        if (smsToUri != null && smsToUri.contains("smsto:")) {
            int start = smsToUri.indexOf("smsto:");
            // Skips the six characters of "smsto:" and URL-decodes the rest, so "smsto:123%20456"
            // gives "123 456".
            final String ret = Uri.decode(smsToUri.substring(start + 6));
            return ret;
        }
        return null;
    }

    private String getIntentDataSms() {
        String smsToUri = getIntent().getDataString();
        if (smsToUri != null && smsToUri.contains("sms:")) {
            int start = smsToUri.indexOf("sms:");
            // Skips the four characters of "sms:"; unlike the smsto: path, the rest is not
            // URL-decoded.
            final String ret = smsToUri.substring(start + 4);
            return ret;
        }
        return null;
    }

    private class SelectPageClick implements View.OnClickListener {
        private int mIndex = 0;

        private SelectPageClick(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(mIndex);
        }
    }

    /**
     * Pages are matched by identity, so the object returned from instantiateItem is the view
     * itself and destroyItem removes that same list entry.
     */
    private PagerAdapter pageAdapter = new PagerAdapter() {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager vp = (ViewPager) container;
            vp.removeView(mPageList.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mPageList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager vp = (ViewPager) container;
            vp.addView(mPageList.get(position));
            return mPageList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // The slider animates from the old index, so mCurrentIndex must be updated only after
            // changeTopbar.
            changeTopbar(index);
            mCurrentIndex = index;
        }
    };

    private View.OnClickListener mSelectContactClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The selected list opens only when at least one recipient is chosen; with none, the
            // click does nothing.
            if (mBridge.getSelectedCount() > 0) {
                mSelectContactView.clearFocus();
                mSelectContactView.handleFocus();
                showSelectContactList();
            }
        }
    };

    private View.OnClickListener mBtnCompletedClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mLayoutSelectList.setVisibility(View.GONE);
        }
    };

    private KeyboardView.IKeyboardCallback mKeyboardCallback = new KeyboardView.IKeyboardCallback() {

        @Override
        public void onKey(char chr) {
            mSelectContactView.inputKey(chr);
        }

        @Override
        public void onClean() {
            mSelectContactView.clearInput();
        }
    };

    private void changeTopbar(int tab) {
        float start = mCurrentIndex;
        float end = tab;
        // RELATIVE_TO_SELF means offsets count in slider widths, so moving from tab 0 to tab 2
        // slides two widths right; setFillAfter keeps the slider there after the 200 ms run.
        TranslateAnimation move = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, start,
                TranslateAnimation.RELATIVE_TO_SELF, end, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f);
        move.setDuration(200);
        move.setFillAfter(true);
        mSilderView.startAnimation(move);
    }
    
    /**
     * Focus leaves the tool panel before the list is shown, and reload refreshes it from the
     * bridge's current selection.
     */
    private void showSelectContactList(){
    	mMmsToolPanel.clearFocus();
    	mLayoutSelectList.setVisibility(View.VISIBLE);
    	mSelectedListview.reload();
    }

    /**
     * Called by the tool panel; the panel is shown before recognition begins so its callbacks have
     * a visible target.
     */
    @Override
    public void startAsr() {
        mAsrPanel.setVisibility(View.VISIBLE);
        mAsrPanel.begin(mAsrCallback);
    }

    private IAsrCallback mAsrCallback = new IAsrCallback() {

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onFailed(int errorCode) {
        }

        @Override
        public void onSucceed(String result) {
            // Recognised text is appended to the body, not replacing it; an empty result adds
            // nothing, but the panel is still destroyed.
            if (!TextUtils.isEmpty(result)) {
                mMmsToolPanel.addSmsBody(result);
            }
            mAsrPanel.destroy();
        }

        @Override
        public void onExit() {
        }

        @Override
        public void onEnd() {
        }

        @Override
        public void onBegin() {
        }
    };

    @Override
    public void onFocusChanged(boolean hasFocus) {
    	Log.d(TAG, "onFocusChanged hasFocus=" + hasFocus);
    	// When focus is gained, the recipient field's focus is cleared 100 ms later on the main
    	// thread rather than at once.
    	if (hasFocus){
    		SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					mSelectContactView.clearFocus();
				}
			}, 100);
    	}
    }

	@Override
	public void onTouchUp() {
		mSelectContactView.clearFocus();
	}

    /**
     * Only puts the body under EXTRA_SMS_BODY, so initView picks it before any other extra.
     */
    public static void startNewSmsActivity(Context context, String body) {
        Intent intent = new Intent(context, MmsNewSmsActivity1.class);
        intent.putExtra(EXTRA_SMS_BODY, body);
        context.startActivity(intent);
    }

	/**
	 * Keyboard height changes need no handling here; the tool panel gets them through its own
	 * listener.
	 */
	@Override
	public void onOpened(int keyBoardHeight) {
	}

	@Override
	public void onClosed(int keyBoardHeight) {
	}
}
