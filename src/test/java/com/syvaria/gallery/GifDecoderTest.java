package com.syvaria.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.syvaria.gallery.biz.utils.GifDecoder;
import com.syvaria.gallery.biz.utils.ImageUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The GIF player's decoding: a 2x2 GIF of two frames (red, blue / green, white, then reversed,
 * 100 and 200 ms, looping forever).
 */
@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {

    private static final byte[] GIF = { 71, 73, 70, 56, 57, 97, 2, 0, 2, 0, -127, 0, 0, -1, 0, 0, 0, 0, -1, 0, -1, 0,
            -1, -1, -1, 33, -1, 11, 78, 69, 84, 83, 67, 65, 80, 69, 50, 46, 48, 3, 1, 0, 0, 0, 33, -7, 4, 0, 10, 0, 0, 0,
            44, 0, 0, 0, 0, 2, 0, 2, 0, 0, 2, 3, 68, -88, -79, 0, 33, -7, 4, 0, 20, 0, 0, 0, 44, 0, 0, 0, 0, 2, 0, 2, 0,
            0, 2, 3, -100, 24, -80, 0, 59 };

    @Test
    public void firstFrameOfGifFileIsItsThumbnail() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t.gif");
        FileOutputStream out = new FileOutputStream(file);
        out.write(GIF);
        out.close();
        Bitmap frame = ImageUtils.getGifFirstFrame(file.getAbsolutePath());
        assertNotNull(frame);
        assertEquals(0xFFFF0000, frame.getPixel(0, 0));
        assertEquals(0xFF0000FF, frame.getPixel(1, 0));
        assertEquals(0xFF00FF00, frame.getPixel(0, 1));
        assertEquals(0xFFFFFFFF, frame.getPixel(1, 1));
    }

    @Test
    public void framesAreQueuedWithDelaysAfterTheHeadFrame() {
        GifDecoder decoder = new GifDecoder();
        ByteArrayInputStream in = new ByteArrayInputStream(GIF);
        decoder.readContent(in, true, false);
        assertEquals(1, decoder.getFrameCount());
        assertEquals(100, decoder.getDelay());
        assertNotNull(decoder.getHeadFrame());
        assertEquals(0, decoder.getLeftFrameCount());

        decoder.readContent(in, false, false);
        assertEquals(2, decoder.getFrameCount());
        assertEquals(0, decoder.getLoopCount());
        Bitmap second = decoder.getNextFrame();
        assertEquals(200, decoder.getDelay());
        assertEquals(0xFFFFFFFF, second.getPixel(0, 0));
        assertEquals(0xFFFF0000, second.getPixel(1, 1));
        assertNull(decoder.getNextFrame());
        decoder.release();
    }

    @Test
    public void notAGifGivesNoFrame() {
        GifDecoder decoder = new GifDecoder();
        decoder.readContent(new ByteArrayInputStream("PNG not a gif".getBytes()), true, false);
        assertEquals(0, decoder.getFrameCount());
        assertNull(decoder.getHeadFrame());
    }
}
