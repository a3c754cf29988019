package com.syvaria.jjlocation;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The location that light apps read from the system's location service.
 */
@RunWith(RobolectricTestRunner.class)
public class SyvariaLocationHelperTest {

    @Test
    public void withoutTheLocationServiceThereIsNoLocation() {
        SyvariaLocationHelper.prepare(RuntimeEnvironment.getApplication());
        assertNull(SyvariaLocationHelper.getInstance().getCurLocation());
    }
}
