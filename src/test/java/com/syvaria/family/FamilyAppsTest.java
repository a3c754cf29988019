package com.syvaria.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.model.BoxInfo;
import com.syvaria.family.model.DeskItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FamilyAppsTest {
    @Rule
    public final FamilyTestRule reset = new FamilyTestRule();

    private static void broadcast(String action) {
        MyApplication.getInstance().sendBroadcast(new Intent(action, Uri.parse("package:com.example.clock")));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anAppThatStaysRemovedLeavesTheDesk() {
        BoxInfo box = new BoxInfo();
        box.name = "时钟";
        box.packageName = "com.example.clock";
        box.className = "com.example.clock.Main";
        SmsDraftManager.getInstance().addDeskItem(new DeskItem(0, box));

        // removed and installed again at once (an update): the desk keeps it
        broadcast(Intent.ACTION_PACKAGE_REMOVED);
        broadcast(Intent.ACTION_PACKAGE_ADDED);
        ShadowLooper.idleMainLooper(6, TimeUnit.MINUTES);
        assertEquals(1, SmsDraftManager.getInstance().getDeskItems().size());

        broadcast(Intent.ACTION_PACKAGE_REMOVED);
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        assertEquals(1, SmsDraftManager.getInstance().getDeskItems().size());
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertTrue(SmsDraftManager.getInstance().getDeskItems().isEmpty());
    }
}
