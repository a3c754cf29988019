/*
 * Decides which JointTask callback receives a fetched list and reports whether it had items.
 */
package com.syvaria.familygallery.protocol.utils;

import java.util.List;

public class DataListUtil  {
    
	public static interface JointTask<T> {
		public void update(final List<T> latestList);
		public void joint(final List<T> olderList);
	}
	
	public static <T> boolean checkAndJointList(boolean latest, final List<T> dataList, final int requestCount, JointTask<T> task) {
		boolean result = false;
		if (dataList != null && dataList.size() > 0) {
			result = true;
			// update only for a full latest page, e.g. requestCount 20 with 20 items; 12 items go
			// to joint.
			if (latest && dataList.size() >= requestCount) {
			    task.update(dataList);
			}
			else {
			    task.joint(dataList);
			}
		}
		
		return result;
	}
}
