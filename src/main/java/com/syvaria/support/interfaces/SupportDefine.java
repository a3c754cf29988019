/*
 * Shared constants: a config file name, the key names for its entries, and the IncallState enum
 * used by IIncallStateListener.
 */
package com.syvaria.support.interfaces;

public class SupportDefine {

    public static final String CONFIG_FILE_NAME = "support_config";
    public static final String NAME_JAR_PATH = "jar_path";
    public static final String NAME_CENTER_CLASS_NAME = "center_class_name";
    public static final String NAME_BACK_AND_MENU_KEYS_EXIST="back_and_menu_keys_exist";
    public static final String NAME_AUTO_UPDATE_URL = "auto_update_url";
    public static final String NAME_INITIAL_DESK_ITEMS_CONFIG_PATH = "initial_desk_items_config_path";

    /**
     * Passed with a phone id to IIncallStateListener.onIncallStateChanged.
     */
    public enum IncallState {
        IDLE,
        RINGING,
        OFFHOOK,
        INCALL
    }
}
