package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.biz_assist.QunIndicatorCenter;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.ui.group.FamilyChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's groups; a dot marks one with unread messages or events. A tap opens its chat.
 */
public class GroupListAdapter extends BaseAdapter {
	private final Activity activity;
	private List groups = new ArrayList();
	private long userId;

	public GroupListAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setUserId(long userId) {
		this.userId = userId;
		refresh();
	}

	public void refresh() {
		groups = QunBizManager.getInstance().getMyQunList();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((GroupInfo) groups.get(position)).id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_group_list, parent, false);
		}
		final GroupInfo group = (GroupInfo) groups.get(position);
		((TextView) view.findViewById(R.id.text_group_name)).setText(group.name + " (" + group.id + ")");
		view.findViewById(R.id.image_group_indicator).setVisibility(
				QunIndicatorCenter.getInstance().hasIndicatorOf(group.id) ? View.VISIBLE : View.GONE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FamilyChatActivity.start(activity, group.id);
			}
		});
		return view;
	}
}
