/*
 * Sends user-related requests (login user info, profile update with an optional icon file,
 * checking a list of mobile numbers, followed-member list) through ProtocolManager and turns
 * response bodies into model objects. The static ACTION_RESULT_MAP ties each handled ActionType to
 * its result class; checkAction answers from it and parseResult uses it to pick the class to parse
 * into. The callback adapters forward success data unchanged and, except for the user-info
 * request, report failures as a fresh model whose status holds the error code. A single shared
 * instance comes from getInstance.
 */
package com.syvaria.familygallery.protocol.friend;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.syvaria.familygallery.protocol.Action;
import com.syvaria.familygallery.protocol.ActionType;
import com.syvaria.familygallery.protocol.BaseActionProcesser;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.ProtocolManager;
import com.syvaria.familygallery.protocol.ProtocolUtils;
import com.syvaria.familygallery.protocol.ResultCreator;
import com.syvaria.familygallery.protocol.model.ProtFollowMembersModel;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.familygallery.protocol.model.ProtUpdateUserModel;
import com.syvaria.familygallery.protocol.model.ProtUserListModel;
import com.syvaria.familygallery.protocol.model.ProtUserModel;
import com.syvaria.familygallery.protocol.utils.AsyncCallbackUtil;
import com.syvaria.familygallery.protocol.utils.ProtocolParamsUtil;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserProcotol extends BaseActionProcesser {
	
	private static final Object _instanceLocker = new Object();
	/**
	 * Double-checked locking relies on volatile here so another thread never sees a partly
	 * constructed instance.
	 */
	private static volatile UserProcotol _instance = null;
	
	public static UserProcotol getInstance() {
		if (_instance == null) {
			synchronized (_instanceLocker) {
				if (_instance == null) {
					_instance = new UserProcotol();
				}
			}
		}
		return _instance;
	}
	
	/**
	 * Keys here decide both checkAction and parseResult, so an action missing from this map yields
	 * a null parse result.
	 */
	private static Map<ActionType, ResultCreator> ACTION_RESULT_MAP = new HashMap<ActionType, ResultCreator>();
	
	static {
		// A null builder sends parsing down the fastjson path in parseResult.
		ACTION_RESULT_MAP.put(ActionType.ACTION_USER_INFO, ResultCreator.create(ProtUserModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_USER_UPDATE, ResultCreator.create(ProtUpdateUserModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_USER_CEHCK_SYVARIA, ResultCreator.create(ProtUserListModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_GALLERY_GET_FOLLOW_LIST, ResultCreator.create(ProtFollowMembersModel.class, null));
	}

	@Override
	public boolean checkAction(ActionType actionType) {
		return ACTION_RESULT_MAP.containsKey(actionType);
	}

	public long asyncUpdataLoginUserInfo(String whatsUp, String photoPath, final IAsyncCallback<ProtUpdateUserModel> callback) {
		Action action = new Action(ActionType.ACTION_USER_UPDATE);
		// The whatsUp argument is sent under the key nickname.
		action.addParams("nickname", whatsUp);
		
		// A null or empty path leaves the icon parameter out entirely.
		if(!TextUtils.isEmpty(photoPath)){
			action.addParams("icon", new File(photoPath));
		}
		
		long taskid = ProtocolManager.getInstance().get(action, new ProtocolManager.IProtCallback<ProtUpdateUserModel>() {
			
			@Override
			public void succeed(ProtUpdateUserModel data) {
				AsyncCallbackUtil.fireOnResult(data, callback);
			}
			
			@Override
			public void failed(int errCode) {
				// Failure is reported as a model of the callback's own type, e.g. errCode 500
				// arrives as a ProtUpdateUserModel with status 500.
				ProtUpdateUserModel resultModel = new ProtUpdateUserModel();
				resultModel.status = errCode;
				AsyncCallbackUtil.fireOnResult(resultModel, callback);
			}
		});
		
		return taskid;
	}

	public long asyncGetLoginUserInfo(String etag, final IAsyncCallback<ProtResultModel> callback) {
		
		Action action = new Action(ActionType.ACTION_USER_INFO);
		action.addParams("etag", etag);
		
		long taskid = ProtocolManager.getInstance().get(action, new ProtocolManager.IProtCallback<ProtUserModel>() {
			
			@Override
			public void succeed(ProtUserModel data) {
				AsyncCallbackUtil.fireOnResult(data, callback);
			}
			
			@Override
			public void failed(int errCode) {
				// Unlike the other failure paths, this hands the bare error code to
				// AsyncCallbackUtil rather than a model.
				AsyncCallbackUtil.fireOnResult(errCode, callback);
			}
		});
		
		return taskid;
	}

	public long asyncCheckSyvariaUser(List<String> mobiles, final IAsyncCallback<ProtUserListModel> callback) {
		
		Action action = new Action(ActionType.ACTION_USER_CEHCK_SYVARIA);
		// The mobile list is sent as a single JSON array value.
		action.addParams("mobiles", ProtocolParamsUtil.convertToJsonArray(mobiles));
		
		return ProtocolManager.getInstance().get(action, new ProtocolManager.IProtCallback<ProtUserListModel>() {
			
			@Override
			public void succeed(ProtUserListModel data) {
				AsyncCallbackUtil.fireOnResult(data, callback);
			}
			
			@Override
			public void failed(int errCode) {
				ProtUserListModel resultModel = new ProtUserListModel();
				resultModel.status = errCode;
				AsyncCallbackUtil.fireOnResult(resultModel, callback);
			}
		});
	}
	
	public long asyncGetFollowedMemberList(final ProtocolManager.IProtCallback<ProtFollowMembersModel> callback){
		
		Action action = new Action(ActionType.ACTION_GALLERY_GET_FOLLOW_LIST);
		
		// The caller's callback is passed straight through, so it receives ProtocolManager's raw
		// succeed and failed calls.
		return ProtocolManager.getInstance().get(action, callback);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T parseResult(ActionType actionType, InputStream inputStream) {
		
		Object retValue = null;
		
		// The whole stream is read into one string before any parsing.
		String getString = ProtocolUtils.readToString(inputStream);
		
		// An empty body leaves the result null.
		if(!TextUtils.isEmpty(getString)) {
			
			ResultCreator resultCreator = ACTION_RESULT_MAP.get(actionType);
			
			if(resultCreator != null){
				if (resultCreator.builder == null) {
					int featur = 0;
					// Adding IgnoreNotMatch to the default features makes fastjson skip JSON
					// fields the result class cannot match.
					featur = Feature.config(JSON.DEFAULT_PARSER_FEATURE, Feature.IgnoreNotMatch, true);
					// Any parse exception is swallowed, leaving retValue null.
					try {
						retValue =	JSON.parseObject(getString, resultCreator.resultClass, featur);
					} catch (Exception e) {
					}
				} else {
					// A custom builder receives the raw response string instead of fastjson.
					retValue = resultCreator.builder.build(getString);
				}
			}
		}	
		
		// The cast is unchecked, so a caller expecting a type other than the mapped result class
		// fails only when it uses the value.
		return (T)retValue;
	}
	
}
