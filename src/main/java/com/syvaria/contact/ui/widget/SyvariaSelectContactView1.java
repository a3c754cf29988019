/*
 * Recipient entry with a compact summary: typed digits go into an EditText, chosen recipients
 * appear as names in a capsule TextView, and a button opens the contact selection screen with the
 * current numbers. Text changes are screened, so a non-number character commits the entry to the
 * SelectContactBridge. A delete key on an empty field removes the last recipient through the
 * bridge. Bridge notifications rebuild the capsule and call relayout, which swaps the field for a
 * count summary when it is unfocused and more than one recipient is chosen. An optional
 * ISelectViewCallback sees the field's text after each change.
 */
package com.syvaria.contact.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.ui.MmsContactSelectionActivity;
import com.syvaria.family.R;
import com.syvaria.mms.ui.widget.SelectContactBridge;
import com.syvaria.mms.ui.widget.SelectContactBridge.IBridgeReceiver;
import com.syvaria.mms.ui.widget.SelectContactBridge.SelectedContact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SyvariaSelectContactView1 extends FrameLayout implements IBridgeReceiver {
	private LayoutInflater mLayoutInflater;

	private EditText mEditText;
	
	private TextView mTextCapsule;
	
	private TextView mTextCountDesc;
	
	private SelectContactBridge mBridge;
	
	private View mBtnSelContact;
	
	private View mBtnDelContact;
	
	private ISelectViewCallback mCallback;
	
	public interface ISelectViewCallback {
		public void onChanged(String number);
	}
	
	public SyvariaSelectContactView1(Context context) {
		super(context);
		initView();
	}

	public SyvariaSelectContactView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public boolean isEditMode() {
		// Edit mode means the field is visible; relayout hides the field only while it is
		// unfocused and more than one recipient is chosen.
		return mEditText.getVisibility() == VISIBLE;
	}
	
	public void intoEditMode() {
		mEditText.setVisibility(VISIBLE);
		mEditText.requestFocus();
	}
	public void handleFocus() {
		Log.d("TAG", "handleFocus");
		super.requestFocus();
		mEditText.requestFocus();
	}

	private void initView() {
		mLayoutInflater = LayoutInflater.from(getContext());
		View root = mLayoutInflater.inflate(R.layout.widget_syvaria_select_contact_view1, this, true);
		
		mEditText = (EditText) root.findViewById(R.id.edittext);
		mTextCapsule = (TextView) root.findViewById(R.id.text_contact_capsule);
		mTextCountDesc = (TextView) root.findViewById(R.id.text_total_desc);
		mBtnSelContact = root.findViewById(R.id.btn_to_contactlist);
		mBtnDelContact = root.findViewById(R.id.btn_delete_contact);
		
		mEditText.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText handle touches normally.
				return false;
		    }
		});
		
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Focus loss commits pending text first, then relayout runs for the new focus
					// state, for example collapsing to the count summary.
					inputKey('\n');
				}
				relayout();
			}
		});
		
		mEditText.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int code, KeyEvent event) {
				Log.d("JeejenSelectContactView1", "onKey=" + code + " event=" + event.getAction() + " len=" + mEditText.getText().length());
				// Only a key-down on an already empty field removes a recipient; otherwise
				// returning false lets the EditText delete a character as usual.
				if (code == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && mEditText.getText().length() == 0) {
					mBridge.removeFromBack();
					return true;
				}
				return false;
			}
		});
		
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.d("JeejenSelectContactView1", "onTextChanged");
				int lastKey = -1;
				if (!TextUtils.isEmpty(s)) {
					lastKey = (int) s.charAt(s.length() - 1);
				}
				// A non-number character ends the current entry
				if (lastKey >= 0 && !isValidKey((char) lastKey)) {
					// setText re-enters this watcher with the shortened text, which now ends in a
					// valid key, so the nested call only notifies the callback. For example,
					// "138," becomes "138", then inputKey commits "138" and clears the field,
					// which fires the watcher again with empty text.
					mEditText.setText(s.subSequence(0, s.length() - 1));
					inputKey('\n');
				}
				
				// The callback receives the field's text after any stripping or commit, and that
				// text can be empty.
				if (mCallback != null) {
					mCallback.onChanged(mEditText.getText().toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { }
			
			@Override
			public void afterTextChanged(Editable s) { }
		});
		
		mBtnSelContact.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bridge list may be null; in that case the screen opens with an empty number
				// list.
				List<SelectedContact> selectedContacts = mBridge.getSelectedContacts();
				List<String> numbers = new ArrayList<String>();
				if(selectedContacts != null){
					for (SelectedContact item : selectedContacts) {
						numbers.add(item.contactNumber);
					}
				}
				// getContext must be an Activity for this cast to succeed.
				MmsContactSelectionActivity.startMmsContactSelAct((Activity) getContext(), numbers, 0);
			}
		});
		
		setEditing();
	}
	
	private void relayout() {
		if (mBridge == null) {
			return;
		}
		Context context = this.getContext();
		// With a bridge set, a focused field is always shown. An unfocused field with 3 recipients
		// is hidden and the count text is formatted with 3; with 0 or 1 recipients the field stays
		// visible.
		if (!mEditText.hasFocus()) {
			int count = mBridge.getSelectedCount();
			if (count > 1) {
				mEditText.setVisibility(GONE);
				mTextCountDesc.setVisibility(VISIBLE);
				String countDesc = context.getString(R.string.mms_new_sms_contact_capsule_format, count);
				mTextCountDesc.setText(countDesc);
			} else {
				mTextCountDesc.setVisibility(GONE);
				mEditText.setVisibility(VISIBLE);
			}
		} else {
			mEditText.setVisibility(VISIBLE);
			mTextCountDesc.setVisibility(GONE);
		}
	}
	
	/**
	 * Digits plus '+' and '-'; any other last character ends the current entry.
	 */
	private static final char sValidKeys[] = new char[] {
		'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '+', '-',
	};
	
	private boolean isValidKey(char ch) {
		for (int i = 0; i < sValidKeys.length; ++i) {
			if (sValidKeys[i] == ch) {
				return true;
			}
		}
		return false;
	}
	
	public void setSelectViewCallback(ISelectViewCallback callback) {
		this.mCallback = callback;
	}
	
	public void clearInput() {
		mEditText.setText("");
	}
	
	/**
	 * Key convention: '\n' commits, '\b' removes the last character, and anything else is
	 * appended. Committing a non-empty field requires mBridge to be set.
	 */
	public void inputKey(char key) {
		if (key == '\n') {
			String input = mEditText.getText().toString();
			if (!TextUtils.isEmpty(input)) {
				// When no contact matches, the typed number is used as the name too.
				ContactInfo contact = ContactBiz.getInstance().findOneContactByPhoneNumber(PhoneNumberEx.valueOf(input));
				SelectedContact sel = new SelectedContact();
				sel.contactName = contact == null? input: contact.contactName;
				sel.contactNumber = input;
				mBridge.onSelected(sel);
				mEditText.setText("");
			}
		} else if (key == '\b') {
			String input = mEditText.getText().toString();
			if (!TextUtils.isEmpty(input)) {
				mEditText.setText(input.substring(0, input.length() - 1));
			}
		} else {
			mEditText.setText(mEditText.getText().toString() + key);
		}
		
		// A commit skips moving the caret and focusing, because it also runs from the focus-loss
		// listener.
		if (key != '\n') {
			Log.d("TAG", "handleFocus1");
			mEditText.setSelection(mEditText.getText().length());
			mEditText.requestFocus();
		}
	}
	
	private void add(SelectedContact contact) {
		if (contact == null) {
			return;
		}
		
		if (mBridge.getSelectedCount() > 0) {
			mEditText.setHint("");
		}
		
		setEditing();
		
		if (!TextUtils.isEmpty(contact.contactName) && checkValidNumber(contact.contactNumber)) {
			// The whole capsule is rebuilt from the bridge's list, with each name followed by an
			// HTML-coloured comma separator that Html.fromHtml turns into styled text.
			Iterator<SelectedContact> iter = mBridge.getSelectedContacts().iterator();
			String capsule = "";
			while (iter.hasNext()) {
				SelectedContact sel = iter.next();
				capsule += sel.contactName + "<font color='#BCD3E6'> , </font>";
			}
			Spanned result = Html.fromHtml(capsule);
			SpannableString ss = new SpannableString(result);
			mTextCapsule.setText(ss);
			// The field is cleared before relayout so the summary check sees the new recipient
			// count.
			mEditText.setText("");
			relayout();
		}
	}
	
	private boolean checkValidNumber(String contactNumber){
		return true;
	}
	
	private void removed(String name) {
		if (mBridge.getSelectedCount() <= 0) {
			mEditText.setHint(R.string.mms_new_sms_edit_text_hint);
		}
		
		setEditing();
		
		Iterator<SelectedContact> iter = mBridge.getSelectedContacts().iterator();
		String capsule = "";
		while (iter.hasNext()) {
			SelectedContact sel = iter.next();
			capsule += sel.contactName + "<font color='#BCD3E6'> , </font>";
		}
		
		Spanned result = Html.fromHtml(capsule);
		SpannableString ss = new SpannableString(result);
		mTextCapsule.setText(ss);
		relayout();
	}
	
	private void cleared() {
		// Clearing only empties the capsule and runs relayout; the hint is left as it is.
		setEditing();
		
		mTextCapsule.setText("");
		relayout();
	}
	
	private void setEditing() {
		Log.d("TAG", "handleFocus2");
		// Only moves the caret to the end; focus is not requested here.
		mEditText.setSelection(mEditText.getText().length());
	}

	@Override
	public void setBridge(SelectContactBridge bridge) {
		this.mBridge = bridge;
	}

	@Override
	public void onRemoved(String name) {
		removed(name);
	}

	@Override
	public void onCleared() {
		cleared();
	}

	@Override
	public void onAdded(SelectedContact contact) {
		add(contact);
	}
}
