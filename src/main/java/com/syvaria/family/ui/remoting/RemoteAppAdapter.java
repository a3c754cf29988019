package com.syvaria.family.ui.remoting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.model.BoxInfo;
import com.syvaria.family.ui.widget.AppListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The relative's apps under remote control: shown as this phone's list shows its own, but
 * starting none of them here.
 */
final class RemoteAppAdapter extends AppListAdapter {
	private final Activity activity;
	private JSONArray apps;

	RemoteAppAdapter(Activity activity, ListView listView) {
		super(activity, listView);
		this.activity = activity;
		apps = BizManager.getInstance().getItems(GroupType.APPS);
	}

	@Override
	public void refresh() {
		apps = BizManager.getInstance().getItems(GroupType.APPS);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return apps == null ? 0 : apps.length();
	}

	@Override
	public BoxInfo getItem(int position) {
		JSONObject json = apps.optJSONObject(position);
		BoxInfo app = new BoxInfo();
		app.name = json.optString("name");
		app.packageName = json.optString("packageName");
		app.className = json.optString("className");
		return app;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).name);
		((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).packageName);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return true;
	}
}
