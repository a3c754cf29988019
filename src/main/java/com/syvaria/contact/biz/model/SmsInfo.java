/*
 * An SMS record that adds an error code to the shared message base; the copy constructor copies
 * that code as well.
 */
package com.syvaria.contact.biz.model;

public class SmsInfo extends BaseXmsInfo
{
	public static final int ERROR_CODE_NORMAL = 0;
	public static final int ERROR_CODE_SUSPECT = 0x7F;
	public static final int ERROR_CODE_WARNING = 0x80;

	public int errorCode;

	public SmsInfo()
	{
		super(XmsClassType.SMS);
	}

	public SmsInfo(SmsInfo src)
	{
		super(src);
		this.errorCode = src.errorCode;
	}
}
