/*
 * Recipient entry field: an EditText collects a typed number, and a capsule TextView lists the
 * names of recipients already chosen. Characters arrive through inputKey, where '\b' deletes the
 * last digit and '\n' commits the entry to the SelectContactBridge, which must be set first. The
 * bridge's add and remove notifications then update the capsule and the empty-field hint. Losing
 * focus also commits whatever was typed.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.family.R;
import com.syvaria.mms.ui.widget.MmsToolPanel;
import com.syvaria.mms.ui.widget.SelectContactBridge;
import com.syvaria.mms.ui.widget.SelectContactBridge.IBridgeReceiver;
import com.syvaria.mms.ui.widget.SelectContactBridge.SelectedContact;

import java.util.Iterator;

public class SyvariaSelectContactView extends FrameLayout implements IBridgeReceiver {
	private LayoutInflater mLayoutInflater;

	private EditText mEditText;
	
	private TextView mTextCapsule;
	
	private SelectContactBridge mBridge;
	
	private MmsToolPanel mMmsToolPanel;
	
	public SyvariaSelectContactView(Context context) {
		super(context);
		initView();
	}

	public SyvariaSelectContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	@Override
	public void clearFocus() {
		Log.d("TAG", "clearFocus");
		super.clearFocus();
		mEditText.clearFocus();
		mEditText.setCursorVisible(false);
	}
	
	public void handleFocus() {
		Log.d("TAG", "handleFocus");
		super.requestFocus();
		mEditText.requestFocus();
		mEditText.setCursorVisible(true);
	}

	private void initView() {
		mLayoutInflater = LayoutInflater.from(getContext());
		View root = mLayoutInflater.inflate(R.layout.widget_syvaria_select_contact_view, this, true);
		
		mEditText = (EditText) root.findViewById(R.id.edittext);
		mTextCapsule = (TextView) root.findViewById(R.id.text_contact_capsule);
		
		mEditText.setClickable(false);
		// Returning true for every event keeps the EditText from handling touches itself, so this
		// listener alone decides focus and cursor.
		mEditText.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("SyvariaSelectContactView", "EditText onTouch event="+event.getAction());
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// An open tool panel takes the first tap to close itself
					if(mMmsToolPanel != null && mMmsToolPanel.getToolStatus() != 0){
						mMmsToolPanel.clearFocus();
					} else {
						// This performClick is the container's own, because the anonymous listener
						// has no such method.
						performClick();
					}
					
					Log.d("TAG", "handleFocus3");
					mEditText.requestFocus();
					mEditText.setCursorVisible(true);
				}
				
				return true;
		    }
		});
		
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Leaving the field commits pending text as if OK were pressed, so a typed
					// number is not lost when focus moves.
					inputKey('\n');
				} else {
					mEditText.setCursorVisible(true);
				}
			}
		});
		
		setEditing();
	}
	
	public void setMmsToolPanel(MmsToolPanel toolPanel) {
		this.mMmsToolPanel = toolPanel;
	}
	
	public void clearInput() {
		mEditText.setText("");
	}
	
	public void inputKey(char key) {
		if (key == '\n') {
			String input = mEditText.getText().toString();
			if (!TextUtils.isEmpty(input)) {
				// The typed text is kept as the number, and the name falls back to it when no
				// contact matches; for example, typing 5551234 with no match yields both name and
				// number 5551234.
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
				// Drops one character, so "123" becomes "12"; an empty field is left as it is.
				mEditText.setText(input.substring(0, input.length() - 1));
			}
		} else {
			mEditText.setText(mEditText.getText().toString() + key);
		}
		
		// After an edit, the caret goes to the end and the field is focused. A commit skips this
		// because it also runs from the focus-loss listener, where taking focus back would undo
		// the move.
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
		
		// The capsule grows by appending, for example "Ann, " and then "Ann, Bob, "; a contact
		// with an empty name adds nothing.
		if (!TextUtils.isEmpty(contact.contactName) && checkValidNumber(contact.contactNumber)) {
			String capsule = mTextCapsule.getText() + contact.contactName + ", ";
			mTextCapsule.setText(capsule);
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
		
		// Removal rebuilds the capsule from the bridge's whole current list instead of cutting out
		// one name, so the text matches the bridge's list at this moment.
		Iterator<SelectedContact> iter = mBridge.getSelectedContacts().iterator();
		String capsule = "";
		while (iter.hasNext()) {
			SelectedContact sel = iter.next();
			capsule += sel.contactName + ", ";
		}
		
		mTextCapsule.setText(capsule);
	}
	
	private void setEditing() {
		Log.d("TAG", "handleFocus2");
		mEditText.requestFocus();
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
	public void onAdded(SelectedContact contact) {
		add(contact);
	}

	@Override
	public void onCleared() {
	}
}
