package com.syvaria.family.ui.remoting;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvaria.family.biz.data.GroupType;

/** The relative's conversations; a tap opens one. */
final class RemoteSmsAdapter extends RecordAdapter {

	RemoteSmsAdapter(final Activity activity, ListView listView) {
		super(activity, listView, GroupType.SMS_RECORDS);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RemoteSmsConversationActivity.start(activity, getItem(position - ((ListView) parent).getHeaderViewsCount()).optString("phone"));
			}
		});
	}
}
