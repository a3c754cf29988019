package com.syvaria.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.model.BoxInfo;
import com.syvaria.family.model.DeskItem;
import com.syvaria.family.model.DeviceModel;
import com.syvaria.family.ui.launcher.HomeActivity;
import com.syvaria.family.ui.widget.DeskView;
import com.syvaria.family.util.BootState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FamilyDeskTest {
    @Rule
    public final FamilyTestRule reset = new FamilyTestRule();

    static List<TextView> tiles(View view) {
        List<TextView> list = new ArrayList<TextView>();
        if (view instanceof TextView) {
            list.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(tiles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }

    static TextView tile(DeskView desk, String text) {
        for (TextView tile : tiles(desk)) {
            if (tile.getText().toString().startsWith(text)) {
                return tile;
            }
        }
        throw new AssertionError("no tile " + text);
    }

    private static DeskItem app(String name) {
        BoxInfo box = new BoxInfo();
        box.name = name;
        box.packageName = "com.example.clock";
        box.className = "com.example.clock.Main";
        return new DeskItem(0, box);
    }

    @Test
    public void deskShowsItsItemsAndStartsAnAppFromIt() {
        SmsDraftManager.getInstance().addDeskItem(app("时钟"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DeskView desk = (DeskView) home.findViewById(R.id.desk_view);

        tile(desk, "时钟").performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("com.example.clock.Main", started.getComponent().getClassName());

        tile(desk, "通话记录").performClick();
        assertEquals("com.syvaria.family.ui.contacts.CallRecordActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstDeskOfABovoPhoneGetsItsTwoHelpApps() {
        BootState.setCustomDeviceModel(DeviceModel.BOVO_FM01);
        Robolectric.buildActivity(HomeActivity.class).setup();
        List<DeskItem> items = SmsDraftManager.getInstance().getDeskItems();
        assertEquals(2, items.size());
        assertEquals("com.bovo.sos", items.get(0).boxInfo.packageName);
        assertFalse(AppSettings.getInstance().isSosInitPending());

        // seeded once only
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(2, SmsDraftManager.getInstance().getDeskItems().size());
    }
}
