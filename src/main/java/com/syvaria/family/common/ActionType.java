package com.syvaria.family.common;

/**
 * The page that the group home opens on, passed as its ordinal in "extra_action".
 */
public enum ActionType {
	Unknown, RemoteHelp, GroupList, MyInfo;

	public static ActionType fromValue(int value) {
		return value >= 0 && value < values().length ? values()[value] : Unknown;
	}
}
