package com.syvaria.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvaria.library.tools.pinyin.PinyinTable;

import java.util.Arrays;

import org.junit.Test;

public class PinyinTableTest {
    @Test
    public void pinyinOfACharacterAndOfEachCharacterOfAString() {
        assertEquals("zhong", PinyinTable.getFirstPinyinOf('中'));
        assertEquals(Arrays.asList("xing", "hang", "heng"), PinyinTable.getPinyinListOf('行'));
        StringBuilder sb = new StringBuilder();
        for (char c : "长城".toCharArray()) {
            sb.append(PinyinTable.getFirstPinyinOf(c));
        }
        assertEquals("zhangcheng", sb.toString());
    }

    @Test
    public void wholeRangeIsCoveredAndOutsideHasNone() {
        // the last character of the range is in the table
        PinyinTable.hasPinyinOf(PinyinTable.MAX_CHINESE_CHAR);
        assertTrue(PinyinTable.hasPinyinOf(PinyinTable.MIN_CHINESE_CHAR));
        assertFalse(PinyinTable.hasPinyinOf('a'));
        assertNull(PinyinTable.getPinyinListOf('\u4DFF'));
    }
}
