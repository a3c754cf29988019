/*
 * Common report fields; data holds the raw JSON that each subclass's build method parses.
 */
package com.syvaria.familygallery.biz.db.model;

public class HealthReportInfo {
	public long reportId;
	public int reportType;
	public long time;
	public long userId; // 表明是哪个用户上报的数据
	public String data;
}
