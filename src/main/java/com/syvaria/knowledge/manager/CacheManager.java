/*
 * Holds two strings in memory for the life of the process behind one shared instance: the fr
 * content and the recommend list.
 */
package com.syvaria.knowledge.manager;

/**
 * Manage some cache resource in memory.
 */
public class CacheManager {
	private static volatile CacheManager msInstance = null;
	private static Object msInstanceLock = new Object();
	
	private String mFrContent;
	private String mRecommendList;
	
	private CacheManager(){}
	
	/**
	 * Double-checked locking: the volatile field lets later callers skip the lock, and the second
	 * null check inside the lock stops two racing threads from each creating an instance.
	 */
	public static CacheManager getInstance(){
		if(null == msInstance){
			synchronized (msInstanceLock) {
				if(null == msInstance){
					msInstance = new CacheManager();
				}
			}
		}
		return msInstance;
	}
	
	public void setFrContent(final String frContent){
		mFrContent = frContent;
	}
	
	public String getFrContent(){
		return mFrContent;
	}
	
	public void setRecommendList(final String recommendList){
		mRecommendList = recommendList;
	}
	
	public String getRecommendList(){
		return mRecommendList;
	}
}
