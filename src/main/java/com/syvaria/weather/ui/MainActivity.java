/*
 * Hosts the main weather screen: a ViewPager with one page per stored city, a page bar whose index
 * selects the current city, a two-day strip, a sliding panel of more days, and a pop-up menu for
 * adding or removing cities. Data comes from the Biz singleton. refresh() requests new weather for
 * each city, and every result and every watcher notification goes through onChanged, which reloads
 * the adapter and rebuilds the day rows for the city at the page bar index. Taps and vertical
 * flings on either day view toggle the panel, and while it is open data updates are held back
 * until the slide-down animation ends. TTS is remounted on create, stopped on pause and back, and
 * shut down on destroy.
 */
package com.syvaria.weather.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.syvaria.global.tts.TTSManager;
import com.syvaria.weather.R;
import com.syvaria.weather.bean.CityStatus;
import com.syvaria.weather.bean.CityTrait;
import com.syvaria.weather.bean.DayWeatherInfo;
import com.syvaria.weather.bean.NowWeatherInfo;
import com.syvaria.weather.biz.Biz;
import com.syvaria.weather.biz.IBiz;
import com.syvaria.weather.biz.IBizWatcher;
import com.syvaria.weather.biz.IResultSink;
import com.syvaria.weather.db.WeatherDbUtil;
import com.syvaria.weather.util.LogUtil;
import com.syvaria.weather.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends Activity {
    public static final String TAG = "Syvaria_MainActivity";

    /**
     * Intent extras read in onNewIntent. A positive added-city count jumps to the last city;
     * otherwise the index extra, when present, selects that city's page.
     */
    public static final String EXTRA_EXISTS_CITY_INDEX = "exitsCityIndex";
    public static final String EXTRA_ADDED_CITY_COUNT = "addedCityCount";

    /**
     * Number of forecast days requested from Biz, offsets 0 through 4. A stored record for
     * yesterday may be prepended, giving up to six entries.
     */
    private static final int DAY_INFO_ITEM_SIZE = 5;
    /**
     * Vertical offset in pixels for the panel slide, loaded from a dimension resource in onCreate.
     * Because it is static, all instances share the last loaded value. The slide-up starts this
     * far below its resting place, and the slide-down ends there.
     */
    private static float MORE_DAYS_TRANSLATE_VALUE = 0;
    private static final long START_APP_DELAY_INTERVAL = 3000L;
    private static final long SLIDE_PAGE_DELAY_INTERVAL = 1500L;

    private ViewPager mPager;
    /**
     * getCurrentCityId reads this bar's index, not the pager's, so every page change must also
     * update it.
     */
    private ViewPageBar mPageBar;
    private LinearLayout mMoreDayView;
    private LinearLayout mBaseView;
    private SparseArray<String> mWeekMap;
    private IBiz mBiz;
    private PopupWindow mPopup;
    private Handler mMainHandler;
    private WeatherAdapter mAdapter;

    private ImageButton mMenuBtn;
    private ImageView mMenuBg;
    private TextView mCityNameView;
    private RelativeLayout mMoreContainer;
    private ProgressBar mRefreshBar;
    private GestureDetector mGestureDetector;

    // 是否能够下拉
    private boolean canSlide = false;
    /**
     * Content view of the pop-up menu. It is also the anchor for showAtLocation and holds the
     * buttons wired in setMenuBtnClick.
     */
    private View mPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be loaded before any panel animation, since both TranslateAnimation constructors in
        // showMoreDayInfo read it.
        MORE_DAYS_TRANSLATE_VALUE = getResources().getDimension(
                R.dimen.weather_main_down_view_translate_value);

        // Built before init, which installs the touch listeners that forward into this detector.
        this.mGestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent downEvent) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX,
                    float velocityY) {
                // Without both events no vertical distance can be measured, so the fling is
                // ignored.
                if (null == end || null == start) {
                    return false;
                }
                // Positive y means the finger moved down the screen. A move of more than 15 pixels
                // up opens the panel, and more than 15 down closes it. For example, start 400 and
                // end 350 gives -50 and opens it, while a drift of 10 either way is ignored.
                float y = end.getY() - start.getY();
                if (y < 0 && y < -15) {
                    // 往上滑
                    showMoreDayInfo(true);
                    return true;
                } else if (y > 0 && y > 15) {
                    // 往下滑
                    showMoreDayInfo(false);
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent pressEvent) {

            }

            @Override
            public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent pressEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent tapEvent) {
                // Taps toggle the panel, choosing the direction from the container's visibility
                // rather than isMoreDayShown. Visibility changes as soon as a slide starts, while
                // the flag waits for the animation to end.
                if (mMoreContainer.getVisibility() == View.GONE) {
                    showMoreDayInfo(true);
                } else {
                    showMoreDayInfo(false);
                }

                return false;
            }
        });

        // Reattaches the shared TTS engine for this screen; onDestroy shuts it down.
        TTSManager.getInstance().remount();

        this.init();
        // Runs after init, but handleWeek builds the map on demand if the rebuild inside init
        // needs it first.
        this.initWeekMap();

    }

    /**
     * Maps keys 1 to 7 onto the resource titles so the map can be indexed directly by
     * Calendar.DAY_OF_WEEK, where 1 is Sunday. The array therefore needs at least seven entries,
     * starting with Sunday.
     */
    private void initWeekMap() {
        String[] weekList = getResources()
                .getStringArray(R.array.weather_week_days_chinese_title);
        this.mWeekMap = new SparseArray<String>();
        for (int i = 1; i <= 7; i++) {
            this.mWeekMap.put(i, weekList[i - 1]);
        }
    }

    /** 是否下拉出现更多天气信息 */
    private boolean isMoreDayShown = false;

    /**
     * Builds the views, registers the data watcher and wires the listeners, then draws the current
     * city and starts a refresh. This order matters because rebuildDayWeatherViews and refresh
     * read the page bar and adapter set up above.
     */
    private void init() {
        setContentView(R.layout.weather_act_main);

        mBiz = Biz.getInstance();
        // Registered here and removed in onDestroy, so Biz stops calling into a finished screen.
        mBiz.registerWatcher(this.mBizWatcher);
        mMainHandler = new Handler(getMainLooper());

        mMenuBg = (ImageView) findViewById(R.id.main_menu_bg);
        mCityNameView = (TextView) findViewById(R.id.prov_title);
        mBaseView = (LinearLayout) findViewById(R.id.basic_day_view);
        mMoreContainer = (RelativeLayout) findViewById(R.id.more_days_view_container);
        mMoreDayView = (LinearLayout) findViewById(R.id.more_days_view);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPageBar = (ViewPageBar) findViewById(R.id.act_weather_cycle_page_bar);
        // The page bar starts on the first city, and getCurrentCityId uses this index before any
        // page has been selected.
        mPageBar.setIndexCurrent(0);
        mPageBar.setAnr(1);
        mMoreContainer.setVisibility(View.GONE);
        mRefreshBar = (ProgressBar) findViewById(R.id.refresh_bar);

        mPopupView = getLayoutInflater().inflate(R.layout.weather_menu_main, null);
        mPopup = new PopupWindow(mPopupView, getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());

        mAdapter = new WeatherAdapter(this);
        mPager.setAdapter(mAdapter);
        // The page dots follow the stored city count; onChanged updates them again whenever data
        // changes.
        mPageBar.setNums(mBiz.getExistCityCount());

        mMenuBtn = (ImageButton) findViewById(R.id.menu_action);
        setMenuBtnVisible(true);
        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收起提前信息
                showMoreDayInfo(false);
                showPopupMenu();

            }
        });

        // When Biz reports NOT_OCCUR for the "$LOCATE" entry, the progress bar is hidden at once.
        // Otherwise it stays until the current city's first result arrives in refresh.
        if (mBiz.getCityStatus("$LOCATE") == CityStatus.NOT_OCCUR) {
            mRefreshBar.setVisibility(View.GONE);
        }

        this.initListener();

        this.rebuildDayWeatherViews();
        this.refresh();
    }

    private void initListener() {
        // Both day views pass every touch to the shared detector and return true. Consuming the
        // down event keeps the following move and up events coming, so flings and taps can be
        // recognised.
        mBaseView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        mMoreContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Switching city while the panel is open hides the city title and slides the panel
                // closed, so the new page starts in the compact view.
                if (isMoreDayShown) {
                    mCityNameView.setVisibility(View.GONE);
                    showMoreDayInfo(false);
                }

                mPager.setCurrentItem(position);
                // The page bar index must change before procWeatherChanged, because the rebuild
                // finds the city through getCurrentCityId.
                mPageBar.setIndexCurrent(position);
                procWeatherChanged();
            }

        });
    }

    /**
     * Starts a current-weather request for each stored city; the fourth flag is true only for a
     * local city with no real trait yet. Each result hides the progress bar if it belongs to the
     * current city and goes through onChanged, forcing the adapter when errCode is -1. It then
     * chains a second request: tryRefreshAllOf for a local city that already had a real trait, and
     * tryRefreshWeatherOf for all others.
     */
    private void refresh() {
        final List<CityTrait> existCityTraitList = mBiz.getExistCityTraitList();
        for (final CityTrait cityTrait : existCityTraitList) {
            if (null == cityTrait) {
                continue;
            }

            // Read for each city but the same value on every pass. It is the city on screen when
            // refresh started, even if the user has paged away by the time results arrive.
            final String curCityId = getCurrentCityId();
            // Captured once, before the request, so onResult branches on the state at the time
            // refresh ran.
            final boolean initRealTraitReady = (null != mBiz.getCityRealTraitOf(cityTrait.cityId));
            final IResultSink resultSink = new IResultSink() {
                @Override
                public void onResult(int errCode) {
                    if (cityTrait.cityId.equals(curCityId)) {
                        mRefreshBar.setVisibility(View.GONE);
                    }
                    MainActivity.this.onChanged(errCode == -1);
                    if (cityTrait.isLocal()) {
                        if (initRealTraitReady) {
                            // 如果是定位城市, 并且初始化时已经有真实城市信息. 则还可以刷新一下劣质的占位城市信息.
                            mBiz.tryRefreshAllOf(cityTrait.cityId, true, null);
                        } else {
                            // 如果是定位城市, 但是初始化时没有真实城市信息.
                            // 则只能刷新定位的劣质的城市信息.
                            mBiz.tryRefreshWeatherOf(cityTrait.cityId, true, null);
                        }
                    } else {
                        // 如果不是定位城市, 则不需要几个搞...
                        mBiz.tryRefreshWeatherOf(cityTrait.cityId, true, null);
                    }
                }
            };

            if (cityTrait.isLocal()) {
                if (initRealTraitReady) {
                    mBiz.tryRefreshNowWeatherOf(cityTrait.cityId, true, false, resultSink);
                } else {
                    mBiz.tryRefreshNowWeatherOf(cityTrait.cityId, true, true, resultSink);
                }
            } else {
                mBiz.tryRefreshNowWeatherOf(cityTrait.cityId, true, false, resultSink);
            }
        }

        // With no stored cities, no callback would ever hide the bar, so it is hidden here.
        if (existCityTraitList.size() <= 0) {
            mRefreshBar.setVisibility(View.GONE);
        }
    }

    /**
     * Every Biz data notification refreshes without forcing and, like any other onChanged call, is
     * dropped while the panel is open.
     */
    private final IBizWatcher mBizWatcher = new IBizWatcher() {
        @Override
        public void onDataChanged() {
            onChanged(false);
        }
    };

    /**
     * Reloads the adapter pages, resyncs the page count and rebuilds the day rows. It does this
     * only while the panel is hidden, and the closing slide's animation end calls it again to
     * catch up.
     */
    private void onChanged(boolean force) {
        if (!isMoreDayShown) {
            LogUtil.info(TAG, "主页面刷新天气预测数据.....");
            mAdapter.refresh(force);
            mPageBar.setNums(mBiz.getExistCityCount());
            mPageBar.invalidate();
            procWeatherChanged();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The added-city case takes priority over the index extra. The last page is the count
        // minus one, so with three cities the pager jumps to index 2 after the data reload.
        int addedCityCount = intent.getIntExtra(EXTRA_ADDED_CITY_COUNT, 0);
        if (addedCityCount > 0) {
            // 添加了城市以后, 直接显示最后添加的那个.
            mBizWatcher.onDataChanged();
            int existCityCount = mBiz.getExistCityCount();
            mPager.setCurrentItem(existCityCount - 1);
            mPageBar.setIndexCurrent(existCityCount - 1);
        } else {
            // -1 is the default when the extra is absent, and it leaves the current page
            // unchanged.
            int index = intent.getIntExtra(EXTRA_EXISTS_CITY_INDEX, -1);
            if (index != -1) {
                mPager.setCurrentItem(index);
                mPageBar.setIndexCurrent(index);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Speech stops whenever the screen leaves the foreground; the engine itself stays until
        // onDestroy.
        TTSManager tts = TTSManager.getInstance();
        if (null != tts) {
            tts.stop();
        }
    }

    @Override
    protected void onStop() {
        // Moves back only when the pager has attached page views, so the next start opens on the
        // first city.
        if (mPager.getChildCount() > 0) {
            // 跳到首页.
            mPager.setCurrentItem(0);
            mPageBar.setIndexCurrent(0);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The watcher is removed before teardown so later Biz notifications do not reach this
        // screen's views. The popup is dismissed so its window does not outlive the activity.
        mBiz.unregisterWatcher(this.mBizWatcher);
        if (null != mPopup && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        TTSManager.getInstance().shutdown();

        super.onDestroy();
    }

    /**
     * Slides the extra-days panel in when show is true, or out otherwise, only when the
     * container's visibility allows that move, so repeated calls in one direction do nothing.
     * Opening also needs canSlide, which becomes true once the current city has a non-empty
     * current temperature and day-0 weather text, and is cleared on every close. isMoreDayShown
     * changes, and the base strip hides or shows, only at the animation end.
     */
    private void showMoreDayInfo(final boolean show) {
        final String current = getCurrentCityId();
        if (current == null) {
            return;
        }
        NowWeatherInfo nowWeather = mBiz.getNowWeatherOf(current);
        DayWeatherInfo dayWeather = mBiz.getDayWeatherOf(current, 0);
        if (nowWeather != null && dayWeather != null && !TextUtils.isEmpty(nowWeather.nowTemp)
                && !TextUtils.isEmpty(dayWeather.weather_s)) {
            canSlide = true;
        }

        // The page view for the current city, taken from the adapter's static map keyed by city
        // id. Its text part is hidden while the panel is open and restored on close. It may be
        // null, so every use checks it.
        final WeatherTextPartView view = (WeatherTextPartView) WeatherAdapter.mViewMap
                .get(getCurrentCityId());
        if (show && mMoreContainer.getVisibility() == View.GONE) {
            if (canSlide) {
                mMoreContainer.setVisibility(View.VISIBLE);
                final String currentId = getCurrentCityId();
                final CityTrait realTrait = mBiz.getCityRealTraitOf(currentId);
                // Starts MORE_DAYS_TRANSLATE_VALUE pixels lower and settles at its layout position
                // over 300 ms, slowing as it lands.
                TranslateAnimation anim = new TranslateAnimation(0, 0, MORE_DAYS_TRANSLATE_VALUE, 0);
                anim.setDuration(300);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (realTrait != null) {
                            // The title shows the real city name only when Biz has a real trait
                            // for this city; otherwise it stays hidden.
                            setCityNameVisible(true, realTrait.cityName);
                        }
                        if (view != null) {
                            view.hideTextPart(true);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isMoreDayShown = true;
                        mBaseView.setVisibility(View.GONE);
                    }
                });
                mMoreContainer.startAnimation(anim);
            }
        } else if (!show && mMoreContainer.getVisibility() == View.VISIBLE) {
            canSlide = false;
            // Visibility changes at once, so a second close call during the animation fails the
            // visibility check above and does nothing.
            mMoreContainer.setVisibility(View.GONE);

            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, MORE_DAYS_TRANSLATE_VALUE);
            anim.setDuration(300);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    setCityNameVisible(false, null);
                    if (view != null) {
                        view.hideTextPart(false);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isMoreDayShown = false;
                    mBaseView.setVisibility(View.VISIBLE);
                    // Catches up on any data change skipped while the panel was open, now that
                    // isMoreDayShown is false.
                    onChanged(false);
                }

            });
            mMoreContainer.startAnimation(anim);

            // After a completed opening, isMoreDayShown is still true here, so the refresh that
            // takes effect is the one at animation end.
            onChanged(false);
        }

    }

    private void procWeatherChanged() {
        this.rebuildDayWeatherViews();
    }

    /**
     * Collects forecasts for offsets 0 to 4, prepends yesterday's stored record when one exists,
     * then fills the base strip with the first two entries and the panel with the first five.
     * Without yesterday the strip shows today and tomorrow. With it, the strip shows yesterday and
     * today, and the panel runs from yesterday to three days ahead. If the current weather, its
     * temperature or the first entry is missing, both containers are only cleared.
     */
    private void rebuildDayWeatherViews() {
        final String current = getCurrentCityId();
        if (null == current) {
            return;
        }
        CityTrait orgTrait = mBiz.getCityRealTraitOf(current);
        List<DayWeatherInfo> dayWeatherList = new ArrayList<DayWeatherInfo>();
        // Exactly 24 hours before now. That moment's date tag selects yesterday's row, looked up
        // by the real trait's city id when there is one, else by the current id.
        long yestodayTimes = System.currentTimeMillis() - 1 * 24 * 3600 * 1000L;
        String dateTag = TimeUtil.getDateTag(yestodayTimes);
        DayWeatherInfo yestodayDayWeatherInfo = WeatherDbUtil
                .queryYestodayWeather(orgTrait != null ? orgTrait.cityId : current, dateTag);
        for (int i = 0; i < DAY_INFO_ITEM_SIZE; i++) {
            dayWeatherList.add(mBiz.getDayWeatherOf(current, i));
        }

        if (yestodayDayWeatherInfo != null) {
            dayWeatherList.add(0, yestodayDayWeatherInfo);
        }

        final DayWeatherInfo[] dayWeatherInfoList = new DayWeatherInfo[dayWeatherList.size()];
        dayWeatherList.toArray(dayWeatherInfoList);
        final NowWeatherInfo nowWeatherInfo = mBiz.getNowWeatherOf(current);

        // With yesterday present, entry 0 is yesterday's record, so this check applies to that
        // record rather than today's forecast.
        if (null == nowWeatherInfo || null == dayWeatherInfoList[0]
                || TextUtils.isEmpty(nowWeatherInfo.nowTemp)) {
            this.rebuildNextView(-1, mBaseView, null, null, null, true, false);
            this.rebuildNextView(-1, mMoreDayView, null, null, null, true, false);
        } else {
            this.rebuildNextView(2, mBaseView, orgTrait, dayWeatherInfoList, nowWeatherInfo, false,
                    yestodayDayWeatherInfo != null);
            this.rebuildNextView(5, mMoreDayView, orgTrait, dayWeatherInfoList, nowWeatherInfo,
                    false, yestodayDayWeatherInfo != null);
        }

    }

    /**
     * Resolves the page bar index to a stored city. It returns null when the index is negative or
     * no city sits there, and callers treat null as nothing to draw.
     */
    public String getCurrentCityId() {
        int index = mPageBar.getIndex();
        if (index < 0) {
            return null;
        }

        CityTrait cityTrait = mBiz.getExistCityTraitAt(index);
        if (null == cityTrait) {
            return null;
        }

        return cityTrait.cityId;
    }

    /**
     * Clears the container and, unless sync is true, adds viewCounts item views from the front of
     * the array. A null entry still gets an inflated item with no text, so the row keeps its
     * slots. Row i is labelled by handleWeek and, when i is 0 and showYester is true, drawn in the
     * yesterday colour. The array must hold at least viewCounts entries.
     */
    private void rebuildNextView(int viewCounts, LinearLayout container, CityTrait orgTrait,
            DayWeatherInfo[] dayWeatherInfoList, NowWeatherInfo nowWeatherInfo, boolean sync,
            boolean showYester) {
        container.removeAllViews();
        if (sync) {
            return;
        }
        for (int i = 0; i < viewCounts; i++) {
            if (dayWeatherInfoList[i] != null) {
                String strWeek = handleWeek(showYester, i);
                // Minimum and maximum are merged into one temperature string for the middle text
                // field.
                String mergeTemp = WeatherDescHelper.getMergeTemp(dayWeatherInfoList[i].minTemp,
                        dayWeatherInfoList[i].maxTemp);
                View view = this.viewNext(container,
                        new String[] {
                                strWeek, mergeTemp, dayWeatherInfoList[i].weather_s
                        }, nowWeatherInfo, (i == 0 && showYester));
                container.addView(view);
            } else {
                View view = this.viewNext(container, null, null, false);
                container.addView(view);
            }

        }
    }

    /**
     * Cached font shared by all instances. It is created from the asset on first use, so later
     * rows skip the file load.
     */
    private static Typeface msTypeface = null;

    /**
     * Inflates one day row for the group without attaching it. When arrays is non-null, its three
     * entries fill the date, temperature and weather text, in that order. Yesterday's row uses one
     * fixed colour. Other rows colour the temperature by the current weather description and keep
     * the default colour when the helper returns -1; this path needs nowWeatherInfo to be
     * non-null.
     */
    private View viewNext(ViewGroup viewGroup, String[] arrays, NowWeatherInfo nowWeatherInfo,
            boolean isYestoday) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        final View dayWeatherItemView = inflater.inflate(R.layout.weather_item_info_day,
                viewGroup, false);
        if (arrays != null) {
            TextView date = (TextView) dayWeatherItemView.findViewById(R.id.item_day_view_date);
            if (isYestoday) {
                date.setTextColor(getResources().getColor(R.color.weather_color_yestoday));
            }
            date.setText(arrays[0]);
            TextView temp = (TextView) dayWeatherItemView.findViewById(R.id.item_day_view_temp);

            if (msTypeface == null) {
                msTypeface = Typeface.createFromAsset(getAssets(), "weather/MyriadPro-Regular.otf");
            }
            temp.setTypeface(msTypeface);

            if (isYestoday) {
                temp.setTextColor(getResources().getColor(R.color.weather_color_yestoday));

            } else {
                int nowWeather = WeatherDescHelper.getWeatherDescColor(nowWeatherInfo.nowWeather);
                if (nowWeather != -1) {
                    temp.setTextColor(getResources().getColor(nowWeather));
                }
            }
            temp.setText(arrays[1]);
            TextView weatherDescr = (TextView) dayWeatherItemView
                    .findViewById(R.id.item_day_view_weather);
            if (isYestoday) {
                weatherDescr.setTextColor(getResources().getColor(R.color.weather_color_yestoday));
            }
            weatherDescr.setText(arrays[2]);
        }
        return dayWeatherItemView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The menu key toggles the popup. Both handled keys return true, so the system does
            // not act on them as well.
            case KeyEvent.KEYCODE_MENU:
                if (null != mPopup) {
                    if (mPopup.isShowing()) {
                        dismissPopup();
                    } else {
                        showPopupMenu();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_BACK:

                // Back first closes an open menu. Only when no menu is showing does it stop speech
                // and leave the screen.
                if (null != mPopup && mPopup.isShowing()) {
                    dismissPopup();
                } else {
                    TTSManager.getInstance().stop();
                    super.onBackPressed();
                }
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Showing fades in the menu background and rewires the buttons; a popup that is already
     * visible is left as is.
     */
    public void showPopupMenu() {
        if (null != mPopup && !mPopup.isShowing()) {
            this.mPopup.setAnimationStyle(R.style.Weather_PopupAnimation);
            mPopup.showAtLocation(mPopupView, Gravity.BOTTOM, 0, 0);
            startMenuAnim(true);
            setMenuBtnClick();
        }
    }

    /**
     * Listeners are set again on each show, replacing earlier ones. Add and remove start their
     * screens first, then close the popup 300 ms later on the main thread; cancel closes it at
     * once.
     */
    private void setMenuBtnClick() {
        final Handler dismissPopHandler = new Handler(Looper.getMainLooper());
        Button addCityBtn = (Button) mPopupView.findViewById(R.id.menu_add_city);
        Button removeCityBtn = (Button) mPopupView.findViewById(R.id.menu_remove_city);
        Button cancel = (Button) mPopupView.findViewById(R.id.menu_cancel);
        addCityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ProvinceListActivity.class);
                startActivity(intent);
                dismissPopHandler.postDelayed(new Runnable() {
                    public void run() {
                        dismissPopup();
                    }
                }, 300L);
            }
        });
        removeCityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, RemoveCityActiviy.class);
                startActivity(intent);
                dismissPopHandler.postDelayed(new Runnable() {
                    public void run() {
                        dismissPopup();
                    }
                }, 300L);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
    }

    /**
     * Starts the background fade-out before dismissing, and acts only while the popup is showing,
     * so repeated calls do nothing.
     */
    private void dismissPopup() {
        if (null != mPopup && mPopup.isShowing()) {
            startMenuAnim(false);
            this.mPopup.dismiss();
        }
    }

    /**
     * Labels row i relative to today. With yesterday first, rows 0 to 2 read yesterday, today and
     * tomorrow. Without it, rows 0 and 1 read today and tomorrow, and from row 2 on each row gets
     * the weekday title of today plus its offset. For example, with yesterday shown and today a
     * Monday, row 3 has offset 2 and gets Wednesday's title. Returns null only if the week map
     * cannot be built.
     */
    private String handleWeek(boolean isYestoday, int i) {
        if (mWeekMap == null) {
            initWeekMap();
        }
        if (mWeekMap == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        // 有昨天数据时, 第0项是昨天, 日期偏移需减一天
        int dayOffset = isYestoday ? i - 1 : i;
        // Whole 24-hour days are added to the current time, and DAY_OF_WEEK, from 1 for Sunday to
        // 7 for Saturday, then indexes the week map.
        cal.setTimeInMillis(System.currentTimeMillis() + dayOffset * 24 * 60 * 60 * 1000L);
        String res = null;
        switch (i) {
            case 0:
                res = isYestoday ? getResources().getString(R.string.weather_yestoday) : getResources()
                        .getString(R.string.weather_today);
                break;
            case 1:
                res = isYestoday ? getResources().getString(R.string.weather_today) : getResources()
                        .getString(R.string.weather_tomorrow);
                break;
            case 2:
                res = isYestoday ? getResources().getString(R.string.weather_tomorrow) : mWeekMap
                        .get(cal.get(Calendar.DAY_OF_WEEK));
                break;
            default:
                res = mWeekMap.get(cal.get(Calendar.DAY_OF_WEEK));
        }
        return res;
    }

    /**
     * Plays the matching fade from resources, then sets the button VISIBLE or GONE.
     */
    public void setMenuBtnVisible(final boolean isVisible) {
        if (isVisible) {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.weather_anim_weather_text_part_alpha_from_0_to_1);
            mMenuBtn.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.weather_anim_weather_text_part_alpha_from_1_to_0);
            mMenuBtn.startAnimation(animation);
        }
        mMenuBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The name is set only when showing. Hiding keeps the old text and only fades out and removes
     * the view.
     */
    public void setCityNameVisible(final boolean isVisible, String cityName) {
        if (isVisible) {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.weather_anim_city_name_alpha_from_0_to_1);
            mCityNameView.startAnimation(animation);
            mCityNameView.setText(cityName);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.weather_anim_city_name_alpha_from_1_to_0);
            mCityNameView.startAnimation(animation);
        }
        mCityNameView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Fades the menu background. Showing makes it visible before the fade-in. Hiding runs the
     * fade-out and sets it GONE after 200 ms, so the animation plays first.
     */
    private void startMenuAnim(final boolean isVisible) {
        Animation anim = AnimationUtils.loadAnimation(this,
                isVisible ? R.anim.weather_anim_main_menu_bg_alpha_from_0_to_1
                        : R.anim.weather_anim_main_menu_bg_alpha_from_1_to_0);
        if (isVisible) {
            mMenuBg.setVisibility(View.VISIBLE);
            mMenuBg.startAnimation(anim);
        }

        if (!isVisible) {
            mMenuBg.startAnimation(anim);
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMenuBg.setVisibility(View.GONE);
                }
            }, 200);

        }

    }

    /**
     * The flag becomes true only after the opening slide ends and false only after the closing
     * slide ends.
     */
    public boolean getMoreDayShown() {
        return this.isMoreDayShown;
    }

}
