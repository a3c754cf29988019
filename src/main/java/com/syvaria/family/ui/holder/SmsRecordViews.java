package com.syvaria.family.ui.holder;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;

public class SmsRecordViews {
    public final TextView titleView;
    public final ListView recordListView;
    public final View clearButton;
    public final TextView footerView;

    public SmsRecordViews(View root) {
        titleView = (TextView) root.findViewById(R.id.tv_sms_list_title);
        recordListView = (ListView) root.findViewById(R.id.list_sms_records);
        clearButton = root.findViewById(R.id.btn_sms_clear);
        footerView = (TextView) root.findViewById(R.id.tv_sms_list_footer);
    }
}
