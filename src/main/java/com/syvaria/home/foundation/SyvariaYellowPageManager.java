/*
 * Resolves a phone number to a yellow-page name through a content provider. It first queries the
 * antispam table for a name and level, then the phone-lookup table for a name only. Hits are
 * cached per number string, and misses are remembered for 30 seconds so repeated calls skip the
 * provider. getYellowPageInCache reads the hit cache alone and never queries.
 */
package com.syvaria.home.foundation;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SyvariaYellowPageManager {
	
	private static final Object _instanceLocker = new Object();
	
	private static volatile SyvariaYellowPageManager _instance = null;
	
	/**
	 * Successful results keyed by the exact number string passed in. Nothing in this class removes
	 * entries.
	 */
	private Map<String, YellowPage> mCaches = new HashMap<String, YellowPage>();
	/**
	 * Time in milliseconds of the latest miss per number.
	 */
	private Map<String, Long> mFailedCaches = new HashMap<String, Long>();
	private static final long FAILED_CACHE_EXPIRE = 30 * 1000;
	
	public static SyvariaYellowPageManager getInstance() {
		if (_instance == null) {
			synchronized (_instanceLocker) {
				if (_instance == null) {
					_instance = new SyvariaYellowPageManager();
				}
			}
		}
		return _instance;
	}

	private SyvariaYellowPageManager() {
	}

	/**
	 * Returns null both for a known miss and for a number never queried.
	 */
	public YellowPage getYellowPageInCache(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			return null;
		}
		return mCaches.get(phoneNumber);
	}

	public YellowPage queryYellowPage(Context context, String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			return null;
		}
		
		YellowPage cache = mCaches.get(phoneNumber);
		if (cache != null) {
			return cache;
		}
		
		Long lastFailed = mFailedCaches.get(phoneNumber);
		// Example: a miss recorded at t makes a call at t + 10,000 ms return null without a query,
		// while a call at t + 31,000 ms queries again.
		if (lastFailed != null && (Calendar.getInstance().getTimeInMillis() - lastFailed) < FAILED_CACHE_EXPIRE) {
			return null;
		}
		
		YellowPage yellowPage = null;
		Cursor cursor = null;
		try {
			// The number is appended as a path segment of the content URI. Only CAT_NAME and LEVEL
			// are read, from the first row.
			cursor = context.getContentResolver().query(
					Uri.withAppendedPath(YellowPageColumns.AntispamNumber.CONTENT_URI, phoneNumber), 
					new String[]{YellowPageColumns.AntispamNumber.PHONE, 
								 YellowPageColumns.AntispamNumber.CAT_ID,
								 YellowPageColumns.AntispamNumber.CAT_NAME,
								 YellowPageColumns.AntispamNumber.LEVEL,
								 YellowPageColumns.AntispamNumber.COUNT}, 
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String name = cursor.getString(cursor.getColumnIndex(YellowPageColumns.AntispamNumber.CAT_NAME));
				int level = cursor.getInt(cursor.getColumnIndex(YellowPageColumns.AntispamNumber.LEVEL));
				
				yellowPage = new YellowPage(name, level);
			}
		} catch (Exception e) {
			// Any provider or cursor error is treated as no result, so the phone-lookup fallback
			// still runs.
			e.printStackTrace();
			yellowPage = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (yellowPage == null) {
			try {
				// The cursor variable is reused, and the previous cursor was already closed in its
				// finally block.
				cursor = context.getContentResolver().query(
						Uri.withAppendedPath(YellowPageColumns.PhoneLookup.CONTENT_URI, phoneNumber),
						new String[]{YellowPageColumns.PhoneLookup.NUMBER,
									 YellowPageColumns.PhoneLookup.NORMALIZED_NUMBER,
									 YellowPageColumns.PhoneLookup.MIN_MATCH,
									 YellowPageColumns.PhoneLookup.YID,
									 YellowPageColumns.PhoneLookup.TAG,
									 YellowPageColumns.PhoneLookup.PHOTO_URL,
									 YellowPageColumns.PhoneLookup.THUMBNAIL_URL,
									 YellowPageColumns.PhoneLookup.YELLOW_PAGE_NAME,
									 YellowPageColumns.PhoneLookup.YELLOW_PAGE_NAME_PINYIN,
									 YellowPageColumns.PhoneLookup.TAG_PINYIN}, 
						null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					String name = cursor.getString(cursor.getColumnIndex(YellowPageColumns.PhoneLookup.YELLOW_PAGE_NAME));
					
					// phone lookup results carry no level
					yellowPage = new YellowPage(name, -1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				yellowPage = null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		// A miss overwrites any earlier failure time. A hit does not clear it, but the hit cache
		// is checked first.
		if (yellowPage != null) {
			mCaches.put(phoneNumber, yellowPage);
		} else {
			mFailedCaches.put(phoneNumber, Calendar.getInstance().getTimeInMillis());
		}
		return yellowPage;
	}

	
	/**
	 * Result with the provider's name and level, where level is -1 when it came from phone lookup.
	 * The private constructor means only the enclosing manager creates instances.
	 */
	public static class YellowPage {
 		public String name;
 		public int level;
 	
 		private YellowPage(String name, int level) {
 			this.name = name;
 			this.level = level;
 		}
 	}

	/**
	 * URI and column names of the provider under authority "syvaria.yellowpage". Each table's URI
	 * is the base string plus "/" plus its directory.
	 */
	public static class YellowPageColumns {
		private static final String BASE_URI_STRING = "content://syvaria.yellowpage";
		public static final String AUTHORITY = "syvaria.yellowpage";
		
		/**
		 * Fallback table whose YELLOW_PAGE_NAME becomes the result name.
		 */
		public interface PhoneLookup {
			public static final String DIRECTORY = "phone_lookup"; 
			public static final Uri CONTENT_URI = Uri.parse(BASE_URI_STRING + "/" + DIRECTORY);
			public static final String NUMBER = "number";
			public static final String NORMALIZED_NUMBER = "normalized_number";
			public static final String MIN_MATCH = "min_match";
			public static final String YID = "yid";
			public static final String TAG = "tag";
			public static final String PHOTO_URL = "photo_url";
			public static final String THUMBNAIL_URL = "thumbnail_url";
			public static final String YELLOW_PAGE_NAME = "yellow_page_name";
			public static final String TAG_PINYIN = "tag_pinyin";
			public static final String YELLOW_PAGE_NAME_PINYIN = "yellow_page_name_pinyin";
		}

		/**
		 * Primary table, where CAT_NAME ("catTitle") becomes the name and LEVEL the level.
		 */
		public interface AntispamNumber extends BaseColumns {
			public static final String DIRECTORY 	= "antispam_number";
			public static final Uri CONTENT_URI  	= Uri.parse(BASE_URI_STRING + "/" + DIRECTORY);
			public static final String PHONE 	 	= "phone";             							 // 号码
			public static final String CAT_ID 	 	= "catId";  
			public static final String CAT_NAME  	= "catTitle";								
			public static final String ATD  	 	= "atd";                 
			public static final String LEVEL  	  	= "level"; 	            		 			  
			public static final String COUNT 		= "count"; 	           	    
		}
	
		public interface Region {
			public static final String DIRECTORY 	   = "region";         						   
			public static final Uri CONTENT_URI  	   = Uri.parse(BASE_URI_STRING + "/" + DIRECTORY);
			public static final String ID 		       = "_id";            						   
			public static final String TYPE 	 	   = "type";           						   
			public static final String NAME  	 	   = "name";           						   
			public static final String PARENT  		   = "parent";         						  
			public static final String POSTAL_CODE     = "postal_code";    						   
		}
		
		public interface YellowPage {
			public static final String DIRECTORY   = "yellow_page";								
			public static final Uri CONTENT_URI    = Uri.parse(BASE_URI_STRING + '/' + DIRECTORY);
			public static final String YID         = "yid";										
			public static final String CONTENT     = "content";									
			public static final String HOT_CATEGORY_ID = "hotCatId";							
		}
	}
}
