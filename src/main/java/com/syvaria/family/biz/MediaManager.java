package com.syvaria.family.biz;

import com.syvaria.family.model.StoredMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The story and song lists of the group server: each type's list fetched last stays for the
 * screens that pick from it.
 */
public class MediaManager {
	private static MediaManager instance = null;
	private final Map<Long, List> lists = new HashMap<Long, List>();

	public static synchronized MediaManager getInstance() {
		if (instance == null) {
			instance = new MediaManager();
		}
		return instance;
	}

	/** The songs. */
	public synchronized List getList() {
		return getList(0);
	}

	/** The list of the type, empty until it was fetched. */
	public synchronized List getList(long type) {
		return lists.containsKey(type) ? lists.get(type) : new ArrayList();
	}

	/** The songs; the callback's result is the list of StoredMessage. */
	public void fetchList(IBusinessCallback callback) {
		fetchListByType(0, callback);
	}

	/** type 0 songs, 1 stories, 2 other stories. */
	public void fetchListByType(final long type, final IBusinessCallback callback) {
		JSONObject body = new JSONObject();
		QunBizManager.put(body, "type", type);
		QunBizManager.callAsync(null, "media/list", body, new IBusinessCallback() {
			@Override
			public void onBizResult(int stateCode, int resultCode, Object result) {
				if (resultCode == BIZ_RESULT_SUCCESS) {
					List items = new ArrayList();
					JSONArray array = ((JSONObject) result).optJSONArray("items");
					for (int i = 0; array != null && i < array.length(); i++) {
						StoredMessage item = new StoredMessage();
						item.id = array.optJSONObject(i).optLong("id");
						item.name = array.optJSONObject(i).optString("name");
						item.url = array.optJSONObject(i).optString("url");
						items.add(item);
					}
					synchronized (MediaManager.this) {
						lists.put(type, items);
					}
					result = items;
				}
				if (callback != null) {
					callback.onBizResult(stateCode, resultCode, result);
				}
			}
		});
	}

	public synchronized StoredMessage getStoredMessage(long id) {
		for (List list : lists.values()) {
			for (Object item : list) {
				if (((StoredMessage) item).id == id) {
					return (StoredMessage) item;
				}
			}
		}
		return null;
	}
}
