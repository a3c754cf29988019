/*
 * Result model with one user's id, an etag and one report each for location, pill and exercise;
 * HealthInfoUtil converts it.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtHealthInfo extends ProtResultModel {
	public long										userId;
	public String									healthEtag;
	public ProtHealthReportInfo					location;
	public ProtHealthReportInfo					pill;
	public ProtHealthReportInfo					exercise;
}
