package com.syvaria.family.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JniT9MatchingSourceTest {
    @BeforeClass
    public static void load() {
        System.loadLibrary("family_jni");
    }

    @Test
    public void t9KeyMatchesInitialsWholeSyllablesAndAPrefixWithMatchedBits() {
        JniT9MatchingSource.generalInit(RuntimeEnvironment.getApplication(), "");
        JniT9MatchingSource source = new JniT9MatchingSource("张三丰");
        StringBuilder out = new StringBuilder();
        StringBuilder bits = new StringBuilder();
        assertTrue(source.matchEx("726", out, bits)); // san
        assertEquals("zhangsanfeng", out.toString());
        assertEquals("010", bits.toString());
        assertTrue(source.match("942647")); // zhang + s
        assertTrue(source.match("973")); // z s f
        assertFalse(source.match("94263")); // zhan is neither an initial nor whole
        assertFalse(source.match("93")); // z then f skips san
        assertFalse(source.match(""));
    }

    @Test
    public void lettersDigitsAndPolyphones() {
        JniT9MatchingSource source = new JniT9MatchingSource("Tom 银行10");
        StringBuilder out = new StringBuilder();
        StringBuilder bits = new StringBuilder();
        assertTrue(source.matchExWithLetter("TOMyh", out, bits));
        assertEquals("11101100", bits.toString());
        assertTrue(source.matchExWithLetter("hang1", out, bits)); // 行 read as hang, then the digits
        assertEquals("00000110", bits.toString());
        assertFalse(source.matchExWithLetter("xing2", out, bits));
        source.finalize();
        assertFalse(source.match("866")); // freed
    }

    @Test
    public void sortKeys() {
        assertEquals("zhangsan", JniT9MatchingSource.getOnlyPinyinSortKeyOfHanziString("张三"));
        assertEquals("zhang张3", JniT9MatchingSource.getPinyinSortKeyOfHanziString("张3"));
        assertEquals("Bobli", JniT9MatchingSource.getOnlyPinyinSortKeyOfHanziString("Bob李"));
        assertEquals("", JniT9MatchingSource.getOnlyPinyinSortKeyOfHanziString(null));
    }
}
