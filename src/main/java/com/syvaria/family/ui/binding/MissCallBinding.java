package com.syvaria.family.ui.binding;

import android.view.View;
import android.widget.ListView;

import com.syvaria.family.R;

public class MissCallBinding {
    public final ListView listView;
    public final View actionButton;

    public MissCallBinding(View root) {
        listView = (ListView) root.findViewById(R.id.list_miss_calls);
        actionButton = root.findViewById(R.id.btn_miss_call_all);
    }
}
