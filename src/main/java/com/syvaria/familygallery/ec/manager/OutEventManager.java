/*
 * Turns watcher events about galleries into photo-changed broadcasts through OutEventProcessor.
 * The instance does nothing until init registers two watchers: a gallery list change broadcasts
 * directly, while a gallery photos change runs checkPhotos, which compares each album's newest
 * photo id with one id saved in preferences and broadcasts when they differ. The saved id lives
 * under key LastPhotoId in the FamilyPreferences_v2 store, which the three preference helpers
 * read, write and remove.
 */
package com.syvaria.familygallery.ec.manager;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.biz.WatcherManager;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.processor.OutEventProcessor;
import com.syvaria.familygallery.protocol.IDataWatcher;
import com.syvaria.library.log.JLogger;
import com.jaldevik.susiejar.exception.PreferencesException;
import com.jaldevik.susiejar.tools.PreferencesTools;

import java.util.List;

/**
 * 外部消息Engine
 */
public class OutEventManager{

	/*外部事件Instance*/
	private static final OutEventManager mInstance = new OutEventManager();
	
	private final JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());
	
	private OutEventManager(){}
	
	
	
	public static OutEventManager getInstance(){
		return mInstance;
	}
	
	/**
	 * Must be called for this class to react to anything; the private constructor registers
	 * nothing.
	 */
	public void init(){
		WatcherManager.getInstance().registerWatcher(
				WatcherManager.WatchType.GALLERY_LIST_WATCHER, new IDataWatcher() {

					@Override
					public void onChanged() {
						OutEventProcessor.onPhotoChanged(AppEnv.app.getContext());
					}
				});
		
		WatcherManager.getInstance().registerWatcher(
				WatcherManager.WatchType.GALLERY_PHOTOS_WATCHER, new IDataWatcher(){

					@Override
					public void onChanged() {
						
						OutEventManager.this.checkPhotos();
					}	
				});
	}
	
	/**
	 * 检测长辈照片变化
	 */
	private void checkPhotos(){
		
		 
		// Uses AlbumManager's cached list rather than querying the database.
		final List<AlbumVO> list = AlbumManager.getInstance().getAlbumList();
		
		/*如果不存在照片，直接修改为没有*/
		if(null == list || list.size() <= 0){
			sendPhotoChangedBroadcast();
			return;
		}
		
		// One stored id is compared against each album in turn: with 50 stored, an album whose
		// newest id is 50 is skipped, and a following album with newest 73 broadcasts, saves 73
		// and ends the loop. An album with no photo (id 0 or below) broadcasts and ends the loop
		// without saving.
		for(AlbumVO item : list){
			
			if(null == item){
				continue;
			}
			
			/*获取最新照片，没有返回*/
			long newPhotoId = GalleryBiz.getInstance().getNewestPhotoId(item.getGalleryId());
			if(newPhotoId <= 0){
				mLogger.debug(" Native Not Photo ");
				sendPhotoChangedBroadcast();
				return;
			}
			
			/*得到本地的照片Id*/
			long mPhotoId = obtainLastPhotoId();
			
			mLogger.debug(" PhotoId : " + mPhotoId);
			mLogger.debug(" newPhotoId : " + newPhotoId);
			
			/*如果相等，不进行处理*/
			if(newPhotoId == mPhotoId){
				continue;
			}
			
			mLogger.debug(" Send Broadcast ");
			/*发送广播*/
			sendPhotoChangedBroadcast();
			/*保存照片Id*/
			saveLastPhotoId(newPhotoId);
			
			return;
		}
	}
	
	/**
	 * 发送广播
	 */
	private void sendPhotoChangedBroadcast(){
		/*发送广播*/
		OutEventProcessor.onPhotoChanged(AppEnv.app.getContext());
	}
	
	/**
	 * 获取最后的照片Id
	 */
	private long obtainLastPhotoId(){
		// -1 is returned both when the key is absent and when reading throws, so it differs from
		// any positive photo id the caller compares it with.
		long mId = -1;
		try {
			mId = PreferencesTools.getLone("FamilyPreferences_v2", 
					"LastPhotoId", mId);
		} catch (PreferencesException e) {
			e.printStackTrace();
		}
		
		return mId;
	}
	
	/**
	 * 存储最后的照片Id
	 */
	private void saveLastPhotoId(long photoId){
		try {
			PreferencesTools.putLong("FamilyPreferences_v2",
					"LastPhotoId", photoId);
		} catch (PreferencesException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 清除新照片Id
	 */
	public void clearLastPhotoId(){
		// With the key removed the stored id reads as -1, so the next check broadcasts for the
		// first album that has a photo.
		try{
			PreferencesTools.remove("FamilyPreferences_v2", "LastPhotoId");
			mLogger.debug(" Clear PhotoId Succeed ");
		} catch(PreferencesException e){
			e.printStackTrace();
			
			mLogger.error(" Clear PhotoId Error : " + e.toString(), e);
		}
	}
}
