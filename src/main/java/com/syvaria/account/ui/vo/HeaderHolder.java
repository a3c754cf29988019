/*
 * Finds the title, menu button, placeholder button, status-bar area and header views once from a
 * given root, then lets callers show the menu button or hide both buttons.
 */
package com.syvaria.account.ui.vo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvaria.account.R;

/**
 * Header Holder
 *
 */
public class HeaderHolder {

    public static final int TYPE_MENU = 1;
    public static final int TYPE_NO_MENU = 2;

    public TextView tvTitle;
    public ImageButton ibtnMenu;
    public ImageButton ibtnHolder;
    public View layoutStatusBar;
    public View layoutHeader;

    public HeaderHolder(View view) {
        tvTitle = (TextView)view.findViewById(R.id.tv_title);
        ibtnMenu = (ImageButton)view.findViewById(R.id.ibtn_menu);
        ibtnHolder = (ImageButton)view.findViewById(R.id.ibtn_holder);
        layoutStatusBar = view.findViewById(R.id.layout_status_bar);
        layoutHeader = view.findViewById(R.id.inc_header);
    }

    /**
     * Any type other than TYPE_MENU, TYPE_NO_MENU included, hides both buttons with GONE so they
     * take no space. With TYPE_MENU the placeholder is INVISIBLE and keeps its space. Both buttons
     * are used without a null check, so the root must contain them.
     */
    public void setType(int type) {
        switch(type) {
        case TYPE_MENU:
            ibtnMenu.setVisibility(View.VISIBLE);
            ibtnHolder.setVisibility(View.INVISIBLE);
            break;
        default:
        	ibtnMenu.setVisibility(View.GONE);
        	ibtnHolder.setVisibility(View.GONE);
            break;
        }
    }
}
