package com.syvaria.family.ui.remoting;

import android.view.View;

import com.syvaria.family.biz.BizManager;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.model.PhoneNumber;

/** Saves the name and number typed on the relative's phone (a new contact when there was none). */
final class EditContactActionClickListener implements View.OnClickListener {
	private final RemoteEditContactInfoActivity activity;

	EditContactActionClickListener(RemoteEditContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ContactInfo2 contact = activity.contact != null ? activity.contact : new ContactInfo2();
		contact.name = activity.views.nameText.getText().toString();
		contact.phoneNumber = PhoneNumber.parse(activity.views.numberText.getText().toString());
		BizManager.getInstance().getContactManager().saveContact(contact);
		activity.finish();
	}
}
