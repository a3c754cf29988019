package com.syvaria.family.ui.remoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.syvaria.family.ContactsStub;
import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.LauncherSession;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.model.BizState;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.model.LauncherState;
import com.syvaria.family.ui.group.GroupChatTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

/**
 * Remote control between two accounts through the group server's relay: each end is one instance
 * of its manager (BizManager controls, LauncherSession is controlled).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RemoteControlTest {

	/** A second account, on the server only; returns its session. */
	static String otherAccount(String phone) throws Exception {
		QunBizManager.call(null, "account/activate", new JSONObject().put("phone", phone));
		return ((JSONObject) QunBizManager.call(null, "account/verify",
				new JSONObject().put("phone", phone).put("code", GroupChatTest.codeFor(phone))).data).getString("session");
	}

	@Test
	public void controlledPhoneAgreesAndAnswersRequests() throws Exception {
		// this phone is controlled; the other account controls it
		GroupChatTest.activate(GroupChatTest.newPhone());
		QunBizManager.getInstance().createGroup("远程", (stateCode, resultCode, result) -> { });
		GroupChatTest.waitFor(() -> QunBizManager.getInstance().getGroupCount() == 1);
		GroupInfo group = (GroupInfo) QunBizManager.getInstance().getMyQunList().get(0);
		String helper = otherAccount(GroupChatTest.newPhone());
		long helperId = ((JSONObject) QunBizManager.call(helper, "user/update", new JSONObject()).data).getJSONObject("user").getLong("id");
		QunBizManager.getInstance().refreshUsers(Arrays.asList(helperId), null);
		GroupChatTest.waitFor(() -> QunBizManager.getInstance().getUser(helperId) != null);

		while (shadowOf(MyApplication.getInstance()).getNextStartedActivity() != null) {
			// the group home that the activation opened
		}
		BizManager child = new BizManager(helper);
		child.connect(AccountBiz.getInstance().getUserId(), null);
		assertEquals(BizState.WAITING_ANSWER, child.getState());
		GroupChatTest.waitFor(() -> {
			LauncherSession.getInstance().poll();
			return LauncherSession.getInstance().getState() == LauncherState.ASKING;
		});
		shadowOf(Looper.getMainLooper()).idle();
		Intent ask = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
		assertEquals(RemoteAskControlAct.class.getName(), ask.getComponent().getClassName());
		RemoteAskControlAct askScreen = Robolectric.buildActivity(RemoteAskControlAct.class, ask).setup().get();
		askScreen.findViewById(R.id.btn_agree).performClick();
		assertEquals(LauncherState.CONTROLLED, LauncherSession.getInstance().getState());

		GroupChatTest.waitFor(() -> {
			child.poll();
			return child.getState() == BizState.CONTROLLING;
		});
		child.requestGroups(Arrays.asList(GroupType.QUN, GroupType.SETTING), null);
		GroupChatTest.waitFor(() -> {
			LauncherSession.getInstance().poll();
			child.poll();
			return child.isLoaded(GroupType.QUN) && child.isLoaded(GroupType.SETTING);
		});
		assertEquals("远程", child.getItems(GroupType.QUN).getJSONObject(0).getString("name"));

		// the controlled phone ends the session; the controlling end hears it
		LauncherSession.getInstance().closeSession(LauncherSession.getInstance().getSessionId());
		GroupChatTest.waitFor(() -> {
			child.poll();
			return child.getState() == BizState.IDLE;
		});
	}

	@Test
	public void controllingPhoneWaitsForTheAnswerThenShowsTheDesk() throws Exception {
		// this phone controls; the other account is controlled and refuses first
		GroupChatTest.activate(GroupChatTest.newPhone());
		String relative = otherAccount(GroupChatTest.newPhone());
		long relativeId = ((JSONObject) QunBizManager.call(relative, "user/update", new JSONObject()).data).getJSONObject("user").getLong("id");
		LauncherSession parent = new LauncherSession(relative);

		RemoteWaitConnAct wait = Robolectric.buildActivity(RemoteWaitConnAct.class,
				new Intent().putExtra("extra_uid", relativeId)).setup().get();
		GroupChatTest.waitFor(() -> {
			parent.poll();
			return parent.getState() == LauncherState.ASKING;
		});
		parent.setSessionState(parent.getSessionId(), false);
		GroupChatTest.waitFor(() -> {
			BizManager.getInstance().poll();
			return BizManager.getInstance().getState() == BizState.IDLE;
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wait.dialogShown);

		wait.dialogShown = false;
		wait.requestConnection();
		GroupChatTest.waitFor(() -> {
			parent.poll();
			return parent.getState() == LauncherState.ASKING;
		});
		parent.setSessionState(parent.getSessionId(), true);
		GroupChatTest.waitFor(() -> {
			BizManager.getInstance().poll();
			parent.poll();
			return BizManager.getInstance().isLoaded(GroupType.DESK);
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RemoteHomeActivity.class.getName(),
				shadowOf(wait).getNextStartedActivity().getComponent().getClassName());

		// the relative's group is renamed from here and the change saved on its phone
		long groupId = ((JSONObject) QunBizManager.call(relative, "qun/create", new JSONObject().put("name", "老家")).data)
				.getJSONObject("group").getLong("id");
		RemoteGroupListActivity groups = Robolectric.buildActivity(RemoteGroupListActivity.class).setup().get();
		GroupChatTest.waitFor(() -> {
			parent.poll();
			BizManager.getInstance().poll();
			return BizManager.getInstance().getGroupManager().getGroup(groupId) != null;
		});
		RemoteGroupManageActivity manage = Robolectric.buildActivity(RemoteGroupManageActivity.class,
				new Intent().putExtra("group_id", groupId)).setup().get();
		((EditText) manage.findViewById(R.id.text_group_manage_name)).setText("新家");
		manage.findViewById(R.id.btn_ok).performClick();
		assertTrue(BizManager.getInstance().hasUnsavedChanges());
		BizManager.getInstance().save(null);
		GroupChatTest.waitFor(() -> {
			parent.poll();
			BizManager.getInstance().poll();
			return "新家".equals(BizManager.getInstance().getGroupManager().getGroup(groupId).name)
					&& !BizManager.getInstance().hasUnsavedChanges();
		});
		JSONObject saved = ((JSONObject) QunBizManager.call(relative, "qun/get", new JSONObject().put("qunId", groupId)).data);
		assertEquals("新家", saved.getJSONObject("group").getString("name"));
		groups.finish();

		// the relative's screen brightness is set from the desk editor
		int before = BizManager.getInstance().getItems(GroupType.SETTING).getJSONObject(0).getInt("brightness");
		RemoteEditHomeActivity edit = Robolectric.buildActivity(RemoteEditHomeActivity.class).setup().get();
		edit.findViewById(R.id.btn_remote_desk_setting).performClick();
		GroupChatTest.waitFor(() -> {
			parent.poll();
			BizManager.getInstance().poll();
			return BizManager.getInstance().getItems(GroupType.SETTING).getJSONObject(0).getInt("brightness") == (before + 64) % 256;
		});

		BizManager.getInstance().close();
		GroupChatTest.waitFor(() -> {
			parent.poll();
			return parent.getState() == LauncherState.IDLE;
		});
	}

	@Test
	public void relativesAddressBookIsBrowsedAndAContactEdited() throws Exception {
		// the more box hosts the address book through a LocalActivityManager (see FamilyScreensTest)
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// the relative's phone is this JVM's address book, answered by its own session
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Method add = ContactsStub.class.getDeclaredMethod("add", long.class, String.class, String.class);
		add.setAccessible(true);
		add.invoke(null, 7L, "张伟", "13800000007");
		GroupChatTest.activate(GroupChatTest.newPhone());
		String relative = otherAccount(GroupChatTest.newPhone());
		long relativeId = ((JSONObject) QunBizManager.call(relative, "user/update", new JSONObject()).data).getJSONObject("user").getLong("id");
		LauncherSession parent = new LauncherSession(relative);
		BizManager.getInstance().connect(relativeId, null);
		GroupChatTest.waitFor(() -> {
			parent.poll();
			return parent.getState() == LauncherState.ASKING;
		});
		parent.setSessionState(parent.getSessionId(), true);
		GroupChatTest.waitFor(() -> {
			BizManager.getInstance().poll();
			return BizManager.getInstance().getState() == BizState.CONTROLLING;
		});

		ActivityController<RemoteMoreBoxActivity> boxScreen = Robolectric.buildActivity(RemoteMoreBoxActivity.class).setup();
		RemoteMoreBoxActivity box = boxScreen.get();
		GroupChatTest.waitFor(() -> {
			parent.poll();
			BizManager.getInstance().poll();
			return BizManager.getInstance().isLoaded(GroupType.CONTACTS);
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) box.findViewById(R.id.pager_more_box);
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.list_contacts);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("张伟", ((com.syvaria.family.model.ContactInfo2) list.getAdapter().getItem(0)).name);

		list.performItemClick(null, 0, 7);
		Intent open = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
		assertEquals(RemoteContactInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("13800000007", open.getStringExtra("extra_phonenumber"));

		// the contact is put on the relative's desk from here; its phone does it
		RemoteContactInfoActivity info = Robolectric.buildActivity(RemoteContactInfoActivity.class, open).setup().get();
		assertEquals("张伟", ((TextView) info.findViewById(R.id.tv_contact_name)).getText().toString());
		info.findViewById(R.id.btn_contact_screen).performClick();
		GroupChatTest.waitFor(() -> {
			parent.poll();
			BizManager.getInstance().poll();
			return BizManager.getInstance().getDeskManager().isOnScreen(7, "13800000007");
		});
		assertTrue(SmsDraftManager.getInstance().isOnScreen(7, "13800000007"));

		// its name is edited here and saved on its phone
		info.findViewById(R.id.btn_contact_edit).performClick();
		RemoteEditContactInfoActivity editor = Robolectric.buildActivity(RemoteEditContactInfoActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		editor.findViewById(R.id.tv_edit_contact_name).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("张伟伟");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		editor.findViewById(R.id.btn_edit_contact_action).performClick();
		assertTrue(editor.isFinishing());
		GroupChatTest.waitFor(() -> {
			parent.poll();
			return Contacts.written != null;
		});
		assertEquals("张伟伟", Contacts.written.getAsString(StructuredName.DISPLAY_NAME));

		// closing the box destroys its pages
		Activity page = (Activity) ((Window) ReflectionHelpers.getField(box, "addressBookWindow")).getContext();
		boxScreen.pause().stop().destroy();
		assertTrue(page.isDestroyed());
		BizManager.getInstance().close();
	}

	/** The address book of the test, keeping the name that the controlled phone writes. */
	public static class Contacts extends ContactsStub {
		static ContentValues written;

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			if (Arrays.asList(args).contains(StructuredName.CONTENT_ITEM_TYPE)) {
				written = values;
			}
			return 1;
		}
	}
}
