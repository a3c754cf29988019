/*
 * Test screen that shows the device's airplane, rotate, vibrate, silent, GPS, Wi-Fi, Bluetooth,
 * GPRS and brightness states and has a toggle button for each. Each value is read once from the
 * NetworkManager singleton in onCreate and written into a text view as a label followed by the
 * value. Each of the nine toggle listeners receives this activity. The labels are not refreshed
 * here after a toggle, so any later display change depends on the listeners.
 */
package com.syvaria.family.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.NetworkManager;
import com.syvaria.family.data.BrightnessSetting;

public class TestSystemSettingActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_act_system_setting);
		// The listeners are wired before the states are read, but no state is shown until the rest
		// of onCreate has run.
		findViewById(R.id.btn_airplane).setOnClickListener(new AirplaneToggleListener(this));
		findViewById(R.id.btn_rotate).setOnClickListener(new RotateToggleListener(this));
		findViewById(R.id.btn_vibrate).setOnClickListener(new VibrateToggleListener(this));
		findViewById(R.id.btn_silent).setOnClickListener(new SilentToggleListener(this));
		findViewById(R.id.btn_gps).setOnClickListener(new GpsToggleListener(this));
		findViewById(R.id.btn_wifi).setOnClickListener(new WifiToggleListener(this));
		findViewById(R.id.btn_bluetooth).setOnClickListener(new BluetoothToggleListener(this));
		findViewById(R.id.btn_gprs).setOnClickListener(new GprsToggleListener(this));
		findViewById(R.id.btn_brightness).setOnClickListener(new BrightnessToggleListener(this));
		
		// Airplane
		((TextView) findViewById(R.id.text_airplane)).setText("飞行模式:" + NetworkManager.getInstance().getAirplaneMode());
		// Rotate
		((TextView) findViewById(R.id.text_rotate)).setText("自动旋转:" + NetworkManager.getInstance().getAutoRotate());
		// Vibrate
		((TextView) findViewById(R.id.text_vibrate)).setText("振动:" + NetworkManager.getInstance().getVibrate());
		// Silent
		((TextView) findViewById(R.id.text_silent)).setText("静音:" + NetworkManager.getInstance().getSilent());
		// GPS
		((TextView) findViewById(R.id.text_gps)).setText("GPS:" + NetworkManager.getInstance().getGps());
		// WiFi
		((TextView) findViewById(R.id.text_wifi)).setText("Wifi:" + NetworkManager.getInstance().getWifi());
		// Bluetooth
		((TextView) findViewById(R.id.text_bluetooth)).setText("Bluetooth:" + NetworkManager.getInstance().getBluetooth());
		// Gprs
		((TextView) findViewById(R.id.text_gprs)).setText("Gprs:" + NetworkManager.getInstance().getGprs());
		// Brightness
		BrightnessSetting brightnessSetting = NetworkManager.getInstance().getBrightness();
		((CheckBox) findViewById(R.id.check_brightness_automode)).setChecked(brightnessSetting.autoMode);
		((TextView) findViewById(R.id.text_brightness)).setText("Brightness:" + brightnessSetting.brightness +
				" autoMode=" + brightnessSetting.autoMode);
	}
}
