package com.syvaria.family.ui.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.NetworkManager;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.helper.ViewUtils;

/**
 * Dialog-style screen shown for network trouble, with OK and cancel buttons and a hidden loading
 * view.
 */
public class RepairNetworkActivity extends BaseActivity {

    TextView titleView;
    TextView contentView;
    Button okButton;
    Button cancelButton;
    View loadView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTheme().applyStyle(R.style.half_transparent_background, true);
        super.setContentView(R.layout.act_auto_check_network);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        okButton = (Button) this.findViewById(R.id.btn_ok);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel);
        titleView = (TextView) this.findViewById(R.id.text_title);
        contentView = (TextView) this.findViewById(R.id.text_content);
        loadView = this.findViewById(R.id.loadView);

        // Despite its name, this holds isConnected(), not the Wi-Fi state.
        final boolean wifiConnected = NetworkManager.getInstance().isConnected();
        final boolean wifi = NetworkManager.getInstance().isWifiConnected();
        final boolean mobile = NetworkManager.getInstance().isMobileConnected();
        // Cancel is shown only when isConnected() is false while Wi-Fi or mobile still reports
        // connected. Connected, or no link at all, leaves OK as the only button.
        if (wifiConnected || (!wifi && !mobile)) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        // The loading view starts hidden. bindViews() must run first, because it assigns these
        // fields.
        loadView.setVisibility(View.GONE);
        okButton.setOnClickListener(new RepairOkListener(this));
        ViewUtils.setTouchFeedback(okButton, null);
        cancelButton.setOnClickListener(new RepairCancelListener(this));
        ViewUtils.setTouchFeedback(cancelButton, null);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, RepairNetworkActivity.class));
    }
}
