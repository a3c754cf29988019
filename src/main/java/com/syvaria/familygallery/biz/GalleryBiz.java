/*
 * Singleton facade that connects the local gallery database with the gallery server protocol for
 * galleries, members, photos and follows. Read methods query GalleryDB, then swap the bare user
 * references in galleries and photos for full UserInfo records from UserBiz, dropping any record
 * whose user is not cached. The async methods send a GalleryProtocol request and write accepted
 * results into GalleryDB inside try/finally. They then fire a WatcherManager change event so views
 * reload, and hand the result to the caller's IAsyncCallback through AsyncCallbackUtil. Photo and
 * member fetches first load the users involved through UserBiz, so that later fills can resolve
 * them.
 */
package com.syvaria.familygallery.biz;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.syvaria.familygallery.AppConfig;
import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.biz.db.GalleryDB;
import com.syvaria.familygallery.biz.db.model.FollowUserInfo;
import com.syvaria.familygallery.biz.db.model.GalleryInfo;
import com.syvaria.familygallery.biz.db.model.PhotoCount;
import com.syvaria.familygallery.biz.db.model.PhotoInfo;
import com.syvaria.familygallery.biz.db.model.UserInfo;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.ProtocolManager.IProtCallback;
import com.syvaria.familygallery.protocol.gallery.GalleryProtocol;
import com.syvaria.familygallery.protocol.model.ProtApplyGalleryModel;
import com.syvaria.familygallery.protocol.model.ProtCheckNewPhotoModel;
import com.syvaria.familygallery.protocol.model.ProtGalleryInfo;
import com.syvaria.familygallery.protocol.model.ProtGalleryListModel;
import com.syvaria.familygallery.protocol.model.ProtGalleryPhotosModel;
import com.syvaria.familygallery.protocol.model.ProtInviteCodeModel;
import com.syvaria.familygallery.protocol.model.ProtMemberListModel;
import com.syvaria.familygallery.protocol.model.ProtNewGalleryModel;
import com.syvaria.familygallery.protocol.model.ProtNewPhotoCountModel;
import com.syvaria.familygallery.protocol.model.ProtNoticeModel;
import com.syvaria.familygallery.protocol.model.ProtPhotoInfo;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.familygallery.protocol.utils.AsyncCallbackUtil;
import com.syvaria.familygallery.protocol.utils.DataListUtil;
import com.syvaria.familygallery.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public class GalleryBiz {

	/**
	 * Page size asked from the server for each photo request, and also passed to
	 * DataListUtil.checkAndJointList along with the returned page.
	 */
	private static final int FETCH_PHOTO_COUNT = 30;

	/**
	 * Lock used only around the second null check in getInstance.
	 */
	private static final Object sInstanceLocker = new Object();
	/**
	 * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
	 * constructed object.
	 */
	private static volatile GalleryBiz sInstance = null;

	/**
	 * The first call builds the instance, which opens GalleryDB with AppEnv.app's context, so
	 * AppEnv.app must be set before any caller reaches this.
	 */
	public static GalleryBiz getInstance() {
		if (sInstance == null) {
			synchronized (sInstanceLocker) {
				if (sInstance == null) {
					sInstance = new GalleryBiz();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Created once in the constructor and used by every query and write; the async callbacks reach
	 * it through getInstance(), which returns this same object.
	 */
	private GalleryDB mGalleryDB;

	private GalleryBiz() {
		mGalleryDB = new GalleryDB(AppEnv.app.getContext());
	}

	// default data
	public static final String DEFAULT_GALLERY_NAME = "default";
	public static final String DEFAULT_SYVARIA_USER_GALLERY_NAME = "快乐一家人";
	// default data end

	public long getLastDisplayedGalleyId() {
		// The last displayed gallery id lives in AppConfig rather than GalleryDB, so
		// clearGalleryData leaves it in place.
		return AppConfig.getInstance().getLastDisplayedGalleyId();
	}

	public void setLastDisplayedGalleyId(long galleId) {
		AppConfig.getInstance().setLastDisplayedGalleyId(galleId);
	}

	public void removeLastDisplayedGalleyId() {
		AppConfig.getInstance().removeLastDisplayedGalleyId();
	}

	/**
	 * Galleries whose owner is not in the UserBiz cache are left out; see fillGalleries.
	 */
	public List<GalleryInfo> getAllGalleryInfo() {
		List<GalleryInfo> galleries = mGalleryDB.queryGalleries();
		return fillGalleries(galleries);
	}

	/**
	 * Returned as stored, without the owner fill that getAllGalleryInfo applies.
	 */
	public GalleryInfo getGalleryInfo(long galleryId) {
		return mGalleryDB.queryGallery(galleryId);
	}

	/**
	 * Groups whatever queryPhotosUntilPage returns by calendar day, after photos whose user is not
	 * cached have been dropped.
	 */
	public List<Pair<Calendar, List<PhotoInfo>>> getPhotoGroupUntilPage(
			long galleryId, int endPageNO, int pageSize) {

		List<PhotoInfo> photos = mGalleryDB.queryPhotosUntilPage(galleryId,
				endPageNO, pageSize);
		return convertToPhotoGroup(photos);
	}

	/**
	 * Up to size photos starting from fromPhotoId whose user data could be
	 * filled; skips further on when some photos are dropped.
	 */
	public List<PhotoInfo> getValidPhotos(long galleryId, long fromPhotoId,
			int size) {

		// Returns null when the query yields nothing from fromPhotoId on.
		List<PhotoInfo> photos = mGalleryDB.queryPhotos(galleryId, fromPhotoId,
				size);
		if (photos == null || photos.isEmpty()) {
			return null;
		}
		// A result shorter than size is taken as the end of the stored data, so no further query
		// runs and only the filled subset is returned.
		if (photos.size() < size) {
			return fillPhotos(photos);
		}
		List<PhotoInfo> newPhotos = fillPhotos(photos);
		// Every row was dropped by fillPhotos, so the query restarts from the id of the last
		// non-null row with the same size. The backward loop finds that row; if all rows are null,
		// info ends as photos.get(0), which is null, and null is returned.
		if (newPhotos == null || newPhotos.isEmpty()) {
			PhotoInfo info = null;
			for (int i = photos.size() - 1; i >= 0; i--) {
				info = photos.get(i);
				if (info != null) {
					break;
				}
			}
			if (info == null) {
				return null;
			}
			// TODO: if infinite loop?
			return getValidPhotos(galleryId, info.photoId, size);
		}
		// Example: size 30, the query returns 30 rows and fillPhotos keeps 25 because 5 users are
		// not cached; the method recurses from the last row's id asking for 5 and appends whatever
		// that returns.
		if (newPhotos.size() < size) {
			PhotoInfo info = null;
			for (int i = photos.size() - 1; i >= 0; i--) {
				info = photos.get(i);
				if (info != null) {
					break;
				}
			}
			if (info == null) {
				return null;
			}
			// TODO: if infinite loop?
			int subSize = size - newPhotos.size();
			// Only the missing count is requested; a null or empty sublist leaves newPhotos as it
			// is.
			List<PhotoInfo> subList = getValidPhotos(galleryId, info.photoId,
					subSize);
			if (subList != null && !subList.isEmpty()) {
				newPhotos.addAll(subList);
			}
			return newPhotos;
		}
		return newPhotos;
	}

	/**
	 * Same rows as getValidPhotos, grouped by day; convertToPhotoGroup runs fillPhotos again on
	 * the already filled photos, looking each user up a second time.
	 */
	public List<Pair<Calendar, List<PhotoInfo>>> getPhotoGroup(long galleryId,
			long fromPhotoId, int size) {

		List<PhotoInfo> photos = getValidPhotos(galleryId, fromPhotoId, size);
		return convertToPhotoGroup(photos);
	}

	/**
	 * Every photo stored for the gallery, grouped by day, minus photos whose user is not cached.
	 */
	public List<Pair<Calendar, List<PhotoInfo>>> getAllPhotoGroupByDay(
			long galleryId) {

		List<PhotoInfo> photos = mGalleryDB.queryPhotosInGallery(galleryId);
		return convertToPhotoGroup(photos);
	}

	/**
	 * Returns null for null or empty input, but an empty list when every photo is dropped by
	 * fillPhotos or has no day key.
	 */
	public List<Pair<Calendar, List<PhotoInfo>>> convertToPhotoGroup(
			List<PhotoInfo> photos) {

		List<Pair<Calendar, List<PhotoInfo>>> result = null;
		if (photos != null && photos.size() > 0) {

			List<PhotoInfo> newPhotos = fillPhotos(photos);
			result = new ArrayList<Pair<Calendar, List<PhotoInfo>>>();
			// Groups keep the order in which their day first appears, and photos keep input order
			// within a group; each photo scans the groups built so far, so the cost grows with
			// photos times days.
			for (Iterator<PhotoInfo> it = newPhotos.iterator(); it.hasNext();) {
				PhotoInfo photo = it.next();
				if (photo == null) {
					continue;
				}

				// DateUtil turns the photo datetime into a day key; a null key drops the photo
				// from the result.
				Calendar c = DateUtil.getCalendarByDay(photo.datetime);
				if (c == null) {
					continue;
				}
				boolean containedDay = false;
				// Days match by exact getTimeInMillis equality of the keys, so two photos whose
				// keys carry the same millisecond value share one group.
				for (Pair<Calendar, List<PhotoInfo>> pair : result) {
					if (pair != null && pair.first != null
							&& pair.first.getTimeInMillis() == c
									.getTimeInMillis()) {
						List<PhotoInfo> list = pair.second;
						if (list == null) {
							list = new ArrayList<PhotoInfo>();
							pair = new Pair<Calendar, List<PhotoInfo>>(c, list);
						}
						list.add(photo);
						containedDay = true;
						break;
					}
				}
				// A day not seen before opens a new group holding just this photo.
				if (!containedDay) {
					List<PhotoInfo> dayPhotos = new ArrayList<PhotoInfo>();
					dayPhotos.add(photo);
					Pair<Calendar, List<PhotoInfo>> pair = new Pair<Calendar, List<PhotoInfo>>(
							c, dayPhotos);
					result.add(pair);
				}
			}
		}

		return result;
	}

	/**
	 * Returns null rather than an empty list when no gallery with a cached owner exists; null
	 * entries are skipped.
	 */
	public List<Long> getAllGalleryIdList() {
		List<GalleryInfo> list = getInstance().getAllGalleryInfo();

		List<Long> galleryIdyList = new ArrayList<Long>();

		if (list == null || list.isEmpty()) {
			return null;
		}

		for (GalleryInfo gInfo : list) {
			if (gInfo == null) {
				continue;
			}
			galleryIdyList.add(gInfo.galleryId);
		}

		return galleryIdyList;
	}

	public List<PhotoCount> getNewPhotoCountList() {
		List<PhotoCount> photoCountList = mGalleryDB.queryNewPhotoCount();

		return photoCountList;
	}

	/**
	 * New-photo-count watchers are told only when the database reports the reset as done.
	 */
	public boolean updateNewPhotoCountToZero(long galleryId) {
		boolean result = mGalleryDB.updateNewPhotoCountToZero(galleryId);
		if (result) {
			WatcherManager.getInstance().fireDataChanged(
					WatcherManager.WatchType.NEW_PHOTO_COUNT_WATCHER);
		}
		return result;
	}

	public List<PhotoInfo> getAllPhotoInfo(long galleryId) {
		List<PhotoInfo> photos = mGalleryDB.queryPhotosInGallery(galleryId);
		return fillPhotos(photos);
	}

	/**
	 * Null when the id is not stored or its user is not cached.
	 */
	public PhotoInfo getPhotoInfoById(long photoId) {
		PhotoInfo photo = mGalleryDB.queryPhotoInfo(photoId);
		return fillPhoto(photo);
	}

	public PhotoInfo getNewestPhotoInfo() {
		PhotoInfo photo = mGalleryDB.queryNewestPhotoInfo();
		return fillPhoto(photo);
	}

	public List<PhotoInfo> getAllPhotoInfoByUserId(long galleryId, long userId) {
		List<PhotoInfo> photos = mGalleryDB.queryPhotosOfMember(galleryId,
				userId);
		return fillPhotos(photos);
	}

	public List<Pair<Calendar, List<PhotoInfo>>> getAllPhotoGroupByUserId(
			long galleryId, long userId) {

		List<PhotoInfo> photos = mGalleryDB.queryPhotosOfMember(galleryId,
				userId);
		return convertToPhotoGroup(photos);
	}

	/**
	 * Member ids are read from GalleryDB and resolved to UserInfo records by UserBiz in one call.
	 */
	public List<UserInfo> getMemberListByGallery(long galleryId) {
		// get userIdList
		List<Long> userIds = mGalleryDB.queryGalleryMembers(galleryId);
		Log.d("Demo_GalleryBiz", "userIds = " + userIds);
		// load user data
		return UserBiz.getInstance().getUserInfos(userIds);
	}

	/**
	 * 获取当前Gallery中的快乐一家人账号
	 */
	public List<UserInfo> getSyvariaUserInGallery() {
		List<UserInfo> result = null;
		// Members of all galleries are loaded here, not those of one gallery.
		List<Long> userIds = mGalleryDB.queryAllGalleryMembers();
		List<UserInfo> syvariaUsers = UserBiz.getInstance().getUserInfos(userIds);
		// Null is returned, not an empty list, when no users or no galleries are found.
		if (syvariaUsers == null || syvariaUsers.isEmpty()) {
			return result;
		}
		List<GalleryInfo> galleryList = GalleryBiz.getInstance()
				.getAllGalleryInfo();
		if (galleryList == null || galleryList.isEmpty()) {
			return result;
		}

		List<Long> galleryIds = new ArrayList<Long>();
		for (GalleryInfo gallery : galleryList) {
			galleryIds.add(gallery.galleryId);
		}
		List<Long> idList = new ArrayList<Long>();
		result = new ArrayList<UserInfo>();
		// Keeps only users whose isElder() is true, once per userId, in the order UserBiz returned
		// them; idList holds the ids already added, and entries must be non-null.
		for (UserInfo user : syvariaUsers) {

			if (!user.isElder() || idList.contains(user.userId)) {
				continue;
			}
			idList.add(user.userId);
			result.add(user);
		}

		return result;
	}

	/**
	 * 获取指定相册中的用户ID
	 */
	public List<Long> getUsersInGallery(long galleryId) {

		List<Long> userIds = mGalleryDB.queryUsersInGallery(galleryId);
		return userIds;
	}

	/**
	 * Wraps each user from getSyvariaUserInGallery with a followed flag; returns null when that
	 * list is null or empty.
	 */
	public List<FollowUserInfo> getFollowUserInGallery() {
		List<UserInfo> userList = GalleryBiz.getInstance()
				.getSyvariaUserInGallery();

		if (userList == null || userList.isEmpty()) {
			return null;
		}
		List<Long> idList = UserBiz.getInstance().getFollowedUserIdList();
		List<FollowUserInfo> ret = new ArrayList<FollowUserInfo>(userList.size());
		for (UserInfo uInfo : userList) {
			if (uInfo == null) {
				continue;
			}
			FollowUserInfo fInfo = new FollowUserInfo();
			fInfo.userInfo = uInfo;
			// A null or empty followed list marks every user as not followed. Example: followed
			// ids [7] with users 7 and 9 give flags true and false.
			fInfo.isFollowed = (idList != null && !idList.isEmpty()) ? idList
					.contains(uInfo.userId) : false;
			ret.add(fInfo);
		}
		return ret;
	}

	// newest / latest photo ids of gallery and member

	public long getNewestPhotoId(long galleryId) {
		// Used by asyncGetPhotos as the lower bound of a newer-photos fetch and by
		// asyncCheckNewPhotos as each gallery's marker.
		return mGalleryDB.queryNewestPhotoId(galleryId);
	}

	/**
	 * Used by asyncGetPhotos as the upper bound when fetching older photos.
	 */
	public long getLatestPhotoId(long galleryId) {
		return mGalleryDB.queryLatestPhotoId(galleryId);
	}

	/**
	 * Lower bound for asyncGetPhotosOfMember when fetching newer photos of one member.
	 */
	public long getNewestPhotoIdOfMember(long galleryId, long userId) {
		return mGalleryDB.queryNewestPhotoIdOfMember(galleryId, userId);
	}

	/**
	 * Upper bound for asyncGetPhotosOfMember when fetching older photos of one member.
	 */
	public long getLatestPhotoIdOfMember(long galleryId, long userId) {
		return mGalleryDB.queryLatestPhotoIdOfMember(galleryId, userId);
	}

	// =============================================================
	// ------------------------- db method -------------------------
	// =============================================================

	private boolean insertGalleries(List<GalleryInfo> galleries) {
		// The private helpers below pass straight through to GalleryDB for the protocol callbacks
		// and return its success flag.
		return mGalleryDB.insertGalleries(galleries);
	}

	private boolean updateGalleryInviteCode(long galleryId, String inviteCode) {

		return mGalleryDB.updateGalleryInviteCode(galleryId, inviteCode);
	}

	private boolean updateGalleryName(long galleryId, String name) {

		return mGalleryDB.updateGalleryName(galleryId, name);
	}

	private boolean insertNewPhotoCounts(List<PhotoCount> photoCountList) {
		return mGalleryDB.insertNewPhotoCounts(photoCountList);
	}

	private boolean insertGalleryPhotoInfos(long galleryId,
			List<PhotoInfo> photos) {

		return mGalleryDB.insertGalleryPhotoList(galleryId, photos);
	}

	private boolean insertMemberPhotoInfos(long galleryId, long userId,
			List<PhotoInfo> photos) {

		return mGalleryDB.insertMemberPhotoList(galleryId, userId, photos);
	}

	private boolean insertGalleryMembers(long galleryId, List<Long> userIds) {

		return mGalleryDB.insertGalleryMembers(galleryId, userIds);
	}

	private boolean clearGalleries() {
		return mGalleryDB.clearGalleries();
	}

	private boolean clearMembersInGalleries(long galleryId) {

		return mGalleryDB.deleteGalleryMembers(galleryId);
	}

	private boolean deletePhotosInGallery(long galleryId) {

		return mGalleryDB.deletePhotosInGallery(galleryId);
	}

	private boolean deletePhotosInGallery(long galleryId, List<Long> photos) {
		return mGalleryDB.deletePhotosInGallery(galleryId, photos);
	}

	private boolean deletePhotosInMember(long galleryId, long userId) {

		return mGalleryDB.deletePhotosInMember(galleryId, userId);
	}

	private boolean deletePhotosInMember(long galleryId, List<Long> photoIds) {

		return mGalleryDB.deletePhotosInMember(galleryId, photoIds);
	}

	private boolean deleteGallery(long galleryId) {
		return mGalleryDB.deleteGallery(galleryId);
	}

	private boolean deleteMemeberByGalleryId(long galleryId) {
		return mGalleryDB.deleteMemeberByGalleryId(galleryId);
	}

	/**
	 * Empties the gallery, member and photo tables; no watcher event is fired, and the AppConfig
	 * values (last displayed gallery, etags) stay as they are.
	 */
	public void clearGalleryData() {
		mGalleryDB.clearGalleries();
		mGalleryDB.clearMembers();
		mGalleryDB.clearPhotos();
	}

	// =============================================================
	// ----------------------- protocol method ---------------------
	// =============================================================

	// verify user invite code
	public long asyncValidUserCode(String code,
			final IAsyncCallback<ProtResultModel> callback) {

		// Passthrough: the server result or error code goes to callback and nothing is stored
		// locally; the returned long is whatever GalleryProtocol returns for the request.
		return GalleryProtocol.getInstance().asyncValidUserCode(code,
				new IProtCallback<ProtResultModel>() {
					@Override
					public void succeed(ProtResultModel data) {
						AsyncCallbackUtil.fireOnResult(data, callback);
					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}
				});
	}

	// request membership
	public long asyncApplyToGallery(String mobile, String inviteCode, boolean force,
			final IAsyncCallback<ProtResultModel> callback) {

		// The apply result is forwarded as it is; nothing is stored locally.
		return GalleryProtocol.getInstance().asyncApplyToGallery(mobile, inviteCode,
				force, new IProtCallback<ProtApplyGalleryModel>() {
					@Override
					public void succeed(ProtApplyGalleryModel data) {
						AsyncCallbackUtil.fireOnResult(data, callback);
					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}
				});
	}

	// gallery list
	public long asyncGetGalleryList(
			final IAsyncCallback<ProtResultModel> callback) {

		// Refreshes the gallery list and every gallery's member list, replacing the local
		// galleries only after all member fetches have reported back.
		return GalleryProtocol.getInstance().asyncGetGalleryList(
				new IProtCallback<ProtGalleryListModel>() {
					@Override
					public void succeed(final ProtGalleryListModel data) {
						// When the server lists no galleries, its model goes straight to callback
						// and the local gallery table is left untouched.
						if (data.galleryList == null
								|| data.galleryList.isEmpty()) {
							AsyncCallbackUtil.fireOnResult(data, callback);
							return;
						}

						// Number of member-list results to wait for; one member request goes out
						// per gallery below.
						final int totalGalleryCount = data.galleryList.size();
						// waits until the member lists of all galleries have been fetched
						IAsyncCallback<ProtResultModel> asyncCallback = new IAsyncCallback<ProtResultModel>() {
							// Atomic so that results arriving on different threads cannot lose a
							// count.
							private AtomicInteger mCount = new AtomicInteger(0);
							@Override
							public void onResult(ProtResultModel value) {
								
								// Only the result that brings the count to totalGalleryCount acts.
								// With 3 galleries, the first two results are counted and ignored
								// and the third triggers the store and the reply. Its status alone
								// decides whether galleries are stored, and it, not the
								// gallery-list model, is what callback receives.
								if (mCount.incrementAndGet() >= totalGalleryCount) {
									if (data.status == 1
											&& (value.status == 1 || value.status == 2)) {
		
										// The gallery etag is saved before the table is rewritten.
										AppConfig.getInstance().setGalleryEtag(data.galleryEtag);
		
										// Clear then insert replaces the whole gallery table with
										// the server list; the finally makes listeners reload even
										// if the insert throws.
										try {
											GalleryBiz.getInstance().clearGalleries();
											GalleryBiz.getInstance().insertGalleries(
													ProtModelHelper.convertToGalleryList(data.galleryList));
		
										} finally {
											WatcherManager.getInstance().fireDataChanged(
													WatcherManager.WatchType.GALLERY_LIST_WATCHER);
										}
									}
									AsyncCallbackUtil.fireOnResult(value, callback);
								}
								
							}
						};
						// The private overload runs with inMainThread false here, while the public
						// one passes true.
						for (ProtGalleryInfo gallery : data.galleryList) {
							asyncGetMemberListInGallery(gallery.galleryId, false, asyncCallback);
						}

					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}
				});
	}

	// rename gallery
	public long asyncUpdateGalleryName(final long galleryId,
			final String name, final IAsyncCallback<ProtResultModel> callback) {

		return GalleryProtocol.getInstance().asyncUpdateGalleryName(galleryId,
				name, new IProtCallback<ProtResultModel>() {
					@Override
					public void succeed(ProtResultModel data) {
						// The local name changes only after the server accepts with status 1, and
						// watchers hear of it only if the row update succeeded.
						if (data.status == 1) {
							boolean isSuccess = updateGalleryName(galleryId, name);
							if (isSuccess) {
								WatcherManager.getInstance().fireDataChanged(
										WatcherManager.WatchType.GALLERY_LIST_WATCHER);
							}
						}
						AsyncCallbackUtil.fireOnResult(data, callback);
					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}
				});
	}

	// invite family members
	public long asyncInviteMember(long galleryId, List<Long> memberIdList,
			final IAsyncCallback<ProtResultModel> callback) {

		// Forwarded as it is; the invited members are not stored locally.
		return GalleryProtocol.getInstance().asyncInviteMember(galleryId,
				memberIdList, new IProtCallback<ProtResultModel>() {
					@Override
					public void succeed(ProtResultModel data) {
						AsyncCallbackUtil.fireOnResult(data, callback);
					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}
				});
	}

	// agree to join gallery
	public long asyncAgreeMemberJoin(String inviteCode,
			final IAsyncCallback<ProtResultModel> callback) {

		return GalleryProtocol.getInstance().asyncAgreeMemberJoin(
				inviteCode, new IProtCallback<ProtApplyGalleryModel>() {

					@Override
					public void succeed(ProtApplyGalleryModel data) {

						// On acceptance the whole gallery list is fetched again to pick up the
						// joined gallery; callback below is answered at once, without waiting for
						// that refresh.
						if (data.status == 1) {
							GalleryBiz.getInstance().asyncGetGalleryList(
									new IAsyncCallback<ProtResultModel>() {
										@Override
										public void onResult(ProtResultModel value) {
											if (value.status == 1) {

												// Fired again here for any status 1 result of the
												// refresh, on top of the event asyncGetGalleryList
												// fires when it stores.
												WatcherManager.getInstance().fireDataChanged(
														WatcherManager.WatchType.GALLERY_LIST_WATCHER);
											}
										}
									});

						}

						AsyncCallbackUtil.fireOnResult(data, callback);
					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}
				});
	}

	public long asyncFollowMember(long followUserid,
			final IAsyncCallback<ProtResultModel> callback) {

		return GalleryProtocol.getInstance().asyncFollowMember(followUserid,
				new IProtCallback<ProtResultModel>() {
					@Override
					public void succeed(ProtResultModel data) {

						// After a successful follow, UserBiz reloads the followed list and follow
						// watchers are told once it returns status 1; callback gets the follow
						// result without waiting.
						if (1 == data.status) {

							UserBiz.getInstance().asyncGetFollowedMemberList(
									new IAsyncCallback<ProtResultModel>() {

										@Override
										public void onResult(ProtResultModel value) {

											if (1 == value.status) {

												WatcherManager.getInstance().fireDataChanged(
														WatcherManager.WatchType.FOLLOW_USER_WATCHER);
											}
										}
									});
						}

						AsyncCallbackUtil.fireOnResult(data, callback);

					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}
				});
	}

	public long asyncUnfollowMember(long unFollowUserid,
			final IAsyncCallback<ProtResultModel> callback) {

		return GalleryProtocol.getInstance().asyncUnfollowMember(
				unFollowUserid, new IProtCallback<ProtResultModel>() {

					@Override
					public void succeed(ProtResultModel data) {

						// Same reload of the followed list as in asyncFollowMember, after an
						// unfollow.
						if (1 == data.status) {

							UserBiz.getInstance().asyncGetFollowedMemberList(
									new IAsyncCallback<ProtResultModel>() {
										@Override
										public void onResult(ProtResultModel value) {

											if (1 == value.status) {

												WatcherManager.getInstance().fireDataChanged(
														WatcherManager.WatchType.FOLLOW_USER_WATCHER);
											}
										}
									});
						}

						AsyncCallbackUtil.fireOnResult(data, callback);
					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}
				});
	}

	public long asyncGetNewPhotoCount(List<String> galleryList,
			final IAsyncCallback<ProtResultModel> callback) {

		return GalleryProtocol.getInstance().asyncGetNewPhotoCount(
				galleryList, new IProtCallback<ProtNewPhotoCountModel>() {

					@Override
					public void succeed(ProtNewPhotoCountModel data) {

						// The per-gallery counts in data.gallery are written only on status 1, and
						// watchers fire only if that write succeeded.
						if (1 == data.status) {

							boolean isSuccess = insertNewPhotoCounts(data.gallery);
							if (isSuccess) {

								WatcherManager.getInstance().fireDataChanged(
										WatcherManager.WatchType.NEW_PHOTO_COUNT_WATCHER);
							}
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
	 * 获取相册中的图片数量
	 * 
	 * @param galleryUserIdList
	 *            galleryid, userId 组合的列表
	 */
	public long asyncGetAllPhotoCount(List<String> galleryUserIdList,
			final IAsyncCallback<ProtResultModel> callback) {

		return GalleryProtocol.getInstance().asyncGetAllPhotoCount(
				galleryUserIdList,
				new IProtCallback<ProtNewPhotoCountModel>() {

					@Override
					public void succeed(ProtNewPhotoCountModel data) {

						// Counts are only forwarded; nothing is stored.
						AsyncCallbackUtil.fireOnResult(data, callback);
					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}

					
				});
	}

	public long asyncCreateNewGallery(String galleryTitle,
			final IAsyncCallback<ProtResultModel> callback) {

		return GalleryProtocol.getInstance().asyncCreateNewGallery(
				galleryTitle, new IProtCallback<ProtNewGalleryModel>() {
					@Override
					public void succeed(ProtNewGalleryModel data) {

						// Same gallery-list refresh as after joining, so the new gallery shows up;
						// callback is answered without waiting for it.
						if (data.status == 1) {

							GalleryBiz.getInstance().asyncGetGalleryList(
									new IAsyncCallback<ProtResultModel>() {
										@Override
										public void onResult(ProtResultModel value) {
											if (value.status == 1) {

												WatcherManager.getInstance().fireDataChanged(
														WatcherManager.WatchType.GALLERY_LIST_WATCHER);
											}
										}
									});
						}

						AsyncCallbackUtil.fireOnResult(data, callback);
					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}
				});
	}

	public long asyncGetInviteCode(final long galleryId,
			final IAsyncCallback<ProtResultModel> callback) {

		return GalleryProtocol.getInstance().asyncGetInviteCode(galleryId,
				new IProtCallback<ProtInviteCodeModel>() {

					@Override
					public void succeed(ProtInviteCodeModel data) {

						// The code is stored whenever it is non-empty; the model's status is not
						// checked here.
						if (!TextUtils.isEmpty(data.invitecode)) {

							getInstance().updateGalleryInviteCode(galleryId,
									data.invitecode);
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
	 * Fetches up to FETCH_PHOTO_COUNT photos newer (newest true) or older (newest false) than
	 * those stored for the gallery, loads their users, then appends to or replaces the stored
	 * photos.
	 */
	public long asyncGetPhotos(final long galleryId,
			final boolean newest, final IAsyncCallback<ProtResultModel> callback) {

		// TODO integers definition in db & protocol modules
		final long fromPhotoId; 
		final long toPhotoId;
		// Example: with newest true and a stored newest id of 500 the range is 500 up to
		// Integer.MAX_VALUE (2147483647); with newest false and a stored latest id of 120 it is
		// Integer.MIN_VALUE up to 120. The int bounds are widened to long.
		if (newest) {
			toPhotoId = Integer.MAX_VALUE;
			fromPhotoId = getInstance().getNewestPhotoId(galleryId);
		} else {
			toPhotoId = getInstance().getLatestPhotoId(galleryId);
			fromPhotoId = Integer.MIN_VALUE;
		}
		return GalleryProtocol.getInstance().asyncGetPhotos(
				galleryId, newest, FETCH_PHOTO_COUNT, fromPhotoId, toPhotoId,
				new IProtCallback<ProtGalleryPhotosModel>() {

					@Override
					public void succeed(final ProtGalleryPhotosModel data) {

						if (data.status != 1) {
							AsyncCallbackUtil.fireOnResult(data, callback);
							return;
						}

						if (data.photoList == null || data.photoList.isEmpty()) {
							// An empty page is reported as status 3 so callers can tell it apart
							// from a page with photos; nothing is stored.
							data.status = 3;
							AsyncCallbackUtil.fireOnResult(data, callback);
							return;
						}

						// Distinct user ids of the page, in first-seen order, found with a linear
						// contains check.
						List<Long> userIds = new ArrayList<Long>();
						for (ProtPhotoInfo info : data.photoList) {
							if (userIds.contains(info.userId)) {
								continue;
							}
							userIds.add(info.userId);
						}

						// Users are fetched before the photos are stored so that fillPhoto can
						// later resolve each photo's user; photos are stored only if this fetch
						// returns status 1 or 2.
						UserBiz.getInstance().asyncGetUserInfoList(
								userIds, false,
								new IAsyncCallback<ProtResultModel>() {

									@Override
									public void onResult(ProtResultModel value) {
										if (data.status == 1
												&& (value.status == 1 || value.status == 2)) {
											List<PhotoInfo> list = ProtModelHelper
													.convertToPhotoList(data.photoList);
											Log.d("Demo_GalleryBiz", "photoList="
													+ data.photoList.size()
													+ " " + list.size());

											// DataListUtil chooses from newest, the page and the
											// page size whether joint or update runs: joint adds
											// the page to the stored photos, update replaces them.
											DataListUtil.checkAndJointList(
													newest, list,
													FETCH_PHOTO_COUNT,
													new DataListUtil.JointTask<PhotoInfo>() {

														@Override
														public void joint(
																List<PhotoInfo> list) {
															try {
																GalleryBiz.getInstance()
																		.insertGalleryPhotoInfos(
																				galleryId,
																				list);
															} finally {
																WatcherManager
																		.getInstance()
																		.fireDataChanged(
																				WatcherManager.WatchType.GALLERY_PHOTOS_WATCHER);
															}
														}

														@Override
														public void update(
																List<PhotoInfo> list) {
															// Deletes the stored photos for data.galleryId from
															// the response, then inserts the page under
															// galleryId; the finally refreshes watchers even if
															// either call throws.
															try {
																GalleryBiz.getInstance()
																		.deletePhotosInGallery(
																				data.galleryId);
																GalleryBiz.getInstance()
																		.insertGalleryPhotoInfos(
																				galleryId,
																				list);
															} finally {
																WatcherManager
																		.getInstance()
																		.fireDataChanged(
																				WatcherManager.WatchType.GALLERY_PHOTOS_WATCHER);
															}
														}
													});
										}

										// The photo model, not the user result, goes to callback,
										// whether or not the photos were stored.
										AsyncCallbackUtil.fireOnResult(data,
												callback);
									}
								});
					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}
				});

	}

	/**
	 * Returns -1 and never calls callback when no local gallery has a cached owner.
	 */
	public long asyncCheckNewPhotos(
			final IAsyncCallback<ProtCheckNewPhotoModel> callback) {
		List<GalleryInfo> gallerys = getAllGalleryInfo();
		if (gallerys == null || gallerys.isEmpty()) {
			return -1;
		}

		JSONArray json = new JSONArray();
		for (GalleryInfo gallery : gallerys) {
			long photoId = getNewestPhotoId(gallery.galleryId);
			// One "galleryId,photoId" entry per gallery, e.g. "12,500" for gallery 12 whose newest
			// stored photo id is 500.
			json.put(gallery.galleryId + "," + photoId);
		}

		return GalleryProtocol.getInstance().asyncCheckNewPhotos(
				json.toString(),
				new IProtCallback<ProtCheckNewPhotoModel>() {

					@Override
					public void succeed(ProtCheckNewPhotoModel data) {
						AsyncCallbackUtil.fireOnResult(data, callback);
					}

					@Override
					public void failed(int errCode) {
						// The error code is put into the status of a fresh model because this
						// callback is typed to ProtCheckNewPhotoModel.
						ProtCheckNewPhotoModel model = new ProtCheckNewPhotoModel();
						model.status = errCode;
						AsyncCallbackUtil.fireOnResult(model, callback);
					}

				});
	}

	/**
	 * Same flow as asyncGetPhotos, but bounded by and stored into one member's photos in the
	 * gallery, with GALLERY_MEMBER_PHOTOS_WATCHER events.
	 */
	public long asyncGetPhotosOfMember(final long galleryId,
			final long userId, final boolean newest,
			final IAsyncCallback<ProtResultModel> callback) {
		final long fromPhotoId; 
		final long toPhotoId;
		if (newest) {
			toPhotoId = Integer.MAX_VALUE;
			fromPhotoId = getInstance().getNewestPhotoIdOfMember(galleryId, userId);
		} else {
			toPhotoId = getInstance().getLatestPhotoIdOfMember(galleryId, userId);
			fromPhotoId = Integer.MIN_VALUE;
		}
		return GalleryProtocol.getInstance().asyncGetPhotosOfMember(
				galleryId, userId, newest, FETCH_PHOTO_COUNT,
				fromPhotoId, toPhotoId,
				new IProtCallback<ProtGalleryPhotosModel>() {

					@Override
					public void succeed(final ProtGalleryPhotosModel data) {

						if (data.status != 1) {
							AsyncCallbackUtil.fireOnResult(data, callback);
							return;
						}

						if (data.photoList == null || data.photoList.isEmpty()) {
							// As in asyncGetPhotos, status 3 marks an empty page and nothing is
							// stored.
							data.status = 3;
							AsyncCallbackUtil.fireOnResult(data, callback);
							return;
						}

						List<Long> userIds = new ArrayList<Long>();
						for (ProtPhotoInfo info : data.photoList) {
							if (userIds.contains(info.userId)) {
								continue;
							}
							userIds.add(info.userId);
						}

						UserBiz.getInstance().asyncGetUserInfoList(
								userIds, false,
								new IAsyncCallback<ProtResultModel>() {

									@Override
									public void onResult(ProtResultModel value) {
										if (data.status == 1
												&& (value.status == 1 || value.status == 2)) {

											List<PhotoInfo> list = ProtModelHelper
													.convertToPhotoList(data.photoList);

											DataListUtil.checkAndJointList(
													newest, list,
													FETCH_PHOTO_COUNT,
													new DataListUtil.JointTask<PhotoInfo>() {
														@Override
														public void joint(
																List<PhotoInfo> list) {
															try {
																GalleryBiz.getInstance()
																		.insertMemberPhotoInfos(
																				galleryId,
																				userId,
																				list);
															} finally {
																WatcherManager
																		.getInstance()
																		.fireDataChanged(
																				WatcherManager.WatchType.GALLERY_MEMBER_PHOTOS_WATCHER);
															}
														}

														@Override
														public void update(
																List<PhotoInfo> list) {
															try {
																// update wipes this member's photos in the gallery
																// before inserting the page.
																GalleryBiz.getInstance()
																		.deletePhotosInMember(
																				galleryId,
																				userId);
																GalleryBiz.getInstance()
																		.insertMemberPhotoInfos(
																				galleryId,
																				userId,
																				list);
															} finally {
																WatcherManager
																		.getInstance()
																		.fireDataChanged(
																				WatcherManager.WatchType.GALLERY_MEMBER_PHOTOS_WATCHER);
															}
														}
													});
										}
										AsyncCallbackUtil.fireOnResult(data,
												callback);
									}
								});
					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}
				});

	}

	/**
	 * Public entry point; results are delivered with inMainThread true.
	 */
	public long asyncGetMemberListInGallery(final long galleryId,
			final IAsyncCallback<ProtResultModel> callback) {

		return asyncGetMemberListInGallery(galleryId, true, callback);
	}

	/**
	 * inMainThread is passed through to AsyncCallbackUtil.fireOnResult on the success paths.
	 */
	private long asyncGetMemberListInGallery(final long galleryId,
			final boolean inMainThread, final IAsyncCallback<ProtResultModel> callback) {
		return GalleryProtocol.getInstance().asyncGetMemberListInGallery(
				galleryId, new IProtCallback<ProtMemberListModel>() {

				@Override
				public void succeed(final ProtMemberListModel data) {

						// An empty member list reaches callback without touching the stored
						// members, so the gallery keeps its old member rows.
						if (data.userList == null || data.userList.isEmpty()) {
							AsyncCallbackUtil.fireOnResult(data, inMainThread, callback);
							return;
						}

						// userList entries must be non-null; ids are collected in server order.
						final List<Long> userIds = new ArrayList<Long>();
						for (UserInfo user : data.userList) {
							userIds.add(user.userId);
						}

						UserBiz.getInstance().asyncGetUserInfoList(
								userIds, false,
								new IAsyncCallback<ProtResultModel>() {

									@Override
									public void onResult(ProtResultModel value) {
										// The etag is saved and the gallery's member rows are
										// replaced (clear, then insert) only when the server call
										// and the user fetch both succeeded; the finally tells
										// watchers even if the insert throws.
										if (data.status == 1
												&& (value.status == 1 || value.status == 2)) {
											AppConfig.getInstance().setGalleryMembersEtag(data.familyEtag);

											try {
												GalleryBiz.getInstance().clearMembersInGalleries(
														galleryId);
												GalleryBiz.getInstance().insertGalleryMembers(
														galleryId, userIds);

											} finally {
												WatcherManager
														.getInstance()
														.fireDataChanged(
																WatcherManager.WatchType.GALLERY_MEMBER_LIST_WATCHER);
											}
										}

										// The user-fetch result is what callback receives, and
										// asyncGetGalleryList relies on its status.
										AsyncCallbackUtil.fireOnResult(value, inMainThread, callback);
									}
								});
					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}
				});
		
	} 
	/**
	 * Passthrough: the caller's protocol callback receives the notice directly and nothing is
	 * stored.
	 */
	public long asyncGetNotice(final IProtCallback<ProtNoticeModel> callback) {
		return GalleryProtocol.getInstance().asyncGetNotice(callback);
	}
	public long asyncExitGallery(final long galleryId,
			final IAsyncCallback<ProtResultModel> callback) {
		return GalleryProtocol.getInstance().asyncExitGallery(galleryId,
				new IProtCallback<ProtResultModel>() {

					@Override
					public void succeed(ProtResultModel data) {

						// On status 1 the gallery row and its member rows are deleted; stored
						// photos of that gallery are left as they are.
						if (data.status == 1) {
							try {
								GalleryBiz.getInstance().deleteGallery(galleryId);
								GalleryBiz.getInstance().deleteMemeberByGalleryId(galleryId);

							} finally {
								WatcherManager.getInstance().fireDataChanged(
										WatcherManager.WatchType.GALLERY_LIST_WATCHER);
							}

						}
						AsyncCallbackUtil.fireOnResult(data, callback);
					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}
				});
	}

	public long asyncKickMemberGallery(final long galleryId,
			final long userId, final IAsyncCallback<ProtResultModel> callback) {
		return GalleryProtocol.getInstance().asyncKickMemberGallery(galleryId,
				userId, new IProtCallback<ProtResultModel>() {
					@Override
					public void succeed(ProtResultModel data) {
						// The kicked user's cached info is removed and user-info watchers are
						// notified before callback is answered.
						try {
							UserBiz.getInstance().deleteUserInfo(userId);

						} finally {
							WatcherManager.getInstance().fireDataChanged(
									WatcherManager.WatchType.USER_INFO_WATCHER);
						}

						AsyncCallbackUtil.fireOnResult(data, callback);
					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}
				});
	}

	public long asyncDeletePhoto(final long galleryId,
			final List<Long> photoIds,
			final IAsyncCallback<ProtResultModel> callback) {
		return GalleryProtocol.getInstance().asyncDeletePhoto(galleryId,
				photoIds, new IProtCallback<ProtResultModel>() {
					@Override
					public void succeed(ProtResultModel data) {
						// Removes the ids from both the member photo lists and the gallery photo
						// list, then notifies both photo watchers so either view reloads.
						try {
							GalleryBiz.getInstance().deletePhotosInMember(galleryId,
									photoIds);
							GalleryBiz.getInstance().deletePhotosInGallery(galleryId,
									photoIds);

						} finally {
							WatcherManager.getInstance().fireDataChanged(
									WatcherManager.WatchType.GALLERY_PHOTOS_WATCHER);
							WatcherManager.getInstance()
									.fireDataChanged(
											WatcherManager.WatchType.GALLERY_MEMBER_PHOTOS_WATCHER);
						}
						AsyncCallbackUtil.fireOnResult(data, callback);
					}

					@Override
					public void failed(int errCode) {
						AsyncCallbackUtil.fireOnResult(errCode, callback);
					}
				});
	}

	// =============================================================
	// ---------------------- protocol helper ----------------------
	// =============================================================

	private List<PhotoInfo> fillPhotos(List<PhotoInfo> photos) {
		// Never returns null; photos that are null or whose user is not cached are left out, and
		// order is kept.
		List<PhotoInfo> list = new ArrayList<PhotoInfo>();
		if (photos != null) {
			for (PhotoInfo photo : photos) {
				PhotoInfo info = fillPhoto(photo);
				if (info != null) {
					list.add(info);
				}
			}
		}
		return list;
	}

	/**
	 * Replaces photo.user with the UserBiz record for the same userId, changing the passed object;
	 * photo.user must be non-null. Returns null when that user is not cached.
	 */
	private PhotoInfo fillPhoto(PhotoInfo photo) {
		if (photo == null) {
			return null;
		}
		// fill user-data
		UserInfo user = UserBiz.getInstance().getUserInfo(photo.user.userId);
		if (user == null) {
			return null;
		}
		photo.user = user;
		return photo;
	}

	/**
	 * Never returns null; galleries whose owner is not cached are dropped, and entries and their
	 * owner must be non-null.
	 */
	private List<GalleryInfo> fillGalleries(List<GalleryInfo> galleries) {
		List<GalleryInfo> list = new ArrayList<GalleryInfo>();
		if (galleries != null) {
			for (GalleryInfo gallery : galleries) {
				UserInfo user = UserBiz.getInstance().getUserInfo(
						gallery.owner.userId);
				if (user != null) {
					gallery.owner = user;
					list.add(gallery);
				}
			}
		}
		return list;
	}

}
