package com.syvaria.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.syvaria.library.tools.CoderUtil;

import org.junit.Test;

public class CoderUtilTest {
    @Test
    public void aKeyFromASeedHas128BitsAndTheSameSeedGivesTheSameKey() {
        byte[] key = CoderUtil.AES.initKey("family".getBytes());
        assertEquals(16, key.length);
        assertArrayEquals(key, CoderUtil.AES.initKey("family".getBytes()));
    }
}
