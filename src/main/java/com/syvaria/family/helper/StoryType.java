package com.syvaria.family.helper;

/**
 * The tab that the story home opens on: songs (Unknown), stories or other stories.
 */
public enum StoryType {
	Unknown, StoryList, Other;

	public static StoryType fromValue(int value) {
		return value >= 0 && value < values().length ? values()[value] : Unknown;
	}
}
