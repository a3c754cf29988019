package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvaria.family.biz.IXmsBizWatcher;
import com.syvaria.family.biz.XmsBiz;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.model.SmsRecord;
import com.syvaria.family.util.SmsListUtils;

import java.util.List;

/**
 * The messages of one conversation, oldest first: received ones on the left, sent ones on the
 * right. While registered it follows the message store.
 */
public class MessageAdapter extends BaseAdapter implements IXmsBizWatcher {
    private final Activity activity;
    private final PhoneNumber number;
    private List<SmsRecord> messages;

    public MessageAdapter(Activity activity, String phoneNumber) {
        this.activity = activity;
        this.number = PhoneNumber.parse(phoneNumber);
        load();
    }

    private void load() {
        messages = XmsBiz.getInstance().getSmsList(number);
        SmsListUtils.sort(messages);
    }

    public void refresh() {
        load();
        notifyDataSetChanged();
    }

    public void register() {
        XmsBiz.getInstance().addWatcher(this);
        refresh();
    }

    public void unregister() {
        XmsBiz.getInstance().removeWatcher(this);
    }

    @Override
    public void onXmsDataChanged() {
        refresh();
    }

    @Override
    public void onXmsSituationChanged() {
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public SmsRecord getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        SmsRecord sms = messages.get(position);
        int gravity = sms.type == SmsRecord.TYPE_INBOX ? Gravity.LEFT : Gravity.RIGHT;
        TextView body = (TextView) view.findViewById(android.R.id.text1);
        TextView time = (TextView) view.findViewById(android.R.id.text2);
        body.setText(sms.body);
        body.setGravity(gravity);
        time.setText(DateUtils.formatDateTime(activity, sms.date, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        time.setGravity(gravity);
        return view;
    }
}
