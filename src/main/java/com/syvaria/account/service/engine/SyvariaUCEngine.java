/*
 * Binds to the account service by intent action, wraps the binder as IUCService, and can run a
 * remote init call before reporting to a BindCallback. bindSyvariaService stores the callback and
 * init flag, then reports the bind call's result through onBindEnd. The ServiceConnection later
 * either reports SUCCEED at once or runs initUC on the helper's shared executor. initUC maps the
 * service's JSON status to a ConnectStatus code. SyvariaUCHelper.init must have run first, since
 * the context and executor come from it, and each bind call replaces the callback and flag of an
 * earlier one.
 */
package com.syvaria.account.service.engine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.syvaria.account.service.IUCAsyncResult;
import com.syvaria.account.service.IUCService;
import com.syvaria.account.service.helper.SyvariaUCHelper;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.PlatformProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class SyvariaUCEngine {
	private final JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());

	private IUCService mUC;
	private BindCallback mCallback;
	private String mAppID;
	private String mRedirectUrl;
	private int mAIDLVersion;
	private boolean mNeedInitUC;

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mLogger.debug("onServiceDisconnected");
			// Clears the cached proxy only; mCallback is not told of the disconnect.
			mUC = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			mLogger.debug("onServiceConnected service=" + service);
			mUC = IUCService.Stub.asInterface(service);
			// asInterface yields null for a null binder, so this reports SERVICE_OBJECT_IS_NULL
			// and skips init.
			if (null == mUC) {
				if (null != mCallback) {
					mCallback.onConnectEnd(ConnectStatus.SERVICE_OBJECT_IS_NULL, null);
				}
				return;
			}
			// No null check is needed here because bindSyvariaService only binds after storing a
			// non-null callback.
			if (mNeedInitUC == false) {
				mCallback.onConnectEnd(SyvariaUCEngine.ConnectStatus.SUCCEED, mUC);
			} else {
				// Init is a remote call, so it runs on the executor rather than on the thread
				// delivering onServiceConnected.
				SyvariaUCHelper.getExecutor().execute(new Runnable() {
					public void run() {
						initUC();
					}
				});
			}
		}
	};

	/**
	 * Status codes in the service's init JSON; they differ from ConnectStatus, e.g. NETWORK_ERROR
	 * 5 maps to INIT_NETWORK_ERROR 8, not to REMOTE_ERROR 5.
	 */
	private static class InitStatus {
		private static final int FAILED = 0;
		private static final int SUCCEED = 1;
		private static final int SIGN_ERROR = 2;
		private static final int VERSION_NOT_SUPPORT = 3;
		private static final int PARAM_ERROR = 4;
		private static final int NETWORK_ERROR = 5;
		private static final int PARSE_ERROR = 6;
		private static final int CONN_SERVER_FAILED = 7;
		private static final int BAD_REQUEST = 8;
	}

	private void initUC() {
		try {
			// The answer comes back asynchronously through the IUCAsyncResult stub rather than as
			// a return value.
			mUC.init(mAppID, mRedirectUrl, mAIDLVersion, new IUCAsyncResult.Stub() {
				@Override
				public void onResult(String json) {
					if (mCallback == null) {
						return;
					}
					// Both start at 0, so JSON that fails to parse or lacks the status key leaves
					// initStatus at FAILED and yields INIT_FAILED (7). An unknown code falls to
					// default and leaves connectStatus at 0, which is ConnectStatus.FAILED.
					int connectStatus = 0;

					int initStatus = 0;

					try {
						JSONObject jsonObject = new JSONObject(json);
						initStatus = jsonObject.getInt(STATUS);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					switch (initStatus) {
						case InitStatus.FAILED:
							connectStatus = ConnectStatus.INIT_FAILED;
							break;
						case InitStatus.SUCCEED:
							/**
							 * 成功。
							 */
							connectStatus = ConnectStatus.SUCCEED;
							break;
						case InitStatus.SIGN_ERROR:
							/**
							 * 验签失败。
							 */
							connectStatus = ConnectStatus.SIGN_ERROR;
							break;
						case InitStatus.VERSION_NOT_SUPPORT:
							/**
							 * 版本不支持。
							 */
							connectStatus = ConnectStatus.VERSION_NOT_SUPPORT;
							break;
						case InitStatus.PARAM_ERROR:
							/**
							 * 参数错误。
							 */
							connectStatus = ConnectStatus.PARAM_ERROR;
							break;
						case InitStatus.NETWORK_ERROR:
							connectStatus = ConnectStatus.INIT_NETWORK_ERROR;
							break;
						case InitStatus.PARSE_ERROR:
							connectStatus = ConnectStatus.INIT_PARSE_ERROR;
							break;
						case InitStatus.CONN_SERVER_FAILED:
							connectStatus = ConnectStatus.INIT_CONN_SERVER_FAILED;
							break;
						case InitStatus.BAD_REQUEST:
							connectStatus = ConnectStatus.INIT_BAD_REQUEST;
							break;
						default:
							break;
					}

					// Only success passes the service object on; every failure code comes with
					// null.
					if (connectStatus == ConnectStatus.SUCCEED) {
						mCallback.onConnectEnd(connectStatus, mUC);
					} else {
						mCallback.onConnectEnd(connectStatus, null);
					}
				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
			// A failed remote call is reported as REMOTE_ERROR with no service.
			if (mCallback != null) {
				mCallback.onConnectEnd(ConnectStatus.REMOTE_ERROR, null);
			}
		}
	}

	public SyvariaUCEngine(String appID, String redirectUrl, int aidlVersion) {
		mAppID = appID;
		mRedirectUrl = redirectUrl;
		mAIDLVersion = aidlVersion;
	}

	/**
	 * Defaults to running the remote init after connecting.
	 */
	public void bindSyvariaService(BindCallback cb) {
		bindSyvariaService(cb, true);
	}

	public void bindSyvariaService(BindCallback cb, boolean needInitUC) {
		// A null callback aborts without binding, so nothing is ever reported.
		if (null == cb) {
			return;
		}
		mCallback = cb;
		mNeedInitUC = needInitUC;
		final Intent intent = new Intent(SYVARIA_ACCOUNT_SERVICE);
		final boolean bindServiceRet =
				PlatformProxy.bindService(SyvariaUCHelper.getContext(), intent, mServiceConnection,
						Context.BIND_AUTO_CREATE);
		mLogger.debug("bindSyvariaService status=" + bindServiceRet);
		// onBindEnd only carries the bind call's return value; the connection outcome arrives
		// later through onConnectEnd.
		cb.onBindEnd(bindServiceRet);
	}

	public void unbindService() {
		// Unbinding a connection that was never bound throws, so errors are printed and ignored.
		// mUC is cleared here because onServiceDisconnected is not called on an explicit unbind.
		try {
			SyvariaUCHelper.getContext().unbindService(mServiceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mUC = null;
	}

	/**
	 * Codes passed to BindCallback.onConnectEnd; only SUCCEED comes with a non-null service.
	 */
	public static class ConnectStatus {
		// 未知错误
		public static final int FAILED = 0;
		// 成功
		public static final int SUCCEED = 1;
		// 验签失败
		public static final int SIGN_ERROR = 2;
		// 版本不支持
		public static final int VERSION_NOT_SUPPORT = 3;
		// 参数错误
		public static final int PARAM_ERROR = 4;
		// 远程调用异常
		public static final int REMOTE_ERROR = 5;
		// 服务对象为空
		public static final int SERVICE_OBJECT_IS_NULL = 6;
		// 初始化失败
		public static final int INIT_FAILED = 7;
		// 初始化网络错误
		public static final int INIT_NETWORK_ERROR = 8;
		// 初始化参数解析错误
		public static final int INIT_PARSE_ERROR = 9;
		// 连接服务器失败
		public static final int INIT_CONN_SERVER_FAILED = 10;
		// 非法请求
		public static final int INIT_BAD_REQUEST = 11;
	}

	public static class ResultStatus {
		// 未知错误
		public static final int FAILED = 0;
		// 成功
		public static final int SUCCEED = 1;
		// 参数错误
		public static final int PARAM_ERROR = 2;
		// 未初始化
		public static final int NOT_INIT = 3;
		// 未登录
		public static final int NOT_LOGIN = 4;
	}

	/**
	 * onBindEnd fires synchronously from bindSyvariaService, and onConnectEnd fires later from the
	 * connection or the init result.
	 */
	public interface BindCallback {
		public void onBindEnd(boolean status);

		public void onConnectEnd(int status, IUCService service);
	}

	/**
	 * Key names for JSON exchanged with the service; of these, this class reads only STATUS, from
	 * the init result.
	 */
	public static final String JSON = "json";
	public static final String ALL_FILEDS = "all_fields";
	public static final String STATUS = "status";
	public static final String MESSAGE = "message";
	public static final String OPENID = "open_id";
	public static final String ACCOUNT = "account";
	public static final String NAME = "name";
	public static final String MEMBER_SERVICE = "member_service";
	public static final String START_TIME = "start_time";
	public static final String END_TIME = "end_time";
	public static final String ID_CARD = "id_card";
	public static final String NOW = "now";
	public static final String AUTH_CODE = "auth_code";

	/**
	 * Intent action used to bind the account service.
	 */
	public static final String SYVARIA_ACCOUNT_SERVICE = "com.syvaria.account.service.IUCService";
}
