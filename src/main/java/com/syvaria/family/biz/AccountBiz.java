package com.syvaria.family.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.syvaria.family.MyApplication;
import com.syvaria.family.model.AccountState;
import com.syvaria.family.model.ContactFactory;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.WatcherList;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The family app's account on the group server: activation by phone and code, name and password
 * sign-in, the account's own info. The session is kept in the "qun_account" preferences.
 */
public class AccountBiz {
	static final Logger logger = Logger.getLogger("AccountBiz");

	public static final int LOGIN_IDLE = 0;
	public static final int LOGIN_RUNNING = 1;

	private static AccountBiz instance = null;
	private final WatcherList watchers = new WatcherList();
	private final SharedPreferences prefs;

	private String session;
	private ContactInfo myInfo;
	private ContactFactory account;
	private String phone;
	private String code;
	private long activatingDeadline = 0;
	private int pendingRequest = 0;
	private int loginState = LOGIN_IDLE;
	private int loginSessionId = 0;
	private String lastActError;
	private BizResult lastActResult;
	private boolean active;
	private boolean noticeShown;
	private boolean needRefresh;

	public static synchronized AccountBiz getInstance() {
		if (instance == null) {
			instance = new AccountBiz();
		}
		return instance;
	}

	public static AccountBiz instance() {
		return getInstance();
	}

	private AccountBiz() {
		prefs = MyApplication.getInstance().getSharedPreferences("qun_account", Context.MODE_PRIVATE);
		session = prefs.getString("session", null);
		if (session != null) {
			myInfo = new ContactInfo();
			myInfo.id = prefs.getLong("id", 0);
			myInfo.mobile = prefs.getString("mobile", "");
			myInfo.name = prefs.getString("name", "");
			myInfo.nickname = prefs.getString("nickname", "");
			myInfo.headUrl = prefs.getString("headUrl", "");
			myInfo.cellName = prefs.getString("cellName", "");
			myInfo.defaultNickname = defaultNicknameOf(myInfo);
			account = ContactFactory.create(myInfo.name, null);
		}
	}

	public String getSession() {
		return session;
	}

	public AccountState getAccountState() {
		return session == null ? AccountState.NO_ACCOUNT : AccountState.LOGINED;
	}

	public long getUserId() {
		return myInfo == null ? 0 : myInfo.id;
	}

	public long getMyId() {
		return getUserId();
	}

	public long getMyUid() {
		return getUserId();
	}

	public String getUserName() {
		return myInfo == null ? null : myInfo.name;
	}

	public ContactInfo getContactInfo() {
		return myInfo;
	}

	public ContactInfo getMyInfo() {
		return myInfo;
	}

	public ContactInfo getCellInfo() {
		return myInfo;
	}

	public ContactFactory getContactFactory() {
		return account;
	}

	public ContactFactory getCurrentAccount() {
		return account;
	}

	/** The sign-in that the test screen shows and signs in with: an empty one before any. */
	public ContactFactory getAccount() {
		return account == null ? new ContactFactory() : account;
	}

	public ContactFactory getMyFactory() {
		return account;
	}

	public String getDefaultNickname() {
		return myInfo == null ? "" : myInfo.defaultNickname;
	}

	/** The name shown for an account with no nickname: 用户 and the last four digits of its mobile. */
	static String defaultNicknameOf(ContactInfo info) {
		String mobile = info.mobile == null ? "" : info.mobile;
		return "用户" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile);
	}

	public String getThisMobile() {
		TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm == null ? null : tm.getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}

	// ---- activation by phone and code

	/**
	 * Asks the server to send an activation code to this phone's own number.
	 */
	public void activateAuto(long timeout, IBusinessCallback callback) {
		String mobile = getThisMobile();
		if (mobile == null || mobile.length() == 0) {
			lastActError = "no phone number";
			deliver(callback, new BizResult(-1, lastActError, null));
			return;
		}
		activateWithPhone(mobile, timeout, callback);
	}

	/**
	 * Asks the server to send an activation code to the given number; the callback hears whether
	 * it was sent.
	 */
	public void activateWithPhone(final String phone, long timeout, final IBusinessCallback callback) {
		this.phone = phone;
		activatingDeadline = System.currentTimeMillis() + timeout;
		final int request = ++pendingRequest;
		JSONObject body = new JSONObject();
		QunBizManager.put(body, "phone", phone);
		QunBizManager.callAsync(null, "account/activate", body, new IBusinessCallback() {
			@Override
			public void onBizResult(int stateCode, int resultCode, Object result) {
				if (request != pendingRequest) {
					return;
				}
				activatingDeadline = 0;
				lastActResult = new BizResult(resultCode, resultCode == BIZ_RESULT_SUCCESS ? null : String.valueOf(result), result);
				lastActError = lastActResult.error;
				callback.onBizResult(stateCode, resultCode, result);
			}
		});
	}

	/**
	 * Checks the activation code; on success this phone's account is signed in.
	 */
	public void verifyCode(String phone, String code, final IBusinessCallback callback) {
		this.phone = phone;
		this.code = code;
		JSONObject body = new JSONObject();
		QunBizManager.put(body, "phone", phone);
		QunBizManager.put(body, "code", code);
		signIn("account/verify", body, callback);
	}

	public void login(ContactFactory factory, IBusinessCallback callback) {
		JSONObject body = new JSONObject();
		QunBizManager.put(body, "name", factory.name);
		QunBizManager.put(body, "password", factory.password);
		account = factory;
		signIn("account/login", body, callback);
	}

	public void register(String username, String password, IBusinessCallback callback) {
		JSONObject body = new JSONObject();
		QunBizManager.put(body, "name", username);
		QunBizManager.put(body, "password", password);
		account = ContactFactory.create(username, password);
		signIn("account/register", body, callback);
	}

	private void signIn(String action, JSONObject body, final IBusinessCallback callback) {
		final int request = ++pendingRequest;
		loginState = LOGIN_RUNNING;
		fireLogin(0);
		QunBizManager.callAsync(null, action, body, new IBusinessCallback() {
			@Override
			public void onBizResult(int stateCode, int resultCode, Object result) {
				if (request != pendingRequest) {
					return;
				}
				loginState = LOGIN_IDLE;
				lastActResult = new BizResult(resultCode, resultCode == BIZ_RESULT_SUCCESS ? null : String.valueOf(result), result);
				lastActError = lastActResult.error;
				if (resultCode == BIZ_RESULT_SUCCESS) {
					JSONObject answer = (JSONObject) result;
					setSession(answer.optString("session"), QunBizManager.toContact(answer.optJSONObject("user")));
					loginSessionId++;
					fireLogin(1);
					QunBizManager.getInstance().loadGroups(null);
				} else {
					fireLogin(2);
				}
				if (callback != null) {
					callback.onBizResult(stateCode, resultCode, resultCode == BIZ_RESULT_SUCCESS ? myInfo : result);
				}
			}
		});
	}

	private void setSession(String session, ContactInfo info) {
		this.session = session;
		this.myInfo = info;
		if (info != null) {
			info.defaultNickname = defaultNicknameOf(info);
			if (account == null) {
				account = ContactFactory.create(info.name, null);
			}
		}
		SharedPreferences.Editor editor = prefs.edit().clear();
		if (session != null) {
			editor.putString("session", session).putLong("id", info.id).putString("mobile", info.mobile)
					.putString("name", info.name).putString("nickname", info.nickname)
					.putString("headUrl", info.headUrl).putString("cellName", info.cellName);
		}
		editor.commit();
	}

	public long getActivatingRemainingTime() {
		return Math.max(0, activatingDeadline - System.currentTimeMillis());
	}

	public boolean isActivating() {
		return getActivatingRemainingTime() > 0;
	}

	public void setCredentials(String phone, String code) {
		this.phone = phone;
		this.code = code;
	}

	/** Answers of calls still under way are dropped. */
	public void cancelPending() {
		++pendingRequest;
		activatingDeadline = 0;
		if (loginState == LOGIN_RUNNING) {
			loginState = LOGIN_IDLE;
			fireLogin(2);
		}
	}

	public void resetLogin() {
		loginState = LOGIN_IDLE;
	}

	/** Signs the account out of this phone. */
	public void reset() {
		cancelPending();
		account = null;
		setSession(null, null);
		QunBizManager.getInstance().clear();
		fireLogin(3);
	}

	public int getLoginState() {
		return loginState;
	}

	public boolean isLogining() {
		return loginState == LOGIN_RUNNING;
	}

	public int getLoginSessionId() {
		return loginSessionId;
	}

	public String getLastActError() {
		return lastActError;
	}

	public BizResult getLastActResult() {
		return lastActResult;
	}

	public int getLastErrorCode() {
		return lastActResult == null ? 0 : lastActResult.code;
	}

	// ---- the account's own info

	public void updateMyInfo(ContactInfo info, IBusinessCallback callback) {
		JSONObject body = new JSONObject();
		QunBizManager.put(body, "name", info.name);
		QunBizManager.put(body, "nickname", info.nickname);
		QunBizManager.put(body, "headUrl", info.headUrl);
		QunBizManager.put(body, "cellName", info.cellName);
		saveInfo(body, callback);
	}

	public void updateInfo(ContactInfo info, IBusinessCallback callback) {
		updateMyInfo(info, callback);
	}

	public void updateCellInfo(ContactInfo info, IBusinessCallback callback) {
		updateMyInfo(info, callback);
	}

	/** Uploads the image file and makes it this account's face. */
	public void uploadHeadImage(final String imagePath, final IBusinessCallback callback) {
		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				BizResult uploaded = QunBizManager.upload(session, imagePath);
				if (!uploaded.isOK()) {
					deliver(callback, uploaded);
					return;
				}
				JSONObject body = new JSONObject();
				QunBizManager.put(body, "headUrl", uploaded.data);
				saveInfo(body, callback);
			}
		});
	}

	public void setFace(String imagePath, IBusinessCallback callback) {
		uploadHeadImage(imagePath, callback);
	}

	private void saveInfo(JSONObject body, final IBusinessCallback callback) {
		QunBizManager.callAsync(session, "user/update", body, new IBusinessCallback() {
			@Override
			public void onBizResult(int stateCode, int resultCode, Object result) {
				if (resultCode == BIZ_RESULT_SUCCESS && session != null) {
					ContactInfo info = QunBizManager.toContact(((JSONObject) result).optJSONObject("user"));
					setSession(session, info);
					QunBizManager.getInstance().putUser(info);
					fireLogin(4);
					result = info;
				}
				if (callback != null) {
					callback.onBizResult(stateCode, resultCode, result);
				}
			}
		});
	}

	static void deliver(final IBusinessCallback callback, final BizResult result) {
		if (callback == null) {
			return;
		}
		MyApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onBizResult(0, result.code, result.isOK() ? result.data : result.error);
			}
		});
	}

	public void setActive(boolean active) {
		this.active = active;
		if (active && session != null) {
			QunBizManager.getInstance().startSync();
		}
	}

	public void setNoticeShown(boolean shown) {
		this.noticeShown = shown;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
		if (needRefresh && session != null) {
			QunBizManager.getInstance().loadGroups(null);
			QunBizManager.getInstance().startSync();
		}
	}

	// ---- watchers

	public void addWatcher(IMyLoginBizWatcher watcher) {
		watchers.add(watcher);
	}

	public void addLoginWatcher(IMyLoginBizWatcher watcher) {
		watchers.add(watcher);
	}

	public void removeWatcher(IMyLoginBizWatcher watcher) {
		watchers.remove(watcher);
	}

	/** what: 0 login started, 1 succeeded, 2 failed, 3 logged out, 4 own info changed */
	private void fireLogin(int what) {
		watchers.beginIterate();
		Iterator it = ((Iterable) watchers.items()).iterator();
		while (it.hasNext()) {
			IMyLoginBizWatcher watcher = (IMyLoginBizWatcher) it.next();
			switch (what) {
			case 0:
				watcher.onStartLogin();
				break;
			case 1:
				watcher.onLoginSucceed();
				watcher.onFinishLogin(false);
				break;
			case 2:
				watcher.onLoginFailed();
				watcher.onFinishLogin(false);
				break;
			case 3:
				watcher.onLogout();
				break;
			default:
				watcher.onLoginTaskStateChanged();
				break;
			}
		}
		watchers.endIterate();
	}
}
