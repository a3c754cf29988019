package com.syvaria.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.RadioGroup;

import com.syvaria.family.model.DeviceModel;
import com.syvaria.family.test.TestMainActivity;
import com.syvaria.family.ui.launcher.HomeActivity;
import com.syvaria.family.util.BootState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FamilyTestScreensTest {
    @Rule
    public final FamilyTestRule reset = new FamilyTestRule();

    @After
    public void tearDown() {
        AppConfig.DEBUG = BuildConfig.DEBUG;
    }

    @Test
    public void debugBuildOpensTheTestScreenFromTheDeskMenu() {
        AppConfig.DEBUG = true;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertEquals("test", menu.findItem(1002).getTitle().toString());
        home.onOptionsItemSelected(new RoboMenuItem(1002));
        Intent test = shadowOf(home).getNextStartedActivity();
        assertEquals(TestMainActivity.class.getName(), test.getComponent().getClassName());

        // the test screen makes the app behave as on the model picked, until it is reset
        TestMainActivity screen = Robolectric.buildActivity(TestMainActivity.class, test).setup().get();
        RadioGroup models = (RadioGroup) screen.findViewById(R.id.custom_oem_type_group);
        assertEquals(R.id.custom_oem_type_general, models.getCheckedRadioButtonId());
        screen.findViewById(R.id.custom_oem_type_bovo_fm01).performClick();
        assertEquals(DeviceModel.BOVO_FM01, BootState.getDeviceModel());
        screen.findViewById(R.id.btn_reset_custom_oem_type).performClick();
        assertEquals(DeviceModel.GENERAL, BootState.getDeviceModel());
        assertEquals(R.id.custom_oem_type_general, models.getCheckedRadioButtonId());
    }
}
