/*
 * Holds one MMS part's id, content type and data text; the copy constructor copies each field and
 * shares the same strings.
 */
package com.syvaria.contact.biz.model;

//注意：此model，请不要在另一个线程中修改
public class MmsPartInfo {
	
	public MmsPartInfo() {
		partId = -1L;
		contentType = null;
		data = null;
		cl = null;
	}

	public MmsPartInfo(MmsPartInfo mmsPart) {
		partId = mmsPart.partId;
		contentType = mmsPart.contentType;
		data = mmsPart.data;
		cl = mmsPart.cl;
	}
	
	public long partId;
	public String contentType;
	public String data;
	public String cl;
}
