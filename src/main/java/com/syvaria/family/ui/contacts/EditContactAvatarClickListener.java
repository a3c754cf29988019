package com.syvaria.family.ui.contacts;

import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.ui.widget.AlertDialogBuilder;

/**
 * Asks where the face comes from: the camera or the gallery.
 */
final class EditContactAvatarClickListener implements View.OnClickListener {
    private final EditContactInfoActivity activity;

    EditContactAvatarClickListener(EditContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialogBuilder(activity).setTitle(R.string.set_contact_face)
                .setItems(R.array.contact_face_sources, new EditContactFaceSourceListener(activity)).create().show();
    }
}
