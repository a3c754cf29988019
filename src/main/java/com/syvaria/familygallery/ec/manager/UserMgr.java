/*
 * Lazily created singleton whose static genLoginUser wraps the logged-in UserInfo from UserBiz in
 * a UserVO.
 */
package com.syvaria.familygallery.ec.manager;

import com.syvaria.familygallery.biz.UserBiz;
import com.syvaria.familygallery.biz.db.model.UserInfo;
import com.syvaria.familygallery.ec.model.biz.UserVO;

/**
 * 用户manager
 */
public class UserMgr {

	/*用户唯一实例*/
	private static UserMgr mInstance;
	
	private static final byte[] mInstanceLock = new byte[0];
	
	private UserMgr() {}
	
	public static UserMgr getInstance() {
		synchronized (mInstanceLock) {
			if(mInstance == null) {
				mInstance = new UserMgr();
			}
			return mInstance;
		}
	}
	
	/**
	 * 生成已登录用户
	 */
	public static UserVO genLoginUser() {
		UserInfo ui = UserBiz.getInstance().getLoginUser();
		// Null when UserBiz reports no logged-in user; PushMsgManager.loadInviteInfo relies on
		// that null as its not-logged-in check.
		return ui == null ? null : UserVO.custom(ui).build();
	}
}
