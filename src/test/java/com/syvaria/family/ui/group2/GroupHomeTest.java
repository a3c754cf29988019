package com.syvaria.family.ui.group2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.syvaria.family.AppSettings;
import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.model.ChatMessage;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.ui.group.GroupChatTest;
import com.syvaria.family.ui.group.FamilyChatActivity;
import com.syvaria.family.ui.group.GroupHomeActivity1;
import com.syvaria.family.ui.group.HomeGroupActivity;
import com.syvaria.family.ui.holder.MemberInfoLayout;
import com.syvaria.family.ui.widget.ChatAttrView2;
import com.syvaria.mms.ShadowSmsRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The group home of both modes: registration or the groups (LeLiao), the single group's chat
 * (family), and a story sent to a chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowSmsRadio.class)
public class GroupHomeTest {

	@Before
	public void allowHostedScreens() {
		// Robolectric can't start screens hosted in an ActivityGroup while the SDK sandbox check of
		// activity starts is on; the app targets no SDK sandbox
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		AppSettings.getInstance().markWelcomeShown();
	}

	@Test
	public void familyHomeOpensTheSingleGroupsChat() throws Exception {
		AppConfigManager.getInstance().setAppMode(AppMode.FAMILY_MODE);
		GroupChatTest.activate(GroupChatTest.newPhone());
		QunBizManager.getInstance().createGroup("一家", (stateCode, resultCode, result) -> { });
		GroupChatTest.waitFor(() -> QunBizManager.getInstance().getGroupCount() == 1);

		HomeGroupActivity home = Robolectric.buildActivity(HomeGroupActivity.class).setup().get();
		GroupHomeActivity1 groupHome = (GroupHomeActivity1) home.getLocalActivityManager().getCurrentActivity();
		Activity chat = groupHome.getLocalActivityManager().getCurrentActivity();
		assertTrue(chat instanceof FamilyChatActivity);
		assertEquals("一家", ((TextView) chat.findViewById(R.id.text_family_chat_topbar_title)).getText().toString());
	}

	@Test
	public void memberInfoShowsTheMemberItWasOpenedFor() throws Exception {
		String phone = GroupChatTest.newPhone();
		GroupChatTest.activate(phone);
		QunBizManager.getInstance().createGroup("资料", (stateCode, resultCode, result) -> { });
		GroupChatTest.waitFor(() -> QunBizManager.getInstance().getGroupCount() == 1);

		MemberInfoActivity info = Robolectric.buildActivity(MemberInfoActivity.class,
				MemberInfoActivity.createIntent(MyApplication.getInstance(), AccountBiz.getInstance().getUserId())).setup().get();
		MyInfoActivity2 page = (MyInfoActivity2) info.getLocalActivityManager().getActivity("MyInfoActivity2");
		assertEquals(phone, page.nameEdit.getText().toString());
		assertEquals(phone + "的资料", ((MemberInfoLayout) ReflectionHelpers.getField(info, "titleBar")).header.titleText
				.getText().toString());
	}

	@Test
	public void aPhotoTakenForTheHeadGoesToTheEditor() throws Exception {
		GroupChatTest.activate(GroupChatTest.newPhone());
		MemberInfoActivity info = Robolectric.buildActivity(MemberInfoActivity.class,
				MemberInfoActivity.createIntent(MyApplication.getInstance(), AccountBiz.getInstance().getUserId())).setup().get();
		MyInfoActivity2 page = (MyInfoActivity2) info.getLocalActivityManager().getActivity("MyInfoActivity2");
		page.findViewById(R.id.btn_edit_head).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(5, camera.requestCode);

		// the group hands the camera's answer to its page, as a device does
		page.onActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent().putExtra("extra_image_uri", "/sdcard/photo/head.jpg"));
		ShadowActivity.IntentForResult editor = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("/sdcard/photo/head.jpg", editor.intent.getStringExtra("extra_image_uri"));
		assertEquals(1000, editor.intent.getIntExtra("extra_saved_image_max_width", 0));
	}

	@Test
	public void theInviteGoesInTheAppToAnAccountAndBySmsToTheOthers() throws Exception {
		GroupChatTest.activate(GroupChatTest.newPhone());
		QunBizManager.getInstance().createGroup("邀请", (stateCode, resultCode, result) -> { });
		GroupChatTest.waitFor(() -> QunBizManager.getInstance().getGroupCount() == 1);
		long groupId = ((GroupInfo) QunBizManager.getInstance().getMyQunList().get(0)).id;
		String friend = GroupChatTest.newPhone();
		GroupChatTest.otherAccount(friend);

		SendInviteMsgActivity2 invite = Robolectric.buildActivity(SendInviteMsgActivity2.class, new Intent()
				.putExtra("extra_mobiles", new String[] { friend, "13700002222" })
				.putExtra("extra_group_id", groupId)
				.putExtra("extra_invite_content", "来群里聊天")).setup().get();
		GroupChatTest.waitFor(() -> invite.isFinishing());
		assertEquals("13700002222", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void homeShowsRegisterThenGroupsAndChatSendsAStory() throws Exception {
		AppConfigManager.getInstance().setAppMode(AppMode.LELIAO_MODE);
		if (AccountBiz.getInstance().getSession() != null) {
			AccountBiz.getInstance().reset();
		}
		HomeGroupActivity home = Robolectric.buildActivity(HomeGroupActivity.class).setup().get();
		assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof GroupRegisterActivity2);

		GroupChatTest.activate(GroupChatTest.newPhone());
		QunBizManager.getInstance().createGroup("乐聊一家", (stateCode, resultCode, result) -> { });
		GroupChatTest.waitFor(() -> QunBizManager.getInstance().getGroupCount() == 1);
		GroupInfo group = (GroupInfo) QunBizManager.getInstance().getMyQunList().get(0);

		HomeGroupActivity groups = Robolectric.buildActivity(HomeGroupActivity.class).setup().get();
		GroupHomeActivity2 groupHome = (GroupHomeActivity2) groups.getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) groupHome.getLocalActivityManager().getActivity("GroupListActivity2").findViewById(R.id.list_group_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("乐聊一家 (" + group.id + ")",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_group_name)).getText().toString());

		// a story picked from the server's list goes to the chat as a voice message: the chat's
		// attach button offers the stories, whose pages list the server's stories of their type
		FamilyChatActivity2 chat = Robolectric.buildActivity(FamilyChatActivity2.class,
				new Intent().putExtra("group_id", group.id)).setup().get();
		chat.findViewById(R.id.btn_family_chat_att).performClick();
		((ChatAttrView2) ReflectionHelpers.getField(chat, "chatAttrView")).storyView.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		StoryHomeActivity2 stories = Robolectric.buildActivity(StoryHomeActivity2.class, pick.intent).setup().get();
		ListView others = (ListView) stories.getLocalActivityManager().getActivity("ChildStoryOtherActivity2").findViewById(R.id.list_child);
		GroupChatTest.waitFor(() -> others.getAdapter().getCount() == 2);
		stories.findViewById(R.id.layout_child_story).performClick();
		Activity storyPage = stories.getLocalActivityManager().getActivity("ChildStoryActivity2");
		// Robolectric's LocalActivityManager leaves out the hosted page's parent, which a device sets
		shadowOf(storyPage).setParent(stories);
		ListView storyList = (ListView) storyPage.findViewById(R.id.list_child);
		GroupChatTest.waitFor(() -> storyList.getAdapter().getCount() == 3);
		storyList.getAdapter().getView(0, null, storyList).performClick();
		assertTrue(stories.isFinishing());
		shadowOf(chat).receiveResult(pick.intent, shadowOf(stories).getResultCode(), shadowOf(stories).getResultIntent());
		GroupChatTest.waitFor(() -> {
			List messages = QunBizManager.getInstance().getMessages(group.id);
			return !messages.isEmpty() && ((ChatMessage) messages.get(0)).id != 0;
		});
		ChatMessage sent = (ChatMessage) QunBizManager.getInstance().getMessages(group.id).get(0);
		assertEquals("小红帽", sent.text);
		assertEquals(ChatMessage.TYPE_AUDIO, sent.type);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
