package com.syvaria.family.callback;

/**
 * The choice made in the chat's group option menu.
 */
public interface GroupOptionListener {

	void onJoinGroup();

	void onFoundGroup();

	void onGroupMember();

	void onGroupManage();

	void onMyInfo();

	void onSystemMessage();
}
