package com.syvaria.family.data;

/**
 * Which events QunBizManager.getNewEventCount counts: INDICATOR_TYPE those still waiting for an
 * answer of this account.
 */
public final class QunWatcher {
	public static final int ALL_TYPE = 0;
	public static final int INDICATOR_TYPE = 1;
}
