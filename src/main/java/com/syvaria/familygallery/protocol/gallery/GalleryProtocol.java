/*
 * Builds and sends the app's gallery, member, photo and notice requests, and turns their JSON
 * replies into typed models. Each public async method wraps its arguments into an Action tagged
 * with an ActionType and hands it, with the caller's callback, to the ProtocolManager singleton.
 * On the reply side, checkAction and parseResult read the static ACTION_RESULT_MAP. That map pairs
 * each action type this class accepts with the model class to parse into and, for the two
 * photo-list actions, a custom builder. The two builders reshape the parsed photo lists so each
 * photo carries the gallery id of its enclosing reply, and for member photos also the user id.
 */
package com.syvaria.familygallery.protocol.gallery;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.syvaria.familygallery.AppConfig;
import com.syvaria.familygallery.biz.db.model.UserInfo;
import com.syvaria.familygallery.protocol.Action;
import com.syvaria.familygallery.protocol.ActionType;
import com.syvaria.familygallery.protocol.BaseActionProcesser;
import com.syvaria.familygallery.protocol.ProtocolManager;
import com.syvaria.familygallery.protocol.ProtocolManager.IProtCallback;
import com.syvaria.familygallery.protocol.ProtocolUtils;
import com.syvaria.familygallery.protocol.ResultCreator;
import com.syvaria.familygallery.protocol.ResultCreator.IBuilder;
import com.syvaria.familygallery.protocol.model.ProtApplyGalleryModel;
import com.syvaria.familygallery.protocol.model.ProtCheckNewPhotoModel;
import com.syvaria.familygallery.protocol.model.ProtGalleryListModel;
import com.syvaria.familygallery.protocol.model.ProtGalleryPhotosModel;
import com.syvaria.familygallery.protocol.model.ProtInviteCodeModel;
import com.syvaria.familygallery.protocol.model.ProtMemberListModel;
import com.syvaria.familygallery.protocol.model.ProtMemberPhotosModel;
import com.syvaria.familygallery.protocol.model.ProtNewGalleryModel;
import com.syvaria.familygallery.protocol.model.ProtNewPhotoCountModel;
import com.syvaria.familygallery.protocol.model.ProtNoticeModel;
import com.syvaria.familygallery.protocol.model.ProtPhotoExistedModel;
import com.syvaria.familygallery.protocol.model.ProtPhotoInfo;
import com.syvaria.familygallery.protocol.model.ProtRelatedGalleryModel;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.familygallery.protocol.model.ProtUploadModel;
import com.syvaria.familygallery.protocol.model.ProtUserListModel;
import com.syvaria.familygallery.protocol.model.ProtUserModel;
import com.syvaria.familygallery.protocol.utils.ProtocolParamsUtil;
import com.syvaria.library.log.JLogger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single shared instance is reached through getInstance, and the private constructor keeps other
 * code from creating more.
 */
public class GalleryProtocol extends BaseActionProcesser {

	private static final String TAG = "Syvaria_" + GalleryProtocol.class.getSimpleName();
	private static final JLogger jjlog = JLogger.getLogger(TAG);
	
	/**
	 * volatile so that a thread reading a non-null sInstance outside the lock in getInstance also
	 * sees the fully constructed object, as double-checked locking requires.
	 */
	private static volatile GalleryProtocol sInstance;
	private static final Object sInstanceLocker = new Object();
	
	/**
	 * Written only in the static block below. An action type missing here makes checkAction return
	 * false and parseResult return null. The callback type of each async method should match the
	 * model class registered for its action, because parseResult casts without a check.
	 */
	private static Map<ActionType, ResultCreator> ACTION_RESULT_MAP = new HashMap<ActionType, ResultCreator>();

	/**
	 * Parses a member-photos reply as ProtMemberPhotosModel and repackages it as a
	 * ProtGalleryPhotosModel, so the member-photos action yields the same model type as the
	 * gallery-photos action. Returns null when parsing throws or yields null. The photo list is
	 * reused by reference, not copied.
	 */
	private static IBuilder<ProtGalleryPhotosModel> sMemberPhotosBuilder = new IBuilder<ProtGalleryPhotosModel>() {
		@Override
		public ProtGalleryPhotosModel build(String content) {
			// Adds IgnoreNotMatch to fastjson's default parser features, so JSON fields with no
			// matching model field are skipped instead of failing the parse.
			int featureValues = Feature.config(JSON.DEFAULT_PARSER_FEATURE, Feature.IgnoreNotMatch, true);
			ProtMemberPhotosModel mpModel = null;
			ProtGalleryPhotosModel gpModel = null;
			try {
				mpModel = JSON.parseObject(content, ProtMemberPhotosModel.class, featureValues);
			} catch (Exception e) {
				jjlog.error("sMemberPhotosBuilder, " + e.getMessage(), e);
			} 
			if(mpModel == null) {
				gpModel = null;
			} else {
				gpModel = new ProtGalleryPhotosModel();
				gpModel.status = mpModel.status;
				gpModel.galleryId = mpModel.galleryId;
				gpModel.photoList = mpModel.photoList;
				// Stamps every photo with the reply's top-level ids. For example, a reply with
				// galleryId 7, userId 42 and two photos leaves both photos with galleryId 7 and
				// userId 42. A null list is left null, and an empty list just skips the loop.
				if(gpModel.photoList != null) {
					for(ProtPhotoInfo photo : gpModel.photoList) {
						photo.galleryId = mpModel.galleryId;
						photo.userId = mpModel.userId;
					}
				}
			}
			return gpModel;
		}
	}; 
	
	/**
	 * Parses a gallery-photos reply straight into ProtGalleryPhotosModel and returns that same
	 * object, or null if parsing throws or yields null.
	 */
	private static IBuilder<ProtGalleryPhotosModel> sGalleryPhotosBuilder = new IBuilder<ProtGalleryPhotosModel>() {
		@Override
		public ProtGalleryPhotosModel build(String content) {
			int featureValues = Feature.config(JSON.DEFAULT_PARSER_FEATURE, Feature.IgnoreNotMatch, true);
			ProtGalleryPhotosModel model = null;
			ProtGalleryPhotosModel result = null;
			try {
				model = JSON.parseObject(content, ProtGalleryPhotosModel.class, featureValues);
			} catch (Exception e) {
				jjlog.error("sGalleryPhotosBuilder, " + e.getMessage(), e);
			} 
			if(model == null ) {
				result = null;
			} else {
				result = model;
				// Copies only the gallery id into each photo and leaves the photo's userId as
				// parsed, unlike the member-photos builder.
				if(result.photoList != null) {
					for(ProtPhotoInfo photo : result.photoList) {
						photo.galleryId = result.galleryId;
					}
				}
			}
			return result;
		}
	};

	static {
		// Entries with a null builder are parsed directly into their class by parseResult. Several
		// action types share a class; for example, ACTION_GALLERY_PHOTO_CHECK_EXIST and
		// ACTION_GALLERY_PHOTO_UPLOAD both yield ProtPhotoExistedModel.
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_VALID, ResultCreator.create(ProtResultModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_APPLY, ResultCreator.create(ProtApplyGalleryModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_RELATED, ResultCreator.create(ProtRelatedGalleryModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_LIST, ResultCreator.create(ProtGalleryListModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_RELATED_INFO, ResultCreator.create(ProtRelatedGalleryModel.class, null));
		// Only this entry and the member-photos one use a builder, so only their replies get ids
		// stamped into each photo.
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_PHOTOS, ResultCreator.create(ProtGalleryPhotosModel.class, sGalleryPhotosBuilder));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_MEMBER_PHOTOS, ResultCreator.create(ProtGalleryPhotosModel.class, sMemberPhotosBuilder));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_MEMBER_LIST, ResultCreator.create(ProtMemberListModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_EXIT, ResultCreator.create(ProtResultModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_UNRELATED, ResultCreator.create(ProtResultModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_MEMBER_KICK, ResultCreator.create(ProtResultModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_PHOTO_CHECK_EXIST, ResultCreator.create(ProtPhotoExistedModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_PHOTO_UPLOAD, ResultCreator.create(ProtPhotoExistedModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_PHOTO_DELETE, ResultCreator.create(ProtResultModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_MEMBER_INFOS, ResultCreator.create(ProtUserListModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_MEMBER_INFO, ResultCreator.create(ProtUserModel.class, null));

		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_PHOTO_UPLOAD_2, ResultCreator.create(ProtUploadModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_CHECK_NEW_PHOTO, ResultCreator.create(ProtCheckNewPhotoModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_CREATE_NEW, ResultCreator.create(ProtNewGalleryModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_GET_INVITE_CODE, ResultCreator.create(ProtInviteCodeModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_UPDATE_NAME, ResultCreator.create(ProtResultModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_INVITE_MEMBER, ResultCreator.create(ProtResultModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_AGREE_MEMBER_JOIN, ResultCreator.create(ProtApplyGalleryModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_FOLLOW_MEMBER, ResultCreator.create(ProtResultModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_UNFOLLOW_MEMBER, ResultCreator.create(ProtResultModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_NEW_PHOTO_COUNT, ResultCreator.create(ProtNewPhotoCountModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_ALL_PHOTO_COUNT, ResultCreator.create(ProtNewPhotoCountModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GET_NOTICE, ResultCreator.create(ProtNoticeModel.class, null));
	}
	
	/**
	 * Lazily creates the single instance. The second null check inside the lock stops two threads
	 * that both saw null from each creating one.
	 */
	public static GalleryProtocol getInstance() {
		if(sInstance == null) {
			synchronized (sInstanceLocker) {
				if(sInstance == null) {
					sInstance = new GalleryProtocol();
				}
			}
		}
		return sInstance;
	}
	
	private GalleryProtocol() {}
	
	/**
	 * Each async method below follows the same pattern: build an Action for one type, attach its
	 * arguments, pass it with the callback to ProtocolManager.get, and return that call's result.
	 */
	public long asyncValidUserCode(String userCode, IProtCallback<ProtResultModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_VALID);
		// The code goes in through addExtra rather than addParams, as does the members etag
		// further down; the other arguments in this class use addParams.
		action.addExtra("Auth-Code", userCode);
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncApplyToGallery(String mobile, String inviteCode, boolean force,
			IProtCallback<ProtApplyGalleryModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_APPLY);
		action.addParams("mobile", mobile);
		action.addParams("inviteCode", inviteCode);
		action.addParams("force", force);
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncCreateNewGallery(String galleryTitle, 
			IProtCallback<ProtNewGalleryModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_CREATE_NEW);
		action.addParams("name", galleryTitle);
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncGetInviteCode(long galleryId, IProtCallback<ProtInviteCodeModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_GET_INVITE_CODE);
		// Key case differs between requests: here and in asyncUpdateGalleryName it is "galleryid",
		// while the photo, member, exit and kick requests use "galleryId".
		action.addParams("galleryid", galleryId);
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncInviteMember(long galleryId, List<Long> memberIdList, 
			IProtCallback<ProtResultModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_INVITE_MEMBER);
		// The gallery id and member ids are combined into one JSON value by ProtocolParamsUtil and
		// sent under the single key "param".
		action.addParams("param", ProtocolParamsUtil.createInviteMemberJson(galleryId, memberIdList));
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncAgreeMemberJoin(String inviteCode, 
			IProtCallback<ProtApplyGalleryModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_AGREE_MEMBER_JOIN);
		action.addParams("invitecode", inviteCode);
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncFollowMember(long followUserid, IProtCallback<ProtResultModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_FOLLOW_MEMBER);
		action.addParams("followuserid", followUserid);
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncUnfollowMember(long unFollowUserid,
			IProtCallback<ProtResultModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_UNFOLLOW_MEMBER);
		// Sends under the same "followuserid" key as asyncFollowMember, so only the action type
		// tells the two requests apart.
		action.addParams("followuserid", unFollowUserid);
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncGetNewPhotoCount(List<String> galleryList, 
			IProtCallback<ProtNewPhotoCountModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_NEW_PHOTO_COUNT);
		// The gallery list becomes one JSON array sent as "param". asyncGetAllPhotoCount does the
		// same with its list, and both replies parse into ProtNewPhotoCountModel.
		action.addParams("param", ProtocolParamsUtil.convertToJsonArray(galleryList));
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncGetAllPhotoCount(List<String> galleryUserIdList,
			IProtCallback<ProtNewPhotoCountModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_ALL_PHOTO_COUNT);
		action.addParams("param", ProtocolParamsUtil.convertToJsonArray(galleryUserIdList));
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	/**
	 * Adds the stored gallery etag only when one exists. A null or empty etag, as
	 * TextUtils.isEmpty treats both, sends the request without it.
	 */
	public long asyncGetGalleryList(IProtCallback<ProtGalleryListModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_LIST);
		if(!TextUtils.isEmpty(AppConfig.getInstance().getGalleryEtag())) {
			action.addParams("galleryEtag", AppConfig.getInstance().getGalleryEtag());
		}
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncUpdateGalleryName(long galleryId, String name, 
			IProtCallback<ProtResultModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_UPDATE_NAME);
		action.addParams("galleryid", galleryId);
		action.addParams("name", name);
		return ProtocolManager.getInstance().get(action, callback);
	}

	/**
	 * Both fromPhotoId and toPhotoId are always sent, whatever values the caller gives. The reply
	 * passes through sGalleryPhotosBuilder, so each photo gets the reply's galleryId.
	 */
	public long asyncGetPhotos(long galleryId, boolean newest, int count, long fromPhotoId, long toPhotoId,
			IProtCallback<ProtGalleryPhotosModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_PHOTOS);
		action.addParams("galleryId", galleryId);
		action.addParams("count", count);
		action.addParams("toPhotoId", toPhotoId);
		action.addParams("fromPhotoId", fromPhotoId);
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncCheckNewPhotos(String gallery,
			IProtCallback<ProtCheckNewPhotoModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_CHECK_NEW_PHOTO);
		action.addParams("gallery", gallery);
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	/**
	 * Takes the same paging params as asyncGetPhotos plus userId. The reply goes through
	 * sMemberPhotosBuilder, so every returned photo carries the gallery and user ids found at the
	 * reply's top level.
	 */
	public long asyncGetPhotosOfMember(long galleryId, long userId, boolean newest, int count,
			long fromPhotoId, long toPhotoId, IProtCallback<ProtGalleryPhotosModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_MEMBER_PHOTOS);
		action.addParams("galleryId", galleryId);
		action.addParams("userId", userId);
		action.addParams("count", count);
		action.addParams("toPhotoId", toPhotoId);
		action.addParams("fromPhotoId", fromPhotoId);
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncGetMemberListInGallery(long galleryId, IProtCallback<ProtMemberListModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_MEMBER_LIST);
		action.addParams("galleryId", galleryId);
		// The members etag is attached as an extra under "familyEtag", not as a param, and only
		// when it is non-empty.
		if(!TextUtils.isEmpty(AppConfig.getInstance().getGalleryMembersEtag())) {
			action.addExtra("familyEtag", AppConfig.getInstance().getGalleryMembersEtag());
		}
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncGetUserInfoList(List<UserInfo> users, IProtCallback<ProtUserListModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_MEMBER_INFOS);
		// The user list is turned into one JSON array by ProtocolParamsUtil and sent under the key
		// "users".
		action.addParams("users", ProtocolParamsUtil.convertUserInfoToJsonArray(users));
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	/**
	 * user must be non-null because its userId is read directly. userEtag is sent only when the
	 * user already has a non-empty eTag.
	 */
	public long asyncGetUserInfo(UserInfo user, IProtCallback<ProtUserModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_MEMBER_INFO);
		action.addParams("userId", user.userId);
		if(!TextUtils.isEmpty(user.eTag)) {
			action.addParams("userEtag", user.eTag);
		}
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncExitGallery(long galleryId, IProtCallback<ProtResultModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_EXIT);
		action.addParams("galleryId", galleryId);
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncUnrelatedGallery(IProtCallback<ProtResultModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_UNRELATED);
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncKickMemberGallery(long galleryId, long userId,
			IProtCallback<ProtResultModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_MEMBER_KICK);
		action.addParams("galleryId", galleryId);
		action.addParams("userId", userId);
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	public long asyncDeletePhoto(long galleryId, List<Long> photoIds,
			IProtCallback<ProtResultModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_PHOTO_DELETE);
		// Photo ids go out as one JSON array under the key "photoids".
		action.addParams("photoids", ProtocolParamsUtil.convertToJsonArray(photoIds));
		return ProtocolManager.getInstance().get(action, callback);
	}
	
	/**
	 * Reports whether this class handles the given action type by looking it up in
	 * ACTION_RESULT_MAP.
	 */
	@Override
	public boolean checkAction(ActionType actionType) {
		return ACTION_RESULT_MAP.containsKey(actionType);
	}

	/**
	 * Reads the whole reply into a string and returns null for empty content or an unmapped type.
	 * Otherwise it parses with the entry's builder, or with fastjson into the entry's class when
	 * the builder is null. A parse exception is logged and also gives null. The result is cast to
	 * T unchecked, so a mismatched callback type only fails where the caller uses the value.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parseResult(ActionType type, InputStream stream) {
		Object o = null;
		String content = ProtocolUtils.readToString(stream);
		if(!TextUtils.isEmpty(content)) {
			ResultCreator creater = ACTION_RESULT_MAP.get(type);
			if (creater != null) {
				if(null == creater.builder) {
					// Uses the same feature set as the builders, so unknown JSON fields are
					// ignored.
					int featureValues = Feature.config(JSON.DEFAULT_PARSER_FEATURE, Feature.IgnoreNotMatch, true);
					try {
						o = JSON.parseObject(content, creater.resultClass, featureValues);
					} catch(Exception e) {
						jjlog.error("parseResult, " + e.getMessage(), e);
						e.printStackTrace();
					}
				} else {
					// Both builders catch their own parse errors and return null, so this call
					// sits outside a try block.
					o = creater.builder.build(content);
				}
			}
		}
		return (T) o;
	}

	/**
	 * Sends a bare ACTION_GET_NOTICE request with no params, and the reply parses into
	 * ProtNoticeModel.
	 */
	public long asyncGetNotice(
			IProtCallback<ProtNoticeModel> callback) {
		Action action = new Action(ActionType.ACTION_GET_NOTICE);
		return ProtocolManager.getInstance().get(action, callback);
	}
	
}
