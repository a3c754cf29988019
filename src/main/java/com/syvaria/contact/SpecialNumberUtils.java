package com.syvaria.contact;

import android.content.Context;

import com.syvaria.common.foundation.numinfo.provider.CityInfoProvider;

/**
 * Names of special service numbers (assets Special.txt), or null for an ordinary number.
 */
public class SpecialNumberUtils {

    public static String getSpecialName(Context context, String number) {
        if (number == null) {
            return null;
        }
        return CityInfoProvider.getInstance(context).getSpecialByNumber(number);
    }
}
