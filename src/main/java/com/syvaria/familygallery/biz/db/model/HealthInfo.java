/*
 * Groups a user id and etag with that user's location, pill and exercise reports.
 */
package com.syvaria.familygallery.biz.db.model;

public class HealthInfo {
	public long userId;
	public String healthEtag;
	public LocationReport location;
	public PillReport pill;
	public ExerciseReport exercise;
}
