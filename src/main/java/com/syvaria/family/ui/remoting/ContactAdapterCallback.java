package com.syvaria.family.ui.remoting;

import com.syvaria.family.model.ContactInfo2;

/** A contact of the relative's address book was picked. */
interface ContactAdapterCallback {
	void onContactClick(ContactInfo2 contact);
}
