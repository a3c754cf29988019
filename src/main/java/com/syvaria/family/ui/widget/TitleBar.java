package com.syvaria.family.ui.widget;

import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;

/**
 * The title bar that the family screens include: back button, title, subtitle, right button.
 */
public class TitleBar {
    public final View backButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final View rightButton;

    public TitleBar(View root) {
        backButton = root.findViewById(R.id.title_back);
        titleText = (TextView) root.findViewById(R.id.title_text);
        subtitleText = (TextView) root.findViewById(R.id.title_subtitle);
        rightButton = root.findViewById(R.id.title_right);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }
}
