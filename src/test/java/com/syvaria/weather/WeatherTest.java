package com.syvaria.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.weather.biz.Biz;
import com.syvaria.weather.biz.IBiz;
import com.syvaria.weather.biz.IResultSink;
import com.syvaria.weather.ui.MainActivity;
import com.syvaria.weather.ui.ProvinceListActivity;
import com.syvaria.weather.ui.RemoveCityActiviy;
import com.syvaria.weather.ui.SubCityListActivity;
import com.syvaria.weather.ui.WeatherAdapter;
import com.syvaria.weather.ui.WeatherDescHelper;
import com.syvaria.weather.ui.WeatherInfoReceiver;
import com.syvaria.weather.ui.WeatherService;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Weather (":weather"): the launcher's clock asks for the weather and gets the located city's
 * weather back; the weather screen adds a city from the city list, shows its weather from the
 * server and removes it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WeatherApp.class)
public class WeatherTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static <T> T await(Callable<T> probe) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void clockRequestIsAnsweredWithTheLocatedCitysWeather() throws Exception {
        new WeatherInfoReceiver().onReceive(app, new Intent("com.syvaria.action.GET_WEATHER_INFO")
                .putExtra("extra_package", "com.syvaria.family"));
        assertEquals(WeatherService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // no Baidu fix here: 5 s on, AMap and the IP lookup start, and the IP locates 海淀
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        Intent weather = await(new Callable<Intent>() {
            public Intent call() {
                for (Intent i : shadowOf(app).getBroadcastIntents()) {
                    if ("com.syvaria.weather.WEATHER_BROADCAST".equals(i.getAction()) && i.hasExtra("realTemp")) {
                        return i;
                    }
                }
                return null;
            }
        });
        assertNotNull(weather);
        assertEquals("com.syvaria.family", weather.getPackage());
        assertEquals("海淀", weather.getStringExtra("cityName"));
        assertTrue(weather.getBooleanExtra("isAutoLoc", false));
        Integer.parseInt(weather.getStringExtra("realTemp"));
        assertFalse(weather.getStringExtra("realWeather").isEmpty());
    }

    @Test
    public void addCityShowsItsWeatherThenRemoveIt() throws Exception {
        final IBiz biz = Biz.getInstance();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        int cities = biz.getExistCityCount();

        // the menu's add city opens the province list, 广东 opens its cities
        main.get().findViewById(R.id.menu_action).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_add_city).performClick();
        ProvinceListActivity provinces = Robolectric.buildActivity(ProvinceListActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ListView provinceList = (ListView) provinces.findViewById(R.id.list);
        int guangdong = java.util.Arrays.asList(biz.getProvinceList()).indexOf("广东");
        // the search box is the list's header
        provinceList.getAdapter().getView(guangdong + 1, null, provinceList).performClick();
        Intent toCities = shadowOf(provinces).getNextStartedActivity();
        assertEquals("广东", toCities.getStringExtra("province_name"));
        SubCityListActivity sub = Robolectric.buildActivity(SubCityListActivity.class, toCities).setup().get();
        ListView list = (ListView) sub.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent back = shadowOf(sub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("addedCityCount", 0));
        assertTrue(biz.isCityExist("101280101"));
        assertEquals(cities + 1, biz.getExistCityCount());

        main.newIntent(back);
        String now = await(new Callable<String>() {
            public String call() {
                return biz.getNowWeatherOf("101280101") != null ? biz.getNowWeatherOf("101280101").nowWeather : null;
            }
        });
        assertNotNull(now);
        View page = await(new Callable<View>() {
            public View call() {
                View page = WeatherAdapter.mViewMap.get("101280101");
                return page != null && now(page).length() > 0 ? page : null;
            }
        });
        assertNotNull(page);
        assertEquals(now, now(page));
        assertEquals("广州", ((TextView) page.findViewById(R.id.weather_location)).getText().toString());
        // what the page reads aloud: city, today's forecast and temperatures, indexes
        String speech = await(new Callable<String>() {
            public String call() {
                String text = WeatherDescHelper.getTTSText("101280101");
                return text != null && text.contains("最高气温") ? text : null;
            }
        });
        assertNotNull(speech);
        assertTrue(speech, speech.startsWith("广州;今天") && speech.contains("当前气温"));

        // remove it: its delete button, then the menu's delete
        RemoveCityActiviy remove = Robolectric.buildActivity(RemoveCityActiviy.class).setup().get();
        ListView existing = (ListView) remove.findViewById(R.id.list);
        View row = existing.getAdapter().getView(biz.findExistCity("101280101"), null, existing);
        row.findViewById(R.id.choose_btn).performClick();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.remove_menu_delete).performClick();
        assertFalse(biz.isCityExist("101280101"));
        assertEquals(cities, biz.getExistCityCount());
    }

    @Test
    public void provinceRowReusedFromASearchResultOpensTheProvince() throws Exception {
        IBiz biz = Biz.getInstance();
        biz.addCity(biz.getCityListIn("浙江")[0], -1);
        ProvinceListActivity provinces = Robolectric.buildActivity(ProvinceListActivity.class).setup().get();
        ListView list = (ListView) provinces.findViewById(R.id.list);
        // search 杭州: its row shows it as stored and is disabled
        provinces.findViewById(R.id.fav_search).requestFocus();
        ((TextView) provinces.findViewById(R.id.p_fav_search)).setText("杭州");
        provinces.findViewById(R.id.p_search_btn).performClick();
        View row = list.getAdapter().getView(1, null, list);
        assertFalse(row.isEnabled());
        // back to the provinces: 浙江 gets that row, and its button opens 浙江
        provinces.onBackPressed();
        int zhejiang = java.util.Arrays.asList(biz.getProvinceList()).indexOf("浙江");
        assertTrue(list.getAdapter().getView(zhejiang + 1, row, list) == row && row.isEnabled());
        row.findViewById(R.id.choose_btn).performClick();
        assertEquals("浙江", shadowOf(provinces).getNextStartedActivity().getStringExtra("province_name"));
        biz.removeCity("101210101");
    }

    @Test
    public void secondRefreshOfACityIsToldTheFirstRuns() throws Exception {
        IBiz biz = Biz.getInstance();
        biz.addCity(biz.getCityListIn("四川")[0], -1);
        final int[] results = {Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (int i = 0; i < 2; i++) {
            final int call = i;
            biz.tryRefreshNowWeatherOf("101270101", true, false, new IResultSink() {
                public void onResult(int errCode) {
                    results[call] = errCode;
                }
            });
        }
        assertTrue(await(new Callable<Boolean>() {
            public Boolean call() {
                return results[0] != Integer.MIN_VALUE && results[1] != Integer.MIN_VALUE;
            }
        }));
        assertEquals(0, results[0]);
        assertEquals(9, results[1]);
        biz.removeCity("101270101");
    }

    private static String now(View page) {
        return ((TextView) page.findViewById(R.id.weather_desc)).getText().toString();
    }
}
