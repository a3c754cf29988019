package com.syvaria.family.f;

import com.syvaria.family.model.SmsRecord;

/**
 * The line that a notification shows for a message.
 */
public final class SmsFormatter {
    private static final int MAX_LENGTH = 60;

    public static CharSequence format(SmsRecord sms) {
        String body = sms.body == null ? "" : sms.body.replace('\n', ' ');
        return body.length() > MAX_LENGTH ? body.substring(0, MAX_LENGTH) + "…" : body;
    }
}
