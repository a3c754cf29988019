package com.syvaria.family.ui.remoting;

import android.text.Editable;
import android.text.TextWatcher;

final class SmsTextWatcher implements TextWatcher {
	private final RemoteSmsConversationActivity activity;

	SmsTextWatcher(RemoteSmsConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/** Sending needs a text. */
	@Override
	public void afterTextChanged(Editable s) {
		activity.viewHolder.sendButton.setEnabled(s.length() > 0);
	}
}
