package com.syvaria.family.data;

/**
 * Why the controlling end's session ended: refused, ended by the controlled phone, or by this end.
 */
public class RemoteChildEndInfo {
	public static final int REFUSED = 1;
	public static final int ENDED_BY_PEER = 2;
	public static final int ENDED_HERE = 3;

	public final int reason;

	public RemoteChildEndInfo(int reason) {
		this.reason = reason;
	}
}
