package com.syvaria.family.data;

/**
 * Why the controlled end's session ended: refused here, ended by the controlling phone, or here.
 */
public class RemoteParentEndInfo {
	public static final int REFUSED = 1;
	public static final int ENDED_BY_PEER = 2;
	public static final int ENDED_HERE = 3;

	public final int reason;

	public RemoteParentEndInfo(int reason) {
		this.reason = reason;
	}
}
