package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

import com.syvaria.family.R;
import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.model.DeskItem;
import com.syvaria.family.ui.widget.AlertDialogBuilder;

/**
 * Takes the selected item off the desk.
 */
final class LocationEditDialog extends AlertDialogBuilder {
    LocationEditDialog(EditHomeActivity activity, int themeResId) {
        super(activity, themeResId);
        final DeskItem item = activity.homeViews.deskView.getSelectedItem();
        setTitle(R.string.remove_from_desk);
        if (item == null) {
            setMessage(R.string.edit_screen_empty_hint);
            setPositiveButton(R.string.ok, null);
            return;
        }
        setMessage(activity.getString(R.string.remove_from_desk_hint, item.getName()));
        setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SmsDraftManager.getInstance().removeDeskItem(item);
            }
        });
        setNegativeButton(R.string.cancel, null);
    }
}
