/*
 * Common fields for SMS and MMS entries, with classType fixed at construction by a subclass to
 * tell which kind an instance is. The copy constructor copies every field and shares the same
 * phoneNumberEx object.
 */
package com.syvaria.contact.biz.model;

/* 注意：此model，请不要在另一个线程中修改 */
public class BaseXmsInfo {
	public static int TYPE_INCOMING	= 0x01;
	public static int TYPE_OUTGOING	= 0x02;
	
		//// 以下状态仅对发出短信有效
		// 短信发送成功
	public static int STATUS_SENT			= 0;
		
		// 短信发送中
		public static int STATUS_SEND_PENDING	= (1 << 6);
		// 短信发送失败
		public static int STATUS_SEND_FAILED	= (1 << 7);
		// 无短信状态
		public static int STATUS_NONE			= -1;
	
	/**
	 * Unset fields start at sentinels: -1 for xmsId, type, status and blockType, and 0 for date
	 * and phoneId.
	 */
	protected BaseXmsInfo(XmsClassType xmsTye) {
		classType = xmsTye;
		xmsId = -1L;
		type = -1;
		phoneNumberEx = null;
		date = 0L;
		read = false;
		status = -1;
		locked= false;
		phoneId = 0;
		blockType = -1;
	}
	
	protected BaseXmsInfo(BaseXmsInfo xms) {
		classType = xms.classType;
		xmsId = xms.xmsId;
		type = xms.type;
		phoneNumberEx = xms.phoneNumberEx;
		date = xms.date;
		read = xms.read;
		status = xms.status;
		locked= xms.locked;
		phoneId = xms.phoneId;
		blockType = xms.blockType;
	}
	
	public final XmsClassType classType;
	public long	xmsId;
	public int type = -1; // 1: incoming, 2: outgoing
	public PhoneNumberEx phoneNumberEx;
	public long date;
	public boolean read;
	public int status = -1;
	public boolean locked;
	public int phoneId;
	public int blockType;
}
