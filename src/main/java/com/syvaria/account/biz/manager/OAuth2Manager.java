/*
 * Wraps three account-center OAuth2 calls: fetching an authorization code, confirming one, and
 * checking an app's signature. Each is a blocking method that builds a request, sends it through
 * NetworkUtil and turns the JSON reply into a result object. Every public entry point calls a
 * private overload that carries a retry counter. When BizHelper.processNotLoginStatus reports that
 * an automatic login succeeded, the same request is sent again with the counter raised, and past
 * the limit the overload returns null. Request status records what happened locally (bad input, no
 * network, parse error, done), while response status and message hold the server's reply;
 * signatures that pass are cached in the local app table through AppDao.
 */
package com.syvaria.account.biz.manager;

import android.content.ContentValues;
import android.text.TextUtils;

import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.BizHelper;
import com.syvaria.account.biz.Consts;
import com.syvaria.account.biz.dao.AppDao;
import com.syvaria.account.biz.interfaces.ResultCallback;
import com.syvaria.account.biz.manager.base.BaseManager;
import com.syvaria.account.biz.utils.JsonUtil;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.biz.utils.StringUtil;
import com.syvaria.account.biz.vo.App;
import com.syvaria.account.biz.vo.RequestResult;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance. Apart from the logger it keeps no fields of its own, so
 * each call works only on the result object it builds.
 */
public class OAuth2Manager extends BaseManager {

	private final JLogger logger = JLogger.getLogger(getClass().getSimpleName());

	private static OAuth2Manager sInstance;
	/**
	 * Lock object that guards the lazy creation of sInstance in getInstance.
	 */
	private static final byte[] instanceLock = new byte[0];

	public static final String ACTION_TYPE = "action_type";
	public static final String FORCE = "force";
	public static final String APPID = "appid";
	public static final String SCOPE = "scope";
	public static final String STATE = "state";
	public static final String RESPONSE_TYPE = "response_type";
	public static final String REDIRECT_URI = "redirect_uri";
	public static final String SIGNATURE = "signature";

	/**
	 * Form key in confirmAuthorize that carries the code returned by getAuthorize.
	 */
	public static final String XXX_CODE = "xxx_code";
	public static final String SCOPE_C = "scope_c";

	public static final String JSON = "json";
	public static final String CODE = "code";

	/**
	 * Only AUTO turns into force=true in the authorize query. Any other value, CONFIRM included,
	 * is sent as force=false.
	 */
	public static class ForceType {
		public static final int CONFIRM = 0;
		public static final int AUTO = 1;
	}

	/**
	 * Result of the authorize calls. authorizeCode comes from the reply's "code" field. cookies is
	 * filled only by getAuthorize, from the response headers.
	 */
	public static class AuthorizeResult extends RequestResult {
		private String authorizeCode;
		private String cookies;

		public String getAuthorizeCode() {
			return authorizeCode;
		}

		public void setAuthorizeCode(String authorizeCode) {
			this.authorizeCode = authorizeCode;
		}

		public String getCookies() {
			return cookies;
		}

		public void setCookies(String cookies) {
			this.cookies = cookies;
		}
	}

	private OAuth2Manager() {
	}

	/**
	 * The whole check-and-create step runs under instanceLock, so threads that race on the first
	 * call still share one instance.
	 */
	public static OAuth2Manager getInstance() {
		synchronized (instanceLock) {
			if (sInstance == null) {
				sInstance = new OAuth2Manager();
			}
			return sInstance;
		}
	}

	/**
	 * Does nothing at all when callback is null. Otherwise it runs getAuthorize on AppHelper's
	 * executor and passes the result to callback on that thread; the result is null if the retry
	 * limit was passed.
	 */
	public void getAuthorizeAsync(final int force, final String appId, final String redirectUrl, final String sign, final ResultCallback<AuthorizeResult> callback) {
		if (null != callback) {
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					callback.onResult(getAuthorize(force, appId, redirectUrl, sign));
				}
			};

			AppHelper.getExecutor().execute(runnable);
		}
	}

	public AuthorizeResult getAuthorize(int force, String appId, String redirectUrl, String sign) {
		// Starts the retry counter at BizHelper.AUTO_LOGIN_FIRST_TIME.
		return getAuthorize(force, appId, redirectUrl, sign, BizHelper.AUTO_LOGIN_FIRST_TIME);
	}

	/**
	 * oauth2获得授权
	 * 
	 * @param force 是否强制弹框提示，1代表无需用户确认
	 * @param appId 第三方的app_id
	 * @param redirectUrl 授权回调地址，需要进行urlencode
	 * @param sign 认证签名
	 * @return 返回授权码和错误信息
	 */
	private AuthorizeResult getAuthorize(int force, String appId, String redirectUrl, String sign, int times) {
		// A null return ends the retry chain, so callers of the public methods must handle null as
		// well as a result.
		if(times > BizHelper.AUTO_LOGIN_MAX_TIMES) {
			return null;
		}
		AuthorizeResult result = new AuthorizeResult();

		BizHelper.initSyvariaResult(result);

		// appId and redirectUrl are both required. Without either one the method fails with FAILED
		// and sends no request.
		if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(redirectUrl)) {
			result.setRequestStatus(Consts.RequestStatus.FAILED);
			return result;
		}
		if(!NetworkUtil.isConnected()) {
			result.setRequestStatus(Consts.RequestStatus.NETWORK_ERROR);
			return result;
		}

		String url = "https://usercenter.example/oauth2/authorize";

		// The query is joined by hand and no value is encoded here, so redirectUrl must arrive
		// already URL-encoded, as the Javadoc asks. The scope is fixed and state is sent empty.
		StringBuilder param = new StringBuilder();

		param.append("?");
		param.append(ACTION_TYPE + "=" + JSON);
		param.append("&");
		// The boolean is written as text. For example force=1 gives "force=true" and force=0 gives
		// "force=false".
		param.append(FORCE + "=" + (force == ForceType.AUTO));
		param.append("&");
		param.append(APPID + "=" + appId);
		param.append("&");
		param.append(SCOPE + "=" + "api_base,api_userinfo");
		param.append("&");
		param.append(STATE + "=");
		param.append("&");
		param.append(RESPONSE_TYPE + "=" + CODE);
		param.append("&");
		param.append(REDIRECT_URI + "=" + redirectUrl);
		param.append("&");
		param.append(SIGNATURE + "=" + sign);

		url = url + param.toString();

		NetworkUtil.ResponseInfo info = NetworkUtil.httpGet(url, BizHelper.genSyvariaHeader());
		// processResponseBody gets the result so it can record the HTTP outcome. An empty body
		// returns the result with whatever status that call set.
		final String responseBody = BizHelper.processResponseBody(info, result);
		if (TextUtils.isEmpty(responseBody)) {
			return result;
		}

		try {
			JSONObject jsonResult = new JSONObject(responseBody);

			// getInt throws if "status" is missing or not a number. The catch below then turns
			// that into PARSE_ERROR.
			int status = jsonResult.getInt("status");
			final String msg = JsonUtil.getString(jsonResult, "msg");
			logger.debug(String.format("getAuthorize status=%s, msg=%s", status, msg));

			result.setResponseStatus(status);
			result.setMessage(msg);

			final String code = JsonUtil.getString(jsonResult, CODE);
			result.setAuthorizeCode(code);

			// The response cookies are kept with the code so the caller can reuse the session that
			// produced it.
			final String cookies = NetworkUtil.getCookies(info.headers);
			result.setCookies(cookies);
		} catch (JSONException e) {
			e.printStackTrace();
			result.setRequestStatus(Consts.RequestStatus.PARSE_ERROR);
			return result;
		}

		// After a successful automatic login, the identical request is repeated with times + 1.
		// When automatic login fails, BizHelper is told and the current result still returns.
		switch (BizHelper.processNotLoginStatus(result.getResponseStatus())) {
		case AutoLoginSucceed:
			return getAuthorize(force, appId, redirectUrl, sign, times + 1);
		case AutoLoginFailed:
			BizHelper.onAutoLoginFailed();
			break;
		default:
			break;
		}

		// OK means only that a reply was received and parsed. Callers must read getResponseStatus
		// to know whether the server granted the code.
		result.setRequestStatus(Consts.RequestStatus.OK);

		return result;
	}

	/**
	 * oauth2确认授权
	 * 
	 * @param xxxCode 获得授权接口中返回的code
	 * @param appId 第三方的app_id
	 * @param authCookies 未使用
	 * @return 返回授权码和错误信息
	 */
	public AuthorizeResult confirmAuthorize(String xxxCode, String appId, String authCookies) {
		return confirmAuthorize(xxxCode, appId, authCookies, BizHelper.AUTO_LOGIN_FIRST_TIME);
	}

	private AuthorizeResult confirmAuthorize(String xxxCode, String appId, String authCookies, int times) {
		if(times > BizHelper.AUTO_LOGIN_MAX_TIMES) {
			return null;
		}
		AuthorizeResult result = new AuthorizeResult();

		BizHelper.initSyvariaResult(result);

		if(!NetworkUtil.isConnected()) {
			result.setRequestStatus(Consts.RequestStatus.NETWORK_ERROR);
			return result;
		}

		String url = "https://usercenter.example/oauth2/confirm";

		List<NameValuePair> headerPairs = BizHelper.genSyvariaHeader();
		if(headerPairs == null) {
			headerPairs = new ArrayList<NameValuePair>();
		} else {
			headerPairs.remove("cookie");
		}

		// The fixed scope goes under SCOPE_C, not SCOPE, and state is sent empty. The code from
		// getAuthorize goes under XXX_CODE.
		List<NameValuePair> entityPairs = new ArrayList<NameValuePair>();
		entityPairs.add(new BasicNameValuePair(ACTION_TYPE, JSON));
		entityPairs.add(new BasicNameValuePair(XXX_CODE, xxxCode));
		entityPairs.add(new BasicNameValuePair(APPID, appId));
		entityPairs.add(new BasicNameValuePair(SCOPE_C, "api_base,api_userinfo"));
		entityPairs.add(new BasicNameValuePair(STATE, ""));

		NetworkUtil.ResponseInfo info = NetworkUtil.httpPost(url, headerPairs, entityPairs);
		final String responseBody = BizHelper.processResponseBody(info, result);
		if (TextUtils.isEmpty(responseBody)) {
			return result;
		}

		try {
			JSONObject jsonResult = new JSONObject(responseBody);

			int status = jsonResult.getInt("status");
			final String msg = JsonUtil.getString(jsonResult, "msg");
			logger.debug(String.format("confirmAuthorize status=%s, msg=%s", status, msg));

			result.setResponseStatus(status);
			result.setMessage(msg);

			final String code = JsonUtil.getString(jsonResult, CODE);
			result.setAuthorizeCode(code);
		} catch (JSONException e) {
			e.printStackTrace();
			result.setRequestStatus(Consts.RequestStatus.PARSE_ERROR);
			return result;
		}

		switch (BizHelper.processNotLoginStatus(result.getResponseStatus())) {
		case AutoLoginSucceed:
			// authCookies is only handed on to the retry. It is never sent with the request.
			return confirmAuthorize(xxxCode, appId, authCookies, times + 1);
		case AutoLoginFailed:
			BizHelper.onAutoLoginFailed();
			break;
		default:
			break;
		}

		result.setRequestStatus(Consts.RequestStatus.OK);

		return result;
	}
	
	
	/**
	 * Looks for a cached signature. It returns false for an empty appId or sign, and when no row
	 * exists. Otherwise it compares sign with the first row stored for appId.
	 */
	private boolean checkSignFromDb(final String appId, final String sign) {
		boolean result = false;
		if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(sign)) {
			return result;
		}
		List<App> list = AppDao.getInstance().query("app_id=?", new String[]{appId}, null);
		if(list != null && list.size() > 0) {
			App app = list.get(0);
			if(app != null && StringUtil.equals(app.getSign(), sign)) {
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * This counter starts at the literal 1, not at BizHelper.AUTO_LOGIN_FIRST_TIME.
	 */
	public RequestResult checkSign(String appId, String sign) {
		return checkSign(appId, sign, 1);
	}

	/**
	 * 校验认证signature是否有效
	 * 
	 * @param appId 第三方的app_id
	 * @param sign 认证签名
	 * @return 返回是否有效和错误信息
	 */
	private RequestResult checkSign(String appId, String sign, int times) {
		// The limit here is the literal 3. Starting from 1, at most three requests run (times 1,
		// 2, 3), and a fourth attempt returns null.
		if(times > 3) {
			return null;
		}
		RequestResult result = new RequestResult();

		BizHelper.initSyvariaResult(result);
		
		// A cached match answers with response status 200 without touching the network. A
		// signature accepted once keeps being accepted while its row stays in the table.
		if(checkSignFromDb(appId, sign)) {
			result.setRequestStatus(1);
			result.setResponseStatus(200);
			return result;
		}

		if(!NetworkUtil.isConnected()) {
			result.setRequestStatus(3);
			return result;
		}

		String url = "https://usercenter.example/oauth2/check_sigin";

		List<NameValuePair> entityPairs = new ArrayList<NameValuePair>();
		entityPairs.add(new BasicNameValuePair(APPID, appId));
		entityPairs.add(new BasicNameValuePair(SIGNATURE, sign));

		NetworkUtil.ResponseInfo info = NetworkUtil.httpPost(url, BizHelper.genSyvariaHeader(), entityPairs);
		final String responseBody = BizHelper.processResponseBody(info, result);
		if (TextUtils.isEmpty(responseBody)) {
			return result;
		}

		try {
			JSONObject jsonResult = new JSONObject(responseBody);

			int status = jsonResult.getInt("status");
			// Unlike the authorize calls, msg is read with getString. A reply without "msg"
			// therefore ends in the parse-error path.
			final String msg = jsonResult.getString("msg");
			logger.debug(String.format("checkSign status=%s, msg=%s", status, msg));

			result.setResponseStatus(status);
			result.setMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			result.setRequestStatus(4);
			return result;
		}
		
		// A server reply of 200 saves app_id and sign through insertOrUpdate, so the next check
		// for this pair is answered by checkSignFromDb.
		if(result.getResponseStatus() == 200) {
			ContentValues cv = new ContentValues();
			cv.put("app_id", appId);
			cv.put("sign", sign);
			AppDao.getInstance().insertOrUpdate(cv);
		}

		switch (BizHelper.processNotLoginStatus(result.getResponseStatus())) {
		case AutoLoginSucceed:
			return checkSign(appId, sign, times + 1);
		case AutoLoginFailed:
			BizHelper.onAutoLoginFailed();
			break;
		default:
			break;
		}

		result.setRequestStatus(1);

		return result;
	}
}
