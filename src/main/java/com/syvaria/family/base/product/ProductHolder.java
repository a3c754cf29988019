package com.syvaria.family.base.product;

import android.content.pm.PackageManager;

import com.syvaria.family.MyApplication;

/**
 * The product of this build and whether the speech engine that it needs is installed.
 */
public final class ProductHolder {
    static final String TTS_PACKAGE = "com.quararex.tts.service";
    private static final ProductHolder instance = new ProductHolder();
    private ProductType type = ProductType.TingTing;
    private Boolean active = null;

    public static ProductHolder getInstance() {
        return instance;
    }

    public ProductType getType() {
        return type;
    }

    public synchronized boolean isActive() {
        if (active == null) {
            reload();
        }
        return active.booleanValue();
    }

    /**
     * Looks for the speech engine again, after it was installed or removed.
     */
    public synchronized void reload() {
        try {
            MyApplication.getInstance().getPackageManager().getPackageInfo(TTS_PACKAGE, 0);
            active = Boolean.TRUE;
        } catch (PackageManager.NameNotFoundException e) {
            active = Boolean.FALSE;
        }
    }
}
