package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.CallBizManager;
import com.syvaria.family.model.CallRecord;
import com.syvaria.family.ui.contacts.ContactInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The call log, newest first; a tap opens the caller. While paused, changes wait for resume.
 */
public class CallRecordAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Activity activity;
    private List<CallRecord> calls = new ArrayList<CallRecord>();
    private boolean paused = false;
    private boolean dirty = false;

    public CallRecordAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        listView.setOnItemClickListener(this);
        load();
    }

    private void load() {
        calls = CallBizManager.getInstance().getAllCalls();
        notifyDataSetChanged();
    }

    public void refresh() {
        if (paused) {
            dirty = true;
        } else {
            load();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (dirty) {
            dirty = false;
            load();
        }
    }

    @Override
    public int getCount() {
        return calls.size();
    }

    @Override
    public CallRecord getItem(int position) {
        return calls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return calls.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        CallRecord call = calls.get(position);
        String name = call.name != null && call.name.length() > 0 ? call.name : call.phoneNumber.number;
        ((TextView) view.findViewById(android.R.id.text1)).setText(name);
        int type = call.type == CallRecord.TYPE_MISSED ? R.string.call_missed
                : call.type == CallRecord.TYPE_OUTGOING ? R.string.call_outgoing : R.string.call_incoming;
        ((TextView) view.findViewById(android.R.id.text2)).setText(activity.getString(type) + "  "
                + DateUtils.formatDateTime(activity, call.date, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactInfoActivity.start(activity, calls.get(position).phoneNumber.number, 0);
    }
}
