package com.syvaria.family.biz_assist;

public interface QunMsgSliceListener {

	/** The chat's messages changed: newest true for new or updated ones, false for older ones loaded above. */
	void onMsgSliceChanged(boolean newest);
}
