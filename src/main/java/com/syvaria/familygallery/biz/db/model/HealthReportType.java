/*
 * Report kinds; reports store ordinal(), so constant order fixes the stored reportType values.
 */
package com.syvaria.familygallery.biz.db.model;

public enum HealthReportType {
	UNKNOWN,
	LOCATION,
	PILL,
	EXERCISE,
}
