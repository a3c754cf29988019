/*
 * Full-width menu dialog that lists either a caller-supplied ListAdapter or items added with
 * addMenuItem, under an optional title. Setup is deferred: show() calls init() to inflate the
 * layout and choose the list source, then shows the window. A supplied adapter takes precedence
 * over added items. Each added item's row runs its listener and then cancels the dialog.
 */
package com.syvaria.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.component.R;

import java.util.ArrayList;
import java.util.List;

public class SyvariaMenuDialog extends Dialog{
	private List<MenuItem> menuItemList = new ArrayList<MenuItem>();
	private Context mContext;
	private ListAdapter mAdapter;
	private String mTitle = null;
	
	
	/**
	 * Row types select separate layouts for the first, last and middle rows. getViewTypeCount
	 * relies on them running from 0 to 2.
	 */
	private static final int TYPE_TOP = 0;
	private static final int TYPE_MIDDLE = 1;
	private static final int TYPE_BOTTOM = 2;
	
	public SyvariaMenuDialog(Context context) {
		super(context, R.style.Component_MenuDialog);
		mContext = context;
		setCanceledOnTouchOutside(true);
	}
	
	private void init(){
		LayoutInflater inflater = getLayoutInflater();
		View dialogMenuRoot = inflater.inflate(R.layout.syvaria_widget_menu_dialog, null);
		setContentView(dialogMenuRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// INVISIBLE rather than GONE keeps the title area's space in the layout.
		if (TextUtils.isEmpty(mTitle)) {
			View titleView = findViewById(R.id.dialog_title_layout);
			titleView.setVisibility(View.INVISIBLE);
		} else {
			TextView titleTextView = (TextView) findViewById(R.id.dialog_title);
			titleTextView.setText(mTitle);
		}
		
		ListView listView = (ListView)findViewById(R.id.listview_menu);
		ViewGroup contentView = (ViewGroup)findViewById(R.id.layout_content_view);

		// When a caller adapter is set, items from addMenuItem are ignored. With neither, the list
		// is hidden.
		if( null != mAdapter){
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(mAdapter);
		}else if(menuItemList.size() > 0){
			listView.setAdapter(new MenuItemAdapter());
			listView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.GONE);
		}
		
		// The extra content area is hidden in every case.
		contentView.setVisibility(View.GONE);
	}
	
	@Override
	public void show() {
		init();
		super.show();
		
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.width = mContext.getResources().getDisplayMetrics().widthPixels;
		getWindow().setAttributes(wl);
	}
	
	
	public void setTitle(String title) {
		this.mTitle = title;
	}
	
	public void setListAdapter( ListAdapter adapter){
		mAdapter = adapter;
	}
	
	public void addMenuItem(String title, android.view.View.OnClickListener listener) {
		MenuItem item = new MenuItem();
		item.title = title;
		item.listener = listener;
		menuItemList.add(item);
	}
	
	class MenuItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return menuItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return menuItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
			
		/**
		 * With three items, positions 0, 1 and 2 give TOP, MIDDLE and BOTTOM. With one item,
		 * position 0 is TOP because that check comes first.
		 */
		@Override
		public int getItemViewType(int position) {
			int type = TYPE_MIDDLE;
			if (position == 0) {
				type = TYPE_TOP;

			}else if (position == getCount() - 1) {
				type = TYPE_BOTTOM;
			}
			return type;
		}
		
		@Override
		public int getViewTypeCount() {
			return TYPE_BOTTOM + 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated only when nothing is recycled. ListView recycles only views
			// of the same type, so a reused view already has the right layout.
			if(null == convertView){
				LayoutInflater inflater = LayoutInflater.from(mContext);
				int type = getItemViewType(position);
				switch (type) {
				case TYPE_TOP:
					convertView = inflater.inflate(R.layout.syvaria_item_top_menu_dialog, null);
					break;
				case TYPE_BOTTOM:
					convertView = inflater.inflate(R.layout.syvaria_item_bottom_menu_dialog, null);
					break;
				case TYPE_MIDDLE:
				default:
					convertView = inflater.inflate(R.layout.syvaria_item_menu_dialog, null);
					break;
				}
			}
			final MenuItem menuItem = (MenuItem) getItem(position);
			// The click listener is set on every bind, so a recycled row acts for its new
			// position's item.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menuItem.listener.onClick(v);
					// cancel() runs after the item listener, so the listener sees the dialog still
					// showing.
					cancel();
				}
			});
			
			TextView titleTextView = (TextView) convertView.findViewById(R.id.text_title);
			titleTextView.setText(menuItem.title);
			
			return convertView;
		}
		
	}
	
	static class MenuItem {
		public String title;
		public android.view.View.OnClickListener listener;
	}
}
