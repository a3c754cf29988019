package com.syvaria.family.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.syvaria.family.MyApplication;
import com.syvaria.family.model.DeviceModel;
import com.syvaria.library.tools.net.NetType;

/**
 * What the family app knows about the device it runs on: its model and whether it is on line.
 */
public final class BootState {

    private static final String CUSTOM_MODEL_KEY = "custom_oem_type";

    /**
     * The model that the test screen set, or else the one this device is.
     */
    public static DeviceModel getDeviceModel() {
        String custom = prefs().getString(CUSTOM_MODEL_KEY, null);
        if (custom != null) {
            return DeviceModel.valueOf(custom);
        }
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase();
        if (model.contains("FM01")) {
            return DeviceModel.BOVO_FM01;
        }
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return DeviceModel.PRESET_MIUI;
        }
        return DeviceModel.GENERAL;
    }

    /**
     * Makes the app behave as on the given model; null goes back to the device's own.
     */
    public static void setCustomDeviceModel(DeviceModel model) {
        if (model == null) {
            prefs().edit().remove(CUSTOM_MODEL_KEY).commit();
        } else {
            prefs().edit().putString(CUSTOM_MODEL_KEY, model.name()).commit();
        }
    }

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("family_boot", Context.MODE_PRIVATE);
    }

    public static NetType getNetType() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        switch (info.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return NetType.G2;
        default:
            return NetType.G3;
        }
    }

    // the system has run for a minute at least
    public static boolean isBooted() {
        return SystemClock.elapsedRealtime() > 60 * 1000L;
    }
}
