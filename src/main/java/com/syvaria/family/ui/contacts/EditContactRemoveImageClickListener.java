package com.syvaria.family.ui.contacts;

import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.util.ImageCache;

import java.io.File;

/**
 * Takes the face away.
 */
final class EditContactRemoveImageClickListener implements View.OnClickListener {
    private final EditContactInfoActivity activity;

    EditContactRemoveImageClickListener(EditContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.compoundedImagePath = null;
        activity.sourceImagePath = null;
        if (activity.contact != null) {
            new File(ImageCache.getInstance().getCachedPath(activity.contact.phoneNumber.number)).delete();
            activity.contact.avatarPath = null;
            ImageCache.getInstance().get(null, activity.contact.phoneNumber.number, true);
        }
        activity.contactViews.avatarView.setImageResource(R.drawable.miui_ico_def_cover);
    }
}
