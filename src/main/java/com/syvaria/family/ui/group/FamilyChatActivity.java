/*
 * Runs the group chat screen for the group whose id arrives in the intent extra "group_id". The
 * screen has a message list, a hold-to-talk voice recorder, camera and gallery image sending, and
 * a floating option panel. onCreate reads the intent, then builds the views, where a ChatManager
 * feeds a ChatAdapter on the ListView. It then registers watchers with GroupBiz,
 * QunIndicatorCenter and NetworkChangedReceiver, and onDestroy unregisters the same four watchers.
 * Sent audio and images enter the list through setMessageStatus, which refreshes it scrolled to
 * the end. onResume and onPause publish this group as visible and active in a static field and two
 * singletons, and clear the singletons only while they still name this group.
 */
package com.syvaria.family.ui.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.GroupBiz;
import com.syvaria.family.biz.IMyQunBizRawMsgWatcher;
import com.syvaria.family.biz.IMyQunBizWatcher;
import com.syvaria.family.biz.LoginBiz;
import com.syvaria.family.biz_assist.ActiveChatTracker;
import com.syvaria.family.biz_assist.ChatManager;
import com.syvaria.family.biz_assist.QunIndicatorCenter;
import com.syvaria.family.biz_assist.QunIndicatorCenter.IQunIndicatorsWatcher;
import com.syvaria.family.model.ChatMessage;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.model.ImageOptions;
import com.syvaria.family.model.NetworkType;
import com.syvaria.family.receiver.NetworkChangedReceiver;
import com.syvaria.family.receiver.NetworkChangedReceiver.INetworkChangedWatcher;
import com.syvaria.family.ui.bar.ChatTopBar;
import com.syvaria.family.ui.base.AppActivity;
import com.syvaria.family.ui.camera.CameraActivity;
import com.syvaria.family.ui.widget.ChatAdapter;
import com.syvaria.family.ui.widget.GroupOptionView;
import com.syvaria.family.util.FileUtil;
import com.syvaria.family.util.ImageUtil;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.MediaUtil;
import com.syvaria.family.util.NetworkUtil;
import com.syvaria.family.util.PathUtil;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.util.audio.AudioRecorder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FamilyChatActivity extends AppActivity {
    static final Logger log = Logger.getLogger("FamilyChatActivity");
    private long myId;
    /**
     * Becomes true when the option window is added and false only in removeOptionView, so a second
     * window is never added on top of the first.
     */
    private boolean optionShowing = false;
    private GroupOptionView optionView;
    private IMyQunBizWatcher bizWatcher = null;
    private IQunIndicatorsWatcher indicatorWatcher = null;
    private INetworkChangedWatcher networkWatcher = null;
    private IMyQunBizRawMsgWatcher rawMsgWatcher = null;
    long groupId;
    AudioRecorder recorder = null;
    private RecordThread recordThread = null;
    boolean talking = false;
    boolean cancelled = false;
    private View recordLayout = null;
    private View bottomLayout = null;
    TextView micText = null;
    ImageView volumeImage = null;
    private TextView titleView;
    private TextView numberView;
    ChatTopBar topBar = null;
    /**
     * The list last handed to the adapter; its size before a refresh decides whether refreshList
     * keeps the user's scroll position.
     */
    private List messages;
    private ChatAdapter adapter = null;
    private ListView listView = null;
    String audioFileName;
    private String photoPath;
    private View headerView;
    ChatManager chatManager = null;
    /**
     * Shared by every instance of this screen: the id of the group whose chat is currently
     * resumed, or 0 when none is; writes are guarded by resumeLock.
     */
    private static long visibleGroupId = 0L;
    private static byte[] resumeLock = new byte[1];
    /**
     * Filled once by ensureVisibleRect with the bottom bar's on-screen bounds and reused
     * afterwards, even if the layout later moves.
     */
    Rect visibleRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log.debug("onCreate");
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_family_chat);

        this.readIntent();
        this.initViews();
        this.bindListeners();
    }

    private void readIntent() {
        // A missing extra yields group id 0.
        groupId = getIntent().getLongExtra("group_id", 0);
    }

    private void initViews() {
        // Asks for a fresh member list before any view is built; the views below do not wait for
        // it.
        GroupBiz.getInstance().refreshMembers(groupId);

        titleView = (TextView) findViewById(R.id.text_family_chat_topbar_title);
        numberView = (TextView) findViewById(R.id.text_family_chat_topbar_number);

        recordLayout = this.findViewById(R.id.layout_family_chat_camera_record);
        // Alpha runs 0–255, so 180 leaves the recording overlay's background about 70% opaque.
        recordLayout.getBackground().setAlpha(180);
        micText = (TextView) this.findViewById(R.id.text_family_chat_micphone);
        volumeImage = (ImageView) this.findViewById(R.id.image_family_chat_volume);

        bottomLayout = this.findViewById(R.id.layout_family_chat_bottom);
        listView = (ListView) this.findViewById(R.id.list_family_chat);

        myId = LoginBiz.getInstance().getMyId();
        // titleView and numberView must be looked up before this call, since refreshTitle writes
        // into them.
        refreshTitle();
        this.setupList();

        // The top bar must exist before updateHint and bindListeners, which both use its hint
        // views.
        topBar = new ChatTopBar(getWindow().getDecorView());
        this.updateHint();
    }

    private void setupList() {
        // The manager is created first because the adapter takes it as a constructor argument.
        chatManager = new ChatManager(groupId, new ChatManagerCallback(this));
        adapter = new ChatAdapter(this, groupId, chatManager, listView);

        // Posted to the main handler, so the runnable runs on the main thread only after the
        // current message, such as onCreate, has finished.
        MyApplication.mainHandler.post(new ListSetupRunnable(this));

        // The "load more" header is added only if older messages exist at setup time, and it is
        // added before setAdapter, which older ListView versions require.
        if (chatManager.hasMore()) {
            // 添加列表头
            headerView = LayoutInflater.from(this).inflate(R.layout.item_family_chat_header, null);
            View headerContent = headerView.findViewById(R.id.layout_family_chat_header);
            TextView headerHintText = (TextView) headerView.findViewById(R.id.text_family_chat_header);
            headerContent.setOnClickListener(new HeaderClickListener(this, headerHintText));
            listView.addHeaderView(headerView);
        }

        listView.setAdapter(adapter);
        // getCount includes the header row, so count minus one is always the newest message.
        listView.setSelection(listView.getCount() - 1);
    }

    private void bindListeners() {
        findViewById(R.id.btn_family_chat_topbar).setOnClickListener(new OptionButtonClickListener(this));

        findViewById(R.id.btn_family_chat_camera).setOnClickListener(new CameraClickListener(this));

        Button talkButton = (Button) findViewById(R.id.btn_family_chat_talk);
        talkButton.setOnTouchListener(new TalkTouchListener(this, talkButton));
        findViewById(R.id.btn_family_chat_att).setOnClickListener(new AttachClickListener(this));

        bizWatcher = new ChatQunBizWatcher(this);
        indicatorWatcher = new ChatIndicatorsWatcher(this);
        networkWatcher = new ChatNetworkWatcher(this);

        // Each watcher registered here is removed in onDestroy; the singletons would otherwise
        // keep delivering events to a destroyed screen.
        GroupBiz.getInstance().addWatcher(bizWatcher);
        QunIndicatorCenter.getInstance().addWatcher(indicatorWatcher);
        NetworkChangedReceiver.getInstance().addWatcher(networkWatcher);

        titleView.setOnClickListener(new TitleClickListener(this));

        numberView.setOnClickListener(new NumberClickListener(this));

        topBar.actionButton.setOnClickListener(new TopBarActionClickListener(this));

        topBar.hintLayout.setOnClickListener(new HintClickListener(this));

        rawMsgWatcher = new ChatRawMsgWatcher(this);
        GroupBiz.getInstance().addRawMsgWatcher(rawMsgWatcher);
    }

    /**
     * Computes the bottom bar's global bounds only on the first call; later calls return at once
     * with the cached rect.
     */
    final void ensureVisibleRect() {
        if (visibleRect != null) {
            return;
        }
        visibleRect = new Rect();
        bottomLayout.getGlobalVisibleRect(visibleRect);
    }

    /**
     * Reloads messages from the chat manager. With atEnd true it jumps to the newest row;
     * otherwise it keeps the previously first message in view when older ones were prepended.
     * Example: 20 messages grow to 35 with one header, so setSelectionFromTop(35 + 1 - 20 = 16)
     * puts the old first message, now at index 15, just under the header. The offset falls back to
     * 50 px while the header is not laid out.
     */
    public void refreshList(boolean atEnd) {
        int originSize = 0;
        if (messages != null) {
            originSize = messages.size();
        }
        messages = chatManager.getMessages();
        // A null result becomes an empty list so the adapter and the size checks below never see
        // null.
        if (messages == null) {
            messages = new ArrayList();
        }

        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();

        if (atEnd) {
            log.debug("refreshList count=" + listView.getCount());
            listView.setSelection(listView.getCount() - 1);
        } else {
            int newSize = messages.size();
            // No scroll adjustment happens on the first load (originSize 0) or when the list did
            // not grow.
            if (originSize > 0 && newSize > originSize) {
                int headerHeight = 50;
                if (headerView != null && headerView.getHeight() > 0) {
                    headerHeight = headerView.getHeight();
                }
                listView.setSelectionFromTop(newSize + listView.getHeaderViewsCount() - originSize, headerHeight);
            }
        }
    }

    private void updateMessage(ChatMessage message, int pos) {
        adapter.updateMessage(message, pos);
    }

    /**
     * ok true updates a message the manager already holds; false adds it as new. Either way the
     * list then jumps to the end. Both send paths pass false.
     */
    public void setMessageStatus(ChatMessage msg, boolean ok) {
        if (ok) {
            chatManager.updateMessage(msg);
        } else {
            chatManager.addMessage(msg);
        }

        refreshList(true);
    }

    /**
     * A pending system-event indicator takes priority over the no-network warning; the hint bar is
     * hidden only when neither applies.
     */
    final void updateHint() {
        boolean isSysHint = QunIndicatorCenter.getInstance().hasEventIndicator(groupId);
        if (isSysHint) {
            showTopHint("查看系统消息");
        } else {
            NetworkType networkState = NetworkUtil.getNetworkType();
            if (networkState == NetworkType.NONE) {
                String networkErrHint = getString(R.string.network_error_hint);
                showTopHint(networkErrHint);
            } else {
                hideHint();
            }
        }
    }

    private void showTopHint(String hint) {
        topBar.hintText.setText(hint);
        topBar.hintLayout.setVisibility(View.VISIBLE);
    }

    final void hideHint() {
        topBar.hintLayout.setVisibility(View.GONE);
    }

    final void refreshTitle() {
        GroupInfo group = GroupBiz.getInstance().getGroup(groupId);
        // An unknown group leaves both the title and number text unchanged.
        if (group != null) {
            titleView.setText(group.name);
            numberView.setText("(" + groupId + ")");
        }
    }

    /**
     * Starts a recording only when none is in progress. The recorder's listener callbacks are
     * delivered on the main handler. Recordings shorter than 1000 ms or longer than 60000 ms fall
     * outside the configured limits, and the volume updates every 100 ms. The file goes to the
     * audio directory under a timestamp name, and RecordThread starts only after recorder.start().
     */
    final void beginTalk() {
        if (!talking) {
            talking = true;
            cancelled = false;

            recordLayout.setVisibility(View.VISIBLE);
            micText.setText(getString(R.string.initing));

            recorder = new AudioRecorder();
            recorder.setListener(new RecorderListener(this), MyApplication.mainHandler);
            recorder.setMinDuration((long) 1000);
            recorder.setMaxDuration((long) 60000);
            recorder.setUpdateInterval((long) 100);

            audioFileName = PathUtil.getAudioDir() + newAudioFileName();
            log.debug("beginTalk fileName=" + audioFileName);
            recorder.setFilePath(audioFileName);

            recorder.start();

            recordThread = new RecordThread(this);
            recordThread.start();
        }
    }

    /**
     * Names have one-second resolution, so recordings begun within the same second get the same
     * path.
     */
    private static String newAudioFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return sdf.format(new Date()) + ".amr";
    }

    /**
     * Stops the recorder if one was created, then always tears down the recording overlay; the
     * talking flag is not changed here.
     */
    final void endTalk() {
        if (recorder != null) {
            recorder.stop();
        }
        this.resetTalkUi();
    }

    /**
     * Stops the volume thread, hides the overlay, and resets the volume icon to its first level
     * for the next recording.
     */
    final void resetTalkUi() {
        if (recordThread != null) {
            recordThread.stopThread();
        }
        recordLayout.setVisibility(View.GONE);
        micText.setText("");
        volumeImage.setImageResource(R.drawable.ico_volume_1);
    }

    /**
     * GroupBiz returns the outgoing message or null. A non-null message is added to the list, and
     * FileUtil.afterSend runs on the file in both cases.
     */
    private void sendAudio(String fileName, long len) {
        ChatMessage msg = GroupBiz.getInstance().sendAudio(this.groupId, fileName, len);
        log.debug("sendAudio begin send, count=" + listView.getCount());
        if (msg != null) {
            this.setMessageStatus(msg, false);
        }
        log.debug("sendAudio end send, count=" + listView.getCount());

        FileUtil.afterSend(fileName, null);
    }

    /**
     * Follows the same path as sendAudio, passing 0 for both image dimensions.
     */
    private void sendImage(String imgPath) {
        ChatMessage msg = GroupBiz.getInstance().sendImage(this.groupId, imgPath, 0, 0);
        log.debug("sendImage begin send, count=" + listView.getCount());
        if (msg != null) {
            this.setMessageStatus(msg, false);
        }
        log.debug("sendImage end send, count=" + listView.getCount());

        FileUtil.afterSend(imgPath, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.debug("onActivityResult, resultCode=" + resultCode + " requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) results are handled; cancelled or failed results are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                // Request 2 returns a content URI. ImageUtil.checkUri yields 0–2 for errors, shown
                // as toasts; 3 passes the URI to handleUri; 4 resizes it like the other image
                // sources.
                case 2:
                    if (data == null) {
                        log.debug("onActivityResult, data is null");
                    } else {
                        // Assumes a successful result always carries a data URI.
                        String uri = data.getData().toString();
                        log.debug("onActivityResult, uri=" + uri);

                        int status = ImageUtil.checkUri(this, uri);
                        switch (status) {
                            case 0:
                                ToastUtil.show("出现未知错误！");
                                break;
                            case 1:
                                ToastUtil.show("文件地址错误！");
                                break;
                            case 2:
                                ToastUtil.show("不支持的文件格式！");
                                break;
                            case 3:
                                ImageUtil.handleUri(this, uri);
                                break;
                            case 4:
                                // The same options as requests 1 and 5: mode 1, quality 80, and at
                                // most 1000×1000.
                                ImageOptions ulTOp = new ImageOptions();
                                ulTOp.activity = this;
                                ulTOp.path = uri;
                                ulTOp.mode = 1;
                                ulTOp.quality = 80;
                                ulTOp.maxWidth = 1000;
                                ulTOp.maxHeight = 1000;

                                ImageUtil.processUriImage(ulTOp);
                                break;
                            default:
                                break;
                        }
                    }
                    break;

                // Request 1 processes the photo at photoPath.
                case 1:
                    if (true) {
                        ImageOptions srIOp = new ImageOptions();
                        srIOp.activity = this;
                        srIOp.path = photoPath;
                        srIOp.mode = 1;
                        srIOp.quality = 80;
                        srIOp.maxWidth = 1000;
                        srIOp.maxHeight = 1000;
                        ImageUtil.processImage(srIOp);
                    }
                    break;

                // Request 5 reads the image path from the "extra_image_uri" extra.
                case 5:
                    if (true) {
                        String path = data.getStringExtra("extra_image_uri");
                        ImageOptions sOp = new ImageOptions();
                        sOp.activity = this;
                        sOp.path = path;
                        sOp.mode = 1;
                        sOp.quality = 80;
                        sOp.maxWidth = 1000;
                        sOp.maxHeight = 1000;
                        ImageUtil.processImage(sOp);
                    }
                    break;

                // Request 3 carries the finished compounded image path, which is sent straight to
                // the group without further processing.
                case 3:
                    String compoundedImgPath = data.getStringExtra("extra_compounded_image_path");
                    sendImage(compoundedImgPath);
                    break;

                default:
                    break;
            }
        }
    }

    final void openCamera() {
        CameraActivity.launch(this);
    }

    final void pickPhoto() {
        ImageUtil.pickPhoto(this);
    }

    /**
     * Inflates the panel hidden and adds it as a non-focusable sub-panel window placed under the
     * top-bar button. The window is not focusable, so it never takes key input from this screen.
     */
    private void createOptionView() {
        if (!optionShowing) {
            optionShowing = true;
            optionView = (GroupOptionView) LayoutInflater.from(this).inflate(
                    R.layout.widget_group_option_view, null);
            if (optionView != null) {
                optionView.setVisibility(View.GONE);
                optionView.setOnSelected(new OptionSelectedListener(this));

                ImageButton optionBtn = (ImageButton) findViewById(R.id.btn_family_chat_topbar);
                int[] l = new int[2];
                optionBtn.getLocationOnScreen(l);

                int dW = getWindowManager().getDefaultDisplay().getWidth();
                int optionW = optionView.getWidth();
                // measure(0, 0) measures with unspecified size in both directions; this width and
                // the unmeasured optionW are only logged.
                optionView.measure(0, 0);
                int optionMW = optionView.getMeasuredWidth();
                int btnW = optionBtn.getWidth();
                int btnH = optionBtn.getHeight();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                // anchor the option view below the top bar button, aligned to its right edge
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.y = l[1] + btnH;
                // With RIGHT gravity, x counts from the screen's right edge. For example, a 1080
                // px display and a 120 px button at x = 960 give x = 0, flush right. A button top
                // of 48 with a height of 96 gives y = 144, just below it.
                lp.x = dW - l[0] - btnW;
                log.debug("initGroupOption l[0]=" + l[0] + ", l[1]=" + l[1] + ", optionW=" + optionW
                        + ", oMW=" + optionMW + ", dW=" + dW + ", btnW=" + btnW + ", btnH=" + btnH);

                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                wm.addView(optionView, lp);
            }
        }
    }

    /**
     * Removes the window if one exists and resets both fields, so the next toggle builds a fresh
     * panel. This must run before the activity goes away, or the added window is left attached.
     */
    private void removeOptionView() {
        if (optionView != null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(optionView);
        }
        optionView = null;
        optionShowing = false;
    }

    private void showOption() {
        if (optionView != null) {
            optionView.setVisibility(View.VISIBLE);
        }
    }

    private void hideOption() {
        if (optionView != null) {
            optionView.setVisibility(View.GONE);
        }
    }

    /**
     * The first call creates the panel hidden and then shows it; later calls flip its visibility.
     */
    final void toggleOption() {
        if (optionView == null) {
            createOptionView();
        }

        if (optionView != null) {
            if (optionView.getVisibility() == View.VISIBLE) {
                hideOption();
            } else {
                showOption();
            }
        }
    }

    final void openJoinGroup() {
        // Each launcher hides the panel first, so it is not still open when the user comes back.
        hideOption();
        JoinGroupActivity.launch(this);
    }

    final void openFoundGroup() {
        hideOption();
        FoundGroupActivity.launch(this);
    }

    final void openMembers() {
        hideOption();
        GroupMemberActivity.launch(this, groupId);
    }

    final void openManage() {
        hideOption();
        GroupManageActivity.launch(this, groupId);
    }

    final void openMyInfo() {
        hideOption();
        MyInfoActivity.launch(this, myId);
    }

    final void openSystemMessages() {
        hideOption();
        GroupSystemMessageActivity.launch(this, groupId);
    }

    @Override
    public void onResume() {
        log.debug("onResume");
        super.onResume();
        synchronized (resumeLock) {
            // Written under the lock so that code reading visibleGroupId from another thread sees
            // a consistent value.
            visibleGroupId = groupId;
        }
        // Disables the new-message indicator for this group while it is on screen, and marks it as
        // the active chat.
        QunIndicatorCenter.getInstance().setDisabledMsgIndicatorOf(groupId);
        ActiveChatTracker.getInstance().setActiveGroupId(groupId);
    }

    @Override
    public void onPause() {
        log.debug("onPause");
        // visibleGroupId is cleared unconditionally, but the two singletons are cleared only if
        // they still hold this group, so another chat's values are left alone.
        synchronized (resumeLock) {
            visibleGroupId = 0;
        }
        adapter.pause();

        if (QunIndicatorCenter.getInstance().getDisabledMsgQunId() == groupId) {
            QunIndicatorCenter.getInstance().setDisabledMsgIndicatorOf(0);
        }

        if (ActiveChatTracker.getInstance().getActiveGroupId() == groupId) {
            ActiveChatTracker.getInstance().setActiveGroupId(0);
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        log.debug("onDestroy");
        // Removes the option window before unregistering the watchers, then releases the chat
        // manager and stops and releases MediaUtil playback.
        removeOptionView();
        GroupBiz.getInstance().removeWatcher(bizWatcher);
        QunIndicatorCenter.getInstance().removeWatcher(indicatorWatcher);
        NetworkChangedReceiver.getInstance().removeWatcher(networkWatcher);
        GroupBiz.getInstance().removeRawMsgWatcher(rawMsgWatcher);

        chatManager.release();
        MediaUtil.stop();
        MediaUtil.release();

        super.onDestroy();
    }

    /**
     * Puts the id under "group_id", the key readIntent reads back.
     */
    public static void launch(Context activity, long groupId) {
        Intent intent = new Intent(activity, FamilyChatActivity.class);
        intent.putExtra("group_id", groupId);
        activity.startActivity(intent);
    }

}
