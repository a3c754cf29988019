/*
 * Shows the text of one multimedia message, looked up by the id passed in the launch intent and
 * formatted by MmsTextUtils.
 */
package com.syvaria.family.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.XmsBiz;
import com.syvaria.family.helper.MmsTextUtils;
import com.syvaria.family.ui.base.BaseActivity;

public class MmsContentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.act_mms_content);

        // getLong returns 0 when the extra is absent, so a launch without mmsId asks XmsBiz for id
        // 0.
        final long mmsId = getIntent().getExtras().getLong("mmsId");

        TextView tv = (TextView)findViewById(R.id.tv_mms_content_content);
        tv.setText(MmsTextUtils.format(XmsBiz.getInstance().getMms(mmsId)));
    }

    public static void start(Context context, long mmsId) {
        Intent intent = new Intent(context, MmsContentActivity.class);
        intent.putExtra("mmsId", mmsId);
        // These flags keep the screen out of the recents list and drop it when the task is reset.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        context.startActivity(intent);
    }
}
