package com.syvaria.family.biz;

public interface IMyQunBizWatcher {

	void onGetGroupList();

	void onGetGroupInfo(long groupId);

	void onGetGroupMembers(long groupId);
}
