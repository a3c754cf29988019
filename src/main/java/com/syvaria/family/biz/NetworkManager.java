package com.syvaria.family.biz;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.syvaria.family.MyApplication;
import com.syvaria.family.data.BrightnessSetting;

/**
 * The state of the phone's radios and system switches, as the system reports it.
 */
public class NetworkManager {
    private static NetworkManager instance;

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    private Context context() {
        return MyApplication.getInstance();
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isWifiConnected() {
        return isConnected() && isWifi();
    }

    public boolean isMobileConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isWifiEnabled() {
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    public boolean isMobileDataEnabled() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm != null && tm.isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    private int global(String name) {
        return Settings.Global.getInt(context().getContentResolver(), name, 0);
    }

    public boolean getAirplaneMode() {
        return global(Settings.Global.AIRPLANE_MODE_ON) != 0;
    }

    public boolean getAutoRotate() {
        return Settings.System.getInt(context().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
    }

    private int ringerMode() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? AudioManager.RINGER_MODE_NORMAL : audio.getRingerMode();
    }

    public boolean getVibrate() {
        return ringerMode() == AudioManager.RINGER_MODE_VIBRATE;
    }

    public boolean getSilent() {
        return ringerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    public boolean getGps() {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean getWifi() {
        return isWifiEnabled();
    }

    public boolean getBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean getGprs() {
        return isMobileDataEnabled();
    }

    public BrightnessSetting getBrightness() {
        ContentResolver resolver = context().getContentResolver();
        BrightnessSetting setting = new BrightnessSetting();
        setting.autoMode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        setting.brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 128);
        return setting;
    }
}
