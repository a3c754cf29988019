/*
 * A frame view for one city's weather that shows one of three panels: the current temperature and
 * description, a panel of index texts, or an error tip, with a spinner on top while data loads.
 * The three-argument constructor inflates the layout, reads cached current, index and trait data
 * from the shared Biz instance, and picks an error state from that data, the timeout flag and the
 * network state. It then wires the click handlers and calls displayViews to choose a panel.
 * Tapping the weather panel switches to the index panel and may start speech, and tapping the
 * index panel stops speech and switches back. hideTextPart fades the panels out and records mHide,
 * which the three panel rebuild methods check before making their panel visible.
 */
package com.syvaria.weather.ui;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.common.foundation.tts.global.ITTSCallback;
import com.syvaria.common.foundation.tts.global.TTSTask;
import com.syvaria.global.tts.TTSManager;
import com.syvaria.weather.R;
import com.syvaria.weather.WeatherApp;
import com.syvaria.weather.bean.CityStatus;
import com.syvaria.weather.bean.CityTrait;
import com.syvaria.weather.bean.IndexWeatherInfo;
import com.syvaria.weather.bean.NowWeatherInfo;
import com.syvaria.weather.biz.Biz;
import com.syvaria.weather.biz.IBiz;
import com.syvaria.weather.biz.IResultSink;
import com.syvaria.weather.util.BigToast;
import com.syvaria.weather.util.LauncherConfig;
import com.syvaria.weather.util.LogUtil;
import com.syvaria.weather.util.NetUtil;

public class WeatherTextPartView extends FrameLayout {
	private static final String TAG = "Syvaria_WeatherTextPartView";

	private Context mContext;
	private IBiz mBiz;
	private String mCityId;
	private CityTrait mCityTrait;

	private NowWeatherInfo mNowInfo;
	private IndexWeatherInfo mIndexInfo;

	/**
	 * Error codes shared by mState and rebuildTipView; an mState of 0 means no error was found.
	 */
	private static final int NO_WIFI = 1;
	private static final int NO_LOCATION = 2;
	private static final int NO_DATA = 3;
	private static final int TIME_OUT = 4;
	private int mState;

	/**
	 * Set only by hideTextPart; while true, the rebuild methods still refresh panel contents but
	 * leave the panels hidden.
	 */
	private boolean mHide;

	private View mProPart;
	private View mWeatherTextPartLinearLayout;
	private View mWeatherIndexPartLinearLayout;
	private View mWeatherErrorTipPart;

	private ImageView mImageLoading;
	private View mWeatherBackgroundView;

	/**
	 * These two constructors inflate nothing and leave every view and data field null; only the
	 * three-argument constructor builds the panels.
	 */
	public WeatherTextPartView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public WeatherTextPartView(Context context) {
		super(context);
	}

	public WeatherTextPartView(final Context context,final String cityId, final boolean tempRequestTimeOut) {
		super(context);
		mContext = context;
		mCityId = cityId;
		mBiz = Biz.getInstance();


		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.weather_text_part, this);

		mProPart = findViewById(R.id.pro_part);
		mImageLoading = (ImageView)findViewById(R.id.image_loading);
		// Runs right after the two lookups it depends on, so the spinner shows while the cached
		// data is read.
		startLoading();
		
		mWeatherBackgroundView = findViewById(R.id.weather_bg);
		
		mCityTrait = mBiz.getCityRealTraitOf(mCityId);
		mNowInfo = mBiz.getNowWeatherOf(mCityId);
		mIndexInfo = mBiz.getIndexWeatherOf(mCityId);
		// The order of checks sets priority: with no cached current weather, a true timeout flag
		// gives TIME_OUT whatever the network is; otherwise network state 0 gives NO_WIFI, a
		// missing city trait gives NO_LOCATION, and anything else gives NO_DATA. When current
		// weather is cached, mState stays 0.
		mState = 0;
		if ( (mNowInfo == null) && tempRequestTimeOut ){
			mState = TIME_OUT;
		}else if (mNowInfo == null) {
			if (NetUtil.getNetworkState(mContext) == 0) {
				mState = NO_WIFI;
			} else {
				if (mBiz.getCityRealTraitOf(mCityId) == null) {
					mState = NO_LOCATION;
				} else {
					mState = NO_DATA;
				}
			}
		}

		mWeatherErrorTipPart = findViewById(R.id.weather_error_tip_part);
		mWeatherErrorTipPart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no network the tap is ignored, so the tip stays as it is.
				if (NetUtil.getNetworkState(mContext) != 0) {
					LogUtil.info("JKL", "点击刷新数据...........");
					startLoading();
					mWeatherErrorTipPart.setVisibility(View.GONE);
					mBiz.tryRefreshAllOf(mCityId, true, new IResultSink() {
						@Override
						public void onResult(int resultCode) {
							// Only result -1 is handled here; for any other code this view leaves
							// the spinner running and the tip hidden.
							if (resultCode == -1) {
								stopLoading();
								if (NetUtil.getNetworkState(mContext) == 0) {
									rebuildTipView(NO_WIFI);
								} else {
									rebuildTipView(NO_DATA);
								}
							}
						}
					});
				}
			}
		});

		mWeatherTextPartLinearLayout = findViewById(R.id.weather_text_part);
		mWeatherTextPartLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isInvalidStatus stays true until displayViews finds a non-empty current
				// temperature, so the index panel opens only after real weather has been shown.
				if (isInvalidStatus || mIndexInfo == null) {
					BigToast bigToast = new BigToast(WeatherApp.getInstance());
					bigToast.setDuration(Toast.LENGTH_LONG);
					bigToast.setText(WeatherApp.getInstance().getResources().getString(R.string.weather_no_index_info));
					bigToast.show();
				} else {
					rebuildIndexView(mIndexInfo);
					startSpeech();
				}

			}

		});

		mWeatherIndexPartLinearLayout = findViewById(R.id.weather_index_part);
		mWeatherIndexPartLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TTSManager.getInstance() != null) {
					TTSManager.getInstance().stop();
				}
				// The current data was read once in the constructor, so switching back shows those
				// cached values.
				if (mNowInfo != null) {
					rebuildWeatherView(mCityTrait, mNowInfo);
				}

			}
		});

		// Called last because it uses every panel field found above.
		displayViews();
	}

	private void startLoading() {
		mProPart.setVisibility(View.VISIBLE);
		mImageLoading.startAnimation(AnimationUtils
				.loadAnimation(mContext, R.anim.weather_anim_loading_rotate));
	}

	private void stopLoading() {
		mImageLoading.clearAnimation();
		mProPart.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the other two panels before filling this one. The background changes only when the
	 * helper returns something other than -1; otherwise the previous background, such as the error
	 * tip one, stays.
	 */
	private void rebuildWeatherView(CityTrait cityTrait,
			NowWeatherInfo nowInfo) {
		mWeatherIndexPartLinearLayout.setVisibility(View.GONE);
		mWeatherErrorTipPart.setVisibility(View.GONE);
		if (!mHide) {
			mWeatherTextPartLinearLayout.setVisibility(View.VISIBLE);
		}

		rebuildTemp(nowInfo.nowTemp);

		TextView weatherDesc = (TextView) findViewById(R.id.weather_desc);
		weatherDesc.setText(nowInfo.nowWeather);

		int bgResId = WeatherDescHelper.getWeatherBgResId(nowInfo.nowWeather);
		if (bgResId != -1) {
			mWeatherBackgroundView.setBackgroundResource(bgResId);
		}

		TextView weatherLocation = (TextView) findViewById(R.id.weather_location);
		weatherLocation.setVisibility(View.VISIBLE);
		if (cityTrait != null) {
			weatherLocation.setText(cityTrait.cityName);
		}

		this.invalidate();
	}

	/**
	 * Digit images indexed by digit value, so TEMPERATUREMAP[7] is the image for 7.
	 */
	private static final int[] TEMPERATUREMAP = { R.drawable.weather_num_zero,
			R.drawable.weather_num_one, R.drawable.weather_num_two,
			R.drawable.weather_num_three, R.drawable.weather_num_four,
			R.drawable.weather_num_five, R.drawable.weather_num_six,
			R.drawable.weather_num_seven, R.drawable.weather_num_eight,
			R.drawable.weather_num_nine };

	/**
	 * Draws the temperature as one or two digit images. Text that fails to parse falls back to 0
	 * after the stack trace is printed, so it shows 0 with no minus sign.
	 */
	private void rebuildTemp(String nowTemperature) {

		LinearLayout tempPart = (LinearLayout) findViewById(R.id.weather_temp_part);
		tempPart.setVisibility(View.VISIBLE);
		findViewById(R.id.weather_temp_degree).setVisibility(View.VISIBLE);

		ImageView tempImg1 = (ImageView) this.findViewById(R.id.weather_temp_1);
		ImageView tempImg2 = (ImageView) this.findViewById(R.id.weather_temp_2);

		if (!TextUtils.isEmpty(nowTemperature)) {
			int temperature = 0;
			try{
				temperature = Integer.valueOf(nowTemperature);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			View negative = findViewById(R.id.weather_negative);

			if (temperature < 0) {
				negative.setVisibility(View.VISIBLE);
			} else {
				negative.setVisibility(View.GONE);
			}

			// Example: "-7" shows the minus sign and then the one image TEMPERATUREMAP[7]; "23"
			// gives 23 / 10 = 2 and 23 % 10 = 3 for the two images.
			temperature = Math.abs(temperature);

			if (temperature < 10) {
				tempImg1.setVisibility(View.VISIBLE);
				tempImg2.setVisibility(View.GONE);

				tempImg1.setBackgroundResource(TEMPERATUREMAP[temperature]);
			} else {
				tempImg1.setVisibility(View.VISIBLE);
				tempImg2.setVisibility(View.VISIBLE);

				tempImg1.setBackgroundResource(TEMPERATUREMAP[temperature / 10]);
				tempImg2.setBackgroundResource(TEMPERATUREMAP[temperature % 10]);
			}

		} else {
			findViewById(R.id.weather_negative).setVisibility(View.GONE);
			findViewById(R.id.weather_temp_degree).setVisibility(View.GONE);

			tempImg1.setVisibility(View.GONE);
			tempImg2.setVisibility(View.GONE);
		}
	}

	private void rebuildIndexView(IndexWeatherInfo indexInfo) {
		mWeatherTextPartLinearLayout.setVisibility(View.GONE);
		mWeatherErrorTipPart.setVisibility(View.GONE);
		if (!mHide) {
			mWeatherIndexPartLinearLayout.setVisibility(View.VISIBLE);
		}

		TextView dressInfo = (TextView) findViewById(R.id.index_dress_info);
		dressInfo.setText(indexInfo.dressingIndex);

		TextView morningInfo = (TextView) findViewById(R.id.index_morning_info);
		morningInfo.setText(indexInfo.morningExIndex);

		TextView windInfo = (TextView) findViewById(R.id.index_wind_info);
		// The wind line is built from dryingIndex through the helper, not from a wind field.
		windInfo.setText(WeatherDescHelper.handleWindIndex(indexInfo.dryingIndex));

		this.invalidate();
	}

	private boolean isInvalidStatus = true;
	/**
	 * Decides the panel from cached data. With no network and no usable temperature it shows the
	 * NO_WIFI tip and returns before mState is read. Cached current weather with an empty
	 * temperature changes nothing and leaves the spinner running.
	 */
	private void displayViews() {
		if (NetUtil.getNetworkState(mContext) == 0
				&& (mNowInfo == null || TextUtils.isEmpty(mNowInfo.nowTemp))) {
			rebuildTipView(NO_WIFI);
			stopLoading();
			return;
		}
		LogUtil.info(TAG, "mCityId = " + mCityId + " mState = " + mState);
		LogUtil.info(TAG, "mCityId = " + mCityId + " mNowInfo = " + mNowInfo);

		if (mNowInfo != null) {
			if (!TextUtils.isEmpty(mNowInfo.nowTemp)) {
				stopLoading();
				isInvalidStatus = false;
				rebuildWeatherView(mCityTrait, mNowInfo);
			}
		} else if (mState != 0) {
			// TIME_OUT first shows the NO_DATA tip. The next check can call rebuildTipView with
			// TIME_OUT, which has no case and so keeps that image and text.
			if (mState == TIME_OUT) {
				stopLoading();
				rebuildTipView(NO_DATA);
			}
			// While the city status is NOT_OCCUR and the state is not TIME_OUT, the spinner keeps
			// running and no tip is shown.
			if (mBiz.getCityStatus(mCityId) != CityStatus.NOT_OCCUR) {
				stopLoading();
				rebuildTipView(mState);
			}
		}
	}

	/**
	 * Always switches to the error background. A state with no case below leaves the tip image and
	 * text unchanged.
	 */
	private void rebuildTipView(int state) {
		mWeatherBackgroundView.setBackgroundResource(R.drawable.weather_error_tip_bg);
		
		ImageView errorImgTipPart = (ImageView) findViewById(R.id.tip_img_part);
		TextView errorTextTipPart = (TextView) findViewById(R.id.tip_text_part);

		switch (state) {
		case NO_LOCATION:
			errorImgTipPart.setImageResource(R.drawable.weather_location_icon);
			errorTextTipPart.setText(R.string.weather_not_locate);
			break;
		case NO_WIFI:
			errorImgTipPart.setImageResource(R.drawable.weather_network_icon);
			errorTextTipPart.setText(R.string.weather_need_conn_network);
			break;
		case NO_DATA:
			errorImgTipPart.setImageResource(R.drawable.weather_invalid_data);
			errorTextTipPart.setText(R.string.weather_invalid_data);
			break;
		}
		if (!mHide) {
			mWeatherErrorTipPart.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * mHide is stored first, so the displayViews call in the show branch can make panels visible
	 * again.
	 */
	public void hideTextPart(boolean hide) {
		mHide = hide;

		if (hide) {
			// One animation object is shared by every panel that is still visible.
			Animation anim = AnimationUtils
					.loadAnimation(
							mContext,
							R.anim.weather_anim_weather_text_part_alpha_from_1_to_0);
			if (mWeatherTextPartLinearLayout.getVisibility() != View.GONE) {
				mWeatherTextPartLinearLayout.startAnimation(anim);
				mWeatherTextPartLinearLayout.setVisibility(View.GONE);
			}

			if (mWeatherIndexPartLinearLayout.getVisibility() != View.GONE) {
				mWeatherIndexPartLinearLayout.startAnimation(anim);
				mWeatherIndexPartLinearLayout.setVisibility(View.GONE);
			}

			if (mWeatherErrorTipPart.getVisibility() != View.GONE) {
				mWeatherErrorTipPart.startAnimation(anim);
				mWeatherErrorTipPart.setVisibility(View.GONE);
			}
		} else {
			Animation anim = AnimationUtils
					.loadAnimation(
							mContext,
							R.anim.weather_anim_weather_text_part_alpha_from_0_to_1);
			// Rebuilds the contents before the fade-in. The fade-in then picks the weather panel
			// if there is a temperature, else the index panel if morningExIndex is set, else the
			// error tip.
			displayViews();
			
			if ((mNowInfo != null) && !TextUtils.isEmpty(mNowInfo.nowTemp)) {
				mWeatherTextPartLinearLayout.startAnimation(anim);
				mWeatherTextPartLinearLayout.setVisibility(View.VISIBLE);
			} else if ((mIndexInfo != null)
					&& !TextUtils.isEmpty(mIndexInfo.morningExIndex)) {
				// rebuildIndexView makes the panel visible itself, because mHide is already false
				// here.
				rebuildIndexView(mIndexInfo);
				mWeatherIndexPartLinearLayout.startAnimation(anim);
			} else {
				mWeatherErrorTipPart.startAnimation(anim);
				mWeatherErrorTipPart.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Returns early when speech is turned off in the launcher config or the TTS check fails.
	 * Otherwise it stops any current speech and speaks the helper's text for this city.
	 */
	private void startSpeech() {
		if( ! LauncherConfig.getInstance().isEnableTts() ) {
			return;
		}
		
		if(!TTSManager.getInstance().checkTtsValid()) {
			return ;
		}
				
		if (TTSManager.getInstance() != null) {
			TTSManager.getInstance().stop();
		}
				
		final TTSTask task = new TTSTask();
		task.content = WeatherDescHelper.getTTSText(mCityId);
		TTSManager.getInstance().speak(task, callback);
	}
	
	/**
	 * Passed to every speak call; onCompleted does nothing, so the end of speech changes no view
	 * state.
	 */
	ITTSCallback.Stub callback = new ITTSCallback.Stub() {
		@Override
		public void onCompleted() throws RemoteException {

		}
	};
}
