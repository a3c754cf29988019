/*
 * A row layout that, once its XML children are inflated, looks up a text bar, a voice bar, two
 * switch buttons and an edit field by id; toggleLayoutSmsBar flips which of the two bars is on
 * screen.
 */
package com.syvaria.mms.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvaria.family.R;

public class MmsToolBar extends LinearLayout {

    private View mLayoutTextSmsBar;
    private View mLayoutVoiceSmsBar;
    private View mBtnSwitchTextSms;
    private View mBtnSwitchVoiceSms;
    private EditText mEditTextSms;

    public MmsToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // These lookups run in onFinishInflate because the child views only exist once inflation
        // of this layout is complete.
        mLayoutTextSmsBar = findViewById(R.id.layout_text_sms);
        mLayoutVoiceSmsBar = findViewById(R.id.layout_voice_sms);
        mBtnSwitchTextSms = findViewById(R.id.btn_switch_voice_sms);
        mBtnSwitchVoiceSms = findViewById(R.id.btn_switch_text_sms);
        mEditTextSms = (EditText)findViewById(R.id.edittext_sms);

        initView();
    }

    private void initView() {

    }

    private OnClickListener toggleSmsBarClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleLayoutSmsBar();
        }
    };

    /**
     * Exactly one bar ends up VISIBLE: a GONE text bar is shown and the voice bar hidden, while
     * any other text-bar state (VISIBLE or INVISIBLE) hides it and shows the voice bar.
     */
    private void toggleLayoutSmsBar() {
        if (mLayoutTextSmsBar.getVisibility() == GONE) {
            mLayoutTextSmsBar.setVisibility(VISIBLE);
            mLayoutVoiceSmsBar.setVisibility(GONE);
        } else {
            mLayoutTextSmsBar.setVisibility(GONE);
            mLayoutVoiceSmsBar.setVisibility(VISIBLE);
        }
    }
}
