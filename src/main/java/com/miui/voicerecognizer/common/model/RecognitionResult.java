/*
 * Base for every recognition result: it holds the fields shared by all commands and the enums that
 * classify them. Each subclass in this package sets mCommandType in its constructor, and some also
 * fix mActionType, so a consumer can switch on these values to pick the matching subclass.
 */
package com.miui.voicerecognizer.common.model;

import java.io.Serializable;

public class RecognitionResult implements Serializable {
	/**
	 * No constructor in this package sets it, so it stays null until assigned.
	 */
	public EngineType mEngine;
	public CommandType mCommandType;
	public ActionType mActionType;
	public String mRawText;
	public String mTip;
	public String mTtsContent;

	public enum EngineType {
		ET_XUNFEI, ET_BAIDU
	}

	public enum CommandType {
		CT_DIALOG, 
		CT_CONTACT, 
		CT_SMS, 
		CT_ALARM,
		CT_APP, 
		CT_WEB, 
		CT_SETTINGS, 
		CT_SNS, 
		CT_MUSIC, 
		CT_SEARCH, 
		CT_MAP, 
		CT_WEATHER,
		CT_POI,
	}

	public enum ActionType {
		AT_CALL, 
		AT_SMS, 
		AT_SEND, 
		AT_QUERY, 
		AT_CREATE,
		AT_REMOVE,
		AT_LAUNCH, 
		AT_SEARCH, 
		AT_INSTALL, 
		AT_UNINSTALL, 
		AT_OPEN,
		AT_CLOSE, 
		AT_INCREASE, 
		AT_DECREASE, 
		AT_SETTING, 
		AT_SHARE, 
		AT_PLAY, 
		AT_ROUTE, 
		AT_LOCATE, 
		AT_TRANSLATE,
	}
}
