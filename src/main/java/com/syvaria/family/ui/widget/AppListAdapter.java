package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.AppBizManager;
import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.model.BoxInfo;
import com.syvaria.family.model.DeskItem;

import java.util.List;

/**
 * The phone's apps: a tap starts one. A long press switches to edit mode, where a tap puts the app
 * on the desk.
 */
public class AppListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private final Activity activity;
    private List<BoxInfo> apps;
    private boolean editMode = false;

    public AppListAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        apps = AppBizManager.getInstance().getApps();
    }

    public void refresh() {
        apps = AppBizManager.getInstance().getApps();
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public BoxInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(apps.get(position).name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(editMode ? activity.getString(R.string.tap_to_add_to_desk) : "");
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BoxInfo app = apps.get(position);
        if (editMode) {
            SmsDraftManager.getInstance().addDeskItem(new DeskItem(0, app));
            ToastUtil.show(activity.getString(R.string.added_to_desk, app.name));
            setEditMode(false);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(app.packageName, app.className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        setEditMode(true);
        return true;
    }
}
