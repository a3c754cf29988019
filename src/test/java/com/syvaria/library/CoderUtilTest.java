package com.syvaria.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import com.syvaria.library.tools.CoderUtil;

import org.junit.Test;

public class CoderUtilTest {
    @Test
    public void aKeyFromASeedHas128BitsAndTheSameSeedGivesTheSameKey() {
        byte[] key = CoderUtil.AES.initKey("family".getBytes());
        assertEquals(16, key.length);
        assertArrayEquals(key, CoderUtil.AES.initKey("family".getBytes()));
    }

    @Test
    public void theSameTextEncryptedTwiceDiffersAndBothDecryptBack() {
        byte[] key = CoderUtil.AES.initKey("family".getBytes());
        byte[] text = "0123456789abcdef0123456789abcdef".getBytes();
        byte[] first = CoderUtil.AES.encrypt(text, key);
        byte[] second = CoderUtil.AES.encrypt(text, key);
        assertFalse(Arrays.equals(first, second));
        assertArrayEquals(text, CoderUtil.AES.decrypt(first, key));
        assertArrayEquals(text, CoderUtil.AES.decrypt(second, key));
    }
}
