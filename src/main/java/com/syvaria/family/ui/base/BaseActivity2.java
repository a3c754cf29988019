package com.syvaria.family.ui.base;

import android.app.Activity;

/**
 * Base of the family app's screens that may also run hosted inside a BaseLauncherActivity.
 */
public class BaseActivity2 extends BaseActivity {

    /**
     * The screen that hosts this one, or this one when it runs on its own.
     */
    public Activity getHostActivity() {
        return getParent() != null ? getParent() : this;
    }
}
