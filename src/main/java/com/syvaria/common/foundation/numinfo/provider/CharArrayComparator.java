/*
 * Orders char arrays or Strings by character code, element by element, with null first and a
 * shorter value before a longer one that begins with it; LoadNum sorts its entries in this order.
 */
package com.syvaria.common.foundation.numinfo.provider;

import java.util.Comparator;

public class CharArrayComparator implements Comparator<char[]> {

    @Override
    public int compare(char[] b1, char[] b2) {
        return CharArrayComparator.doCompare(b1, b2);
    }

    public static int doCompare(char[] b1, char[] b2) {
        if (b1 == b2) {
            return 0;
        } else if (b1 == null && b2 != null) {
            return -1;
        } else if (b1 != null && b2 == null) {
            return 1;
        } else {
            // Example: {'1','3'} against {'1','3','5'} matches on both shared positions and
            // returns 2 - 3 = -1.
            int len = b1.length > b2.length ? b2.length : b1.length;
            for (int i = 0; i < len; i++) {
                int com = b1[i] - b2[i];
                if (com != 0) {
                    return com;
                }
            }

            return b1.length - b2.length;
        }
    }

    /**
     * Gives the same order as the char array form for the same characters.
     */
    public static int doCompare(String s1, String s2) {
        if (s1 == s2) {
            return 0;
        } else if (s1 == null && s2 != null) {
            return -1;
        } else if (s1 != null && s2 == null) {
            return 1;
        } else {
            int len = s1.length() > s2.length() ? s2.length() : s1.length();
            for (int i = 0; i < len; i++) {
                int com = s1.charAt(i) - s2.charAt(i);
                if (com != 0) {
                    return com;
                }
            }

            return s1.length() - s2.length();
        }
    }
}
