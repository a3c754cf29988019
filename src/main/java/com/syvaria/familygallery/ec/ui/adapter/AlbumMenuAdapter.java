/*
 * Renders a list of strings as menu rows and picks each row's background by its place: one style
 * for the first row, one for the last and one for the rows in between. Rows are recycled through a
 * ViewHolder kept in each row's tag. Every bind first resets the background and text, so a reused
 * row does not keep its previous look.
 */
package com.syvaria.familygallery.ec.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvaria.familygallery.ec.R;

import java.util.List;

public class AlbumMenuAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call before
     * using it.
     */
    private ViewHolder mHolder;
    private List<String> mItems;
    
	public AlbumMenuAdapter(LayoutInflater inflater, List<String> items) {
		mInflater = inflater;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		if (mItems != null && position < mItems.size()) {
			return mItems.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.album_menu_item_layout,
					null);
			LinearLayout mLlRootLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_album_menu_item_root_layout);
			TextView mTvInfo = (TextView) convertView
					.findViewById(R.id.tv_album_menu_item_info);
			mHolder = new ViewHolder(mLlRootLayout, mTvInfo);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// The default background and empty text are applied first, and a null or empty string
		// leaves the row with them.
		mHolder.mLlRootLayout
				.setBackgroundResource(R.drawable.syvaria_common_menu_item_bg_selector);
		mHolder.mTvInfo.setText(null);
		
		if (mItems != null && position < mItems.size()) {
			String str = mItems.get(position);
			if (!TextUtils.isEmpty(str)) {
				// The position checks run in order. With 3 items, row 0 gets the top style, row 1
				// the middle style and row 2 the cancel style. In a one-item list the only row
				// matches the first branch and gets the top style.
				if (position == 0) {
					mHolder.mLlRootLayout
							.setBackgroundResource(R.drawable.syvaria_common_menu_topbar_bg_selector);
				} else if (position == mItems.size() - 1) {
					mHolder.mLlRootLayout
							.setBackgroundResource(R.drawable.syvaria_common_menu_dialog_btn_cancel_bg_selector);
				} else {
					mHolder.mLlRootLayout
							.setBackgroundResource(R.drawable.syvaria_common_menu_item_bg_selector);
				}
				TextView mTvInfo = mHolder.mTvInfo;
				mTvInfo.setText(mItems.get(position));
			}
		}
		
		return convertView;
	}

	private static class ViewHolder {
		private LinearLayout mLlRootLayout;
		private TextView mTvInfo;
		
		public ViewHolder(LinearLayout llRootLayout, TextView tvInfo) {
			mLlRootLayout = llRootLayout;
			mTvInfo = tvInfo;
		}
	}
}
