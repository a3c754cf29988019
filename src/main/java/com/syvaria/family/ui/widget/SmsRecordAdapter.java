package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.biz.XmsBiz;
import com.syvaria.family.model.SmsRecord;
import com.syvaria.family.ui.contacts.SmsConversationActivity;
import com.syvaria.family.util.NotificationText;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per number: its newest message. A tap opens the conversation.
 */
public class SmsRecordAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Activity activity;
    private List<SmsRecord> records = new ArrayList<SmsRecord>();

    public SmsRecordAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        listView.setOnItemClickListener(this);
        refresh();
    }

    public void refresh() {
        records = XmsBiz.getInstance().getConversations();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public SmsRecord getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return records.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        SmsRecord sms = records.get(position);
        String number = sms.phoneNumber.number;
        ((TextView) view.findViewById(android.R.id.text1)).setText(NotificationText.getDisplayName(
                ContactManager.getInstance().getContactByNumber(sms.phoneNumber), number));
        ((TextView) view.findViewById(android.R.id.text2)).setText(sms.body + "  "
                + DateUtils.formatDateTime(activity, sms.date, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SmsConversationActivity.start(activity, records.get(position).phoneNumber.number);
    }
}
