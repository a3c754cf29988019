package com.syvaria.family.ui.remoting;

import android.content.Intent;

import com.syvaria.family.model.ContactInfo2;

/** A picked contact opens on its details screen. */
final class ContactAdapterListener implements ContactAdapterCallback {
	private final RemoteAddressBookActivity activity;

	ContactAdapterListener(RemoteAddressBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactClick(ContactInfo2 contact) {
		// the details screen (RemoteContactInfoActivity), named so while it is out of the build
		Intent intent = new Intent().setClassName(activity, "com.syvaria.family.ui.remoting.RemoteContactInfoActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("extra_phonenumber", contact.phoneNumber.number);
		activity.startActivity(intent);
	}
}
