/*
 * Builds a list-style menu dialog: callers add title and listener pairs, which are kept in an
 * ordered list that an inner adapter renders as rows of a MenuDialog. Each addition refreshes the
 * adapter, so items can be added before or after show(). Tapping a row forwards the click to that
 * item's listener, and the first row gets a distinct top background.
 */
package com.syvaria.mms.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.contact.ui.widget.MenuDialog;
import com.syvaria.family.R;

import java.util.ArrayList;
import java.util.List;

public class MmsListMenuDialog {

    private Context mContext;
    private MenuDialog mDialog;
    private DialogAdapter mAdapter;

    /**
     * Items in insertion order; a row's position in the dialog is its index here.
     */
    private List<MenuItem> mMenuItems = new ArrayList<MenuItem>();

    private static class MenuItem {
        private View.OnClickListener mOnClickListener;
        private String mTitle;

        private MenuItem(String title, View.OnClickListener onClickListener) {
            mTitle = title;
            mOnClickListener = onClickListener;
        }
    }

    public MmsListMenuDialog(Context context) {
        mContext = context;
        mDialog = new MenuDialog(mContext);
        mAdapter = new DialogAdapter(mContext);
        mDialog.setListAdapter(mAdapter);
    }

    /**
     * Appends rather than replaces, so calling twice with the same title gives two rows.
     */
    public void setMenuItem(String title, View.OnClickListener l) {
        mMenuItems.add(new MenuItem(title, l));
        mAdapter.reload();
    }

    public void setTitle(String title) {
        mDialog.setTitle(title);
    }

    public void show() {
        mDialog.show();
    }

    public void hide() {
        mDialog.dismiss();
    }

    private class DialogAdapter extends SyvariaBaseAdapter {

        public DialogAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // An empty list gives a menu with no rows.
            return mMenuItems == null ? 0 : mMenuItems.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_mms_list_menu, null);
            }
            // Final so the click listener below can capture this row's item.
            final MenuItem menuItem = mMenuItems.get(i);
            TextView txtMenuTitle = (TextView) convertView.findViewById(R.id.text_menu_title);
            txtMenuTitle.setText(menuItem.mTitle);
            // A fresh listener is set on every bind because a recycled row may have shown another
            // item; a null item listener makes the tap do nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (menuItem.mOnClickListener != null) {
                        menuItem.mOnClickListener.onClick(view);
                    }
                }
            });

            // The else branch matters because a recycled view that was row 0 must drop the top
            // background when reused for a later row.
            if (i == 0) {
                convertView.setBackgroundResource(R.drawable.common_menu_topbar_bg_selector);
            } else {
                convertView.setBackgroundResource(R.drawable.common_menu_item_bg_selector);
            }

            return convertView;
        }

        @Override
        public void reload() {
            // Makes the list query getCount and getView again.
            notifyDataSetChanged();
        }
    }
}
