package com.syvaria.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.syvaria.family.test.TestMainActivity;
import com.syvaria.family.ui.launcher.HomeActivity;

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

    }
}
