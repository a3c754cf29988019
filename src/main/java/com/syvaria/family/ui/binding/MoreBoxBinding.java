package com.syvaria.family.ui.binding;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;

public class MoreBoxBinding {
    public final View addressTab;
    public final TextView addressTitle;
    public final View appTab;
    public final TextView appTitle;
    public final View indicator;
    public final ViewPager pager;

    public MoreBoxBinding(View root) {
        addressTab = root.findViewById(R.id.layout_tab_address_book);
        addressTitle = (TextView) root.findViewById(R.id.tv_tab_address_book);
        appTab = root.findViewById(R.id.layout_tab_app_list);
        appTitle = (TextView) root.findViewById(R.id.tv_tab_app_list);
        indicator = root.findViewById(R.id.view_tab_indicator);
        pager = (ViewPager) root.findViewById(R.id.pager_more_box);
    }
}
