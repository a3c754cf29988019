/*
 * Group chat screen for the group whose id arrives in the "group_id" intent extra; the layout and
 * the group-option menu style both depend on AppConfig.miuiStyle. onCreate reads the id, builds
 * the views and message list, then attaches click listeners and registers watchers with
 * QunBizManager, QunIndicatorCenter and NetworkChangedReceiver, all of which onDestroy
 * unregisters. Voice messages go through beginTalk, endTalk and resetTalk, driving an
 * AudioRecorder and a VolumeThread. Images come back through onActivityResult and are cropped or
 * compressed by BitmapUtil. While resumed, the screen marks its group as current in a static
 * field, the indicator center and QunSession, and clears those marks in onPause.
 */
package com.syvaria.family.ui.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.audio.AudioFocus;
import com.syvaria.family.audio.record.AudioRecorder;
import com.syvaria.family.biz.IMyQunBizRawMsgWatcher;
import com.syvaria.family.biz.IMyQunBizWatcher;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz_assist.ChatDataManager;
import com.syvaria.family.biz_assist.QunIndicatorCenter;
import com.syvaria.family.biz_assist.QunIndicatorCenter.IQunIndicatorsWatcher;
import com.syvaria.family.model.ChatMessage;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.model.ImageRequest;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.family.model.PictureState;
import com.syvaria.family.session.QunSession;
import com.syvaria.family.helper.BitmapUtil;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.util.AudioFileUtils;
import com.syvaria.family.util.BootState;
import com.syvaria.family.util.FileNameUtils;
import com.syvaria.family.util.Logger;
import com.syvaria.family.receiver.NetworkChangedReceiver;
import com.syvaria.family.receiver.NetworkChangedReceiver.INetworkChangedWatcher;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.bar.ErrorBar;
import com.syvaria.family.ui.camera.CameraActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.GroupOptionView;
import com.syvaria.family.ui.widget.FamilyChatAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 群聊页面
 * 
 */
public class FamilyChatActivity extends BaseActivity2 {

	static final Logger logger = Logger.getLogger("FamilyChatActivity");

	/**
	 * Holds this screen's group id only between onResume and onPause, and 0 otherwise; every read
	 * and write in this class is inside a synchronized block on lock, because the field is shared
	 * by all instances.
	 */
	private static long currentGroupId = 0;

	/**
	 * Monitor object used only to guard currentGroupId.
	 */
	private static byte[] lock = new byte[1];

	long groupId;
	private long userId;

	AudioRecorder recorder = null;
	/**
	 * beginTalk does nothing while this is true, so a second press cannot start a second recorder;
	 * talkStopped is cleared each time a recording starts.
	 */
	boolean talking = false;
	boolean talkStopped = false;

	ErrorBar titleBar = null;
	private TextView titleView;
	private View groupMemberView;
	private View groupManageView;
	private View myInfoView;
	private View systemMessageView;
	private View joinGroupView;
	private View createGroupView;
	private boolean groupOptionShown = false;
	private GroupOptionView groupOptionView;
	/**
	 * Resolved once, when the class is initialised; refreshHint shows it when the group has a
	 * pending event indicator.
	 */
	static final String viewSysMsgText = UiUtils.getString(R.string.view_sys_msg);
	private TextView numberView;

	private IMyQunBizWatcher chatWatcher = null;
	private IQunIndicatorsWatcher indicatorWatcher = null;
	private INetworkChangedWatcher networkWatcher = null;
	private IMyQunBizRawMsgWatcher rawMsgWatcher = null;

	ChatDataManager chatModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logger.debug("onCreate");
		super.onCreate(savedInstanceState);
		if (AppConfig.miuiStyle) {
			super.setContentView(R.layout.act_family_chat_3);
		} else {
			super.setContentView(R.layout.act_family_chat);
		}
		// Order matters: initViews and initList use groupId, and initListeners uses the views and
		// titleBar that initViews creates.
		readGroupId();
		initViews();
		initListeners();
	}

	private void readGroupId() {
		groupId = getIntent().getLongExtra("group_id", 0);
	}

	private void initViews() {
		// Tells the business layer which group is open before any list or title data is loaded for
		// it.
		QunBizManager.getInstance().setCurrentGroup(groupId);
		titleView = (TextView) findViewById(R.id.text_family_chat_topbar_title);
		UiUtils.setText(titleView, R.string.family_chat);
		numberView = (TextView) findViewById(R.id.text_family_chat_topbar_number);
		recordLayout = findViewById(R.id.layout_family_chat_camera_record);
		if (AppConfig.miuiStyle) {
			recordBackground = findViewById(R.id.layout_family_chat_camera_record_bg);
		} else {
			// Without the miui layout the overlay has no separate background view, so its own
			// background is made partly transparent (180 of 255).
			recordLayout.getBackground().setAlpha(180);
		}
		micTextView = (TextView) findViewById(R.id.text_family_chat_micphone);
		volumeImage = (ImageView) findViewById(R.id.image_family_chat_volume);
		bottomLayout = findViewById(R.id.layout_family_chat_bottom);
		messageList = (ListView) findViewById(R.id.list_family_chat);
		topbarButton = (ImageButton) findViewById(R.id.btn_family_chat_topbar);
		
		if (AppConfig.miuiStyle) {
			groupOptionLayout = findViewById(R.id.layout_group_option);
			joinGroupView = findViewById(R.id.tv_join_group);
			createGroupView = findViewById(R.id.tv_create_group);
			groupMemberView = findViewById(R.id.tv_group_member);
			groupManageView = findViewById(R.id.tv_group_manage);
			myInfoView = findViewById(R.id.tv_my_info);
			systemMessageView = findViewById(R.id.tv_system_message);
		}
		
		// Kept for openMyInfo, which opens the profile of this user.
		userId = AccountBiz.getInstance().getUserId();

		refreshTitle();
		initList();
		titleBar = new ErrorBar(getWindow().getDecorView());
		// refreshHint writes into titleBar, so it must run after the ErrorBar is created.
		refreshHint();
	}

	TextView micTextView = null;
	ImageView volumeImage = null;
	private View recordBackground;
	private View recordLayout = null;

	private View bottomLayout = null;

	private FamilyChatAdapter chatAdapter = null;
	private ListView messageList = null;

	private View headerView;

	private void initList() {
		// The listener receives this activity, so data changes in the model can call back into the
		// screen.
		chatModel = new ChatDataManager(groupId, new ChatDataListener(this));
		chatAdapter = new FamilyChatAdapter(this, groupId, chatModel, messageList);
		// Posted rather than run here, so the task runs on a later turn of the main loop, after
		// onCreate has returned.
		MyApplication.mainHandler.post(new ChatListInitTask(this));
		if (chatModel.hasHeader()) {
			headerView = LayoutInflater.from(this).inflate(R.layout.item_family_chat_header, null);
			View headerLayout = headerView.findViewById(R.id.layout_family_chat_header);
			TextView headerText = (TextView) headerView.findViewById(R.id.text_family_chat_header);
			headerLayout.setOnClickListener(new HeaderClickListener(this, headerText));
			ViewUtils.setTouchFeedback(headerLayout, null);
			// Added before setAdapter, since ListView on older platform versions only accepts
			// header views before an adapter is set.
			messageList.addHeaderView(headerView);
		}
		messageList.setAdapter(chatAdapter);
		// Starts with the newest message, the last row, in view.
		messageList.setSelection(messageList.getCount() - 1);
	}

	private ImageButton topbarButton;

	private void initListeners() {
		topbarButton.setOnClickListener(new TopbarButtonClickListener(this));
		ViewUtils.setTouchFeedback(topbarButton, null);
		View cameraButton = findViewById(R.id.btn_family_chat_camera);
		cameraButton.setOnClickListener(new CameraButtonClickListener(this));
		ViewUtils.setTouchFeedback(cameraButton, null);
		Button talkButton = (Button) findViewById(R.id.btn_family_chat_talk);
		ViewUtils.setTouchFeedback(talkButton, new TalkButtonTouchListener(this, talkButton));
		View attButton = findViewById(R.id.btn_family_chat_att);
		attButton.setOnClickListener(new AttButtonClickListener(this));
		ViewUtils.setTouchFeedback(attButton, null);

		// add watchers
		chatWatcher = new ChatQunBizWatcher(this);
		indicatorWatcher = new ChatIndicatorsWatcher(this);
		networkWatcher = new ChatNetworkWatcher(this);
		// Each watcher is kept in a field so that onDestroy can pass the same instance back to
		// removeWatcher; a new instance there would not unregister these.
		QunBizManager.getInstance().addWatcher(chatWatcher);
		QunIndicatorCenter.getInstance().addWatcher(indicatorWatcher);
		NetworkChangedReceiver.getInstance().addWatcher(networkWatcher);
		titleView.setOnClickListener(new TitleClickListener(this));
		ViewUtils.setTouchFeedback(titleView, null);

		numberView.setOnClickListener(new NumberClickListener(this));
		ViewUtils.setTouchFeedback(numberView, null);

		// titleBar is the ErrorBar built in initViews; it supplies both the back button and the
		// tappable hint strip.
		titleBar.backButton.setOnClickListener(new BackButtonClickListener(this));
		ViewUtils.setTouchFeedback(titleBar.backButton, null);

		titleBar.errorLayout.setOnClickListener(new ErrorLayoutClickListener(this));
		ViewUtils.setTouchFeedback(titleBar.errorLayout, null);

		rawMsgWatcher = new ChatRawMsgWatcher(this);
		QunBizManager.getInstance().addRawMsgWatcher(rawMsgWatcher);
		
		// These six views are only looked up in the miui branch of initViews and are null
		// otherwise, so their listeners must be set under the same check.
		if (AppConfig.miuiStyle) {
			joinGroupView.setOnClickListener(new JoinGroupClickListener(this));
			createGroupView.setOnClickListener(new CreateGroupClickListener(this));
			groupMemberView.setOnClickListener(new GroupMemberClickListener(this));
			groupManageView.setOnClickListener(new GroupManageClickListener(this));
			myInfoView.setOnClickListener(new MyInfoClickListener(this));
			systemMessageView.setOnClickListener(new SystemMessageClickListener(this));
		}
	}

	Rect visibleRect;

	/**
	 * Captures the bottom bar's on-screen rectangle on the first call only; later calls reuse it
	 * and do not see any later move or resize.
	 */
	final void ensureVisibleRect() {
		if (visibleRect == null) {
			visibleRect = new Rect();
			bottomLayout.getGlobalVisibleRect(visibleRect);
		}
	}

	/**
	 * Last list taken from chatModel; refreshList reads its size before replacing it to learn how
	 * many rows were added.
	 */
	private List messages;

	/**
	 * 刷新列表
	 * 
	 * @param scrollToBottom
	 */
	public void refreshList(boolean scrollToBottom) {
		// Rebuilds the list from chatModel. Audio focus is paused while any message is still
		// SENDING and resumed otherwise. A null result becomes an empty list. Without scrolling to
		// the bottom, when messages were added and the list was not empty before, the row that was
		// first stays in place: with 20 old and 30 new messages and one header, selection goes to
		// 30 + 1 - 20 = 11, placed h pixels from the top, where h is the header height or 50
		// before the header is measured.
		int oldSize = 0;
		if (messages != null) {
			oldSize = messages.size();
		}
		messages = chatModel.getMessages();
		if (messages != null) {
			boolean bHasSending = false;
			for (int i = 0; i < messages.size(); ++i) {
				final ChatMessage msg = (ChatMessage) messages.get(i);
				if (msg != null&&msg.state == PictureState.SENDING) {
					bHasSending = true;
					break;
				}
			}
			logger.debug("refreshList hasSending=" + bHasSending);
			if (bHasSending) {
				AudioFocus.pause();
			} else {
				AudioFocus.resume();
			}
		} else {
			messages = new ArrayList();
		}
		chatAdapter.setMessages(messages);
		chatAdapter.notifyDataSetChanged();
		if (scrollToBottom) {
			logger.debug("refreshList count=" + messageList.getCount());
			messageList.setSelection(messageList.getCount() - 1);
		} else {
			int newSize = messages.size();
			if (oldSize > 0 && newSize > oldSize) {
				int h = 50;
				if (headerView != null && headerView.getHeight() > 0) {
					h = headerView.getHeight();
				}
				messageList.setSelectionFromTop(newSize + messageList.getHeaderViewsCount() - oldSize, h);
			}
		}
	}

	private void updateMessage(ChatMessage msg, int position) {
		chatAdapter.updateItem(msg, position);
	}

	/**
	 * 保存消息
	 * 
	 * @param msg
	 */
	public void saveMessage(ChatMessage msg, boolean refreshList) {
		// The flag decides the change: true adds msg to chatModel, false removes it; either way
		// the list is rebuilt and scrolled to the bottom.
		if (refreshList) {
			chatModel.addMessage(msg);
		} else {
			chatModel.removeMessage(msg);
		}
		refreshList(true);
	}

	/**
	 * 刷新顶部提示条
	 */
	final void refreshHint() {
		// Priority order: a pending system event for this group wins over the no-network warning;
		// only when neither applies is the strip hidden.
		if (QunIndicatorCenter.getInstance().hasEventIndicatorOf(groupId)) {
			showHint(viewSysMsgText);
		} else if (BootState.getNetType() == NetType.NONE) {
			showHint(getString(R.string.network_error_hint));
		} else {
			hideHint();
		}
	}

	/**
	 * 顶部提示条 显示文字提示信息
	 * 
	 * @param text
	 */
	private void showHint(String text) {
		titleBar.errorText.setText(text);
		titleBar.errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏顶部提示条
	 */
	final void hideHint() {
		titleBar.errorLayout.setVisibility(View.GONE);
	}

	/**
	 * 刷新顶部的群组名称
	 */
	final void refreshTitle() {
		GroupInfo groupInfo = QunBizManager.getInstance().getGroupInfo(groupId);
		// With no group info the title keeps the string set in initViews and the number view stays
		// as it is; otherwise it shows the id in brackets, such as "(1024)".
		if (groupInfo != null) {
			titleView.setText(groupInfo.name);
			numberView.setText("(" + groupId + ")");
		}
	}

	final void beginTalk() {
		if (!talking) {
			talking = true;
			talkStopped = false;
			if (AppConfig.miuiStyle) {
				recordBackground.setVisibility(View.VISIBLE);
			}
			recordLayout.setVisibility(View.VISIBLE);
			micTextView.setText(getString(R.string.initing));
			// Any earlier recorder is released before a new one is made, so only one holds the
			// microphone.
			if (recorder != null) {
				recorder.release();
			}
			recorder = new AudioRecorder();
			recorder.setCallback(new RecorderCallback(this), MyApplication.mainHandler);
			// Callbacks run on the main handler. Silence timeout is 700 ms, recording stops at 60
			// * 1000 = 60,000 ms (one minute), and the callback interval is 100 ms.
			recorder.setSilenceTimeout(700);
			recorder.setMaxDuration(60 * 1000);
			recorder.setInterval(100);
			audioFileName = FileNameUtils.getAudioDir() + newAudioFileName();
			// The audio directory is emptied before this recording begins; the new name is only
			// computed here, so the new file is not yet there to be removed.
			AudioFileUtils.clearDir(FileNameUtils.getAudioDir());
			logger.debug("beginTalk fileName=" + audioFileName);
			recorder.setOutputPath(audioFileName);
			recorder.start();
			// A new VolumeThread is made per recording; resetTalk and onDestroy stop it.
			volumeThread = new VolumeThread(this);
			volumeThread.start();
		}
	}

	String audioFileName;

	private static String newAudioFileName() {
		// Name has one-second resolution, so two recordings begun within the same second get the
		// same ".amr" path.
		SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return format.format(new Date()) + ".amr";
	}

	final void endTalk() {
		// With a recorder, it is only asked to stop and the text changes to the end prompt; the
		// overlay is not hidden here. With no recorder the UI is reset at once.
		if (recorder != null) {
			recorder.stop();
			if (micTextView != null) {
				micTextView.setText(getString(R.string.end_talk));
			}
		} else {
			resetTalk();
		}
	}

	private VolumeThread volumeThread = null;

	/**
	 * 重置对讲的UI自定义
	 */
	final void resetTalk() {
		// Stops the volume thread, hides the recording overlay, clears its text and puts the
		// volume icon back at its lowest level.
		if (volumeThread != null) {
			volumeThread.stopRunning();
		}
		if (AppConfig.miuiStyle) {
			recordBackground.setVisibility(View.GONE);
		}
		recordLayout.setVisibility(View.GONE);
		micTextView.setText("");
		volumeImage.setImageResource(R.drawable.ico_volume_1);
	}

	/**
	 * 发送对讲消息
	 * 
	 * @param audioFilePath
	 * @param length
	 */
	void sendAudio(String audioFilePath, long length) {
		// Builds the message through QunBizManager; when that returns null nothing is added to the
		// list, but the file is still handed to cacheFile.
		final ChatMessage msg = QunBizManager.getInstance().createAudioMessage(groupId, audioFilePath, length);
		logger.debug("sendAudio begin send, count=" + messageList.getCount());
		if (msg != null) {
			saveMessage(msg, true);
		}
		logger.debug("sendAudio end send, count=" + messageList.getCount());
		AudioFileUtils.cacheFile(audioFilePath, (List) null);
	}

	/**
	 * 发送本地图片消息
	 * 
	 * @param localPath
	 */
	void sendImage(String localPath) {
		// The two zeros are passed as given to createImageMessage; otherwise this follows
		// sendAudio, with a null message skipped before the file is cached.
		final ChatMessage msg = QunBizManager.getInstance().createImageMessage(groupId, localPath, 0, 0);
		logger.debug("sendImage begin send, count=" + messageList.getCount());
		if (msg != null) {
			saveMessage(msg, true);
		}
		logger.debug("sendImage end send, count=" + messageList.getCount());
		AudioFileUtils.cacheFile(localPath, (List) null);
	}

	private String photoPath;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.debug("onActivityResult, resultCode=" + resultCode + " requestCode=" + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; cancelled or failed results are ignored for every request
		// code.
		if (resultCode == -1) {
			switch (requestCode) {
			case 1: { // photo taken
				ImageRequest req = new ImageRequest();
				req.context = FamilyChatActivity.this;
				req.path = photoPath;
				// Photos and previewed images are both cropped with mode 1, JPEG-style quality 80
				// and a 1000 x 1000 size limit.
				req.mode = 1;
				req.quality = 80;
				req.maxWidth = 1000;
				req.maxHeight = 1000;
				BitmapUtil.cropImage(req);
				break;
			}

			case 2: { // file picker
				if (data == null) {
					logger.debug("onActivityResult, data is null");
					return;
				}
				final String fromPath = data.getData().toString();
				logger.debug("onActivityResult, uri=" + fromPath);
				// checkImageSource returns a code from 0 to 4: 0, 1 and 2 show an error toast, 3
				// opens the crop screen directly, and 4 compresses the image with the same
				// settings used for photos.
				final int type = BitmapUtil.checkImageSource(this, fromPath);
				switch (type) {
				case 0:
					ToastUtil.show(UiUtils.getString(R.string.unknown_error));
					break;
				case 1:
					ToastUtil.show(UiUtils.getString(R.string.file_address_error));
					break;
				case 2:
					ToastUtil.show(UiUtils.getString(R.string.unsupported_file_type));
					break;
				case 3: {
					BitmapUtil.startCrop(this, fromPath);
					break;
				}

				case 4: { // image too big, compress first
					ImageRequest req = new ImageRequest();
					req.context = this;
					req.path = fromPath;
					req.mode = 1;
					req.quality = 80;
					req.maxWidth = 1000;
					req.maxHeight = 1000;
					BitmapUtil.compressImage(req);
					break;
				}
				}
				break;
			}

			case 3: { // scrawl board
				// The scrawl board returns a finished file path, which is sent directly without
				// cropping.
				final String imagePath = data.getStringExtra("extra_compounded_image_path");
				sendImage(imagePath);
				break;
			}

			case 5: { // image preview
				final String uri = data.getStringExtra("extra_image_uri");
				ImageRequest req = new ImageRequest();
				req.context = this;
				req.path = uri;
				req.mode = 1;
				req.quality = 80;
				req.maxWidth = 1000;
				req.maxHeight = 1000;
				BitmapUtil.cropImage(req);
				break;
			}
			}
		}
	}

	/**
	 * 打开相机选图片
	 */
	final void openCamera() {
		CameraActivity.launch(FamilyChatActivity.this);
	}

	/**
	 * 打开Intent选择图片
	 */
	final void openFilePicker() {
		BitmapUtil.pickImage(this);
	}

	private void showGroupOption() {
		if (!groupOptionShown) {
			// The flag and the null check on groupOptionView keep the panel from being added to
			// the window manager twice.
			groupOptionShown = true;
			groupOptionView = (GroupOptionView) LayoutInflater.from(FamilyChatActivity.this).inflate(R.layout.widget_group_option_view, null);
			if (groupOptionView != null) {
				// Added hidden; toggleGroupOption makes it visible.
				groupOptionView.setVisibility(View.GONE);
				groupOptionView.setOnSelected(new GroupOptionSelectedListener(this));
				int[] l = new int[2];
				topbarButton.getLocationOnScreen(l);
				int dW = getWindowManager().getDefaultDisplay().getWidth();
				int optionW = groupOptionView.getWidth();
				groupOptionView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				int oMW = groupOptionView.getMeasuredWidth();
				int btnW = topbarButton.getWidth();
				int btnH = topbarButton.getHeight();
				// A translucent, non-focusable sub-panel window, so key focus stays with the
				// activity.
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
				params.gravity = Gravity.TOP | Gravity.RIGHT;
				params.y = l[1] + btnH;
				// With TOP | RIGHT gravity, x is a distance from the right edge, so the panel's
				// right edge lines up with the button's right edge and its top sits under the
				// button. Display width 720, button left 620 and width 100 give x = 0; button top
				// 50 and height 80 give y = 130. optionW and oMW are only logged.
				params.x = dW - l[0] - btnW;
				logger.debug("initGroupOption l[0]=" + l[0] + ", l[1]=" + l[1] + ", optionW=" + optionW + ", oMW=" + oMW + ", dW=" + dW + ", btnW=" + btnW + ", btnH=" + btnH);
				WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				manager.addView(groupOptionView, params);
			}
		}
	}

	private void removeGroupOption() {
		if (groupOptionView != null) {
			WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// Takes the panel's window out of the window manager so it does not outlive the
			// activity; onDestroy calls this first.
			manager.removeView(groupOptionView);
		}
		groupOptionView = null;
		groupOptionShown = false;
	}

	private void showOptionView() {
		if (groupOptionView != null) {
			groupOptionView.setVisibility(View.VISIBLE);
		}
	}

	private void hideOptionView() {
		if (groupOptionView != null) {
			groupOptionView.setVisibility(View.GONE);
		}
	}

	final void toggleGroupOption() {
		// Creates the panel on first use; since it starts hidden, the first toggle makes it
		// visible.
		if (groupOptionView == null) {
			showGroupOption();
		}
		if (groupOptionView != null) {
			if (groupOptionView.getVisibility() == View.VISIBLE) {
				hideOptionView();
			} else {
				showOptionView();
			}
		}
	}

	private void closeDropdown() {
		// Closes whichever menu this style uses; each of the two calls has no effect for the other
		// style.
		hideOptionView();
		collapseGroupOption();
	}

	private View groupOptionLayout;

	private void expandGroupOption() {
		if (AppConfig.miuiStyle) {
			groupOptionLayout.setVisibility(View.VISIBLE);
			topbarButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_btn_up_arrow_miui));
		}
	}

	private void collapseGroupOption() {
		if (AppConfig.miuiStyle) {
			groupOptionLayout.setVisibility(View.GONE);
			topbarButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_btn_down_arrow_miui));
		}
	}

	/**
	 * Inline menu for the miui layout only; the arrow icon flips to match the state.
	 */
	final void toggleGroupOptionLayout() {
		if (AppConfig.miuiStyle) {
			if (groupOptionLayout.getVisibility() == View.VISIBLE) {
				collapseGroupOption();
			} else {
				expandGroupOption();
			}
		}
	}

	/**
	 * 打开加入群组界面
	 */
	final void openJoinGroup() {
		closeDropdown();
		JoinGroupActivity.start(this);
	}

	final void openFoundGroup() {
		closeDropdown();
		FoundGroupActivity.start(this);
	}

	/**
	 * 打开群成员界面
	 */
	final void openGroupMember() {
		closeDropdown();
		GroupMemberActivity.start(this, groupId);
	}

	/**
	 * 打开群管理界面
	 */
	final void openGroupManage() {
		closeDropdown();
		GroupManageActivity.start(this, groupId);
	}

	/**
	 * 打开个人信息页面
	 */
	final void openMyInfo() {
		closeDropdown();
		MyInfoActivity.start(this, userId);
	}

	/**
	 * 打开系统消息页
	 */
	final void openSystemMessage() {
		closeDropdown();
		GroupSystemMessageActivity.start(this, groupId);
	}

	@Override
	public void onResume() {
		logger.debug("onResume");
		super.onResume();
		// Marks this group as open; the indicator center is told to stop the message indicator for
		// it, and QunSession records it as current.
		synchronized (lock) {
			currentGroupId = groupId;
		}
		QunIndicatorCenter.getInstance().setDisabledMsgIndicatorOf(groupId);
		QunSession.getInstance().setCurrentGroup(groupId);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// An outside tap only closes the open menu and is consumed, so it does not reach the views
		// under it. Taps on the top bar button pass through so its own listener can toggle. For
		// miui the inline menu also counts as inside; the floating panel sits in its own window,
		// so only the button is tested.
		if (AppConfig.miuiStyle) {
			if (groupOptionLayout.getVisibility() == View.VISIBLE) {
				if (!isHitDropdown((int) ev.getX(), (int) ev.getY())&&!isHitGroupOption((int)ev.getX(), (int)ev.getY())) {
					collapseGroupOption();
					return true;
				}
			}
		} else {
			if (groupOptionView != null && groupOptionView.getVisibility() == View.VISIBLE) {
				if (!isHitDropdown((int) ev.getX(), (int) ev.getY())) {
					hideOptionView();
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public boolean isHitDropdown(int x, int y) {
		Rect l = new Rect();
		// Compares window-level touch coordinates with the button's on-screen visible rectangle.
		topbarButton.getGlobalVisibleRect(l);
		logger.debug("isHitDropdown, l=" + l.left + ", t=" + l.top + ", r=" + l.right + ", b=" + l.bottom);
		return l.contains(x, y);
	}
	
	public boolean isHitGroupOption(int x, int y) {
		Rect l = new Rect();
		// Uses groupOptionLayout, which is found only in the miui layout.
		groupOptionLayout.getGlobalVisibleRect(l);
		logger.debug("isHitGroupOption, l=" + l.left + ", t=" + l.top + ", r=" + l.right + ", b=" + l.bottom);
		return l.contains(x, y);
	}
	
	@Override
	public void onPause() {
		logger.debug("onPause");
		synchronized (lock) {
			currentGroupId = 0;
		}
		chatAdapter.pause();
		// Clears the indicator and session marks only if they still name this group, so a chat
		// screen for another group that has claimed them is left alone.
		if (QunIndicatorCenter.getInstance().getDisabledMsgIndicator() == groupId) {
			QunIndicatorCenter.getInstance().setDisabledMsgIndicatorOf(0);
		}
		if (QunSession.getInstance().getCurrentGroup() == groupId) {
			QunSession.getInstance().setCurrentGroup(0);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		logger.debug("onDestroy");
		removeGroupOption();
		// Watchers are removed before the model is released and the recorder freed; the same
		// instances registered in initListeners are passed back.
		QunBizManager.getInstance().removeWatcher(chatWatcher);
		QunIndicatorCenter.getInstance().removeWatcher(indicatorWatcher);
		NetworkChangedReceiver.getInstance().removeWatcher(networkWatcher);
		QunBizManager.getInstance().removeRawMsgWatcher(rawMsgWatcher);
		chatModel.release();
		if (volumeThread != null) {
			volumeThread.stopRunning();
		}
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		// Audio focus is released and then restored, after the recorder has been freed.
		AudioFocus.release();
		AudioFocus.restore();
		super.onDestroy();
	}

	public static void start(Context context, long groupId) {
		Intent intent = new Intent(context, FamilyChatActivity.class);
		// CLEAR_TOP closes activities above an existing chat screen in the task instead of
		// stacking another on top of them.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("group_id", groupId);
		context.startActivity(intent);
	}
}
