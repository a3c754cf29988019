package com.syvaria.family.model;

/**
 * The controlling end of a remote control session: none, asked and waiting for the answer, or
 * controlling.
 */
public enum BizState {
	IDLE, WAITING_ANSWER, CONTROLLING
}
