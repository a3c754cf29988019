package com.syvaria.family.ui.remoting;

import android.content.DialogInterface;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.ui.widget.AlertDialogBuilder;

/**
 * Asks where the face comes from: the camera or the gallery.
 */
final class EditContactFaceClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	private final RemoteEditContactInfoActivity activity;

	EditContactFaceClickListener(RemoteEditContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialogBuilder(activity).setTitle(R.string.set_contact_face)
				.setItems(R.array.contact_face_sources, this).create().show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.startCamera();
		} else {
			activity.startGallery();
		}
	}
}
