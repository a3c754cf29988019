package com.syvaria.gallery.ui.vo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvaria.gallery.R;

/**
 * The views of the header bar: status bar space, title, menu button, and the left and right
 * buttons of the select mode.
 */
public class HeaderHolder {

    public TextView tvTitle;
    public ImageButton ibtnMenu;
    public Button btnLeft;
    public Button btnRight;
    public View layoutStatusBar;

    public HeaderHolder(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ibtnMenu = (ImageButton) view.findViewById(R.id.ibtn_menu);
        btnLeft = (Button) view.findViewById(R.id.btn_left);
        btnRight = (Button) view.findViewById(R.id.btn_right);
        layoutStatusBar = view.findViewById(R.id.layout_status_bar);
    }
}
