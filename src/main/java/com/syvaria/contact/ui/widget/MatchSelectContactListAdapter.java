/*
 * Finds at most one contact whose phone numbers contain typed text and shows it as a single
 * selectable row. The full contact list loads asynchronously when the adapter is built, and
 * `match` can be called before the load finishes; `dataReady` then replays the pending text.
 * Selection state is read from and written to the `SelectContactBridge`, so `setBridge` must be
 * called before any match or row click that needs it. A contact with several matching numbers
 * opens a `MenuDialog` to pick one; a single match toggles that number directly.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.common.ui.base.AsyncModelCallback;
import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.contact.ContactModel;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.ContactInfo.PhoneItem;
import com.syvaria.family.R;
import com.syvaria.mms.ui.widget.SelectContactBridge;
import com.syvaria.mms.ui.widget.SelectContactBridge.SelectedContact;

import java.util.ArrayList;
import java.util.List;

public class MatchSelectContactListAdapter extends SyvariaBaseAdapter {
	private SelectContactBridge mBridge;
	private List<ContactInfo> mAllContactInfos;
	private String mMatchText;
	/**
	 * Reused between calls so a longer text can be searched only within the previous hits.
	 */
	private List<ContactInfo> mMatchedContactList = new ArrayList<ContactInfo>();
	/**
	 * The one contact the row shows; `getCount` reports 1 only when this is non-null.
	 */
	private ContactInfo mMatchedContactInfo = null;

	public MatchSelectContactListAdapter(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		reload();
	}

	public void setBridge(SelectContactBridge bridge) {
		mBridge = bridge;
	}

	@Override
	public void reload() {
		ContactModel.getInstance().asyncGetAllContactInfo(
				new AsyncModelCallback<List<ContactInfo>>() {

					@Override
					public void onCompleted(List<ContactInfo> result) {
						dataReady(result);
					}

					@Override
					public void onFailed(int errorCode) {

					}

				});
	}
	
	/**
	 * Clears `mMatchText` before replaying it, because `match` returns early when the text equals
	 * the stored one. Without this, text typed before loading finished would never be matched
	 * against the loaded list.
	 */
	private void dataReady(List<ContactInfo> allContactInfos) {
		mAllContactInfos = allContactInfos;
		String matchText = mMatchText;
		mMatchText = null;
		match(matchText);
	}

	public void match(String matchText) {
		// Null leaves the current result untouched, and repeating the same text does nothing.
		if(matchText == null || matchText.equals(mMatchText)) {
			return;
		}
		List<String> numbers = new ArrayList<String>();
		if(!TextUtils.isEmpty(matchText)) {
			List<ContactInfo> matchRangeList = null;
			// Narrowing example: if "13" matched contacts A and B, then "135" only needs to search
			// A and B. Any text that does not extend the previous one falls back to the full list.
			if(!TextUtils.isEmpty(mMatchText) && matchText.startsWith(mMatchText)) {
				// A copy is needed because `mMatchedContactList` is cleared on the next line
				// before the loop reads the range.
				matchRangeList = new ArrayList<ContactInfo> (mMatchedContactList);
			} else {
				matchRangeList = mAllContactInfos;
			}
			mMatchedContactList.clear();
			if(matchRangeList != null) {
				for(ContactInfo contactInfo : matchRangeList) {
					if(contactInfo.phoneList != null) {
						for(PhoneItem phoneItem : contactInfo.phoneList) {
							if(phoneItem.phoneNumberEx.number.contains(matchText)) {
								if(!mMatchedContactList.contains(contactInfo)) {
									mMatchedContactList.add(contactInfo);
								}
								// Collects every matching number, including duplicates across
								// contacts, for the sameness check below.
								numbers.add(phoneItem.phoneNumberEx.number);
							}
						}
					}
				}
			}
		} else {
			mMatchedContactList.clear();
		}
		mMatchText = matchText;
		// Several matched contacts still yield one row when all matched numbers are the same
		// string. For example, two contacts both holding "13800" typed in full give numbers
		// ["13800", "13800"], and the first contact is shown.
		if(mMatchedContactList.size() == 1) {
			mMatchedContactInfo = mMatchedContactList.get(0);
		} else if(!mMatchedContactList.isEmpty()) {
			boolean theSame = true;
			String lastNumber = null;
			for(String number : numbers) {
				if(lastNumber == null) {
					lastNumber = number;
				} else if(!lastNumber.equals(number)) {
					theSame = false;
					break;
				}
			}
			if(!theSame) {
				mMatchedContactInfo = null;
			} else {
				mMatchedContactInfo = mMatchedContactList.get(0);
			}
		} else {
			mMatchedContactInfo = null;
		}
		if(mMatchedContactInfo != null) {
			// hide the match when every number of the contact matches and is already selected
			boolean theSame = false;
			// If the contact has no phones, `theSame` stays false and the row is kept.
			for(PhoneItem phoneItem : mMatchedContactInfo.phoneList) {
				if(phoneItem.phoneNumberEx.number.contains(mMatchText)
						&& mBridge.isSelected(phoneItem.phoneNumberEx.number)) {
					theSame = true;
				} else {
					theSame = false;
					break;
				}
			}
			if(theSame) {
				mMatchedContactInfo = null;
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(mMatchedContactInfo == null) {
			return 0;
		}
		return 1;
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItemModel model = null;
		if(convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_mms_select_contact_list, null);
			model = new ViewItemModel(convertView);
			convertView.setTag(model);
		} else {
			model = (ViewItemModel) convertView.getTag();
		}
		// `getCount` is at most 1, so position is 0 and this is the first matched contact. That is
		// the same one stored in `mMatchedContactInfo`.
		final ContactInfo contactInfo = mMatchedContactList.get(position);
		String number = "";
		model.mLayoutContainer.removeAllViews();
		model.mTextContactName.setText(contactInfo.contactName);
		boolean isSelected = false;
		// The row is marked selected if any of the contact's numbers is selected, not only the
		// matching ones.
		for(PhoneItem phoneItem : contactInfo.phoneList) {
			number = phoneItem.phoneNumberEx.number;
			isSelected = mBridge.isSelected(number);
			if(isSelected) {
				break;
			}
		}
		model.mTextContactName.setSelected(isSelected);
		model.mImageSelected.setSelected(isSelected);
		int matchCount = 0;
		
		String matchNumber = null;
		// `matchNumber` ends as the last matching number, and `matchCount` decides which click
		// behaviour applies.
		for(PhoneItem phoneItem : contactInfo.phoneList) {
			if(phoneItem.phoneNumberEx.number.contains(mMatchText)) {
				matchNumber = phoneItem.phoneNumberEx.number;
				matchCount ++;
			}
		}
		if(matchCount > 1) {
			// 选择号码
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MenuDialog dlg = new MenuDialog(mContext);
					dlg.setListAdapter(new SelectPhoneAdapter(mContext, dlg, contactInfo, mBridge));
					dlg.show();
				}
			});
		} else if(!TextUtils.isEmpty(matchNumber)) {
			// 选择联系人
			convertView.setOnClickListener(new SelectContactClick(contactInfo.contactId, matchNumber, contactInfo.contactName));
		} else {
			// Clears a listener left on a recycled view from an earlier binding.
			convertView.setOnClickListener(null);
		}
		return convertView;
	}

	private static class ViewItemModel {
		private TextView mTextContactName;
		private ImageView mImageSelected;
		private ViewGroup mLayoutContainer;

		public ViewItemModel(View convertView) {
			mTextContactName = (TextView) convertView
					.findViewById(R.id.text_contact_name);
			mImageSelected = (ImageView) convertView
					.findViewById(R.id.image_contact_select);
			mLayoutContainer = (ViewGroup) convertView
					.findViewById(R.id.layout_container);
		}
	}
	
	/**
	 * Toggles one number: adds it through the bridge if not selected, otherwise removes it.
	 */
	private class SelectContactClick implements OnClickListener {
		private long mContactId;
		private String mPhoneNumber;
		private String mContactName;

		private SelectContactClick(long contactId, String contactNumber,
				String contactName) {
			this.mContactId = contactId;
			this.mPhoneNumber = contactNumber;
			this.mContactName = contactName;
		}

		@Override
		public void onClick(View v) {
			SelectedContact selectedContact = new SelectedContact();
			selectedContact.contactName = mContactName;
			selectedContact.contactNumber = mPhoneNumber;
			selectedContact.contactId = mContactId;
			if(!mBridge.isSelected(mPhoneNumber)) {
				mBridge.onSelected(selectedContact);
			} else {
				mBridge.onRemoved(mPhoneNumber);
			}
		}
	}
}
