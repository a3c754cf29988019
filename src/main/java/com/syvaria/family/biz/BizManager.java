package com.syvaria.family.biz;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.util.Base64;

import com.syvaria.family.MyApplication;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.biz.image.FaceImageLoader;
import com.syvaria.family.data.RemoteChildEndInfo;
import com.syvaria.family.model.BizState;
import com.syvaria.family.model.BoxInfo;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.model.SmsConversation;
import com.syvaria.family.model.SmsRecord;
import com.syvaria.family.model.DeskItem;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.model.ItemInfo;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.WatcherList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The controlling end of remote control, on the phone of a relative who helps (the child): asks a
 * group member's phone for control, then fetches that phone's data by kind (GroupType) and keeps
 * it for the remote screens, until either end closes the session. It talks to the other end
 * through the group server's relay.
 */
public class BizManager {
	static final Logger logger = Logger.getLogger("BizManager");
	static final String ROLE = "child";

	private static BizManager instance = null;
	private final String session;
	private final WatcherList watchers = new WatcherList();
	private final Map<GroupType, JSONArray> groups = new EnumMap<GroupType, JSONArray>(GroupType.class);
	private BizState state = BizState.IDLE;
	private long remoteId = 0;
	private IBusinessCallback connectCallback;
	private ScheduledFuture pollTask = null;

	public static synchronized BizManager getInstance() {
		if (instance == null) {
			instance = new BizManager(null);
		}
		return instance;
	}

	/** An end for the account of the session given, or of this phone's account for null. */
	public BizManager(String session) {
		this.session = session;
	}

	private String session() {
		return session != null ? session : AccountBiz.getInstance().getSession();
	}

	public synchronized BizState getState() {
		return state;
	}

	public synchronized long getRemoteId() {
		return remoteId;
	}

	public Context getAppContext() {
		return MyApplication.getInstance();
	}

	public void addWatcher(IRemoteChildBizWatcher watcher) {
		watchers.add(watcher);
	}

	public void registerWatcher(IRemoteChildBizWatcher watcher) {
		watchers.add(watcher);
	}

	public void removeWatcher(IRemoteChildBizWatcher watcher) {
		watchers.remove(watcher);
	}

	public void unregisterWatcher(IRemoteChildBizWatcher watcher) {
		watchers.remove(watcher);
	}

	/**
	 * Asks the user's phone for control; the callback hears the answer (BIZ_RESULT_SUCCESS when
	 * agreed).
	 */
	public void connect(long uid, IBusinessCallback callback) {
		synchronized (this) {
			if (state != BizState.IDLE && remoteId != uid) {
				close();
			}
			state = BizState.WAITING_ANSWER;
			remoteId = uid;
			groups.clear();
			connectCallback = callback;
		}
		fireState();
		sendAsync("ask", null);
		start();
	}

	/** Polls the relay every second while a session is asked for or runs. */
	synchronized void start() {
		if (session != null) {
			return;
		}
		if (pollTask == null || pollTask.isDone()) {
			pollTask = MyApplication.executor.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					if (getState() != BizState.IDLE) {
						poll();
					}
				}
			}, 1, 1, TimeUnit.SECONDS);
		}
	}

	/** Takes and handles what the controlled end sent. */
	public void poll() {
		JSONObject body = new JSONObject();
		QunBizManager.put(body, "role", ROLE);
		BizResult result = QunBizManager.call(session(), "relay/poll", body);
		if (!result.isOK()) {
			return;
		}
		JSONArray items = ((JSONObject) result.data).optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item.optLong("from") == getRemoteId()) {
				handle(item.optJSONObject("payload"));
			}
		}
	}

	private void handle(JSONObject payload) {
		String type = payload == null ? "" : payload.optString("type");
		if ("answer".equals(type) || "busy".equals(type)) {
			boolean accepted = "answer".equals(type) && payload.optBoolean("accept");
			final IBusinessCallback callback;
			synchronized (this) {
				if (state != BizState.WAITING_ANSWER) {
					return;
				}
				state = accepted ? BizState.CONTROLLING : BizState.IDLE;
				callback = connectCallback;
				connectCallback = null;
			}
			final int code = accepted ? IBusinessCallback.BIZ_RESULT_SUCCESS : -1;
			MyApplication.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					fireState();
					if (code == IBusinessCallback.BIZ_RESULT_SUCCESS) {
						fire(1, null);
					} else {
						fire(2, new RemoteChildEndInfo(RemoteChildEndInfo.REFUSED));
					}
					if (callback != null) {
						callback.onBizResult(0, code, null);
					}
				}
			});
		} else if ("data".equals(type)) {
			final GroupType group;
			try {
				group = GroupType.valueOf(payload.optString("group"));
			} catch (IllegalArgumentException e) {
				return;
			}
			final boolean changed;
			synchronized (this) {
				changed = groups.containsKey(group);
				groups.put(group, payload.optJSONArray("items"));
			}
			MyApplication.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					fire(changed ? 4 : 3, group);
				}
			});
		} else if ("end".equals(type)) {
			end(RemoteChildEndInfo.ENDED_BY_PEER);
		}
	}

	/** Asks the controlled phone for its data of the kinds; the callback hears that they were asked for. */
	public void requestGroups(List types, IBusinessCallback callback) {
		JSONArray names = new JSONArray();
		for (Object type : types) {
			names.put(((GroupType) type).name());
		}
		JSONObject data = new JSONObject();
		QunBizManager.put(data, "groups", names);
		send("request", data, callback);
	}

	public void loadGroups(List types, IBusinessCallback callback) {
		requestGroups(types, callback);
	}

	public void loadGroupTypes(List types, IBusinessCallback callback) {
		requestGroups(types, callback);
	}

	public void fetchGroups(List types, IBusinessCallback callback) {
		requestGroups(types, callback);
	}

	public synchronized boolean isLoaded(GroupType type) {
		return groups.containsKey(type);
	}

	public boolean isGroupLoaded(GroupType type) {
		return isLoaded(type);
	}

	public boolean isGroupTypeLoaded(GroupType type) {
		return isLoaded(type);
	}

	/** The kind's data came, so its screens can show it. */
	public boolean isGroupEnabled(GroupType type) {
		return isLoaded(type);
	}

	/** The fetched data of the kind, empty before it came. */
	public synchronized JSONArray getItems(GroupType type) {
		JSONArray items = groups.get(type);
		return items != null ? items : new JSONArray();
	}

	/** The relative's desk: its contacts and apps, as the desk view shows them, less those removed here. */
	public class DeskManager {
		public List getItems() {
			List items = new ArrayList();
			JSONArray desk = BizManager.this.getItems(GroupType.DESK);
			for (int i = 0; i < desk.length(); i++) {
				JSONObject json = desk.optJSONObject(i);
				if (removedDeskItems.contains(json.optLong("id"))) {
					continue;
				}
				if (json.optString("packageName").length() > 0) {
					BoxInfo box = new BoxInfo();
					box.name = json.optString("name");
					box.packageName = json.optString("packageName");
					box.className = json.optString("className");
					items.add(new DeskItem(json.optLong("id"), box));
				} else {
					ItemInfo item = new ItemInfo();
					item.id = json.optLong("id");
					item.name = json.optString("name");
					item.phone = json.optString("phone");
					items.add(new DeskItem(json.optLong("id"), item));
				}
			}
			return items;
		}

		/** The contact stands on the relative's desk. */
		public boolean isOnScreen(long contactId, String phone) {
			for (Object item : getItems()) {
				ItemInfo info = ((DeskItem) item).itemInfo;
				if (info != null && (info.id == contactId || PhoneNumberUtils.compare(phone, info.phone))) {
					return true;
				}
			}
			return false;
		}

		public void removeItem(DeskItem item) {
			synchronized (BizManager.this) {
				removedDeskItems.add(item.id);
			}
		}
	}

	/** Sets the screen brightness (0 to 255) of the relative's phone. */
	public void setBrightness(int brightness) {
		JSONObject data = new JSONObject();
		QunBizManager.put(data, "brightness", brightness);
		send("brightness", data, null);
	}

	private final List<Long> removedDeskItems = new ArrayList<Long>();

	public DeskManager getDesk() {
		return new DeskManager();
	}

	public DeskManager getDeskManager() {
		return getDesk();
	}

	/** The relative's contacts as its phone sent them. */
	public class RemoteContacts {
		public ContactInfo2 getContact(String phone) {
			JSONArray contacts = getItems(GroupType.CONTACTS);
			for (int i = 0; i < contacts.length(); i++) {
				JSONObject json = contacts.optJSONObject(i);
				if (PhoneNumberUtils.compare(json.optString("phone"), phone)) {
					ContactInfo2 contact = new ContactInfo2();
					contact.id = json.optLong("id");
					contact.name = json.optString("name");
					contact.phoneNumber = PhoneNumber.parse(json.optString("phone"));
					return contact;
				}
			}
			return null;
		}

		/** Deletes the contact on the relative's phone, which sends its contacts again. */
		public void deleteContact(ContactInfo2 contact) {
			changeContact("delete", contact);
		}

		/** Puts the contact on the relative's desk, or takes it off. */
		public void setOnScreen(ContactInfo2 contact, boolean onScreen) {
			changeContact(onScreen ? "desk" : "undesk", contact);
		}

		/** Writes the contact's name and number (a new one for id 0) on the relative's phone. */
		public void saveContact(ContactInfo2 contact) {
			changeContact("save", contact);
		}

		/** Sets the contact's face (a picture file's bytes) on the relative's phone and here. */
		public void setFace(ContactInfo2 contact, byte[] picture) {
			if (contact.phoneNumber != null) {
				FaceImageLoader.getInstance().putFace(getRemoteId(), contact.phoneNumber.number, picture);
			}
			JSONObject data = new JSONObject();
			QunBizManager.put(data, "action", "face");
			QunBizManager.put(data, "id", contact.id);
			QunBizManager.put(data, "face", Base64.encodeToString(picture, Base64.NO_WRAP));
			sendAsync("contact", data);
		}

		private void changeContact(String action, ContactInfo2 contact) {
			JSONObject data = new JSONObject();
			QunBizManager.put(data, "action", action);
			QunBizManager.put(data, "id", contact.id);
			QunBizManager.put(data, "name", contact.name);
			QunBizManager.put(data, "phone", contact.phoneNumber == null ? "" : contact.phoneNumber.number);
			sendAsync("contact", data);
		}
	}

	public RemoteContacts getContactManager() {
		return new RemoteContacts();
	}

	/** The relative's messages as its phone sent them, and messages sent from its phone. */
	public class RemoteSms {
		public SmsConversation getConversation(String phone) {
			SmsConversation conversation = new SmsConversation();
			conversation.phoneNumber = phone;
			JSONArray records = getItems(GroupType.SMS_RECORDS);
			for (int i = records.length() - 1; i >= 0; i--) {
				JSONObject json = records.optJSONObject(i);
				if (PhoneNumberUtils.compare(json.optString("phone"), phone)) {
					SmsRecord sms = new SmsRecord();
					sms.phoneNumber = PhoneNumber.parse(json.optString("phone"));
					sms.body = json.optString("body");
					sms.date = json.optLong("date");
					sms.type = json.optInt("type");
					conversation.messages.add(sms);
				}
			}
			return conversation;
		}

		/** Sends the message from the relative's phone; its list is fetched again after. */
		public void send(String phone, String body, IBusinessCallback callback) {
			JSONObject data = new JSONObject();
			QunBizManager.put(data, "phone", phone);
			QunBizManager.put(data, "body", body);
			BizManager.this.send("sms", data, callback);
		}
	}

	public RemoteSms getSmsManager() {
		return new RemoteSms();
	}

	/** The relative's own account, with the name written here. */
	public class UserManager {
		public ContactInfo getCurrentUser() {
			ContactInfo user = QunBizManager.getInstance().getUser(getRemoteId());
			synchronized (BizManager.this) {
				if (user != null && userName != null) {
					user.name = userName;
				}
			}
			return user;
		}

		public void saveUser(ContactInfo info) {
			synchronized (BizManager.this) {
				userName = info.name;
			}
		}
	}

	private String userName = null;

	public UserManager getUserManager() {
		return new UserManager();
	}

	/** The relative's groups as its phone sent them, with the renames and removals written here. */
	public class GroupManager {
		public List getGroups() {
			List<GroupInfo> groups = new ArrayList<GroupInfo>();
			JSONArray quns = getItems(GroupType.QUN);
			for (int i = 0; i < quns.length(); i++) {
				JSONObject json = quns.optJSONObject(i);
				if (removedGroups.contains(json.optLong("id"))) {
					continue;
				}
				GroupInfo group = new GroupInfo();
				group.id = json.optLong("id");
				String renamed = renamedGroups.get(group.id);
				group.name = renamed != null ? renamed : json.optString("name");
				group.createTime = json.optLong("createTime");
				group.date = group.createTime;
				groups.add(group);
			}
			return groups;
		}

		public GroupInfo getGroup(long groupId) {
			for (Object group : getGroups()) {
				if (((GroupInfo) group).id == groupId) {
					return (GroupInfo) group;
				}
			}
			return null;
		}

		public int getMemberCount(long groupId) {
			JSONArray quns = getItems(GroupType.QUN);
			for (int i = 0; i < quns.length(); i++) {
				if (quns.optJSONObject(i).optLong("id") == groupId) {
					return quns.optJSONObject(i).optInt("members");
				}
			}
			return 0;
		}

		public void updateGroup(GroupInfo group) {
			synchronized (BizManager.this) {
				renamedGroups.put(group.id, group.name);
			}
		}

		public void removeGroup(long groupId) {
			synchronized (BizManager.this) {
				removedGroups.add(groupId);
			}
		}
	}

	private final Map<Long, String> renamedGroups = new HashMap<Long, String>();
	private final List<Long> removedGroups = new ArrayList<Long>();

	public GroupManager getGroupManager() {
		return new GroupManager();
	}

	/** The relative's request to join a group, written here and sent when the session saves. */
	public class RemoteQun {
		private ContactInfo draft;
		private long groupId;

		public synchronized ContactInfo getDraft() {
			return draft;
		}

		public synchronized void saveDraft(ContactInfo info) {
			draft = info;
		}

		public synchronized void setGroupId(long groupId) {
			this.groupId = groupId;
		}

		synchronized boolean isPending() {
			return draft != null && groupId != 0;
		}
	}

	private final RemoteQun remoteQun = new RemoteQun();

	public RemoteQun getQunBizManager() {
		return remoteQun;
	}

	public synchronized boolean hasUnsavedChanges() {
		return remoteQun.isPending() || !renamedGroups.isEmpty() || !removedGroups.isEmpty() || userName != null
				|| !removedDeskItems.isEmpty();
	}

	/** Sends the changes written here to the relative's phone, which makes them. */
	public void save(IBusinessCallback callback) {
		JSONObject data = new JSONObject();
		synchronized (remoteQun) {
			if (remoteQun.isPending()) {
				QunBizManager.put(data, "qunId", remoteQun.groupId);
				QunBizManager.put(data, "cellName", remoteQun.draft.name);
				remoteQun.draft = null;
				remoteQun.groupId = 0;
			}
		}
		synchronized (this) {
			JSONObject renames = new JSONObject();
			for (Map.Entry<Long, String> rename : renamedGroups.entrySet()) {
				QunBizManager.put(renames, String.valueOf(rename.getKey()), rename.getValue());
			}
			QunBizManager.put(data, "renames", renames);
			QunBizManager.put(data, "removes", new JSONArray(removedGroups));
			renamedGroups.clear();
			removedGroups.clear();
			if (userName != null) {
				QunBizManager.put(data, "name", userName);
				userName = null;
			}
			QunBizManager.put(data, "removeDesk", new JSONArray(removedDeskItems));
			removedDeskItems.clear();
		}
		send("save", data, callback);
	}

	/** Fetches the info of the controlled phone's user. */
	public void queryParentInfo(long uid, IBusinessCallback callback) {
		QunBizManager.getInstance().refreshUsers(Arrays.asList(new Long[] { uid }), callback);
	}

	/** Ends the session here; the controlled end is told. */
	public void close() {
		if (getState() == BizState.IDLE) {
			return;
		}
		sendAsync("end", null);
		end(RemoteChildEndInfo.ENDED_HERE);
	}

	private void end(int reason) {
		synchronized (this) {
			if (state == BizState.IDLE) {
				return;
			}
			state = BizState.IDLE;
			connectCallback = null;
		}
		final RemoteChildEndInfo info = new RemoteChildEndInfo(reason);
		MyApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				fireState();
				fire(2, info);
			}
		});
	}

	private void sendAsync(final String type, final JSONObject data) {
		send(type, data, null);
	}

	private void send(final String type, final JSONObject data, final IBusinessCallback callback) {
		final long to = getRemoteId();
		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject payload = data != null ? data : new JSONObject();
				QunBizManager.put(payload, "type", type);
				JSONObject body = new JSONObject();
				QunBizManager.put(body, "to", to);
				QunBizManager.put(body, "role", LauncherSession.ROLE);
				QunBizManager.put(body, "payload", payload);
				AccountBiz.deliver(callback, QunBizManager.call(session(), "relay/send", body));
			}
		});
	}

	void fireState() {
		BizState now = getState();
		watchers.beginIterate();
		Iterator it = ((Iterable) watchers.items()).iterator();
		while (it.hasNext()) {
			((IRemoteChildBizWatcher) it.next()).onRawRemoteChildStateChanged(now);
		}
		watchers.endIterate();
	}

	/** what: 1 began, 2 ended, 3 data ready, 4 data changed */
	void fire(int what, Object arg) {
		watchers.beginIterate();
		Iterator it = ((Iterable) watchers.items()).iterator();
		while (it.hasNext()) {
			IRemoteChildBizWatcher watcher = (IRemoteChildBizWatcher) it.next();
			if (what == 1) {
				watcher.onBeginRemoteControlling();
			} else if (what == 2) {
				watcher.onEndRemoteControlling((RemoteChildEndInfo) arg);
			} else if (what == 3) {
				watcher.onRemoteDataReadyOf((GroupType) arg);
			} else {
				watcher.onRemoteDataChangedOf((GroupType) arg);
			}
		}
		watchers.endIterate();
	}
}
