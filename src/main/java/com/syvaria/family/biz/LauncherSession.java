package com.syvaria.family.biz;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.Settings;
import android.util.Base64;

import com.syvaria.family.MyApplication;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.data.RemoteParentEndInfo;
import com.syvaria.family.model.CallRecord;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.model.DeskItem;
import com.syvaria.family.model.ItemInfo;
import com.syvaria.family.model.LauncherState;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.model.SmsRecord;
import com.syvaria.family.ui.remoting.RemoteAskControlAct;
import com.syvaria.family.ui.remoting.RemoteChangeBrightnessActivity;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.WatcherList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The controlled end of remote control, on the relative's (parent's) phone: a request for
 * control from a group member asks the user; once agreed, it answers the controlling phone's
 * requests with this phone's contacts, calls, messages, apps, desk, settings and groups, until
 * either end closes the session. It talks to the other end through the group server's relay.
 */
public class LauncherSession {
	static final Logger logger = Logger.getLogger("LauncherSession");
	static final String ROLE = "parent";

	private static LauncherSession instance = null;
	private final String session;
	private final WatcherList watchers = new WatcherList();
	private LauncherState state = LauncherState.IDLE;
	private int sessionId = 0;
	private long peerId = 0;
	private ScheduledFuture pollTask = null;

	public static synchronized LauncherSession getInstance() {
		if (instance == null) {
			instance = new LauncherSession(null);
		}
		return instance;
	}

	/** An end for the account of the session given, or of this phone's account for null. */
	public LauncherSession(String session) {
		this.session = session;
	}

	private String session() {
		return session != null ? session : AccountBiz.getInstance().getSession();
	}

	public synchronized LauncherState getState() {
		return state;
	}

	public synchronized int getSessionId() {
		return sessionId;
	}

	public synchronized long getPeerId() {
		return peerId;
	}

	public void registerWatcher(IRemoteParentBizWatcher watcher) {
		watchers.add(watcher);
	}

	public void unregisterWatcher(IRemoteParentBizWatcher watcher) {
		watchers.remove(watcher);
	}

	/** Polls the relay every two seconds while the account is signed in. */
	public synchronized void start() {
		if (pollTask == null || pollTask.isDone()) {
			pollTask = MyApplication.executor.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					if (session() != null) {
						poll();
					}
				}
			}, 0, 2, TimeUnit.SECONDS);
		}
	}

	/** Takes and handles what the controlling end sent. */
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
			handle(item.optLong("from"), item.optJSONObject("payload"));
		}
	}

	private void handle(final long from, JSONObject payload) {
		String type = payload == null ? "" : payload.optString("type");
		if ("ask".equals(type)) {
			final int id;
			synchronized (this) {
				if (state != LauncherState.IDLE) {
					send(from, "busy", null);
					return;
				}
				state = LauncherState.ASKING;
				peerId = from;
				id = ++sessionId;
			}
			MyApplication.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					fire(0, id, null);
					if (session == null) {
						RemoteAskControlAct.start(MyApplication.getInstance(), from, id);
					}
				}
			});
		} else if (from == getPeerId() && "request".equals(type) && getState() == LauncherState.CONTROLLED) {
			JSONArray groups = payload.optJSONArray("groups");
			for (int i = 0; groups != null && i < groups.length(); i++) {
				GroupType group;
				try {
					group = GroupType.valueOf(groups.optString(i));
				} catch (IllegalArgumentException e) {
					continue;
				}
				JSONObject data = new JSONObject();
				QunBizManager.put(data, "group", group.name());
				QunBizManager.put(data, "items", collect(group));
				send(from, "data", data);
			}
		} else if (from == getPeerId() && "save".equals(type) && getState() == LauncherState.CONTROLLED) {
			if (payload.optLong("qunId") != 0) {
				JSONObject apply = new JSONObject();
				QunBizManager.put(apply, "qunId", payload.optLong("qunId"));
				QunBizManager.put(apply, "cellName", payload.optString("cellName"));
				QunBizManager.call(session(), "qun/apply", apply);
			}
			JSONObject renames = payload.optJSONObject("renames");
			for (Iterator it = renames == null ? null : renames.keys(); it != null && it.hasNext();) {
				String id = (String) it.next();
				JSONObject rename = new JSONObject();
				QunBizManager.put(rename, "qunId", Long.parseLong(id));
				QunBizManager.put(rename, "name", renames.optString(id));
				QunBizManager.call(session(), "qun/update", rename);
			}
			JSONArray removes = payload.optJSONArray("removes");
			for (int i = 0; removes != null && i < removes.length(); i++) {
				JSONObject remove = new JSONObject();
				QunBizManager.put(remove, "qunId", removes.optLong(i));
				QunBizManager.call(session(), "qun/dismiss", remove);
			}
			if (payload.optString("name").length() > 0) {
				JSONObject user = new JSONObject();
				QunBizManager.put(user, "name", payload.optString("name"));
				QunBizManager.call(session(), "user/update", user);
			}
			JSONArray removeDesk = payload.optJSONArray("removeDesk");
			for (DeskItem desk : SmsDraftManager.getInstance().getDeskItems()) {
				for (int i = 0; removeDesk != null && i < removeDesk.length(); i++) {
					if (desk.id == removeDesk.optLong(i)) {
						SmsDraftManager.getInstance().removeDeskItem(desk);
					}
				}
			}
			if (session == null) {
				QunBizManager.getInstance().fetchGroups();
			}
			JSONObject deskData = new JSONObject();
			QunBizManager.put(deskData, "group", GroupType.DESK.name());
			QunBizManager.put(deskData, "items", collect(GroupType.DESK));
			send(from, "data", deskData);
			JSONObject data = new JSONObject();
			QunBizManager.put(data, "group", GroupType.QUN.name());
			QunBizManager.put(data, "items", collect(GroupType.QUN));
			send(from, "data", data);
		} else if (from == getPeerId() && "contact".equals(type) && getState() == LauncherState.CONTROLLED) {
			changeContact(payload);
			for (GroupType group : new GroupType[] { GroupType.CONTACTS, GroupType.DESK }) {
				JSONObject data = new JSONObject();
				QunBizManager.put(data, "group", group.name());
				QunBizManager.put(data, "items", collect(group));
				send(from, "data", data);
			}
		} else if (from == getPeerId() && "sms".equals(type) && getState() == LauncherState.CONTROLLED) {
			XmsBiz.getInstance().sendSms(PhoneNumber.parse(payload.optString("phone")), payload.optString("body"));
			JSONObject data = new JSONObject();
			QunBizManager.put(data, "group", GroupType.SMS_RECORDS.name());
			QunBizManager.put(data, "items", collect(GroupType.SMS_RECORDS));
			send(from, "data", data);
		} else if (from == getPeerId() && "brightness".equals(type) && getState() == LauncherState.CONTROLLED) {
			Context context = MyApplication.getInstance();
			int brightness = payload.optInt("brightness");
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
			if (session == null) {
				RemoteChangeBrightnessActivity.start(context, brightness);
			}
			JSONObject data = new JSONObject();
			QunBizManager.put(data, "group", GroupType.SETTING.name());
			QunBizManager.put(data, "items", collect(GroupType.SETTING));
			send(from, "data", data);
		} else if (from == getPeerId() && "end".equals(type)) {
			end(RemoteParentEndInfo.ENDED_BY_PEER, false);
		}
	}

	/** The user's answer to the request (true: agreed), or the label shown for the session. */
	public void setSessionState(int id, boolean agreed) {
		long peer;
		synchronized (this) {
			if (id != sessionId || state != LauncherState.ASKING) {
				return;
			}
			peer = peerId;
			state = agreed ? LauncherState.CONTROLLED : LauncherState.IDLE;
			if (!agreed) {
				peerId = 0;
			}
		}
		JSONObject answer = new JSONObject();
		QunBizManager.put(answer, "accept", agreed);
		sendAsync(peer, "answer", answer);
		if (agreed) {
			fire(1, id, null);
		} else {
			fire(2, id, new RemoteParentEndInfo(RemoteParentEndInfo.REFUSED));
		}
	}

	/** Ends the session here; the controlling end is told. */
	public void closeSession(int id) {
		long peer;
		synchronized (this) {
			if (id != sessionId || state == LauncherState.IDLE) {
				return;
			}
			peer = peerId;
		}
		sendAsync(peer, "end", null);
		end(RemoteParentEndInfo.ENDED_HERE, true);
	}

	private void end(int reason, final boolean here) {
		final int id;
		synchronized (this) {
			if (state == LauncherState.IDLE) {
				return;
			}
			state = LauncherState.IDLE;
			peerId = 0;
			id = sessionId;
		}
		final RemoteParentEndInfo info = new RemoteParentEndInfo(reason);
		MyApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				fire(2, id, info);
			}
		});
	}

	/** what: 0 asking, 1 began, 2 ended */
	void fire(int what, int id, RemoteParentEndInfo info) {
		LauncherState now = getState();
		watchers.beginIterate();
		Iterator it = ((Iterable) watchers.items()).iterator();
		while (it.hasNext()) {
			IRemoteParentBizWatcher watcher = (IRemoteParentBizWatcher) it.next();
			watcher.onRawRemoteParentStateChanged(id, now);
			if (what == 0) {
				watcher.onRemoteControlledAsking(id, true);
			} else if (what == 1) {
				watcher.onBeginRemoteControlled(id);
			} else {
				watcher.onEndRemoteControlled(id, info, info.reason == RemoteParentEndInfo.ENDED_HERE);
			}
		}
		watchers.endIterate();
	}

	private void sendAsync(final long to, final String type, final JSONObject data) {
		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				send(to, type, data);
			}
		});
	}

	private void send(long to, String type, JSONObject data) {
		JSONObject payload = data != null ? data : new JSONObject();
		QunBizManager.put(payload, "type", type);
		JSONObject body = new JSONObject();
		QunBizManager.put(body, "to", to);
		QunBizManager.put(body, "role", BizManager.ROLE);
		QunBizManager.put(body, "payload", payload);
		QunBizManager.call(session(), "relay/send", body);
	}

	/** A change of a contact made from the controlling phone: delete, desk, undesk or save. */
	private void changeContact(JSONObject payload) {
		String action = payload.optString("action");
		ContactInfo2 contact = ContactManager.getInstance().getContactById(payload.optLong("id"));
		SmsDraftManager desk = SmsDraftManager.getInstance();
		if ("save".equals(action)) {
			if (contact == null) {
				contact = new ContactInfo2();
				contact.name = payload.optString("name");
				contact.phoneNumber = PhoneNumber.parse(payload.optString("phone"));
				ContactManager.getInstance().addContact(contact);
			} else {
				ContentValues name = new ContentValues();
				name.put(StructuredName.DISPLAY_NAME, payload.optString("name"));
				ContentValues phone = new ContentValues();
				phone.put(Phone.NUMBER, payload.optString("phone"));
				ContentResolver resolver = MyApplication.getInstance().getContentResolver();
				String where = Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?";
				resolver.update(Data.CONTENT_URI, name, where, new String[] { String.valueOf(contact.id), StructuredName.CONTENT_ITEM_TYPE });
				resolver.update(Data.CONTENT_URI, phone, where, new String[] { String.valueOf(contact.id), Phone.CONTENT_ITEM_TYPE });
			}
		} else if (contact == null) {
			return;
		} else if ("delete".equals(action)) {
			ContactManager.getInstance().deleteContact(contact);
		} else if ("desk".equals(action) && !desk.isOnScreen(contact.id, contact.phoneNumber.number)) {
			ItemInfo info = new ItemInfo();
			info.id = contact.id;
			info.name = contact.name;
			info.phone = contact.phoneNumber.number;
			desk.addDeskItem(new DeskItem(0, info));
		} else if ("face".equals(action)) {
			ContentResolver resolver = MyApplication.getInstance().getContentResolver();
			ContentValues face = new ContentValues();
			face.put(Photo.PHOTO, Base64.decode(payload.optString("face"), Base64.DEFAULT));
			String where = Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?";
			resolver.update(Data.CONTENT_URI, face, where, new String[] { String.valueOf(contact.id), Photo.CONTENT_ITEM_TYPE });
		} else if ("undesk".equals(action)) {
			for (DeskItem item : desk.getDeskItems()) {
				if (item.itemInfo != null && item.itemInfo.id == contact.id) {
					desk.removeDeskItem(item);
				}
			}
		}
	}

	/** This phone's data of the kind, as the controlling end reads it. */
	JSONArray collect(GroupType group) {
		JSONArray items = new JSONArray();
		Context context = MyApplication.getInstance();
		switch (group) {
		case CONTACTS:
			for (ContactInfo2 contact : ContactManager.getInstance().getContacts()) {
				items.put(item("id", contact.id, "name", contact.name, "phone", contact.phoneNumber == null ? "" : contact.phoneNumber.number));
			}
			break;
		case CALL_RECORDS:
			for (CallRecord call : CallBizManager.getInstance().getAllCalls()) {
				items.put(item("name", call.name, "phone", call.phoneNumber == null ? "" : call.phoneNumber.number,
						"date", call.date, "duration", call.duration, "type", call.type));
			}
			break;
		case SMS_RECORDS:
			for (SmsRecord sms : XmsBiz.getInstance().getConversations()) {
				items.put(item("phone", sms.phoneNumber == null ? "" : sms.phoneNumber.number, "body", sms.body,
						"date", sms.date, "type", sms.type));
			}
			break;
		case APPS:
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			PackageManager pm = context.getPackageManager();
			for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
				items.put(item("name", String.valueOf(info.loadLabel(pm)), "packageName", info.activityInfo.packageName,
						"className", info.activityInfo.name));
			}
			break;
		case DESK:
			for (DeskItem desk : SmsDraftManager.getInstance().getDeskItems()) {
				if (desk.boxInfo != null) {
					items.put(item("id", desk.id, "name", desk.boxInfo.name, "packageName", desk.boxInfo.packageName,
							"className", desk.boxInfo.className));
				} else {
					items.put(item("id", desk.id, "name", desk.itemInfo.name, "phone", desk.itemInfo.phone));
				}
			}
			break;
		case SETTING:
		case SYSTEM:
			AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			items.put(item("brightness", Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128),
					"volume", audio.getStreamVolume(AudioManager.STREAM_RING), "mute", audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL));
			break;
		case QUN:
			BizResult quns = QunBizManager.call(session(), "qun/list", new JSONObject());
			JSONArray list = quns.isOK() ? ((JSONObject) quns.data).optJSONArray("groups") : null;
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject qun = list.optJSONObject(i);
				items.put(item("id", qun.optLong("id"), "name", qun.optString("name"), "createTime", qun.optLong("createTime"),
						"members", qun.optJSONArray("members").length()));
			}
			break;
		default:
			break;
		}
		return items;
	}

	static JSONObject item(Object... pairs) {
		JSONObject json = new JSONObject();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			QunBizManager.put(json, (String) pairs[i], pairs[i + 1]);
		}
		return json;
	}
}
