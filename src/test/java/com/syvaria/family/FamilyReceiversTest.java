package com.syvaria.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.syvaria.family.receiver.NetworkChangedReceiver;
import com.syvaria.family.receiver.StorageReceiver;
import com.syvaria.family.util.FileNameUtils;
import com.syvaria.library.tools.net.NetType;

import net.proxy.core.ProxyManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The receivers that MyApplication registers: the network's and the card's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FamilyReceiversTest {
    @Rule
    public final FamilyTestRule reset = new FamilyTestRule();

    // Handed to the family's receivers only: under Robolectric the other programs' receivers of the
    // same manifest would run in this process too, with the family's Application.
    private static void networkChanged() {
        NetworkChangedReceiver.getInstance().onReceive(MyApplication.getInstance(),
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    private static void storageChanged(String action) {
        StorageReceiver.getInstance().onReceive(MyApplication.getInstance(), new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void networkChangeStartsThenPausesTheProxyAndTellsTheWatchers() throws Exception {
        // broadcasts of the first minute after boot are dropped
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final List<NetType> told = new ArrayList<NetType>();
        NetworkChangedReceiver.getInstance().addWatcher(new NetworkChangedReceiver.INetworkChangedWatcher() {
            @Override
            public void onNetworkChanged(NetType netType) {
                told.add(netType);
            }
        });

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        networkChanged();
        assertEquals(NetType.WIFI, NetworkChangedReceiver.getInstance().getNetType());
        assertEquals(ProxyManager.RUNNING, ProxyManager.getState());
        for (int i = 0; i < 50 && !told.contains(NetType.WIFI); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(told.contains(NetType.WIFI));

        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, lost);
        networkChanged();
        assertEquals(NetType.NONE, NetworkChangedReceiver.getInstance().getNetType());
        assertEquals(ProxyManager.PAUSED, ProxyManager.getState());
    }

    @Test
    public void cardMountedOrRemovedMovesTheFilesToItOrBack() {
        String inner = MyApplication.getInstance().getFilesDir().getAbsolutePath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        storageChanged(Intent.ACTION_MEDIA_REMOVED);
        assertTrue(FileNameUtils.getPhotoDir().startsWith(inner));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storageChanged(Intent.ACTION_MEDIA_MOUNTED);
        String outer = MyApplication.getInstance().getExternalFilesDir(null).getAbsolutePath();
        assertTrue(FileNameUtils.getPhotoDir().startsWith(outer));
    }
}
