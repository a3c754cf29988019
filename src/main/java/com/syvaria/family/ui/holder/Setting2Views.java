package com.syvaria.family.ui.holder;

import android.view.View;

import com.syvaria.family.ui.widget.TitleBar;

/**
 * The settings of the LeLiao home: the same rows, under a title bar.
 */
public class Setting2Views extends SettingViews {
    public final TitleBar header;

    public Setting2Views(View root) {
        super(root);
        header = new TitleBar(root);
    }
}
