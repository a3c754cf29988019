package com.syvaria.home.launcher;

import android.content.Intent;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A free slot of the contact screen. A tap lets the user pick or create the contact for it.
 */
public class ScreenContactEmptyIco extends ScreenContactIco {

	private static final String CONTACT_SELECTION_GUIDE = "com.syvaria.contact.ui.ContactSelectionGuideActivity";

	public ScreenContactEmptyIco(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClassName(getContext(), CONTACT_SELECTION_GUIDE);
		intent.putExtra(EXTRA_FROM_HOME, true);
		startActivity(getContext(), intent);
	}
}
