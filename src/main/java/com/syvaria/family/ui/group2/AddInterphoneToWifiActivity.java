/*
 * Screen for adding an interphone to a Wi-Fi network: it binds a view holder to the window, hides
 * the title bar's right button and sets the title. It asks MediaManager for the list of type 1,
 * with WifiListCallback as the receiver, and wires WifiAddClickListener to the left title button
 * and WifiNextClickListener to the next button. Each listener and the callback is built with this
 * activity.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.syvaria.family.R;
import com.syvaria.family.biz.MediaManager;
import com.syvaria.family.util.Logger;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.InterphoneWifiViews;
import com.syvaria.family.ui.util.UiUtils;

public class AddInterphoneToWifiActivity extends BaseActivity {

	InterphoneWifiViews viewHolder;
	
	Logger logger = Logger.getLogger("AddInterphoneToWifiActivity");

	ArrayAdapter wifiAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_add_interphone_to_wifi);
		
		initViews();
	}	
	
	private void initViews() {
		viewHolder = new InterphoneWifiViews(this.getWindow().getDecorView());

		viewHolder.titleBar.rightButton.setVisibility(View.INVISIBLE);
		viewHolder.titleBar.leftButton.setOnClickListener(new WifiAddClickListener(this));
		UiUtils.setText(viewHolder.titleBar.titleText,R.string.add_interphone_to_wifi);
		
		loadWifiList();
		
		viewHolder.nextButton.setOnClickListener(new WifiNextClickListener(this));
	}
	
	private void loadWifiList() {
		// Starts the fetch during initViews; the result reaches WifiListCallback, not this method.
		MediaManager.getInstance().fetchListByType(1L, new WifiListCallback(this));
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public static void start(Context context) {
		UiUtils.startActivity(context, AddInterphoneToWifiActivity.class);
	}
}
