/*
 * Maps each ActionType to a URL template read from string resources and turns an Action into an
 * HttpRequestInfo. createRequestInfo first checks whether the action type is in the POST list,
 * then fills the template's {#key} placeholders from the action's params, and records which keys
 * it used. Only for POST actions does it build a RequestParams body, from the keys the URL did not
 * use. Both lookup tables are filled once in the constructor and only read afterwards, so one
 * shared instance serves all callers.
 */
package com.syvaria.familygallery.protocol.http;

import android.content.Context;
import android.text.TextUtils;

import com.syvaria.familygallery.biz.R;
import com.syvaria.familygallery.protocol.Action;
import com.syvaria.familygallery.protocol.ActionType;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class HttpChannelManager
{
	/**
	 * Declared volatile so that a thread passing the unsynchronized null check in getInstance sees
	 * a fully built instance rather than a partly set one.
	 */
	private static volatile HttpChannelManager sInstance;
	private static final Object sInstanceLocker = new Object();
	
	private static final String PROTOCOL_VERSION = "2";
	
	private Map<ActionType, String> mActionUrlMap = new HashMap<ActionType, String>();
	private List<ActionType> mPostList = new ArrayList<ActionType>();
	
	private Context mContext;
	
	/**
	 * Double-checked locking: the lock is taken only while no instance exists. Only the context
	 * from the first call is kept; contexts passed to later calls are ignored.
	 */
	public static HttpChannelManager getInstance(Context context)
	{
		if(sInstance == null)
		{
			synchronized (sInstanceLocker)
			{
				if(sInstance == null)
				{
					sInstance = new HttpChannelManager(context);
				}				
			}
		}
		return sInstance;
	}
	
	private HttpChannelManager(Context context)
	{
		// The context must be set before the two init calls, because initActionUrls reads every
		// template through getProtUrl, which needs mContext.
		mContext = context;
		initActionUrls();
		initPostAction();
	}
	
	/**
	 * Each value is a URL template that may hold {#name} placeholders. An ActionType with no entry
	 * here gets a null URL from getActionUrl, with no version query added.
	 */
	private void initActionUrls()
	{
		mActionUrlMap.put(ActionType.ACTION_GALLERY_APPLY, getProtUrl(R.string.prot_gallery_apply_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_EXIT, getProtUrl(R.string.prot_gallery_exit_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_LIST, getProtUrl(R.string.prot_gallery_list_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_MEMBER_INFO, getProtUrl(R.string.prot_gallery_member_info_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_MEMBER_INFOS, getProtUrl(R.string.prot_gallery_member_infos_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_MEMBER_KICK, getProtUrl(R.string.prot_gallery_member_kick_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_MEMBER_LIST, getProtUrl(R.string.prot_gallery_member_list_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_MEMBER_PHOTOS, getProtUrl(R.string.prot_gallery_member_photos_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_PHOTO_CHECK_EXIST, getProtUrl(R.string.prot_gallery_photo_check_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_PHOTO_DELETE, getProtUrl(R.string.prot_gallery_photo_delete_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_PHOTO_DOWNLOAD, getProtUrl(R.string.prot_gallery_photo_download_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_PHOTO_UPLOAD, getProtUrl(R.string.prot_gallery_photo_upload_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_PHOTOS, getProtUrl(R.string.prot_gallery_photos_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_RELATED_INFO, getProtUrl(R.string.prot_gallery_related_info_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_RELATED, getProtUrl(R.string.prot_gallery_related_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_UNRELATED, getProtUrl(R.string.prot_gallery_unrelated_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_VALID, getProtUrl(R.string.prot_gallery_valid_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_PHOTO_UPLOAD_2, getProtUrl(R.string.prot_gallery_photo_upload_2_uri));
		mActionUrlMap.put(ActionType.ACTION_FETCH_IMAGE, getProtUrl(R.string.prot_fetch_image_uri));
		mActionUrlMap.put(ActionType.ACTION_USER_INFO, getProtUrl(R.string.prot_user_info));
		mActionUrlMap.put(ActionType.ACTION_USER_UPDATE, getProtUrl(R.string.prot_update_user_info));
		mActionUrlMap.put(ActionType.ACTION_USER_CEHCK_SYVARIA, getProtUrl(R.string.prot_check_syvaria_uri));
		mActionUrlMap.put(ActionType.ACTION_HEALTH_LIST, getProtUrl(R.string.prot_health_list));
		mActionUrlMap.put(ActionType.ACTION_HEALTH_EXERCISE, getProtUrl(R.string.prot_health_exercises));
		mActionUrlMap.put(ActionType.ACTION_HEALTH_PILL, getProtUrl(R.string.prot_health_pills));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_CHECK_NEW_PHOTO, getProtUrl(R.string.prot_check_new_photo));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_CREATE_NEW, getProtUrl(R.string.prot_gallery_create_new_uri));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_GET_INVITE_CODE, getProtUrl(R.string.prot_gallery_get_invite_code));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_UPDATE_NAME, getProtUrl(R.string.prot_gallery_update_name));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_INVITE_MEMBER, getProtUrl(R.string.prot_gallery_invite_member));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_AGREE_MEMBER_JOIN, getProtUrl(R.string.prot_gallery_agree_member_join));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_FOLLOW_MEMBER, getProtUrl(R.string.prot_gallery_follow_mem));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_UNFOLLOW_MEMBER, getProtUrl(R.string.prot_gallery_unfollow_mem));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_GET_FOLLOW_LIST, getProtUrl(R.string.prot_gallery_get_follow_list));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_NEW_PHOTO_COUNT, getProtUrl(R.string.prot_gallery_new_photo_count));
		mActionUrlMap.put(ActionType.ACTION_GALLERY_ALL_PHOTO_COUNT, getProtUrl(R.string.prot_gallery_all_photo_count));
		mActionUrlMap.put(ActionType.ACTION_GET_NOTICE, getProtUrl(R.string.prot_get_notice));
	}
	
	/**
	 * An action type listed here is POST and gets a request body from getActionParams. Any other
	 * type gets null params, so its values reach the server only through URL placeholders.
	 */
	private void initPostAction()
	{
		// TODO add POST or GET protocol here
		mPostList.add(ActionType.ACTION_GALLERY_APPLY);
		mPostList.add(ActionType.ACTION_GALLERY_RELATED);
		mPostList.add(ActionType.ACTION_GALLERY_PHOTO_UPLOAD);
		mPostList.add(ActionType.ACTION_GALLERY_PHOTO_DELETE);
		mPostList.add(ActionType.ACTION_GALLERY_MEMBER_INFOS);
		mPostList.add(ActionType.ACTION_USER_UPDATE);
		mPostList.add(ActionType.ACTION_USER_CEHCK_SYVARIA);
		mPostList.add(ActionType.ACTION_HEALTH_LIST);
		mPostList.add(ActionType.ACTION_GALLERY_CHECK_NEW_PHOTO);
		mPostList.add(ActionType.ACTION_GALLERY_CREATE_NEW);
		mPostList.add(ActionType.ACTION_GALLERY_GET_INVITE_CODE);
		mPostList.add(ActionType.ACTION_GALLERY_UPDATE_NAME);
		mPostList.add(ActionType.ACTION_GALLERY_INVITE_MEMBER);
		mPostList.add(ActionType.ACTION_GALLERY_AGREE_MEMBER_JOIN);
		mPostList.add(ActionType.ACTION_GALLERY_FOLLOW_MEMBER);
		mPostList.add(ActionType.ACTION_GALLERY_UNFOLLOW_MEMBER);
		mPostList.add(ActionType.ACTION_GALLERY_NEW_PHOTO_COUNT);
		mPostList.add(ActionType.ACTION_GALLERY_ALL_PHOTO_COUNT);
	}
	
	/**
	 * Returns null for a null action. Otherwise the URL is built before the params, because
	 * getActionUrl fills replacedParams, which getActionParams then reads to leave out keys
	 * already placed in the URL.
	 */
	public HttpRequestInfo createRequestInfo(Action action)
	{
		if(action == null)
		{
			return null;
		}
		
		boolean isPost = getActionPostFlag(action);
		
		//url中已经使用的项，不会再放在param中
		List<String> replacedParams = new ArrayList<String>();
		// Example: template "photos/{#gid}" with params {gid=7, page=2} gives "photos/7?v=2" and
		// replacedParams [gid]; for a POST action only page goes into the body.
		String url = getActionUrl(action, replacedParams);
		
		RequestParams params = getActionParams(action, isPost, replacedParams);
		
		return new HttpRequestInfo(action, url, params, action.getExtraHeads());
	}
	
	/**
	 * Returns the template unchanged when it is null or empty. Otherwise it substitutes each
	 * param, strips unfilled placeholders, and appends the protocol version.
	 */
	private String getActionUrl(Action action, List<String> replacedParams)
	{
		String url = mActionUrlMap.get(action.getActionType());
		if(TextUtils.isEmpty(url))
		{
			return url;
		}
		
		Map<String, Object> params = action.getParams();
		if(null != params)
		{
			for (Entry<String, Object> entry : params.entrySet())
			{
				String key = entry.getKey();
				Object value = entry.getValue();
				String oldUrl = url;
				// The replace is literal, not a regex. A null value becomes an empty string, and
				// the key is recorded only when the URL text actually changed, so a param with no
				// placeholder stays eligible for the body.
				url = url.replace("{#"+key+"}", value == null ? "" : value.toString());
				if(!oldUrl.equals(url))
				{
					replacedParams.add(key);
				}
			}
		}
		
		// Removes placeholders that no param filled, such as "{#page}" when params has no page
		// key, so they do not reach the server as literal text.
		url = url.replaceAll("\\{\\#[\\w\\W].+?\\}", "");
		
		// Picks the separator by whether a query already exists: "list" becomes "list?v=2", while
		// "list?a=1" becomes "list?a=1&v=2".
		url += (url.contains("?") ? "&" : "?") + "v=" + PROTOCOL_VERSION;
		
		return url;
	}
	
	private String getProtUrl(int resId)
	{
		return mContext.getString(resId);
	}
	
	private boolean getActionPostFlag(Action action)
	{
		return mPostList.contains(action.getActionType());
	}
	
	/**
	 * Copies the params not used in the URL into RequestParams, calling the typed put overload
	 * that matches each value's runtime type. Returns an empty RequestParams when the action has
	 * no params map.
	 */
	private RequestParams getActionParams(Action action, boolean isPost, List<String> repeatedParam)
	{
		if(!isPost)
		{
			return null;
		}
		
		RequestParams params = new RequestParams();
		Map<String, Object> paramsMap = action.getParams();
		if(null != paramsMap)
		{
			for (Entry<String, Object> entry : paramsMap.entrySet())
			{
				String key = entry.getKey();
				if(repeatedParam.contains(key))
				{//被url用过的参数不再出现在post param中
					continue;
				}
				
				Object valuse = entry.getValue();
				if(valuse instanceof String)
				{
					params.put(key, (String)valuse);
				}
				else if(valuse instanceof Integer)
				{
					params.put(key, (Integer)valuse);
				}
				else if(valuse instanceof Long)
				{
					params.put(key, (Long)valuse);
				}
				else if(valuse instanceof File)
				{
					// A File that cannot be found is logged and left out, and the request still
					// goes ahead without that field.
					try
					{
						params.put(key, (File)valuse);
					} catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
				}
				else if(valuse instanceof InputStream)
				{
					params.put(key, (InputStream)valuse);
				}
				else 
				{
					// Other types, including null values, go through the generic Object overload.
					params.put(key, valuse);
				}
			}
		}
		
		return params;
	}
}
