/*
 * Syncs articles over the network. asyncLatestArticle either hands off to a first-time data setup,
 * or fetches the package list for the stored revision, parses it into PatchFilePkg entries and
 * passes them to AsyncDataHelper for download, with results going to the given IResultSink. The
 * list request runs on the calling thread; only the package download is started asynchronously.
 * The remaining static methods turn package, deleted-article and event lists into JSON objects
 * that wrap a single array.
 */
package com.syvaria.knowledge.model;

import android.text.TextUtils;

import com.syvaria.knowledge.KnowledgeApp;
import com.syvaria.knowledge.R;
import com.syvaria.knowledge.bean.Article;
import com.syvaria.knowledge.bean.Event;
import com.syvaria.knowledge.bean.PatchFilePkg;
import com.syvaria.knowledge.biz.IResultSink;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义一个功能相关类，主要针对网络请求、接口
 */
public class ArticleNet {
	private static final String TAG = "Syvaria_ArticleNet";
	
	// 1. 请求列表信息
	public static void asyncLatestArticle(IResultSink resultSink){
		// While first-time setup is still pending, AsyncDataHelper gets a null package list and
		// runs initData instead of startAsync.
		if (SharePreferenceHelper.getNeedInitData()) {
			new AsyncDataHelper(null, resultSink).initData();
		} else {
			// 按当前版本号拼接列表请求地址
			String url = KnowledgeApp.getInstance().getString(R.string.pkg_list_url);
			// The url resource is a format string, and the stored revision fills its placeholder
			// so the request names that revision.
			url = String.format(url, SharePreferenceHelper
							.getRevision());
			
			// 1.1. 请求列表信息
			String ret = doRequestZipPkgList(url);
			
			// 1.2. 解析列表信息
			List<PatchFilePkg> plist = fromZipPkgListJson(ret);
			
			// 2. 开始异步下载数据
			doRequestZipPkg(plist, resultSink);
		}
	}
	
	// 1.1. 请求列表信息
	private static String doRequestZipPkgList(String url){
		String result = null;
		HttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpGet);

			// Only a 200 response yields a body; any other status, or any exception, returns null.
			if (response.getStatusLine().getStatusCode() == 200) {
				String jsonString = EntityUtils
						.toString(response.getEntity());
				result = jsonString;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (httpclient != null) {
			    // Shuts down the connection manager after each request, since every call creates
			    // its own client.
			    httpclient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	// 1.2. 解析列表信息
	private static List<PatchFilePkg> fromZipPkgListJson(String json){
		// Null or empty input returns null, whereas malformed JSON returns an empty list, so
		// callers can get two different results that both mean no packages.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		
		List<PatchFilePkg> ret = null;
        try {
        	JSONObject jo = new JSONObject(json);
        	JSONArray plistArray = jo.getJSONArray("article_zip_list");
        	int plistSize = plistArray.length();
        	ret = new ArrayList<PatchFilePkg>(plistSize);
        	for(int i=0; i< plistSize; i++){
        		// Entries that are not objects, or that PatchFilePkg.fromJson cannot build, are
        		// skipped without failing the whole list.
        		JSONObject temp = plistArray.optJSONObject(i);
        		if(temp != null){
        			PatchFilePkg pkg = PatchFilePkg.fromJson(temp.toString());
        			if(pkg != null){
        				ret.add(pkg);
        			}
        		}
        	}
        } catch (JSONException e) {
            e.printStackTrace();
            ret = new ArrayList<PatchFilePkg>();
        }
        
        return ret;
	}
	
	// 2. 开始异步下载数据
	private static void doRequestZipPkg(List<PatchFilePkg> olist, 
			IResultSink resultSink){
		AsyncDataHelper handler = new AsyncDataHelper(olist, resultSink);
		handler.startAsync();
	}
	
	// 以下是转换为Json的接口========================================================
	public static String toZipPkgListJson(List<PatchFilePkg> olist) {
        JSONObject jo = new JSONObject();
        try {
            // A null or empty list still produces "{}" with no article_zip_list key; null is
            // returned only on a JSONException.
            if (olist != null && !olist.isEmpty()) {
            	JSONArray jPlistArray = new JSONArray();
            	for (PatchFilePkg plist : olist) {
            		JSONObject jo2 = plist.toJsonObject();
            		if (jo2 != null) {
            			jPlistArray.put(jo2);
            		}
            	}
            	
            	jo.put("article_zip_list", jPlistArray);
            }
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
	
	public static String toDelArticleListJson(int revision, List<Article> dels) {
        JSONObject jo = new JSONObject();
        try {
            if (dels != null && !dels.isEmpty()) {
                JSONArray docArray = new JSONArray();
                for (Article del : dels) {
                    JSONObject joDoc = del.toJsonObject(false);
                    if (joDoc != null) {
                        docArray.put(joDoc);
                    }
                }
                
                jo.put("del_article_list", docArray);
            }
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
	
	/**
	 * The array is stored under the caller's key: listKey "events" with two events gives
	 * {"events":[{...},{...}]}, and an empty list gives "{}".
	 */
	public static String toEventListJson(String listKey, List<Event> list){
		JSONObject jo = new JSONObject();
        try {
            if (list != null && !list.isEmpty()) {
            	JSONArray jPlistArray = new JSONArray();
            	for (Event e : list) {
            		JSONObject jo2 = e.toJsonObject();
            		if (jo2 != null) {
            			jPlistArray.put(jo2);
            		}
            	}
            	
            	jo.put(listKey, jPlistArray);
            }
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
	}
}
