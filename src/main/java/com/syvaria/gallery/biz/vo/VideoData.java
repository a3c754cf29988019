package com.syvaria.gallery.biz.vo;

/**
 * One row of MediaStore's video table; duration in milliseconds.
 */
public class VideoData extends BaseMediaData {

	private long duration;

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
