/*
 * Fetches the current weather for a location with an HTTP POST and turns the JSON reply into a
 * NowWeatherResp. requestNowWeatherByLoc runs the steps in order: check the input and
 * connectivity, build the JSON body, execute the request, then parse status, weather and city from
 * the reply. The early exits set status -1 or 3, while a failed request or an unreadable reply
 * yields null. The entry point is synchronized on the class, so only one request runs at a time.
 */
package com.syvaria.familygallery.biz.db.model;

import android.content.Context;
import android.util.Log;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class WeatherNet {
    private static final String LOCAL_NOW_WEATHER_URL = "http://weather.example/realtimeByJSON";

    private static final int CONNECTION_TIMEOUT = 10 * 1000;
    private static final int SO_TIMEOUT = 10 * 1000;
    
	/**
	 * Result of one fetch; nowWeatherInfo and cityTrait are filled only when a reply body was
	 * parsed.
	 */
	public static class NowWeatherResp {
		public int status = 0; // 0成功拿到了天气信息，-1参数为空，3网络错误导致没有成功获取，其他值取自服务器返回
		public NowWeatherInfo nowWeatherInfo = null;
		public CityTrait cityTrait = null;
	}

	/**
	 * Callers must handle three outcomes: a response with status -1 or 3 and no data, a parsed
	 * response whose status comes from the server, or null when no 200 reply arrived or its body
	 * could not be parsed.
	 */
	public static synchronized NowWeatherResp requestNowWeatherByLoc(LocationReport locInfo) {
		NowWeatherResp result = null;
		
        if (null == locInfo) {
            result = new NowWeatherResp();
            result.status = -1;
            return result;
        }
		Context context = AppEnv.app.getContext();
        if (NetworkCenter.getInstance(context).getNetType() == NetType.NONE) {
            result = new NowWeatherResp();
            result.status = 3;
            return result;
        }
        
        final HttpPost httpReq = new HttpPost(LOCAL_NOW_WEATHER_URL);
        final HttpEntity httpEntity = doMakeHttpEntityBy(locInfo);
        httpReq.setEntity(httpEntity);
        
        final HttpResponse httpResp = doExecuteHttpReq(httpReq);
		if (null == httpResp) {
			// result is still null at this point, so an HTTP failure returns null rather than a
			// status-3 response.
			return result;
		}

		result = doParseNowWeatherResp(httpResp);
		return result;
	}

	private static HttpEntity doMakeHttpEntityBy(LocationReport locInfo) {
		StringEntity result = null;
		try {
			JSONObject reqJObj = new JSONObject();
			JSONObject locJObj = new JSONObject();
			// The body has the shape
			// {"location":{longitude,latitude},"city":{prov_cn,district_cn,name_cn}}; a null prov,
			// which LocationReport allows, is left out because put with null drops the key.
			locJObj.put("longitude", locInfo.longitude);
			locJObj.put("latitude", locInfo.latitude);
			reqJObj.put("location", locJObj);
			
			JSONObject cityJObj = new JSONObject();
			cityJObj.put("prov_cn", locInfo.prov);
			cityJObj.put("district_cn", locInfo.district);
			cityJObj.put("name_cn", locInfo.name);
			reqJObj.put("city", cityJObj);
			
			String reqStr = reqJObj.toString();
			result = new StringEntity(reqStr, "UTF-8");
		} catch (Exception e) {
		}
		
		return result;
	}
	
	private static HttpResponse doExecuteHttpReq(HttpUriRequest httpReq) {
		HttpResponse result = null;
        HttpClient httpClient = null;
        try {
            httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
            params.setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);

            result = httpClient.execute(httpReq);
            if (null == result) {
            	return result;
            }
            StatusLine statusLine = result.getStatusLine();
            if (null == statusLine) {
            	return null;
            }
            int code = statusLine.getStatusCode();
            // Only HTTP 200 returns the response; any other code falls through to return null.
            if (HttpStatus.SC_OK == code) {
            	HttpEntity entity = result.getEntity();
            	if (null != entity) {
            		// The entity is buffered into memory because the finally block shuts down the
            		// connection manager, which would otherwise close the stream before
            		// doParseNowWeatherResp reads it.
            		result.setEntity(new BufferedHttpEntity(entity));
            	}
            	return result;
            }
        } catch (Exception e) {
        	Log.d("FamilyGallery", "httpResp exception = " + e.getMessage());
        	e.printStackTrace();
        } finally {
            if (null != httpClient) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        
        return null;
	}
	
	private static NowWeatherResp doParseNowWeatherResp(HttpResponse httpResp) {
		NowWeatherResp result = null;
		try {
			String infoStr = doReadHttpRespBody(httpResp);
			Log.d("FamilyGallery", "json信息 = " + infoStr);
			if ((null == infoStr) || (0 == infoStr.length())) {
				return result;
			}
			
			// Weather fields are read from the top level of the reply, with the current time as
			// the default fetch time. The city comes from the nested city object, so cityTrait
			// stays null when that object is absent.
			final JSONObject jObj = new JSONObject(infoStr);
			result = new NowWeatherResp();
			// A missing status key reads as 0, which is the same value used for success.
			result.status = jObj.optInt("status");
			
			// 解析天气的实时信息
			result.nowWeatherInfo = NowWeatherInfo.fromJsonObject(jObj, System.currentTimeMillis());
			
			// 解析城市信息
			result.cityTrait = CityTrait.fromJsonObject(jObj.optJSONObject("city"), null);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	private static String doReadHttpRespBody(HttpResponse httpResp) {
		final HttpEntity httpEntity = httpResp.getEntity();
		if (null == httpEntity) {
			return null;
		}
		
		final StringBuilder sb = new StringBuilder();
		InputStream ins = null;
		try {
			ins = httpEntity.getContent();            
			BufferedReader bf = new BufferedReader(new InputStreamReader(ins, "UTF-8"));
			String line = "";
			// readLine strips line terminators, so the lines are joined without newlines, which
			// JSON does not need between tokens.
			while ((line = bf.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (Exception e) {
			Log.d("FamilyGallery", "doReadHttpRespBody exception = " + e.getMessage());
			e.printStackTrace();
		} finally {
			// The stream is closed on every path, including after a read failure that returns
			// null.
			if (null != ins) {
				try {
					ins.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}

}
