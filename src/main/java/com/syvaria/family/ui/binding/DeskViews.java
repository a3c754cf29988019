package com.syvaria.family.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.syvaria.family.R;
import com.syvaria.family.ui.widget.DeskView;

public class DeskViews {
    public static class Toolbar {
        public final View editPanel;
        public final View doneButton;
        public final View smsButton;
        public final View callButton;
        public final View locationButton;

        Toolbar(View root) {
            editPanel = root.findViewById(R.id.layout_desk_edit_panel);
            doneButton = root.findViewById(R.id.btn_desk_done);
            smsButton = root.findViewById(R.id.btn_desk_add_app);
            callButton = root.findViewById(R.id.btn_desk_add_contact);
            locationButton = root.findViewById(R.id.btn_desk_remove);
        }
    }

    public final DeskView deskView;
    public final LinearLayout pageIndicator;
    public final Toolbar toolbar;

    public DeskViews(View root) {
        deskView = (DeskView) root.findViewById(R.id.desk_view);
        pageIndicator = (LinearLayout) root.findViewById(R.id.layout_page_indicator);
        toolbar = new Toolbar(root);
    }
}
