/*
 * A FrameLayout that shows picked contacts as chips in a RowLayout next to an EditText, and folds
 * them into a summary capsule when the EditText loses focus. addContact checks the input, builds a
 * chip tagged with a Contact and inserts it into the row. onAdded then records it in
 * mSelectContactList, updates the hint, tells the callback, refocuses the input and posts a scroll
 * resize. Tapping a chip runs removeContact, which calls onRemoved and then detaches the chip. The
 * list and the row's tagged children must stay in step, because hasContains searches the list
 * while findContactView searches the row.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.mms.ui.widget.RowLayout;

import java.util.ArrayList;
import java.util.List;

public class OldSyvariaSelectContactView extends FrameLayout {
	/**
	 * Cap on how many chip rows the scroll view grows to show at once; adjustScrollView uses it to
	 * clamp the height, and any extra rows are reached by scrolling.
	 */
	private static final int MAX_CONTACT_ROW = 3;
	
	private RowLayout mRowLayout;
	private EditText mEditText;
	private ScrollView mScrollView;
	private ViewGroup mLayoutCapsule;
	private ViewGroup mLayoutCapsulePad;
	private TextView mTextCapsule;
	
	private static class Contact {
		private String contactName;
		private String contactPhone;
	}
	
	//用于维护联系人列表
	private List<Contact> mSelectContactList = new ArrayList<Contact>();
	
	private LayoutInflater mLayoutInflater;
	
	public OldSyvariaSelectContactView(Context context) {
		super(context);
		initView();
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public OldSyvariaSelectContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private Callback mCallback = null;
	
	public static interface Callback{
		public void onAdded(String phone);
		public void onRemoved(String phone);
	}
	
	/**
	 * Only one callback is held, so a later call replaces the earlier listener, and passing null
	 * stops notifications.
	 */
	public void addCallback(Callback callback){
		mCallback = callback;
	}
	
	/**
	 * The inflated layout must supply every id looked up below. The widget starts in editing mode,
	 * with the row visible and the capsule hidden, and setEditing then asks the EditText for
	 * focus.
	 */
	private void initView() {
		mLayoutInflater = LayoutInflater.from(getContext());
		View selectContactView = mLayoutInflater
				.inflate(R.layout.widget_syvaria_select_contact_view_old, this, true);
		mRowLayout = (RowLayout) selectContactView.findViewById(R.id.rowlayout);
		mEditText = (EditText) selectContactView.findViewById(R.id.edittext);
		mScrollView = (ScrollView) selectContactView.findViewById(R.id.scrollview);
		mLayoutCapsule = (ViewGroup) selectContactView.findViewById(R.id.layout_contact_capsule);
		mLayoutCapsulePad = (ViewGroup) selectContactView.findViewById(R.id.layout_contact_capsule_pad);
		mTextCapsule = (TextView) selectContactView.findViewById(R.id.text_contact_capsule);
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				toggleContactPad(hasFocus);
			}
		});
		// A tap anywhere on the widget goes back to editing; regaining focus fires the focus
		// listener, which swaps the capsule back to the row.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditing();
			}
		});
		mScrollView.setVisibility(View.VISIBLE);
		mLayoutCapsule.setVisibility(View.GONE);
		setEditing();
	}

	public boolean addContact(String name, final String contactPhone) {
		// Returns false and changes nothing for an empty name or a phone already in the list.
		// Duplicates are found by exact string match, and checkValidNumber as written accepts
		// every number.
		if (TextUtils.isEmpty(name) || !checkValidNumber(contactPhone) || hasContains(contactPhone)) {
			return false;
		}
		
		TextView contactView = new TextView(getContext());
		contactView.setBackgroundResource(R.drawable.mms_new_sms_contact_remove_bg);
		contactView.setTextAppearance(getContext(), R.style.MmsSelectContactBtn);
		contactView.setGravity(Gravity.CENTER);
		contactView.setText(name);
		contactView.setEllipsize(TruncateAt.END);
		contactView.setSingleLine();
		// The Contact tag is how findContactView and removeContact map a chip back to its entry in
		// mSelectContactList.
		final Contact contact = new Contact();
		contact.contactName = name;
		contact.contactPhone = contactPhone;
		contactView.setTag(contact);
		// The listener captures the phone string, so a tap removes the first chip found with that
		// number.
		contactView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeContact(contactPhone);
			}
		});
		// Inserting at childCount - 1 places each new chip before the row's last child, which
		// stays at the end after every add.
		mRowLayout.addView(contactView, mRowLayout.getChildCount() - 1, 
				new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		onAdded(contact);
		return true;
	}
	
	/**
	 * Does nothing when no chip carries this number.
	 */
	public void removeContact(String contactPhone) {
		View contactView = findContactView(contactPhone);
		if (contactView != null) {
			removeContact(contactView);
		}
	}
	
	/**
	 * 处理是否号码已经存在
	 * @param phoneComplete
	 * @return
	 */
	public boolean hasContains(String phoneComplete){
		// Linear scan with equals, so numbers written differently are treated as distinct.
		for (int i = 0; i < mSelectContactList.size(); i++) 
		{
			Contact contact = mSelectContactList.get(i);
			if (contact.contactPhone.equals(phoneComplete)) 
			{
				return true;
			}
		}
		return false;
	}
	
	private void onAdded(Contact contact){
		if(contact != null){
			mSelectContactList.add(contact);
		}
		
		// The hint is cleared as soon as one contact exists, and onRemoved restores it when the
		// list empties.
		if(mSelectContactList.size() > 0){
			mEditText.setHint("");
		}
		
		if(mCallback != null){
			mCallback.onAdded(contact.contactPhone);
		}
		
		setEditing();
		
		// Posted rather than run now, so the row has been laid out with the new chip before its
		// row count and height are read.
		postAdjustScrollView();
	}
	
	private void onRemoved(Contact contact){
		// Contact does not override equals, so this removes the exact object stored as the chip's
		// tag.
		mSelectContactList.remove(contact);
		
		if(mSelectContactList.size() <= 0){
			mEditText.setHint(R.string.mms_new_sms_edit_text_hint);
		}
		
		if(mCallback != null){
			mCallback.onRemoved(contact.contactPhone);
		}
		
		setEditing();
		postAdjustScrollView();
	}
	
	private void setEditing() {
		mEditText.requestFocus();
		// Puts the cursor at the start of the input text.
		mEditText.setSelection(0);
	}
	
	/**
	 * Focus decides the mode. With focus the scrollable row shows; without it the capsule shows
	 * and is rebuilt.
	 */
	private void toggleContactPad(boolean editing) {
		if (editing) {
			mScrollView.setVisibility(View.VISIBLE);
			mLayoutCapsule.setVisibility(View.GONE);
		} else {
			mLayoutCapsule.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
			relayoutCapsule();
		}
	}
	
	private void relayoutCapsule() {
		// With no contacts the widget falls back to the row even while unfocused, so an empty
		// capsule never appears.
		if (mSelectContactList.size() <= 0) {
			mLayoutCapsule.setVisibility(View.GONE);
			mScrollView.setVisibility(View.VISIBLE);
			return;
		}
		mTextCapsule.setText(getContext().getString(
				R.string.mms_new_sms_contact_capsule_format, mSelectContactList.size()));
		// The pad is rebuilt from scratch on each unfocus. Its chips use a different background
		// and have no click handler, so they cannot remove contacts.
		mLayoutCapsulePad.removeAllViews();
		for (int i = 0; i < mSelectContactList.size(); i++) {
			Contact contact = mSelectContactList.get(i);
			TextView contactView = new TextView(getContext());
			contactView.setBackgroundResource(R.drawable.mms_new_sms_contact_bg);
			contactView.setTextAppearance(getContext(), R.style.MmsSelectContactBtn);
			contactView.setGravity(Gravity.CENTER);
			contactView.setText(contact.contactName);
			contactView.setEllipsize(TruncateAt.END);
			contactView.setSingleLine();
			mLayoutCapsulePad.addView(contactView, 
					new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
	}
	
	private void postAdjustScrollView() {
		// post queues the work on the view's message queue, so it runs after the current layout
		// pass.
		post(new Runnable() {
			
			@Override
			public void run() {
				adjustScrollView();
			}
		});
	}
	
	private void adjustScrollView() {
		// Example: with 5 rows, an EditText 40 px tall and 8 px vertical spacing, the row count is
		// clamped to 3, giving 3*40 + 2*8 = 136 px.
		int shouldHeight = Math.min(mRowLayout.getRowCount(), MAX_CONTACT_ROW) * mEditText.getHeight()
				+ (Math.min(mRowLayout.getRowCount(), MAX_CONTACT_ROW) - 1) * mRowLayout.getVerticalSpacing();
		// The layout params are touched only when the height differs, which avoids a relayout on
		// every add or remove.
		if (mScrollView.getLayoutParams().height != shouldHeight) {
			mScrollView.getLayoutParams().height = shouldHeight;
			mScrollView.requestLayout();
		}
		//移动到最后
		mScrollView.smoothScrollTo(0, mRowLayout.getHeight());
		Log.d("SyvariaSelectContact", "adjustScrollView=" + mRowLayout.getHeight());
	}
	
	/**
	 * Children without a Contact tag are skipped, and the first chip whose phone matches is
	 * returned.
	 */
	private View findContactView(String contactPhone) {
		int count = mRowLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = mRowLayout.getChildAt(i);
			Object tag = view.getTag();
			if (tag == null || !(tag instanceof Contact)) {
				continue;
			}
			if (((Contact) tag).contactPhone.equals(contactPhone)) {
				return view;
			}
		}
		return null;
	}
	
	private void removeContact(View contactView) {
		if (contactView != null) {
			// onRemoved runs before the chip is detached, so the list and callback are updated
			// first.
			if (contactView.getTag() instanceof Contact) {
				onRemoved((Contact) contactView.getTag());
			}
		}
		mRowLayout.removeView(contactView);
	}

	/**
	 * Always returns true, so every number, null included, passes.
	 */
	private boolean checkValidNumber(String phone) {
		return true;
	}
	
}
