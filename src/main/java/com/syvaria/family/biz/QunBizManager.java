package com.syvaria.family.biz;

import com.syvaria.family.MyApplication;
import com.syvaria.family.data.QunEvent;
import com.syvaria.family.data.QunWatcher;
import com.syvaria.family.model.ChatMessage;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.model.PictureState;
import com.syvaria.family.model.QunInvite;
import com.syvaria.family.model.StoredMessage;
import com.syvaria.family.notify.QunNotifier;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.WatcherList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The account's groups ("qun") on the group server: the group list, members, users, chat
 * messages with audio and image uploads, join requests and invites. It keeps what it fetched in
 * memory, syncs with the server every few seconds while the account is active, and tells its
 * watchers on the main thread.
 */
public class QunBizManager {
	static final Logger logger = Logger.getLogger("QunBizManager");

	/** The group server; its host name resolves through the system's hosts. */
	public static final String SERVER_URL = "https://qun.familychat.example";
	static final int PAGE_SIZE = 20;

	private static QunBizManager instance = null;

	private final Map<Long, GroupInfo> groups = new LinkedHashMap<Long, GroupInfo>();
	private final Map<Long, ContactInfo> users = new HashMap<Long, ContactInfo>();
	private final Map<Long, List<ChatMessage>> messages = new HashMap<Long, List<ChatMessage>>();
	private final Map<Long, Boolean> moreHistory = new HashMap<Long, Boolean>();
	private final Map<Long, Long> readMsgIds = new HashMap<Long, Long>();
	private final List<QunEvent> events = new ArrayList<QunEvent>();
	private long currentGroupId = 0;
	private ScheduledFuture syncTask = null;

	private final WatcherList watchers = new WatcherList();
	private final WatcherList rawWatchers = new WatcherList();
	private final WatcherList rawMsgWatchers = new WatcherList();
	private final WatcherList rawEventWatchers = new WatcherList();

	public static synchronized QunBizManager getInstance() {
		if (instance == null) {
			instance = new QunBizManager();
		}
		return instance;
	}

	public static QunBizManager instance() {
		return getInstance();
	}

	// ---- the protocol

	static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Posts one call to the group server and waits for its answer: data is the answer's JSON on
	 * success, error the server's or the connection's text.
	 */
	public static BizResult call(String session, String action, JSONObject body) {
		try {
			if (session != null) {
				body.put("session", session);
			}
			JSONObject answer = new JSONObject(new String(post(SERVER_URL + "/api/" + action, "application/json; charset=utf-8",
					body.toString().getBytes("UTF-8")), "UTF-8"));
			int code = answer.optInt("code", -1);
			return new BizResult(code, code == 0 ? null : answer.optString("error"), answer);
		} catch (Exception e) {
			logger.warn("call " + action + " failed: " + e);
			return new BizResult(-1, String.valueOf(e), null);
		}
	}

	/** Uploads a file; data is its URL on the server. */
	public static BizResult upload(String session, String path) {
		try {
			InputStream in = new FileInputStream(new File(path));
			byte[] content = readAll(in);
			String ext = path.lastIndexOf('.') > 0 ? path.substring(path.lastIndexOf('.') + 1) : "bin";
			JSONObject answer = new JSONObject(new String(post(SERVER_URL + "/upload?session=" + session + "&ext=" + ext,
					"application/octet-stream", content), "UTF-8"));
			int code = answer.optInt("code", -1);
			return new BizResult(code, answer.optString("error"), answer.optString("url"));
		} catch (Exception e) {
			logger.warn("upload " + path + " failed: " + e);
			return new BizResult(-1, String.valueOf(e), null);
		}
	}

	private static byte[] post(String url, String type, byte[] content) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", type);
			OutputStream out = connection.getOutputStream();
			out.write(content);
			out.close();
			return readAll(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Runs the call on the executor and hands the answer to the callback on the main thread. */
	static void callAsync(final String session, final String action, final JSONObject body, final IBusinessCallback callback) {
		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				AccountBiz.deliver(callback, call(session, action, body));
			}
		});
	}

	static ContactInfo toContact(JSONObject json) {
		if (json == null) {
			return null;
		}
		ContactInfo info = new ContactInfo();
		info.id = json.optLong("id");
		info.mobile = json.optString("mobile");
		info.name = json.optString("name");
		info.nickname = json.optString("nickname");
		info.headUrl = json.optString("headUrl");
		info.cellName = json.optString("cellName");
		info.defaultNickname = AccountBiz.defaultNicknameOf(info);
		return info;
	}

	static GroupInfo toGroup(JSONObject json) {
		GroupInfo group = new GroupInfo();
		group.id = json.optLong("id");
		group.name = json.optString("name");
		group.ownerId = json.optLong("ownerId");
		group.createTime = json.optLong("createTime");
		group.date = group.createTime;
		JSONArray members = json.optJSONArray("members");
		for (int i = 0; members != null && i < members.length(); i++) {
			group.members.add(members.optLong(i));
		}
		return group;
	}

	static ChatMessage toMessage(JSONObject json) {
		ChatMessage msg = new ChatMessage();
		msg.id = json.optLong("id");
		msg.groupId = json.optLong("qunId");
		msg.senderId = json.optLong("senderId");
		String type = json.optString("type");
		msg.type = "audio".equals(type) ? ChatMessage.TYPE_AUDIO : "image".equals(type) ? ChatMessage.TYPE_IMAGE : ChatMessage.TYPE_TEXT;
		msg.text = json.optString("text");
		msg.url = json.optString("url");
		msg.duration = json.optLong("duration");
		msg.time = json.optLong("time");
		return msg;
	}

	static QunEvent toEvent(JSONObject json) {
		QunEvent event = new QunEvent();
		event.id = json.optLong("id");
		event.qunId = json.optLong("qunId");
		event.type = json.optString("type");
		event.senderId = json.optLong("senderId");
		event.recipientId = json.optLong("recipientId");
		event.text = json.optString("text");
		event.time = json.optLong("time");
		event.state = json.optInt("state");
		return event;
	}

	private static String session() {
		return AccountBiz.getInstance().getSession();
	}

	private static long myId() {
		return AccountBiz.getInstance().getUserId();
	}

	// ---- groups

	public synchronized List getGroupIds() {
		return new ArrayList<Long>(groups.keySet());
	}

	public List getQunIds() {
		return getGroupIds();
	}

	public synchronized int getGroupCount() {
		return groups.size();
	}

	public synchronized List getMyQunList() {
		return new ArrayList<GroupInfo>(groups.values());
	}

	public synchronized GroupInfo getGroupInfo(long groupId) {
		return groups.get(groupId);
	}

	public synchronized int getMemberCount(long groupId) {
		GroupInfo group = groups.get(groupId);
		return group == null ? 0 : group.members.size();
	}

	/** The known users among the group's members, in the group's order. */
	public synchronized List getQunMembers(long groupId) {
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		GroupInfo group = groups.get(groupId);
		if (group != null) {
			for (Object id : group.members) {
				ContactInfo user = users.get(id);
				if (user != null) {
					list.add(user);
				}
			}
		}
		return list;
	}

	/** Fetches the account's group list. */
	public void loadGroups(final IBizTaskCallback callback) {
		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				final BizResult result = fetchGroups();
				if (callback != null) {
					MyApplication.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onComplete(result);
						}
					});
				}
			}
		});
	}

	BizResult fetchGroups() {
		BizResult result = call(session(), "qun/list", new JSONObject());
		if (result.isOK()) {
			JSONArray list = ((JSONObject) result.data).optJSONArray("groups");
			synchronized (this) {
				Map<Long, GroupInfo> old = new HashMap<Long, GroupInfo>(groups);
				groups.clear();
				for (int i = 0; list != null && i < list.length(); i++) {
					GroupInfo group = toGroup(list.optJSONObject(i));
					groups.put(group.id, group);
					if (!old.containsKey(group.id)) {
						readMsgIds.put(group.id, 0L);
					}
				}
			}
			fireQun(0, 0);
		}
		return result;
	}

	/** Fetches one group's info and members. */
	public void loadGroup(final long groupId) {
		loadMembers(groupId, null);
	}

	public void loadMembers(final long groupId, final IBizTaskCallback callback) {
		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject body = new JSONObject();
				put(body, "qunId", groupId);
				BizResult result = call(session(), "qun/get", body);
				if (result.isOK()) {
					GroupInfo group = toGroup(((JSONObject) result.data).optJSONObject("group"));
					synchronized (QunBizManager.this) {
						groups.put(groupId, group);
					}
					fireQun(1, groupId);
					result = fetchUsers(group.members);
					fireQun(2, groupId);
				}
				final BizResult done = result;
				if (callback != null) {
					MyApplication.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onComplete(done);
						}
					});
				}
			}
		});
	}

	public void createGroup(String name, final IBusinessCallback callback) {
		JSONObject body = new JSONObject();
		put(body, "name", name);
		callAsync(session(), "qun/create", body, new IBusinessCallback() {
			@Override
			public void onBizResult(int stateCode, int resultCode, Object result) {
				if (resultCode == BIZ_RESULT_SUCCESS) {
					GroupInfo group = toGroup(((JSONObject) result).optJSONObject("group"));
					synchronized (QunBizManager.this) {
						groups.put(group.id, group);
						users.put(myId(), AccountBiz.getInstance().getContactInfo());
					}
					fireQun(0, 0);
					result = group;
				}
				callback.onBizResult(stateCode, resultCode, result);
			}
		});
	}

	/** Renames the group to group.name. */
	public void saveGroup(final long groupId, GroupInfo group, final IBusinessCallback callback) {
		JSONObject body = new JSONObject();
		put(body, "qunId", groupId);
		put(body, "name", group.name);
		callAsync(session(), "qun/update", body, new IBusinessCallback() {
			@Override
			public void onBizResult(int stateCode, int resultCode, Object result) {
				if (resultCode == BIZ_RESULT_SUCCESS) {
					GroupInfo saved = toGroup(((JSONObject) result).optJSONObject("group"));
					synchronized (QunBizManager.this) {
						groups.put(groupId, saved);
					}
					fireQun(1, groupId);
					result = saved;
				}
				callback.onBizResult(stateCode, resultCode, result);
			}
		});
	}

	public void updateGroupInfo(long groupId, GroupInfo group, IBusinessCallback callback) {
		saveGroup(groupId, group, callback);
	}

	public void saveGroupInfo(long groupId, GroupInfo group, IBizTaskCallback callback) {
		saveGroup(groupId, group, new TaskCallback(callback));
	}

	/** The owner dismisses the group; any other member leaves it. */
	public void dismissGroup(final long groupId, IBizTaskCallback callback) {
		JSONObject body = new JSONObject();
		put(body, "qunId", groupId);
		final TaskCallback done = new TaskCallback(callback);
		callAsync(session(), "qun/dismiss", body, new IBusinessCallback() {
			@Override
			public void onBizResult(int stateCode, int resultCode, Object result) {
				if (resultCode == BIZ_RESULT_SUCCESS) {
					synchronized (QunBizManager.this) {
						groups.remove(groupId);
						messages.remove(groupId);
					}
					fireQun(0, 0);
				}
				done.onBizResult(stateCode, resultCode, result);
			}
		});
	}

	/** An IBizTaskCallback heard through the IBusinessCallback of a call. */
	static class TaskCallback implements IBusinessCallback {
		private final IBizTaskCallback callback;

		TaskCallback(IBizTaskCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onBizResult(int stateCode, int resultCode, Object result) {
			if (callback != null) {
				callback.onComplete(new BizResult(resultCode, resultCode == BIZ_RESULT_SUCCESS ? null : String.valueOf(result), result));
			}
		}
	}

	/** Asks to join the group; a member's answer lets the account in. */
	public void applyJoin(long qunId, String cellName, IBusinessCallback callback) {
		JSONObject body = new JSONObject();
		put(body, "qunId", qunId);
		put(body, "cellName", cellName);
		callAsync(session(), "qun/apply", body, callback);
	}

	public void applyJoinGroup(long qunId, String cellName, IBusinessCallback callback) {
		applyJoin(qunId, cellName, callback);
	}

	/** Looks a group up by its number; the result is its GroupInfo. */
	public void searchGroup(long qunId, final IBusinessCallback callback) {
		JSONObject body = new JSONObject();
		put(body, "qunId", qunId);
		callAsync(session(), "qun/get", body, new IBusinessCallback() {
			@Override
			public void onBizResult(int stateCode, int resultCode, Object result) {
				callback.onBizResult(stateCode, resultCode, resultCode == BIZ_RESULT_SUCCESS
						? toGroup(((JSONObject) result).optJSONObject("group")) : result);
			}
		});
	}

	/** Invites the users to the group; each one's answer lets them in. */
	public void inviteToGroup(long groupId, List userIds, String text, IBusinessCallback callback) {
		JSONObject body = new JSONObject();
		put(body, "qunId", groupId);
		put(body, "userIds", new JSONArray(userIds));
		put(body, "text", text);
		callAsync(session(), "qun/invite", body, callback);
	}

	public void sendInviteMessage(long groupId, List userIds, String text, IBusinessCallback callback) {
		inviteToGroup(groupId, userIds, text, callback);
	}

	/** Accepts or refuses a join request or an invite. */
	public void answerEvent(final QunEvent event, boolean accept, final IBusinessCallback callback) {
		JSONObject body = new JSONObject();
		put(body, "eventId", event.id);
		put(body, "accept", accept);
		callAsync(session(), "event/answer", body, new IBusinessCallback() {
			@Override
			public void onBizResult(int stateCode, int resultCode, Object result) {
				if (resultCode == BIZ_RESULT_SUCCESS) {
					event.state = ((JSONObject) result).optJSONObject("event").optInt("state");
					GroupInfo group = toGroup(((JSONObject) result).optJSONObject("group"));
					synchronized (QunBizManager.this) {
						if (group.members.contains(myId())) {
							groups.put(group.id, group);
						}
					}
					fireQun(0, 0);
					fireEvents(event.qunId, null);
				}
				if (callback != null) {
					callback.onBizResult(stateCode, resultCode, result);
				}
			}
		});
	}

	// ---- events

	/** The events of the group still waiting for this account's answer. */
	public synchronized int getNewEventCount(long groupId, int type) {
		int count = 0;
		for (QunEvent event : events) {
			if (event.qunId == groupId && (type == QunWatcher.ALL_TYPE || isWaitingForMe(event))) {
				count++;
			}
		}
		return count;
	}

	public boolean isWaitingForMe(QunEvent event) {
		return event.state == 0 && event.senderId != myId()
				&& (QunEvent.TYPE_APPLY.equals(event.type) || event.recipientId == myId());
	}

	/** The group's events: join requests and invites, oldest first. */
	public synchronized List getEvents(long groupId) {
		List<QunEvent> list = new ArrayList<QunEvent>();
		for (QunEvent event : events) {
			if (groupId == 0 || event.qunId == groupId) {
				list.add(event);
			}
		}
		return list;
	}

	/** The invites to this account still waiting for its answer. */
	public synchronized List getMyInvitedEvents() {
		List<QunEvent> list = new ArrayList<QunEvent>();
		for (QunEvent event : events) {
			if (QunEvent.TYPE_INVITE.equals(event.type) && event.recipientId == myId() && event.state == 0) {
				list.add(event);
			}
		}
		return list;
	}

	/** The invite of the group that waits for this account's answer. */
	public synchronized QunInvite getInvite(long groupId) {
		for (Object item : getMyInvitedEvents()) {
			QunEvent event = (QunEvent) item;
			if (event.qunId == groupId) {
				QunInvite invite = new QunInvite();
				invite.eventId = event.id;
				invite.qunNumber = event.qunId;
				invite.senderUid = event.senderId;
				invite.recipientUid = event.recipientId;
				invite.text = event.text;
				return invite;
			}
		}
		return null;
	}

	public synchronized QunEvent getEvent(long eventId) {
		for (QunEvent event : events) {
			if (event.id == eventId) {
				return event;
			}
		}
		return null;
	}

	// ---- users

	public synchronized ContactInfo getUser(long userId) {
		return users.get(userId);
	}

	public ContactInfo getContact(long userId) {
		return getUser(userId);
	}

	public ContactInfo getContactById(long userId) {
		return getUser(userId);
	}

	public ContactInfo getContactInfo(long userId) {
		return getUser(userId);
	}

	public ContactInfo getParentInfo(long userId) {
		return getUser(userId);
	}

	synchronized void putUser(ContactInfo info) {
		if (info != null) {
			users.put(info.id, info);
		}
	}

	public void refreshUsers(final List userIds, final IBusinessCallback callback) {
		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				BizResult result = fetchUsers(userIds);
				AccountBiz.deliver(callback, result);
			}
		});
	}

	public void refreshContactInfos(List userIds, IBusinessCallback callback) {
		refreshUsers(userIds, callback);
	}

	BizResult fetchUsers(Collection userIds) {
		JSONObject body = new JSONObject();
		put(body, "ids", new JSONArray(userIds));
		BizResult result = call(session(), "user/query", body);
		if (!result.isOK()) {
			return result;
		}
		List<ContactInfo> list = usersOf((JSONObject) result.data);
		fireRaw(list);
		return new BizResult(result.code, null, list);
	}

	private List<ContactInfo> usersOf(JSONObject answer) {
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		JSONArray array = answer.optJSONArray("users");
		for (int i = 0; array != null && i < array.length(); i++) {
			ContactInfo info = toContact(array.optJSONObject(i));
			putUser(info);
			list.add(info);
		}
		return list;
	}

	/** Finds the server's users among the contacts by mobile; the result is the list found. */
	public void queryContacts(List contacts, final IBusinessCallback callback) {
		JSONArray mobiles = new JSONArray();
		for (Object contact : contacts) {
			mobiles.put(((ContactInfo) contact).mobile);
		}
		JSONObject body = new JSONObject();
		put(body, "mobiles", mobiles);
		callAsync(session(), "user/query", body, new IBusinessCallback() {
			@Override
			public void onBizResult(int stateCode, int resultCode, Object result) {
				callback.onBizResult(stateCode, resultCode, resultCode == BIZ_RESULT_SUCCESS ? usersOf((JSONObject) result) : null);
			}
		});
	}

	/** Only the account's own info can be changed. */
	public void updateContactInfo(long userId, ContactInfo info, IBusinessCallback callback) {
		AccountBiz.getInstance().updateMyInfo(info, callback);
	}

	public void setContactFace(long userId, String imagePath, IBusinessCallback callback) {
		AccountBiz.getInstance().uploadHeadImage(imagePath, callback);
	}

	// ---- messages

	/** The group's messages that were fetched, oldest first, with the ones being sent last. */
	public synchronized List getMessages(long groupId) {
		List<ChatMessage> list = messages.get(groupId);
		return list == null ? new ArrayList<ChatMessage>() : new ArrayList<ChatMessage>(list);
	}

	public synchronized boolean hasMoreHistory(long groupId) {
		Boolean more = moreHistory.get(groupId);
		return more == null || more;
	}

	public synchronized long getNewestMsgId(long groupId) {
		long newest = 0;
		List<ChatMessage> list = messages.get(groupId);
		if (list != null) {
			for (ChatMessage msg : list) {
				newest = Math.max(newest, msg.id);
			}
		}
		return newest;
	}

	public synchronized boolean hasUnreadMsg(long groupId) {
		Long read = readMsgIds.get(groupId);
		return getNewestMsgId(groupId) > (read == null ? 0 : read);
	}

	/** The chat shown now: its messages count as read. */
	public void setCurrentGroup(long groupId) {
		synchronized (this) {
			currentGroupId = groupId;
			if (groupId != 0) {
				readMsgIds.put(groupId, getNewestMsgId(groupId));
			}
		}
	}

	public synchronized long getCurrentGroup() {
		return currentGroupId;
	}

	/** Fetches the page of messages older than the oldest one fetched. */
	public void loadHistory(final long groupId, final IBizTaskCallback callback) {
		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				long oldest = 0;
				synchronized (QunBizManager.this) {
					List<ChatMessage> list = messages.get(groupId);
					for (int i = 0; list != null && i < list.size(); i++) {
						if (list.get(i).id != 0 && (oldest == 0 || list.get(i).id < oldest)) {
							oldest = list.get(i).id;
						}
					}
				}
				JSONObject body = new JSONObject();
				put(body, "qunId", groupId);
				put(body, "limit", PAGE_SIZE);
				if (oldest != 0) {
					put(body, "before", oldest);
				}
				final BizResult result = call(session(), "msg/list", body);
				if (result.isOK()) {
					synchronized (QunBizManager.this) {
						moreHistory.put(groupId, ((JSONObject) result.data).optBoolean("more"));
					}
					addFetched(groupId, ((JSONObject) result.data).optJSONArray("messages"));
				}
				if (callback != null) {
					MyApplication.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onComplete(result);
						}
					});
				}
			}
		});
	}

	/** Fetches the messages newer than the newest one fetched. */
	BizResult fetchNewMessages(long groupId) {
		JSONObject body = new JSONObject();
		put(body, "qunId", groupId);
		put(body, "after", getNewestMsgId(groupId));
		put(body, "limit", 1000);
		BizResult result = call(session(), "msg/list", body);
		if (result.isOK()) {
			addFetched(groupId, ((JSONObject) result.data).optJSONArray("messages"));
		}
		return result;
	}

	private void addFetched(final long groupId, JSONArray array) {
		boolean fromOthers = false;
		boolean added = false;
		synchronized (this) {
			List<ChatMessage> list = messages.get(groupId);
			if (list == null) {
				list = new ArrayList<ChatMessage>();
				messages.put(groupId, list);
			}
			for (int i = 0; array != null && i < array.length(); i++) {
				ChatMessage msg = toMessage(array.optJSONObject(i));
				if (contains(list, msg.id)) {
					continue;
				}
				int at = 0;
				while (at < list.size() && list.get(at).id != 0 && list.get(at).id < msg.id) {
					at++;
				}
				list.add(at, msg);
				added = true;
				fromOthers |= msg.senderId != myId();
			}
			if (groupId == currentGroupId) {
				readMsgIds.put(groupId, getNewestMsgId(groupId));
			}
		}
		if (added) {
			final boolean unread = fromOthers && hasUnreadMsg(groupId);
			MyApplication.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					rawMsgWatchers.beginIterate();
					for (Object watcher : (Iterable) rawMsgWatchers.items()) {
						((IMyQunBizRawMsgWatcher) watcher).onRawQunNewestMsgIdChanged(groupId);
						if (unread) {
							((IMyQunBizRawMsgWatcher) watcher).onRawQunUnreadMsgAppeared(groupId);
						}
					}
					rawMsgWatchers.endIterate();
				}
			});
		}
	}

	private static boolean contains(List<ChatMessage> list, long id) {
		for (ChatMessage msg : list) {
			if (msg.id == id) {
				return true;
			}
		}
		return false;
	}

	public ChatMessage sendText(long groupId, String text) {
		ChatMessage msg = newMessage(groupId, ChatMessage.TYPE_TEXT);
		msg.text = text;
		return send(msg);
	}

	public ChatMessage createAudioMessage(long groupId, String audioPath, long duration) {
		ChatMessage msg = newMessage(groupId, ChatMessage.TYPE_AUDIO);
		msg.localPath = audioPath;
		msg.duration = duration;
		return send(msg);
	}

	public ChatMessage sendAudio(long groupId, String audioPath, long duration) {
		return createAudioMessage(groupId, audioPath, duration);
	}

	public ChatMessage createImageMessage(long groupId, String imagePath, int width, int height) {
		ChatMessage msg = newMessage(groupId, ChatMessage.TYPE_IMAGE);
		msg.localPath = imagePath;
		msg.width = width;
		msg.height = height;
		return send(msg);
	}

	public ChatMessage sendImage(long groupId, String imagePath, int width, int height) {
		return createImageMessage(groupId, imagePath, width, height);
	}

	/** Sends a story or song of the server's lists as a voice message. */
	public ChatMessage sendStoredMessage(long groupId, StoredMessage stored) {
		ChatMessage msg = newMessage(groupId, ChatMessage.TYPE_AUDIO);
		msg.text = stored.name;
		msg.url = stored.url;
		return send(msg);
	}

	private ChatMessage newMessage(long groupId, int type) {
		ChatMessage msg = new ChatMessage();
		msg.groupId = groupId;
		msg.senderId = myId();
		msg.type = type;
		msg.time = System.currentTimeMillis();
		return msg;
	}

	public synchronized void removeMessage(ChatMessage msg) {
		List<ChatMessage> list = messages.get(msg.groupId);
		if (list != null) {
			list.remove(msg);
		}
	}

	/** Sends a message that failed once more. */
	public void resendMessage(ChatMessage msg) {
		synchronized (this) {
			List<ChatMessage> list = messages.get(msg.groupId);
			if (list != null) {
				list.remove(msg);
			}
		}
		send(msg);
	}

	/** Adds the message to its chat as SENDING, uploads its file if it has one, then sends it. */
	private ChatMessage send(final ChatMessage msg) {
		msg.state = PictureState.SENDING;
		synchronized (this) {
			List<ChatMessage> list = messages.get(msg.groupId);
			if (list == null) {
				list = new ArrayList<ChatMessage>();
				messages.put(msg.groupId, list);
			}
			list.add(msg);
		}
		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				BizResult result = new BizResult(0, null, msg.url);
				if (msg.localPath != null && msg.url == null) {
					result = upload(session(), msg.localPath);
					fireSending(msg, 50);
				}
				if (result.isOK()) {
					msg.url = (String) result.data;
					JSONObject body = new JSONObject();
					put(body, "qunId", msg.groupId);
					put(body, "type", msg.type == ChatMessage.TYPE_AUDIO ? "audio" : msg.type == ChatMessage.TYPE_IMAGE ? "image" : "text");
					put(body, "text", msg.text);
					put(body, "url", msg.url);
					put(body, "duration", msg.duration);
					result = call(session(), "msg/send", body);
				}
				synchronized (QunBizManager.this) {
					if (result.isOK()) {
						JSONObject sent = ((JSONObject) result.data).optJSONObject("message");
						msg.id = sent.optLong("id");
						msg.time = sent.optLong("time");
						msg.state = PictureState.SENT;
						List<ChatMessage> list = messages.get(msg.groupId);
						if (list != null) {
							list.remove(msg);
							Iterator<ChatMessage> it = list.iterator();
							while (it.hasNext()) {
								if (it.next().id == msg.id) {
									it.remove();
								}
							}
							int at = 0;
							while (at < list.size() && list.get(at).id != 0 && list.get(at).id < msg.id) {
								at++;
							}
							list.add(at, msg);
						}
						if (msg.groupId == currentGroupId) {
							readMsgIds.put(msg.groupId, getNewestMsgId(msg.groupId));
						}
					} else {
						msg.state = PictureState.SEND_FAILED;
					}
				}
				fireSending(msg, -1);
			}
		});
		return msg;
	}

	private void fireSending(final ChatMessage msg, final int progress) {
		MyApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				rawMsgWatchers.beginIterate();
				for (Object watcher : (Iterable) rawMsgWatchers.items()) {
					if (progress < 0) {
						((IMyQunBizRawMsgWatcher) watcher).onRawQunSendingMsgUpdated(msg);
					} else {
						((IMyQunBizRawMsgWatcher) watcher).onRawQunSendingMsgProgress(msg, progress);
					}
				}
				rawMsgWatchers.endIterate();
			}
		});
	}

	// ---- sync with the server

	/** Syncs every five seconds while the account is signed in, and answers remote control. */
	public synchronized void startSync() {
		LauncherSession.getInstance().start();
		if (syncTask == null || syncTask.isDone()) {
			syncTask = MyApplication.executor.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					if (session() == null) {
						return;
					}
					sync();
				}
			}, 0, 5, TimeUnit.SECONDS);
		}
	}

	/** One pass: the group list, each group's new messages, the new events. */
	public void sync() {
		if (!fetchGroups().isOK()) {
			return;
		}
		for (Object id : getGroupIds()) {
			fetchNewMessages((Long) id);
		}
		fetchEvents();
	}

	public void loadEvents() {
		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				fetchEvents();
			}
		});
	}

	BizResult fetchEvents() {
		long after = 0;
		// the events still waiting for an answer are asked for again: one answered elsewhere
		// comes back with its new state
		long since = Long.MAX_VALUE;
		synchronized (this) {
			for (QunEvent event : events) {
				after = Math.max(after, event.id);
				if (event.state == 0) {
					since = Math.min(since, event.id - 1);
				}
			}
		}
		JSONObject body = new JSONObject();
		put(body, "after", Math.min(after, since));
		BizResult result = call(session(), "event/list", body);
		if (result.isOK()) {
			JSONArray array = ((JSONObject) result.data).optJSONArray("events");
			List<QunEvent> fresh = new ArrayList<QunEvent>();
			synchronized (this) {
				for (int i = 0; array != null && i < array.length(); i++) {
					QunEvent event = toEvent(array.optJSONObject(i));
					QunEvent known = getEvent(event.id);
					if (known == null) {
						events.add(event);
						fresh.add(event);
					} else if (known.state != event.state) {
						known.state = event.state;
						fresh.add(known);
					}
				}
			}
			List<Long> unknown = new ArrayList<Long>();
			for (QunEvent event : fresh) {
				for (long id : new long[] { event.senderId, event.recipientId }) {
					if (id != 0 && getUser(id) == null && !unknown.contains(id)) {
						unknown.add(id);
					}
				}
			}
			if (!unknown.isEmpty()) {
				fetchUsers(unknown);
			}
			for (QunEvent event : fresh) {
				if (event.id > after && QunEvent.TYPE_INVITE.equals(event.type) && event.recipientId == myId() && event.state == 0) {
					QunNotifier.getInstance().updateInvite(event.qunId, true);
				}
				fireEvents(event.qunId, event.id > after ? event : null);
			}
		}
		return result;
	}

	/** Forgets the signed-out account's data. */
	public synchronized void clear() {
		groups.clear();
		users.clear();
		messages.clear();
		moreHistory.clear();
		readMsgIds.clear();
		events.clear();
		currentGroupId = 0;
		if (syncTask != null) {
			syncTask.cancel(false);
			syncTask = null;
		}
	}

	// ---- watchers

	public void addWatcher(IMyQunBizWatcher watcher) {
		watchers.add(watcher);
	}

	public void addQunWatcher(IMyQunBizWatcher watcher) {
		watchers.add(watcher);
	}

	public void addBizWatcher(IMyQunBizWatcher watcher) {
		watchers.add(watcher);
	}

	public void removeWatcher(IMyQunBizWatcher watcher) {
		watchers.remove(watcher);
	}

	public void removeBizWatcher(IMyQunBizWatcher watcher) {
		watchers.remove(watcher);
	}

	public void addRawWatcher(IMyQunBizRawWatcher watcher) {
		rawWatchers.add(watcher);
	}

	public void removeRawWatcher(IMyQunBizRawWatcher watcher) {
		rawWatchers.remove(watcher);
	}

	public void addRawMsgWatcher(IMyQunBizRawMsgWatcher watcher) {
		rawMsgWatchers.add(watcher);
	}

	public void removeRawMsgWatcher(IMyQunBizRawMsgWatcher watcher) {
		rawMsgWatchers.remove(watcher);
	}

	public void addRawEventWatcher(IMyQunBizRawEventWatcher watcher) {
		rawEventWatchers.add(watcher);
	}

	public void removeRawEventWatcher(IMyQunBizRawEventWatcher watcher) {
		rawEventWatchers.remove(watcher);
	}

	/** what: 0 group list, 1 a group's info, 2 a group's members */
	private void fireQun(final int what, final long groupId) {
		MyApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				watchers.beginIterate();
				Iterator it = ((Iterable) watchers.items()).iterator();
				while (it.hasNext()) {
					IMyQunBizWatcher watcher = (IMyQunBizWatcher) it.next();
					if (what == 0) {
						watcher.onGetGroupList();
					} else if (what == 1) {
						watcher.onGetGroupInfo(groupId);
					} else {
						watcher.onGetGroupMembers(groupId);
					}
				}
				watchers.endIterate();
				if (what != 2) {
					final List<GroupInfo> list = what == 0 ? getMyQunList() : java.util.Collections.singletonList(getGroupInfo(groupId));
					rawWatchers.beginIterate();
					for (Object watcher : (Iterable) rawWatchers.items()) {
						((IMyQunBizRawWatcher) watcher).onRawQunInfoUpdatedOf(list);
					}
					rawWatchers.endIterate();
				}
			}
		});
	}

	private void fireRaw(final List<ContactInfo> list) {
		MyApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				rawWatchers.beginIterate();
				for (Object watcher : (Iterable) rawWatchers.items()) {
					((IMyQunBizRawWatcher) watcher).onRawUserInfoUpdatedOf(list);
				}
				rawWatchers.endIterate();
			}
		});
	}

	private void fireEvents(final long groupId, final QunEvent fresh) {
		MyApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				List list = getEvents(groupId);
				rawEventWatchers.beginIterate();
				for (Object watcher : (Iterable) rawEventWatchers.items()) {
					((IMyQunBizRawEventWatcher) watcher).onRawQunTypedEventListChanged(groupId, list);
					if (fresh != null) {
						((IMyQunBizRawEventWatcher) watcher).onRawQunNewEvent(fresh);
					}
				}
				rawEventWatchers.endIterate();
			}
		});
	}
}
