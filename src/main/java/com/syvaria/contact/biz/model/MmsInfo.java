/*
 * MMS record built on BaseXmsInfo that adds subject, download state, expiry time and size; the
 * DOWNLOAD_ST_ constants name the download states.
 */
package com.syvaria.contact.biz.model;

public class MmsInfo extends BaseXmsInfo {

	//// 以下状态仅对接收彩信有效
	/**
	 * 彩信未下载
	 */
	public static final int DOWNLOAD_ST_NOT_DOWNLOAD = 0x80;

	/**	
	 * 彩信下载中
	 */
	public static final int DOWNLOAD_ST_DOWNLOADING = 0x81;
	
	/**
	 * 彩信下载失败
	 */
	public static final int DOWNLOAD_ST_DOWNLOAD_FAILED = 0x82;

	/**
	 * 存储器处理失败
	 */
	public static final int DOWNLOAD_ST_STORE_FAILED = 0x87;	
	
	/**
	 * 彩信下载成功
	 */
	public static final int DOWNLOAD_ST_DOWNLOADED = 0x00;

	public MmsInfo() {
		super(XmsClassType.MMS);
		subject = null;
		downloadSt = -1;
	}

	public MmsInfo(MmsInfo mms) {
		super(mms);
		subject = mms.subject;
		downloadSt = mms.downloadSt;
		// Values below 10000000000 are treated as seconds: 1500000000 becomes 1500000000000, while
		// a larger value passes through unchanged.
		long ete = mms.exprieTime;
		// 以秒为单位的时间转换为毫秒
		if (ete < 10000000000L) ete *= 1000L;
		this.exprieTime = ete ;
		this.size = mms.size;
	}

	// 彩信主题
	public String subject;

	// 彩信下载状态
	public int downloadSt;
	
	// 彩信过期时间
	public long exprieTime;
	
	// 彩信大小		单位:byte
	public int size;
}
