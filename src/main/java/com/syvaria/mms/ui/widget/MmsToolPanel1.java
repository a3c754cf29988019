/*
 * Compose bar for writing a text message and sending it to the contacts held by a
 * SelectContactBridge. It inflates its own layout, wires listeners onto the edit text and send
 * buttons, and forwards focus, touch-up and speech-input requests to an optional
 * IMmsToolPanelCallback. Keyboard open and close events from ResizeLayout switch the panel between
 * a wrap-content height and a height that fills the parent below the view named by the "above"
 * attribute. A send click sends the text to each selected contact through XmsBiz, then opens a
 * conversation or the message list and finishes the hosting activity. setBridge must be called
 * before a send button is tapped with non-empty text.
 */
package com.syvaria.mms.ui.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.syvaria.common.foundation.asr.IAsr;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.db.SmsDraftDb;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.ui.widget.SyvariaEditText;
import com.syvaria.contact.ui.widget.ResizeLayout;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.mms.ui.MmsConversationActivity;
import com.syvaria.mms.ui.MmsListActivity;

import java.util.List;

public class MmsToolPanel1 extends LinearLayout implements SelectContactBridge.IBridgeReceiver,
		ResizeLayout.IInputKeyboardListener {
	
	public interface IMmsToolPanelCallback {
		void onTouchUp();

		void onFocusChanged(boolean hasFocus);

		void startAsr();
	}

	private static final String TAG = "MmsToolPanel1";

	/**
	 * Layout states held in mStatus: NORMAL wraps content, HALF_FULL fills the parent below the
	 * anchor view, and FULL fills the whole parent height.
	 */
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_HALF_FULL = 1;
	public static final int STATUS_FULL = 2;

	private int mStatus = STATUS_NORMAL;

	/**
	 * Resource id of the sibling view the panel grows up to when the keyboard opens, read from the
	 * "above" XML attribute; 0 means none, and onOpened then does nothing.
	 */
	private int mAboveResIds;

	private View mLayoutBtnPanel;

	private SyvariaEditText mEditText;
	private View mBtnChooseMmsPic;
	private View mBtnStartAsr;
	private View mBtnSendSms;
	private View mLayoutSingle;
	private View mLayoutMulti;
	private View mBtnMultiSendSms1;
	private View mBtnMultiSendSms2;
	private View mLayoutAsr;

	/**
	 * SIM slot fixed by the host through setPhoneId; -1 means no fixed slot, which shows per-SIM
	 * send buttons when more than one SIM is inserted.
	 */
	private int mMmsPhoneId = -1;

	private SelectContactBridge mBridge;
	private IMmsToolPanelCallback mCallback;

	/**
	 * Inflates the send bar into this view before reading attributes; the child lookups wait until
	 * onFinishInflate.
	 */
	public MmsToolPanel1(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.inc_mms_send_bar,
				this, true);
		initAttributes(attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Runs after XML inflation, so the children added by the constructor's inflate exist;
		// initView needs all of these fields set.
		mLayoutBtnPanel = findViewById(R.id.layout_sms_btn_panel);
		mEditText = (SyvariaEditText) findViewById(R.id.edittext_sms);
		mBtnChooseMmsPic = findViewById(R.id.btn_choose_mms_pic);
		mBtnStartAsr = findViewById(R.id.btn_asr);
		mBtnSendSms = findViewById(R.id.btn_send_sms);
		mLayoutSingle = findViewById(R.id.layout_single_send_sms);
		mLayoutMulti = findViewById(R.id.layout_multi_send_sms);
		mBtnMultiSendSms1 = findViewById(R.id.btn_multi_send_sms_1);
		mBtnMultiSendSms2 = findViewById(R.id.btn_multi_send_sms_2);
		
		mLayoutAsr = findViewById(R.id.layout_asr);

		initView();
	}
	
	public void setPhoneId(int phoneId) {
		mMmsPhoneId = phoneId;
		updatePhoneBtnStatus();
	}
	
	/**
	 * Shows the two per-SIM send buttons only when no slot is fixed and more than one SIM is
	 * inserted; e.g. slot -1 with 2 SIMs shows the multi layout, while slot 0 with 2 SIMs, or slot
	 * -1 with 1 SIM, shows the single button.
	 */
	private void updatePhoneBtnStatus() {
		int count = Plaforms.getPlaformManager().getInsertedSimCount(getContext());
		if (mMmsPhoneId == -1 && count > 1) {//double sim
			mLayoutSingle.setVisibility(GONE);
			mLayoutMulti.setVisibility(VISIBLE);
		} else {
			mLayoutSingle.setVisibility(VISIBLE);
			mLayoutMulti.setVisibility(GONE);
		}
	}

	public void setCallback(IMmsToolPanelCallback cb) {
		mCallback = cb;
	}

	/**
	 * Appends to the current text, moves the cursor to the end and drops the panel back to its
	 * normal height.
	 */
	public void addSmsBody(String body) {
		mEditText.setText(mEditText.getText() + body);
		mEditText.setSelection(mEditText.getText().length());
		relayoutToNormal();
	}

	/**
	 * Moves the cursor to the start, then after 200 ms animates scrollY from 0 to the top of the
	 * last line at 150 ms per line; e.g. 4 lines of height 40 scroll to 120 over 600 ms. The
	 * animation runs only on API 11 or later.
	 */
	public void scroll() {
		mEditText.setSelection(0);
		postDelayed(new Runnable() {
			@Override
			@SuppressLint("NewApi")
			public void run() {
				int duration = 150 * mEditText.getLineCount();
				int to = mEditText.getLineHeight() * (mEditText.getLineCount() - 1);
				if(android.os.Build.VERSION.SDK_INT >= 11) {
					ObjectAnimator oa;
					oa = ObjectAnimator.ofInt(mEditText, "scrollY", 0, to);
					oa.setInterpolator(new DecelerateInterpolator());
					oa.setDuration(duration);
					oa.start();
				}
			}
		}, 200);
	}

	public int getToolStatus() {
		return mStatus;
	}

	private void initAttributes(AttributeSet attrs) {
		// Reads the attribute with no namespace; a missing or non-reference value gives 0 and
		// leaves mAboveResIds at 0.
		int id = attrs.getAttributeResourceValue(null, "above", 0);
		if (id > 0) {
			mAboveResIds = id;
		}
	}

	private void initView() {
		mEditText.setOnFocusChangeListener(mFocusChangeListener);
		mEditText.setOnTouchListener(mEditTextTouch);
		mEditText.addTextChangedListener(mTextWatcher);
		// -1 tells SendSmsClick to fall back to mMmsPhoneId; the two multi buttons pin slot 0 and
		// slot 1.
		mBtnSendSms.setOnClickListener(new SendSmsClick(-1));
		mBtnMultiSendSms1.setOnClickListener(new SendSmsClick(0));
		mBtnMultiSendSms2.setOnClickListener(new SendSmsClick(1));
		mBtnStartAsr.setOnClickListener(mBtnStartAsrClick);
		// Send starts disabled on empty text; the text watcher keeps its state in step afterwards.
		if (TextUtils.isEmpty(mEditText.getText().toString())) {
			mBtnSendSms.setEnabled(false);
		}
		if (!BuildInfo.ENABLE_SEND_MMS) {
			mBtnChooseMmsPic.setVisibility(GONE);
		}

		// The speech-input area is shown only if the platform returns an ASR service that reports
		// support.
		IAsr asrService = Plaforms.getPlaformManager().createAsr(getContext());
		if (null != asrService && asrService.isSupport()) {
			mLayoutAsr.setVisibility(VISIBLE);
		} else {
			mLayoutAsr.setVisibility(GONE);
		}
		updatePhoneBtnStatus();
		
		// After 2 s, checks whether the input method is in fullscreen mode and if so grows the
		// panel to half-full height.
		SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isFullscreenMode()) {
					relayoutToHalfFull();
				}
			}
		}, 2000);
	}

	private View.OnClickListener mBtnStartAsrClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Focus leaves the text before the callback is asked to start speech input.
			mEditText.clearFocus();
			if (null != mCallback) {
				mCallback.startAsr();
			}
		}
	};

	private OnFocusChangeListener mFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (null != mCallback) {
				mCallback.onFocusChanged(hasFocus);
			}
		}
	};

	private OnTouchListener mEditTextTouch = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (null != mCallback) {
					mCallback.onTouchUp();
				}
			}

			// Returning false lets the edit text still handle the touch itself, so the callback
			// only observes the release.
			return false;
		}
	};
	
	/**
	 * Sends the text to every selected contact; mPhoneId is the slot tied to the clicked button,
	 * or -1 to use the panel's slot.
	 */
	private class SendSmsClick implements OnClickListener {
		private int mPhoneId = -1;
		
		private SendSmsClick(int id) {
			mPhoneId = id;
		}

		@Override
		public void onClick(View v) {
			String body = mEditText.getText().toString();
			// Empty text stops here with a toast, before the callback or the bridge is touched.
			if (TextUtils.isEmpty(body)) {
				ToastUtil.showTimeShort(getContext().getString(
						R.string.mms_send_sms_failed_sms_empty_hint));
				return;
			}

			if (null != mCallback) {
				mCallback.onTouchUp();
			}

			List<SelectContactBridge.SelectedContact> selectedContacts = mBridge.getSelectedContacts();
			if (selectedContacts.isEmpty()) {
				ToastUtil.showTimeShort(getContext().getString(
						R.string.mms_send_sms_failed_contact_empty_hint));
				return;
			}
			boolean sendFailed = false;
			// The button's slot wins over the panel's slot, and an id the platform reports as
			// absent becomes -1; e.g. the single button with mMmsPhoneId 1 uses slot 1 if it
			// exists, otherwise -1.
			int selectId = mPhoneId != -1 ? mPhoneId : mMmsPhoneId;
			if (!Plaforms.getPlaformManager().isPhoneExist(getContext(),selectId)) {
				selectId = -1;
			}
			// Every contact is attempted even after a failure; one null result from
			// sendAndStoreSms marks the whole batch as failed.
			for(SelectContactBridge.SelectedContact s : selectedContacts) {
				if (null == XmsBiz.getInstance().sendAndStoreSms(body, PhoneNumberEx.valueOf(s.contactNumber), selectId)) {
					sendFailed = true;
				}
			}
			if (sendFailed) {
				ToastUtil.showTimeShort(getContext().getString(R.string.mms_send_sms_failed));
			} else {
				// One recipient opens its conversation with the matched contact id, or 0 when no
				// contact has that number; several recipients open the message list instead.
				if (selectedContacts.size() == 1) {
					
					ContactInfo contactInfo = ContactBiz.getInstance()
							.findOneContactByPhoneNumber(PhoneNumberEx.valueOf(selectedContacts.get(0).contactNumber));
					long contactId = 0L;
					if (null != contactInfo) {
						contactId = contactInfo.contactId;
					}
					
					MmsConversationActivity.startMmsConversationAct(getContext(), contactId,
							selectedContacts.get(0).contactNumber);
				} else {
					MmsListActivity.startMmsListActivity(getContext());
				}
				// Text is cleared and the host activity finished only on success, so the text
				// stays after a failure.
				mEditText.setText("");
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
			// When drafts are enabled, drafts for the selected numbers are deleted whether or not
			// the send succeeded.
			if(BuildInfo.ENABLE_SMS_DRAFT) {
				for(SelectContactBridge.SelectedContact s : selectedContacts) {
					SmsDraftDb.getInstance().delete(PhoneNumberEx.valueOf(s.contactNumber).numberNoIp);
				}
			}
		}
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps the single send button enabled only while there is text.
			if (TextUtils.isEmpty(s)) {
				mBtnSendSms.setEnabled(false);
			} else {
				mBtnSendSms.setEnabled(true);
			}
			if (mStatus == STATUS_HALF_FULL) {
				int n = mEditText.getLineCount();
				int max = mEditText.getMaxLine();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void setBridge(SelectContactBridge bridge) {
		mBridge = bridge;
	}

	@Override
	public void onOpened(final int height) {
		// Does nothing without an anchor id. The resize runs in a posted task so line count and
		// height reflect the new layout; it goes half-full from the normal state, or whenever the
		// text fits within its max lines.
		if (mAboveResIds <= 0) {
			return;
		}
		Log.d(TAG, "onOpened height=" + height + " mAboveResIds=" + mAboveResIds);
		post(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "... " + mEditText.getLineHeight() + " " + mEditText.getLineCount() + " " + mEditText.getHeight() + " mStatus=" + mStatus + " maxline=" + mEditText.getMaxLine());
				if (mStatus == STATUS_NORMAL
						|| mEditText.getLineCount() <= mEditText.getMaxLine()) {
					relayoutToHalfFull();
				}
			}
		});

	}

	@Override
	public void onClosed(final int orgHeight) {
		// Always posts a return to normal height, whatever the current state.
		Log.d(TAG, "onClosed height=" + orgHeight);
		post(new Runnable() {
			@Override
			public void run() {
				relayoutToNormal();
			}
		});
	}

	/**
	 * Sets the height to the parent height minus the anchor view's bottom, so the panel fills the
	 * space below it; e.g. parent 1000 px with anchor bottom 300 gives 700. Needs a ViewGroup
	 * parent containing the anchor and existing layout params.
	 */
	private void relayoutToHalfFull() {
		mStatus = STATUS_HALF_FULL;
		mLayoutBtnPanel.setVisibility(VISIBLE);
		View v = ((ViewGroup)getParent()).findViewById(mAboveResIds);
		int vTop = v.getBottom();
		int ph = ((ViewGroup) getParent()).getHeight();
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = ph - vTop;
		setLayoutParams(lp);
		mEditText.setGravity(Gravity.TOP);
		Log.d(TAG, "relayoutToHalfFull bottom=" + vTop + " ph=" + ph + " h=" + lp.height);
	}

	/**
	 * Sets the panel to the parent's full height, keeping the button row visible.
	 */
	private void relayoutToFull() {
		mStatus = STATUS_FULL;
		mLayoutBtnPanel.setVisibility(VISIBLE);
		int ph = ((ViewGroup) getParent()).getHeight();
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = ph;
		setLayoutParams(lp);
		mEditText.setGravity(Gravity.TOP);

		Log.d(TAG, "relayoutToFull" + " parentHeight=" + ph);
	}

	/**
	 * Returns the panel to its compact height, wrapping its content.
	 */
	private void relayoutToNormal() {
		mStatus = STATUS_NORMAL;
		mLayoutBtnPanel.setVisibility(VISIBLE);
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		setLayoutParams(lp);
		mEditText.setGravity(Gravity.TOP);
	}

	/**
	 * Add, remove and clear events from the bridge need no action here, since the list is read
	 * from the bridge at send time.
	 */
	@Override
	public void onAdded(SelectContactBridge.SelectedContact contact) {
	}

	@Override
	public void onRemoved(String id) {
	}

	@Override
	public void onCleared() {

	}

}
