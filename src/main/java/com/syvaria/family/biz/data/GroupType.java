package com.syvaria.family.biz.data;

/**
 * The kinds of a relative's phone data that remote control fetches and shows.
 */
public enum GroupType {
	CONTACTS, SMS_RECORDS, CALL_RECORDS, APPS, DESK, SETTING, SYSTEM, QUN
}
