package com.syvaria.family;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings of the family app, kept in its shared preferences.
 */
public final class AppSettings {
    private static AppSettings instance;
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences("family_settings", Context.MODE_PRIVATE);
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings(MyApplication.getInstance());
        }
        return instance;
    }

    private boolean get(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    // welcome screens
    public boolean isWelcomeShown() {
        return get("welcome_shown", false);
    }

    public void setWelcomeShown(boolean shown) {
        put("welcome_shown", shown);
    }

    public boolean shouldShowWelcome() {
        return !get("leliao_welcome_shown", false);
    }

    public void markWelcomeShown() {
        put("leliao_welcome_shown", true);
    }

    // desk
    public boolean isHomeLocked() {
        return get("home_locked", false);
    }

    public void setHomeLocked(boolean locked) {
        put("home_locked", locked);
    }

    public boolean isAppLocked() {
        return get("app_locked", false);
    }

    public void setAppLocked(boolean locked) {
        put("app_locked", locked);
    }

    public boolean isPreventTremble() {
        return get("prevent_tremble", false);
    }

    public void setPreventTremble(boolean prevent) {
        put("prevent_tremble", prevent);
    }

    public boolean isMiuiOptionEnabled() {
        return get("miui_option", false);
    }

    public void setMiuiOptionEnabled(boolean enabled) {
        put("miui_option", enabled);
    }

    public boolean isSosInitPending() {
        return get("sos_init_pending", true);
    }

    public void clearSosInitPending() {
        put("sos_init_pending", false);
    }

    public boolean isTextStyleResetPending() {
        return get("text_style_reset_pending", true);
    }

    public void clearTextStyleResetPending() {
        put("text_style_reset_pending", false);
    }

    public boolean shouldShowBalloon() {
        return get("show_balloon", true);
    }

    public boolean shouldCheckNetwork() {
        return get("check_network", true);
    }

    // calls
    public int getCallMode() {
        return prefs.getInt("call_mode", -1);
    }

    public void setCallMode(int mode) {
        prefs.edit().putInt("call_mode", mode).commit();
    }

    public boolean isReadIncomeCall() {
        return get("read_income_call", false);
    }

    public void setReadIncomeCall(boolean read) {
        put("read_income_call", read);
    }

    public boolean isCallerAnnounceEnabled() {
        return isReadIncomeCall();
    }

    public boolean isOverlayEnabled() {
        return get("overlay", false);
    }

    public void setOverlayEnabled(boolean enabled) {
        put("overlay", enabled);
    }

    private SwitchState getState(String key) {
        return SwitchState.of(get(key, false));
    }

    private void setState(String key, SwitchState state) {
        put(key, state == SwitchState.Enable);
    }

    public SwitchState getModeEnableState() {
        return getState("mode_enable");
    }

    public void setModeEnableState(SwitchState state) {
        setState("mode_enable", state);
    }

    public SwitchState getProhibitState() {
        return getState("prohibit");
    }

    public void setProhibitState(SwitchState state) {
        setState("prohibit", state);
    }

    public SwitchState getIncomingWindowState() {
        return getState("incoming_window");
    }

    public void setIncomingWindowState(SwitchState state) {
        setState("incoming_window", state);
    }

    public SwitchState getOutgoingWindowState() {
        return getState("outgoing_window");
    }

    public void setOutgoingWindowState(SwitchState state) {
        setState("outgoing_window", state);
    }

    // network
    public void setMobileState(boolean on) {
        put("mobile_state", on);
    }

    public void setWifiState(boolean on) {
        put("wifi_state", on);
    }

    public boolean hasSavedNetworkState() {
        return prefs.contains("saved_mobile_state") && prefs.contains("saved_wifi_state");
    }

    public boolean getSavedMobileState() {
        return get("saved_mobile_state", false);
    }

    public boolean getSavedWifiState() {
        return get("saved_wifi_state", false);
    }

    public void setLastMobileState(boolean on) {
        put("last_mobile_state", on);
    }

    public void setLastWifiState(boolean on) {
        put("last_wifi_state", on);
    }
}
