package com.syvaria.family.helper;

import android.widget.TextView;

import com.syvaria.family.biz.IMyQunBizWatcher;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.GroupInfo;

/**
 * Keeps a text view showing one group, until released.
 */
public class QunInfoBinder implements IMyQunBizWatcher {
    private final TextView view;
    private final long groupId;

    public QunInfoBinder(TextView view, long groupId) {
        this.view = view;
        this.groupId = groupId;
        QunBizManager.getInstance().addWatcher(this);
        show();
    }

    private void show() {
        GroupInfo group = QunBizManager.getInstance().getGroupInfo(groupId);
        view.setText(String.format("qun %d: %s, %d members", groupId, group == null ? "?" : group.name,
                QunBizManager.getInstance().getMemberCount(groupId)));
    }

    public void release() {
        QunBizManager.getInstance().removeWatcher(this);
    }

    public void onGetGroupList() {
        show();
    }

    public void onGetGroupInfo(long id) {
        if (id == groupId) {
            show();
        }
    }

    public void onGetGroupMembers(long id) {
        if (id == groupId) {
            show();
        }
    }
}
