package com.syvaria.family.ui.remoting;

import com.syvaria.family.model.ContactInfo2;

/** A picked contact opens on its details screen. */
final class ContactAdapterListener implements ContactAdapterCallback {
	private final RemoteAddressBookActivity activity;

	ContactAdapterListener(RemoteAddressBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactClick(ContactInfo2 contact) {
		RemoteContactInfoActivity.start(activity, contact.phoneNumber.number);
	}
}
