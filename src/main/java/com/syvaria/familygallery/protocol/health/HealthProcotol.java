/*
 * Serves three health requests: a health summary for a list of users, exercise records and pill
 * records. Each async method builds an Action of its type with named parameters. It then passes
 * the Action and the caller's callback to the ProtocolManager singleton and returns that call's
 * value. When a response body arrives for one of these types, parseResult turns the text into the
 * model class registered for it in ACTION_RESULT_MAP. The map is filled once in the static block,
 * and both checkAction and parseResult read it.
 */
package com.syvaria.familygallery.protocol.health;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.syvaria.familygallery.biz.db.model.HealthUser;
import com.syvaria.familygallery.protocol.Action;
import com.syvaria.familygallery.protocol.ActionType;
import com.syvaria.familygallery.protocol.BaseActionProcesser;
import com.syvaria.familygallery.protocol.ProtocolManager;
import com.syvaria.familygallery.protocol.ProtocolUtils;
import com.syvaria.familygallery.protocol.ResultCreator;
import com.syvaria.familygallery.protocol.model.ProtExerciseListModel;
import com.syvaria.familygallery.protocol.model.ProtHealthListModel;
import com.syvaria.familygallery.protocol.model.ProtPillListModel;
import com.syvaria.familygallery.protocol.utils.ProtocolParamsUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthProcotol extends BaseActionProcesser {
	
	private static final Object _instanceLocker = new Object();
	/**
	 * The volatile field lets the double-checked lock in getInstance hand other threads a fully
	 * built instance; once set, the lock is never taken again.
	 */
	private static volatile HealthProcotol _instance = null;
	
	public static HealthProcotol getInstance() {
		 if (_instance == null) {
			 synchronized (_instanceLocker) {
				 if (_instance == null) {
					 _instance = new HealthProcotol();
				}
			}
		}
		return _instance;
	}
	
	
	/**
	 * Each creator registered here has a null builder, so parseResult parses all three types with
	 * fastjson into the given model class.
	 */
	private static Map<ActionType, ResultCreator> ACTION_RESULT_MAP = new HashMap<ActionType, ResultCreator>();
	
	static {
		ACTION_RESULT_MAP.put(ActionType.ACTION_HEALTH_LIST, ResultCreator.create(ProtHealthListModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_HEALTH_EXERCISE, ResultCreator.create(ProtExerciseListModel.class, null));
		ACTION_RESULT_MAP.put(ActionType.ACTION_HEALTH_PILL, ResultCreator.create(ProtPillListModel.class, null));
	}
	
	@Override
	public boolean checkAction(ActionType type) {
		// Returns true only for the three health action types registered in the static block.
		return ACTION_RESULT_MAP.containsKey(type);
	}
	
	
	public long asyncGetHealthInfo(List<HealthUser> users, ProtocolManager.IProtCallback<ProtHealthListModel> cb) {
		Action action = new Action(ActionType.ACTION_HEALTH_LIST);
		// The whole user list is converted and sent as one JSON array under the key users.
		action.addParams("users", ProtocolParamsUtil.convertHealthUserToJsonArray(users));
		return ProtocolManager.getInstance().get(action, cb);
	}
	
	
	
	public long asyncGetExerciseRecords(long userId,
			int count, boolean bForword,
			long fromExerId,
			long toExerId,
			ProtocolManager.IProtCallback<ProtExerciseListModel> cb) {
		Action action = new Action(ActionType.ACTION_HEALTH_EXERCISE);
		action.addParams("userId", userId);
		action.addParams("fromExerId", fromExerId);
		action.addParams("toExerId", toExerId);	
		action.addParams("count", count);
		return ProtocolManager.getInstance().get(action, cb);
	}

	public long asyncGetPillRecords(long userId, long fromRemindTime,
			ProtocolManager.IProtCallback<ProtPillListModel> cb) {
		Action action = new Action(ActionType.ACTION_HEALTH_PILL);
		action.addParams("userId", userId);
		action.addParams("reportId", fromRemindTime);		
		return ProtocolManager.getInstance().get(action, cb);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parseResult(ActionType type, InputStream content) {
		// The result stays null for an empty body, for a type with no creator, or when fastjson
		// throws, since that exception is caught and dropped. The unchecked cast means the
		// caller's T must match the registered class, or the cast fails where the value is used.
		T ret = null;
		String contentStr = ProtocolUtils.readToString(content);
		if (!TextUtils.isEmpty(contentStr)) {
			ResultCreator creator = ACTION_RESULT_MAP.get(type);
			if (creator != null) {
				if (creator.builder == null) {
					Feature[] features = new Feature[0];
					// Enables IgnoreNotMatch on top of the default parser features, so JSON fields
					// with no matching property in the target class are skipped instead of
					// stopping the parse.
					int defaultFeatures = Feature.config(JSON.DEFAULT_PARSER_FEATURE,
							Feature.IgnoreNotMatch, true);
					try {
						ret = (T) JSON.parseObject(contentStr,
								creator.resultClass, defaultFeatures, features);
					} catch (Exception e) {

					}
				} else {
					ret = (T)creator.builder.build(contentStr);
				}
			}
		}
		return ret;
	}
}
