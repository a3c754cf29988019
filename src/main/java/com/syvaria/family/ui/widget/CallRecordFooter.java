package com.syvaria.family.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.CallBizManager;

/**
 * The line under the call list: how many calls were missed.
 */
public class CallRecordFooter extends TextView {
    public CallRecordFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        setText(getContext().getString(R.string.missed_call_count, CallBizManager.getInstance().getMissedCallCount()));
    }
}
