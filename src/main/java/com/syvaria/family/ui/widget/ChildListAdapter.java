package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.model.StoredMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A story or song list; a tap picks the item. As a callback it takes the list that the server
 * answered.
 */
public class ChildListAdapter extends BaseAdapter implements IBusinessCallback {

	public interface OnSelectListener {
		void onSelect(long id);
	}

	private final Activity activity;
	private List items = new ArrayList();
	private OnSelectListener listener;

	public ChildListAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setData(List items) {
		this.items = items == null ? new ArrayList() : items;
		notifyDataSetChanged();
	}

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		if (resultCode == BIZ_RESULT_SUCCESS) {
			setData((List) result);
		}
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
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
		return ((StoredMessage) items.get(position)).id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_group_list, parent, false);
		}
		final StoredMessage item = (StoredMessage) items.get(position);
		((TextView) view.findViewById(R.id.text_group_name)).setText(item.name);
		view.findViewById(R.id.image_group_indicator).setVisibility(View.GONE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSelect(item.id);
				}
			}
		});
		return view;
	}
}
