package com.syvaria.family.helper;

public final class MmsTextUtils {
    /**
     * The text parts of an MMS as shown: trimmed, and a note when it holds no text.
     */
    public static String format(String text) {
        if (text == null || text.trim().length() == 0) {
            return "（无文字内容）";
        }
        return text.trim();
    }
}
