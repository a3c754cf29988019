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

import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.foundation.ProcessManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The family app as the device runs it: in its own process under the manifest's Application, whose
 * ProcessManager hosts MyApplication there (Start's process plugin names the process).
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyStartTest {
    @Rule
    public final FamilyTestRule reset = new FamilyTestRule();

    @BeforeClass
    public static void familyProcess() {
        System.setProperty("process", ":familyapp");
    }

    @AfterClass
    public static void noProcess() {
        System.clearProperty("process");
    }

    @Before
    public void launcherSetUpOnce() {
        // as after the launcher's first start on the device: initCore creates the hosted Application
        SyvariaApplication.getInstance().initCore();
    }

    @After
    public void newProcess() {
        ReflectionHelpers.setStaticField(ProcessManager.class, "sInstance", null);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
        assertTrue(MyApplication.getInstance().getBaseContext() != null);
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
