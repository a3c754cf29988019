package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.ui.remoting.RemoteWaitConnAct;

import java.util.ArrayList;
import java.util.List;

/**
 * The relatives in the account's groups whose phones can be helped from here; a tap asks one of
 * them for remote control.
 */
public class RemoteHelpAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<ContactInfo> members = new ArrayList<ContactInfo>();

	public RemoteHelpAdapter(Activity activity) {
		this.activity = activity;
		long me = AccountBiz.getInstance().getUserId();
		List<Long> seen = new ArrayList<Long>();
		for (Object id : QunBizManager.getInstance().getGroupIds()) {
			for (Object item : QunBizManager.getInstance().getQunMembers((Long) id)) {
				ContactInfo member = (ContactInfo) item;
				if (member.id != me && !seen.contains(member.id)) {
					seen.add(member.id);
					members.add(member);
				}
			}
		}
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
		return members.get(position).id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_group_member, parent, false);
		}
		final ContactInfo member = members.get(position);
		String name = member.nickname != null && member.nickname.length() > 0 ? member.nickname : member.name;
		((TextView) view.findViewById(R.id.text_member_name)).setText(name);
		((TextView) view.findViewById(R.id.text_member_mobile)).setText(member.mobile);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RemoteWaitConnAct.start(activity, member.id);
			}
		});
		return view;
	}
}
