/*
 * Holds launcher resource settings in static fields that init fills from the app's Resources, and
 * the getters only read those fields back. init chooses the cell counts, icon size, workspace
 * preset and app-background preset by the layout type from SettingBiz. For LAYOUT_4_2 and the
 * default branch, it also uses SyvariaApplication's RTL flag to choose the workspace. The filter
 * list, white list, icon density and uninstall flag are the same for every layout. Each preset is
 * kept twice: as the id of a packaged xml resource and as a file path under /system/etc/syvaria/.
 */
package com.syvaria.home.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.SettingBiz;

public class ResConfig {

    /**
     * These ids come from getIdentifier, which returns 0 when no xml resource with that name is
     * packaged.
     */
    private static int sDefaultWorkspaceId;
    private static int sDefaultAppBgPresetId;
    private static int sDefaultFilterAppPresetId;
    private static int sDefaultWhiteListPresetId;
    /**
     * Icon sizes are in whole pixels, because getDimensionPixelOffset truncates the layout's
     * dimension value.
     */
    private static int sDefaultIcoWidth;
    private static int sDefaultIcoHeight;

    /**
     * Each path is the fixed directory plus the preset's base name plus ".xml", and stays null
     * until init runs.
     */
    private static String sCustomAppBackgroundPath;
    private static String sCustomAppFilterPath;
    private static String sCustomWhiteListPath;

    /**
     * The value -1 means init has not run yet, so a caller that reads -1 ran too early.
     */
    private static int sCellCountX = -1;
    private static int sCellCountY = -1;

    private static int sCustomAppIcoDensity;
    /**
     * customized default workspace path
     */
    private static final String CUSTOMIZED_DEFAUTL_WORKSPACE_PATH =  "/system/etc/syvaria/";

    /**
     * The same base name is used for the resource lookup and for the custom file name, so a
     * packaged xml and its file under /system/etc/syvaria/ must share a name.
     */
    private static final String DEFAULT_WORKSPACE_NAME = "default_workspace";
    private static final String DEFAULT_WORKSPACE_NAME_RTL = "default_workspace_rtl";
    private static final String DEFAULT_APP_BACKGROUND_NAME = "default_app_background";

    private static final String DEFAULT_WORKSPACE_NAME_4_1 = "default_workspace_4_1";
    private static final String DEFAULT_WORKSPACE_NAME_4_2 = "default_workspace_4_2";
    private static final String DEFAULT_WORKSPACE_NAME_4_2_RTL = "default_workspace_4_2_rtl";
    private static final String DEFAULT_APP_BACKGROUND_NAME_4_1 = "default_app_background_4_1";
    private static final String DEFAULT_FILTER_APP_NAME = "default_filter_app";
    private static final String DEFAULT_WHITE_LIST_NAME = "default_white_list";

    private static boolean sEnableSystemUninstall;
    private static Configuration sLastConfiguration;

    private ResConfig() {
    }

    /**
     * Returns false only when the context has no Resources, and then leaves every field as it was.
     * Each call rereads the layout setting and the RTL flag, so init must run again after either
     * changes before the getters reflect it.
     */
    public static boolean init(Context context) {
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }

        // LAYOUT_4_1 has a single workspace preset with no RTL variant, unlike the other two
        // branches.
        if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1) {
            sCellCountX = resources.getInteger(R.integer.config_cell_count_x_4_1);
            sCellCountY = resources.getInteger(R.integer.config_cell_count_y_4_1);
            // The lookup string has the form "<package>:xml/default_workspace_4_1", so the type
            // and package come from the name and the last two arguments stay null.
            sDefaultWorkspaceId = resources.getIdentifier(context.getPackageName() + ":" + "xml"
                    + "/" + DEFAULT_WORKSPACE_NAME_4_1, null, null);
            sDefaultAppBgPresetId = resources.getIdentifier(context.getPackageName() + ":" + "xml"
                    + "/" + DEFAULT_APP_BACKGROUND_NAME_4_1, null, null);
            // Only the path is built here, for example
            // /system/etc/syvaria/default_workspace_4_1.xml. Whether the file exists is not
            // checked.
            sCustomWorkspacePath = CUSTOMIZED_DEFAUTL_WORKSPACE_PATH + DEFAULT_WORKSPACE_NAME_4_1 + ".xml";
            sCustomAppBackgroundPath = CUSTOMIZED_DEFAUTL_WORKSPACE_PATH + DEFAULT_APP_BACKGROUND_NAME_4_1 + ".xml";
            sDefaultIcoWidth = resources.getDimensionPixelOffset(
                    R.dimen.workspace_ico_width_4_1);
            sDefaultIcoHeight = resources.getDimensionPixelOffset(
                    R.dimen.workspace_ico_height_4_1);
        } else if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2) {
            sCellCountX = resources.getInteger(R.integer.config_cell_count_x_4_2);
            sCellCountY = resources.getInteger(R.integer.config_cell_count_y_4_2);
            if (SyvariaApplication.getInstance().isRtl()) {
                sDefaultWorkspaceId = resources.getIdentifier(context.getPackageName() + ":" + "xml"
                        + "/" + DEFAULT_WORKSPACE_NAME_4_2_RTL, null, null);
                sCustomWorkspacePath = CUSTOMIZED_DEFAUTL_WORKSPACE_PATH + DEFAULT_WORKSPACE_NAME_4_2_RTL + ".xml";
            } else {
                sDefaultWorkspaceId = resources.getIdentifier(context.getPackageName() + ":" + "xml"
                        + "/" + DEFAULT_WORKSPACE_NAME_4_2, null, null);
                sCustomWorkspacePath = CUSTOMIZED_DEFAUTL_WORKSPACE_PATH + DEFAULT_WORKSPACE_NAME_4_2 + ".xml";
            }
            sDefaultAppBgPresetId = resources.getIdentifier(context.getPackageName() + ":" + "xml"
                    + "/" + DEFAULT_APP_BACKGROUND_NAME_4_1, null, null);
            sCustomAppBackgroundPath = CUSTOMIZED_DEFAUTL_WORKSPACE_PATH + DEFAULT_APP_BACKGROUND_NAME_4_1 + ".xml";
            sDefaultIcoWidth = resources.getDimensionPixelOffset(
                    R.dimen.workspace_ico_width_4_2);
            sDefaultIcoHeight = resources.getDimensionPixelOffset(
                    R.dimen.workspace_ico_height_4_2);
        } else {
            sCellCountX = resources.getInteger(R.integer.config_cell_count_x);
            sCellCountY = resources.getInteger(R.integer.config_cell_count_y);
            if (SyvariaApplication.getInstance().isRtl()) {
                sDefaultWorkspaceId = resources.getIdentifier(context.getPackageName() + ":" + "xml"
                        + "/" + DEFAULT_WORKSPACE_NAME_RTL, null, null);
                sCustomWorkspacePath = CUSTOMIZED_DEFAUTL_WORKSPACE_PATH + DEFAULT_WORKSPACE_NAME_RTL + ".xml";
            } else {
                sDefaultWorkspaceId = resources.getIdentifier(context.getPackageName() + ":" + "xml"
                        + "/" + DEFAULT_WORKSPACE_NAME, null, null);
                sCustomWorkspacePath = CUSTOMIZED_DEFAUTL_WORKSPACE_PATH + DEFAULT_WORKSPACE_NAME + ".xml";
            }
            sDefaultAppBgPresetId = resources.getIdentifier(context.getPackageName() + ":" + "xml"
                    + "/" + DEFAULT_APP_BACKGROUND_NAME, null, null);
            sCustomAppBackgroundPath = CUSTOMIZED_DEFAUTL_WORKSPACE_PATH + DEFAULT_APP_BACKGROUND_NAME + ".xml";
            sDefaultIcoWidth = resources.getDimensionPixelOffset(R.dimen.workspace_ico_width);
            sDefaultIcoHeight = resources.getDimensionPixelOffset(R.dimen.workspace_ico_height);
        }

        // The filter list and white list lie outside the layout branches, so they resolve to the
        // same resources for every layout.
        sDefaultFilterAppPresetId = resources.getIdentifier(context.getPackageName() + ":" + "xml"
                + "/" + DEFAULT_FILTER_APP_NAME, null, null);

        sDefaultWhiteListPresetId = resources.getIdentifier(context.getPackageName() + ":" + "xml"
                + "/" + DEFAULT_WHITE_LIST_NAME, null, null);

        sCustomAppIcoDensity = resources.getInteger(R.integer.custom_app_ico_density);

        sCustomAppFilterPath = CUSTOMIZED_DEFAUTL_WORKSPACE_PATH + DEFAULT_FILTER_APP_NAME + ".xml";
        sCustomWhiteListPath = CUSTOMIZED_DEFAUTL_WORKSPACE_PATH + DEFAULT_WHITE_LIST_NAME + ".xml";

        // Only a configured value of exactly 1 turns the flag on; 0, 2 or any other value leaves
        // it false.
        sEnableSystemUninstall = (1 == (resources.getInteger(R.integer.config_enable_system_uninstall)));

        return true;
    }

    /**
     * Returns the count for the layout active at the last init, or -1 before init.
     */
    public static final int getCellCountX() {
        return sCellCountX;
    }

    public static final int getCellCountY() {
        return sCellCountY;
    }

    public static final int getCustomAppIcoDensity() {
        return sCustomAppIcoDensity;
    }

    /**
     * Although this field is declared here, init already assigns it above; static fields hold
     * their values at runtime regardless of where they are declared.
     */
    private static String sCustomWorkspacePath;

    /**
     * Returns the workspace file path for the layout and direction of the last init, such as
     * /system/etc/syvaria/default_workspace_rtl.xml in the default RTL case, or null before init.
     */
    public static final String getCustomWorkspacePath() {
        return sCustomWorkspacePath;
    }

    public static final String getCustomAppBackgroundPath() {
        return sCustomAppBackgroundPath;
    }

    public static final String getCustomAppFilterPath() {
        return sCustomAppFilterPath;
    }

    public static final String getCustomWhiteListPath() {
        return sCustomWhiteListPath;
    }

    /**
     * Returns 0 both before init and when the chosen workspace xml is not packaged.
     */
    public static final int getDefaultWorkspaceId() {
        return sDefaultWorkspaceId;
    }

    public static final int getDefaultAppBgPresetId() {
        return sDefaultAppBgPresetId;
    }

    public static final int getDefaultFilterAppPresetId() {
        return sDefaultFilterAppPresetId;
    }

    public static final int getDefaultWhiteListPresetId() {
        return sDefaultWhiteListPresetId;
    }

    /**
     * Returns the pixel width from the last init, or 0 before init.
     */
    public static final int getDefaultIcoWidth() {
        return sDefaultIcoWidth;
    }

    public static final int getDefaultIcoHeight() {
        return sDefaultIcoHeight;
    }

    /**
     * Returns false until an init call has read a configured value of 1.
     */
    public static final boolean enableSystemUninstall() {
        return sEnableSystemUninstall;
    }
}
