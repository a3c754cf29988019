package com.syvaria.support.interfaces;

import android.app.Activity;

public interface IMainActivityDecorSupport {
    /**
     * 修饰MainActivity
     * @param act 主界面
     * @param needResetOrientation  是否需要重置屏幕方向
     */
    void decor(Activity act, boolean needResetOrientation);

    /**
     * 修饰MainActivity的destory
     */
    void undecor();
}
