package com.syvaria.family.ui.remoting;

import android.app.Activity;
import android.widget.ListView;

import com.syvaria.family.biz.data.GroupType;

/** The relative's calls. */
final class CallRecordAdapter extends RecordAdapter {

	CallRecordAdapter(Activity activity, ListView listView) {
		super(activity, listView, GroupType.CALL_RECORDS);
	}
}
