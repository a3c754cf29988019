/*
 * Lists the contacts currently selected in a SelectContactBridge, each row showing a name and a
 * delete button that removes that number from the bridge. The adapter keeps its own copy of the
 * selection, refreshed only by reload, so bridge changes appear only after reload runs again;
 * setBridge reloads at once.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.family.R;
import com.syvaria.mms.ui.widget.SelectContactBridge;

import java.util.ArrayList;
import java.util.List;

public class SelectedListAdapter extends SyvariaBaseAdapter {

	private SelectContactBridge mBridge;
	private List<SelectContactBridge.SelectedContact> mSelectContactInfos;

	public SelectedListAdapter(Context context) {
		super(context);
		init();
	}

	public void setBridge(SelectContactBridge bridge) {
		mBridge = bridge;
		reload();
	}

	@Override
	public void reload() {
		// Before a bridge is set, the list stays null and getCount reports zero. Copying into a
		// new ArrayList keeps later bridge changes out of the rows until the next reload.
		if (null != mBridge) {
			mSelectContactInfos = new ArrayList<SelectContactBridge.SelectedContact>(
					mBridge.getSelectedContacts());
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (null == mSelectContactInfos) {
			return 0;
		}
		return mSelectContactInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		ViewItemModel item;

		// Rows are reused: the first inflation stores a holder in the tag, and a reused view reads
		// it back instead of looking up its children again.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_selected_contact_list, null);
			item = new ViewItemModel(convertView);
			convertView.setTag(item);
		} else {
			item = (ViewItemModel) convertView.getTag();
		}

		SelectContactBridge.SelectedContact contact = mSelectContactInfos.get(pos);
		item.mTextContactName.setText(contact.contactName);
		item.mBtnDelete.setOnClickListener(new SelectContactClick(
				contact.contactNumber));
		return convertView;
	}

	private class SelectContactClick implements View.OnClickListener {
		private String mPhoneNumber;

		private SelectContactClick(String pno) {
			mPhoneNumber = pno;
		}

		@Override
		public void onClick(View v) {
			mBridge.onRemoved(mPhoneNumber);
		}
	}

	private void init() {
	}

	private static class ViewItemModel {
		private TextView mTextContactName;
		private View mBtnDelete;

		public ViewItemModel(View convertView) {
			mTextContactName = (TextView) convertView
					.findViewById(R.id.text_contact_name);
			mBtnDelete = convertView
					.findViewById(R.id.image_contact_delete);
		}
	}
}
