/*
 * Shows a folder's contents: a title header, a name editor and a grid of app icons, all inflated
 * from one layout. initData stores the folder, loads its apps through LauncherBiz by the folder's
 * id, and copies the title into both the header and the edit field. When no folder is set,
 * bindItem shows only the app tagged on the occupied view. The view also takes part in drag and
 * drop as a listener and a drop target, but it accepts no drop.
 */
package com.syvaria.home.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.home.biz.LauncherBiz;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherAppInfo;
import com.syvaria.home.biz.model.LauncherFolderInfo;
import com.syvaria.home.launcher.util.ScreenIcoUtil;

import java.util.ArrayList;
import java.util.List;

public class FoldView extends LinearLayout implements DropTarget, DragController.DragListener {

	private View mLayoutFolderName;
	private TextView mTextHeadFolderName;
	private View mLayoutEditFolderName;
	private EditText mEditFolderName;
	private Button mBtnEditFolderName;
	private GridView mGridFolderApp;

	private FolderAppAdapter mAdapter = null;

	private LauncherFolderInfo folderInfo;
	public View occupiedView = null;

	public FoldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		bindEvent();
	}

	public FoldView(Context context) {
		super(context);
		init();
		bindEvent();
	}

	@Override
	public void onFinishInflate() {
	}

	private void init() {
		LayoutInflater li = LayoutInflater.from(mContext);
		View v = li.inflate(R.layout.widget_launcher_folder, null);
		// Lookups through this view and through v reach the same widgets, since v is a child of
		// this view.
		addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mLayoutFolderName = findViewById(R.id.layout_folder_name);
		mTextHeadFolderName = (TextView) v.findViewById(R.id.text_head_folder_name);
		mLayoutEditFolderName = v.findViewById(R.id.layout_edit_folder_name);
		mEditFolderName = (EditText) v.findViewById(R.id.edit_folder_name);
		mBtnEditFolderName = (Button) v.findViewById(R.id.btn_edit_folder_name);
		mGridFolderApp = (GridView) v.findViewById(R.id.grid_folder_app);
		mAdapter = new FolderAppAdapter();
		mGridFolderApp.setAdapter(mAdapter);
	}

	private void bindEvent() {
		mLayoutFolderName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
			}
		});
	}

	public void bindItem() {
		List<LauncherAppInfo> appInfoList = new ArrayList<LauncherAppInfo>();
		// When no folder is set, occupiedView must already be set and carry a LauncherAppInfo tag;
		// the grid then shows that single app.
		if (folderInfo == null) {
			appInfoList.add((LauncherAppInfo) occupiedView.getTag());
		} else {
			// Apps are looked up by container, using the folder id as a string.
			appInfoList = LauncherBiz.getInstance().getAllAppInfosByContainer(String.valueOf(folderInfo.id));
		}
		dataReady(appInfoList);
	}

	private void dataReady(List<LauncherAppInfo> appInfoList) {
		mAdapter.reload(appInfoList);
	}

	public void initData(LauncherFolderInfo folderInfo) {
		this.folderInfo = folderInfo;
		bindItem();
		// folderInfo.title must be non-null; setTitle keeps the header and the edit field showing
		// the same text.
		setTitle(folderInfo.title.toString());
	}

	private class FolderAppAdapter extends BaseAdapter {

		private List<LauncherAppInfo> mAppInfos = null;

		public FolderAppAdapter() {

		}

		public void reload(List<LauncherAppInfo> appInfos) {
			mAppInfos = appInfos;
			// Makes the grid ask again for the count and the item views.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Zero until reload is first called, so the grid never asks getItem or getView for a
			// position while the list is null.
			return mAppInfos == null ? 0 : mAppInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mAppInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they do not stay with an app from one reload to the next.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LauncherAppInfo appInfo = mAppInfos.get(position);
			// Each call builds the icon view with ScreenIcoUtil from the app at that position.
			return ScreenIcoUtil.createFolderAppIcoView(mContext, appInfo);
		}
	}

	private class FolderAppViewHolder {
		private ImageView mImageAppIco;
		private ImageView mImageAppDelete;
	}

	@Override
	public void onDragEnd() {
	}

	@Override
	public void onDragStart(DragSource source, ItemInfo info, int dragAction) {
	}

	public void setTitle(String title) {
		mTextHeadFolderName.setText(title);
		mEditFolderName.setText(title);
	}

	public void setOccupiedView(View view) {
		this.occupiedView = view;
	}

	@Override
	public boolean isDropEnabled() {
		// Reports itself as enabled, while acceptDrop and onDrop both return false, so a drop here
		// is refused.
		return true;
	}

	@Override
	public void onDragEnter(DragObject dragObject) {

	}

	@Override
	public void onDragOver(DragObject dragObject) {

	}

	@Override
	public void onDragExit(DragObject dragObject, boolean success) {

	}

	@Override
	public boolean onDrop(DragObject dragObject) {
		return false;
	}

	@Override
	public DropTarget getDropTargetDelegate(DragObject dragObject) {
		return null;
	}

	@Override
	public boolean acceptDrop(DragObject dragObject) {
		return false;
	}

}
