package com.syvaria.family.ui.binding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;

public class CallRecordBinding {
    public final TextView titleView;
    public final TextView subtitleView;
    public final ListView recordList;
    public final View actionButton;

    public CallRecordBinding(View root) {
        titleView = (TextView) root.findViewById(R.id.tv_call_record_title);
        subtitleView = (TextView) root.findViewById(R.id.tv_call_record_subtitle);
        recordList = (ListView) root.findViewById(R.id.list_call_records);
        actionButton = root.findViewById(R.id.btn_call_record_action);
    }
}
