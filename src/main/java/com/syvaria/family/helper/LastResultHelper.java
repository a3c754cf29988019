package com.syvaria.family.helper;

import android.widget.TextView;

import com.syvaria.family.biz.BizResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The last result of each call made from the test screens, by the name of the call.
 */
public final class LastResultHelper {
    private static final Map<String, BizResult> results = new HashMap<String, BizResult>();

    public static String getResultText(BizResult result) {
        return result == null ? "none" : result.toString();
    }

    /**
     * Keeps the result given for the call (unless null) and shows the one kept.
     */
    public static synchronized BizResult showResult(TextView view, String biz, BizResult result) {
        if (result != null) {
            results.put(biz, result);
        }
        BizResult last = results.get(biz);
        view.setText(String.format("%s: %s", biz, getResultText(last)));
        return last;
    }
}
