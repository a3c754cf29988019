package com.syvaria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.home.biz.LauncherBiz;
import com.syvaria.home.biz.LauncherDB;
import com.syvaria.home.biz.LauncherModel;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherAppInfo;
import com.syvaria.home.biz.model.LauncherFolderInfo;
import com.syvaria.home.biz.model.LauncherShortcutInfo;
import com.syvaria.home.biz.model.WeatherGadgetInfo;
import com.syvaria.home.biz.model.WeatherInfo;
import com.syvaria.home.foundation.ProviderModel;
import com.syvaria.home.launcher.CellLayout;
import com.syvaria.home.launcher.FolderIcon;
import com.syvaria.home.launcher.Launcher;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.home.launcher.ScreenAppIco;
import com.syvaria.home.launcher.ScreenContactEmptyIco;
import com.syvaria.home.launcher.ScreenWeatherClockIco;
import com.syvaria.home.launcher.Workspace;
import com.syvaria.home.launcher.widget.PrivacyDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher as the device starts it: the first-start statement, the preset workspace, editing
 * the home screen by dragging, folders, paging, and what the provider and receivers change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyvariaApplication.class)
public class LauncherTest {
    private static final String PKG = "com.syvaria.family";
    private static final String DIAL = "com.syvaria.phone.ui.DialActivity";
    private static final String MMS = "com.syvaria.mms.ui.MmsListActivity";
    private static final String EDIT_MODE = "com.syvaria.home.launcher.EDIT_MODE";

    /** The launcher's singletons keep the Application they were prepared with; each test has its own. */
    @After
    public void forgetSingletons() throws Exception {
        // stop the threads of this test's Application, or their work lands in the next test
        ((java.util.concurrent.ExecutorService) field(SyvariaApplication.class, "mWorkThreads")
                .get(SyvariaApplication.getInstance())).shutdownNow();
        if (LauncherModel.getInstance() != null) {
            ((android.os.HandlerThread) field(LauncherModel.class, "mWorkerThread").get(LauncherModel.getInstance())).quit();
        }
        for (String name : new String[] {"biz.LauncherModel", "biz.LauncherBiz", "biz.LauncherDB", "biz.SettingBiz",
                "biz.MessageCenterBiz", "launcher.LauncherConfig", "foundation.AppManager", "foundation.AppFinder",
                "foundation.ProcessManager", "foundation.UpdaterModel", "launcher.Launcher"}) {
            Class<?> cls = Class.forName("com.syvaria.home." + name);
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    private static Field field(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper and waits for the launcher's worker threads. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames for a second, as the display would while the page turns. */
    private static void frames(Launcher launcher) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            launcher.getWindow().getDecorView().draw(canvas);
        }
    }

    private static Launcher start(Intent intent) throws InterruptedException {
        Launcher launcher = Robolectric.buildActivity(Launcher.class, intent).setup().get();
        settle();
        if (ShadowDialog.getLatestDialog() instanceof PrivacyDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
            settle();
        }
        return launcher;
    }

    private static Launcher start() throws InterruptedException {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private static <T extends View> List<T> children(CellLayout layout, Class<T> type) {
        List<T> views = new ArrayList<T>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (type.isInstance(layout.getChildAt(i))) {
                views.add(type.cast(layout.getChildAt(i)));
            }
        }
        return views;
    }

    private static ScreenAppIco appIcon(Workspace workspace, String className) {
        for (int s = 0; s < workspace.getScreenCount(); s++) {
            for (ScreenAppIco icon : children(workspace.getCellLayout(s), ScreenAppIco.class)) {
                if (className.equals(((LauncherAppInfo) icon.getTag()).getClassName())) {
                    return icon;
                }
            }
        }
        return null;
    }

    private static ItemInfo stored(long id) {
        for (ItemInfo info : LauncherBiz.getInstance().getAllItemInfoList()) {
            if (info.id == id) {
                return info;
            }
        }
        return null;
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static int[] centre(View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return new int[] {loc[0] + view.getWidth() / 2, loc[1] + view.getHeight() / 2};
    }

    /** Presses on view, long-presses it into a drag and lets go over the point (x, y). */
    private static void drag(Launcher launcher, View view, int x, int y) throws Exception {
        // a finger on the screen puts the window in touch mode
        java.lang.reflect.Method touchMode = android.view.ViewRootImpl.class
                .getDeclaredMethod("ensureTouchModeLocally", boolean.class);
        touchMode.setAccessible(true);
        touchMode.invoke(launcher.getWindow().getDecorView().getViewRootImpl(), true);
        int[] from = centre(view);
        launcher.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, from[0], from[1]));
        launcher.onLongClick(view);
        launcher.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y));
        launcher.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        settle();
    }

    @Test
    public void firstStartAsksForTheStatementThenLoadsThePresetWorkspace() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        settle();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, launcher.mWorkspace.getScreenCount());

        dialog.findViewById(R.id.btn_enter).performClick();
        settle();

        assertTrue(LauncherConfig.getInstance().isUsedStatusment());
        Workspace workspace = launcher.mWorkspace;
        assertEquals(3, workspace.getScreenCount());
        // screen 0: the weather clock over the top row, free contact slots below
        CellLayout contacts = workspace.getCellLayout(0);
        assertEquals(1, children(contacts, ScreenWeatherClockIco.class).size());
        assertEquals(4, children(contacts, ScreenContactEmptyIco.class).size());
        // the default screen is the first of apps, six to a screen in reading order
        assertEquals(1, workspace.getCurrentScreenIndex());
        List<ScreenAppIco> apps = children(workspace.getCellLayout(1), ScreenAppIco.class);
        assertEquals(6, apps.size());
        assertNotNull(appIcon(workspace, "com.syvaria.home.launcher.CameraActivity"));
        assertEquals("相机", ((TextView) appIcon(workspace, "com.syvaria.home.launcher.CameraActivity")
                .findViewById(R.id.text_app_name)).getText().toString());
        List<String> stored = new ArrayList<String>();
        for (ItemInfo info : LauncherBiz.getInstance().getAllItemInfoList()) {
            if (info instanceof LauncherAppInfo) {
                stored.add(((LauncherAppInfo) info).getClassName());
            }
        }
        // the video and live entries wait for their real apps, which this device lacks
        assertEquals(stored.toString(), 10, stored.size());
    }

    @Test
    public void editModeDragMovesAnIconAndStoresItsCell() throws Exception {
        Launcher launcher = start(new Intent(EDIT_MODE).setClassName(PKG, Launcher.class.getName()));
        assertTrue(launcher.isInEditing());
        Workspace workspace = launcher.mWorkspace;
        ScreenAppIco dial = appIcon(workspace, DIAL);
        LauncherAppInfo info = (LauncherAppInfo) dial.getTag();
        assertEquals(0, info.cellX);
        assertEquals(0, info.cellY);
        // let go over the last cell of the screen: the others move up one place in reading order
        CellLayout layout = workspace.getCurrentCellLayout();
        View last = layout.getChildAt(layout.getChildCount() - 1);
        for (int i = 0; i < layout.getChildCount(); i++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) layout.getChildAt(i).getLayoutParams();
            if (lp.cellX == 1 && lp.cellY == 2) {
                last = layout.getChildAt(i);
            }
        }
        int[] to = centre(last);
        drag(launcher, dial, to[0], to[1]);

        assertFalse(launcher.getDragController().isDragging());
        ItemInfo moved = stored(info.id);
        assertEquals(1, moved.cellX);
        assertEquals(2, moved.cellY);
        ItemInfo mms = stored(((LauncherAppInfo) appIcon(workspace, MMS).getTag()).id);
        assertEquals(0, mms.cellX);
        assertEquals(0, mms.cellY);
    }

    @Test
    public void droppingOnTheDeleteZoneAndConfirmingRemovesTheItem() throws Exception {
        Launcher launcher = start(new Intent(EDIT_MODE).setClassName(PKG, Launcher.class.getName()));
        Workspace workspace = launcher.mWorkspace;
        ScreenAppIco dial = appIcon(workspace, DIAL);
        long id = ((ItemInfo) dial.getTag()).id;
        int[] zone = centre(launcher.findViewById(R.id.delete_zone));

        drag(launcher, dial, zone[0], zone[1]);
        View dialog = launcher.findViewById(R.id.uninstall_dialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        dialog.findViewById(R.id.btn_unstall).performClick();
        settle();

        assertEquals(null, stored(id));
        assertEquals(null, appIcon(workspace, DIAL));
    }

    @Test
    public void aFolderOpensOnATapAndBackClosesIt() throws Exception {
        Launcher launcher = start();
        LauncherFolderInfo folder = new LauncherFolderInfo();
        folder.title = "常用";
        folder.container = LauncherDB.Favorites.CONTAINER_DESKTOP;
        folder.screenId = 3;
        assertTrue(LauncherModel.getInstance().addFolderToScreen(folder) > 0);
        settle();
        FolderIcon icon = children(launcher.mWorkspace.getCellLayout(2), FolderIcon.class).get(0);
        assertEquals("常用", ((TextView) icon.findViewById(R.id.text_title)).getText().toString());

        icon.performClick();
        View layer = launcher.findViewById(R.id.fold_layout);
        assertEquals(View.VISIBLE, layer.getVisibility());
        launcher.onBackPressed();
        frames(launcher);
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void pagingTurnsTheWorkspaceAndBackReturnsToTheDefaultScreen() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.mWorkspace;
        workspace.snapToScreen(2);
        frames(launcher);
        assertEquals(2, workspace.getCurrentScreenIndex());
        launcher.onBackPressed();
        frames(launcher);
        assertEquals(1, workspace.getCurrentScreenIndex());
    }

    @Test
    public void theProviderAddsListsAndRemovesApps() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(ProviderModel.App.packageName, PKG);
        values.put(ProviderModel.App.className, "com.syvaria.home.launcher.SettingsActivity4");
        Uri uri = app.getContentResolver().insert(ProviderModel.App.LAUNCHER_APP_URI, values);
        assertNotNull(uri);
        settle();

        Cursor all = app.getContentResolver().query(ProviderModel.App.LAUNCHER_GET_ALL_APP_URI, null, null, null, null);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < all.getCount(); i++) {
            names.add(all.getString(i));
        }
        assertTrue(names.contains(PKG + "/com.syvaria.home.launcher.SettingsActivity4"));

        int removed = app.getContentResolver().delete(ProviderModel.App.LAUNCHER_APP_URI, null,
                new String[] {PKG, "com.syvaria.home.launcher.SettingsActivity4"});
        assertEquals(1, removed);
        assertFalse(LauncherModel.getInstance().isAppExistInScreen(PKG, "com.syvaria.home.launcher.SettingsActivity4"));
    }

    @Test
    public void anUnreadCountBroadcastPutsABadgeOnTheIcon() throws Exception {
        Launcher launcher = start();
        Bundle data = new Bundle();
        data.putInt("unread", 3);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.syvaria.home.application.message")
                .putExtra("packagename", PKG).putExtra("classname", MMS).putExtra("data", data));
        settle();

        ScreenAppIco mms = appIcon(launcher.mWorkspace, MMS);
        assertEquals(View.VISIBLE, mms.findViewById(R.id.layout_unread).getVisibility());
        assertEquals("3", ((TextView) mms.findViewById(R.id.text_unread_count)).getText().toString());
    }

    @Test
    public void aMissedCallPutsItsCountOnTheDialTile() throws Exception {
        com.syvaria.contact.FakeProviders.install();
        // the call log is read through this test's Application, as in a new process
        for (Class<?> cls : new Class<?>[] {com.syvaria.contact.biz.CallBiz.class, com.syvaria.phone.CallModel.class}) {
            field(cls, "sInstance").set(null, null);
        }
        Launcher launcher = start();
        ContentValues call = new ContentValues();
        call.put("number", "13800000011");
        call.put("type", android.provider.CallLog.Calls.MISSED_TYPE);
        call.put("date", System.currentTimeMillis());
        call.put("new", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://call_log/calls"), call);

        ScreenAppIco dial = appIcon(launcher.mWorkspace, DIAL);
        // the call log is read again a moment after it changes
        for (int i = 0; i < 100 && dial.findViewById(R.id.layout_unread).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, dial.findViewById(R.id.layout_unread).getVisibility());
        assertEquals("1", ((TextView) dial.findViewById(R.id.text_unread_count)).getText().toString());
    }

    @Test
    public void choosingALayoutStoresItAndStartsTheLauncherAgain() throws Exception {
        Launcher launcher = start();
        com.syvaria.home.launcher.SwitchLayoutActivity layouts = Robolectric.buildActivity(
                com.syvaria.home.launcher.SwitchLayoutActivity.class).setup().get();
        layouts.findViewById(R.id.layout_qingchun).performClick();
        layouts.findViewById(R.id.layout_btn_sel_ok).performClick();
        settle();

        assertEquals(com.syvaria.home.launcher.LauncherLayout.LAYOUT_4_2,
                com.syvaria.home.biz.SettingBiz.getInstance().getLauncherLayoutType());
        assertEquals(Launcher.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInstallShortcutBroadcastAddsTheShortcut() throws Exception {
        start();
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "主页")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, android.graphics.Bitmap.createBitmap(8, 8,
                        android.graphics.Bitmap.Config.ARGB_8888)));
        settle();

        boolean found = false;
        for (ItemInfo info : LauncherBiz.getInstance().getAllItemInfoList()) {
            found |= info instanceof LauncherShortcutInfo && "主页".equals(((LauncherShortcutInfo) info).title);
        }
        assertTrue(found);
    }

    @Test
    public void aWeatherBroadcastReachesTheWeatherClock() throws Exception {
        Launcher launcher = start();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.syvaria.weather.WEATHER_BROADCAST")
                .putExtra("realTemp", "23").putExtra("realWeather", "晴").putExtra("cityName", "北京"));
        settle();

        ScreenWeatherClockIco clock = children(launcher.mWorkspace.getCellLayout(0), ScreenWeatherClockIco.class).get(0);
        WeatherInfo weather = ((WeatherGadgetInfo) clock.getTag()).getWeatherInfo();
        assertEquals("北京", weather.city);
        assertEquals("23", weather.realTemp);
    }

    @Test
    public void aContactAddedThroughTheProviderTakesAFreeContactSlot() throws Exception {
        Launcher launcher = start();
        ContentValues values = new ContentValues();
        values.put(ProviderModel.Contact.contactId, 7L);
        values.put(ProviderModel.Contact.contactName, "张三");
        values.put(ProviderModel.Contact.contactPhoneNumber, "13800000000");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ProviderModel.Contact.LAUNCHER_CONTACT_URI, values);
        assertTrue(uri.toString(), android.content.ContentUris.parseId(uri) > 0);
        settle();

        CellLayout contacts = launcher.mWorkspace.getCellLayout(0);
        List<com.syvaria.home.launcher.ScreenContactIco> shown = new ArrayList<com.syvaria.home.launcher.ScreenContactIco>();
        for (com.syvaria.home.launcher.ScreenContactIco icon : children(contacts, com.syvaria.home.launcher.ScreenContactIco.class)) {
            if (!(icon instanceof ScreenContactEmptyIco)) {
                shown.add(icon);
            }
        }
        assertEquals(1, shown.size());
        assertEquals("张三", ((TextView) shown.get(0).findViewById(R.id.text_contact_name)).getText().toString());
        assertEquals(3, children(contacts, ScreenContactEmptyIco.class).size());
    }
}
