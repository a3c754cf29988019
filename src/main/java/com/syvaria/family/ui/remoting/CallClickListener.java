package com.syvaria.family.ui.remoting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Dials the number from this phone. */
final class CallClickListener implements View.OnClickListener {
	private final RemoteContactInfoActivity activity;

	CallClickListener(RemoteContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.phoneNumber)));
	}
}
