package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.ui.group.ApplyJoinGroupActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The group found by its number; a tap asks to join it.
 */
public class GroupSearchAdapter extends BaseAdapter {
	private final Activity activity;
	private final Class applyScreen;
	private List groups = new ArrayList();

	public GroupSearchAdapter(Activity activity) {
		this(activity, ApplyJoinGroupActivity.class);
	}

	/** The screen that the tap opens to ask to join. */
	GroupSearchAdapter(Activity activity, Class applyScreen) {
		this.activity = activity;
		this.applyScreen = applyScreen;
	}

	public void search(long qunNumber) {
		QunBizManager.getInstance().searchGroup(qunNumber, new IBusinessCallback() {
			@Override
			public void onBizResult(int stateCode, int resultCode, Object result) {
				groups = new ArrayList();
				if (resultCode == BIZ_RESULT_SUCCESS) {
					groups.add(result);
				} else {
					ToastUtil.show(activity.getString(R.string.group_not_found));
				}
				notifyDataSetChanged();
			}
		});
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
		view.findViewById(R.id.image_group_indicator).setVisibility(View.GONE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, applyScreen);
				intent.putExtra("group_id", group.id);
				activity.startActivity(intent);
			}
		});
		return view;
	}
}
