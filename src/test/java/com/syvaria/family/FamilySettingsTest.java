package com.syvaria.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.ui.launcher.HomeActivity;
import com.syvaria.family.ui.launcher.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FamilySettingsTest {
    @Rule
    public final FamilyTestRule reset = new FamilyTestRule();

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lockedDeskKeepsTheUserAwayFromTheSystemSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton homeLock = (CompoundButton) settings.findViewById(R.id.switch_home_lock);
        homeLock.performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(AppSettings.getInstance().isHomeLocked());
        assertFalse(homeLock.isChecked());

        homeLock.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppSettings.getInstance().isHomeLocked());
        assertTrue(homeLock.isChecked());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sys_settings));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void textModeRadioChoosesTheTextMode() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.radio_setting_mode_0).performClick();
        assertEquals(0, AppConfigManager.getInstance().getSelectedMode());
        assertFalse(((CompoundButton) settings.findViewById(R.id.radio_setting_mode_2)).isChecked());
    }
}
