/*
 * One health report record: an id, a time value and a raw data string.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtHealthReportInfo {
	public long		recordId;
	public long		time;
	public String	data;
}
