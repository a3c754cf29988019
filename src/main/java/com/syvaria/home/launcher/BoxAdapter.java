/*
 * Lists the device's launchable activities, light apps and a fixed set of in-package entries in a
 * ListView, split into a section for items already on the launcher's home screen and one for items
 * not on it, and lets the user open, uninstall, add or remove them. reload() starts AppAsyncTask,
 * which reads the launcher's contents into LauncherHelper on a background thread, queries
 * PackageManager and returns a sorted ItemData list. onPostExecute hands that list to dataReady,
 * which filters it and splits it into mExistInLauncherApps and mNoExistInLauncherApps on the UI
 * thread. reload(boolean,int) then picks an edit mode, and getCount, getItemViewType, transformPos
 * and getView all read the same lists and mode to map list rows to section headers and items. In
 * ADD or REMOVE mode, taps collect items into mSelectedApps, and updateInsertAndRemove writes them
 * to the launcher, moves them between the two lists and reloads.
 */
package com.syvaria.home.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.common.util.BitmapUtil;
import com.syvaria.common.util.LauncherUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.common.v3.utils.SystemUtil;
import com.syvaria.contact.ui.ContactListActivity;
import com.syvaria.contact.ui.widget.SyvariaListView;
import com.syvaria.family.R;
import com.syvaria.family.jni.JniT9MatchingSource;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.LauncherBiz;
import com.syvaria.home.biz.model.LauncherAppInfo;
import com.syvaria.home.foundation.AppFinder;
import com.syvaria.home.foundation.AppManager;
import com.syvaria.home.foundation.lightapp.LightApp;
import com.syvaria.home.foundation.lightapp.LightAppHelper;
import com.syvaria.home.foundation.lightapp.LightAppManager;
import com.syvaria.mms.ui.MmsListActivity;
import com.syvaria.phone.ui.PhoneListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * All list state is read and changed on the UI thread, except for doInBackground, which writes
 * mTruchApps and the LauncherHelper caches before dataReady reads them.
 */
public class BoxAdapter extends SyvariaBaseAdapter
{
	/**
	 * Values stored in mEditType by reload(boolean,int); any value other than UNINSTALL, ADD or
	 * REMOVE leaves mGeneralApps as it was.
	 */
	public class BoxEditType
	{
		/**
		 * 非编辑
		 */
		public static final int NONE = 0;

		/**
		 * 卸载
		 */
		public static final int UNINSTALL = 1;

		/**
		 * 将应用移出Launcher
		 */
		public static final int REMOVE = 2;

		/**
		 * 将应用添加到Launcher
		 */
		public static final int ADD = 3;

	}

	// 置顶的Activity
	private List<ComponentName> mTruchApps;
	/**
	 * When false, rows use the two-section browse layout whatever mEditType holds; when true,
	 * mEditType picks between the uninstall sections and the flat mGeneralApps list.
	 */
	private boolean mIsEditing;

	/**
	 * The last task started; asyncLoadData asks it whether it is still running before starting
	 * another.
	 */
	private AppAsyncTask mAsyncTask;

	/**
	 * The full sorted list from the last finished load, after folder apps are removed; it stays
	 * null until the first onPostExecute, which is why loadGeneralApps checks it.
	 */
	private List<ItemData> mInstallApps = null;
	/**
	 * The flat list shown in ADD and REMOVE modes, with no header rows; in UNINSTALL mode it is
	 * only an intermediate filter that feeds the two uninstall lists.
	 */
	private List<ItemData> mGeneralApps = new ArrayList<ItemData>();

	/**
	 * Items tapped in ADD or REMOVE mode. It is created on the first such tap and afterwards only
	 * cleared, never set back to null. Membership uses ItemData equals, so a reloaded copy of the
	 * same component or URL still counts as selected.
	 */
	public List<ItemData> mSelectedApps = null;

	/**
	 * Browse-mode sections filled by dataReady; onRemoveIn* moves items between them and resort
	 * keeps both ordered.
	 */
	private List<ItemData> mExistInLauncherApps = new ArrayList<ItemData>();
	private List<ItemData> mNoExistInLauncherApps = new ArrayList<ItemData>();

	/**
	 * 卸载操作下已添加到Launcher的应用集合,非系统应用
	 */
	private List<ItemData> mUninstallExistInLauncherApps = new ArrayList<ItemData>();
	/**
	 * 卸载操作下没添加到Launcher的应用集合,非系统应用
	 */
	private List<ItemData> mUninstallNoExistInLauncherApps = new ArrayList<ItemData>();

	private ComponentName mSelectedComponent = null;

	public int mEditType = BoxEditType.NONE;

	/**
	 * When non-null, the list is picking a target app for a sub-app slot: subappCommponet entries
	 * are left out of the load, and uninstall-mode taps open dialogSelectSubApp instead of the
	 * uninstall dialog.
	 */
	private BoxActivity.SubApp mSubApp;
	/**
	 * Holds the cached launcher contents; until loadLauncherData has run, hasExistInLauncher
	 * returns false for every item.
	 */
	private LauncherHelper mLauncherHelper;
	private SyvariaListView mSyvariaListView;

	/**
	 * Only shows the list's loading state; no data is loaded until the caller invokes reload().
	 */
	public BoxAdapter(Context context, SyvariaListView listView, BoxActivity.SubApp subApp)
	{
		super(context);
		mLauncherHelper = new LauncherHelper(context);
		mSyvariaListView = listView;
		mSubApp = subApp;
		init();
	}

	/**
	 * Built when the class is loaded, so SyvariaApplication.getInstance() must already return the
	 * application by then.
	 */
	private static final ComponentName[] presetCommponet = new ComponentName[] {
			new ComponentName(SyvariaApplication.getInstance().getPackageName(), PhoneListActivity.class.getName()),
			new ComponentName(SyvariaApplication.getInstance().getPackageName(), MmsListActivity.class.getName()),
			new ComponentName(SyvariaApplication.getInstance().getPackageName(), ContactListActivity.class.getName()),
			new ComponentName(SyvariaApplication.getInstance().getPackageName(), SettingsActivity.class.getName()),// 设置
	};

	/**
	 * Added to the load only when mSubApp is null, so picking a sub-app target never offers these
	 * entries; like the preset array, it is built when the class loads.
	 */
	private static final ComponentName[] subappCommponet = new ComponentName[] {
			new ComponentName(SyvariaApplication.getInstance().getPackageName(), GalleryActivity.class.getName()),// 相册
			new ComponentName(SyvariaApplication.getInstance().getPackageName(), MusicActivity.class.getName()),// 音乐
			new ComponentName(SyvariaApplication.getInstance().getPackageName(), CalculatorActivity.class.getName()),// 计算器
			new ComponentName(SyvariaApplication.getInstance().getPackageName(), CameraActivity.class.getName()), // 拍照 录像
			new ComponentName(SyvariaApplication.getInstance().getPackageName(), VideoActivity.class.getName()), // 视频
			new ComponentName(SyvariaApplication.getInstance().getPackageName(), LiveActivity.class.getName()), // 实时显示
	};

	private void init()
	{
		mSyvariaListView.showLoading();
	}

	/**
	 * 修改编辑模式
	 * 
	 * @param isEditing
	 */
	public void reload(boolean isEditing, int which)
	{
		// Changing mode does not touch mSelectedApps, so taps made before the switch are still
		// selected afterwards.
		mIsEditing = isEditing;

		// 重置
		mSelectedComponent = null;

		mEditType = which;

		// Each mode is rebuilt from the lists of the last dataReady, without a new package query;
		// if no load has finished yet, the lists are empty.
		if (mEditType == BoxEditType.UNINSTALL)
		{
			loadGeneralApps();
		}
		else if (mEditType == BoxEditType.ADD)
		{
			loadNoExistInLauncherApps();
		}
		else if (mEditType == BoxEditType.REMOVE)
		{
			loadExistInLauncherApps();
		}

		notifyDataSetChanged();
	}

	/**
	 * Keeps only items whose mCanUninstall flag is false. createAppItemData stores the system-app
	 * test in that flag, and light apps and preset entries set it to true, so only non-system
	 * installed apps remain. The class-name filter in dataReady is not applied here, so this list
	 * can include apps hidden from the browse sections. If mInstallApps is null, the two uninstall
	 * lists keep their old contents.
	 */
	private void loadGeneralApps()
	{
		mGeneralApps.clear();
		if (mInstallApps != null)
		{
			for (ItemData data : this.mInstallApps)
			{
				if (!data.mCanUninstall)
				{
					mGeneralApps.add(data);
				}
			}

			// 将卸载的数据正确的分配到容器中,没添加的放到无须移除集合中,已添加的放到需要移除集合中
			mUninstallExistInLauncherApps.clear();
			mUninstallNoExistInLauncherApps.clear();
			for (ItemData data : mGeneralApps)
			{
				// Uses LauncherHelper's cache, which reflects the launcher at load time plus any
				// inserts and removes made through this adapter since then.
				if (mLauncherHelper.hasExistInLauncher(data))
				{
					mUninstallExistInLauncherApps.add(data);
				}
				else
				{
					mUninstallNoExistInLauncherApps.add(data);
				}
			}
		}
	}

	/**
	 * Copies items instead of aliasing the list, so later moves between the browse lists do not
	 * change the flat edit list until the next reload.
	 */
	private void loadNoExistInLauncherApps()
	{
		mGeneralApps.clear();
		for (ItemData data : mNoExistInLauncherApps)
		{
			mGeneralApps.add(data);
		}
	}

	/**
	 * Copies items for the same reason as loadNoExistInLauncherApps.
	 */
	private void loadExistInLauncherApps()
	{
		mGeneralApps.clear();
		for (ItemData data : mExistInLauncherApps)
		{
			mGeneralApps.add(data);
		}
	}

	public ComponentName getSelectedComponent()
	{
		return mSelectedComponent;
	}

	/**
	 * 子线程加载所有安装的应用
	 */
	@Override
	public void reload()
	{
		// Returns at once; the results arrive later through onPostExecute and dataReady on the UI
		// thread.
		asyncLoadData();
	}

	/**
	 * Each non-empty section adds one header row plus its items. For example, 3 items off the
	 * launcher and 2 on it give 1+3+1+2 = 7 rows; if the first section is empty, the count is 1+2
	 * = 3. ADD and REMOVE modes have no headers, so the count is just the size of mGeneralApps.
	 */
	@Override
	public int getCount()
	{
		int result = 0;

		if (mIsEditing)
		{
			if (mEditType == BoxEditType.UNINSTALL)
			{
				if (mUninstallNoExistInLauncherApps.isEmpty() && mUninstallExistInLauncherApps.isEmpty())
				{
					return 0;
				}

				if (!mUninstallNoExistInLauncherApps.isEmpty())
				{
					result += 1 + mUninstallNoExistInLauncherApps.size();
				}

				if (!mUninstallExistInLauncherApps.isEmpty())
				{
					result += 1 + mUninstallExistInLauncherApps.size();
				}

				return result;
			}
			else
			{
				return mGeneralApps != null ? mGeneralApps.size() : 0;
			}
		}
		else
		{
			if (mNoExistInLauncherApps.isEmpty() && (mExistInLauncherApps == null || mExistInLauncherApps.isEmpty()))
			{
				return 0;
			}
			if (!mNoExistInLauncherApps.isEmpty())
			{
				result += 1 + mNoExistInLauncherApps.size();
			}
			if (!mExistInLauncherApps.isEmpty())
			{
				result += 1 + mExistInLauncherApps.size();
			}

			return result;
		}
	}

	/**
	 * Four row kinds; getViewTypeCount reports all of them so the ListView keeps a separate
	 * recycling pool for each.
	 */
	private static final int TYPE_BOX_IN_LAUNCHER_TITLE = 0;
	private static final int TYPE_BOX_IN_LAUNCHER_LIST = 1;

	private static final int TYPE_BOX_OUT_LAUNCHER_TITLE = 2;
	private static final int TYPE_BOX_OUT_LAUNCHER_LIST = 3;

	private static final int TYPE_COUNT = 4;

	@Override
	public int getViewTypeCount()
	{
		return TYPE_COUNT;
	}

	/**
	 * Rows run as [off-launcher header, off-launcher items, on-launcher header, on-launcher
	 * items], and an empty section loses its header too. With 3 off-launcher items: row 0 is
	 * OUT_TITLE, rows 1–3 are OUT_LIST, row 4 is IN_TITLE and rows 5 and up are IN_LIST.
	 */
	@Override
	public int getItemViewType(int position)
	{
		if (mIsEditing)
		{
			if (mEditType == BoxEditType.UNINSTALL)
			{
				if (!mUninstallNoExistInLauncherApps.isEmpty() && position == 0)
				{
					return TYPE_BOX_OUT_LAUNCHER_TITLE;
				}
				else if (!mUninstallNoExistInLauncherApps.isEmpty() && position <= mUninstallNoExistInLauncherApps.size())
				{
					return TYPE_BOX_OUT_LAUNCHER_LIST;
				}
				else if (!mUninstallNoExistInLauncherApps.isEmpty() && position == mUninstallNoExistInLauncherApps.size() + 1)
				{
					return TYPE_BOX_IN_LAUNCHER_TITLE;
				}
				else if (mUninstallNoExistInLauncherApps.isEmpty() && !mUninstallExistInLauncherApps.isEmpty() && position == 0)
				{
					return TYPE_BOX_IN_LAUNCHER_TITLE;
				}
				else
				{
					return TYPE_BOX_IN_LAUNCHER_LIST;
				}
			}
			// ADD and REMOVE modes report the same type for every row; getView does not consult
			// the type in those modes.
			return TYPE_BOX_OUT_LAUNCHER_TITLE;
		}

		if (!mNoExistInLauncherApps.isEmpty() && position == 0)
		{
			return TYPE_BOX_OUT_LAUNCHER_TITLE;
		}
		else if (!mNoExistInLauncherApps.isEmpty() && position <= mNoExistInLauncherApps.size())
		{
			return TYPE_BOX_OUT_LAUNCHER_LIST;
		}
		else if (!mNoExistInLauncherApps.isEmpty() && position == mNoExistInLauncherApps.size() + 1)
		{
			return TYPE_BOX_IN_LAUNCHER_TITLE;
		}
		else if (mNoExistInLauncherApps.isEmpty() && !mExistInLauncherApps.isEmpty() && position == 0)
		{
			return TYPE_BOX_IN_LAUNCHER_TITLE;
		}
		else
		{
			return TYPE_BOX_IN_LAUNCHER_LIST;
		}
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself as an Integer, not the ItemData behind the row.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * The position must already be relative to its section, as produced by transformPos; type
	 * chooses the section list. In ADD and REMOVE modes, type is ignored and the position indexes
	 * mGeneralApps directly.
	 */
	private ItemData getItemData(int position, int type)
	{
		if (mIsEditing)
		{
			if (mEditType == BoxEditType.UNINSTALL)
			{
				return type == TYPE_BOX_OUT_LAUNCHER_LIST ? mUninstallNoExistInLauncherApps.get(position) : mUninstallExistInLauncherApps.get(position);
			}
			else
			{
				return mGeneralApps.get(position);
			}
		}
		else
		{
			return type == TYPE_BOX_OUT_LAUNCHER_LIST ? mNoExistInLauncherApps.get(position) : mExistInLauncherApps.get(position);
		}
	}

	private View getBoxOutTitleView(int position, View convertView, ViewGroup parent)
	{
		// Inflates a fresh layout on every call and ignores convertView, so header rows are never
		// recycled and carry no ViewItemModel tag.
		View layout = mLayoutInflater.inflate(R.layout.item_box_title, null);
		TextView boxTitleOut = (TextView) layout.findViewById(R.id.text_box_title);
		boxTitleOut.setText(mContext.getString(R.string.box_launcher_out_title));
		return layout;
	}

	private View getBoxInTitleView(int position, View convertView, ViewGroup parent)
	{
		View layout = mLayoutInflater.inflate(R.layout.item_box_title, null);
		TextView boxTitleIn = (TextView) layout.findViewById(R.id.text_box_title);
		boxTitleIn.setText(mContext.getString(R.string.box_launcher_in_title));
		return layout;
	}

	/**
	 * Builds a browse-mode row. It reuses convertView only when the view's tag is a ViewItemModel,
	 * which rules out untagged header views. A tap starts the item's intent; any exception from
	 * the launch is printed and swallowed.
	 */
	private View getBoxView(int position, View convertView, ViewGroup parent, int type)
	{
		View layout = null;
		ViewItemModel model;

		if (convertView != null && convertView.getTag() instanceof ViewItemModel)
		{
			layout = convertView;
			model = (ViewItemModel) layout.getTag();
		}
		else
		{
			layout = mLayoutInflater.inflate(R.layout.item_box_app, null);
			model = new ViewItemModel(layout);
			layout.setTag(model);
		}

		final ItemData data = getItemData(position, type);

		model.mTextAppName.setText(data.mLabel);
		model.mImageAppIcon.setImageDrawable(data.getIcon());

		model.mLayoutRoot.setBackgroundResource(R.drawable.box_list_item_bg);

		// Hidden on every bind because a recycled row may have had it shown by getBoxEditView.
		model.mLayoutOp.setVisibility(View.GONE);

		layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					mContext.startActivity(data.getIntent());
					// overridePendingTransition exists only on Activity, so the transition is
					// skipped when the context is any other Context.
					if (mContext instanceof Activity)
					{
						((Activity) mContext).overridePendingTransition(R.anim.anim_in, R.anim.anim_nothing);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		return layout;
	}

	/**
	 * Builds an edit-mode row. UNINSTALL mode shows the delete button; ADD and REMOVE modes show a
	 * selection mark that reflects membership in mSelectedApps.
	 */
	private View getBoxEditView(int position, View convertView, ViewGroup parent, int type)
	{
		View layout = null;
		ViewItemModel model;

		if (convertView != null && convertView.getTag() instanceof ViewItemModel)
		{
			layout = convertView;
			model = (ViewItemModel) layout.getTag();
		}
		else
		{
			layout = mLayoutInflater.inflate(R.layout.item_box_app, null);
			model = new ViewItemModel(layout);
			layout.setTag(model);
		}

		final ItemData data = getItemData(position, type);

		model.mImageAppIcon.setImageDrawable(data.getIcon());
		model.mTextAppName.setText(data.mLabel);

		model.mLayoutRoot.setBackgroundResource(R.drawable.box_list_item_bg);

		if (mEditType == BoxEditType.UNINSTALL)
		{
			model.mLayoutOp.setVisibility(View.VISIBLE);
			model.mImageOpIco.setImageResource(R.drawable.box_list_delete_ico_selector);

			model.mLayoutOp.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Only APP items react, so light-app rows do nothing in uninstall mode. Unlike
					// the row tap below, this button skips the on-launcher check in sub-app mode.
					if (data.itemType == ItemType.APP)
					{
						if (mSubApp == null)
						{
							dialogUninstall((AppItemData) data);
						}
						else
						{
							dialogSelectSubApp((AppItemData) data);
						}
					}
				}
			});

		}
		else if (mEditType == BoxEditType.REMOVE || mEditType == BoxEditType.ADD)
		{
			model.mImageSelect.setVisibility(View.VISIBLE);

			model.mLayoutOp.setVisibility(View.GONE);

			boolean isSelect = false;
			// contains uses ItemData equals, so it matches by component name or URL, not by object
			// identity.
			if (mSelectedApps != null)
			{
				isSelect = mSelectedApps.contains(data);
			}
			model.mImageSelect.setSelected(isSelect);
		}

		layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mEditType == BoxEditType.UNINSTALL)
				{
					if (data.itemType == ItemType.APP)
					{
						if (mSubApp == null)
						{
							dialogUninstall((AppItemData) data);
						}
						else
						{
							// In sub-app mode, apps already on the launcher get a hint toast
							// instead of the selection dialog.
							if (!mLauncherHelper.hasExistInLauncher(data))
							{
								dialogSelectSubApp((AppItemData) data);
							}
							else
							{
								ToastUtil.showTimeShort(mContext.getString(R.string.delete_system_app_hint));
							}
						}
					}
				}
				else if (mEditType == BoxEditType.ADD || mEditType == BoxEditType.REMOVE)
				{
					// Each tap toggles the item in or out of the selection; the
					// notifyDataSetChanged that follows redraws the selection marks.
					if (mSelectedApps == null)
					{
						mSelectedApps = new ArrayList<ItemData>();
					}

					if (!mSelectedApps.contains(data))
					{
						mSelectedApps.add(data);
					}
					else
					{
						mSelectedApps.remove(data);
					}
				}
				// update the item data
				notifyDataSetChanged();
			}
		});

		return layout;
	}

	/**
	 * 后面的item位置做调整，跳过“添加到桌面”,“从桌面移除”
	 * 
	 * @param position
	 * @return
	 */
	private int transformPos(int position)
	{
		// Turns an absolute row into an index within its section by subtracting the rows above it.
		// With 3 off-launcher items, row 2 becomes 1 (the header is dropped), and row 6 becomes
		// 6-3-2 = 1 (both headers and the first section are dropped). With an empty first section,
		// row 2 becomes 1. Header rows come out unchanged, but getView never passes them here.
		if (mEditType == BoxEditType.UNINSTALL)
		{
			if (!mUninstallNoExistInLauncherApps.isEmpty() && position != 0 && position <= mUninstallNoExistInLauncherApps.size())
			{
				return position - 1;
			}
			else if (!mUninstallNoExistInLauncherApps.isEmpty() && position > mUninstallNoExistInLauncherApps.size() + 1)
			{
				return position - mUninstallNoExistInLauncherApps.size() - 2;
			}
			else if (mUninstallNoExistInLauncherApps.isEmpty() && !mUninstallExistInLauncherApps.isEmpty() && position != 0)
			{
				return position - 1;
			}
			else
			{
				return position;
			}
		}
		else
		{
			if (!mNoExistInLauncherApps.isEmpty() && position != 0 && position <= mNoExistInLauncherApps.size())
			{
				return position - 1;
			}
			else if (!mNoExistInLauncherApps.isEmpty() && position > mNoExistInLauncherApps.size() + 1)
			{
				return position - mNoExistInLauncherApps.size() - 2;
			}
			else if (mNoExistInLauncherApps.isEmpty() && !mExistInLauncherApps.isEmpty() && position != 0)
			{
				return position - 1;
			}
			else
			{
				return position;
			}
		}
	}

	/**
	 * Header rows are built from their type, and item rows get a section-relative index. In ADD
	 * and REMOVE modes, rows are passed type 0, which getItemData ignores in those modes.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		if (mIsEditing)
		{
			if (mEditType == BoxEditType.UNINSTALL)
			{
				int type = getItemViewType(position);
				if (type == TYPE_BOX_OUT_LAUNCHER_TITLE)
				{
					view = this.getBoxOutTitleView(position, convertView, parent);
				}
				else if (type == TYPE_BOX_IN_LAUNCHER_TITLE)
				{
					view = this.getBoxInTitleView(position, convertView, parent);
				}
				else
				{
					view = this.getBoxEditView(transformPos(position), convertView, parent, type);
				}
			}
			else
			{
				view = this.getBoxEditView(position, convertView, parent, 0);
			}
		}
		else
		{
			int type = getItemViewType(position);
			if (type == TYPE_BOX_OUT_LAUNCHER_TITLE)
			{
				view = this.getBoxOutTitleView(position, convertView, parent);
			}
			else if (type == TYPE_BOX_IN_LAUNCHER_TITLE)
			{
				view = this.getBoxInTitleView(position, convertView, parent);
			}
			else
			{
				view = this.getBoxView(transformPos(position), convertView, parent, type);
			}
		}
		return view;
	}

	/**
	 * Child views looked up once per inflated row and kept as the row's tag, so recycled rows can
	 * skip findViewById.
	 */
	private static class ViewItemModel
	{
		private View mLayoutRoot;
		private View mImageSelect;
		private ImageView mImageAppIcon;
		private TextView mTextAppName;
		private ImageView mImageOpIco;
		private View mLayoutOp;

		private ViewItemModel(View root)
		{
			mLayoutRoot = root.findViewById(com.syvaria.store.R.id.layout_root);
			mImageSelect = root.findViewById(R.id.image_select);
			mImageAppIcon = (ImageView) root.findViewById(R.id.image_app_ico);
			mTextAppName = (TextView) root.findViewById(R.id.text_app_name);
			mImageOpIco = (ImageView) root.findViewById(R.id.image_remove);
			mLayoutOp = root.findViewById(R.id.layout_image_remove);
		}
	}

	/**
	 * Asks for confirmation, then sends ACTION_DELETE with a package: URI, which asks the system
	 * to uninstall the whole package and not just this activity. reload(boolean,int) runs straight
	 * after and rebuilds only from cached lists, so the app stays listed until reload() queries
	 * the packages again.
	 */
	private void dialogUninstall(AppItemData appData)
	{
		if (appData == null)
		{
			return;
		}

		final ComponentName cn = appData.mComponentName;
		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(mContext);
		builder.setContent(mContext.getString(R.string.uninstall_app_dialog, appData.mLabel));
		builder.setButtonOK(mContext.getString(R.string.alert_btn_ok_text), new SyvariaAlertDialog.IDialogClickListener()
		{
			@Override
			public void onClick(Dialog dialog)
			{
				Uri packageURI = Uri.parse("package:" + cn.getPackageName());
				Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
				mContext.startActivity(intent);

				BoxAdapter.this.reload(mIsEditing, BoxEditType.UNINSTALL);
			}
		});

		builder.setButtonCancel(mContext.getString(R.string.alert_btn_cancel_text), null);

		SyvariaAlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Confirms binding the sub-app slot to the chosen component. OK records the pair through
	 * AppFinder.setTruchApp, starts the chosen app and finishes the host Activity, so the list
	 * closes after a choice.
	 */
	private void dialogSelectSubApp(AppItemData appData)
	{
		if (appData == null || mSubApp == null)
		{
			return;
		}

		final ComponentName cn = appData.mComponentName;
		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(mContext);
		builder.setContent(mContext.getString(R.string.box_app_sub_dialog_hint, mSubApp.mSubAppLabel, appData.mLabel));
		builder.setButtonOK(mContext.getString(R.string.alert_btn_ok_text), new SyvariaAlertDialog.IDialogClickListener()
		{
			@Override
			public void onClick(Dialog dialog)
			{
				AppFinder.getInstance().setTruchApp(mSubApp.mSubAppPackageName, mSubApp.mSubAppClassName, cn.getPackageName(),
						cn.getClassName());

				AppManager.startActivity(mContext, cn);

				if (mContext instanceof Activity)
				{
					((Activity) mContext).finish();
				}
			}
		});

		builder.setButtonCancel(mContext.getString(R.string.alert_btn_cancel_text), null);

		SyvariaAlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * On RESULT_SUCCEED, moves the item into the off-launcher list. A locked result shows a toast,
	 * and any other result changes nothing and shows nothing.
	 */
	private void removeFromLauncher(ItemData itemData)
	{
		if (itemData == null)
		{
			return;
		}

		int result = mLauncherHelper.deleteItemToLauncher(itemData);
		if (result == LauncherUtil.RESULT_SUCCEED && mExistInLauncherApps != null)
		{
			onRemoveInExistInLauncherApps(itemData);
		}
		else if (result == LauncherUtil.RESULT_LOCK_LAUNCHER)
		{
			// Launcher数据被锁定
			ToastUtil.showTimeShort(mContext.getString(R.string.lock_launcher_toast_hint));
		}
	}

	/**
	 * LauncherHelper reports success only when the launcher returns a positive id; only then does
	 * the item move into the on-launcher list.
	 */
	private void insertToLauncher(ItemData itemData)
	{
		if (itemData == null)
		{
			return;
		}

		if (mLauncherHelper.insertItemToLauncher(itemData))
		{
			onRemoveInNoExistInLauncherApps(itemData);
		}
	}

	/**
	 * Sorts all five lists with AppComparator. It is reached only through onRemoveIn*, after a
	 * load has set mInstallApps. mGeneralApps is not sorted here; the reload(boolean,int) in
	 * updateInsertAndRemove rebuilds it afterwards.
	 */
	private void resort()
	{
		// 重新排序
		Collections.sort(this.mInstallApps, new AppComparator());

		Collections.sort(this.mNoExistInLauncherApps, new AppComparator());
		Collections.sort(this.mExistInLauncherApps, new AppComparator());

		Collections.sort(this.mUninstallExistInLauncherApps, new AppComparator());
		Collections.sort(this.mUninstallNoExistInLauncherApps, new AppComparator());

		// 刷新
		this.notifyDataSetChanged();
	}

	// 将选择的数据，从已在Launcher的集合中移除，并放到不在Launcher的集合中
	private void onRemoveInExistInLauncherApps(ItemData selectData)
	{
		// 从mExistInLauncherApps中移除
		for (Iterator<ItemData> iterator = this.mExistInLauncherApps.iterator(); iterator.hasNext();)
		{
			// The loop stops at the first match, so each call removes at most one equal entry.
			ItemData appData = iterator.next();
			if (selectData.equals(appData))
			{
				iterator.remove();
				break;
			}
		}

		// 添加到mNoExistInLauncherApps中
		if (selectData != null)
		{
			// The item is added even when it was not found in the other list.
			mNoExistInLauncherApps.add(selectData);
		}

		resort();
	}

	// 将选择的数据，从不在Launcher的集合中移除，并放到已在Launcher的集合中
	private void onRemoveInNoExistInLauncherApps(ItemData selectData)
	{
		// 从mNoExistInLauncherApps中移除
		if (mNoExistInLauncherApps != null)
		{
			for (Iterator<ItemData> iterator = this.mNoExistInLauncherApps.iterator(); iterator.hasNext();)
			{
				ItemData appData = iterator.next();
				if (appData.equals(selectData))
				{
					iterator.remove();
					break;
				}
			}
		}

		// 添加到mExistInLauncherApps中
		if (selectData != null)
		{
			mExistInLauncherApps.add(selectData);
		}

		resort();
	}

	/**
	 * Runs on the UI thread from onPostExecute. filterFolderApp removes entries from the list
	 * object itself, so mInstallApps loses folder apps too, while the class-name exclusions below
	 * apply only to the browse sections.
	 */
	private void dataReady(List<ItemData> data)
	{
		mInstallApps = data;

		// 过滤
		filterFolderApp();

		mNoExistInLauncherApps.clear();
		mExistInLauncherApps.clear();

		// Decides whether one more fixed class name is hidden from the browse sections.
		boolean enableFolder = LauncherBiz.getInstance().checkEnableFolder();

		for (ItemData itemData : mInstallApps)
		{
			// 过滤相册，计算器，相机，音乐；启用文件夹时过滤健康中心
			if (itemData.itemType == ItemType.APP)
			{
				AppItemData appData = (AppItemData) itemData;
				// filterApp.contains checks for a substring of the comma-joined string, so a class
				// name matches if it appears anywhere inside it. Because && binds tighter than ||,
				// an item is skipped when it is in the filter, or when folders are enabled and its
				// class is the fixed name.
				if (filterApp.contains(appData.mComponentName.getClassName()) || enableFolder
						&& appData.mComponentName.getClassName().equals("com.syvaria.healthcenter.MainActivity"))
				{
					continue;
				}
			}
			if (mLauncherHelper.hasExistInLauncher(itemData))
			{
				mExistInLauncherApps.add(itemData);
			}
			else
			{
				mNoExistInLauncherApps.add(itemData);
			}
		}

		// In UNINSTALL mode, the uninstall sections are rebuilt from the new data; mGeneralApps
		// for ADD and REMOVE is left as it was until the next reload(boolean,int).
		if (mIsEditing)
		{
			if (mEditType == BoxEditType.UNINSTALL)
			{
				loadGeneralApps();
			}
		}

		notifyDataSetChanged();
	}

	// 由于Folder的应用要隐藏起来，因此要过滤
	private void filterFolderApp()
	{
		List<LauncherAppInfo> appInfos = LauncherBiz.getInstance().getAllFolderApp();

		for (Iterator<ItemData> iterator = mInstallApps.iterator(); iterator.hasNext();)
		{
			ItemData itemData = iterator.next();
			if (itemData.itemType == ItemType.APP)
			{
				AppItemData appData = (AppItemData) itemData;

				for (LauncherAppInfo appInfo : appInfos)
				{
					if (appData.mComponentName.getPackageName().contains("com.syvaria.family.j1"))
					{
						if (appInfo.strIntent.contains(appData.mComponentName.getPackageName() + "/" + appData.mComponentName.getClassName()))
						{
							iterator.remove();
							break;
						}
					}
					else
					{
						if (appInfo.strIntent.contains(appData.mComponentName.getPackageName()))
						{
							iterator.remove();
							break;
						}
					}
				}
			}
		}
	}

	// 过滤掉的应用类名
	private String filterApp = "com.syvaria.gallery.ui.AlbumActivity,com.android.calculator2.Calculator,com.syvaria.camera.Camera,com.syvaria.music.ui.MusicListActivity";

	/**
	 * Builds the complete item list off the UI thread. asyncLoadData uses isRunning to avoid
	 * starting a second load while this one is in progress.
	 */
	private class AppAsyncTask extends AsyncTask<Object, Object, List<ItemData>>
	{
		private boolean mIsRunning = false;

		@Override
		protected List<ItemData> doInBackground(Object... params)
		{
			synchronized (this)
			{
				mIsRunning = true;
			}

			// Fills LauncherHelper's caches here on the background thread; dataReady later reads
			// them on the UI thread through hasExistInLauncher.
			mTruchApps = AppFinder.getInstance().getAllTruchApp();
			mLauncherHelper.loadLauncherData();

			List<ItemData> data = new ArrayList<ItemData>();

			// 手机应用
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			PackageManager pm = mContext.getPackageManager();

			List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
			for (ResolveInfo resolveInfo : apps)
			{
				String packageName = resolveInfo.activityInfo.packageName;
				String activityName = resolveInfo.activityInfo.name;
				// Resolve entries with no package or activity name are skipped, as are those
				// AppManager filters and those listed in mTruchApps.
				if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(activityName))
				{
					continue;
				}

				if (AppManager.getInstance().isFilterAppByPn(packageName, activityName))
				{
					continue;
				}

				ComponentName cn = new ComponentName(packageName, activityName);
				// 过滤置顶
				if (mTruchApps == null || !mTruchApps.contains(cn))
				{
					// The two-argument overload derives the item's mCanUninstall flag from the
					// package's system flag.
					data.add(ItemUtil.createAppItemData(mContext, cn));
				}
			}

			// 轻应用
			if (BuildInfo.ENABLE_LIGHT_APP)
			{
				// Light apps are listed only when the build flag is on; each is created with
				// mCanUninstall set to true.
				List<LightApp> appUrls = LightAppManager.getInstance().getAllLightApp();
				if (appUrls != null)
				{
					for (LightApp lightApp : appUrls)
					{
						data.add(ItemUtil.createLamItemData(mContext, lightApp));
					}
				}
			}

			// 所有预置应用
			for (ComponentName cn : presetCommponet)
			{
				// Preset entries are passed true, so they never reach the uninstall lists.
				AppItemData ai = ItemUtil.createAppItemData(mContext, cn, true);
				data.add(ai);
			}

			// 所有子项
			if (mSubApp == null)
			{
				for (ComponentName cn : subappCommponet)
				{
					AppItemData ai = ItemUtil.createAppItemData(mContext, cn, true);
					data.add(ai);
				}
			}

			// 预埋应用
			data.addAll(getExtraApp());

			// 对数据进行排序，按照A-Z
			Collections.sort(data, new AppComparator());

			// The list is already sorted with AppComparator before it reaches the UI thread.
			return data;
		}

		@Override
		protected void onPostExecute(List<ItemData> result)
		{
			// mIsRunning is cleared only after dataReady has applied the result, so a reload()
			// called during dataReady does not start another task.
			dataReady(result);

			synchronized (this)
			{
				mIsRunning = false;
			}
		}

		private boolean isRunning()
		{
			return mIsRunning;
		}

		/**
		 * Adds up to two in-package activities, each only when its build flag is on and SystemUtil
		 * reports the activity exists.
		 */
		private List<ItemData> getExtraApp()
		{
			List<ItemData> list = new ArrayList<ItemData>();

			if (BuildInfo.ENABLE_LAUNCHER_STORE && SystemUtil.isExistActivity(mContext, mContext.getPackageName(), "com.syvaria.store.ui.StoreActivity"))
			{
				ComponentName cn = new ComponentName(mContext.getPackageName(), "com.syvaria.store.ui.StoreActivity");
				AppItemData ai = ItemUtil.createAppItemData(mContext, cn, true);
				list.add(ai);
			}
			if (BuildInfo.ENABLE_LAUNCHER_KNOWLEDGE && SystemUtil.isExistActivity(mContext, mContext.getPackageName(),
					"com.syvaria.knowledge.ui.WebViewActivity"))
			{
				ComponentName cn = new ComponentName(mContext.getPackageName(), "com.syvaria.knowledge.ui.WebViewActivity");
				AppItemData ai = ItemUtil.createAppItemData(mContext, cn, true);
				list.add(ai);
			}

			return list;
		}
	}

	private void asyncLoadData()
	{
		// A new task object is created for each load, since an AsyncTask instance can execute only
		// once.
		if (mAsyncTask == null || !mAsyncTask.isRunning())
		{
			mAsyncTask = new AppAsyncTask();
			mAsyncTask.execute();
		}
	}

	/**
	 * Compares by the pinyin sort key of each label's first character, taken from
	 * JniT9MatchingSource. If both keys are non-empty and exactly one starts with a letter, that
	 * item sorts after the other; if neither starts with a letter, raw labels are compared
	 * ignoring case. Equal first-character keys with different first characters compare raw
	 * labels; equal keys with the same first character compare keys of the whole labels. An empty
	 * key sorts before any non-empty one.
	 */
	private class AppComparator implements Comparator<ItemData>
	{
		@Override
		public int compare(ItemData object1, ItemData object2)
		{
			String key1 = TextUtils.isEmpty(object1.mLabel) ? "" : JniT9MatchingSource.getOnlyPinyinSortKeyOfHanziString(object1.mLabel
					.substring(0, 1));
			String key2 = TextUtils.isEmpty(object2.mLabel) ? "" : JniT9MatchingSource.getOnlyPinyinSortKeyOfHanziString(object2.mLabel
					.substring(0, 1));

			if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2))
			{

			}
			else
			{
				boolean isLetter1 = Character.isLetter(key1.charAt(0));
				boolean isLetter2 = Character.isLetter(key2.charAt(0));

				if (isLetter1 || isLetter2)
				{
					if (isLetter1 && isLetter2)
					{

					}
					else
					{
						return isLetter1 ? 1 : -1;
					}
				}
				else
				{
					return object1.mLabel.compareToIgnoreCase(object2.mLabel);
				}
			}

			if (key1.equals(key2))
			{
				if (!TextUtils.isEmpty(object1.mLabel) && !TextUtils.isEmpty(object2.mLabel)
						&& object1.mLabel.charAt(0) != object2.mLabel.charAt(0))
				{
					// 首字拼音相同但字不同则直接按编码比较
					return object1.mLabel.compareToIgnoreCase(object2.mLabel);
				}
				else
				{
					key1 = TextUtils.isEmpty(object1.mLabel) ? "" : JniT9MatchingSource.getOnlyPinyinSortKeyOfHanziString(object1.mLabel);
					key2 = TextUtils.isEmpty(object2.mLabel) ? "" : JniT9MatchingSource.getOnlyPinyinSortKeyOfHanziString(object2.mLabel);
				}
			}
			return key1.compareToIgnoreCase(key2);
		}
	}

	/**
	 * Factories that fill ItemData fields from PackageManager or LightApp records.
	 */
	static class ItemUtil
	{
		/**
		 * A null component gives a null item; otherwise the system-app test fills mCanUninstall.
		 */
		private static AppItemData createAppItemData(Context context, ComponentName cn)
		{
			if (cn == null)
			{
				return null;
			}

			return createAppItemData(context, cn, isSystemApp(context, cn.getPackageName()));
		}

		/**
		 * If the activity lookup fails, the label stays null and the item is still returned. The
		 * boolean is stored in mCanUninstall, so true here means the item is kept out of
		 * loadGeneralApps.
		 */
		private static AppItemData createAppItemData(Context context, ComponentName cn, boolean isSystemApp)
		{
			AppItemData appData = new AppItemData(context);
			appData.mComponentName = cn;
			try
			{
				appData.mLabel = context.getPackageManager().getActivityInfo(appData.mComponentName, 0).loadLabel(context.getPackageManager())
						.toString();
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			appData.mCanUninstall = isSystemApp;

			return appData;
		}

		/**
		 * Copies URL, icon path and label from the LightApp; light apps are always flagged true.
		 */
		private static LamItemData createLamItemData(Context context, LightApp appUrl)
		{
			LamItemData data = new LamItemData(context);
			data.mAppUrl = appUrl.appUrl;
			data.mCanUninstall = true;
			data.mIconPath = appUrl.iconFilePath;
			data.mLabel = appUrl.appLabel;

			return data;
		}

		/**
		 * 
		 * <p>
		 * Discription:[判断是否为系统应用,我们自己的应用也被视为系统应用]
		 * </p>
		 * 
		 * @param context
		 * @param packageName
		 * @return
		 */
		private static boolean isSystemApp(Context context, String packageName)
		{
			// Any exception, such as a missing package, yields false, so the item counts as
			// non-system and can appear in the uninstall list.
			try
			{
				// 我们自己的应用也被视为系统应用
				if (context.getPackageName().equals(packageName))
				{
					return true;
				}
				else
				{
					// Tests the FLAG_SYSTEM bit of the installed application's flags.
					return (context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
				}
			}
			catch (Exception e)
			{
				return false;
			}
		}
	}

	/**
	 * The code casts ItemData to a subclass based on this tag, not on instanceof.
	 */
	private static enum ItemType
	{
		/**
		 * 普通应用
		 */
		APP,
		/**
		 * 轻应用
		 */
		LAM,
	}

	/**
	 * Base for list entries; subclasses define equals and hashCode on their key (component name or
	 * URL), which the contains and remove calls on selections and section lists rely on.
	 */
	private static abstract class ItemData
	{
		protected String mLabel;
		// 是否能够卸载
		protected boolean mCanUninstall = false;
		/**
		 * The constructor always overwrites this default with the type passed by the subclass.
		 */
		protected ItemType itemType = ItemType.APP;
		protected Context mContext;

		private ItemData(Context context, ItemType itemType)
		{
			mContext = context;
			this.itemType = itemType;
		}

		protected abstract Drawable getIcon();

		protected abstract Intent getIntent();

	}

	private static class AppItemData extends ItemData
	{
		private ComponentName mComponentName;

		/**
		 * Looks the icon up again on every bind; any Throwable returns null, which clears the
		 * row's icon.
		 */
		@Override
		protected Drawable getIcon()
		{
			try
			{
				PackageManager pm = mContext.getPackageManager();
				ActivityInfo ai = pm.getActivityInfo(mComponentName, 0);

				return ai.loadIcon(pm);
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			// 异常情况下，不报空指针错误
			return null;
		}

		@Override
		public Intent getIntent()
		{
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(mComponentName);

			return intent;
		}

		private AppItemData(Context context)
		{
			super(context, ItemType.APP);
		}

		/**
		 * Two app items are equal when their component names are equal, with a reference check
		 * first; hashCode uses the same field.
		 */
		@Override
		public boolean equals(Object o)
		{
			if (o == null)
			{
				return false;
			}

			if (!(o instanceof AppItemData))
			{
				return false;
			}

			AppItemData data = (AppItemData) o;
			return mComponentName == data.mComponentName ? true : mComponentName.equals(data.mComponentName);
		}

		@Override
		public int hashCode()
		{
			return mComponentName.hashCode();
		}

		@Override
		public String toString()
		{
			return new StringBuffer().append("package=" + mComponentName.getPackageName() + " class=" + mComponentName.getClassName()).toString();
		}
	}

	/**
	 * Light-app entry identified by its URL and drawn from a local icon file.
	 */
	private static class LamItemData extends ItemData
	{
		private String mAppUrl;
		private String mIconPath;

		@Override
		public Drawable getIcon()
		{
			// Decodes the icon file from its local path on every bind.
			return new BitmapDrawable(BitmapUtil.getBitmapByLocalPath(mIconPath));
		}

		@Override
		public Intent getIntent()
		{
			return LightAppHelper.decorateOpenAppActivityIntent(mContext, mAppUrl);
		}

		/**
		 * Light apps are uninstallable by default; createLamItemData sets the same value again.
		 */
		private LamItemData(Context context)
		{
			super(context, ItemType.LAM);
			mCanUninstall = true;
		}

		/**
		 * Two light-app items are equal when their URLs match, with a reference check first.
		 */
		@Override
		public boolean equals(Object o)
		{
			if (o == null)
			{
				return false;
			}

			if (!(o instanceof LamItemData))
			{
				return false;
			}

			LamItemData data = (LamItemData) o;
			return mAppUrl == data.mAppUrl ? true : mAppUrl.equals(data.mAppUrl);
		}

		@Override
		public int hashCode()
		{
			return mAppUrl.hashCode();
		}

		@Override
		public String toString()
		{
			return new StringBuffer().append("appUrl=" + mAppUrl).toString();
		}
	}

	/**
	 * 更新到Launcher中的数据
	 */
	public void updateInsertAndRemove()
	{
		// mSelectedApps must already exist, having been created by a selection tap. In modes other
		// than ADD and REMOVE, the loop does nothing, but the selection is still cleared.
		for (ItemData itemData : mSelectedApps)
		{
			if (this.mEditType == BoxEditType.ADD)
			{
				insertToLauncher(itemData);
			}
			else if (this.mEditType == BoxEditType.REMOVE)
			{
				removeFromLauncher(itemData);
			}
		}
		// 数据更新到Launcher中后,还原之前的集合
		mSelectedApps.clear();
		// 重新加载
		reload(mIsEditing, this.mEditType);
	}

	/**
	 * 加载Launcher的数据集
	 */
	private static class LauncherHelper
	{
		/**
		 * Component names currently on the launcher; null until loadLauncherData runs, and a null
		 * list makes hasExistInLauncher report false.
		 */
		private List<ComponentName> mLauncherApps;
		private List<LightApp> mLauncherLightApps;
		private Context mContext;

		private LauncherHelper(Context context)
		{
			this.mContext = context;
		}

		/**
		 * Replaces both caches with fresh launcher queries; called from
		 * AppAsyncTask.doInBackground.
		 */
		private void loadLauncherData()
		{
			mLauncherApps = LauncherUtil.getAllAppInLaunhcer(mContext);
			mLauncherLightApps = LauncherUtil.getAllLightAppInLauncher(mContext);
		}

		/**
		 * APP items are inserted by package and class name, and LAM items through a LightApp built
		 * from the item's fields. The boolean result is true only for a positive id, and any other
		 * item type yields false.
		 */
		private boolean insertItemToLauncher(ItemData itemData)
		{
			int id = 0;
			if (itemData.itemType == ItemType.APP)
			{
				AppItemData appData = (AppItemData) itemData;
				id = LauncherUtil.insertAppToLauncher(mContext, appData.mComponentName.getPackageName(), appData.mComponentName.getClassName());
				if (mLauncherApps != null)
				{
					mLauncherApps.add(appData.mComponentName);
				}
			}
			else if (itemData.itemType == ItemType.LAM)
			{
				LamItemData lamData = (LamItemData) itemData;
				LightApp appInfo = new LightApp();
				appInfo.appUrl = lamData.mAppUrl;
				appInfo.appLabel = lamData.mLabel;
				appInfo.iconFilePath = lamData.mIconPath;
				id = LauncherUtil.insertLightAppToLauncher(mContext, appInfo);

				if (mLauncherLightApps != null)
				{
					mLauncherLightApps.add(appInfo);
				}
			}
			else
			{
				id = 0;
			}
			return id > 0 ? true : false;
		}

		private int deleteItemToLauncher(ItemData itemData)
		{
			// Returns the launcher call's result. The cached list is updated only when that result
			// is 1.
			int id;
			if (itemData.itemType == ItemType.APP)
			{
				AppItemData appData = (AppItemData) itemData;
				id = LauncherUtil.removeAppFromLauncher(mContext, appData.mComponentName.getPackageName(), appData.mComponentName.getClassName());
				if (id == LauncherUtil.RESULT_SUCCEED && mLauncherApps != null)
				{
					mLauncherApps.remove(appData.mComponentName);
				}
			}
			else if (itemData.itemType == ItemType.LAM)
			{
				LamItemData lamData = (LamItemData) itemData;
				id = LauncherUtil.removeLightAppFromLauncher(mContext, lamData.mAppUrl);

				LightApp appInfo = new LightApp();
				appInfo.appUrl = lamData.mAppUrl;
				appInfo.appLabel = lamData.mLabel;
				appInfo.iconFilePath = lamData.mIconPath;
				if (id == LauncherUtil.RESULT_SUCCEED && mLauncherLightApps != null)
				{
					mLauncherLightApps.remove(appInfo);
				}
			}
			else
			{
				// Item types other than APP and LAM report RESULT_FAILED without calling the
				// launcher.
				id = LauncherUtil.RESULT_FAILED;
			}
			return id;
		}

		/**
		 * App items are matched by ComponentName equality against the cache; light apps are
		 * matched by comparing URL strings one entry at a time.
		 */
		private boolean hasExistInLauncher(ItemData itemData)
		{
			boolean result = false;
			if (itemData.itemType == ItemType.APP)
			{
				AppItemData appData = (AppItemData) itemData;
				result = mLauncherApps == null ? false : mLauncherApps.contains(appData.mComponentName);
			}
			else
			{
				if (mLauncherLightApps == null)
				{
					result = false;
				}
				else
				{
					LamItemData lamData = (LamItemData) itemData;

					for (LightApp appInfo : mLauncherLightApps)
					{
						if (appInfo.appUrl.equals(lamData.mAppUrl))
						{
							return true;
						}
					}
				}
			}

			return result;
		}

	}
}
