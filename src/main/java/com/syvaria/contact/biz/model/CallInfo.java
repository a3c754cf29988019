/*
 * Describes one call log entry: type holds one of the TYPE_ constants, and callType separates a
 * normal call from a callback free call. The no-arg constructor fills sentinels such as -1 for
 * callId, type and securityLevel.
 */
package com.syvaria.contact.biz.model;

//注意：此model，请不要在另一个线程中修改
public class CallInfo {
	// 接听来电     INCOMING_TYPE
	public static final int TYPE_INCOME = 1;
	// 通话出去     OUTGOING_TYPE
	public static final int TYPE_OUTGO = 2;
	// 未接来电     MISSED_TYPE
	public static final int TYPE_MISS = 3;
	// 拒接来电     REJECTED_TYPE
	public static final int TYPE_REFUSED = 4;
	
	public static enum CallType {
		Call,  // 普通电话
		FreeCall,  // 免费电话（回拨）
	}

	public CallInfo() {
		callType = CallType.Call;
		callId = -1L;
		phoneNumberEx = null;
		type = -1;
		date = 0L;
		duration = 0L;
		read = false;
		phoneId = 0; 
		securityLevel = -1;
	}
	
	/**
	 * phoneNumberEx is shared with the source rather than cloned, and phoneId starts at 0 in the
	 * copy.
	 */
	public CallInfo(CallInfo call) {
		callType = call.callType;
		callId = call.callId;
		phoneNumberEx = call.phoneNumberEx;
		type = call.type;
		date = call.date;
		duration = call.duration;
		read = call.read;
		phoneId = 0; 
		securityLevel = call.securityLevel;
	}

	public CallType callType;
	public long callId;
	public PhoneNumberEx phoneNumberEx;
	public int  type = -1;  // 1: incoming, 2: outgoing, 3: missed, 4:rejected
	public long date;
	public long duration;
	public boolean read;
	public int securityLevel;
	public int phoneId;
}
