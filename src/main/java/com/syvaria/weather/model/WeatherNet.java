/*
 * Fetches current weather by city id or by location, a forecast by city id, and an IP-based
 * location from a weather service. The caller's callback gets a parsed response object, or null on
 * failure. Each public request wraps the caller's callback in a private Callback. It then queues
 * the HTTP call on a dedicated HandlerThread, and an HttpResponseHandler turns the raw bytes into
 * a string for that Callback. That Callback parses the JSON and passes the result on. An empty
 * body, a failed request and a parse error all reach the caller as onResult(null), so callers
 * cannot tell these cases apart.
 */
package com.syvaria.weather.model;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.syvaria.weather.WeatherApp;
import com.syvaria.weather.bean.CityTrait;
import com.syvaria.weather.bean.LocInfo;
import com.syvaria.weather.bean.NowWeatherInfo;
import com.syvaria.weather.bean.WeatherInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.security.KeyStore;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class WeatherNet {

	private static final String NOW_WEATHER_URL = "http://weather.example/realtime/%s";
	private static final String WEATHER_URL = "http://weather.example/forecast/%s";
	private static final String IP_LOC_URL = "http://weather.example/ip_loc/ip_loc";
	private static final String LOCAL_NOW_WEATHER_URL = "http://weather.example/realtimeByJSON";

	
	private static final String TAG = "Acme_WeatherNet";
	
	private static final int CONNECTION_TIMEOUT = 30000;
	private static final int SO_TIMEOUT = 40000;
	
	/**
	 * Shared by every request. It is limited to two concurrent connections and uses a 30 second
	 * timeout.
	 */
	private AsyncHttpClient mAsyncHttpClient;
	/**
	 * Bound to the looper of the "tq" thread started in the constructor. Every request is posted
	 * here before it reaches the HTTP client.
	 */
	private Handler mWorkHandler;
	
	public WeatherNet() {
		mAsyncHttpClient = new AsyncHttpClient();
		// The socket factory is only installed after every step succeeds. Any exception before
		// setSSLSocketFactory leaves the client's existing factory in place.
		try {
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null, null);
			SSLSocketFactory sslSocketFactory = new SSLSocketFactory(keyStore);
			sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			mAsyncHttpClient.setSSLSocketFactory(sslSocketFactory);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		mAsyncHttpClient.setMaxConnections(2);
		mAsyncHttpClient.setTimeout(CONNECTION_TIMEOUT);

		HandlerThread hthread = new HandlerThread("tq");
		hthread.start();
		mWorkHandler = new Handler(hthread.getLooper());
	}
	
	/**
	 * Sends the location as a POST body built by doMakeHttpEntityBy instead of putting a city id
	 * in the URL. The reply is parsed the same way as requestNowWeather's.
	 */
	public void requestNowWeatherByLoc(LocInfo locInfo, final NowWeatherRespCallback callback) {
		String url = LOCAL_NOW_WEATHER_URL;
		this.request(ActionType.POST, url, new Callback() {
			@Override
			public void onSuccess(int statusCode, String response) {
				Log.d("LocInfo--Ddd--onSuccess", "response = " + response);
				if (!TextUtils.isEmpty(response)) {
					NowWeatherResp resp = doParseNowWeatherResp(response);
					// resp may still be null here if doParseNowWeatherResp could not parse the
					// body.
					callback.onResult(resp);
				} else {
					callback.onResult(null);
				}
			}

			@Override
			public void onFailure(int statusCode, String response) {
				Log.d("LocInfo--Ddd--onFailure", "response = " + response);
				callback.onResult(null);
			}
		}, locInfo);
	}
	
	public void requestNowWeather(String cityId, final NowWeatherRespCallback callback) {
		// The city id is inserted into the URL path as is; for example, "101" requests
		// ".../realtime/101".
		String url = String.format(NOW_WEATHER_URL, cityId);
		this.request(ActionType.GET, url, new Callback() {
			@Override
			public void onSuccess(int statusCode, String response) {
				Log.d("Now--Ddd--onSuccess", "response = " + response);
				if (!TextUtils.isEmpty(response)) {
					NowWeatherResp resp = doParseNowWeatherResp(response);
					callback.onResult(resp);
				} else {
					callback.onResult(null);
				}
			}

			@Override
			public void onFailure(int statusCode, String response) {
				Log.d("Now--Ddd--onFailure", "response = " + response);
				callback.onResult(null);
			}
		}, null);
	}
	
	public void requestWeather(String cityId, final WeatherRespCallback callback) {
		String url = String.format(WEATHER_URL, cityId);
		this.request(ActionType.GET, url, new Callback() {
			@Override
			public void onSuccess(int statusCode, String response) {
				Log.d("Forcast--Ddd--onSuccess", "response = " + response);
				if (!TextUtils.isEmpty(response)) {
					WeatherResp resp = doParseWeatherResp(response);
					callback.onResult(resp);
				} else {
					callback.onResult(null);
				}
			}

			@Override
			public void onFailure(int statusCode, String response) {
				Log.d("Forcast--Ddd--onFailure", "response = " + response);
				callback.onResult(null);
			}
		}, null);
	}
	
	/**
	 * locInfo is only read for POST and is null for the GET requests. The runnable builds a new
	 * response handler on the work thread for every call.
	 */
	private void request(final ActionType type, final String url, final Callback callback, final LocInfo locInfo) {
		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {
				HttpResponseHandler responseHandler = new HttpResponseHandler(callback);
				if (ActionType.GET == type) {
					mAsyncHttpClient.get(url, responseHandler);
				} else if (ActionType.POST == type) {
					mAsyncHttpClient.post(WeatherApp.getInstance(), url, doMakeHttpEntityBy(locInfo), "text/plain; charset=utf-8", responseHandler);
				}
			}
		});
	}
	
	private enum ActionType {
		GET, POST
	}
	
	private NowWeatherResp doParseNowWeatherResp(String response) {
		try {
			Log.d(TAG, "解析实时天气， 返回JSON数据 = " + response);
			JSONObject jobj = new JSONObject(response);
			NowWeatherResp resp = new NowWeatherResp();
			resp.status = jobj.optInt("status");
			// The current time is passed as the timestamp for the parsed info, so it marks when
			// the reply was parsed.
			resp.nowWeatherInfo = NowWeatherInfo.fromJsonObject(jobj, System.currentTimeMillis());
			// Reads the city from a nested "city" object. A missing key gives optJSONObject null,
			// which is passed to CityTrait as is.
			resp.cityTrait = CityTrait.fromJsonObject(jobj.optJSONObject("city"), null);
			return resp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private WeatherResp doParseWeatherResp(String response) {
		try {
			Log.d(TAG, "解析预报天气， 返回JSON数据 = " + response);
			JSONObject jobj = new JSONObject(response);
			WeatherResp resp = new WeatherResp();
			resp.status = jobj.optInt("status");
			resp.weatherInfo = WeatherInfo.fromJsonObject(jobj, System.currentTimeMillis());
			return resp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Uses getString and getJSONObject, so a missing "ip", "loc" or coordinate key throws and the
	 * whole result becomes null. The JSON "city" value goes into district and "district" into
	 * name.
	 */
	private IpLocResp doParseIpLocResp(String response) {
		try {
			Log.d(TAG, "解析IpLoc， 返回JSON数据 = " + response);
			JSONObject jobj = new JSONObject(response);
			IpLocResp resp = new IpLocResp();
			resp.status = jobj.optInt("status");
			resp.ip = jobj.getString("ip");
			resp.locInfo = new LocInfo();
			JSONObject jobj2 = jobj.getJSONObject("loc");
			resp.locInfo.from = "IpLoc";
			// The coordinates arrive as strings and are parsed into doubles. Text that is not a
			// number also ends in a null result.
			resp.locInfo.longitude = Double.parseDouble(jobj2.getString("longitude"));
			resp.locInfo.latitude = Double.parseDouble(jobj2.getString("latitude"));
			resp.locInfo.prov = jobj2.getString("province");
			resp.locInfo.district = jobj2.getString("city");
			resp.locInfo.name = jobj2.getString("district");
			return resp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds a body like
	 * {"location":{"longitude":..,"latitude":..},"city":{"prov_cn":..,"district_cn":..,"name_cn":..},"from":..},
	 * sent as UTF-8. A null locInfo or any JSON error returns null with nothing logged.
	 */
	private HttpEntity doMakeHttpEntityBy(LocInfo locInfo) {
		try {
			JSONObject jobj = new JSONObject();

			JSONObject jloc = new JSONObject();
			jloc.put("longitude", locInfo.longitude);
			jloc.put("latitude", locInfo.latitude);
			jobj.put("location", jloc);
			
			JSONObject jcity = new JSONObject();
			jcity.put("prov_cn", locInfo.prov);
			jcity.put("district_cn", locInfo.district);
			jcity.put("name_cn", locInfo.name);
			jobj.put("city", jcity);

			jobj.put("from", locInfo.from);
			
			String jstr = jobj.toString();
			return new StringEntity(jstr, "UTF-8");
		} catch (Exception e) {
		}
		return null;
	}

	public static class NowWeatherResp {
		/**
		 * status is copied from the reply's "status" key and is 0 when that key is absent.
		 */
		public int status = 0;
		public NowWeatherInfo nowWeatherInfo = null;
		public CityTrait cityTrait = null;
	}

	public static class WeatherResp {
		public int status = 0;
		public WeatherInfo weatherInfo = null;
	}

	public static class IpLocResp {
		public int status = 0;
		public String ip = null;
		public LocInfo locInfo = null;
	}

	/**
	 * The internal bridge between HttpResponseHandler and the per-request parsing code. It carries
	 * the body as a string, or null when there was none.
	 */
	private static interface Callback {
		void onSuccess(int statusCode, String response);
		void onFailure(int statusCode, String response);
	}
	
	public static interface NowWeatherRespCallback {
		void onResult(NowWeatherResp resp);
	}
	
	public static interface WeatherRespCallback {
		void onResult(WeatherResp resp);
	}

	public static interface IpLocRespCallback {
		void onResult(IpLocResp resp);
	}

	private class HttpResponseHandler extends AsyncHttpResponseHandler {
		
		private Callback mCallback;
		
		public HttpResponseHandler(Callback callback) {
			mCallback = callback;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// The body is decoded with the platform default charset. A null body becomes a null
			// string, which the Callback implementations treat like an empty one.
			mCallback.onFailure(statusCode, responseBody == null ? null : new String(responseBody));
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			mCallback.onSuccess(statusCode, responseBody == null ? null : new String(responseBody));
		}
	}

	/**
	 * Uses a fixed URL with no parameters, so the service has to work out the location from the
	 * caller's address.
	 */
	public void requestIpLoc(final IpLocRespCallback callback) {
		String url = IP_LOC_URL;
		this.request(ActionType.GET, url, new Callback() {

			@Override
			public void onSuccess(int statusCode, String response) {
				Log.d("IpLoc--Ddd--onSuccess", "response = " + response);
				if (!TextUtils.isEmpty(response)) {
					IpLocResp resp = doParseIpLocResp(response);
					callback.onResult(resp);
				} else {
					callback.onResult(null);
				}
			}

			@Override
			public void onFailure(int statusCode, String response) {
				Log.d("IpLoc--Ddd--onFailure", "response = " + response);
				callback.onResult(null);
			}
		}, null);
	}

}
