package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvaria.family.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The interphones added so far, one name a row.
 */
public class InterphoneListAdapter extends BaseAdapter {
	private final Activity activity;
	private List items = new ArrayList();

	public InterphoneListAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_group_list, parent, false);
		}
		((TextView) view.findViewById(R.id.text_group_name)).setText(String.valueOf(items.get(position)));
		view.findViewById(R.id.image_group_indicator).setVisibility(View.GONE);
		return view;
	}
}
