/*
 * Builds a LauncherGadgetInfo for a gadget type code. Only WEATHER_CLOCK is known, and its cell
 * span depends on the current launcher layout; any other type yields null.
 */
package com.syvaria.home.biz;

import com.syvaria.home.biz.model.LauncherGadgetInfo;
import com.syvaria.home.launcher.LauncherLayout;

public class GadgetFactory {
    /**
     * 获取小工具的信息
     */
    public static LauncherGadgetInfo getGadgetInfo(int type) {
        LauncherGadgetInfo gadgetInfo = new LauncherGadgetInfo(type);
        switch (type) {
        case LauncherGadgetInfo.WEATHER_CLOCK:
            LauncherLayout layoutType = SettingBiz.getInstance().getLauncherLayoutType();
            // LAYOUT_4_1 gives the weather clock a 1x1 cell; every other layout makes it two cells
            // wide and one tall.
            if (layoutType == LauncherLayout.LAYOUT_4_1) {
                gadgetInfo.spanX = 1;
                gadgetInfo.spanY = 1;
            }
            else {
                gadgetInfo.spanX = 2;
                gadgetInfo.spanY = 1;
            }

            return gadgetInfo;

        default:
            return null;
        }
    }
}
