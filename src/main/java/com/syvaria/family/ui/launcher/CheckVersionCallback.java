package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

import com.syvaria.family.R;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.AlertDialogBuilder;

/**
 * Ends the version check: offers the newer version for download, or tells that there is none.
 */
final class CheckVersionCallback implements IBusinessCallback {
    private final AboutActivity activity;

    CheckVersionCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBizResult(int stateCode, int resultCode, Object result) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (resultCode != BIZ_RESULT_SUCCESS) {
            ToastUtil.show(activity.getString(R.string.check_version_failed));
        } else if (!Boolean.TRUE.equals(result)) {
            ToastUtil.show(activity.getString(R.string.newest_version_already));
        } else {
            final AppConfigManager config = AppConfigManager.getInstance();
            new AlertDialogBuilder(activity).setTitle(activity.getString(R.string.new_version_found, config.getCloudVersionName()))
                    .setMessage(config.getCloudDesc())
                    .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UiUtils.openUrl(config.getCloudUrl());
                        }
                    }).setNegativeButton(R.string.cancel, null).create().show();
        }
    }
}
