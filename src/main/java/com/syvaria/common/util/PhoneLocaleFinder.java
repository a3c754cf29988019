/*
 * Resolves a region string for an E.164 phone number and reports it through IGeocodeCallback,
 * caching results in a process-wide singleton. asyncPhoneLocal answers from mLocaleCache at once
 * when it can. If a GeocodeAsyncTask for the same number is registered in mFindingTasks, the
 * callback is attached to it; otherwise the lookup is handed to NumInfoWorker.fill. A
 * GeocodeAsyncTask queries a content provider off the main thread, then in onPostExecute stores
 * the result, unregisters itself and notifies each queued callback. Both maps are guarded by the
 * finder's own monitor.
 */
package com.syvaria.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.syvaria.common.foundation.numinfo.NumInfoWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneLocaleFinder {
	private static final Object sInstanceLocker = new Object();
	/**
	 * volatile so the double-checked locking in getInstance cannot hand another thread a partly
	 * constructed instance.
	 */
	private static volatile PhoneLocaleFinder sInstance = null;
	/**
	 * Maps a number to its region text; a failed task lookup is stored as an empty string, so
	 * later calls get that empty string without querying again.
	 */
	private Map<String,String> mLocaleCache = new HashMap<String,String>();
	private Map<String, GeocodeAsyncTask> mFindingTasks = new HashMap<String, GeocodeAsyncTask>();

	public interface IGeocodeCallback{
		public void onCompleted(String numberE164, String local);
	}
	
	public static PhoneLocaleFinder getInstance(){
		if(sInstance == null){
			synchronized (sInstanceLocker) {
				if(sInstance == null){
					sInstance = new PhoneLocaleFinder();
				}
			}
		}
		return sInstance;
	}
	
	private PhoneLocaleFinder(){
		
	}
	
	public void asyncPhoneLocal(Context ctx, String numberE164,IGeocodeCallback callback){
		synchronized (this) {
			if (mLocaleCache.containsKey(numberE164)) {
				if (callback != null) {
					// The callback runs synchronously on the caller's thread while the finder's
					// lock is still held.
					callback.onCompleted(numberE164, mLocaleCache.get(numberE164));
				}
				return;
			}
			if (mFindingTasks.containsKey(numberE164)) {
				mFindingTasks.get(numberE164).addCallback(callback);
			} else {
				NumInfoWorker.fill(ctx, numberE164, callback);
			}
		}
	}
	
	private class GeocodeAsyncTask extends AsyncTask<String, Void, String>{
		private Context mContext;
		private String mPhoneNumber;
		private List<IGeocodeCallback> mCallbacks = new ArrayList<IGeocodeCallback>();
		
		private GeocodeAsyncTask(Context ctx, String numberE164){
			mContext = ctx;
			mPhoneNumber = numberE164;
		}
		
		public void addCallback(IGeocodeCallback callback) {
			if (!mCallbacks.contains(callback)) {
				mCallbacks.add(callback);
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			String local = "";
			Cursor cursor = null;
			Uri url = Uri.parse("content://gecode_location/gecode");
			String selection = params[0];
			try {
				cursor = mContext.getContentResolver().query(url,
						new String[] { "province", "city" }, selection, null,
						null);
				if (cursor == null) {
					return "";
				}
				cursor.moveToPosition(-1);
				if (cursor.moveToNext()) {
					String province = cursor.getString(0);
					String city = cursor.getString(1);
					// When both columns hold the same text one copy is used; otherwise they are
					// concatenated with no separator.
					if (province.equals(city)) {
						local = province;
					} else {
						local = province + city;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return local;
		}
		
		protected void execute() {
			this.execute(new String[] {mPhoneNumber});
		};
		
		@Override
		protected void onPostExecute(String local) {
			// Takes the same monitor as asyncPhoneLocal, so a callback cannot be added between
			// caching the result and removing the task.
			synchronized (PhoneLocaleFinder.this) {
				mLocaleCache.put(mPhoneNumber, local);
				mFindingTasks.remove(mPhoneNumber);
				for (IGeocodeCallback cb : mCallbacks) {
					cb.onCompleted(mPhoneNumber, local);
				}
			}
			
		}
		
	}

}
