package com.syvaria.mms;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Turns the web addresses, mail addresses and phone numbers of a message into links.
 */
public class SmsContentMatcher {

    private static final Pattern PHONE_PATTERN = Pattern.compile("\\+?\\d[\\d-]{3,}\\d");

    public static void matchSmsContent(Context context, TextView textView, String content, int linkColor) {
        SpannableString spannable = new SpannableString(content == null ? "" : content);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        Linkify.addLinks(spannable, PHONE_PATTERN, "tel:");
        textView.setText(spannable);
        textView.setLinkTextColor(linkColor);
        if (spannable.getSpans(0, spannable.length(), URLSpan.class).length > 0) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
