/*
 * Null-tolerant comparison, equality, hashing and closing helpers, plus comparators for
 * primitives. In the compare methods null sorts before any non-null value, and identical
 * references, including two nulls, compare as 0 or test equal. IoUtil uses closeObject to release
 * streams in its finally blocks.
 */
package com.syvaria.library.tools;

import java.io.Closeable;
import java.util.Comparator;

/**
 * 提供Java编程语言一些常用共性方法，相关类型概念封装
 * @see IoUtil
 * @see CharsetUtil
 */
@SuppressWarnings("unused")
public class LangUtil {


    /**
     * 空操作，忽略所有参数
     * @param varargs 任意数量及类型的参数列表
     */
    public static void noop(Object... varargs) {
        // nop
    }

    /**
     * sensitive chooses compareTo over compareToIgnoreCase; only the sign of the result is
     * meaningful.
     */
    public static int compareString(final String str1, final String str2, final boolean sensitive) {
        if (str1 == str2) {
            return 0;

        }
        if (str1 == null) {
            return -1;

        }
        if (str2 == null) {
            return 1;

        }
        return sensitive ? str1.compareTo(str2) : str1.compareToIgnoreCase(str2);
    }

    public static <T extends Comparable<T>> int  compareObject(final T obj1, final T obj2) {
        if (obj1 == obj2) {
            return 0;

        }
        if (obj1 == null) {
            return -1;

        }
        if (obj2 == null) {
            return 1;

        }
        return obj1.compareTo(obj2);
    }

    /**
     * The comparator is called only when both arguments are non-null and distinct references.
     */
    public static <T> int  compareObject(final T obj1, final T obj2, final Comparator<? super T> comparator) {
        if (obj1 == obj2) {
            return 0;

        }
        if (obj1 == null) {
            return -1;

        }
        if (obj2 == null) {
            return 1;

        }
        return comparator.compare(obj1, obj2);
    }

    public static boolean equalsString(final String str1, final String str2, final boolean sensitive) {

        if (str1 == str2) {
            return true;

        }
        if (str1 == null || str2 == null) {
            return false;

        }

        return sensitive ? str1.equals(str2) : str1.equalsIgnoreCase(str2);
    }

    /**
     * Only obj1's equals is consulted, so asymmetric equals implementations give order-dependent
     * results; null equals only null.
     */
    public static boolean equalsObject(final Object obj1, final Object obj2) {
        if (obj1 == obj2) {
            return true;

        }
        if (obj1 == null) {
            return false;
        }

        return obj1.equals(obj2);
    }

    public static int hashObject(final Object obj) {
        return obj != null ? obj.hashCode() : 0;
    }

    /**
     * Starts at 17 and folds each element as hash * 31 + its hash, with null counting as 0, e.g. a
     * single null gives 17 * 31 = 527; int overflow wraps. An empty or null array returns 0.
     */
    public static int hashMultiObjects(final Object... varargs) {
        if (varargs == null || varargs.length == 0) {
            return 0;

        }

        int hash = 0x11;
        for (Object obj : varargs) {
            hash = hash * 0x1f + hashObject(obj);

        }

        return hash;
    }

    /**
     * Exceptions from close are printed and dropped, so a failure while closing in a finally block
     * never replaces an exception already propagating.
     */
    public static <T extends Closeable> void closeObject(final T object){
        if (object != null) {
            try {
                object.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean boolFromInt(final int value) {  return value != 0; }

    public static int boolToInt(final boolean value) { return value ? 1 : 0; }

    /**
     * Orders false before true, e.g. compareBool(true, false) is 1.
     */
    public static int compareBool(final boolean value1, final boolean value2) { return (value1 ? 1 : 0) - (value2 ? 1 : 0); }
    /**
     * Both values are widened to int, so the subtraction cannot overflow for byte, char or short.
     */
    public static int compareByte(final byte value1, final byte value2) { return value1 - value2; }
    public static int compareChar(final char value1, final char value2) { return value1 - value2; }
    /**
     * NaN is neither less than nor equal to any value, so any comparison involving NaN returns 1.
     */
    public static int compareDouble(final double value1, final double value2) { return value1 < value2 ? -1 : (value1 == value2 ? 0 : 1); }
    public static int compareFloat(final float value1, final float value2) { return value1 < value2 ? -1 : (value1 == value2 ? 0 : 1); }
    public static int compareInt(final int value1, final int value2) { return value1 < value2 ? -1 : (value1 == value2 ? 0 : 1); }
    public static int compareLong(final long value1, final long value2) { return value1 < value2 ? -1 : (value1 == value2 ? 0 : 1); }
    public static int compareShort(final short value1, final short value2) { return value1 - value2; }

}
