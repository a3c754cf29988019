/*
 * Shows a parent's details in a half-transparent screen, for a uid passed in the intent. A missing
 * or non-positive uid shows a failure toast and closes the screen. No cached parent info from
 * QunBizManager closes it silently. Otherwise the OK and cancel buttons are wired, the content is
 * shown with the loading, cancel and info views hidden, and a fresh query goes out through
 * BizManager with a ParentInfoCallback.
 */
package com.syvaria.family.ui.remoting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.common.DateFormatter;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.views.ParentInfoView;
import com.syvaria.family.ui.util.UiUtils;

public class RemoteParentInfoAct extends BaseActivity {

    long parentUid;
    ContactInfo parentInfo;
    ParentInfoView viewHolder;
    long myUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style is applied before setContentView so the layout inflates with the
        // half-transparent background.
        getTheme().applyStyle(R.style.half_transparent_background, true);
        super.setContentView(R.layout.act_remote_parent_info);

        this.parentUid = this.getIntent().getLongExtra("extra_uid", 0);
        // The extra defaults to 0, so a missing uid is rejected in the same way as a negative one.
        if (this.parentUid <= 0) {
            ToastUtil.show(UiUtils.getString(R.string.apply_failed));
            this.finish();
            return;
        }

        this.parentInfo = QunBizManager.getInstance().getParentInfo(this.parentUid);

        // Unlike the bad-uid case, a missing cached entry closes the screen without a toast.
        if (null == this.parentInfo) {
            finish();
        }else {
            this.viewHolder = new ParentInfoView(this.getWindow().getDecorView());
            this.bindClicks();
            this.showParentInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without reaching the base class, so the base class never handles Back
        // on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void bindClicks() {
        this.viewHolder.okButton.setOnClickListener(new ParentOkListener(this));
        this.viewHolder.cancelButton.setOnClickListener(new ParentCancelListener(this));
    }

    private void showParentInfo() {
        this.viewHolder.contentView.setVisibility(View.VISIBLE);
        this.viewHolder.loadingView.setVisibility(View.GONE);
        this.viewHolder.cancelButton.setVisibility(View.GONE);
        this.viewHolder.infoView.setVisibility(View.GONE);

        // myUid is read just before the query is sent.
        this.myUid = DateFormatter.currentUid();
        requestParentInfo();
    }

    final void requestParentInfo() {
        // Each call issues a new query, and the callback holds this activity.
        BizManager.getInstance().queryParentInfo(this.parentUid, new ParentInfoCallback(this));
    }

    public static void start(Context activityContext, long parentUid) {
        Intent intent = new Intent(activityContext, RemoteParentInfoAct.class);
        intent.putExtra("extra_uid", parentUid);
        activityContext.startActivity(intent);
    }
}
