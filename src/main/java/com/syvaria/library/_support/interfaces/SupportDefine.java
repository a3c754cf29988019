/*
 * Holds shared string constants (a config file name and a set of key names) and the IncallState
 * enum that IIncallStateListener receives.
 */
package com.syvaria.library._support.interfaces;

public class SupportDefine {

	public final static String CONFIG_FILE_NAME = "support_config";
	
	public final static String NAME_CENTER_CLASS_NAME = "center_class_name";
	public final static String NAME_PRODUCT_NAME = "product_name";
	public final static String NAME_JAR_PATH = "jar_path";
	public final static String NAME_USING_CONTACT_ACCOUNT_TYPE = "using_contact_account_type";
	public final static String NAME_USING_CONTACT_ACCOUNT_NAME = "using_contact_account_name";
	public final static String NAME_BACK_AND_MENU_KEYS_EXIST = "back_and_menu_keys_exist";
	public final static String NAME_INITIAL_DESK_ITEMS_CONFIG_PATH = "initial_desk_items_config_path";
	
	/**
	 * There are four states in declaration order, so ordinal() runs from 0 for IDLE to 3 for
	 * INCALL.
	 */
	public enum IncallState { IDLE, RINGING, OFFHOOK, INCALL };
}
