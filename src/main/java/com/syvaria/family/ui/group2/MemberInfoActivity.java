/*
 * Shows one member's details. It looks up the contact by the "user_id" extra to build the title,
 * then starts MyInfoActivity2 as an embedded activity. That activity's window is placed inside
 * this screen's content container. The no-argument constructor passes true to
 * BaseLauncherActivity. createIntent and start build the intent this screen reads.
 */
package com.syvaria.family.ui.group2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.ui.base.BaseLauncherActivity;
import com.syvaria.family.ui.holder.MemberInfoLayout;
import com.syvaria.family.ui.util.UiUtils;

public class MemberInfoActivity extends BaseLauncherActivity {

//======================================= Components ==========================================

    // ui
    private MemberInfoLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_member_info);
        initViews();
    }

    public MemberInfoActivity() {
        super(true);
    }

    private void initViews() {
        setupEmpty();
        titleBar = new MemberInfoLayout(getWindow().getDecorView());
        // A missing extra gives uid 0, which is still passed to the lookup and to the embedded
        // screen.
        long uid = getIntent().getLongExtra("user_id", 0L);
        ContactInfo member = QunBizManager.getInstance().getContactInfo(uid);
        // When no contact is found, the title is formatted with an empty name instead of failing.
        String title = String.format(UiUtils.getString(R.string.whose_info), member != null ? member.name : "");
        titleBar.header.titleText.setText(title);
        titleBar.header.rightButton.setVisibility(View.INVISIBLE);
        // The back button gets a listener class that holds this activity.
        titleBar.header.backButton.setOnClickListener(new MemberInfoBackListener(this));
        // embed the info page's window into this screen's container
        Activity activity = startEmbeddedActivity("MyInfoActivity2", MyInfoActivity2.createIntent(this, uid, 1));
        // titleBar must already exist here, since its contentContainer receives the embedded decor
        // view; the uid and the argument 1 go to the embedded screen through createIntent.
        titleBar.contentContainer.addView(activity.getWindow().getDecorView());
    }

    private void setupEmpty() {

    }


//======================================= Components ==========================================

//========================================== Intents ==========================================

    public static void start(Context ctx, long uid) {
        ctx.startActivity(createIntent(ctx, uid));
    }

    /**
     * Callers that need the intent without launching it get the same "user_id" extra that
     * initViews reads.
     */
    public static Intent createIntent(Context ctx, long uid) {
        Intent i = new Intent(ctx, MemberInfoActivity.class);
        i.putExtra("user_id", uid);
        return i;
    }

//========================================== Intents ==========================================
}
