/*
 * Checks for and downloads app updates through the Umeng update agent, turning its callbacks into
 * this module's update and download listener calls. update configures the static agent, starts a
 * check and, when the check reports an update, keeps the response in a field. download and
 * getDownloadFile rely on that stored response, so a check that found an update must come first.
 * isNewVersion compares an offered version name with the installed one segment by segment, using
 * the same digit extraction that builds the numeric version code.
 */
package com.syvaria.common.updater;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class UMengUpdateEngine extends BaseUpdateEngine{

	
	/**
	 * Set only when a check reports status 0 and never cleared here; until then download reports
	 * -1 and getDownloadFile returns null.
	 */
	private UpdateResponse mUpdateResponse;
	
	/**
	 * Bound to the main looper, so download results that are known at once still reach the
	 * listener later, on the main thread.
	 */
	private Handler mHandler;
	
	public UMengUpdateEngine(Context context, AppUpdateConfig config) {
		super(context, config);
		mHandler = new Handler(context.getMainLooper());
	}

	
	
	@Override
	public void update(boolean maunally, final IAppUpdateListener listener) {
		
		
		// These settings go to the static agent before every check, so they also hold for any
		// later agent use in the process.
		UmengUpdateAgent.setUpdateOnlyWifi(mConfig.isAutoUpdate());
		UmengUpdateAgent.setDeltaUpdate(true);//增量更新
		UmengUpdateAgent.setUpdateAutoPopup(!maunally);
		UmengUpdateAgent.setRichNotification(false);  //设置下载时是否采用Rich Notification的方式显示下载进度


		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
		    @Override
		    public void onUpdateReturned(int status, UpdateResponse response) {
				Log.d("AppUpdater", "onUpdateReturned status=" + status + " response=" + response);
				// Statuses 0 to 4 are passed on unchanged and any other value becomes -1; only
				// status 0 keeps the response for download.
				int updateStatus = -1;
				switch (status){
				case 0://有更新
					mUpdateResponse = response;
					updateStatus = 0;
					break;
				case 1:
					updateStatus = 1;
					break;
				case 2:
					updateStatus = 2;
					break;
				case 3:
					updateStatus = 3;
					break;
				case 4:
					updateStatus = 4;
					break;
				}

				// Built for every status, so the listener gets null only when the agent returned
				// no response.
				UpdateVersion version = convertVersionFromResponse(response);
				if (null != listener) {
					listener.onUpdateChanged(updateStatus, version);
				}
		    }
		});
		if (maunally){
			UmengUpdateAgent.forceUpdate(mContext);
		}else{
			UmengUpdateAgent.update(mContext);
		}
	}

	@Override
	public void download(final IAppDownloadListener listener) {
		// With no stored response there is nothing to fetch, so -1 with no path is reported.
		if (null == mUpdateResponse) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onDownloadCompleted(-1, null);
				}
			});
			return;
		}
		
		// A file already present for this response is reported at once with status 0, with no new
		// download.
		final File newFile = UmengUpdateAgent.downloadedFile(mContext, mUpdateResponse);
		if (null != newFile ) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onDownloadCompleted(0, newFile.getAbsolutePath());
				}
			});
			return;
		}
		
		
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

            @Override
            public void OnDownloadUpdate(int progress) {
                if (null != listener) {
					listener.onDownloadProgress(progress);
				}
            }

            @Override
            public void OnDownloadStart() {
            	if (null != listener) {
					listener.onDownloadStarted();
				}
            }

			@Override
			public void OnDownloadEnd(int status, String file) {
				// Agent status 1 is reported as 0; every other end status is reported as -1.
				int downloadStatus = -1;
				switch (status){
                case 1:
					downloadStatus = 0;
					break;
                }
				
				
                
				if (null != listener) {
					listener.onDownloadCompleted(downloadStatus, file);
				}
			}
        });

		UmengUpdateAgent.startDownload(mContext, mUpdateResponse);
	}

	@Override
	public String getDownloadFile() {

		String ret = null;
		// Returns null unless a response is stored and its file exists on disk.
		if (null != mUpdateResponse) {
			File downloadedFile = UmengUpdateAgent.downloadedFile(mContext, mUpdateResponse);
			if (null != downloadedFile && downloadedFile.exists()) {
				ret = downloadedFile.getAbsolutePath();
			}
		}
		
		return ret;
	}
	
	@Override
	public boolean isNewVersion(UpdateVersion updateVersion){
		// Compares numeric segments left to right over the shorter length only, so equal prefixes
		// give false: offered 1.10 against installed 1.9 gives true (10 > 9), while 1.2 against
		// 1.2.1 gives false.
		boolean ret = false;
		if (null != updateVersion){
			String curVerName = AppUpdaterUtil.getVersionName(mContext);
			String upVerName = updateVersion.versionName;
			String[] transUpVerArr = upVerName.split("\\.");
			String[] transCurVerArr = curVerName.split("\\.");
			int length = Math.min(transUpVerArr.length, transCurVerArr.length);
			for(int i=0;i<length;i++){
				String s1 = transUpVerArr[i];
				String s2 = transCurVerArr[i];
				int c1 = getIntegerChar(s1);
				int c2 = getIntegerChar(s2);
				if(c1>c2){
					return true;
				}
				// a lower segment means the offered version is older
				if(c1<c2){
					return false;
				}
			}
			return ret;
		}else{
			return ret;
		}
	}
	
	/**
	 * Keeps only the digits and parses them, so "2b" gives 2, while an empty or digit-free segment
	 * gives 0.
	 */
	private static int getIntegerChar(String param){
	  int ret=0;
	  if(TextUtils.isEmpty(param)){
	   return 0;
	  }else{
	   StringBuilder builder=new StringBuilder();
	   for(int i=0;i<param.length();i++){
	    char c=param.charAt(i);
	    if(c>='0'&&c<='9'){
	     builder.append(c);
	    }
	   }
	   ret=parseInt(builder.toString());
	   return ret;
	  }
	 }
	/**
	 * Any failure, such as an empty string or digits beyond int range, is printed and becomes 0.
	 */
	private static int parseInt(String param){
	  int ret=0;
	  try{
	   ret=Integer.parseInt(param);
	  }catch(Throwable e){
	   e.printStackTrace();
	  }
	  return ret;
	 }

	private static UpdateVersion convertVersionFromResponse(UpdateResponse response) {
		if (null == response) {
			return null;
		}
		UpdateVersion ret = new UpdateVersion();
		// All digits of the name are joined, so "1.2.3" becomes 123.
		ret.version = transfromVersion(response.version);
		ret.versionName = response.version;
		ret.size = response.size;
		ret.updateLog = response.updateLog;
		return ret;
	}

	private static int transfromVersion(String version) {
		return getIntegerChar(version);
	}

}
