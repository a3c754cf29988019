package com.syvaria.family.model;

public enum PictureState {
	SENT, SENDING, SEND_FAILED;

	public static PictureState fromValue(int value) {
		return value >= 0 && value < values().length ? values()[value] : SENT;
	}
}
