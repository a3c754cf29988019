package com.syvaria.family.jni;

/**
 * Holds a native object handle. A handle of 0 means there is no native object, either because
 * creation returned 0 or because it was already freed; every match then returns false.
 */
public class JniT9MatchingSource {
    private long m_h;

    public JniT9MatchingSource(String text) {
        m_h = jniT9MatchingSourceNew(text);
    }

    /**
     * Frees the native object at most once. Zeroing the handle makes a second call a no-op and
     * makes later matches return false.
     */
    public void finalize() {
        if (m_h != 0) {
            jniT9MatchingSourceDelete(m_h);
            m_h = 0;
        }
    }

    public boolean match(String t9key) {
        if (m_h == 0) {
            return false;
        }
        return jniT9MatchingSourceMatch(m_h, t9key);
    }

    public boolean matchEx(String t9key, StringBuilder sbOut, StringBuilder sbMatchedBits) {
        if (m_h == 0) {
            return false;
        }
        return jniT9MatchingSourceMatchEx(m_h, t9key, sbOut, sbMatchedBits);
    }

    public boolean matchExWithLetter(String letter, StringBuilder sbOut, StringBuilder sbMatchedBits) {
        if (m_h == 0) {
            return false;
        }
        return jniT9MatchingSourceMatchExWithLetter(m_h, letter, sbOut, sbMatchedBits);
    }
    
    /**
     * Get the pinyin sort key of a string.
     * 
     * @param hanziString the hanzi string
     * @return
     * 		if hanziString is null or empty, empty string returned;
     * 		otherwise, the pinyin sort key of the hanzi string returned.
     */
    public static String getPinyinSortKeyOfHanziString(String hanziString) {
    	// Null or empty input never reaches native code.
    	if(null == hanziString || hanziString.length() == 0) {
    		return "";
    	}
    	return jniGetPinyinSortKeyOfHanziString(hanziString);
    }
    
    public static String getOnlyPinyinSortKeyOfHanziString(String hanziString) {
    	// Same empty-input rule as getPinyinSortKeyOfHanziString: null or empty returns "" without
    	// a native call.
    	if(null == hanziString || hanziString.length() <= 0) {
    		return "";
    	}
    	return jniGetOnlyPinyingSorkKey(hanziString);
    }
    
    /**
     * Prepares the native side ahead of the first match (the pinyin table). appKeys is not checked.
     */
    public static native void generalInit(android.content.Context context, String appKeys);

    private static native long jniT9MatchingSourceNew(String text);

    private static native void jniT9MatchingSourceDelete(long h);

    private static native boolean jniT9MatchingSourceMatch(long h, String t9key);

    private static native boolean jniT9MatchingSourceMatchEx(long h, String t9key, StringBuilder sbOut, StringBuilder sbMatchedBits);

    private static native boolean jniT9MatchingSourceMatchExWithLetter(long h, String letter, StringBuilder sbOut, StringBuilder sbMatchedBits);

    private static native String jniGetPinyinSortKeyOfHanziString(String hanziString);
    
    private static native String jniGetOnlyPinyingSorkKey(String hanziString);
}
