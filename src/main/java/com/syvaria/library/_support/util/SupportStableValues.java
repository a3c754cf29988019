/*
 * Holds product settings read once from the config reader's main JSON, with defaults kept for
 * missing keys, and exposes them through read-only getters.
 */
package com.syvaria.library._support.util;

import android.accounts.Account;

import com.syvaria.library.tools.StringUtil;

public class SupportStableValues {
	
	private String mProductName = null;
	private String mInitialDeskItemsConfigPath = null;
	/**
	 * Defaults to true; the parse below uses this value as its fallback.
	 */
	private boolean mBackAndMenuKeysExist = true;
	private Account mUsingContactAccount = null;
	
	public SupportStableValues(GeneralSupportConfigReader configReader) {
		// The fallback is the field's own initial null, so a missing key leaves the product name
		// null; the config path below works the same way.
		mProductName = configReader.getJson().optString("product_name", mProductName);
		mInitialDeskItemsConfigPath = configReader.getJson().optString("initial_desk_items_config_path", mInitialDeskItemsConfigPath);
		mBackAndMenuKeysExist = StringUtil.parseBoolean( configReader.getJson().optString("back_and_menu_keys_exist"), mBackAndMenuKeysExist );
		
		// An Account is created only when both keys are present. Android's Account rejects a null or empty name or
		// type, so both keys need non-empty values.
		if (configReader.getJson().has("using_contact_account_name") && configReader.getJson().has("using_contact_account_type")) {
			mUsingContactAccount = new Account(
					configReader.getJson().optString("using_contact_account_name", null), 
					configReader.getJson().optString("using_contact_account_type", null));
		}
	}

	public String getProductName() {
		return mProductName;
	}

	public String getInitialDeskItemsConfigPath() {
		return mInitialDeskItemsConfigPath;
	}

	public boolean isBackAndMenuKeysExist() {
		return mBackAndMenuKeysExist;
	}

	/**
	 * Null unless both account keys were present in the config.
	 */
	public Account getUsingContactAccount() {
		return mUsingContactAccount;
	}
}
