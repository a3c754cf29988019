/*
 * Singleton business layer that keeps the user's ordered list of saved cities, stores it through
 * WeatherDB, and maps each city id to a BizCity that holds and refreshes that city's weather.
 * Reads and edits of the city list and map synchronize on the instance, and the weather getters
 * return null for data older than its validity window. Refresh requests first check the network
 * state and that the city exists, and report failures through the caller's result sink.
 * tryRefreshAllOf refreshes current weather before the forecast. List changes reach watchers on
 * the main thread through one reusable runnable, and province and city catalogue lookups go
 * straight to CityDB.
 */
package com.syvaria.weather.biz;

import android.os.Handler;
import android.os.Looper;

import com.syvaria.weather.WeatherApp;
import com.syvaria.weather.bean.CityStatus;
import com.syvaria.weather.bean.CityTrait;
import com.syvaria.weather.bean.DayWeatherInfo;
import com.syvaria.weather.bean.IndexWeatherInfo;
import com.syvaria.weather.bean.NowWeatherInfo;
import com.syvaria.weather.bean.WeatherInfo;
import com.syvaria.weather.model.CityDB;
import com.syvaria.weather.model.WeatherDB;
import com.syvaria.weather.model.WeatherNet;
import com.syvaria.weather.util.LogUtil;
import com.syvaria.weather.util.NetUtil;
import com.syvaria.weather.util.ResultSinkUtil;
import com.syvaria.weather.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Biz implements IBiz {
	private static final String TAG = "Syvaria_Biz";
	/**
	 * 14400000 ms is four hours; getNowWeatherOf treats older current weather as absent.
	 */
	private static final long NOW_WEATHER_VALID_TIMESPAN = 14400000L;
	private static final long INDEX_WEATHER_VALID_TIMESPAN = TimeUtil.MS_PER_DAY;
	/**
	 * addCity refuses any insert once the list holds this many cities.
	 */
	private static final int MAX_CITY_COUNT = 10;
	private static volatile Biz msInstance;
	private static Object msInstanceLock = Biz.class;
	private final Object mLock = this;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final WeatherNet mWeatherNet = new WeatherNet();
	private final WeatherDB mWeatherDB = new WeatherDB();
	private final CityDB mCityDB = new CityDB();
	/**
	 * The list gives display order and the map gives lookup by city id; addCity and removeCity
	 * update both so they hold the same cities.
	 */
	private List<CityTrait> mExistCityList;
	private Map<String, BizCity> mExistCityMap;
	/**
	 * Copy-on-write lets the notification loop iterate while watchers register or unregister on
	 * other threads, without taking mLock.
	 */
	private CopyOnWriteArrayList<IBizWatcher> mIBizWatcherList = new CopyOnWriteArrayList<>();

	private Biz() {
		LogUtil.info(TAG, "Biz构造器执行...........");
		// 数据库查询本地已有城市信息。
		mExistCityList = mWeatherDB.queryExistCityList();
		if (mExistCityList == null || mExistCityList.isEmpty()) {
			// With no stored cities the list starts with only the local-city entry; it is wrapped
			// in an ArrayList because Arrays.asList is fixed-size and addCity inserts into it.
			mExistCityList = new ArrayList<>(Arrays.asList(CityTrait.LOCAL_CITY_TRAIT));
		}

		// 初始化存在city的数据到map中。
		mExistCityMap = new HashMap<>();
		for (CityTrait trait : mExistCityList) {
			mExistCityMap.put(trait.cityId, new BizCity(this, trait));
		}

	}

	public static IBiz getInstance() {
		// 双重检查
		if (msInstance == null) {
			synchronized (msInstanceLock) {
				if (msInstance == null) {
					msInstance = new Biz();
				}
			}
		}

		return msInstance;
	}

	protected WeatherNet innerGetWeatherNet() {
		return mWeatherNet;
	}

	protected WeatherDB innerGetWeatherDB() {
		return mWeatherDB;
	}

	@Override
	public int getExistCityCount() {
		synchronized (mLock) {
			return mExistCityList.size();
		}
	}

	@Override
	public CityTrait getExistCityTraitAt(int position) {
		synchronized (mLock) {
			if (position < 0) {
				// Negative positions count from the end: with 3 cities, -1 becomes 2, -3 becomes
				// 0, and -4 becomes -1, which the next check rejects.
				position = mExistCityList.size() - (-position);
			}

			if (position < 0 || position >= mExistCityList.size()) {
				return null;
			}

			return mExistCityList.get(position);
		}
	}

	@Override
	public List<CityTrait> getExistCityTraitList() {
		synchronized (mLock) {
			// A copy is returned, so callers cannot change the internal list or see later edits
			// through it.
			return new ArrayList<>(mExistCityList);
		}
	}

	@Override
	public boolean isCityExist(String cityId) {
		synchronized (mLock) {
			return mExistCityMap.containsKey(cityId);
		}
	}

	@Override
	public CityTrait getCityRealTraitOf(String cityId) {
		synchronized (mLock) {
			BizCity bizCity = mExistCityMap.get(cityId);
			return bizCity != null ? bizCity.getRealTrait() : null;
		}
	}

	@Override
	public boolean addCity(CityTrait cityTrait, int position) {
		synchronized (mLock) {
			if (mExistCityList.size() >= MAX_CITY_COUNT) {
				return false;
			}

			if (position < 0) {
				// For inserts, -1 means append: with 3 cities, -1 gives 3, -2 gives 2, -4 gives 0,
				// and -5 gives -1, which is rejected.
				position = mExistCityList.size() - (-position - 1);
			}

			// A position equal to the size is allowed because add places the city after the last
			// one.
			if (position < 0 || position > mExistCityList.size()) {
				return false;
			}

			// A duplicate id is rejected before anything changes, so list, map and storage stay as
			// they were.
			if (mExistCityMap.containsKey(cityTrait.cityId)) {
				return false;
			}

			mExistCityList.add(position, cityTrait);
			mExistCityMap.put(cityTrait.cityId, new BizCity(this, cityTrait));
			// The whole list is written back after each change, and then watchers are told.
			mWeatherDB.updateExistCityList(mExistCityList);
			// 通知监听器，发生变化了，上层类要处理
			fireOnDataChanged();
			return true;
		}
	}

	@Override
	public void removeCity(String cityId) {
		synchronized (mLock) {
			int index = findExistCity(cityId);
			// List and map are cleaned separately, and storage and notification run even when the
			// id was not found.
			if (index != -1) {
				mExistCityList.remove(index);
			}
			BizCity bizCity = mExistCityMap.remove(cityId);
			if (bizCity != null) {
				bizCity.close();
			}
			mWeatherDB.updateExistCityList(mExistCityList);
			fireOnDataChanged();
		}
	}

	@Override
	public int findExistCity(String cityId) {
		for (int index = 0; index < mExistCityList.size(); ++index) {
			CityTrait trait = mExistCityList.get(index);
			if (trait == null) {
				continue;
			}

			if (trait.cityId.equals(cityId)) {
				return index;
			}
		}

		return -1;
	}

	@Override
	// 只返回有效的实时天气。 没有或者已经超时，返回null
	public NowWeatherInfo getNowWeatherOf(String cityId) {
		synchronized (mLock) {
			BizCity bizCity = mExistCityMap.get(cityId);
			if (bizCity == null) {
				return null;
			}

			NowWeatherInfo info = bizCity.getNowWeatherInfo();
			if (info == null) {
				return null;
			}

			if (TimeUtil.isNowTimeout(info.publishTime, NOW_WEATHER_VALID_TIMESPAN)) {
				return null;
			}

			return info;
		}
	}

	@Override
	// 只返回有效的生活指数。 没有或者已经超时，返回null
	public IndexWeatherInfo getIndexWeatherOf(String cityId) {
		synchronized (mLock) {
			BizCity bizCity = mExistCityMap.get(cityId);
			if (bizCity == null) {
				return null;
			}

			WeatherInfo info = bizCity.getWeatherInfo();
			if (info == null || info.indexInfo == null) {
				return null;
			}

			// Index data is judged by the publish time of the whole WeatherInfo, with a one-day
			// window.
			if (TimeUtil.isNowTimeout(info.publishTime, INDEX_WEATHER_VALID_TIMESPAN)) {
				return null;
			}

			return info.indexInfo;
		}
	}

	@Override
	// 返回当前日期加上dayOffset偏移天数的天气。
	// 注意，获得的数据有可能非本次请求，而是之前请求的。
	public DayWeatherInfo getDayWeatherOf(String cityId, int dayOffset) {
		synchronized (mLock) {
			BizCity bizCity = mExistCityMap.get(cityId);
			if (bizCity == null) {
				return null;
			}

			CityTrait realTrait = bizCity.getRealTrait();
			if (realTrait == null) {
				return null;
			}

			WeatherInfo info = bizCity.getWeatherInfo();
			if (info == null) {
				return null;
			}

			if (info.dayInfoList == null || info.dayInfoList.isEmpty()) {
				return null;
			}

			long date = System.currentTimeMillis() + dayOffset * TimeUtil.MS_PER_DAY;
			for (int i = 0; i < info.dayInfoList.size(); ++i) {
				DayWeatherInfo dwi = info.dayInfoList.get(i);
				if (dwi == null) {
					continue;
				}

				// Entry i is taken as publishTime plus i days, and both instants are shifted by
				// the city's zone hours, so days split at that city's midnight; with zone 8, a
				// publish at 20:00 UTC falls on the next local day.
				long date2 = info.publishTime + i * TimeUtil.MS_PER_DAY;
				long cmp = timeDayCompare(date2, date, TimeUtil.MS_PER_HOUR * realTrait.timeZone);

				// 首次有相同的，那么肯定是最合适的
				if (cmp == 0) {
					return dwi;
				}

				// 已超过目标日期，后续的日期只会更晚
				if (cmp > 0) {
					return null;
				}
			}

			return null;
		}
	}

	/**
	 * Returns the difference in whole days after shifting both times: with offset 0, 1.5 days
	 * against 0.2 days gives 1 - 0 = 1.
	 */
	private static long timeDayCompare(long timeA, long timeB, long timeZone) {
		timeA += timeZone;
		timeB += timeZone;
		return timeA / TimeUtil.MS_PER_DAY - timeB / TimeUtil.MS_PER_DAY;
	}

	@Override
	public CityStatus getCityStatus(String cityId) {
		synchronized (mLock) {
			BizCity bizCity = mExistCityMap.get(cityId);
			if (bizCity == null) {
				// A city that is not in the saved list reports NOT_OCCUR instead of null.
				return CityStatus.NOT_OCCUR;
			}

			return bizCity.getStatus();
		}
	}

	@Override
	public void tryRefreshNowWeatherOf(String cityId, boolean forcibly, boolean notify, IResultSink sink) {
		synchronized (mLock) {
			// 判断有没有网络。
			if (NetUtil.getNetworkState(WeatherApp.getInstance()) == 0) {
				fireOnResult(sink, -9);
				return;
			}

			BizCity bizCity = mExistCityMap.get(cityId);
			if (bizCity == null) {
				fireOnResult(sink, -99);
				return;
			}

			bizCity.tryRefreshNowWeather(forcibly, sink, notify);
		}
	}

	@Override
	public void tryRefreshAllOf(final String cityId, final boolean forcibly, final IResultSink sink) {
		LogUtil.info(TAG, "tryRefreshAllOf and cityId = " + cityId);
		synchronized (mLock) {
			if (NetUtil.getNetworkState(WeatherApp.getInstance()) == 0) {
				fireOnResult(sink, -9);
				return;
			}

			final BizCity bizCity = mExistCityMap.get(cityId);
			if (bizCity == null) {
				fireOnResult(sink, -99);
				return;
			}

			// The forecast refresh starts only after the current-weather refresh reports 0; any
			// other code stops the chain and goes to the caller's sink.
			IResultSink irs = new IResultSink() {
				@Override
				public void onResult(int resultCode) {
					if (resultCode != 0) {
						fireOnResult(sink, resultCode);
					} else {
						bizCity.tryRefreshWeather(forcibly, new IResultSink() {
							@Override
							public void onResult(int resultCode) {
								fireOnResult(sink, resultCode);
							}

						});
					}
				}

			};

			// Notify is always true here, unlike tryRefreshNowWeatherOf, where the caller chooses.
			bizCity.tryRefreshNowWeather(forcibly, irs, true);
		}
	}

	@Override
	public void tryRefreshWeatherOf(String cityId, boolean forcibly, IResultSink sink) {
		synchronized (mLock) {
			if (NetUtil.getNetworkState(WeatherApp.getInstance()) == 0) {
				fireOnResult(sink, -9);
				return;
			}

			BizCity bizCity = mExistCityMap.get(cityId);
			if (bizCity == null) {
				fireOnResult(sink, -99);
				return;
			}

			bizCity.tryRefreshWeather(forcibly, sink);
		}
	}

	@Override
	public void registerWatcher(IBizWatcher watcher) {
		// Inserting at index 0 means the most recently registered watcher is notified first.
		mIBizWatcherList.add(0, watcher);
	}

	@Override
	public void unregisterWatcher(IBizWatcher watcher) {
		mIBizWatcherList.remove(watcher);
	}

	// 在主线程通知所有监听器数据已变化。
	private Runnable mOnDataChangedR = new Runnable() {
		public void run() {
			// Removing queued copies of this runnable folds several fireOnDataChanged calls made
			// before it runs into one pass.
			mMainHandler.removeCallbacks(this);
			for (IBizWatcher w : mIBizWatcherList) {
				w.onDataChanged();
			}
		}
	};

	protected void fireOnDataChanged() {
		// Posting runs the watchers on the main thread after the caller has released mLock.
		mMainHandler.post(mOnDataChangedR);
	}

	protected void fireOnResult(IResultSink sink, int resultCode) {
		ResultSinkUtil.fireOnResult(sink, resultCode);
	}

	@Override
	public String[] getProvinceList() {
		// Catalogue queries do not touch the saved-city state and so take no lock.
		return mCityDB.queryProvinceList();
	}

	@Override
	public CityTrait[] getCityListIn(String province) {
		return mCityDB.queryCityListIn(province);
	}

	@Override
	public List<CityTrait> getCityListAll() {
		return mCityDB.queryCityListAll();
	}

}
