package com.syvaria.family.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.BizResult;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.biz_assist.ActivatingHelper;
import com.syvaria.family.biz_assist.ActivatingState;
import com.syvaria.family.biz_assist.QunIndicatorCenter;
import com.syvaria.family.data.QunWatcher;
import com.syvaria.family.model.AccountState;
import com.syvaria.family.model.ChatMessage;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.model.PictureState;
import com.syvaria.mms.ShadowSmsRadio;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The family app's group chat against the group server's replacement (stubs/backends/group.js):
 * activation by phone and code, a group, a chat with a member, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowSmsRadio.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GroupChatTest {

	/** Pumps the main looper until the condition holds (the server answers on other threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** The code the server logged for the phone, in place of the SMS. */
	public static String codeFor(String phone) throws Exception {
		// in the data of the stubs' copy that serves, maybe another build's
		File log = new File(new String(new java.net.URL("http://qun.familychat.example/.stubs/data").openStream()
				.readAllBytes(), "UTF-8"), "group/activation.log");
		String code = null;
		for (String line : Files.readAllLines(log.toPath())) {
			if (line.contains("for " + phone + ": ")) {
				code = line.substring(line.lastIndexOf(' ') + 1);
			}
		}
		return code;
	}

	public static String newPhone() {
		return "139" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	/** Activates the phone through the two screens and waits for the account. */
	public static void activate(final String phone) throws Exception {
		InputPhoneNumberActivity input = Robolectric.buildActivity(InputPhoneNumberActivity.class).setup().get();
		((EditText) input.findViewById(R.id.edit_phone_number)).setText(phone);
		input.findViewById(R.id.btn_ok).performClick();
		assertEquals(WaitActivatingActivity.class.getName(),
				shadowOf(input).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> ActivatingHelper.getInstance().getState() == ActivatingState.PLEASE_INPUT_CODE);

		InputCodeActivity codeScreen = Robolectric.buildActivity(InputCodeActivity.class).setup().get();
		((EditText) codeScreen.findViewById(R.id.edit_check_code)).setText(codeFor(phone));
		codeScreen.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> AccountBiz.getInstance().getAccountState() == AccountState.LOGINED
				&& phone.equals(AccountBiz.getInstance().getContactInfo().mobile));
		// the new account's group list replaces the one of the account before
		final boolean[] loaded = { false };
		QunBizManager.getInstance().loadGroups(result -> loaded[0] = true);
		waitFor(() -> loaded[0]);
	}

	@Test
	public void test1_activatesByPhoneAndCode() throws Exception {
		String phone = newPhone();
		activate(phone);
		assertEquals(phone, AccountBiz.getInstance().getContactInfo().mobile);
		assertTrue(AccountBiz.getInstance().getUserId() > 0);
		// an account opens the group home instead of the register screen
		Intent home = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
		assertEquals(HomeGroupActivity.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void test2_wrongCodeAsksAgain() throws Exception {
		ActivatingHelper helper = ActivatingHelper.getInstance();
		helper.reset();
		helper.setPhone(newPhone());
		helper.startActivating();
		waitFor(() -> helper.getState() == ActivatingState.PLEASE_INPUT_CODE);
		helper.setCode("0");
		helper.startActivating();
		assertEquals(ActivatingState.VERIFYING_CODE_ONLY, helper.getState());
		waitFor(() -> helper.getState() != ActivatingState.VERIFYING_CODE_ONLY);
		assertEquals(ActivatingState.PLEASE_INPUT_CODE, helper.getState());
		assertNotNull(AccountBiz.getInstance().getLastActError());
	}

	@Test
	public void test3_phoneNumberRules() {
		assertTrue(InputPhoneNumberActivity.isValidPhoneNumber("13800138000"));
		assertTrue(InputPhoneNumberActivity.isValidPhoneNumber("+8613800138000"));
		assertFalse(InputPhoneNumberActivity.isValidPhoneNumber("12800138000"));
		assertFalse(InputPhoneNumberActivity.isValidPhoneNumber("1380013800"));
		assertFalse(InputPhoneNumberActivity.isValidPhoneNumber("+4413800138000"));
	}

	@Test
	public void test4_foundsGroupAndChatsWithAMember() throws Exception {
		activate(newPhone());
		FoundGroupActivity found = Robolectric.buildActivity(FoundGroupActivity.class).setup().get();
		((EditText) found.findViewById(R.id.edit_found_group_group_name)).setText("一家人");
		found.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> QunBizManager.getInstance().getGroupCount() == 1);
		GroupInfo group = (GroupInfo) QunBizManager.getInstance().getMyQunList().get(0);
		assertEquals("一家人", group.name);
		assertEquals(InviteGuideActivity.class.getName(),
				shadowOf(found).getNextStartedActivity().getComponent().getClassName());

		// a picture sent from the chat reaches the server
		ActivityController<FamilyChatActivity> chatController = Robolectric.buildActivity(FamilyChatActivity.class,
				new Intent().putExtra("group_id", group.id)).setup();
		FamilyChatActivity chat = chatController.get();
		File picture = File.createTempFile("pic", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		chat.sendImage(picture.getPath());
		waitFor(() -> {
			List messages = QunBizManager.getInstance().getMessages(group.id);
			return !messages.isEmpty() && ((ChatMessage) messages.get(0)).state == PictureState.SENT;
		});

		// another phone's account joins on an answered request and its text message arrives
		String other = newPhone();
		QunBizManager.call(null, "account/activate", new JSONObject().put("phone", other));
		JSONObject signIn = (JSONObject) QunBizManager.call(null, "account/verify",
				new JSONObject().put("phone", other).put("code", codeFor(other))).data;
		String session = signIn.getString("session");
		JSONObject apply = (JSONObject) QunBizManager.call(session, "qun/apply", new JSONObject().put("qunId", group.id)).data;
		BizResult refused = QunBizManager.call(session, "msg/send", new JSONObject().put("qunId", group.id).put("text", "早"));
		assertFalse(refused.isOK());
		QunBizManager.getInstance().sync();
		assertEquals(1, QunBizManager.getInstance().getNewEventCount(group.id, QunWatcher.INDICATOR_TYPE));
		// answered elsewhere (the owner's other phone): the next poll brings the answer, the one
		// after asks only for what came later and gets nothing back
		QunBizManager.call(AccountBiz.getInstance().getSession(), "event/answer",
				new JSONObject().put("eventId", apply.getJSONObject("event").getLong("id")).put("accept", true));
		QunBizManager.getInstance().sync();
		assertEquals(0, QunBizManager.getInstance().getNewEventCount(group.id, QunWatcher.INDICATOR_TYPE));
		BizResult poll = ReflectionHelpers.callInstanceMethod(QunBizManager.getInstance(), "fetchEvents");
		assertEquals(0, ((JSONObject) poll.data).getJSONArray("events").length());
		assertTrue(QunBizManager.call(session, "msg/send", new JSONObject().put("qunId", group.id).put("text", "早")).isOK());

		// with the chat in the background the message is unread and its group gets a dot
		chatController.pause();
		QunBizManager.getInstance().sync();
		waitFor(() -> QunBizManager.getInstance().getMessages(group.id).size() == 2);
		ChatMessage received = (ChatMessage) QunBizManager.getInstance().getMessages(group.id).get(1);
		assertEquals("早", received.text);
		assertTrue(QunBizManager.getInstance().hasUnreadMsg(group.id));
		waitFor(() -> QunIndicatorCenter.getInstance().hasIndicatorOf(group.id));
		chatController.resume();
		assertFalse(QunBizManager.getInstance().hasUnreadMsg(group.id));
	}

	/** A second account, on the server only: its session and id. */
	public static JSONObject otherAccount(String phone) throws Exception {
		QunBizManager.call(null, "account/activate", new JSONObject().put("phone", phone));
		return (JSONObject) QunBizManager.call(null, "account/verify",
				new JSONObject().put("phone", phone).put("code", codeFor(phone))).data;
	}

	@Test
	public void test5_invitesAnAccountInTheAppAndTheOthersBySms() throws Exception {
		activate(newPhone());
		QunBizManager.getInstance().createGroup("邀请", (stateCode, resultCode, result) -> { });
		waitFor(() -> QunBizManager.getInstance().getGroupCount() == 1);
		long groupId = ((GroupInfo) QunBizManager.getInstance().getMyQunList().get(0)).id;
		String friend = newPhone();
		JSONObject account = otherAccount(friend);

		SendInviteMsgActivity invite = Robolectric.buildActivity(SendInviteMsgActivity.class, new Intent()
				.putExtra("extra_mobiles", new String[] { friend, "13700001111" })
				.putExtra("extra_group_id", groupId)
				.putExtra("extra_invite_content", "来群里聊天")).setup().get();
		waitFor(() -> invite.isFinishing());
		org.robolectric.shadows.ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
		assertEquals("13700001111", sms.getLastSentTextMessageParams().getDestinationAddress());

		// the friend's account answers the invite and is in the group
		JSONObject events = (JSONObject) QunBizManager.call(account.getString("session"), "event/list", new JSONObject()).data;
		long eventId = events.getJSONArray("events").getJSONObject(0).getLong("id");
		QunBizManager.call(account.getString("session"), "event/answer", new JSONObject().put("eventId", eventId).put("accept", true));
		JSONObject group = (JSONObject) QunBizManager.call(account.getString("session"), "qun/get", new JSONObject().put("qunId", groupId)).data;
		assertEquals(2, group.getJSONObject("group").getJSONArray("members").length());
	}

	@Test
	public void test6_myInfoSavesTheName() throws Exception {
		activate(newPhone());
		long me = AccountBiz.getInstance().getUserId();
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, new Intent().putExtra("user_id", me)).setup().get();
		((EditText) info.findViewById(R.id.text_my_info_name)).setText("王奶奶");
		info.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "王奶奶".equals(AccountBiz.getInstance().getUserName()));
		JSONObject users = (JSONObject) QunBizManager.call(AccountBiz.getInstance().getSession(), "user/query",
				new JSONObject().put("ids", new org.json.JSONArray().put(me))).data;
		assertEquals("王奶奶", users.getJSONArray("users").getJSONObject(0).getString("name"));
	}
}
