package com.syvaria.family.ui.views;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;

/**
 * The two tabs (address book, apps) of the remote more box and the pager under them.
 */
public class MoreBoxBinding {
    public final View tab1Button;
    public final TextView tab1Label;
    public final View tab2Button;
    public final TextView tab2Label;
    public final View indicator;
    public final ViewPager pager;

    public MoreBoxBinding(View root) {
        tab1Button = root.findViewById(R.id.layout_tab_address_book);
        tab1Label = (TextView) root.findViewById(R.id.tv_tab_address_book);
        tab2Button = root.findViewById(R.id.layout_tab_app_list);
        tab2Label = (TextView) root.findViewById(R.id.tv_tab_app_list);
        indicator = root.findViewById(R.id.view_tab_indicator);
        pager = (ViewPager) root.findViewById(R.id.pager_more_box);
    }
}
