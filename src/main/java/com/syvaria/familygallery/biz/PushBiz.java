/*
 * Maintains the push connection for the logged-in user and turns incoming gallery pushes into
 * stored records and change events. activatePushService closes any old connection and posts
 * CIRCULARLY_INIT_TASK on the main handler. That task calls MessageCenter.init with MSG_LISTENER,
 * the openId and the subscription list, then reschedules itself with a growing delay until the
 * listener's onBind cancels it. Data from onResult goes through handlePushData, which saves
 * gallery pushes via PushDB and fires the WatcherManager type for the sub type. prepare should run
 * first, because it sets the static context and main handler that the listener and the retry task
 * use.
 */
package com.syvaria.familygallery.biz;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.biz.db.PushDB;
import com.syvaria.familygallery.protocol.model.ProtGalleryPushInfoModel;
import com.syvaria.familygallery.protocol.utils.PushInfoUtil;
import com.syvaria.library.log.JLogger;
import com.syvaria.model.IMsgListener;
import com.syvaria.model.PushData;
import com.syvaria.push.MessageCenter;

import java.util.ArrayList;
import java.util.List;

public abstract class PushBiz {

	public static final String PUSH_TYPE_GALLERY = "gallery"; //我的相册推送
	public static final String PUSH_TYPE_HB = "hb";
	public static final String PUSH_TYPE_SUBSCRIBE = "subscribe";

	public static final int GALLERY_PUSH_TYPE_1_PHOTO_UPDATE  			= 1; // 有新相片
	public static final int GALLERY_PUSH_TYPE_2_MEMBER_JOIN	  			= 2; // 有人加入相册
	public static final int GALLERY_PUSH_TYPE_3_MEMBER_EXIT   			= 3; // 有人退出相册
	public static final int GALLERY_PUSH_TYPE_4_INVITED_ME    			= 4; // 邀请你加入相册

	/**
	 * Only gallery is subscribed, so getSubList builds exactly one entry.
	 */
	public static final String[] SUBSCRIBE_TYPE = new String[]{PushBiz.PUSH_TYPE_GALLERY};

	/**
	 * Static, so these are shared by every instance; prepare sets the context, and
	 * activatePushService refreshes the openId on each activation.
	 */
	private static Context mContext;
	private static String mOpenId;

	/**
	 * Retry counter, reset to 1 on each activation and advanced by getInitDelayTime.
	 */
	private int mInitCount = 1;
	private PushDB mPushDB;
	private static final long DELAY_INTERVAL_TIME = 60*1000L;

	private static final String TAG = "Syvaria_PushBiz";
	private static final JLogger jjlog = JLogger.getLogger(TAG);
	private static Handler mMainHandler;

	protected PushBiz(Context context){
		mPushDB = new PushDB(context);
	}

	protected static void prepare(Context context) {
		mContext = context;
		mMainHandler = new Handler(mContext.getMainLooper());
		MessageCenter.prepare(context);
	}

	/**
	 * The first call gives 1 minute and later calls give twice the count: 1, 4, 6, 8 minutes and
	 * so on, returned in milliseconds.
	 */
	private long getInitDelayTime(){
		int delayCount = mInitCount;
		if(mInitCount != 1){
			delayCount = mInitCount << 1;
		}
		jjlog.debug("做真正的激活推送服务的操作，"+delayCount + "分钟后重试～");
		++mInitCount;
		return delayCount*DELAY_INTERVAL_TIME;
	}

	/**
	 * onResult passes data on to handlePushData, onBind ends the retry loop, and the other
	 * callbacks only log.
	 */
	private IMsgListener MSG_LISTENER = new IMsgListener() {
		@Override
		public void onResult(PushData result) {
			jjlog.debug("onResult-------收到数据 result = " + result);
			handlePushData(result);
		}

		@Override
		public void onError(int errCode) {
			jjlog.debug("onError-------出错了 errCode = " + errCode);
		}

		@Override
		public void onConnected() {
			jjlog.debug("onConnected-------连接成功");
		}

		@Override
		public void onClosed() {
			jjlog.debug("onClosed-------关闭成功");
		}

		@Override
		public void onBind() {
			// A successful bind means init worked, so the pending retry is dropped.
			mMainHandler.removeCallbacks(CIRCULARLY_INIT_TASK);
			jjlog.debug("onReportOpenClientId-------绑定成功，上报clientId， openId成功");
		}

		@Override
		public void onUnbind() {
			jjlog.debug("onReportOpenClientId-------解绑成功");
		}

		@Override
		public void onStateChanged(boolean isOnline) {
			jjlog.debug("onStateChanged-------状态发生变化, isOnline = " + isOnline);
		}
	};

	private Runnable CIRCULARLY_INIT_TASK = new Runnable() {
		//循环激活服务，若失败，则延长时间重试，直至成功为止～
		@Override
		public void run() {
			// Drops any queued copy so an explicit post and a delayed retry cannot both run.
			mMainHandler.removeCallbacks(this);
			MessageCenter.prepare(AppEnv.app.getContext());
			MessageCenter.getInstance().init(MSG_LISTENER, mOpenId, getSubList());
			// The next attempt is scheduled before the outcome is known; only onBind or another
			// activation stops it.
			mMainHandler.postDelayed(this, getInitDelayTime());
		}
	};

	protected void activatePushService(boolean isForce){
		jjlog.debug("激活推送服务");
		// With an empty openId nothing is scheduled, and any existing connection is left as it is.
		mOpenId = UserBiz.getInstance().getLoginOpenId();
		if(TextUtils.isEmpty(mOpenId)){
			jjlog.debug("openId为null，暂不激活");
		}else{
			if( mMainHandler == null) {
				mMainHandler = new Handler(mContext.getMainLooper());
			}
			// Closes the previous session and resets the backoff so a re-activation starts again
			// from the 1-minute delay.
			MessageCenter.getInstance().close();
			mInitCount = 1;
			mMainHandler.post(CIRCULARLY_INIT_TASK);
		}
	}

	/**
	 * Each entry is "type,maxId"; if the largest stored gallery message id is 57, the list is
	 * ["gallery,57"].
	 */
	private List<String> getSubList(){
		List<String> subList = null;
		if(SUBSCRIBE_TYPE.length > 0){
			subList = new ArrayList<String>();
			for(String type : SUBSCRIBE_TYPE){
				int max_id = getMaxMsgIdByType(type);
				subList.add(type + "," + max_id);
			}
		}
		return subList;
	}

	/**
	 * Null data, unparsable JSON and non-gallery types are ignored without logging.
	 */
	protected void handlePushData(PushData pData){
		if(pData != null){
			String data = pData.data;
			ProtGalleryPushInfoModel pInfo = PushInfoUtil.convertJsonToGalleryPushInfo(data);
			String msg = "";
			if(pInfo != null){
				String type = pInfo.type;
				if(PushBiz.PUSH_TYPE_GALLERY.equals(type)){
					boolean isSucess = insertGalleryPushInfo(pInfo);
					// Watchers are notified only when the row was stored.
					if(isSucess){
						switch (pInfo.sub_tid) {
							case GALLERY_PUSH_TYPE_1_PHOTO_UPDATE:
								WatcherManager.getInstance().fireDataChanged(WatcherManager.WatchType.PUSH_NEW_PHOTO_WATCHER);
								msg += "相册更新";
								break;
							case GALLERY_PUSH_TYPE_2_MEMBER_JOIN:
								WatcherManager.getInstance().fireDataChanged(WatcherManager.WatchType.PUSH_JOIN_GALLERY_WATCHER);
								msg += "有人加入相册";
								break;
							case GALLERY_PUSH_TYPE_3_MEMBER_EXIT:
								WatcherManager.getInstance().fireDataChanged(WatcherManager.WatchType.PUSH_EXIT_GALLERY_WATCHER);
								msg += "有人退出相册";
								break;
							case GALLERY_PUSH_TYPE_4_INVITED_ME:
								WatcherManager.getInstance().fireDataChanged(WatcherManager.WatchType.PUSH_INVITED_WATCHER);
								msg += "别人邀请我加入相册";
								break;
							// Unknown sub types are still stored but fire no watcher.
							default:
								break;
						}
					}
					jjlog.debug("type : " + msg + ", isSucess:" + isSucess);
				}

			}
		}
	}

	//--   数据库操作   ------------------
	public boolean insertGalleryPushInfo(ProtGalleryPushInfoModel gInfo) {
		// This and the methods below delegate to the PushDB this instance created in its
		// constructor.
		return mPushDB.insertGalleryPushInfo(gInfo);
	}

	public List<ProtGalleryPushInfoModel> queryNewPhotoInfo(boolean isAll, boolean isOver){
		return mPushDB.queryNewPhotoInfo(isAll, isOver);
	}

	public boolean updateNewPhotoToOver(int f_base_id) {
		return mPushDB.updateNewPhotoToOver(f_base_id);
	}

	public boolean updateNewPhotoToOver(List<Integer> f_base_idList) {
		return mPushDB.updateNewPhotoToOver(f_base_idList);
	}

	public List<ProtGalleryPushInfoModel> queryJoinExitInfoById(long galleryId) {
		return mPushDB.queryJoinExitInfoById(galleryId);
	}

	public boolean updateJoinExitToOver(int f_base_id) {
		return mPushDB.updateJoinExitToOver(f_base_id);
	}

	public boolean updateJoinExitToOver(List<Integer> f_base_idList) {
		return mPushDB.updateJoinExitToOver(f_base_idList);
	}

	public List<ProtGalleryPushInfoModel> queryInvitedInfoByOver(boolean isAll, boolean isOver) {
		return mPushDB.queryInvitedInfoByOver(isAll, isOver);
	}

	public List<ProtGalleryPushInfoModel> queryInvitedInfoByAgree(boolean isAll, boolean isAgree) {
		return mPushDB.queryInvitedInfoByAgree(isAll, isAgree);
	}

	public boolean updateInvitedToOver(int f_base_id){
		return mPushDB.updateInvitedToOver(f_base_id);
	}

	public boolean updateInvitedToAgreed(int _id){
		return mPushDB.updateInvitedToAgreed(_id);
	}

	/**
	 * Supplies the per-type id that getSubList sends with the subscription.
	 */
	public int getMaxMsgIdByType(String type){
		return mPushDB.getMaxMsgIdByType(type);
	}
}
