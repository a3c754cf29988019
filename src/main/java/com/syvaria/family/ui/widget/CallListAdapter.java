package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.model.CallRecord;
import com.syvaria.family.util.TelephonyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Missed calls, one per number; a tap calls back.
 */
public class CallListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Activity activity;
    private List<CallRecord> calls = new ArrayList<CallRecord>();

    public CallListAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        listView.setOnItemClickListener(this);
    }

    public void setCalls(List<CallRecord> calls) {
        this.calls = calls == null ? new ArrayList<CallRecord>() : calls;
        notifyDataSetChanged();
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
        ((TextView) view.findViewById(android.R.id.text1)).setText(
                call.name != null && call.name.length() > 0 ? call.name : call.phoneNumber.number);
        ((TextView) view.findViewById(android.R.id.text2)).setText(DateUtils.formatDateTime(activity, call.date,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TelephonyUtil.call(activity, calls.get(position).phoneNumber.number);
    }
}
