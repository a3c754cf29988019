package com.syvaria.familygallery.biz;

import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Pair;

import com.syvaria.familygallery.AppConfig;
import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.biz.db.UserDB;
import com.syvaria.familygallery.biz.db.model.UserInfo;
import com.syvaria.familygallery.biz.vo.ContactInfo;
import com.syvaria.familygallery.foundation.ContactSearcher;
import com.syvaria.familygallery.foundation.po.PhoneContact;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.ProtocolManager.IProtCallback;
import com.syvaria.familygallery.protocol.friend.UserProcotol;
import com.syvaria.familygallery.protocol.gallery.GalleryProtocol;
import com.syvaria.familygallery.protocol.model.ProtFollowMembersModel;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.familygallery.protocol.model.ProtUserInfoModel;
import com.syvaria.familygallery.protocol.model.ProtUserListModel;
import com.syvaria.familygallery.protocol.model.ProtUserModel;
import com.syvaria.familygallery.protocol.utils.AsyncCallbackUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The users of the family album: the logged-in user (its id and openId in AppConfig), the users
 * kept in UserDB and fetched from the server, the followed users, and the phone's contacts to
 * invite.
 */
public class UserBiz {

	/** Group of the recently called numbers in getCallLogAndContacts. */
	public static final int CONTACT_TYPE_RECENT = 1;
	/** Group of the phone book's contacts in getCallLogAndContacts. */
	public static final int CONTACT_TYPE_CONTACTS = 2;
	private static final int RECENT_CALL_COUNT = 10;

	private static final Object sInstanceLocker = new Object();
	private static volatile UserBiz sInstance = null;

	public static UserBiz getInstance() {
		if (sInstance == null) {
			synchronized (sInstanceLocker) {
				if (sInstance == null) {
					sInstance = new UserBiz();
				}
			}
		}
		return sInstance;
	}

	private UserDB mUserDB;

	private UserBiz() {
		mUserDB = new UserDB(AppEnv.app.getContext());
	}

	/**
	 * The logged-in user, or null when nobody is logged in or its record is not stored.
	 */
	public UserInfo getLoginUser() {
		long userId = AppConfig.getInstance().getLoginUserId();
		if (userId <= 0) {
			return null;
		}
		return mUserDB.queryUserInfo(userId);
	}

	public String getLoginOpenId() {
		return AppConfig.getInstance().getLoginOpenId();
	}

	/**
	 * Stores the user as the logged-in one. The album server's user id is the openId under which
	 * the push service reaches this user.
	 */
	public void login(UserInfo user) {
		mUserDB.insertUserInfo(user);
		AppConfig.getInstance().setLoginUserId(user.userId);
		AppConfig.getInstance().setLoginOpenId(String.valueOf(user.userId));
		WatcherManager.getInstance().fireDataChanged(WatcherManager.WatchType.LOGIN_USER_WATCHER);
	}

	/**
	 * Forgets the logged-in user and the data of the albums stored for it.
	 */
	public void logout() {
		AppConfig.getInstance().setLoginUserId(-1);
		AppConfig.getInstance().setLoginOpenId(null);
		AppConfig.getInstance().setGalleryEtag(null);
		AppConfig.getInstance().setGalleryMembersEtag(null);
		mUserDB.clearUsers();
		mUserDB.clearFollowedUsers();
		GalleryBiz.getInstance().clearGalleryData();
		WatcherManager.getInstance().fireDataChanged(WatcherManager.WatchType.LOGIN_USER_WATCHER);
	}

	public UserInfo getUserInfo(long userId) {
		return mUserDB.queryUserInfo(userId);
	}

	public List<UserInfo> getUserInfos(List<Long> userIds) {
		if (userIds == null || userIds.isEmpty()) {
			return null;
		}
		return mUserDB.queryUserInfos(userIds);
	}

	public List<UserInfo> getAllUserInfo() {
		return mUserDB.queryAllUserInfo();
	}

	public boolean insertOrUpdateUserInfo(UserInfo user) {
		return mUserDB.insertUserInfo(user);
	}

	public boolean deleteUserInfo(long userId) {
		return mUserDB.deleteUserInfo(userId);
	}

	public List<Long> getFollowedUserIdList() {
		return mUserDB.queryFollowedUserIdList();
	}

	/**
	 * Fetches the logged-in user's record from the server and logs it in.
	 */
	public long asyncGetLoginUserInfo(final IAsyncCallback<ProtResultModel> callback) {
		return UserProcotol.getInstance().asyncGetLoginUserInfo(null, new IAsyncCallback<ProtResultModel>() {
			@Override
			public void onResult(ProtResultModel value) {
				if (value instanceof ProtUserModel && value.status == 1 && ((ProtUserModel) value).user != null) {
					login(UserInfo.convertUserInfo(((ProtUserModel) value).user));
				}
				AsyncCallbackUtil.fireOnResult(value, callback);
			}
		});
	}

	/**
	 * Fetches the records of the users whose stored eTag is out of date (all the given ones that are
	 * not stored) and stores them. The result goes to the callback on the main thread when
	 * inMainThread is set, else on the calling thread.
	 */
	public long asyncGetUserInfoList(List<Long> userIds, final boolean inMainThread,
			final IAsyncCallback<ProtResultModel> callback) {
		List<UserInfo> users = new ArrayList<UserInfo>();
		if (userIds != null) {
			for (Long id : userIds) {
				if (id == null) {
					continue;
				}
				UserInfo user = mUserDB.queryUserInfo(id);
				if (user == null) {
					user = new UserInfo();
					user.userId = id;
				}
				users.add(user);
			}
		}
		return GalleryProtocol.getInstance().asyncGetUserInfoList(users, new IProtCallback<ProtUserListModel>() {
			@Override
			public void succeed(ProtUserListModel data) {
				if (data.status == 1) {
					storeUsers(data.userList);
				}
				AsyncCallbackUtil.fireOnResult(data, inMainThread, callback);
			}

			@Override
			public void failed(int errCode) {
				AsyncCallbackUtil.fireOnResult(errCode, inMainThread, callback);
			}
		});
	}

	/**
	 * Fetches the ids of the users that the logged-in user follows and keeps them in place of the
	 * stored ones.
	 */
	public long asyncGetFollowedMemberList(final IAsyncCallback<ProtResultModel> callback) {
		return UserProcotol.getInstance().asyncGetFollowedMemberList(new IProtCallback<ProtFollowMembersModel>() {
			@Override
			public void succeed(ProtFollowMembersModel data) {
				if (data.status == 1) {
					mUserDB.clearFollowedUsers();
					mUserDB.insertFollowUserInfo(data.followlist);
				}
				AsyncCallbackUtil.fireOnResult(data, callback);
			}

			@Override
			public void failed(int errCode) {
				AsyncCallbackUtil.fireOnResult(errCode, callback);
			}
		});
	}

	/**
	 * Asks the server which of the numbers belong to its users and stores those users.
	 */
	public long asyncCheckSyvariaUserByMobiles(List<String> mobiles,
			final IAsyncCallback<ProtResultModel> callback) {
		return UserProcotol.getInstance().asyncCheckSyvariaUser(mobiles, new IAsyncCallback<ProtUserListModel>() {
			@Override
			public void onResult(ProtUserListModel value) {
				if (value.status == 1) {
					storeUsers(value.userList);
					WatcherManager.getInstance().fireDataChanged(WatcherManager.WatchType.USER_INFO_WATCHER);
				}
				if (callback != null) {
					callback.onResult(value);
				}
			}
		});
	}

	private void storeUsers(List<ProtUserInfoModel> users) {
		if (users == null) {
			return;
		}
		for (ProtUserInfoModel t : users) {
			UserInfo user = UserInfo.convertUserInfo(t);
			if (user != null) {
				mUserDB.insertUserInfo(user);
			}
		}
	}

	/**
	 * The contacts to invite in two groups: the recently called numbers (with their names from the
	 * phone book), then the phone book's contacts that have a number.
	 */
	public List<Pair<Integer, List<ContactInfo>>> getCallLogAndContacts() {
		List<Pair<Integer, List<ContactInfo>>> groups = new ArrayList<Pair<Integer, List<ContactInfo>>>();
		groups.add(new Pair<Integer, List<ContactInfo>>(CONTACT_TYPE_RECENT, getRecentCalls()));
		List<ContactInfo> contacts = new ArrayList<ContactInfo>();
		for (PhoneContact pc : ContactSearcher.getInstance().queryContacts(true)) {
			contacts.add(new ContactInfo(pc.id, pc.name, pc.phones, CONTACT_TYPE_CONTACTS));
		}
		groups.add(new Pair<Integer, List<ContactInfo>>(CONTACT_TYPE_CONTACTS, contacts));
		return groups;
	}

	private List<ContactInfo> getRecentCalls() {
		Map<String, ContactInfo> recent = new LinkedHashMap<String, ContactInfo>();
		Cursor cursor = null;
		try {
			cursor = AppEnv.app.getContext().getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME },
					null, null, CallLog.Calls.DATE + " desc");
			while (cursor != null && cursor.moveToNext() && recent.size() < RECENT_CALL_COUNT) {
				String number = cursor.getString(1);
				if (TextUtils.isEmpty(number) || recent.containsKey(number)) {
					continue;
				}
				String name = cursor.getString(2);
				if (TextUtils.isEmpty(name)) {
					name = ContactSearcher.getInstance().search(number);
				}
				List<String> mobiles = new ArrayList<String>();
				mobiles.add(number);
				recent.put(number, new ContactInfo(cursor.getLong(0),
						TextUtils.isEmpty(name) ? number : name, mobiles, CONTACT_TYPE_RECENT));
			}
		} catch (Exception e) {
			// no permission or no call log: no recent calls
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList<ContactInfo>(recent.values());
	}
}
