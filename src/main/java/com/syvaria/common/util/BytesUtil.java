/*
 * Converts between byte arrays and hexadecimal text, and provides compare, copy and clone helpers
 * for byte arrays. Encoding writes two uppercase digits per byte. Decoding accepts either case and
 * returns null for null, odd-length or non-hex input, so output from bytesToString decodes back to
 * the same bytes.
 */
package com.syvaria.common.util;

import java.util.Arrays;

public class BytesUtil {
    
    public static String bytesToString(byte[] bs) {
        if (null == bs) {
            return null;
        }
        final int len = bs.length;
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; len > i; ++i) {
            // Bytes are signed, so negatives are lifted into 0..255. For example, -1 becomes 255,
            // giving d = 15 and m = 15, written as "FF".
            int c = bs[i];
            if (0 > c) {
                c += 256;
            }
            int d = c / 16;
            int m = c % 16;
            // Nibbles 0-9 become '0'-'9' and 10-15 become 'A'-'F'.
            if (10 > d) {
                d += '0';
            } else {
                d = d + 'A' - 10;
            }
            sb.append((char)d);
            
            if (10 > m) {
                m += '0';
            } else {
                m = m + 'A' - 10;
            }
            sb.append((char)m);
        }
        return sb.toString();
    }
    
    public static byte[] bytesFromString(String string) {
        if (null == string) {
            return null;
        }
        
        if (0 != string.length() % 2) {
            return null;
        }
        
        byte[] bytes = new byte[string.length() / 2];
        // Each pair gives high*16+low. "7f" gives 7*16+15 = 127, and "ff" gives 255, which the
        // byte cast stores as -1.
        for (int i = 0; string.length() > i; i += 2) {
            int high = _doHexCharToInt(string.charAt(i));
            if (-1 == high) {
                return null;
            }
            int low = _doHexCharToInt(string.charAt(i + 1));
            if (-1 == low) {
                return null;
            }
            int c = high * 16 + low;
            bytes[i / 2] = (byte)c;
        }
        
        return bytes;
    }
    
    /**
     * Returns -1 for any character outside 0-9, A-F and a-f, which the caller treats as invalid
     * input.
     */
    private static int _doHexCharToInt(char c) {
        int n = -1;
        if ('0' <= c && '9' >= c) {
            n = c - '0';
        } else if ('A' <= c && 'F' >= c) {
            n = c - 'A' + 10;
        } else if ('a' <= c && 'f' >= c) {
            n = c - 'a' + 10;
        }
        return n;
    }
    
    public static boolean equals(byte[] bs0, byte[] bs1) {
        return Arrays.equals(bs0, bs1);
    }
    
    /**
     * Compares count bytes starting at i0 and i1 without bounds checks, so a range past either end
     * throws ArrayIndexOutOfBoundsException. A count of 0 or less returns true.
     */
    public static boolean equals(byte[] bs0, int i0, byte[] bs1, int i1, int count) {
        for (int n = 0; n < count; ++n) {
            if (bs0[i0++] != bs1[i1++]) {
                return false;
            }
        }
        return true;
    }
    
    public static void copy(byte[] dst, int i0, byte[] org) {
        copy(dst, i0, org, 0, org.length);
    }
    
    /**
     * Copies element by element; a count of 0 or less copies nothing.
     */
    public static void copy(byte[] dst, int di, byte[] org, int i1, int count) {
        for (int n = 0; n < count; ++n) {
            dst[di++] = org[i1++];
        }
    }
    
    public static byte[] clone(byte[] bytes) {
        return clone(bytes, 0, bytes.length);
    }
    
    /**
     * Returns a new array of len bytes taken from start; a negative len throws
     * NegativeArraySizeException.
     */
    public static byte[] clone(byte[] bytes, int start, int len) {
        byte[] newBytes = new byte[len];
        copy(newBytes, 0, bytes, start, len);
        return newBytes;
    }
	
}
