package com.syvaria.family.ui.remoting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.model.SmsRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The relative's messages with one number: who wrote, when and what.
 */
final class ConversationAdapter extends BaseAdapter {
	private final Activity activity;
	private final String phoneNumber;
	private List<SmsRecord> messages;

	ConversationAdapter(Activity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		refresh();
	}

	void refresh() {
		messages = BizManager.getInstance().getSmsManager().getConversation(phoneNumber).messages;
		notifyDataSetChanged();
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
		SmsRecord sms = getItem(position);
		String who = sms.type == SmsRecord.TYPE_SENT ? activity.getString(R.string.remote_sms_sent) : phoneNumber;
		((TextView) view.findViewById(android.R.id.text1)).setText(who + "  "
				+ new SimpleDateFormat("MM-dd HH:mm").format(new Date(sms.date)));
		((TextView) view.findViewById(android.R.id.text2)).setText(sms.body);
		return view;
	}
}
