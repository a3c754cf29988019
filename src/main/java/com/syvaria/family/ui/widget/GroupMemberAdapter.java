package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The group's members: name and mobile.
 */
public class GroupMemberAdapter extends BaseAdapter {
	private final Activity activity;
	private long groupId;
	private List members = new ArrayList();

	public GroupMemberAdapter(Activity activity, ListView listView) {
		this.activity = activity;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		members = QunBizManager.getInstance().getQunMembers(groupId);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((ContactInfo) members.get(position)).id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_group_member, parent, false);
		}
		ContactInfo member = (ContactInfo) members.get(position);
		String name = member.nickname != null && member.nickname.length() > 0 ? member.nickname : member.name;
		((TextView) view.findViewById(R.id.text_member_name)).setText(name);
		((TextView) view.findViewById(R.id.text_member_mobile)).setText(member.mobile);
		return view;
	}
}
