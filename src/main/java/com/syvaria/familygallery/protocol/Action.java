/*
 * Describes one protocol request: an ActionType plus request params and extra header values, both
 * held in maps that start empty. Equality compares the type and params. hashCode is cached and
 * reset by every add, so an Action used as a key, as in CallbackManager, must not change after
 * insertion.
 */
package com.syvaria.familygallery.protocol;

import java.util.HashMap;
import java.util.Map;

public class Action {

    private ActionType mActionType;
    private Map<String, Object> mParams;
    private Map<String, String> mExtraHead;
    /**
     * A value of 0 means the hash has not been computed yet.
     */
    private int code = 0;

    public Action(ActionType type) {
        mActionType = type;
        mParams = new HashMap<String, Object>();
        mExtraHead = new HashMap<String, String>();
    }

    public ActionType getActionType() {
        return mActionType;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }
    
    public Map<String, String> getExtraHeads() {
        return mExtraHead;
    }

    public void addParams(String key, Object value) {
        mParams.put(key, value);
        onChanged();
    }
    
    public void addExtra(String key, String value) {
        mExtraHead.put(key, value);
        onChanged();
    }
    
    private void onChanged() {
        code = 0;
    }

    @Override
    public boolean equals(Object o) {
        // Type and params are compared. Actions with the same type and params therefore share one
        // CallbackManager entry.
        return this == o || (o instanceof Action && mActionType == ((Action) o).mActionType
                && mParams.equals(((Action) o).mParams));
    }

    @Override
    public int hashCode() {
        // A hash that really computes to 0 is recomputed on every call.
        if (code != 0) {
            return code;
        }

        // The hash covers ordinal, param count, then each key and non-null value. For example,
        // ordinal 2 with a single param "id" set to 5 hashes the string "21id5".
        StringBuilder sb = new StringBuilder(String.valueOf(mActionType.ordinal()));
        sb.append(mParams != null ? mParams.size() : 0);
        if (mParams != null) {
            for (String key : mParams.keySet()) {
                sb.append(key.toString());
                if (mParams.get(key) != null) {
                    sb.append(mParams.get(key).toString());
                }
            }
        }
        code = sb.toString().hashCode();
        return code;
    }

    @Override
    public String toString() {
        // code shows 0 until hashCode has run since the last change.
        return new StringBuilder(mActionType.name()).append(" code=").append(code).toString();
    }

}
