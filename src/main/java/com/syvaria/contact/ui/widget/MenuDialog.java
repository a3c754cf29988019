/*
 * Bottom menu dialog whose layout is built in `show()` rather than in the constructor. Therefore
 * `setTitle`, `setListAdapter`, `addMenuItem`, `setContentView` and `setButtonText` only take
 * effect when called before `show()`. Its list shows either a caller-supplied adapter or the added
 * text items, and the adapter wins when both are set. After showing, the window is widened to the
 * screen width.
 */
package com.syvaria.contact.ui.widget;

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

import com.syvaria.common.util.AndroidSystemUtil;
import com.syvaria.family.R;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends Dialog {
    private Context mContext;
	private View mContentView;
	private String mTitle = null;
	private List<MenuItem> menuItemList = new ArrayList<MenuDialog.MenuItem>();
	private String mBtnText;
	private ListAdapter mAdapter;
	
	public MenuDialog(Context context) {
		// Touching outside the dialog cancels it.
		super(context, R.style.MenuDialog);
		mContext = context;
		setCanceledOnTouchOutside(true);
	}
	
	private void init() {
        View contentView = getLayoutInflater().inflate(R.layout.widget_menu_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses the two-argument `Dialog.setContentView`, because the one-argument version is
        // overridden below to store a view instead.
        setContentView(contentView, params);
        // An empty or null title hides the whole title bar rather than showing a blank one.
        if(TextUtils.isEmpty(mTitle)) {
        	findViewById(com.syvaria.jlam.R.id.dialog_title_layout).setVisibility(View.GONE);
        } else {
        	((TextView)findViewById(com.syvaria.jlam.R.id.dialog_title)).setText(mTitle);
        }
        ListView menuListView = (ListView)findViewById(com.syvaria.jlam.R.id.listview_menu);
        ViewGroup contentView2 = (ViewGroup) findViewById(com.syvaria.jlam.R.id.layout_content_view);
        if(mAdapter != null) {
        	menuListView.setVisibility(View.VISIBLE);
        	menuListView.setAdapter(mAdapter);
        } else if(menuItemList.size() > 0) {
        	MenuItemAdapter adapter = new MenuItemAdapter();
        	menuListView.setAdapter(adapter);
        	menuListView.setVisibility(View.VISIBLE);
        } else {
        	menuListView.setVisibility(View.GONE);
        }
        if(mContentView != null) {
        	// A view can have only one parent, so the custom view is detached first. This lets the
        	// same view be shown again on a later `show()` after `init` inflates a new layout.
        	if(mContentView.getParent() instanceof ViewGroup) {
        		((ViewGroup) mContentView.getParent()).removeView(mContentView);
        	}
        	contentView2.addView(mContentView);
        	contentView2.setVisibility(View.VISIBLE);
        } else {
        	contentView2.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(mBtnText)) {
        	((TextView)findViewById(R.id.text_btn_cancel)).setText(mBtnText);
        }
        // The cancel row dismisses without calling any menu item listener.
        findViewById(com.syvaria.jlam.R.id.layout_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	@Override
	public void setContentView(View view) {
		// Only stores the view. It is inserted into the content area when `show()` runs `init`.
		mContentView = view;
	}
	
	public void setButtonText(String btn) {
		mBtnText = btn;
	}
	
	@Override
	public void show() {
		init();
		super.show();
		// Width is set after `super.show()`, once the window exists, so the dialog spans the full
		// screen width.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = AndroidSystemUtil.getScreenWidth(mContext);
		getWindow().setAttributes(params);
	}
	
	public void setTitle(String title) {
		mTitle = title;
	}
	
	public void setListAdapter(ListAdapter adapter) {
		mAdapter = adapter;
	}

    public void addMenuItem(String title, View.OnClickListener listener) {
        MenuItem menuItem = new MenuItem();
        menuItem.title = title;
        menuItem.listener = listener;
        menuItemList.add(menuItem);
    }
    
    static class MenuItem {
        public String title;
        public View.OnClickListener listener;
    }
    
    class MenuItemAdapter extends BaseAdapter {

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_dialog, null);
            }
            final MenuItem menuItem = (MenuItem)getItem(position);
            // The listener is rebound on every bind, so a recycled view always runs the item at
            // its current position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    menuItem.listener.onClick(v);
                    // Each item closes the dialog after its own listener runs, so listeners need
                    // not dismiss it themselves.
                    MenuDialog.this.cancel();
                }
            });
            ((TextView)convertView.findViewById(com.syvaria.jlam.R.id.text_title)).setText(menuItem.title);
            // The first row uses a separate background from the rest of the list.
            if(position == 0) {
                convertView.setBackgroundResource(R.drawable.common_menu_topbar_bg_selector);
            } else {
                convertView.setBackgroundResource(R.drawable.common_menu_item_bg_selector);
            }
            return convertView;
        }
        
    }
}
