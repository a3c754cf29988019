package com.syvaria.common.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvaria.common.util.PhoneLocaleFinder;
import com.syvaria.home.SyvariaApplication;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A number's region, as the contact screens and the incoming-call view show it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyvariaApplication.class)
public class NumInfoWorkerTest {

    private static Map<String, String> regionsOf(String... numbers) throws InterruptedException {
        final Map<String, String> found = new HashMap<String, String>();
        for (String number : numbers) {
            PhoneLocaleFinder.getInstance().asyncPhoneLocal(RuntimeEnvironment.getApplication(), number,
                    new PhoneLocaleFinder.IGeocodeCallback() {
                        @Override
                        public void onCompleted(String numberE164, String local) {
                            found.put(numberE164, local);
                        }
                    });
        }
        // the worker thread loads the region data and answers on the main thread
        for (int i = 0; i < 200 && found.size() < numbers.length; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return found;
    }

    @Test
    public void mobileLandlineAndServiceNumbersGetTheirRegion() throws Exception {
        Map<String, String> found = regionsOf("+86 138-0013-8000", "13901001234", "02112345678",
                "10086", "13300001111");
        assertEquals("广东深圳", found.get("+86 138-0013-8000"));
        assertEquals("北京", found.get("13901001234"));
        assertEquals("上海", found.get("02112345678"));
        assertEquals("中国移动客服", found.get("10086"));
        // a prefix without data has no region
        assertNull(found.get("13300001111"));
    }
}
