package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

import com.syvaria.family.R;
import com.syvaria.family.biz.AppBizManager;
import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.model.BoxInfo;
import com.syvaria.family.model.DeskItem;
import com.syvaria.family.ui.widget.AlertDialogBuilder;

import java.util.List;

/**
 * Puts an app of the phone on the desk.
 */
final class SmsEditDialog extends AlertDialogBuilder {
    SmsEditDialog(EditHomeActivity activity, int themeResId) {
        super(activity, themeResId);
        final List<BoxInfo> apps = AppBizManager.getInstance().getApps();
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = apps.get(i).name;
        }
        setTitle(R.string.add_app_to_desk);
        setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SmsDraftManager.getInstance().addDeskItem(new DeskItem(0, apps.get(which)));
            }
        });
        setNegativeButton(R.string.cancel, null);
    }
}
