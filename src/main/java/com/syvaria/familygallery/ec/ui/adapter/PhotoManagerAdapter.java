/*
 * Supplies photo cells to an adapter view from a PhotoVO list and, in selection mode, pads the
 * count with invisible placeholder cells after the photos. getView routes each position through
 * getItemViewType: photo positions reuse a layout tagged with a ViewHolder and sized by
 * mItemWidth, and the other positions get a fresh TextView placeholder. changeChecked toggles
 * selection mode. While it is on, a tap on a photo adds it to or removes it from mChoosed and
 * updates its checkbox; while it is off, the tap goes to the registered OnPhotoItemClickListener.
 * mItemWidth starts at 0, so photo cells take whatever size setItemWidth last set.
 */
package com.syvaria.familygallery.ec.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.model.biz.PhotoVO;
import com.syvaria.familygallery.ec.utils.ListUtil;
import com.syvaria.familygallery.ec.widget.AlbumImageView;
import com.jaldevik.susiejar.bean.WinInfos;
import com.jaldevik.susiejar.tools.ConvertTools;

import java.util.ArrayList;
import java.util.List;

public class PhotoManagerAdapter extends BaseAdapter implements ListUtil.WidthSettable {

	public interface OnPhotoItemClickListener {

		public void onItemClick(int position);
	}

	private static final int PHOTO_ITEM_TYPE = 0;
	private static final int EMPTY_ITEM_TYPE = 1;

	private Context context;
	private LayoutInflater mInflater;
	private List<PhotoVO> mPhotoInfos;
	private ViewHolder mHolder;
	private int mItemWidth;
	private WinInfos mWinInfos;
	private boolean mChecked = false;
	private List<PhotoVO> mChoosed = new ArrayList<PhotoVO>();
	private OnPhotoItemClickListener listener;
	
	public PhotoManagerAdapter(Context context, LayoutInflater inflater,
			List<PhotoVO> photoInfos, WinInfos winInfos) {
		this.context = context;
		this.mInflater = inflater;
		this.mPhotoInfos = photoInfos;
		this.mWinInfos = winInfos;
	}

	@Override
	public int getCount() {
		int size = mPhotoInfos == null ? 0 : mPhotoInfos.size();
		if (mChecked) {
			// Selection mode adds 2 placeholders to an even count and 3 to an odd one, so the
			// total is always even: 4 photos give 6 items, and 5 photos give 8.
			size += size % 2 != 0 ? 3 : 2;
		}
		return size;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int size = mPhotoInfos == null ? 0 : mPhotoInfos.size();
		// Only positions at or past the photo count are placeholders, and getCount creates such
		// positions only in selection mode.
		return position >= size ? EMPTY_ITEM_TYPE : PHOTO_ITEM_TYPE;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		// Placeholder positions have no backing item, so they return null.
		if (mPhotoInfos != null && position < mPhotoInfos.size()) {
			obj = mPhotoInfos.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewGot = null;
		int type = getItemViewType(position);
		if (type == PHOTO_ITEM_TYPE) {
			viewGot = getPhotoView(position, convertView, parent);
		} else if (type == EMPTY_ITEM_TYPE) {
			viewGot = getEmptyView(position, convertView, parent);
		}
		return viewGot;
	}

	public View getPhotoView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		FrameLayout mFlRootLayout;
		AlbumImageView mAivPhoto;
		CheckBox mCbChoose;

		if (view == null) {
			view = mInflater.inflate(
					R.layout.photo_manager_item_layout, null);
			mFlRootLayout = (FrameLayout) view
					.findViewById(R.id.fl_photo_manager_item_root_layout);
			mAivPhoto = (AlbumImageView) view
					.findViewById(R.id.aiv_photo_manager_item_photo);
			mCbChoose = (CheckBox) view
					.findViewById(R.id.cb_photo_manager_item_choose);
			mHolder = new ViewHolder(mFlRootLayout, mAivPhoto, mCbChoose);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		mFlRootLayout = mHolder.mFlRootLayout;
		mAivPhoto = mHolder.mAivPhoto;
		mCbChoose = mHolder.mCbChoose;

		// Each photo cell is square, with mItemWidth as both its width and its height.
		mAivPhoto.setLayoutParams(new FrameLayout.LayoutParams(mItemWidth, mItemWidth));

		if (mPhotoInfos != null && position < mPhotoInfos.size()) {
			PhotoVO info = mPhotoInfos.get(position);
			if (info != null) {
				mAivPhoto.display(info.getPhotoUrl());

				if (mChecked) {
					mCbChoose.setVisibility(View.VISIBLE);
					// contains relies on PhotoVO.equals, so a recycled view shows the checked
					// state of the photo it is now bound to rather than the one it showed before.
					if (mChoosed.contains(info)) {
						mCbChoose.setChecked(true);
					} else {
						mCbChoose.setChecked(false);
					}
				} else {
					mCbChoose.setVisibility(View.GONE);
				}
				// A new listener is attached on every bind, so a recycled view acts on its current
				// photo, checkbox and position.
				mFlRootLayout.setOnClickListener(new PhotoManagerItemClickListenr(info, mCbChoose, position));
			}
		}
		return view;
	}

	public View getEmptyView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int size = mPhotoInfos == null ? 0 : mPhotoInfos.size();

		int height = 0;
		int width = 0;

		TextView tvEmpty = new TextView(this.context);

		view = tvEmpty;
		view.setBackgroundResource(R.drawable.upload_button_selector);
		view.setVisibility(View.INVISIBLE);

		// Only with an odd photo count does the first placeholder (position == size) get a square
		// size of half the window width minus 20dp. For example, a 1080px window at density 3
		// loses 60px, giving a side of 510px. Every other placeholder wraps its content.
		if (size % 2 != 0) {
			if (position == size) {
				width = (int) ((mWinInfos.getWidth() - ConvertTools.dpToPx(
						context, 20f)) / 2f);
				height = width;
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						width, height);
				view.setLayoutParams(params);
			} else {
				view.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		} else {
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		return view;
	}
	
	public void changeChecked(boolean checked) {
		mChecked = checked;
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, the same one onClick changes, so callers see later changes
	 * to the selection.
	 */
	public List<PhotoVO> obtainChoosed() {
		return mChoosed;
	}
	
	/**
	 * Empties the selection but leaves selection mode as it is.
	 */
	public void clear() {
		mChoosed.clear();
		notifyDataSetChanged();
	}
	
	
	public void setOnPhotoItemClickListener(OnPhotoItemClickListener listener) {
		this.listener = listener;
	}

	private static class ViewHolder {

		private FrameLayout mFlRootLayout;
		private AlbumImageView mAivPhoto;
		private CheckBox mCbChoose;

		public ViewHolder(FrameLayout flRootLayout, AlbumImageView aivPhoto,
				CheckBox cbChoose) {
			this.mFlRootLayout = flRootLayout;
			this.mAivPhoto = aivPhoto;
			this.mCbChoose = cbChoose;
		}
	}

	private final class PhotoManagerItemClickListenr implements
			View.OnClickListener {

		private PhotoVO info;
		private CheckBox mCbChoose;
		private int position;
		
		public PhotoManagerItemClickListenr (PhotoVO info, CheckBox mCbChoose, int position) {
			this.info = info;
			this.mCbChoose = mCbChoose;
			this.position = position;
		}
	
		@Override
		public void onClick(View v) {
			// In selection mode the captured checkbox is toggled directly, without rebinding
			// through notifyDataSetChanged.
			if (mChecked) {
				if (mChoosed.contains(info)) {
					mChoosed.remove(info);
					mCbChoose.setChecked(false);
				} else {
					mChoosed.add(info);
					mCbChoose.setChecked(true);
				}
			} else {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		}
		
	}

	@Override
	public void setItemWidth(int width) {
		mItemWidth = width;
	}
}
