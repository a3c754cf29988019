package com.syvaria.family.ui.remoting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The relative's groups: name and number of members; a tap opens its management.
 */
final class MyInfoAdapter extends BaseAdapter {
	private final Activity activity;
	private long userId;
	private List groups = new ArrayList();

	MyInfoAdapter(Activity activity) {
		this.activity = activity;
	}

	void setGroupId(long userId) {
		this.userId = userId;
		refresh();
	}

	void refresh() {
		groups = BizManager.getInstance().getGroupManager().getGroups();
		notifyDataSetChanged();
	}

	void reload() {
		refresh();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public GroupInfo getItem(int position) {
		return (GroupInfo) groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		final GroupInfo group = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(group.name + " (" + group.id + ")");
		((TextView) view.findViewById(android.R.id.text2)).setText(activity.getString(R.string.member_count,
				BizManager.getInstance().getGroupManager().getMemberCount(group.id)));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RemoteGroupManageActivity.launch(activity, group.id);
			}
		});
		return view;
	}
}
