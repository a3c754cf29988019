/*
 * Reacts to push notifications about new photos and invitations and keeps an in-memory queue of
 * invitations still to be handled. init runs once per instance, guarded by hasInit, prepares
 * ElderPushBiz and registers two watchers: a new-photo push marks the pending push records as
 * handled, then asks the server for per-gallery new photo counts and passes their sum to
 * OutEventProcessor; an invite push passes the locally stored count instead. The invite queue is
 * filled by loadInviteInfo and read or trimmed by the first, last and remove methods, all under
 * mInfoListLock.
 */
package com.syvaria.familygallery.ec.manager;

import android.content.Context;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.biz.ElderPushBiz;
import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.biz.WatcherManager;
import com.syvaria.familygallery.biz.db.model.GalleryPushInfo;
import com.syvaria.familygallery.biz.db.model.PhotoCount;
import com.syvaria.familygallery.ec.processor.OutEventProcessor;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.IDataWatcher;
import com.syvaria.familygallery.protocol.model.ProtGalleryPushInfoModel;
import com.syvaria.familygallery.protocol.model.ProtNewPhotoCountModel;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 推送消息Engine
 */
public class PushMsgManager{

	/*推送消息唯一实例*/
	private static PushMsgManager mInstance;
	private static final byte[] mInstanceLock = new byte[0];
	private static final byte[] mInfoListLock = new byte[0];
	/*是否被初始化*/
	private final AtomicBoolean hasInit = new AtomicBoolean(false);
	
	private JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());
	
	/*待处理的邀请信息*/
	private List<ProtGalleryPushInfoModel> mInfoList = new ArrayList<ProtGalleryPushInfoModel>();

	/**
	 * 单例用
	 */
	private PushMsgManager(){}
	
	/**
	 * Lazily creates the instance; the null check sits inside the lock so two threads cannot each
	 * create one.
	 */
	public static PushMsgManager getInstance() {
		synchronized (mInstanceLock) {
			if(mInstance == null) {
				mInstance = new PushMsgManager();
			}
			return mInstance;
		}
	}
	
	/**
	 * 初始化
	 */
	public void  init(final Context context){
		
		// compareAndSet lets only the first caller through, even when two threads call init at
		// once; later calls return without preparing or registering again.
		if(!hasInit.compareAndSet(false, true)){
			return;
		}
		
		 ElderPushBiz.prepare(context);
	
		 WatcherManager.getInstance().registerWatcher(
				 WatcherManager.WatchType.PUSH_NEW_PHOTO_WATCHER, new IDataWatcher() {
					
					@Override
					public void onChanged() {
						mLogger.debug("receive push new photo");
						// A null or empty result ends the handler, so no counts are synced when no
						// unhandled new-photo records exist.
						List<ProtGalleryPushInfoModel> infos = ElderPushBiz.getInstance().queryNewPhotoInfo(false, false);
						
						if(null == infos || infos.size() <= 0){
							return;
						}
				
						// Collects f_base_id of each record that has content; records without
						// content are left out of the update.
						List<Integer> photoIds = new ArrayList<Integer>();
						
						for(ProtGalleryPushInfoModel item : infos){
							GalleryPushInfo info = item.content;
							if(null != info){
								photoIds.add(info.f_base_id);
							}
						}
						
						/*只收一次*/
						ElderPushBiz.getInstance().updateNewPhotoToOver(photoIds);
						
						syncNewPhotoCount();
					}
				});
		 
		WatcherManager.getInstance().registerWatcher(
				WatcherManager.WatchType.PUSH_INVITED_WATCHER,
				new IDataWatcher() {

					@Override
					public void onChanged() {
						mLogger.debug("receive push new invite");
						// Sends the count computed from local data, with no server round trip, and
						// the same true flag that syncNewPhotoCount passes.
						OutEventProcessor.onChanged(context,
								true, getNewPhotoCount());
					}
				});
	}
	
	/**
	 * 加载未处理的邀请信息
	 */
	public void loadInviteInfo(Context context){
		
		/*如果未登陆，直接退出*/
		if(null == UserMgr.genLoginUser()){
			return ;
		}
		
		// Same query, with the same arguments, as hasNew uses.
		List<ProtGalleryPushInfoModel> list = ElderPushBiz.getInstance()
				.queryInvitedInfoByAgree(false, false);
		
		synchronized (mInfoListLock) {
			if(null != list && list.size() > 0){
				
				for (ProtGalleryPushInfoModel item : list) {
					if(null == item){
						continue;
					}
					
					if(null == item.content){
						continue;
					}
					
					// contains compares with equals; an item already queued is not added again,
					// and instead its record is marked as handled through updateInvitedToOver.
					if(mInfoList.contains(item)){
						ElderPushBiz.getInstance().updateInvitedToOver(item.content.f_base_id);
						continue;
					}
						
					mInfoList.add(item);
				}
			}
		}
		
		mLogger.debug(String.format("loadInviteInfo mInfoList.size=%s",mInfoList.size()));
	}
	
	public ProtGalleryPushInfoModel getFirstInviteInfo(){
		synchronized(mInfoListLock){
			// Both getters return null instead of throwing when the queue is empty; reading never
			// removes the item.
			return mInfoList.size() > 0 ? mInfoList.get(0) : null;
		}
	}
	
	public ProtGalleryPushInfoModel getLastInviteInfo(){
		synchronized(mInfoListLock){
			return mInfoList.size() > 0 ? mInfoList.get(mInfoList.size() - 1) : null;
		}
	}
	
	public void removeInviteInfo(ProtGalleryPushInfoModel item){
		if(null != item){
			synchronized(mInfoListLock){
				// Removes the first element equal to item, if any; a null item is ignored.
				if(mInfoList.size() > 0){
					mInfoList.remove(item);
				}
			}
		}
	}
	
	/**
	 * 同步信息
	 */
	private void syncNewPhotoCount(){
		
		// A null list, meaning no gallery ids were found, skips the request entirely.
		final List<String> list = getPhotoCountList();
		
		if(null != list){
			GalleryBiz.getInstance().asyncGetNewPhotoCount(list, new IAsyncCallback<ProtResultModel>() {
				
				@Override
				public void onResult(ProtResultModel value) {
					// Only status 1 is handled, and the response is then cast to
					// ProtNewPhotoCountModel; any other status sends nothing.
					if(1 == value.status){
						List<PhotoCount> infos = ((ProtNewPhotoCountModel)value).gallery;
						int mCount = getNewPhotoCount(infos);
						OutEventProcessor.onChanged(AppEnv.app.getContext(), true, mCount);
					}
				}
			});
		}
	}
	
	/**
	 * 获取新照片个数
	 */
	public int getNewPhotoCount(){
		List<PhotoCount> list = GalleryBiz.getInstance().getNewPhotoCountList();
		return getNewPhotoCount(list);
	}
	
	/**
	 * 处理并返回新照片个数
	 */
	private int getNewPhotoCount(List<PhotoCount> list){
		// Sums count over all entries, skipping nulls: entries of 3, null and 2 give 5; a null
		// list gives 0.
		int count = 0;
		if(null == list){
			return count;
		}
		
		for (PhotoCount pCount : list) {
			if(null == pCount){
				continue;
			}
			
			count = count + pCount.count;
		}
		return count;
	}
	
	/**
	 * 获取新照片个数
	 */
	public int getNewPhotoCount(long galleryId){
		// Returns the count of the first entry whose galleryId matches, or 0 when none does or the
		// list is null or empty.
		int count = 0;
		
		List<PhotoCount> list = GalleryBiz.getInstance().getNewPhotoCountList();
	
		if(null == list || list.isEmpty()){
			return count ;
		}
		
		for(PhotoCount pCount: list){
			if(null == pCount){
				continue;
			}
			
			if(pCount.galleryId == galleryId){
				count = pCount.count;
				break;
			}
		}
		
		return count;
	}
	
	/**
	 * 得到最近id列表
	 */
	private List<String> getPhotoCountList(){
		// Each entry is galleryId, a comma, then that gallery's newest photo id, so gallery 12
		// whose newest photo is 345 gives 12,345; null is returned when there are no gallery ids.
		List<String> mInfoList = null;
		
		/*获取所有的galleryId*/
		List<Long> ids = GalleryBiz.getInstance().getAllGalleryIdList();
		
		if(null != ids && !ids.isEmpty()){
			mInfoList = new ArrayList<String>();
			for(Long item : ids){
				String mInfo = item + "," + GalleryBiz.getInstance().getNewestPhotoId(item);
				mInfoList.add(mInfo);
			}
		}
		
		return mInfoList;
	}
	
	public boolean hasNew(){
		// A positive local new photo count answers true without running the invitation query;
		// otherwise the result depends only on whether that query returns a non-empty list.
		if(getNewPhotoCount() > 0){
			return true;
		}
		
		List<ProtGalleryPushInfoModel> list = ElderPushBiz.getInstance()
				.queryInvitedInfoByAgree(false, false);
		
		return (null != list && !list.isEmpty());
	}
}
