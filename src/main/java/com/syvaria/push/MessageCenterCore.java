/*
 * Fetches the remote push version, picks the matching adapter, initializes and binds it, and
 * forwards adapter events to the client listener. The core is a lazily created singleton: prepare
 * must run before getInstance. init stores the listener, open id and group list, then queues the
 * version fetch, which retries with growing delays after errors. Messages that arrive before any
 * adapter exists are cached by adapter version and replayed when an adapter of that version is
 * created. mLocker guards adapter replacement, pushing, binding and teardown, while mCache uses
 * its own monitor.
 */
package com.syvaria.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.igexin.sdk.PushManager;
import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.model.IMsgListener;
import com.syvaria.model.Version;
import com.syvaria.push.MessageCenter.MsgAdapterVersion;
import com.syvaria.push.util.CombinedLog;
import com.syvaria.push.util.CookieUtil;
import com.syvaria.push.util.HttpUtil;
import com.syvaria.push.util.JsonUtil;
import com.syvaria.push.util.PrepareTool;
import com.syvaria.push.util.SharepreferenceHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MessageCenterCore {
	
	/**
	 * Guards mAdapter and the init, digest, bind, unbind and close calls made on it.
	 */
	private Object mLocker = new Object();

	private static final String TAG = "SyvariaPush_MessageCenterCore";

	private static final CombinedLog jjlog = new CombinedLog(TAG);
	 
	private Context mContext;

	private static final Object _instanceLocker = new Object();

	/**
	 * volatile so the unsynchronized null checks in prepare and getInstance see a fully published
	 * instance.
	 */
	private static volatile MessageCenterCore _instance = null;

	// 获取版本号失败后重试的时间单位（1分钟）
	private static final long	DELAY_INTERVAL_TIME = DateUtils.MINUTE_IN_MILLIS;
	/**
	 * Counts failed version fetches and drives the retry delay; this class only ever increments
	 * it.
	 */
	private int					mCount				= 0;

	/**
	 * Null until the first successful fetch that needs an adapter, and again after close or clear.
	 */
	private BaseMsgAdapter				 mAdapter;
	
	/**
	 * When false, init posts no version fetch, so no adapter is created through init.
	 */
	private boolean		mEnablePush	= true;

	/* 客户端订阅信息 */
	private IMsgListener	mListener;
	private String	mOpenId;
	private List<String> mSubList;
	
	// 强制激活标识
	private boolean isForce;

	/**
	 * Holds messages received while no adapter existed, keyed by the adapter version they target.
	 */
	private Map<MsgAdapterVersion, List<Object>> mCache = new HashMap<MessageCenter.MsgAdapterVersion, List<Object>>();

	private Handler			mMainHandler;

	/**
	 * Runs on the main looper; on success it decides whether to rebuild the adapter, and on error
	 * it reschedules itself.
	 */
	private Runnable ASYNC_GET_PUSH_VERSION_TASK = new Runnable() {

        @Override
        public void run() {
            HttpUtil.getInstance().asyncGetPushVersion(mContext, new HttpUtil.ICallback() {

                @Override
                public void onResult(String result) {
                    Version version = JsonUtil.convertToVersion(result);
                    // An unparsable response neither reinitializes nor schedules a retry, so
                    // fetching stops until init runs again.
                    if (version == null) {
                        return;
                    }
                    // Drops any retry still queued from an earlier error, so a success is not
                    // followed by a redundant fetch.
                    mMainHandler.removeCallbacks(ASYNC_GET_PUSH_VERSION_TASK);
                    
                    String newPushVersion = version.version;
                    String domain = version.domain;
                    jjlog.debug("得到新版本号 = "+newPushVersion);
                    jjlog.debug("得到当前domain = "+domain);
                    String curPushVersion = SharepreferenceHelper.getCurPushVersion();

                    jjlog.debug("得到旧版本号 = "+curPushVersion);
                    String clientId = SharepreferenceHelper.getClientId("getui_client_id");
                    jjlog.debug("得到旧clientId = "+clientId);
                    // Reinit is skipped only when not forced, an adapter exists, the stored
                    // version equals the new one and a stored client id is present; a first run
                    // with no stored version always takes the else branch.
                    if (!isForce && mAdapter != null
                            && !TextUtils.isEmpty(curPushVersion)
                            && curPushVersion.equals(newPushVersion) 
                            && !TextUtils.isEmpty(clientId) ) {
                        // 版本未变化且已有adapter和clientId，无需重新初始化
                        jjlog.debug("init方法，不-----需要上报！！！！");

                    } else {
                        jjlog.debug("init方法，需要上报！！！！");
                        // Stored before the adapter is built, so the next comparison and close()
                        // use the new version.
                        SharepreferenceHelper.setCurDomain(domain);
                        SharepreferenceHelper.setCurPushVersion(newPushVersion);
                        createAndInitAdapter(version.version);

                    }
                }

                @Override
                public void onError(int errorCode) {
                    // Consecutive errors give delays of 0, 2, 4, 6 minutes, because each call
                    // increments mCount.
                    mMainHandler.postDelayed(ASYNC_GET_PUSH_VERSION_TASK, getPushVersionDelayTime());
                    if(mListener !=null){
                        mListener.onError(errorCode);
                    }
                }
            });
        }
    };

	/**
	 * Double-checked locking; once an instance exists, later contexts are ignored.
	 */
	public static void prepare(Context context) {
		if (_instance == null) {
			synchronized (_instanceLocker) {
				if (_instance == null) {
					_instance = new MessageCenterCore(context);
				}
			}
		}
	}

	public static boolean isPrepare() {
		return _instance != null;
	}

	public static MessageCenterCore getInstance() {
		if (_instance == null) {
			throw new RuntimeException(
			"you should first call MessageCenterCore.prepare!");
		}
		return _instance;
	}

	private MessageCenterCore(Context context) {
		mContext = context;
		// Bound to the main looper, so the version task and its retries run on the main thread.
		mMainHandler = new Handler(mContext.getMainLooper());
		PrepareTool.prepare(mContext);
		OemManager.prepare(mContext);
	}

	/* 初始化Adapter, 同时执行获取版本号操作，创建Adapter对象, 获取个推clientid，激活,链接、绑定用户。 */
	public void init(IMsgListener listener, String openId, List<String> groupList) {
		mListener = listener;
		mOpenId = openId;
		mSubList = groupList;
		// For a package whose name contains ".miui" on a device whose mod_device ends with
		// "_global", push is disabled and init only stores its arguments.
		if(mContext.getPackageName().contains(".miui") && isGlobal()) {
			mEnablePush = false;
		}
		asyncGetMessageCenterVersion();
	}
	
	public void init(IMsgListener listener, String openId, List<String> groupList, boolean isForce) {
	    // Stays set for later three-argument init calls, since only this overload writes it.
	    this.isForce = isForce;
	    jjlog.debug("强制激活，init方法, isForce = "+isForce);
        init(listener, openId, groupList);
    }


	public void unSubscribe(List<String> subList) {
		synchronized (mLocker) {
			// Without an adapter nothing happens; a failure inside the adapter is reported as
			// error 1008, not thrown.
			if (mAdapter != null) {
				try {
					mAdapter.unSubscribe(subList);
				} catch (Exception e) {
					if(mListener !=null) {
						mListener.onError(1008);
					}
				}
			}
		}
	}

	public IMsgListener getListener() {
		return mListener;
	}

	public void close() {
		synchronized (mLocker) {
			// On failure, error 1000 is reported and the adapter is kept, because the null
			// assignment is skipped.
			if (mAdapter != null) {
				try {
					mAdapter.close();
					if(mListener !=null) {
						mListener.onClosed();
					}
					mAdapter = null;
				} catch (Exception e) {
					if(mListener !=null) {
						mListener.onError(1000);
					}
				}
			} else {
				// With no live adapter, a throwaway adapter for the stored version is built only
				// to close that channel.
				String curPushVersion = SharepreferenceHelper.getCurPushVersion();
				if (!TextUtils.isEmpty(curPushVersion)) {
					BaseMsgAdapter adapter = createAdapterBy(curPushVersion);
					if (adapter != null) {
						adapter.close();
					}
				}
			}
		}
	}

	/* 每次启动首先去获取一次消息推送通道优先级,并进行上报操作！ */
	private synchronized void asyncGetMessageCenterVersion() {
		jjlog.debug("开始获取推送版本");
		// While push is disabled, the listener never gets a connection or error from this path.
		if (mEnablePush) {
		    mMainHandler.post(ASYNC_GET_PUSH_VERSION_TASK);
		}
	}

	private synchronized BaseMsgAdapter createAdapterBy(String pushVersion) {
		BaseMsgAdapter adapter = null;
		// Only "getui" and "syvaria" map to an adapter. Any other value, including null, yields
		// null.
		if ("getui".equals(pushVersion)) {
			jjlog.debug("创建个推Adapter");
			adapter = new GeTuiMsgAdapter(mContext);
		} else if ("syvaria".equals(pushVersion)) {
			jjlog.debug("创建极简Adapter");
			adapter = new SyvariaMsgAdapter(mContext);
		}
		return adapter;
	}

	private void createAndInitAdapter(String pushVersion) {
		synchronized (mLocker) {
			mAdapter = createAdapterBy(pushVersion);
			// Holding mLocker keeps pushMessage from digesting into a half-initialized adapter or
			// caching between replay and clearCache.
			if (mAdapter != null) {
				mAdapter.init(mListener, mOpenId, mSubList);
				// 进行消息队列处理
				List<Object> msgInCache = getMsgInCache(mAdapter.getVersion());
				// Cached messages replay in arrival order, then only this version's bucket is
				// dropped.
				if (msgInCache != null) {
					jjlog.debug("创建Adapter,缓存消息队列不为空，重新消化数据~缓存数据条数= " + msgInCache.size());
					for (Object object : msgInCache) {
						mAdapter.digest(object);
					}
				}
				clearCache(mAdapter.getVersion());
                String clientid = PushManager.getInstance().getClientid(mContext);
                jjlog.debug("------------------- clientId = "+ clientid);
                jjlog.debug("------------------- mSubList = "+ mSubList);
                jjlog.debug("------------------- mOpenId = "+ mOpenId);
                //是否生成clientid
				if (!TextUtils.isEmpty(clientid) && !TextUtils.isEmpty(mOpenId) && mSubList !=null && !mSubList.isEmpty()) {
                    mAdapter.bind(mOpenId, mSubList);
                }
			} else {
				// An unknown version leaves mAdapter null, so later messages keep being cached.
				mListener.onError(1100);
			}
		}
	}

	/**
	 * true 消化消息成功， false 失败或已缓存
	 */
	public boolean pushMessage(MsgAdapterVersion version, Object msg) {
		synchronized (mLocker) {
			if (mAdapter == null) {
				// 当Adapter没有创建出来时，缓存消息，以便创建Adapter后进行消化~
				jjlog.debug("pushMessage----mAdapter为null,无法消化数据，先缓存");
				saveToCache(version, msg);
				return false;
			} else {
				// 进行消化数据
				if (mAdapter.getVersion() != version) {
					return false;
				}
				return mAdapter.digest(msg);
			}
		}
	}
	
	// 接口取消激活
	public void unBind(String openId) {
		synchronized (mLocker) {
			if (mAdapter != null) {
				try {
					// On success the listener hears onUnbind, then clear wipes stored ids and
					// drops the adapter.
					mAdapter.unBind(openId, new BaseMsgAdapter.UnbindCallback() {

						@Override
						public void onUnbindSuccess() {
							mListener.onUnbind();
							clear();
						}

						@Override
						public void onUnbindFail(int errorCode) {
							mListener.onError(errorCode);
						}
					});
				} catch (Exception e) {
					if(mListener !=null) {
						mListener.onError(1010);
					}
				}
			}
		}
	}
	
	// 清除本地clientid,帐号ID，释放mAdapter对象
	public void clear() {
		synchronized (mLocker) {
		    jjlog.debug("解除绑定成功，清除本地数据!!!!!");
            // The stored push version is kept, so close can still rebuild an adapter for it.
            SharepreferenceHelper.setClientId("getui_client_id", null);
            SharepreferenceHelper.setClientId("syvaria_client_id", null);
            SharepreferenceHelper.setCurDomain(null);
            CookieUtil.clearCookie();
            mAdapter = null;
		}
	}
	
	public void onError(int errorCode) {
		if(mListener != null) {
			mListener.onError(errorCode);
		}
	}

	public void onOpen() {
		if (mListener != null) {
			mListener.onConnected();
		}
	}

	public void onClose() {
		if (mListener != null) {
			mListener.onClosed();
		}
	}

	public void onBind() {
		if (mListener != null) {
			mListener.onBind();
		}
	}
	
	public void onConnected(MsgAdapterVersion version) {
		synchronized (mLocker) {
			if (mAdapter == null) {
				if (mListener != null) {
					mListener.onError(1100);
				}
				return;
			}
			// Connections reported by an adapter other than the active one are ignored.
			if (version != mAdapter.getVersion()) {
				return;
			}
			mAdapter.bind(mOpenId, mSubList);	
		}
	}

	public void onStateChanged(boolean connected) {
	    jjlog.debug("onStateChanged="+connected + " listener="+mListener);
		if (mListener != null) {
			mListener.onStateChanged(connected);
		}
	}
	private void saveToCache(MsgAdapterVersion version, Object msg) {
		synchronized (mCache) {
			List<Object> list = mCache.get(version);
			// The bucket for a version is created on its first message.
			if (list == null) {
				list = new ArrayList<Object>();
				mCache.put(version, list);
			}
			list.add(msg);
		}
	}

	private List<Object> getMsgInCache(MsgAdapterVersion version) {
		return mCache.get(version);
	}

	private void clearCache(MsgAdapterVersion version) {
		synchronized (mCache) {
			mCache.remove(version);
		}
	}
	
	/**
	 * 获取推送版本号失败后的重试延时，每次重试递增2分钟
	 */
	private long getPushVersionDelayTime() {
		long time = 0;
		// mCount 0 gives 0, 1 gives 2, 2 gives 4; the minutes are then scaled by
		// DELAY_INTERVAL_TIME.
		if (mCount != 0) {
			time = mCount << 1;
		}
		jjlog.debug("获取版本号，" + time + "分钟后重试～");
		mCount++;
		return time * DELAY_INTERVAL_TIME;
	}
	
	private boolean isGlobal() {
		boolean isGlobal = false;
		try {
			// Reads ro.product.mod_device through SystemProperties by reflection; any exception
			// leaves the result false.
			@SuppressLint("PrivateApi") Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getMethod("get", String.class, String.class);
			String modDevice = (String) get.invoke(systemProperties,"ro.product.mod_device", "");
			if (modDevice.endsWith("_global")){
				isGlobal = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isGlobal;
	}
}
