/*
 * Detects the device's system build family by reading Android system properties through reflection
 * on android.os.SystemProperties and the build fingerprint. The is checks mostly test whether any
 * of a set of vendor-specific property keys is non-empty, while most maybe checks add a fallback
 * that searches the lowercased ro.build.fingerprint for a vendor word. getRomType runs the checks
 * in a fixed order and returns the first match. The instance is a lazily built singleton;
 * properties are read afresh on every call, and if reflection setup fails every property reads as
 * null, so all property-based checks return false.
 */
package com.syvaria.home.launcher.util;

import android.os.Build;
import android.text.TextUtils;

import com.syvaria.library.tools.ReflectUtil;

import java.lang.reflect.Method;
import java.util.Locale;

public class RomTypeManager {

    private static RomTypeManager mInstance;
    private Class<?> mSystemProperties;
    private Method mGet;

    public enum RomType {
        UNKNOWN,
        MIUI_V5,
        MIUI_V6,
        HUA_WEI,
        LENOVO,
        MEI_ZU,
        GOOGLE,
        COOLPAD,
        SAMSUNG,
        SAMSUNG_I909,
        VIVO_Y33
    }


    /**
     * Reflection lookups run once here; a null class or method is left in place and checked by
     * getSystemProperty instead of throwing.
     */
    private RomTypeManager() {
        mSystemProperties = ReflectUtil.classForName("android.os.SystemProperties");
        if (mSystemProperties == null){
            return;
        }
        mGet = ReflectUtil.getMethod(mSystemProperties, "get", String.class);
    }

    /**
     * Synchronized so concurrent first calls build a single instance.
     */
    public static synchronized RomTypeManager getInstance() {
        if (mInstance == null){
            mInstance = new RomTypeManager();
        }
        return mInstance;
    }

    private String getSystemProperty(String key) {
        if (TextUtils.isEmpty(key)){
            return null;
        }
        if (mSystemProperties == null || mGet == null){
            return null;
        }
        // Empty keys and failed setup return null without invoking; otherwise whatever the
        // reflected get call yields is cast to String.
        return (String) ReflectUtil.invokeMethod(mSystemProperties, mGet, key);
    }

    public boolean isMiuiV5() {
        // Both MIUI checks read the same property and differ only in the exact code string they
        // accept, "3" here and "4" in isMiuiV6.
        String code = getSystemProperty("ro.miui.ui.version.code");
        if (TextUtils.isEmpty(code)){
            return false;
        }
        return code.equals("3");
    }

    public boolean isMiuiV6() {
        String code = getSystemProperty("ro.miui.ui.version.code");
        if (TextUtils.isEmpty(code)){
            return false;
        }
        return code.equals("4");
    }

    public boolean isHuaWei() {
        return hasNotEmpty(new String[]{
                "huawei.check_root.mount",
                "huawei.check_root.prop",
                "huawei.check_root.su"});
    }

    public boolean isHuaWeiEmUI2_3() {
        if(!isHuaWei()) {
            return false;
        }
        String emui = getSystemProperty("ro.build.version.emui");
        if(TextUtils.isEmpty(emui)) {
            return false;
        }
        // Only the second underscore-separated piece is compared, so "abc_2.3" and "abc_2.3_x"
        // match, while "2.3" alone has no second piece and fails.
        String[] emuiSplit = emui.split("_");
        if(emuiSplit != null && emuiSplit.length >= 2 && com.syvaria.library.tools.StringUtil.equals("2.3", emuiSplit[1])) {
            return true;
        }
        return false;
    }

    public boolean maybeHuaWei() {
        if (isHuaWei()){
            return true;
        }
        return isFingerprintContains("huawei");
    }

    public boolean isLenovo() {
        return hasNotEmpty(new String[]{
                "ro.lenovo.device",
                "ro.lenovo.platform",
                "ro.lenovo.ram",
                "ro.lenovo.series"
        });
    }

    public boolean isLenovoK30T() {
        if (!isLenovo()){
            return false;
        }
        String proValue = getSystemProperty("ro.lenovo.series");
        if (TextUtils.isEmpty(proValue)){
            return false;
        }
        // Lowercasing makes the series match regardless of case, so "Lenovo K30-T" equals the
        // expected value.
        proValue = proValue.toLowerCase(Locale.getDefault());
        return proValue.equals("lenovo k30-t");
    }

    public boolean maybeLenovo() {
        if (isLenovo()){
            return true;
        }
        return isFingerprintContains("lenovo");
    }

    public boolean isMeiZu() {
        return hasNotEmpty(new String[] {
                "ro.meizu.autorecorder",
                "ro.meizu.contactmsg.auth",
                "ro.meizu.security",
                "ro.meizu.setupwizard.flyme",
                "ro.meizu.sip.support"
        });
    }

    public boolean maybeMeiZu() {
        if (isMeiZu()){
            return true;
        }
        return isFingerprintContains("meizu");
    }

    public boolean isGoogle() {
        String[] prop = new String[] { "ro.build.host",
                "ro.com.android.wifi-watchlist", "ro.error.receiver.system.apps" };
        String flag = "google";
        // True if any of the three properties contains "google" in any case; empty or missing
        // properties are skipped.
        for (String key : prop) {
            String value = getSystemProperty(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (value.toLowerCase(Locale.getDefault()).contains(
                    flag.toLowerCase(Locale.getDefault()))) {
                return true;
            }
        }
        return false;
    }

    public boolean maybeGoogle() {
        if (isGoogle()){
            return true;
        }
        return isFingerprintContains("google");
    }

    public boolean isCoolPad() {
        return hasNotEmpty(new String[] {
                "persist.yulong.ctstest",
                "persist.yulong.defaultmode",
                "persist.yulong.log.level",
                "ro.yulong.version.audiogsm",
                "ro.yulong.version.hardware",
                "ro.yulong.version.software",
                "ro.yulong.version.kernel",
                "yulong.multiwindow.open",
                "yulong.sys.notify.led"
        });
    }

    public boolean maybeCoolPad() {
        if (isCoolPad()){
            return true;
        }
        return isFingerprintContains("coolpad");
    }

    public boolean isCoolpad8675() {
        if (!isCoolPad()){
            return false;
        }
        // Fingerprint matching lowercases both sides, so this also matches "coolpad/8675".
        return isFingerprintContains("Coolpad/8675");
    }

    public boolean maybeSamsung() {
        return isFingerprintContains("samsung");
    }

    public boolean isSamsungI909() {
        // Requires init.svc.samsungani to be non-empty before the fingerprint is checked for
        // samsung/sch-i909.
        if (TextUtils.isEmpty(getSystemProperty("init.svc.samsungani"))){
            return false;
        }
        return isFingerprintContains("samsung/sch-i909");
    }

    /**
     * Unlike the other maybe checks, this uses only property presence and has no fingerprint
     * fallback; isVivoY33 builds on it.
     */
    public boolean maybeVivo() {
        return hasNotEmpty(new String[] {
                "ro.vivo.board.version",
                "ro.vivo.os.name",
                "ro.vivo.product.platform",
                "ro.vivo.product.release.model",
                "ro.vivo.rom"
        });
    }

    public boolean isVivoY33() {
        if (!maybeVivo()){
            return false;
        }
        return isFingerprintContains("vivo/bbk6735_65c_l");
    }

    /**
     * True as soon as one key has a non-empty value; a null array or all-empty values give false.
     */
    private boolean hasNotEmpty(String[] properties) {
        if (properties == null){
            return false;
        }
        for (String key : properties) {
            if (!TextUtils.isEmpty(getSystemProperty(key))){
                return true;
            }
        }
        return false;
    }

    private boolean isFingerprintContains(String str) {
        String fingerprint = getSystemProperty("ro.build.fingerprint");
        if (TextUtils.isEmpty(fingerprint)){
            return false;
        }
        fingerprint = fingerprint.toLowerCase(Locale.getDefault());
        str = str.toLowerCase(Locale.getDefault());
        return fingerprint.contains(str);
    }

    public boolean isJ2S() {
        // Compares Build.MODEL exactly, case included, without going through system properties.
        return Build.MODEL.equals("J2S");
    }

    /**
     * Order decides ties: a device that satisfies several checks gets the earliest, e.g. one with
     * both a matching MIUI code and Huawei properties reports MIUI_V5.
     */
    public RomType getRomType() {
        if (isMiuiV5()) {
            return RomType.MIUI_V5;
        } else if (isMiuiV6()) {
            return RomType.MIUI_V6;
        } else if (isHuaWei()) {
            return RomType.HUA_WEI;
        } else if (isMeiZu()) {
            return RomType.MEI_ZU;
        } else if (isGoogle()) {
            return RomType.GOOGLE;
        } else if (isLenovo()) {
            return RomType.LENOVO;
        } else if (isCoolPad()) {
            return RomType.COOLPAD;
        } else if (isSamsungI909()) {
            return RomType.SAMSUNG_I909;
        } else if (isVivoY33()) {
            return RomType.VIVO_Y33;
        } else {
            return RomType.UNKNOWN;
        }
    }

}
