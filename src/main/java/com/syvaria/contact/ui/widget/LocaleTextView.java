/*
 * Shows the region a phone number belongs to, looked up asynchronously through the
 * PhoneLocaleFinder singleton. findLocale records the number and an optional follow-up action.
 * When the lookup answers, the text is set and the action runs only if the answer is for the most
 * recently requested number.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.syvaria.common.util.PhoneLocaleFinder;
import com.syvaria.common.widget.MyTextView;

public class LocaleTextView extends MyTextView {
	private static final String TAG = "LocalTextView";
	
	private String mPhoneNumber;
	private Runnable mAction;

	public LocaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private PhoneLocaleFinder.IGeocodeCallback mGeocodeCallback = new PhoneLocaleFinder.IGeocodeCallback() {
		@Override
		public void onCompleted(String phoneNumber, String locale) {
			// Ignore results for a number that is no longer shown
			if (!mPhoneNumber.equals(phoneNumber)) {
				return;
			}
			
			setText(locale);
			if (mAction != null) {
				mAction.run();
			}
		}
	};
	
	public void findLocale(String phoneNumber, final Runnable action) {
		// An empty number starts no lookup and leaves the previous number and action in place.
		if (TextUtils.isEmpty(phoneNumber)) {
			return;
		}
		mAction = action;
		mPhoneNumber = phoneNumber;
		PhoneLocaleFinder.getInstance().asyncPhoneLocal(getContext(), phoneNumber, mGeocodeCallback);
	}
}
