/*
 * Lists every phone number of one contact and lets a tap select or deselect that number through a
 * SelectContactBridge, then dismisses the dialog that was passed in. Each row shows the number, a
 * locale looked up asynchronously, and a select marker read from the bridge. No data is cached, so
 * reload only redraws rows from the contact and the bridge.
 */
package com.syvaria.contact.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.family.R;
import com.syvaria.mms.ui.widget.SelectContactBridge;

public class SelectPhoneAdapter extends SyvariaBaseAdapter {

	private ContactInfo mContactInfo;
	private SelectContactBridge   mBridge;
	private Dialog mDialog;

	public SelectPhoneAdapter(Context context,Dialog dialog,ContactInfo info , SelectContactBridge bridge) {
		super(context);
		mContactInfo = info;
		mBridge = bridge;
		mDialog = dialog;
	}

	@Override
	public int getCount() {
		// A null contact or a null phone list counts as zero rows.
		if (null != mContactInfo && null != mContactInfo.phoneList) {
			return mContactInfo.phoneList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_select_phone, null);
		}
		TextView textContactPhone = (TextView) convertView
				.findViewById(R.id.text_contact_phone);
		final LocaleTextView textPhoneLocale = (LocaleTextView) convertView.findViewById(R.id.text_contact_locale);
		
		final View layoutLine = convertView.findViewById(R.id.layout_line);
		
		final ContactInfo.PhoneItem visibleNumber = mContactInfo.phoneList.get(pos);
		textContactPhone.setText(visibleNumber.phoneNumberEx.number);
		// The callback runs when the locale lookup finishes. It shows the divider only if the
		// lookup put text in the locale view and hides it otherwise, so a reused row keeps no
		// divider from its earlier number.
		textPhoneLocale.findLocale(visibleNumber.phoneNumberEx.number, new Runnable() {
			@Override
			public void run() {
				if (textPhoneLocale.getText().length() > 0) {
					layoutLine.setVisibility(View.VISIBLE);
				}
				else {
					layoutLine.setVisibility(View.GONE);
				}
			}
		});
		
		boolean isSelected = mBridge.isSelected(visibleNumber.phoneNumberEx.number);
		View selectImage =  convertView.findViewById(R.id.image_contact_select);
		selectImage.setSelected(isSelected);
		selectImage.setSelected(isSelected);
		convertView.setOnClickListener(new SelectContactClick(visibleNumber.phoneNumberEx.number, mContactInfo.contactName));
		
		if (pos == 0) {
			convertView.setBackgroundResource(R.drawable.common_menu_topbar_bg_selector);
		}
		else  {
			convertView.setBackgroundResource(R.drawable.common_menu_item_bg_selector);
		}

		return convertView;
	}
	

	@Override
	public void reload() {
		this.notifyDataSetChanged();
	}

	
	private class SelectContactClick implements View.OnClickListener {
		private String mPhoneNumber;
		private String mContactName;
		
		private SelectContactClick(String pno,String contactName) {
			mPhoneNumber = pno;
			mContactName = contactName;
		}
		
		@Override
		public void onClick(View v) {
			SelectContactBridge.SelectedContact contactInfo =  new SelectContactBridge.SelectedContact();
			contactInfo.contactId = mContactInfo.contactId;
			contactInfo.contactName = mContactName;
			contactInfo.contactNumber = mPhoneNumber;
			
			// The tap toggles: an unselected number is added with the contact's id and name, and a
			// selected one is removed by its number.
			if (!mBridge.isSelected(mPhoneNumber)) {
				mBridge.onSelected(contactInfo);
			}
			else {
				mBridge.onRemoved(mPhoneNumber);
			}
			
			// With a null dialog the list stays open after the tap.
			if (null != mDialog) {
				mDialog.dismiss();
			}
		}
	}

}
