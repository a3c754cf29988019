package com.syvaria.family.ui.binding;

import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.ui.widget.TitleBar;

public class HomeViews2 {
    public final TitleBar titleBar;
    public final View bigDesktopButton;
    public final View familyButton;

    public HomeViews2(View root) {
        titleBar = new TitleBar(root);
        bigDesktopButton = root.findViewById(R.id.btn_big_desktop);
        familyButton = root.findViewById(R.id.btn_family);
    }
}
