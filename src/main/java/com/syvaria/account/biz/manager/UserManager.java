/*
 * Keeps the signed-in user for the account module and runs the remote user-center requests for
 * login, logout, profile, password and code refresh. The current user lives in a lock-guarded
 * field backed by preferences and the UserDao table, so getLoggedUser rebuilds it from the stored
 * open id when memory is empty. Most request methods share one flow: check connectivity, send the
 * request, read status and msg from the JSON body, then update local state on success, or let
 * BizHelper try an auto-login and recurse with a counter capped at AUTO_LOGIN_MAX_TIMES. Login,
 * logout and profile changes also send broadcasts and call the registered UserInfoListener
 * objects.
 */
package com.syvaria.account.biz.manager;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;

import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.BizHelper;
import com.syvaria.account.biz.Consts;
import com.syvaria.account.biz.dao.UserDao;
import com.syvaria.account.biz.interfaces.ResultCallback;
import com.syvaria.account.biz.manager.base.BaseManager;
import com.syvaria.account.biz.utils.AESUtil;
import com.syvaria.account.biz.utils.SyvariaStorage;
import com.syvaria.common.util.StringUtil;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.biz.utils.PreferenceUtil;
import com.syvaria.account.biz.vo.HttpRequestParam;
import com.syvaria.account.biz.vo.RequestResult;
import com.syvaria.account.biz.vo.User;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance; the constructor is private so every caller
 * shares the same cached user and listener list.
 */
public class UserManager extends BaseManager {

	/**
	 * Created lazily and read and written only inside the mInstanceLock block, so each call to
	 * getInstance pays for the lock.
	 */
	private static UserManager mInstance;
	private static final byte[] mInstanceLock = new byte[0];
	
	public static final int WOMAN = 0;
	public static final int MAN = 1;
	
	public static final String STATUS = "status";
	public static final String MSG = "msg";
	
	/**
	 * Appended to the raw password before hashing in encryptPwd; changing it changes every hash
	 * this class sends to the server and stores through PreferenceUtil.
	 */
	private static final String SALT = "SALT_PLACEHOLDER";
	public static final String PWD = "pwd";
	public static final String OLD_PWD = "old_pwd";
	public static final String NEW_PWD = "new_pwd";
	public static final String ACTION_TYPE = "action_type";
	public static final String JSON = "json";
	public static final String ACCOUNT = "account";
	public static final String REGION = "region";
	public static final String TEL = "tel";
	public static final String IS_NEW = "is_new";
	
	public static final String NICKNAME = "nickname";
	public static final String OPENID = "openid";
	public static final String SEX = "sex";
	public static final String HEADIMGURL = "headimgurl";
	public static final String UID = "uid";
	
	public static final String CODE_VALUE = "code_value";
	public static final String CODE_TYPE = "code_type";
	
	public static final String USER = "user";
	
	/**
	 * Used as the key for AESUtil.encrypt in saveOpenId.
	 */
	public static final String AES_SEED = "AES_SEED_PLACEHOLDER";
	private static final String ROLE_TYPE = "role_type";
	private static final String TIMESTAMP = "timestamp";
	
	/**
	 * In-memory copy of the signed-in user; null means either nobody is signed in or it has not
	 * been loaded from the database yet, which getLoggedUser tells apart by looking at
	 * preferences.
	 */
	private User loggedUser;
	private final byte[] loggedUserLock = new byte[0];
	
	private final JLogger logger = JLogger.getLogger(this.getClass().getSimpleName());
	
	/**
	 * Guarded by mUserInfoListenersLock; the notify methods call every listener while holding that
	 * lock.
	 */
	private final List<UserInfoListener> mUserInfoListeners = new ArrayList<UserManager.UserInfoListener>();
	private final byte[] mUserInfoListenersLock= new byte[0];
	
	private UserManager(){
		
	}
	
	public static UserManager getInstance(){
		synchronized (mInstanceLock) {
			if (mInstance == null) {
				mInstance = new UserManager();
			}
			return mInstance;
		}
	}
	
	/**
	 * 获取当前已经登录的账号
	 * @return 当前登录的用户账号
	 */
	public String getLoggedAccount(){
		// Returns null when nobody is signed in; because it goes through getLoggedUser, the first
		// call after process start may hit the database.
		User user = getLoggedUser();
		return user == null ? null : user.getAccount();
	}
	
	/**
	 * 检查当前是否已登录
	 * @return true 已登录, false 未登录
	 */
	public boolean isLoggedIn(){
		// Not just a field check: with an empty cache it queries the database, and a matching row
		// is cached as a side effect.
		return getLoggedUser() != null;
	}
	
	/**
	 * 获取当前已登录的用户信息
	 */
	public User getLoggedUser(){
		// The lock covers only the cache check, so two threads that both miss can each query the
		// database, and the later setLoggedUser call wins.
		User retUser = null;
		synchronized (loggedUserLock) {
			if(loggedUser != null){
				retUser = loggedUser;
				return retUser;
			}
		}
		
		// An empty stored id leaves retUser null, so the method returns null without touching the
		// database.
		if(TextUtils.isEmpty(PreferenceUtil.getLoggedUserId())){
			logger.debug("getLoggedUser LoggedUserId is null");
		}else{
			// Looks up the row whose open_id column matches the id saved by onLoginSucceed or
			// getUserInfo.
			List<User> users = UserDao.getInstance().query("open_id=?", new String[]{PreferenceUtil.getLoggedUserId()}, null);
			if(users == null || users.size() <=0){
				logger.debug(String.format("getLoggedUser db user list is empty"));
				return null;
			}
			// Only the first matching row is used; any further rows are ignored.
			retUser = users.get(0);
			
			if(retUser == null){
				logger.debug(String.format("getLoggedUser user list[0] is null, list.size()=%d", users.size()));
			}else{
				// Caching here means later calls return without querying, until logout or another
				// setLoggedUser call replaces it.
				setLoggedUser(retUser);
			}	
		}

		return retUser;
	}
	
	/**
	 * 设置当前登录的用户
	 */
	public void setLoggedUser(User user){
		synchronized (loggedUserLock) {
			loggedUser = user;
		}
	}
	
	/**
	 * The server logout runs on the shared executor with a null callback, so its outcome is
	 * ignored and local state is cleared right away without waiting for it.
	 */
	public void logout(final boolean broadcast){
		//logout req
		final Executor exe = AppHelper.getExecutor();
		Runnable task = new Runnable() {
			
			@Override
			public void run() {
				HttpRequestParam param = new HttpRequestParam("https://usercenter.example/user/logout", HttpRequestParam.Action.GET, BizHelper.genSyvariaHeader(), null);
				BizHelper.httpRequest(param, null);
			}
		};
		
		// Local cleanup below runs immediately after queuing the request, not after it completes.
		exe.execute(task);
		
		//report data
		DataReportManager.getInstance().onUserLogout();
		
		//sp update
		setLoggedUser(null);
		// Clears the session cookie, user id, password hash, password flag and role type, which
		// together are what onLoginSucceed stores.
		PreferenceUtil.clearSyvariaCookie();
		PreferenceUtil.clearLoggedUserId();
		PreferenceUtil.clearPWD();
		PreferenceUtil.clearHasPWD();
		PreferenceUtil.clearRoleType();
		
		//db update
		UserDao.getInstance().clear();
		
		// The broadcast is optional, but in-process listeners are always told through
		// notifyInternalLogout.
		if(broadcast){
			sendUserLogoutBroadcast();
		}
		
		notifyInternalLogout();
	}
	
	/**
	 * Does nothing at all, not even the login, when callback is null; otherwise the blocking login
	 * runs on the executor and the callback is invoked on that worker thread.
	 */
	public void loginToSyvariaAsync(final String account, final String pwd, final int roleType, final ResultCallback<UserResult> callback){
		if(callback != null){
			Executor exe = AppHelper.getExecutor();
			Runnable task = new Runnable() {
				@Override
				public void run() {
					UserResult result = loginToSyvaria(account, pwd, roleType);
					callback.onResult(result);
				}
			};
			
			exe.execute(task);
		}
	}
	
	/**
	 * Treats pwd as a raw password, so it is hashed before sending.
	 */
	public UserResult loginToSyvaria(String account, String pwd, final int roleType){
		return loginToSyvaria(account, pwd, roleType, false);
	}
	
	/**
	 * 登录Jeejen
	 * @param account 用户的账号(手机号)
	 * @param tempPwd 用户的密码(原始密码, 或pwdEncrypted为true时为加密后的密码)
	 * @return 登录结果, 登录成功时包含用户信息
	 */
	public UserResult loginToSyvaria(String account, String tempPwd, final int roleType, boolean pwdEncrypted){
		//http request result
		UserResult result = new UserResult();
		BizHelper.initSyvariaResult(result);
		
		// Fails fast with NETWORK_ERROR and sends no request when there is no connection.
		if(!NetworkUtil.isConnected()){
			result.setRequestStatus(Consts.RequestStatus.NETWORK_ERROR);
			return result;
		}
		
		String url = "https://usercenter.example/user/authenticate";
		
		List<NameValuePair> headerPairs = BizHelper.genSyvariaHeader();
		if(headerPairs == null){
			headerPairs = new ArrayList<NameValuePair>();
		}else{
			headerPairs.remove("mid");
		}
		
		// The request headers always end with a mid entry taken from BizHelper.getMid.
		headerPairs.add(new BasicNameValuePair("mid", BizHelper.getMid()));
		
		String pwd;
		// When pwdEncrypted is true the caller supplies an already hashed value that is sent
		// unchanged; otherwise the raw value becomes MD5(raw + SALT).
		if(pwdEncrypted){
			pwd = tempPwd;
		}else{
			pwd = encryptPwd(tempPwd);
		}
		
		List<NameValuePair> entityPairs = new ArrayList<NameValuePair>();
		entityPairs.add(new BasicNameValuePair(ACTION_TYPE, JSON));
		entityPairs.add(new BasicNameValuePair(ACCOUNT, account));
		entityPairs.add(new BasicNameValuePair(PWD, pwd));
		entityPairs.add(new BasicNameValuePair(ROLE_TYPE, String.valueOf(roleType)));
		
		NetworkUtil.ResponseInfo info = NetworkUtil.httpPost(url, headerPairs, entityPairs);
		// An empty body means the request or response handling failed, and the result is returned
		// as processResponseBody left it.
		String body = BizHelper.processResponseBody(info, result);
		if(TextUtils.isEmpty(body)){
			return result;
		}
		
		User user = null;
		try {
			JSONObject json = new JSONObject(body);
			// A missing status, msg or openid field throws JSONException, which is reported as
			// PARSE_ERROR.
			int status = json.getInt(UserManager.STATUS);
			String msg = json.getString(UserManager.MSG);
			
			logger.debug(String.format("loginToSyvaria status=%s, msg=%s", status, msg));
			
			result.setResponseStatus(status);
			result.setMessage(msg);
			
			// A refused login still returns request status OK; callers must check the response
			// status. Unlike the other request methods there is no auto-login retry here.
			if(!BizHelper.isSyvariaStatusOk(status)){
				result.setRequestStatus(Consts.RequestStatus.OK);
				return result;
			}
			
			
			final String openid = json.getString(OPENID);
			// Only account, open id and login time are filled; profile fields stay at defaults
			// until getUserInfo loads them.
			user = new User(account, null, 0, true, System.currentTimeMillis(), null, false, 0, null, null, null, null, openid, 0, 0);
			result.setUser(user);
		} catch (JSONException e) {
			e.printStackTrace();
			result.setRequestStatus(Consts.RequestStatus.PARSE_ERROR);
			return result;
		}

		//update
		if(user != null){
			// The cookie header from this response becomes the stored session cookie.
			final String jsessionid = NetworkUtil.getCookies(info.headers);
			// The hashed password, not the raw one, is persisted, along with hasPwd set to true.
			onLoginSucceed(jsessionid, user.getOpenId(), true, pwd, roleType, user.getAccount());
		}
		
		result.setRequestStatus(Consts.RequestStatus.OK);
		return result;
	}
	
	/**
	 * Public so other login paths can share the same bookkeeping. The order is cache, preferences,
	 * database row, encrypted open-id files, logged-in broadcast, listeners, and finally the data
	 * report.
	 */
	public void onLoginSucceed(final String cookie, final String openId, final boolean hasPwd, final String pwd, final int roleType, final String account){
		User user = new User(account, null, 0, true, System.currentTimeMillis(), null, false, 0, null, null, null, null, openId, 0, 0);
		setLoggedUser(user);
		
		PreferenceUtil.setSyvariaCookie(cookie);
		PreferenceUtil.setLoggedUserId(openId);
		PreferenceUtil.setPWD(pwd);
		PreferenceUtil.setHasPWD(hasPwd);
		PreferenceUtil.setRoleType(roleType);
		
		ContentValues cv = new ContentValues();
		cv.put("open_id", openId);
		cv.put("account", account);
		cv.put("last_login_time", System.currentTimeMillis());
		// Writes only open_id, account and last_login_time, so other columns are left to
		// insertOrUpdate's handling.
		UserDao.getInstance().insertOrUpdate(cv);
		saveOpenId(roleType, openId);
		
		JSONObject json = new JSONObject();
		try {
			json.put(OPENID, openId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The broadcast extra is a JSON object holding only the openid key.
		sendUserLoggedInBroadcast(json.toString());
		notifyInternalLogin();
		
		DataReportManager.getInstance().onUserLogin();
	}

	/**
	 * 返回加密后的密码
	 */
	private String encryptPwd(String pwd){
		// Plain string concatenation, so a null pwd hashes the text "null" followed by SALT
		// instead of throwing.
		return StringUtil.MD5(pwd + SALT);
	}
	
	/**
	 * Builds {role_type, openid, timestamp}, AES-encrypts it and writes the same text to one file
	 * per storage path. An encryption failure leaves encrypted null, and nothing is written.
	 */
	public void saveOpenId(final int roleType, final String openId) {
		JSONObject json = new JSONObject();
		try {
			json.put(ROLE_TYPE, roleType);
			json.put(OPENID, openId);
			json.put(TIMESTAMP, System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String encrypted = null;
		try {
			encrypted = AESUtil.encrypt(AES_SEED, json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(!TextUtils.isEmpty(encrypted)){
			List<String> paths = SyvariaStorage.getPaths();
			if(paths != null && paths.size() > 0){
				String name = null;
				for(String path : paths){
					// One file per role, for example roleType 2 writes path + "/.jjtmp_r2", so
					// saving again for the same role writes to the same file name.
					name = path + "/.jjtmp_r" + roleType;
					FileUtil.write(encrypted, name, false);
				}
			}
		}
	}
	
	/**
	 * 获取用户信息
	 */
	public UserResult getUserInfo(String openId){
		// Starts the retry counter at AUTO_LOGIN_FIRST_TIME. The result is null once auto-login
		// retries pass AUTO_LOGIN_MAX_TIMES, so callers must handle null.
		return getUserInfo(openId, BizHelper.AUTO_LOGIN_FIRST_TIME);
	}
	
	private UserResult getUserInfo(String openId, final int recursionTimes){
		// Stops recursion: each successful auto-login below calls again with recursionTimes + 1,
		// so the chain ends with null once the counter exceeds the maximum.
		if(recursionTimes > BizHelper.AUTO_LOGIN_MAX_TIMES){
			return null;
		}
		
		//http request result
		UserResult result = new UserResult();
		BizHelper.initSyvariaResult(result);
		
		if(!NetworkUtil.isConnected()){
			result.setRequestStatus(Consts.RequestStatus.NETWORK_ERROR);
			return result;
		}
		
		String url = "https://usercenter.example/user/user_info" + "?" + OPENID + "=";
		// A null or empty openId still sends the request, with an empty openid parameter.
		url = url + (TextUtils.isEmpty(openId) ? "" : openId);
		
		String body = BizHelper.processResponseBody(NetworkUtil.httpGet(url, BizHelper.genSyvariaHeader()), result);
		if(TextUtils.isEmpty(body)){
			return result;
		}
		
		User user = null;
		try {
			JSONObject json = new JSONObject(body);
			int status = json.getInt(UserManager.STATUS);
			String msg = json.getString(UserManager.MSG);

			logger.debug(String.format("getUserInfo status=%s, msg=%s", status, msg));
			
			result.setResponseStatus(status);
			result.setMessage(msg);
			
			if(!BizHelper.isSyvariaStatusOk(status)){
				// A status that means the session expired may trigger an auto-login; if it
				// succeeds, the whole request is repeated with the counter raised.
				BizHelper.NotLoginResult nlr = BizHelper.processNotLoginStatus(status);
				switch (nlr) {
				case AutoLoginSucceed:
					return getUserInfo(openId, recursionTimes + 1);
				case AutoLoginFailed:
					BizHelper.onAutoLoginFailed();
					break;
				case NotNotLogin:
					break;
				default:
					break;
				}
				
				// Any other refused status returns request status OK with the server status and
				// message, and changes no local state.
				result.setRequestStatus(Consts.RequestStatus.OK);
				return result;
			}
			

			JSONObject userInfoJson = json.getJSONObject(USER);
			final String rOpenid = userInfoJson.getString(OPENID);
			final String nickName = userInfoJson.getString(NICKNAME);
			final int rSex = userInfoJson.getInt(SEX);
			final boolean isMan = rSex == MAN;
			final String headImg = userInfoJson.getString(HEADIMGURL);
			final String uid = userInfoJson.getString(UID);
			final String tel = userInfoJson.getString(TEL);
			
			// When the returned open id matches the cached user, that object is updated in place
			// so existing holders see the new profile; otherwise a fresh, uncached User is filled.
			synchronized (loggedUserLock) {
				if(loggedUser != null && loggedUser.isSame(rOpenid)){
					user = loggedUser;
				}else{
					user = new User();
				}
			}
			
			// The account is taken from the tel field of the response.
			user.setAccount(tel);
			user.setOpenId(rOpenid);
			user.setName(nickName);
			user.setMan(isMan);
			user.setPhoto(headImg);
			user.setIdCardNo(uid);
			
			result.setUser(user);
			
		} catch (JSONException e) {
			e.printStackTrace();
			result.setRequestStatus(Consts.RequestStatus.PARSE_ERROR);
			return result;
		}

		//db update
		if(user != null){
			// Overwrites the stored logged-user id with the open id the server returned, then
			// upserts the full profile row.
			PreferenceUtil.setLoggedUserId(user.getOpenId());
			
			ContentValues cv = new ContentValues();
			cv.put("account", user.getAccount());
			cv.put("open_id", user.getOpenId());
			cv.put("name", user.getName());
			cv.put("is_man", user.isMan());
			cv.put("photo", user.getPhoto());
			cv.put("id_card_no", user.getIdCardNo());
			
			UserDao.getInstance().insertOrUpdate(cv);
		}
		
		result.setRequestStatus(Consts.RequestStatus.OK);
		return result;
	}
	
	public RequestResult resetPassword(String pwd){
		return resetPassword(pwd, BizHelper.AUTO_LOGIN_FIRST_TIME);
	}
	
	private RequestResult resetPassword(String pwd, final int recursionTimes){
		if(recursionTimes > BizHelper.AUTO_LOGIN_MAX_TIMES){
			return null;
		}
		
		//http request result
		RequestResult result = new RequestResult();
		BizHelper.initSyvariaResult(result);
		
		if(!NetworkUtil.isConnected()){
			result.setRequestStatus(Consts.RequestStatus.NETWORK_ERROR);
			return result;
		}
		
		String url = "https://usercenter.example/user/reset_pwd";
		
		final String rPwd = encryptPwd(pwd);
		List<NameValuePair> entityPairs = new ArrayList<NameValuePair>();
		entityPairs.add(new BasicNameValuePair(ACTION_TYPE, JSON));
		entityPairs.add(new BasicNameValuePair(NEW_PWD, rPwd));
		// The is_new field is sent with its own name as its value.
		entityPairs.add(new BasicNameValuePair(IS_NEW, IS_NEW));
		String body = BizHelper.processResponseBody(NetworkUtil.httpPost(url, BizHelper.genSyvariaHeader(), entityPairs), result);
		if(TextUtils.isEmpty(body)){
			return result;
		}

		try {
			JSONObject json = new JSONObject(body);
			int status = json.getInt(UserManager.STATUS);
			String msg = json.getString(UserManager.MSG);
			
			logger.debug(String.format("resetPassword status=%s, msg=%s", status, msg));
			
			result.setResponseStatus(status);
			result.setMessage(msg);
			
		} catch (JSONException e) {
			e.printStackTrace();
			result.setRequestStatus(Consts.RequestStatus.PARSE_ERROR);
			return result;
		}

		// Only after the server accepts is the stored hash replaced; hasPWD becomes true unless
		// the hash is empty.
		if(BizHelper.isSyvariaStatusOk(result.getResponseStatus())){
			PreferenceUtil.setPWD(rPwd);
			PreferenceUtil.setHasPWD(!TextUtils.isEmpty(rPwd));
		}else{
			BizHelper.NotLoginResult nlr = BizHelper.processNotLoginStatus(result.getResponseStatus());
			switch (nlr) {
			case AutoLoginSucceed:
				// Retries with the same raw password, which is hashed again on the next pass.
				return resetPassword(pwd, recursionTimes + 1);
			case AutoLoginFailed:
				BizHelper.onAutoLoginFailed();
				break;
			case NotNotLogin:
				break;
			default:
				break;
			}
		}
		
		result.setRequestStatus(Consts.RequestStatus.OK);
		return result;
	}
	
	public RequestResult modifyPassword(String oldPwd, String newPwd){
		return modifyPassword(oldPwd, newPwd, BizHelper.AUTO_LOGIN_FIRST_TIME);
	}
	
	private RequestResult modifyPassword(String oldPwd, String newPwd, final int recursionTimes){
		if(recursionTimes > BizHelper.AUTO_LOGIN_MAX_TIMES){
			return null;
		}
		
		//http request result
		RequestResult result = new RequestResult();
		BizHelper.initSyvariaResult(result);
		
		if(!NetworkUtil.isConnected()){
			result.setRequestStatus(Consts.RequestStatus.NETWORK_ERROR);
			return result;
		}
		
		String url = "https://usercenter.example/user/edit_pwd";
		
		// Both passwords are hashed the same way before being sent.
		final String rPwd = encryptPwd(newPwd);
		final String rOldPwd = encryptPwd(oldPwd);
		List<NameValuePair> entityPairs = new ArrayList<NameValuePair>();
		entityPairs.add(new BasicNameValuePair(OLD_PWD, rOldPwd));
		entityPairs.add(new BasicNameValuePair(NEW_PWD, rPwd));
		entityPairs.add(new BasicNameValuePair(IS_NEW, IS_NEW));
		String body = BizHelper.processResponseBody(NetworkUtil.httpPost(url, BizHelper.genSyvariaHeader(), entityPairs), result);
		if(TextUtils.isEmpty(body)){
			return result;
		}

		try {
			JSONObject json = new JSONObject(body);
			int status = json.getInt(UserManager.STATUS);
			String msg = json.getString(UserManager.MSG);
			
			logger.debug(String.format("midifyPassword status=%s, msg=%s", status, msg));
			
			result.setResponseStatus(status);
			result.setMessage(msg);
			
		} catch (JSONException e) {
			e.printStackTrace();
			result.setRequestStatus(Consts.RequestStatus.PARSE_ERROR);
			return result;
		}

		if(BizHelper.isSyvariaStatusOk(result.getResponseStatus())){
			// Local password state changes only after a successful server response; a failed
			// attempt leaves the previous hash in place.
			PreferenceUtil.setPWD(rPwd);
			PreferenceUtil.setHasPWD(!TextUtils.isEmpty(rPwd));
		}else{
			BizHelper.NotLoginResult nlr = BizHelper.processNotLoginStatus(result.getResponseStatus());
			switch (nlr) {
			case AutoLoginSucceed:
				return modifyPassword(oldPwd, newPwd, recursionTimes + 1);
			case AutoLoginFailed:
				BizHelper.onAutoLoginFailed();
				break;
			case NotNotLogin:
				break;
			default:
				break;
			}
		}
		
		result.setRequestStatus(Consts.RequestStatus.OK);
		return result;
	}
	
	/**
	 * 修改个人资料
	 * @return 自动登录重试超过次数时返回null
	 */
	public RequestResult modifyUserInfo(String nickName, String pwd){
		return modifyUserInfo(nickName, pwd, BizHelper.AUTO_LOGIN_FIRST_TIME);
	}
	
	private RequestResult modifyUserInfo(final String nickName, String pwd, final int recursionTimes){
		if(recursionTimes > BizHelper.AUTO_LOGIN_MAX_TIMES){
			return null;
		}
		
		//http request result
		RequestResult result = new RequestResult();
		BizHelper.initSyvariaResult(result);
		if(!NetworkUtil.isConnected()){
			result.setRequestStatus(Consts.RequestStatus.NETWORK_ERROR);
			return result;
		}
		
		String url = "https://usercenter.example/user/complete_user_base";
		
		// The nickname and password are sent together, so a successful call also replaces the
		// stored password hash.
		final String rPwd = encryptPwd(pwd);
		List<NameValuePair> entityPairs = new ArrayList<NameValuePair>();
		entityPairs.add(new BasicNameValuePair(NICKNAME, nickName));
		entityPairs.add(new BasicNameValuePair(PWD, rPwd));
		entityPairs.add(new BasicNameValuePair(IS_NEW, IS_NEW));
		String body = BizHelper.processResponseBody(NetworkUtil.httpPost(url, BizHelper.genSyvariaHeader(), entityPairs), result);
		if(TextUtils.isEmpty(body)){
			return result;
		}

		try {
			JSONObject json = new JSONObject(body);
			int status = json.getInt(UserManager.STATUS);
			String msg = json.getString(UserManager.MSG);
			
			logger.debug(String.format("modifyUserInfo status=%s, msg=%s", status, msg));
			
			result.setResponseStatus(status);
			result.setMessage(msg);
			
		} catch (JSONException e) {
			e.printStackTrace();
			result.setRequestStatus(Consts.RequestStatus.PARSE_ERROR);
			return result;
		}

		if(BizHelper.isSyvariaStatusOk(result.getResponseStatus())){
			// Memory and database are updated only if a user is cached; the preference updates
			// below happen on success either way.
			synchronized (loggedUserLock) {
				//Update Memory
				if(loggedUser != null){
					loggedUser.setName(nickName);
					
					//Update DB
					ContentValues cv = new ContentValues();
					cv.put("open_id", loggedUser.getOpenId());
					cv.put("name", nickName);
					UserDao.getInstance().insertOrUpdate(cv);
				}
				
			}
			
			PreferenceUtil.setPWD(rPwd);
			PreferenceUtil.setHasPWD(!TextUtils.isEmpty(rPwd));
		}else{
			BizHelper.NotLoginResult nlr = BizHelper.processNotLoginStatus(result.getResponseStatus());
			switch (nlr) {
			case AutoLoginSucceed:
				return modifyUserInfo(nickName, pwd, recursionTimes +1);
			case AutoLoginFailed:
				BizHelper.onAutoLoginFailed();
				break;
			case NotNotLogin:
				break;
			default:
				break;
			}
		}
		
		// Checked again because the retry path already returned. Only a first-pass success, or the
		// success of the recursive call itself, reaches the broadcast, which carries just the new
		// name.
		if(BizHelper.isSyvariaStatusOk(result.getResponseStatus())){
			JSONObject json = new JSONObject();
			try {
				json.put("name", nickName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			sendInfoChangedBroadcast(json.toString());
			notifyInternalUserInfoChanged();
		}
		
		result.setRequestStatus(Consts.RequestStatus.OK);
		return result;
	}
	
	/**
	 * 修改个人资料
	 * @return 自动登录重试超过次数时返回null
	 */
	public RequestResult modifyUserIdCard(String nickName, String uid){
		return modifyUserIdCard(nickName, uid, BizHelper.AUTO_LOGIN_FIRST_TIME);
	}
	
	/**
	 * Sends the nickname and uid fields and, on success, stores both on the cached user and in the
	 * database row.
	 */
	private RequestResult modifyUserIdCard(final String nickName, String uid, final int recursionTimes){
		if(recursionTimes > BizHelper.AUTO_LOGIN_MAX_TIMES){
			return null;
		}
		
		//http request result
		RequestResult result = new RequestResult();
		BizHelper.initSyvariaResult(result);
		if(!NetworkUtil.isConnected()){
			result.setRequestStatus(Consts.RequestStatus.NETWORK_ERROR);
			return result;
		}
		
		String url = "https://usercenter.example/user/complete_user_uid";

		List<NameValuePair> entityPairs = new ArrayList<NameValuePair>();
		entityPairs.add(new BasicNameValuePair(NICKNAME, nickName));
		entityPairs.add(new BasicNameValuePair(UID, uid));
		String body = BizHelper.processResponseBody(NetworkUtil.httpPost(url, BizHelper.genSyvariaHeader(), entityPairs), result);
		if(TextUtils.isEmpty(body)){
			return result;
		}

		try {
			JSONObject json = new JSONObject(body);
			int status = json.getInt(UserManager.STATUS);
			String msg = json.getString(UserManager.MSG);
			
			logger.debug(String.format("modifyUserIdCard status=%s, msg=%s", status, msg));
			
			result.setResponseStatus(status);
			result.setMessage(msg);
			
		} catch (JSONException e) {
			e.printStackTrace();
			result.setRequestStatus(Consts.RequestStatus.PARSE_ERROR);
			return result;
		}

		if(BizHelper.isSyvariaStatusOk(result.getResponseStatus())){
			// Unlike modifyUserInfo, the broadcast and listener calls happen only when a user is
			// cached, and they run while loggedUserLock is held.
			synchronized (loggedUserLock) {
				//Update Memory
				if(loggedUser != null){
					loggedUser.setName(nickName);
					loggedUser.setIdCardNo(uid);
					
					//Update DB
					ContentValues cv = new ContentValues();
					cv.put("open_id", loggedUser.getOpenId());
					cv.put("name", nickName);
					cv.put("id_card_no", uid);
					UserDao.getInstance().insertOrUpdate(cv);						
					
					JSONObject json = new JSONObject();
					try {
						json.put(OPENID, loggedUser.getOpenId());
						json.put("name", nickName);
						json.put("id_card", uid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					sendInfoChangedBroadcast(json.toString());
					notifyInternalUserInfoChanged();
				}
			}
		}else{
			BizHelper.NotLoginResult nlr = BizHelper.processNotLoginStatus(result.getResponseStatus());
			switch (nlr) {
			case AutoLoginSucceed:
				return modifyUserIdCard(nickName, uid, recursionTimes +1);
			case AutoLoginFailed:
				BizHelper.onAutoLoginFailed();
				break;
			case NotNotLogin:
				break;
			default:
				break;
			}
		}
		result.setRequestStatus(Consts.RequestStatus.OK);
		return result;
	}
	
	/**
	 * 刷新jcode
	 * @return 自动登录重试超过次数时返回null
	 */
	public RequestResult refreshCode(final String codeValue){
		return refreshCode(codeValue, BizHelper.AUTO_LOGIN_FIRST_TIME);
	}
	
	/**
	 * Refreshes the code with a fixed code_type of "0" and changes no local state; the result only
	 * reports the server status.
	 */
	private RequestResult refreshCode(final String codeValue, final int recursionTimes){
		if(recursionTimes > BizHelper.AUTO_LOGIN_MAX_TIMES){
			return null;
		}
		
		//http request result
		RequestResult result = new RequestResult();
		BizHelper.initSyvariaResult(result);
		if(!NetworkUtil.isConnected()){
			result.setRequestStatus(Consts.RequestStatus.NETWORK_ERROR);
			return result;
		}
		
		String url = "https://usercenter.example/service/code/createOrRefreshCode";

		List<NameValuePair> entityPairs = new ArrayList<NameValuePair>();
		entityPairs.add(new BasicNameValuePair(CODE_TYPE, "0"));
		entityPairs.add(new BasicNameValuePair(CODE_VALUE, codeValue));
		
		String body = BizHelper.processResponseBody(NetworkUtil.httpPost(url, BizHelper.genSyvariaHeader(), entityPairs), result);
		if(TextUtils.isEmpty(body)){
			return result;
		}

		try {
			JSONObject json = new JSONObject(body);
			int status = json.getInt(UserManager.STATUS);
			String msg = json.getString(UserManager.MSG);
			
			logger.debug(String.format("refreshCode status=%s, msg=%s", status, msg));
			
			result.setResponseStatus(status);
			result.setMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			result.setRequestStatus(Consts.RequestStatus.PARSE_ERROR);
			return result;
		}

		// Runs for every parsed status, including success, so whether a retry happens depends
		// entirely on processNotLoginStatus.
		BizHelper.NotLoginResult nlr = BizHelper.processNotLoginStatus(result.getResponseStatus());
		switch (nlr) {
		case AutoLoginSucceed:
			return refreshCode(codeValue, recursionTimes + 1);
		case AutoLoginFailed:
			BizHelper.onAutoLoginFailed();
			break;
		case NotNotLogin:
			break;
		default:
			break;
		}
		
		result.setRequestStatus(Consts.RequestStatus.OK);
		return result;
	}
	
	private void sendInfoChangedBroadcast(String json){
		Intent intent = new Intent();
		intent.setAction("com.syvaria.account.intent.action.USER_INFO_CHANGED");
		intent.putExtra("info", json);
		// setPackage limits delivery to receivers in this app's own package.
		intent.setPackage(AppHelper.getContext().getPackageName());
		AppHelper.getContext().sendBroadcast(intent);
	}
	
	private void sendUserLoggedInBroadcast(String json){
		Intent intent = new Intent();
		intent.setAction("com.syvaria.account.intent.action.USER_LOGGED_IN");
		intent.putExtra("info", json);
		intent.setPackage(AppHelper.getContext().getPackageName());
		AppHelper.getContext().sendBroadcast(intent);
	}
	
	/**
	 * Unlike the other two broadcasts, this one sets no package and carries no extras.
	 */
	private void sendUserLogoutBroadcast(){
		Intent intent = new Intent();
		intent.setAction("com.syvaria.account.intent.action.USER_LOGOUT");
		AppHelper.getContext().sendBroadcast(intent);
	}
	
	/**
	 * UserResult
	 */
	public static class UserResult extends RequestResult{
		private User user;

		public User getUser() {
			return user;
		}

		public void setUser(User user) {
			this.user = user;
		}
	}
	
	/**
	 * UserInfoListener
	 */
	public interface UserInfoListener{
		public void onUserInfoChanged();
		
		public void onLogin();
		
		public void onLogout();
	}
	
	public void addListener(final UserInfoListener l){
		synchronized (mUserInfoListenersLock) {
			// Null and already-registered listeners are ignored; contains compares by equals.
			if(l != null && mUserInfoListeners != null && !mUserInfoListeners.contains(l)){
				mUserInfoListeners.add(l);
			}
		}
	}
	
	public void removeListener(final UserInfoListener l){
		synchronized (mUserInfoListenersLock) {
			if(l != null && mUserInfoListeners != null && mUserInfoListeners.contains(l)){
				mUserInfoListeners.remove(l);
			}
		}
	}
	
	/**
	 * Because the lock is reentrant and held during iteration, a listener that adds or removes a
	 * listener from inside a callback changes the list mid-loop, which ArrayList's iterator
	 * rejects with ConcurrentModificationException.
	 */
	protected void notifyInternalUserInfoChanged(){
		synchronized (mUserInfoListenersLock) {
			if(mUserInfoListeners != null){
				for(UserInfoListener l : mUserInfoListeners){
					l.onUserInfoChanged();
				}
			}
		}
	}
	
	/**
	 * Called by logout after local state is cleared, so listeners see isLoggedIn() return false.
	 */
	protected void notifyInternalLogout(){
		synchronized (mUserInfoListenersLock) {
			if(mUserInfoListeners != null){
				for(UserInfoListener l : mUserInfoListeners){
					l.onLogout();
				}
			}
		}
	}
	
	/**
	 * Called from onLoginSucceed after the cache, preferences and database are written, so
	 * listeners can already read the new user.
	 */
	protected void notifyInternalLogin(){
		synchronized (mUserInfoListenersLock) {
			if(mUserInfoListeners != null){
				for(UserInfoListener l : mUserInfoListeners){
					l.onLogin();
				}
			}
		}
	}
}
