/*
 * Reads the event list from "recommend/event_list.json" under the app file directory, parsing each
 * JSON object under "event_list" into an Event.
 */
package com.syvaria.knowledge.data;

import android.text.TextUtils;

import com.syvaria.knowledge.bean.Constant;
import com.syvaria.knowledge.bean.Event;
import com.syvaria.knowledge.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventStore {
	private static final String EVENTS_LIST_TAG = "event_list.json";

	/**
	 * Mirrors ArticleStore.fromArticleListJson without a revision: it returns null for empty
	 * content, bad JSON or no array, and skips entries that are not objects or that Event.fromJson
	 * rejects.
	 */
	private static List<Event> fromEventsListJson(String listTag, String listContent) {
		if (TextUtils.isEmpty(listContent)) return null;
		try {
			JSONObject listJson = new JSONObject(listContent);
			JSONArray eventArray = listJson.optJSONArray(listTag);
			if (eventArray != null) {
				int length = eventArray.length();
				List<Event> result = new ArrayList<Event>(length);
				for (int i = 0; i < length; i++) {
					JSONObject eventObj = eventArray.optJSONObject(i);
					if (eventObj != null) {
						Event one = Event.fromJson(eventObj.toString());
						if (one != null) {
							result.add(one);
						}
					}
				}
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns an empty list on IOException, but passes through null from the parser when the
	 * content is empty or unparsable.
	 */
	public static List<Event> getEventsList() {
		File file = getEventsListFile();
		try {
			return fromEventsListJson("event_list", FileUtil.readTextFile(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ArrayList<Event>();
	}

	private static File getEventsListFile() {
		File file = new File(Constant.DIR_FILE + "recommend/" + EVENTS_LIST_TAG);
		return file;
	}
}
