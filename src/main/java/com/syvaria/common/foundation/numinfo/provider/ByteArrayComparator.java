/*
 * Orders byte arrays by signed byte value, element by element, with null before any array and a
 * shorter array before a longer one that begins with it; MobileProvider searches its tables with
 * this order.
 */
package com.syvaria.common.foundation.numinfo.provider;

import java.util.Comparator;

public class ByteArrayComparator implements Comparator<byte[]> {

    @Override
    public int compare(byte[] b1, byte[] b2) {
        return ByteArrayComparator.doCompare(b1, b2);
    }

    public static int doCompare(byte[] b1, byte[] b2) {
        if (b1 == b2) {
            return 0;
        } else if (b1 == null && b2 != null) {
            return -1;
        } else if (b1 != null && b2 == null) {
            return 1;
        } else {
            int len = b1.length > b2.length ? b2.length : b1.length;
            for (int i = 0; i < len; i++) {
                // Bytes compare as signed values, so (byte) 0x80, which is -128, sorts before 1.
                int com = b1[i] - b2[i];
                if (com != 0) {
                    return com;
                }
            }
            return b1.length - b2.length;
        }
    }

}
