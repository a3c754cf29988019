package com.syvaria.mms;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

/** The host has no SMS service to split a message into radio parts: one part per 70 characters. */
@Implements(SmsManager.class)
public class ShadowSmsRadio extends ShadowSmsManager {

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        ArrayList<String> parts = new ArrayList<String>();
        for (int i = 0; i < text.length(); i += 70) {
            parts.add(text.substring(i, Math.min(text.length(), i + 70)));
        }
        return parts;
    }
}
