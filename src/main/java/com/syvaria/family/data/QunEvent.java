package com.syvaria.family.data;

/**
 * A group's system event: a join request ("apply") or an invite ("invite"), waiting for an
 * answer (state 0), accepted (1) or refused (2).
 */
public class QunEvent {
	public static final String TYPE_APPLY = "apply";
	public static final String TYPE_INVITE = "invite";

	public long id;
	public long qunId;
	public String type;
	public long senderId;
	public long recipientId;
	public String text;
	public long time;
	public int state;
}
