/*
 * Serves as a contact picker for several intent actions, choosing its behavior from the launching
 * action and its resolved MIME type. The list view and this activity are both receivers of one
 * SelectContactBridge, which holds the current selection. For single-choice actions, onAdded
 * returns a result and finishes as soon as a contact is selected. Multi-choice actions instead
 * show a bottom bar: its OK button returns the selection, and its cancel button returns
 * RESULT_CANCELED. setResult dispatches on the action to a builder that turns the selection into
 * the result intent for that action.
 */
package com.syvaria.contact.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts.People;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.util.UiUtil;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.ui.widget.MmsSelectContactListView;
import com.syvaria.family.R;
import com.syvaria.mms.ui.widget.SelectContactBridge;
import com.syvaria.mms.ui.widget.SelectContactBridge.IBridgeReceiver;
import com.syvaria.mms.ui.widget.SelectContactBridge.SelectedContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactSelectionActivity extends BaseActivity implements IBridgeReceiver {
	private static final String PICK = "android.intent.action.PICK";
	private static final String GET_CONTENT = "android.intent.action.GET_CONTENT";
	private static final String MULTI_PICK = "com.android.contacts.action.MULTI_PICK";
	private static final String GET_MULTIPLE_PHONES = "com.android.contacts.action.GET_MULTIPLE_PHONES";
	/**
	 * For this action the caller passes phones that are already selected; they are preloaded into
	 * the bridge and cannot be removed.
	 */
	private static final String GET_CONTACT_INFO ="com.syvaria.family.GET_CONTACT_INFO";
	
	private static final String EXTRA_CONTACT_NAME = "extra_contact_name";
	private static final String EXTRA_CONTACT_NUMBER = "extra_contact_number";
	private static final String EXTRA_CONTACT_PHONE = "extra_selected_phones";
	
	private View mLayoutTopbar;
	private View mLayoutBottombar;
	private View mBtnOk;
	private View mBtnCancel;
	private MmsSelectContactListView mContactListView;
	
	private String[] mSelectedPhones;
	private String mAction;
	private String mType;
	
	private SelectContactBridge mBridge = new SelectContactBridge();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_contact_selection);
		
		initData();
		steupView();
		initView();
		bindEvent();
	}

	private void initData() {
		mAction = getIntent().getAction();
		// resolveType takes the intent's explicit type, or else the type of its data URI; the
		// result builders use it to choose the form of URI to return.
		mType = getIntent().resolveType(this);
		if(mAction != null && mAction.equals(GET_CONTACT_INFO)){
			mSelectedPhones=getIntent().getStringArrayExtra(EXTRA_CONTACT_PHONE);
		}
	}
	private void steupView() {
		mLayoutTopbar = findViewById(R.id.layout_contact_selection_topbar);
		mLayoutBottombar = findViewById(R.id.layout_contact_selection_bottombar);
		mContactListView = (MmsSelectContactListView) findViewById(R.id.contact_list_view);
		mBtnOk = findViewById(R.id.layout_btn_ok);
		mBtnCancel = findViewById(R.id.layout_btn_cancel);
	}
	
	private void initView() {
		int statusBarHeight = UiUtil.getStatusBarHeight(this);
		mLayoutTopbar.setPadding(0, statusBarHeight, 0, 0);
		
		mBridge.addReceiver(mContactListView);
		mBridge.addReceiver(this);
		if(mAction != null &&  mAction.equals(GET_CONTACT_INFO)){
			mBridge.setCanRemoved(false);
			mBridge.setSelectedPhones(mSelectedPhones);
		}
		mContactListView.setBridge(mBridge);
		// Only GET_CONTENT turns on this mode of the list.
		mContactListView.enableGetContact(GET_CONTENT.equals(mAction));
	
		if (!isMultiPick()) {
			// Single-choice actions finish in onAdded, so the OK and cancel buttons are hidden.
			mLayoutBottombar.setVisibility(View.GONE);
		}
	}
	
	private void bindEvent() {
		mBtnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult();
				finish();
			}
		});
		mBtnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private boolean isMultiPick() {
		boolean isMulti = MULTI_PICK.equals(mAction) || GET_MULTIPLE_PHONES.equals(mAction);
		return isMulti;
	}
	
	@Override
	public void setBridge(SelectContactBridge bridge) {
	}

	@Override
	public void onAdded(SelectedContact contact) {
		// Example: with PICK, adding the first contact makes the size 1, so the activity returns
		// it and finishes; with MULTI_PICK or GET_MULTIPLE_PHONES it keeps waiting for OK.
		if (mBridge.getSelectedContacts().size() < 1 || isMultiPick()) {
			return;
		}
		setResult();
		finish();
	}

	@Override
	public void onRemoved(String contactNumber) {
	}

	@Override
	public void onCleared() {
	}

	private void setResult() {
		// With no action, or one that matches no branch below, no result is set, so finishing
		// returns Android's default RESULT_CANCELED.
		if (mAction == null) {
			return;
		}
		if (mAction.equals(GET_CONTACT_INFO)) {
			setResultForGetContactInfo();
        } else if (mAction.equals(MULTI_PICK)) {
        	setResultForMultiPick();
        } else if (mAction.equals(PICK)) {
        	setResultForPick();
        	
        } else if (mAction.equals(GET_CONTENT)) {
        	setResultForGetContent();
        } else if (mAction.equals(GET_MULTIPLE_PHONES)) {
        	setResultForMultiPhone();
        }
    }
	
	private void setResultForGetContactInfo() {
		List<SelectedContact> contacts = mBridge.getSelectedContacts();
		if (contacts == null || contacts.size() <= 0) {
			setResult(RESULT_CANCELED);
			return;
		}
		// Only the first selected contact is returned, as name and number in a Bundle under the
		// "result" extra.
		SelectedContact contact = contacts.get(0);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_CONTACT_NAME, contact.contactName);
		bundle.putString(EXTRA_CONTACT_NUMBER, contact.contactNumber);
		
		Intent intent = new Intent();
		intent.putExtra("result", bundle);
		setResult(RESULT_OK, intent);
	}
	
	private void setResultForMultiPick() {
		List<SelectedContact> contacts = mBridge.getSelectedContacts();
		HashMap<String, String> result = new HashMap<String, String>();
		// Keyed by name, so when two selected contacts share a name, only the later one's number
		// stays in the map.
		for (SelectedContact contact : contacts) {
			result.put(contact.contactName, contact.contactNumber);
		}
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
	}
	
	private void setResultForMultiPhone(){
		List<SelectedContact> contacts = mBridge.getSelectedContacts();
		// Only a phone MIME type is served; any other type, or an empty selection, cancels.
		if (contacts.size() > 0 && mType != null && mType.equals(CommonDataKinds.Phone.CONTENT_TYPE)) {
			ArrayList<Uri> tmpUriList = new ArrayList<Uri>();
			for(SelectedContact contact : contacts){
				// Each contact maps to its first phone data id for the selected number, and
				// contacts with no match are skipped: three selected contacts with one unmatched
				// give two URIs.
				List<Long> c = ContactBiz.getInstance().getContactPhoneIds(contact.contactId, contact.contactNumber);
				if (c != null && !c.isEmpty()) {
					Uri uriTmp = ContentUris.withAppendedId(CommonDataKinds.Phone.CONTENT_URI, c.get(0));
					tmpUriList.add(uriTmp);
				}
			}
			
			Uri[] uriListResult = new Uri[tmpUriList.size()]; 
	        uriListResult = tmpUriList.toArray(uriListResult); 
	        Intent intent = new Intent();  
	        intent.putExtra("com.android.contacts.extra.PHONE_URIS", uriListResult); 
	        // Lets the caller read the returned phone data URIs.
	        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
	}
	
	private void setResultForPick() {
		List<SelectedContact> contacts = mBridge.getSelectedContacts();
		if (contacts == null || contacts.size() <= 0) {
			setResult(RESULT_CANCELED);
			return;
		}
		if (mType == null) {
			setResult(RESULT_CANCELED);
		} else if (mType.equals(ContactsContract.Contacts.CONTENT_TYPE)) {
			Uri personUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contacts.get(0).contactId);
			Uri lookupUri = ContactsContract.Contacts.getLookupUri(getContentResolver(), personUri);
			
			Intent intent = new Intent();
			intent.setData(lookupUri);
			setResult(RESULT_OK, intent);
		} else if (mType.equals(CommonDataKinds.Phone.CONTENT_TYPE)) {
			setResult(RESULT_CANCELED);
		} else {
			Uri personUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contacts.get(0).contactId);
			Intent intent = new Intent();
			intent.setData(personUri);
			setResult(RESULT_OK, intent);
		}
	}

	private void setResultForGetContent() {
		List<SelectedContact> contacts = mBridge.getSelectedContacts();
		if (contacts.size() <= 0) {
			setResult(RESULT_CANCELED);
			return;
		}
		// The id is appended to the legacy People URI; AttachPhotoActivity reads it back with
		// ContentUris.parseId, which uses only the last path segment.
		Uri personUri = ContentUris.withAppendedId(People.CONTENT_URI, contacts.get(0).contactId);
		Intent intent = new Intent();
		intent.setData(personUri);
		setResult(RESULT_OK, intent);
	}
}
