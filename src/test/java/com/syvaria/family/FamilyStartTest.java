package com.syvaria.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.ui.WelcomeActivity;
import com.syvaria.family.ui.launcher.AppRunModeSelActivity;
import com.syvaria.family.ui.launcher.AppRunModeSelActivity2;
import com.syvaria.family.ui.launcher.HomeActivity;
import com.syvaria.family.ui.springboard.SpringboardHomeActivity;
import com.syvaria.family.ui.springboard.SpringboardLaunchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FamilyStartTest {
    @Rule
    public final FamilyTestRule reset = new FamilyTestRule();

    private static Intent nextStarted() {
        return shadowOf(MyApplication.getInstance()).getNextStartedActivity();
    }

    @Test
    public void firstStartWelcomesThenChoosesFamilyModeAndOpensTheDesk() {
        SpringboardLaunchActivity springboard = Robolectric.buildActivity(SpringboardLaunchActivity.class).create().get();
        Intent welcome = shadowOf(springboard).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        WelcomeActivity welcomeScreen = Robolectric.buildActivity(WelcomeActivity.class, welcome).create().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent modeSelection = shadowOf(welcomeScreen).getNextStartedActivity();
        assertEquals(AppRunModeSelActivity.class.getName(), modeSelection.getComponent().getClassName());

        AppRunModeSelActivity modes = Robolectric.buildActivity(AppRunModeSelActivity.class, modeSelection).setup().get();
        modes.findViewById(R.id.btn_family).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AppMode.FAMILY_MODE, AppConfigManager.getInstance().getAppMode());

        Intent again = nextStarted();
        assertEquals(SpringboardLaunchActivity.class.getName(), again.getComponent().getClassName());
        SpringboardLaunchActivity second = Robolectric.buildActivity(SpringboardLaunchActivity.class, again).create().get();
        Intent desk = nextStarted();
        assertEquals(HomeActivity.class.getName(), desk.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, desk).setup();
    }

    @Test
    public void bigDesktopModeOpensTheLauncherInsteadOfTheWelcomeAgain() {
        AppSettings.getInstance().setWelcomeShown(true);
        AppConfigManager.getInstance().setAppMode(AppMode.BIG_DESKTOP_MODE);
        SpringboardLaunchActivity springboard = Robolectric.buildActivity(SpringboardLaunchActivity.class).create().get();
        Intent next = shadowOf(springboard).getNextStartedActivity();
        assertEquals("com.syvaria.home.launcher.Launcher", next.getComponent().getClassName());
    }

    @Test
    public void homeKeyBringsTheDeskBackInFamilyModeOnly() {
        AppConfigManager.getInstance().setAppMode(AppMode.LELIAO_MODE);
        SpringboardHomeActivity home = Robolectric.buildActivity(SpringboardHomeActivity.class).setup().get();
        assertTrue(home.isFinishing());
        assertNull(nextStarted());

        AppConfigManager.getInstance().setAppMode(AppMode.FAMILY_MODE);
        home = Robolectric.buildActivity(SpringboardHomeActivity.class).setup().get();
        assertTrue(home.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void otherModePickerSavesTheModeAndStartsOver() {
        AppRunModeSelActivity2 picker = Robolectric.buildActivity(AppRunModeSelActivity2.class).setup().get();
        picker.findViewById(R.id.btn_big_desktop).performClick();
        assertEquals(AppMode.BIG_DESKTOP_MODE, AppConfigManager.getInstance().getAppMode());
        assertEquals(SpringboardLaunchActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }
}
