/*
 * Static string helpers: repetition, lenient parsing of numbers and booleans that falls back to a
 * caller default, null-tolerant comparison through LangUtil, joining, pinyin transcription and
 * sort keys from PinyinTable, and charset conversion. compareByPinyin turns both sides into keys
 * with getPinyinSortKeyOf and then orders them with compare. No state is kept between calls.
 */
package com.syvaria.library.tools;

import com.syvaria.library.tools.pinyin.PinyinTable;

import java.nio.charset.Charset;
import java.util.Collection;

public class StringUtil {

    /**
     * 字符串倍增。将输入字符串的内容重复若干次拼接后返回。<br/>
     * 若个数过小，返回为空串。
     *
     * @param str
     * 原始字符串
     * @param times
     * 倍增倍数(大于等于0)
     */
    public static String stringMultiply(String str, int times) {
        // Null or empty input comes back as it is, so null stays null. A non-positive count gives
        // "" only for non-empty input.
        if (str == null || str.length() == 0) {
            ;
        }
        else if (times <= 0) {
            str = "";
        }
        else if (times == 1) {
            ;
        }
        else {
            // Example: "ab" with times 3 presizes 6 chars and loops three times, giving "ababab".
            StringBuilder sb = new StringBuilder(str.length() * times);
            for (int i = 0; i < times; i++) {
                sb.append(str);
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * 安全地将字符串转换为整型
     *
     * @param str
     * 输入字符串
     * @param defaultValue
     * 转换失败时的默认值
     */
    public static int parseInt(String str, int defaultValue) {
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or out-of-range text,
            // so each of these returns defaultValue. For example, "12a" and "3000000000" both give
            // the default.
            return Integer.parseInt(str);
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 安全地将字符串转换为长整型
     *
     * @param str
     * 输入字符串
     * @param defaultValue
     * 转换失败时的默认值
     */
    public static long parseLong(String str, long defaultValue) {
        try {
            // Like Integer.parseInt, Long.parseLong reports null as a NumberFormatException, so
            // null needs no separate check here.
            return Long.parseLong(str);
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 安全地将字符串转换为短整型
     *
     * @param str
     * 输入字符串
     * @param defaultValue
     * 转换失败时的默认值
     */
    public static short parseShort(String str, short defaultValue) {
        try {
            // Out-of-range text also fails: "40000" is beyond the short range and returns
            // defaultValue.
            return Short.parseShort(str);
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 安全地将字符串转换为双精度浮点型
     *
     * @param str
     * 输入字符串
     * @param defaultValue
     * 转换失败时的默认值
     */
    public static double parseDouble(String str, double defaultValue) {
        // Double.parseDouble throws NullPointerException rather than NumberFormatException on
        // null, so null is handled before the try.
        if (str == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(str);
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 安全地将字符串转换为单精度浮点型
     *
     * @param str
     * 输入字符串
     * @param defaultValue
     * 转换失败时的默认值
     */
    public static double parseFloat(String str, float defaultValue) {
        // Needs the same null guard as parseDouble, since Float.parseFloat also throws
        // NullPointerException on null.
        if (str == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(str);
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 安全地将字符串转换为字节型
     *
     * @param str
     * 输入字符串
     * @param defaultValue
     * 转换失败时的默认值
     */
    public static byte parseByte(String str, byte defaultValue) {
        try {
            // "200" is outside -128..127 and falls back to defaultValue.
            return Byte.parseByte(str);
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 安全地将字符串转换为布尔型
     *
     * @param str
     * 输入字符串
     * @param defaultValue
     * 转换失败时的默认值
     */
    public static boolean parseBoolean(String str, boolean defaultValue) {
        boolean result;

        try {

            // Boolean.parseBoolean never throws, so null and empty are sent to the catch on
            // purpose. Any other text that is not "true" in some letter case, such as "yes", gives
            // false, not defaultValue.
            if (str == null || str.length() == 0) {
                throw new NumberFormatException();
            }

            result = Boolean.parseBoolean(str);

        }
        catch (NumberFormatException e) {
            result = defaultValue;
        }

        return result;
    }

    /**
     * 比较两个字符串是否相等
     *
     * @param a
     * 字符串a
     * @param b
     * 字符串b
     */
    public static boolean equals(String a, String b) {
        return LangUtil.equalsString(a, b, true);
    }

    /**
     * 比较两个字符串内容是否相同，同时忽略大小写
     *
     * @param a
     * 字符串a
     * @param b
     * 字符串b
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return LangUtil.equalsString(a, b, false);
    }

    /**
     * 比较两个字符串的顺序(对应于标准库的 compareTo)
     *
     * @param a
     * 字符串a
     * @param b
     * 字符串b
     */
    public static int compare(String a, String b) {
        return LangUtil.compareString(a, b, true);
    }

    /**
     * 忽略大小写，比较两个字符串的顺序(对应于标准库的 compareToIgnoreCase)
     *
     * @param a
     * 字符串a
     * @param b
     * 字符串b
     */
    public static int compareIgnoreCase(String a, String b) {
        return LangUtil.compareString(a, b, false);
    }

    /**
     * 比较两个字符串的顺序(按照拼音顺序完成比较)
     * 本函数只结合 getPinyinSortKeyOf() 实现简单的拼音排序。
     *
     * @param a
     * 字符串a
     * @param b
     * 字符串b
     */
    public static int compareByPinyin(String a, String b) {
        // The same reference, including both null, compares equal. A lone null sorts before any
        // string.
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        // Both sides are compared as sort keys with the case-sensitive compare. Ties on pinyin are
        // broken by the raw characters the keys also contain.
        a = getPinyinSortKeyOf(a);
        b = getPinyinSortKeyOf(b);
        return compare(a, b);
    }

    /**
     * Joins the string forms of the items with delim between them. A null collection gives "", and
     * a null item shows as "null" through StringBuilder.append. Example: [1, 2, 3] with ", " gives
     * "1, 2, 3".
     */
    public static <T> String collectionToString(Collection<T> col, String delim) {

        StringBuilder sb = new StringBuilder();

        if (col != null) {
            for (T item : col) {
                // The delimiter is added only once the builder holds text, so leading items that
                // print as empty get no delimiter after them.
                if (sb.length() != 0) {
                    sb.append(delim);
                }
                sb.append(item);
            }
        }

        return sb.toString();
    }

    /**
     * 得到汉字的全拼(汉字之间用空格隔开，非汉字字符原样输出)
     *
     * @param hanzi
     * 汉字串
     */
    public static String getPinyinOf(String hanzi) {
        // A null argument throws here.
        int le = hanzi.length();
        StringBuilder sb = new StringBuilder(le*4);
        for (int i = 0; i < le; i++) {
            char c = hanzi.charAt(i);
            String py = PinyinTable.getFirstPinyinOf(c);
            if (py != null) {
                // A space separates pinyin from the text before it unless one is already there,
                // and each pinyin is followed by a space. Example: two mapped chars with pinyin p1
                // and p2 followed by 'x' give "p1 p2 x"; "a" followed by p1 gives "a p1 ".
                if (sb.length() != 0 && sb.charAt(sb.length()-1) != ' ') {
                    sb.append(' ');
                }
                sb.append(py);
                sb.append(' ');
            }
            else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 按拼音排序的需要，得到原始汉字字符串的拼音信息
     *
     * 对每个字符依次输出：
     *
     * 先输出排序键：西文字母转为大写，汉字为其第一个拼音，其他字符为空格；
     * 再输出原始字符本身(用于区分排序键相同的字符)。
     *
     * @param hanzi
     * 汉字串
     */
    public static String getPinyinSortKeyOf(String hanzi) {
        int le = hanzi.length();
        StringBuilder sb = new StringBuilder(le*4);
        for (int i = 0; i < le; i++) {
            char c = hanzi.charAt(i);
            // ASCII is handled inline. Letters become uppercase keys, and every other ASCII char,
            // digits included, gets a space as its key.
            if (c < '\u0080') {
                char k;
                if (('a' <= c && c <= 'z')
                 || ('A' <= c && c <= 'Z')
                    ) {
                    k = c;
                    if ('a' <= c && c <= 'z') {
                        k = (char)('A' + (c - 'a'));
                    }
                }
                else {
                    k = ' ';
                }
                sb.append(k);
            }
            else {
                String py = PinyinTable.getFirstPinyinOf(c);
                if (py != null) {
                    sb.append(py);
                }
                else {
                    sb.append(' ');
                }
            }
            // Each char adds its key and then itself, so "b1" becomes "Bb 1". In code-point order
            // a space is below letters, so digits and punctuation come before letters after an
            // equal prefix.
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 将字符串转换为字节数组(按照给定的编码规则)
     * 注: 当 charset 为空时, 按照系统默认编码规则执行;
     *
     * @param str
     * 输入字符串
     * @param charset
     * 字符编码
     */
    public static byte[] transformStringToBytes(String str, Charset charset) {
        byte[] bytes = null;

        if (str == null) {
            ;
        }
        else if (str.length() == 0) {
            bytes = new byte[0];
        }
        else if (charset == null || charset == Charset.defaultCharset()) {
            bytes = str.getBytes();
        }
        else {
            try {
                // Looking up the charset by name can throw UnsupportedEncodingException. It is
                // printed and null is returned, just as for null input.
                bytes = str.getBytes(charset.name());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bytes;
    }

    /**
     * 将字节数组转换为字符串(按照给定的编码规则)
     * 注: 当 charset 为空时, 按照系统默认编码规则执行;
     *
     * @param bytes
     * 输入字节数组
     * @param charset
     * 字符编码
     */
    public static String transformBytesToString(byte[] bytes, Charset charset) {
        String result = null;

        if (bytes == null) {
            ;
        }
        else if (bytes.length == 0) {
            result = "";
        }
        else if (charset == null || charset == Charset.defaultCharset()) {
            result = new String(bytes);
        }
        else {
            try {
                result = new String(bytes, charset.name());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
