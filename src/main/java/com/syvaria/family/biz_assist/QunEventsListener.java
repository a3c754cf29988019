package com.syvaria.family.biz_assist;

public interface QunEventsListener {

	void onEventsChanged();
}
