/*
 * Asks the account server to send SMS verification codes, checks codes with it, and picks codes
 * out of incoming SMS for registered listeners. Both server calls follow one pattern: a public
 * method calls a private overload with a retry counter, which builds form pairs and posts them
 * through NetworkUtil. The overload then reads status and msg from the JSON reply and repeats the
 * request when BizHelper.processNotLoginStatus reports a successful automatic login. A passing
 * check stores the returned cookies and, for SMS login, completes login through UserManager. On
 * the receiving side, onReceiveSms takes an SMS broadcast intent, rebuilds the message from its
 * PDUs, extracts a code with parseCode and hands it to each listener in the list guarded by
 * listenersLock.
 */
package com.syvaria.account.biz.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.syvaria.account.biz.BizHelper;
import com.syvaria.account.biz.Consts;
import com.syvaria.account.biz.manager.base.BaseManager;
import com.syvaria.account.biz.utils.JsonUtil;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.biz.utils.PreferenceUtil;
import com.syvaria.account.biz.vo.RequestResult;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeManager extends BaseManager {

	private final JLogger logger = JLogger.getLogger(getClass().getSimpleName());

	private static VerifyCodeManager sInstance;
	private static final byte[] instanceLock = new byte[0];

	public static final String TEMPLET_ID = "templet_id";
	public static final String ACCOUNT = "account";
	public static final String OPENID = "openid";
	public static final String CODE = "code";
	public static final String HASPWD = "hasPwd";

	/**
	 * Values sent as templet_id. checkVerifyCode compares only SMS_LOGIN, to decide whether a
	 * passing check also logs the user in.
	 */
	public static class VerifyCodeType {
		public static final int REGISTER = 4;
		public static final int FIND_PWD = 6;
		public static final int SMS_LOGIN = 10;
	}

	public static class HasPwd {
		public static final int NO = 0;
		public static final int YES = 1;
	}

	/**
	 * Adds the server's hasPwd flag, which follows HasPwd: NO or YES.
	 */
	public static class RequestVerifyCodeResult extends RequestResult {

		private int hasPwd;

		public int getHasPwd() {
			return hasPwd;
		}

		public void setHasPwd(int hasPwd) {
			this.hasPwd = hasPwd;
		}
	}

	private VerifyCodeManager() {
	}

	/**
	 * Lazy creation is synchronized on instanceLock, so concurrent first calls get one instance.
	 */
	public static VerifyCodeManager getInstance() {
		synchronized (instanceLock) {
			if (sInstance == null) {
				sInstance = new VerifyCodeManager();
			}
			return sInstance;
		}
	}

	public RequestVerifyCodeResult requestVerifyCode(int type, String account, String openId) {
		// Starts the retry counter at BizHelper.AUTO_LOGIN_FIRST_TIME.
		return requestVerifyCode(type, account, openId, BizHelper.AUTO_LOGIN_FIRST_TIME);
	}

	/**
	 * 请求发送验证码
	 * 
	 * @param type 验证码类型，具体常量请参看VerifyCodeType
	 * @param account 接收验证码的账号（手机号）
	 * @param openId 第三方openid
	 * @return 返回错误信息以及该账号是否已设置过密码
	 */
	private RequestVerifyCodeResult requestVerifyCode(int type, String account, String openId, int times) {
		// Past the retry limit the method returns null instead of a result.
		if(times > BizHelper.AUTO_LOGIN_MAX_TIMES) {
			return null;
		}
		Log.e("VerifyCodeManager", "requestVerifyCode type=" + type + " account=" + account + " times="+times);
		RequestVerifyCodeResult result = new RequestVerifyCodeResult();

		BizHelper.initSyvariaResult(result);

		if(!NetworkUtil.isConnected()) {
			result.setRequestStatus(Consts.RequestStatus.NETWORK_ERROR);
			return result;
		}

		String url = "https://usercenter.example/user/send_sms";

		// templet_id carries the VerifyCodeType value as decimal text. For example, SMS_LOGIN is
		// sent as "10".
		List<NameValuePair> entityPairs = new ArrayList<NameValuePair>();
		entityPairs.add(new BasicNameValuePair(TEMPLET_ID, String.valueOf(type)));
		entityPairs.add(new BasicNameValuePair(ACCOUNT, account));
		entityPairs.add(new BasicNameValuePair(OPENID, openId));

		NetworkUtil.ResponseInfo info = NetworkUtil.httpPost(url, BizHelper.genSyvariaHeader(), entityPairs);
		// An empty body returns the result with whatever status processResponseBody set.
		final String responseBody = BizHelper.processResponseBody(info, result);
		if (TextUtils.isEmpty(responseBody)) {
			return result;
		}

		try {
			JSONObject jsonResult = new JSONObject(responseBody);

			int status = jsonResult.getInt("status");
			final String msg = jsonResult.getString("msg");
			logger.debug(String.format("requestVerifyCode status=%s, msg=%s", status, msg));

			result.setResponseStatus(status);
			result.setMessage(msg);

			// The server's hasPwd is read with HasPwd.NO as the default.
			final int hasPwd = JsonUtil.getInt(jsonResult, HASPWD, HasPwd.NO);
			result.setHasPwd(hasPwd);
		} catch (JSONException e) {
			e.printStackTrace();
			result.setRequestStatus(Consts.RequestStatus.PARSE_ERROR);
			return result;
		}

		// After a successful automatic login the same send is repeated with times + 1. When
		// automatic login fails, BizHelper is told and the result still returns.
		switch (BizHelper.processNotLoginStatus(result.getResponseStatus())) {
		case AutoLoginSucceed:
			return requestVerifyCode(type, account, openId, times + 1);
		case AutoLoginFailed:
			BizHelper.onAutoLoginFailed();
			break;
		default:
			break;
		}

		result.setRequestStatus(Consts.RequestStatus.OK);

		return result;
	}

	public RequestResult checkVerifyCode(int type, String account, String openId, String code, int roleType) {
		return checkVerifyCode(type, account, openId, code, roleType, BizHelper.AUTO_LOGIN_FIRST_TIME);
	}

	/**
	 * 检测验证码是否正确，短信登录类型校验通过时完成登录
	 * 
	 * @param type 验证码类型，具体常量请参看VerifyCodeType
	 * @param account 接收短信验证码的手机号
	 * @param openId 第三方openid
	 * @param code 短信验证码
	 * @param roleType 角色类型
	 * @return 返回错误信息
	 */
	private RequestResult checkVerifyCode(int type, String account, String openId, String code, int roleType, int times) {
		if(times > BizHelper.AUTO_LOGIN_MAX_TIMES) {
			return null;
		}
		RequestResult result = new RequestResult();

		BizHelper.initSyvariaResult(result);

		if(!NetworkUtil.isConnected()) {
			result.setRequestStatus(Consts.RequestStatus.NETWORK_ERROR);
			return result;
		}

		String url = "https://usercenter.example/user/check_sms_code_then";
		
		List<NameValuePair> headerPairs = BizHelper.genSyvariaHeader();
		if(headerPairs == null) {
			headerPairs = new ArrayList<NameValuePair>();
		} else {
			headerPairs.remove("mid");
		}
		
		// The mid header value comes from BizHelper.getMid() and is added to the common header
		// list. When genSyvariaHeader returns null, mid is the only header.
		headerPairs.add(new BasicNameValuePair("mid", BizHelper.getMid()));

		List<NameValuePair> entityPairs = new ArrayList<NameValuePair>();
		entityPairs.add(new BasicNameValuePair(TEMPLET_ID, String.valueOf(type)));
		entityPairs.add(new BasicNameValuePair(ACCOUNT, account));
		entityPairs.add(new BasicNameValuePair(OPENID, openId));
		entityPairs.add(new BasicNameValuePair(CODE, code));
		// roleType is sent as decimal text under role_type. It is also passed on to onLoginSucceed
		// for SMS login.
		entityPairs.add(new BasicNameValuePair("role_type", String.valueOf(roleType)));

		NetworkUtil.ResponseInfo info = NetworkUtil.httpPost(url, headerPairs, entityPairs);
		final String responseBody = BizHelper.processResponseBody(info, result);
		if (TextUtils.isEmpty(responseBody)) {
			return result;
		}

		try {
			JSONObject jsonResult = new JSONObject(responseBody);

			int status = jsonResult.getInt("status");
			final String msg = jsonResult.getString("msg");
			logger.debug(String.format("checkVerifyCode status=%s, msg=%s", status, msg));

			result.setResponseStatus(status);
			result.setMessage(msg);

			// Here the retry switch runs only for a status that isSyvariaStatusOk rejects. Such a
			// reply returns with request status OK and the server status kept, and stores no
			// cookies.
			if(!BizHelper.isSyvariaStatusOk(status)) {
				switch (BizHelper.processNotLoginStatus(status)) {
				case AutoLoginSucceed:
					return checkVerifyCode(type, account, openId, code, roleType, times + 1);
				case AutoLoginFailed:
					BizHelper.onAutoLoginFailed();
					break;
				default:
					break;
				}
				result.setRequestStatus(Consts.RequestStatus.OK);
				
				return result;
			}
			
			// Cookies are saved to preferences for every passing check, before the type test, so
			// non-login checks also replace the stored cookie.
			final String cookies = NetworkUtil.getCookies(info.headers);
			PreferenceUtil.setSyvariaCookie(cookies);
			
			if(type == VerifyCodeType.SMS_LOGIN) {
				// optString and optInt do not throw. A missing openid becomes "" and a missing
				// hasPwd becomes 0, which counts as no password.
				final String rOpenId = jsonResult.optString(OPENID);
				final boolean hasPwdFlag = jsonResult.optInt(HASPWD) == HasPwd.YES;
				UserManager.getInstance().onLoginSucceed(cookies, rOpenId, hasPwdFlag, null, roleType, account);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setRequestStatus(Consts.RequestStatus.PARSE_ERROR);
			return result;
		}

		result.setRequestStatus(Consts.RequestStatus.OK);

		return result;
	}
	
	/**
	 * Listener list shared by SMS handling and add/remove calls. Every read or change holds
	 * listenersLock.
	 */
	private final List<SmsListener> listeners = new ArrayList<SmsListener>();
	private final byte[] listenersLock = new byte[0];
	public static interface SmsListener {
		void onReceiveCode(String phoneNumber, String body, String code);
	}
	/**
	 * Null listeners and listeners already in the list are ignored, so each one is notified at
	 * most once per message.
	 */
	public void addListener(SmsListener l) {
		synchronized (listenersLock) {
			if(l != null && listeners != null && !listeners.contains(l)) {
				listeners.add(l);
			}
		}
	}
	public void removeListener(SmsListener l) {
		synchronized (listenersLock) {
			if(l != null && listeners != null && listeners.contains(l)) {
				listeners.remove(l);
			}
		}
	}
	/**
	 * Listeners are called in the order they were added, on the caller's thread, while the lock is
	 * held.
	 */
	private void onReceiveCode(String phoneNumber, String body, String code) {
		synchronized (listenersLock) {
			if(listeners != null) {
				for(SmsListener l : listeners) {
					l.onReceiveCode(phoneNumber, body, code);
				}
			}
		}
	}
	
	/**
	 * With no listeners registered the SMS is not parsed at all. The lock is released before
	 * parsing, so the list may change before listeners are notified.
	 */
	public void onReceiveSms(Context context, Intent intent, String keyword) {
		synchronized (listenersLock) {
			if(listeners == null || listeners.size() <= 0) {
				return;
			}
		}
		
		parseSms(context, intent, keyword);
	}
	
	@SuppressWarnings("deprecation")
	private void parseSms(Context context, Intent intent, String keyword) {
		Bundle bundle = intent.getExtras();

        if(bundle == null) {
        	logger.debug("parseCode, bundle is null");
        	return;
        }

        //由SMS_RECEIVED_ACTION广播传递过来的短信内容，是用过PDU格式存储的。  
        Object[] pdus = (Object[]) bundle.get("pdus");
        if(pdus == null || pdus.length == 0) {
        	logger.debug("parseCode, pdus is null or length=0");
        	return;
        }
        
        String body = null;
        String phoneNumber = null;
        long dateOnSvr = 0;

        // A long SMS arrives as several PDUs. The first one supplies the sender, text and
        // timestamp, and each later one adds its text in order. If the first PDU yields nothing,
        // phoneNumber stays null and the check below drops the message.
        for (int i = 0; i < pdus.length; ++i) {
        	try {
        		SmsMessage sysSmsMsg = SmsMessage.createFromPdu((byte[]) pdus[i]);

                if (sysSmsMsg != null) {
                	if(i == 0) {
                		phoneNumber = sysSmsMsg.getDisplayOriginatingAddress();
                		body = sysSmsMsg.getDisplayMessageBody();
                		dateOnSvr = sysSmsMsg.getTimestampMillis();
                	} else {
                		body += sysSmsMsg.getDisplayMessageBody();
                	}
                }
			} catch (Exception ex) {
				logger.debug("parseCode, createFromPdu exception:" + ex.toString());
			} catch (Error err) {
				logger.debug("parseCode, createFromPdu error:" + err.toString());
			}
        }
        
        // A message is passed on only when it has a sender, a positive timestamp and text. The
        // code handed to listeners may still be null when parseCode finds none.
        if(!TextUtils.isEmpty(phoneNumber) && dateOnSvr > 0 && !TextUtils.isEmpty(body)) {
        	
			final String code = parseCode(body, keyword);
			
			onReceiveCode(phoneNumber, body, code);
	        
        }
	}
	
	/**
	 * Returns a code only when keyword occurs somewhere in body, case-insensitively. keyword is
	 * compiled as a regular expression, so it must be non-null and any regex characters in it take
	 * effect.
	 */
	private String parseCode(final String body, final String keyword) {
		String result = null;
		if(TextUtils.isEmpty(body)) {
			return result;
		}
		Pattern pName= Pattern.compile(keyword, Pattern.CASE_INSENSITIVE);
		Matcher mathcerName = pName.matcher(body);
		boolean find = mathcerName.find();
		if(!find) {
			return result;
		}
		
        // Takes the first run of four or more digits anywhere in the body, not necessarily near
        // the keyword. For example, "Code 12 then 98765, valid 5 min" yields "98765", because "12"
        // and "5" are too short.
        Pattern pattern = Pattern.compile("\\d{4,}");
        Matcher mathcer = pattern.matcher(body);
        find = mathcer.find();
        if(!find) {
        	return result;
        }
        
        result = mathcer.group();
        
        // The pattern has no capture groups, so this count is always 0 and is only logged.
        int c = mathcer.groupCount();
        logger.debug(String.format("parseCode match group=%s, c=%d", result, c));
        if(TextUtils.isEmpty(result)) {
        	result = null;
        }
        
        return result;
	}
}
