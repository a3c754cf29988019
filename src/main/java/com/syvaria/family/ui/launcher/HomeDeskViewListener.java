package com.syvaria.family.ui.launcher;

import android.content.ComponentName;
import android.content.Intent;

import com.syvaria.family.model.DeskItem;
import com.syvaria.family.ui.contacts.AddressBookActivity;
import com.syvaria.family.ui.contacts.CallRecordActivity;
import com.syvaria.family.ui.contacts.ContactInfoActivity;
import com.syvaria.family.ui.contacts.DialActivity;
import com.syvaria.family.ui.contacts.SmsRecordActivity;
import com.syvaria.family.ui.group.HomeGroupActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.DeskView;

/**
 * The desk opens the phone's functions, calls up a contact, starts an app; a long press on an
 * item opens the desk editor.
 */
final class HomeDeskViewListener implements DeskView.DeskViewListener {
    private final HomeActivity activity;

    HomeDeskViewListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFunctionClick(DeskView.Function function) {
        switch (function) {
        case DIAL:
            DialActivity.start(activity);
            break;
        case CALLS:
            CallRecordActivity.start(activity);
            break;
        case SMS:
            SmsRecordActivity.start(activity);
            break;
        case CONTACTS:
            UiUtils.startActivity(activity, AddressBookActivity.class);
            break;
        case FAMILY_CHAT:
            HomeGroupActivity.start(false);
            break;
        case MORE:
            MoreBoxActivity.start(activity);
            break;
        }
    }

    @Override
    public void onItemClick(DeskItem item) {
        if (item.itemInfo != null) {
            ContactInfoActivity.start(activity, item.itemInfo.phone, item.itemInfo.id);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(item.boxInfo.packageName, item.boxInfo.className));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(intent);
            } catch (RuntimeException e) {
                HomeActivity.log.debug("start app failed: " + e);
            }
        }
    }

    @Override
    public void onItemLongClick(DeskItem item) {
        EditHomeActivity.start(activity);
    }
}
