/*
 * Lazily created singleton for store settings. Values are kept in a preference store named
 * store_config, with read-only defaults from a system named-value file. Each getter returns the
 * stored preference, falling back to the file value and then to null or 0; setters write only to
 * preferences. AppEnv.application must be set before the first getInstance, because the
 * constructor reads its context.
 */
package com.syvaria.store;

import com.syvaria.v3.AppEnv;
import com.syvaria.v3.utils.NamedValueReader;
import com.syvaria.v3.utils.PrefOperater;

public class StoreConfig {

    private static volatile StoreConfig sInstance;
    private static final Object sInstanceLocker = new Object();
    private StoreConfig() {
        mPrefOper = new PrefOperater(AppEnv.application.getContext(), "store_config");
        mNVReader = new NamedValueReader(AppEnv.application.getContext(), "/system/etc/syvaria/store_config", "");
    }

    public static StoreConfig getInstance() {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (sInstance == null) {
                    sInstance = new StoreConfig();
                }
            }
        }
        return sInstance;
    }

    private NamedValueReader mNVReader;
    private PrefOperater mPrefOper;

    private static final String PREF_CLOUD_APP_RESULT = "PREF_CLOUD_APP_RESULT";

    public void setCloudAppResult(String cloudAppResult) {
        mPrefOper.putString(PREF_CLOUD_APP_RESULT, cloudAppResult);
    }

    public String getCloudAppResult() {
        // The file default is read on every call, even when a stored preference exists, because
        // Java evaluates it as an argument first.
        return mPrefOper.getString(PREF_CLOUD_APP_RESULT,
                mNVReader.readStringValue(PREF_CLOUD_APP_RESULT, null));
    }

    private static final String PREF_CLOUD_APP_RESP_TIME = "PREF_CLOUD_APP_RESP_TIME";

    public void setCloudAppRequestTime(long timeInMillis) {
        mPrefOper.putLong(PREF_CLOUD_APP_RESP_TIME, timeInMillis);
    }

    public long getCloudAppRequestTime() {
        return mPrefOper.getLong(PREF_CLOUD_APP_RESP_TIME,
                mNVReader.readLongValue(PREF_CLOUD_APP_RESP_TIME, 0L));
    }

    private static final String PREF_UPGRADE_APP_JSON = "PREF_UPGRADE_APP_JSON";

    public void setUpgradeAppJson(String filename) {
        mPrefOper.putString(PREF_UPGRADE_APP_JSON, filename);
    }

    public String getUpgradeAppJson() {
        return mPrefOper.getString(PREF_UPGRADE_APP_JSON,
                mNVReader.readStringValue(PREF_UPGRADE_APP_JSON, null));
    }

    /**
     * isFirstUseAlerted returns true until setFirstUseAlerted stores false; for example, on a
     * fresh install it returns true, and after the setter it returns false. This key has no file
     * fallback.
     */
    private static final String PREF_FIRST_ALERT = "PREF_FIRST_ALERT";
    public void setFirstUseAlerted() {
        mPrefOper.putBoolean(PREF_FIRST_ALERT, false);
    }

    public boolean isFirstUseAlerted() {
        return mPrefOper.getBoolean(PREF_FIRST_ALERT, true);
    }

    private static final String PREF_READED_UPGRADE_APP_JSON = "PREF_READED_UPGRADE_APP_JSON";

    public void setReadedUpgradeAppJson(String filename) {
        mPrefOper.putString(PREF_READED_UPGRADE_APP_JSON, filename);
    }

    public String getReadedUpgradeAppJson() {
        return mPrefOper.getString(PREF_READED_UPGRADE_APP_JSON,
                mNVReader.readStringValue(PREF_READED_UPGRADE_APP_JSON, null));
    }

}
