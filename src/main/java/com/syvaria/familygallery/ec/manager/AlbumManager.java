/*
 * Keeps an in-memory list of album view objects built from the gallery database, each with at most
 * one representative photo, and hands it to callers through callbacks run on the main thread. The
 * single instance is created when the class loads, and its constructor registers four watchers
 * with WatcherManager; any of them firing rebuilds the list from the database and then calls the
 * inherited onDataChanged. obtainAlbumList serves local data first and waits for the network only
 * when the database yields no albums. Every rebuild goes through parseAlbumList, which swaps in a
 * new shared list under mListLock.
 */
package com.syvaria.familygallery.ec.manager;

import android.annotation.SuppressLint;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.biz.WatcherManager;
import com.syvaria.familygallery.biz.db.model.GalleryInfo;
import com.syvaria.familygallery.biz.db.model.PhotoInfo;
import com.syvaria.familygallery.ec.callback.AlbumEngineCallback;
import com.syvaria.familygallery.ec.manager.base.BaseDataManager;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.processor.RequestProcessor;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.IDataWatcher;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册Engine
 */
@SuppressLint("HandlerLeak")
public class AlbumManager extends BaseDataManager {
	
	/*相册Engine*/
	private static final AlbumManager mEngine = new AlbumManager();
	
	private JLogger mLogger = JLogger.getLogger(getClass().getSimpleName()); 
	
	/*相册List Lock*/
	private final byte[] mListLock = new byte[0];

	/*相册List*/
	private List<AlbumVO> mList = new ArrayList<AlbumVO>();
	
	/*拿到相册列表的监听器*/
	private IDataWatcher mAlbumListWatcher = new IDataWatcher() {
		
		@Override
		public void onChanged() {
			AlbumManager.this.onChange();
		}
	};
	
	/*监控相册照片的watcher*/
    private IDataWatcher mPhotoWatcher;
    /*监控新照片个数的watcher*/
    private IDataWatcher mNewPhotoCountWatcher;
    /*监控邀请的watcher*/
    private IDataWatcher mInviteWatcher;
    
    /**
     * Runs once, while mEngine is initialised, so these registrations happen as soon as the class
     * is first used; gallery list, gallery photos, new photo count and invite changes all end in
     * the same onChange refresh.
     */
    private AlbumManager(){
    	
    	WatcherManager.getInstance().registerWatcher(WatcherManager.WatchType.GALLERY_LIST_WATCHER, mAlbumListWatcher);
    	
    	mPhotoWatcher = new IDataWatcher() {
			
			@Override
			public void onChanged() {
				AlbumManager.this.onChange();
			}
		};
	    WatcherManager.getInstance().registerWatcher(WatcherManager.WatchType.GALLERY_PHOTOS_WATCHER, mPhotoWatcher);
	    
	    mNewPhotoCountWatcher = new IDataWatcher() {
			
			@Override
			public void onChanged() {
				AlbumManager.this.onChange();
			}
		};
		WatcherManager.getInstance().registerWatcher(WatcherManager.WatchType.NEW_PHOTO_COUNT_WATCHER, mNewPhotoCountWatcher);
		
		mInviteWatcher =  new IDataWatcher() {
			
			@Override
			public void onChanged() {
				AlbumManager.this.onChange();
			}
		};
		WatcherManager.getInstance().registerWatcher(WatcherManager.WatchType.PUSH_INVITED_WATCHER, mInviteWatcher);
    }
	
    /**
     * 得到AlbumManager实例
     */
    public static AlbumManager getInstance(){
    	return mEngine;
    }
    
    
    /**
     * 获取相册信息列表
     */
    public void obtainAlbumList(boolean needSync, final AlbumEngineCallback<AlbumVO> callback){
    	// Three outcomes: if the database yields albums they go back at once with status 0, and
    	// with needSync a background list request is also started; with no albums and no sync,
    	// status 8 with a null list; otherwise the answer waits for the network request, giving
    	// status 4 and null on failure, or 0 with the list reread from the database on success.
    	mLogger.debug(" Begin Obtain AlbumInfo, NeedSync : " + needSync);
    	
    	/*存储相册信息列表*/
    	List<GalleryInfo> mDBGalleryList = GalleryBiz.getInstance().getAllGalleryInfo();
    	
    	/*拿到要显示的相册信息列表*/
		List<AlbumVO> mAlbumInfoList = parseAlbumList(mDBGalleryList);
        
		/*如果有相册信息*/
        if(null != mAlbumInfoList && !mAlbumInfoList.isEmpty()){
	    	/*如果需要同步数据*/
	    	if(needSync){
	    		
	    		/*后台同步，结果通过watcher通知*/
	    		GalleryBiz.getInstance().asyncGetGalleryList(new IAsyncCallback<ProtResultModel>() {
					
					// The result is not used here; the local list is sent right after, so this
					// call only starts a refresh.
					@Override
					public void onResult(ProtResultModel value) {
					}
				});
	    		
	    	}
    		
    		/*发回回调*/
			sendCallback(0, mAlbumInfoList, callback);
    		// Returning here means the callback fires once, with the local list, even when a sync
    		// was started.
    		return ;
        } 
        
		/*如果不需要网络同步*/
		if(!needSync){
			/*发回空结果*/
			sendCallback(8, null, callback);
			return ;
		}
        
		/*拿网络的数据*/
        GalleryBiz.getInstance().asyncGetGalleryList(new IAsyncCallback<ProtResultModel>() {
			
			// On success the list sent is reread from the database; nothing from the response
			// itself is passed on.
			@Override
			public void onResult(ProtResultModel value) {
		

				/*处理返回结果*/
				if(!RequestProcessor.isRequestStatusOk(value)){
					/*发送回调*/
					sendCallback(4, null, callback);
				} else {
					/*派发信息*/
					sendCallback(0, getAlbumListFromDB(), callback);
				}
			}
		});
    }
    
    /**
     * 获取相册列表
     */
    public List<AlbumVO> getAlbumList(){
    	synchronized (mListLock) {
    		// Returns the shared list object itself, not a copy; since parseAlbumList builds a new
    		// list each time and swaps it in, a caller keeps the snapshot it got even after a
    		// later refresh.
    		return mList;
		}
    }
    
    /**
     * 设置相册列表
     */
    private void setAlbumList(List<AlbumVO> list){
    	synchronized (mListLock) {
			mList = list;
		}
    }
    
    /**
     * 从数据库里拿到Album列表
     */
    private List<AlbumVO> getAlbumListFromDB(){
    	/*拿数据库信息*/
    	List<GalleryInfo> mInfo = GalleryBiz.getInstance().getAllGalleryInfo();
    	
    	return parseAlbumList(mInfo);
    }
    
    /**
     * 解析数据库里的相册列表
     */
    private List<AlbumVO> parseAlbumList(List<GalleryInfo> list){
    	/*如果信息为空*/
    	if(null == list || list.isEmpty()){
    		// Null or empty input returns null before setAlbumList, so the previously cached list
    		// stays as it was.
    		return null;
    	}
    	
    	/*存储创建的相册*/
    	List<AlbumVO> mInfoList = new ArrayList<AlbumVO>();
    	
    	/*处理所有的相册信息*/
    	for(GalleryInfo item : list){
    		/*空信息过滤*/
    		if(null == item){
    			continue;
    		}
    		
    		/*创建相册对象*/
    		AlbumVO.Builder builder = AlbumVO.custom(item);
    		
    		/*获取典型的照片*/
    		List<PhotoInfo> mInfos = GalleryBiz.getInstance().getValidPhotos(item.galleryId, -1L, 1);
    		
    		/*设置典型的照片*/
    		if(null != mInfos && mInfos.size() > 0){
    			// Only the first returned photo becomes the album's typical photo; an album with
    			// no valid photos is built without one.
    			builder.setTypical(mInfos.get(0));
    		}
    		
    		/*创建相册信息*/
    		AlbumVO mAlbumInfo = builder.build();
    		
    		mInfoList.add(mAlbumInfo);
    	}
      
		/*设置相册列表*/
    	setAlbumList(mInfoList);
    	
    	return mInfoList;
    }
    
    /**
     * 发送回调
     */
    private void sendCallback(final int status,final List<AlbumVO> infos,final AlbumEngineCallback<AlbumVO> callback){
    	// The callback runs on the main thread regardless of whether the data came from a database
    	// read or a network reply; callback is dereferenced there, so it must not be null.
    	AppEnv.app.runOnMainThread(new Runnable() {
    		public void run() {
    			callback.onResult(status, infos);
    		}
    	});
    }
    
    /**
     * 数据变化时刷新相册列表并通知
     */
    private void onChange(){
    	// Called for its side effect, since parseAlbumList stores the rebuilt list; the return
    	// value is dropped. It must come before onDataChanged so anything notified there reads the
    	// new list through getAlbumList.
    	getAlbumListFromDB();
    	
    	onDataChanged();
    }
}
