package com.syvaria.family.ui.remoting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.data.GroupType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The relative's records of one kind (calls or messages) as its phone sent them: who, when and
 * what.
 */
class RecordAdapter extends BaseAdapter {
	final Activity activity;
	private final GroupType type;
	private JSONArray records;

	RecordAdapter(Activity activity, ListView listView, GroupType type) {
		this.activity = activity;
		this.type = type;
		records = BizManager.getInstance().getItems(type);
	}

	void refresh() {
		records = BizManager.getInstance().getItems(type);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.length();
	}

	@Override
	public JSONObject getItem(int position) {
		return records.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		JSONObject record = getItem(position);
		String who = record.optString("name").length() > 0 ? record.optString("name") : record.optString("phone");
		((TextView) view.findViewById(android.R.id.text1)).setText(who);
		String when = new SimpleDateFormat("MM-dd HH:mm").format(new Date(record.optLong("date")));
		((TextView) view.findViewById(android.R.id.text2)).setText(when + "  " + record.optString("body"));
		return view;
	}
}
