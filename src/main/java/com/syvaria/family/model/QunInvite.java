package com.syvaria.family.model;

public class QunInvite {
	public long eventId;
	public long qunNumber;
	public long senderUid;
	public long recipientUid;
	public String text;
}
