/*
 * Shows the chat of one group, taken from the "group_id" extra, and lets the user send
 * push-to-talk audio, camera or picked images, and stored messages. onCreate reads the id, builds
 * the views and the message list on a ChatDataManager and ChatAdapter, then registers watchers
 * with QunBizManager, QunIndicatorCenter and NetworkChangedReceiver, which onDestroy unregisters.
 * Each send goes through QunBizManager; sendMessage passes the result to chatDataManager, and
 * refreshList redraws the list and takes or drops audio focus. Two popups, group options and the
 * attachment panel, are built on first use and added straight to the WindowManager, so onDestroy
 * must remove them. A static lastActiveGroupId, guarded by stateLock, is set to this group in
 * onResume and reset to 0 in onPause.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.IMyQunBizRawMsgWatcher;
import com.syvaria.family.biz.IMyQunBizWatcher;
import com.syvaria.family.biz.MediaManager;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.biz_assist.ChatDataManager;
import com.syvaria.family.biz_assist.QunIndicatorCenter;
import com.syvaria.family.biz_assist.QunIndicatorCenter.IQunIndicatorsWatcher;
import com.syvaria.family.audio.AudioFocus;
import com.syvaria.family.audio.record.AudioRecorder;
import com.syvaria.family.model.ChatMessage;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.model.ImageRequest;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.family.model.PictureState;
import com.syvaria.family.model.StoredMessage;
import com.syvaria.family.session.QunSession;
import com.syvaria.family.helper.BitmapUtil;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.util.AudioFileUtils;
import com.syvaria.family.util.BootState;
import com.syvaria.family.util.FileNameUtils;
import com.syvaria.family.util.Logger;
import com.syvaria.family.receiver.NetworkChangedReceiver;
import com.syvaria.family.receiver.NetworkChangedReceiver.INetworkChangedWatcher;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.holder.ErrorBar;
import com.syvaria.family.ui.holder.StoryHomeLayout;
import com.syvaria.family.ui.camera.CameraActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.ChatAdapter;
import com.syvaria.family.ui.widget.ChatAttrView2;
import com.syvaria.family.ui.widget.GroupOptionView2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({ "rawtypes" })
public class FamilyChatActivity2 extends BaseActivity2 {
    static final Logger logger = Logger.getLogger("FamilyChatActivity2");

    // Static lock shared by every instance of this screen; each write to lastActiveGroupId happens
    // inside it.
    private static byte[] stateLock = new byte[1];
    // Group id of the most recently resumed chat screen, or 0 after any instance's onPause.
    private static long lastActiveGroupId = 0;

    // Resolved once, when the class loads, and shown in the hint bar when the group has an event
    // indicator.
    final static String sysMsgText = UiUtils.getString(R.string.view_sys_msg);

    // Read once in readIntent; it becomes 0 when the launching intent carries no "group_id".
    long groupId;

    private StoryHomeLayout titleBar;
    private ImageView placeholderImage;
    private ChatAttrView2 chatAttrView;
    private GroupOptionView2 groupOptionView;
    // Set on the first initGroupOption call and cleared by removeGroupOption, so the popup is not
    // added to the WindowManager twice.
    private boolean groupOptionShown = false;
    // Same guard as groupOptionShown, for the attachment panel, cleared by removeChatAttr.
    private boolean chatAttrShown = false;
    private String cameraOutputPath;

    private IMyQunBizWatcher bizWatcher = null;
    private IQunIndicatorsWatcher indicatorsWatcher = null;
    private INetworkChangedWatcher networkWatcher = null;
    private IMyQunBizRawMsgWatcher rawMsgWatcher = null;

    AudioRecorder audioRecorder = null;
    private RecordingThread recordingThread = null;
    String audioFileName;

    // True from the start of beginTalk, which then refuses to start a second recording;
    // talkCancelled is reset at each new start.
    boolean talking = false;
    boolean talkCancelled = false;

    private View cameraRecordLayout = null;
    private View bottomLayout = null;
    TextView micphoneText = null;
    ImageView volumeImage = null;
    ErrorBar errorBar = null;

    private ChatAdapter chatAdapter = null;
    // Visible rectangle of bottomLayout in screen coordinates; it stays null until
    // ensureGlobalRect fills it.
    Rect globalRect;

    private ListView chatList = null;

    // Raw list last returned by chatDataManager; refreshList compares its old and new size to keep
    // the scroll position.
    private List messageList;
    // Set only when the group has history; refreshList uses its height as the scroll offset.
    private View headerView;

    ChatDataManager chatDataManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.act_family_chat2);

        // readIntent runs first because initViews loads the group by groupId; initListeners comes
        // last because it attaches to titleBar, errorBar and the popups' anchors created in
        // initViews.
        readIntent();
        initViews();
        initListeners();
    }

    private void readIntent() {
        groupId = getIntent().getLongExtra("group_id", 0);
    }

    private void initViews() {
        // The group is loaded before refreshGroupInfo below reads its name from QunBizManager.
        QunBizManager.getInstance().loadGroup(this.groupId);

        //TitleBar
        titleBar = new StoryHomeLayout(getWindow().getDecorView());
        UiUtils.setText(titleBar.titleText, R.string.family_chat);

        //Other layout
        cameraRecordLayout = this.findViewById(R.id.layout_family_chat_camera_record);
        // Drawable alpha runs 0 to 255, so 180 leaves the recording overlay partly see-through.
        cameraRecordLayout.getBackground().setAlpha(180);
        micphoneText = (TextView) this.findViewById(R.id.text_family_chat_micphone);
        volumeImage = (ImageView) this.findViewById(R.id.image_family_chat_volume);

        bottomLayout = this.findViewById(R.id.layout_family_chat_bottom);
        chatList = (ListView) this.findViewById(R.id.list_family_chat);
        placeholderImage = (ImageView) findViewById(R.id.iv_placeholder_right);

        //Init
        refreshGroupInfo();
        initList();
        errorBar = new ErrorBar(getWindow().getDecorView());
        checkNetworkHint();
    }

    private void initList() {
        // The data manager is built first because the adapter takes it as an argument.
        chatDataManager = new ChatDataManager(this.groupId, new ChatDataCallback(this));

        chatAdapter = new ChatAdapter(this, this.groupId, chatDataManager, chatList);

        // Posting to the main handler defers this work until onCreate has returned and the current
        // message is done.
        MyApplication.mainHandler.post(new InitListRunnable(this));

        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        if (chatDataManager.hasHistory()) {
            headerView = LayoutInflater.from(this).inflate(R.layout.item_family_chat_header, null);
            View btn = headerView.findViewById(R.id.layout_family_chat_header);
            TextView valueTxtView = (TextView) headerView.findViewById(R.id.text_family_chat_header);

            btn.setOnClickListener(new HeaderClickListener(this, valueTxtView));

            chatList.addHeaderView(headerView);
        }

        chatList.setAdapter(chatAdapter);
        // Selects the last row so the newest message is in view on first display.
        chatList.setSelection(chatList.getCount() - 1);
    }

    private void initListeners() {
        //TitleBar
        titleBar.rightButton.setOnClickListener(new OptionButtonClickListener(this));

        //Others
        View btn = this.findViewById(R.id.btn_family_chat_camera);
        btn.setOnClickListener(new CameraButtonClickListener(this));

        btn = this.findViewById(R.id.btn_family_chat_talk);
        ((Button) btn).setOnTouchListener(new TalkButtonTouchListener(this, (Button)btn));
        btn = this.findViewById(R.id.btn_family_chat_att);
        btn.setOnClickListener(new AttachButtonClickListener(this));

        //Receiver
        bizWatcher = new ChatBizWatcher(this);
        indicatorsWatcher = new ChatIndicatorsWatcher(this);
        networkWatcher = new ChatNetworkWatcher(this);
        QunBizManager.getInstance().addBizWatcher(bizWatcher);
        QunIndicatorCenter.getInstance().addWatcher(indicatorsWatcher);
        NetworkChangedReceiver.getInstance().addWatcher(networkWatcher);

        // TitleBar
        titleBar.titleText.setOnClickListener(new TitleClickListener(this));
        titleBar.subtitleText.setOnClickListener(new SubtitleClickListener(this));
        titleBar.leftButton.setOnClickListener(new TitleLeftClickListener(this));

        // hint bar
        errorBar.actionView.setOnClickListener(new ErrorBarActionClickListener(this));
        errorBar.barLayout.setOnClickListener(new ErrorBarClickListener(this));

        rawMsgWatcher = new ChatRawMsgWatcher(this);
        QunBizManager.getInstance().addRawMsgWatcher(rawMsgWatcher);
    }

    // Fills globalRect the first time it is called and reuses it afterwards, so later moves of
    // bottomLayout are not picked up.
    final void ensureGlobalRect() {
        if (this.globalRect == null) {
            this.globalRect = new Rect();
            this.bottomLayout.getGlobalVisibleRect(this.globalRect);
        }
    }

    @SuppressWarnings("unchecked")
    public void refreshList(boolean scrollToBottom) {
        // Must be read before messageList is replaced below; a first call sees 0.
        int before = messageList != null ? messageList.size() : 0;
        messageList = chatDataManager.getMessages();
        if (messageList != null) {
            boolean hasSending = false;
            for (int i = 0; i < messageList.size(); i++) {
                ChatMessage msg = (ChatMessage)messageList.get(i);
                // The scan stops at the first SENDING message, and null entries are skipped.
                if (msg != null && msg.state == PictureState.SENDING) {
                    hasSending = true;
                    break;
                }
            }
            logger.debug("refreshList hasSending=" + hasSending);
            if (hasSending) {
                AudioFocus.acquire();
            } else {
                AudioFocus.abandon();
            }
        } else {
            // A null result becomes an empty list, so the adapter and the size() call below never
            // see null.
            messageList = new ArrayList();
        }
        chatAdapter.setMessages(messageList);
        chatAdapter.notifyDataSetChanged();
        if (scrollToBottom) {
            logger.debug("refreshList count=" + this.chatList.getCount());
            chatList.setSelection(this.chatList.getCount() - 1);
        } else {
            int after = messageList.size();
            // before > 0 skips the first load, and after > before skips refreshes that did not
            // grow the list.
            if (before > 0 && after > before) {
                // keep the previously first message in place after older ones were added above it
                int offsetY = (headerView != null && headerView.getHeight() > 0) ? headerView.getHeight() : 50;
                // Positions count header rows, so with 20 messages before, 30 after and one
                // header, position 30 + 1 - 20 = 11 is message index 10, which is where the old
                // first message sits once 10 older ones are put above it.
                chatList.setSelectionFromTop(after + chatList.getHeaderViewsCount() - before, offsetY);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateItem(ChatMessage chatMessage, int position) {
        chatAdapter.updateMessage(chatMessage, position);
    }

    @SuppressWarnings("unchecked")
    public void sendMessage(ChatMessage message, boolean renew) {
        if (renew) {
            chatDataManager.resendMessage(message);
        } else {
            chatDataManager.addMessage(message);
        }
        refreshList(true);
    }

    final void checkNetworkHint() {
        // An event indicator for this group outranks the no-network hint; the bar is hidden only
        // when neither applies.
        if (QunIndicatorCenter.getInstance().hasEventIndicatorOf(groupId)) {
            this.showHint(sysMsgText);
        } else if (BootState.getNetType() == NetType.NONE) {
            this.showHint(this.getString(R.string.network_error_hint));
        } else {
            this.hideHint();
        }
    }

    private void showHint(String text) {
        errorBar.hintText.setText(text);
        errorBar.barLayout.setVisibility(View.VISIBLE);
    }

    final void hideHint() {
        errorBar.barLayout.setVisibility(View.GONE);
    }

    final void refreshGroupInfo() {
        GroupInfo info = QunBizManager.getInstance().getGroupInfo(this.groupId);
        // With no info the title keeps the family_chat text set in initViews.
        if (info != null) {
            this.titleBar.titleText.setText(info.name);
            this.titleBar.subtitleText.setText("(" + this.groupId + ")");
        }
    }

    // Starts push-to-talk: shows the recording overlay, replaces any old recorder with a fresh one
    // and starts it, then starts a RecordingThread. Repeated calls while talking is true do
    // nothing.
    final void beginTalk() {
        if (!talking) {
            talking = true;
            talkCancelled = false;

            cameraRecordLayout.setVisibility(View.VISIBLE);
            micphoneText.setText(this.getString(R.string.initing));

            // Only one recorder is kept, so the one from an earlier talk is destroyed before the
            // field is overwritten.
            if (audioRecorder != null) {
                audioRecorder.destroy();
            }
            audioRecorder = new AudioRecorder();
            // Recorder callbacks are posted through the main handler, so the listener runs on the
            // UI thread.
            audioRecorder.setListener(new RecorderListener(this), MyApplication.mainHandler);
            audioRecorder.setMinDuration(700);
            audioRecorder.setMaxDuration(60 * 1000);
            audioRecorder.setVolumeInterval(100);
            // Path is the audio directory plus a timestamp name from createAudioFileName.
            audioFileName = FileNameUtils.getAudioDir() + createAudioFileName();
            // The directory is created before the recorder is given a file inside it.
            AudioFileUtils.ensureDir(FileNameUtils.getAudioDir());
            logger.debug("beginTalk fileName=" + audioFileName);
            audioRecorder.setOutputFile(audioFileName);
            audioRecorder.start();

            recordingThread = new RecordingThread(this);
            recordingThread.start();
        }
    }

    // Names the file from the current time down to the second, in the pattern yyyy_MM_dd_HH_mm_ss,
    // with an .amr suffix; each call builds its own formatter.
    private static String createAudioFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return sdf.format(new Date()) + ".amr";
    }

    // With a recorder it stops it and shows the end-talk text; with none there is nothing to stop,
    // so it falls back to cancelTalk to take the overlay down.
    final void endTalk() {
        if (audioRecorder != null) {
            audioRecorder.stop();

            if (micphoneText != null) {
                micphoneText.setText(getString(R.string.end_talk));
            }
        } else {
            cancelTalk();
        }
    }

    // Finishes the recording thread if any, hides the overlay and resets the text and the volume
    // icon to level 1.
    final void cancelTalk() {
        if (recordingThread != null) {
            recordingThread.finish();
        }
        cameraRecordLayout.setVisibility(View.GONE);
        micphoneText.setText("");
        volumeImage.setImageResource(R.drawable.ico_volume_1);
    }

    // Hands the recorded file to QunBizManager; a null result adds nothing to the list. cleanUp
    // runs on the file whether or not a message came back.
    void sendAudio(final String filePath, final long duration) {
        ChatMessage sentMsg = QunBizManager.getInstance().sendAudio(groupId, filePath, duration);

        logger.debug("sendAudio begin send, count=" + this.chatList.getCount());
        if (sentMsg != null) {
            sendMessage(sentMsg, false);
        }
        logger.debug("sendAudio end send, count=" + chatList.getCount());
        AudioFileUtils.cleanUp(filePath, null);
    }

    private void sendImage(final String filePath) {
        // Width and height are passed as 0.
        ChatMessage sentMsg = QunBizManager.getInstance().sendImage(groupId, filePath, 0, 0);
        logger.debug("sendImage begin send, count=" + chatList.getCount());
        if (sentMsg != null) {
            sendMessage(sentMsg, false);
        }
        logger.debug("sendImage end send, count=" + this.chatList.getCount());
        AudioFileUtils.cleanUp(filePath, null);
    }

    private void sendStoredMessage(long id) {
        // An id with no stored message sends nothing.
        StoredMessage storedMessage = MediaManager.getInstance().getStoredMessage(id);
        if (storedMessage != null) {
            ChatMessage sentMsg = QunBizManager.getInstance().sendStoredMessage(groupId, storedMessage);
            if (sentMsg != null) {
                sendMessage(sentMsg, false);
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug("onActivityResult, resultCode=" + resultCode + " requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                ImageRequest request = new ImageRequest(); 
                request.context = this;
                request.path = cameraOutputPath;
                request.type = 1;
                request.quality = 80;
                request.maxWidth = 1000;
                request.maxHeight = 1000;
                BitmapUtil.cropImage(request);
                break;
            case 2:
                // Only this branch checks data for null; a null intent here just logs and returns.
                if (data == null) {
                    logger.debug("onActivityResult, data is null");
                    return;
                }
                String uri = data.getData().toString();
                logger.debug("onActivityResult, uri=" + uri);
                int ret = BitmapUtil.checkImageSource(this, uri);
                switch (ret) {
                case BitmapUtil.IMAGE_ERROR:
                    ToastUtil.show(UiUtils.getString(R.string.unknown_error));
                    break;
                case BitmapUtil.IMAGE_NOT_FOUND:
                    ToastUtil.show(UiUtils.getString(R.string.file_address_error));
                    break;
                case BitmapUtil.IMAGE_UNSUPPORTED:
                    ToastUtil.show(UiUtils.getString(R.string.unsupported_file_type));
                    break;
                // An image that needs cropping goes to the crop screen instead of being compressed
                // directly.
                case BitmapUtil.IMAGE_NEEDS_CROP:
                    BitmapUtil.startCrop(this, uri);
                    break;
                case BitmapUtil.IMAGE_SQUARE:
                    request = new ImageRequest(); 
                    request.context = this;
                    request.path = uri;
                    request.type = 1;
                    request.quality = 80;
                    request.maxWidth = 1000;
                    request.maxHeight = 1000;
                    BitmapUtil.compressImage(request);
                    break;
                default:
                    break;
                }
                break;
            case 3:
                String path = data.getStringExtra("extra_compounded_image_path");
                sendImage(path);
                break;
            case 7:
                // A missing extra_id gives 0, which sendStoredMessage looks up like any other id.
                sendStoredMessage(data.getLongExtra("extra_id", 0));
                break;
            case 5:
                String imageUri = data.getStringExtra("extra_image_uri");
                request = new ImageRequest(); 
                request.context = this;
                request.path = imageUri;
                request.type = 1;
                request.quality = 80;
                request.maxWidth = 1000;
                request.maxHeight = 1000;
                BitmapUtil.cropImage(request);
                break;
            default:
                break; 
            }
        }
    }

    final void openCamera() {
        CameraActivity.launch(this);
    }

    final void openFileBrowser() {
        // Popups are hidden before leaving for the image picker.
        hideAllPopups();
        BitmapUtil.pickImage(this);
    }

    // Builds the group option popup once and adds it to the WindowManager, hidden, right under the
    // title bar's right button. The first, second and fifth items are always hidden, and the
    // optional item shows only when AppConfig.optionalItemEnabled is set.
    private void initGroupOption() {
        if (!groupOptionShown) {
            groupOptionShown = true;
            groupOptionView = (GroupOptionView2) LayoutInflater.from(this).inflate(
                    R.layout.widget_group_option_view2, null);
            if (groupOptionView != null) {
                groupOptionView.setVisibility(View.GONE);
                groupOptionView.firstItem.setVisibility(View.GONE);
                groupOptionView.secondItem.setVisibility(View.GONE);
                groupOptionView.fifthItem.setVisibility(View.GONE);
                if (!AppConfig.optionalItemEnabled) {
                    groupOptionView.optionalItem.setVisibility(View.GONE);
                }
                groupOptionView.setOnSelected(new GroupOptionSelectedListener(this));
                int[] l = new int[2];
                this.titleBar.rightButton.getLocationOnScreen(l);
                int dW = this.getWindowManager().getDefaultDisplay().getWidth();
                int optionW = groupOptionView.getWidth();
                groupOptionView.measure(0, 0);
                int optionMW = groupOptionView.getMeasuredWidth();
                int btnW = this.titleBar.rightButton.getWidth();
                int btnH = this.titleBar.rightButton.getHeight();
                // A sub-panel window over this activity; FLAG_NOT_FOCUSABLE keeps key focus with
                // the activity, and outside taps are handled in dispatchTouchEvent.
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION_SUB_PANEL,
                        LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                // y is the button's top on screen plus its height, so the popup starts just below
                // the button.
                lp.y = l[1] + btnH;
                // With RIGHT gravity, x counts from the screen's right edge: on a 1080-pixel
                // display, a button at x = 960 with width 120 gives 1080 - 960 - 120 = 0, so the
                // popup's right edge lines up with the button's.
                lp.x = dW - l[0] - btnW;
                logger.debug("initGroupOption l[0]=" + l[0] + ", l[1]=" + l[1] + ", optionW=" + optionW
                        + ", oMW=" + optionMW + ", dW=" + dW + ", btnW=" + btnW + ", btnH=" + btnH);
                final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                wm.addView(groupOptionView, lp);
            }
        }
    }

    // Views added to the WindowManager must be removed before the activity is destroyed or they
    // are reported as a leaked window; resetting the flag lets a later toggle build the popup
    // again.
    private void removeGroupOption() {
        if (groupOptionView != null) {
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(groupOptionView);
        }
        groupOptionView = null;
        groupOptionShown = false;
    }

    private void showGroupOption() {
        if (groupOptionView != null) {
            groupOptionView.setVisibility(View.VISIBLE);
        }
    }

    private void hideGroupOption() {
        if (groupOptionView != null) {
            groupOptionView.setVisibility(View.GONE);
        }
    }

    // Builds the popup on first use; it is created GONE, so the first toggle shows it and later
    // toggles flip it.
    final void toggleGroupOption() {
        if (groupOptionView == null) {
            this.initGroupOption();
        }
        if (groupOptionView != null) {
            if (groupOptionView.getVisibility() == View.VISIBLE) {
                this.hideGroupOption();
            } else {
                this.showGroupOption();
            }
        }
    }

    // Hides both popups but keeps them in the WindowManager for reuse.
    private void hideAllPopups() {
        hideGroupOption();
        hideChatAttr();
    }

    // Builds the attachment panel once and adds it, hidden, to the WindowManager, anchored to the
    // bottom of the screen and lifted by bottomLayout's height so it sits just above the bottom
    // bar.
    private void initChatAttr() {
        if (!chatAttrShown) {
            chatAttrShown = true;
            chatAttrView = (ChatAttrView2) LayoutInflater.from(this).inflate(
                    R.layout.widget_chat_attr_view2, null);
            if (chatAttrView != null) {
                chatAttrView.setVisibility(View.GONE);
                chatAttrView.setOnSelected(new ChatAttrSelectedListener(this));
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION_SUB_PANEL,
                        LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                lp.gravity = Gravity.BOTTOM;
                lp.y = this.bottomLayout.getHeight();
                lp.x = 0;
                
                int attrMargin = 0;
                Display display = this.getWindowManager().getDefaultDisplay();
                {
                    int[] l = new int[2];
                    this.placeholderImage.getLocationOnScreen(l);
                    // Gap between placeholderImage and the right screen edge: on a 1080-pixel
                    // display, an image at x = 1000 with width 60 gives 20.
                    int rightMargin = display.getWidth() - l[0] - this.placeholderImage.getWidth();
                    attrMargin = rightMargin;
                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) this.chatAttrView.containerView
                            .getLayoutParams();
                    // The same margin goes on both sides, so the panel's content is centred with
                    // that gap.
                    p.leftMargin = attrMargin;
                    p.rightMargin = attrMargin;
                    this.chatAttrView.containerView.setLayoutParams(p);
                }

                logger.debug("initGroupOption lp.x=" + lp.x + ", lp.y=" + lp.y + ", attrMargin=" + attrMargin);

                final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                wm.addView(chatAttrView, lp);
            }
        }
    }

    // Same leaked-window rule as removeGroupOption; the flag reset lets a later toggle build the
    // panel again.
    private void removeChatAttr() {
        if (chatAttrView != null) {
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(chatAttrView);
        }
        chatAttrView = null;
        chatAttrShown = false;
    }

    private void showChatAttr() {
        if (chatAttrView != null) {
            chatAttrView.setVisibility(View.VISIBLE);
        }
    }

    private void hideChatAttr() {
        if (chatAttrView != null) {
            chatAttrView.setVisibility(View.GONE);
        }
    }

    // Same lazy create-then-flip scheme as toggleGroupOption.
    final void toggleChatAttr() {
        if (chatAttrView == null) {
            this.initChatAttr();
        }
        if (chatAttrView != null) {
            if (chatAttrView.getVisibility() == View.VISIBLE) {
                this.hideChatAttr();
            } else {
                this.showChatAttr();
            }
        }
    }

    final void openMembers() {
        this.hideAllPopups();
        GroupMemberActivity2.start(this, groupId);
    }

    final void openManage() {
        this.hideAllPopups();
        GroupManageActivity2.start(this, groupId);
    }

    final void openStory() {
        this.hideAllPopups();
        StoryHomeActivity2.start(this);
    }

    final void openSystemMessages() {
        this.hideAllPopups();
        GroupSystemMessageActivity2.start(this, groupId);
    }

    final void openInterphone() {
        this.hideAllPopups();
        SetInterphoneActivity.start(this);
    }

    @Override
    public void onResume() {
        logger.debug("onResume");
        super.onResume();

        synchronized (FamilyChatActivity2.stateLock) {
            FamilyChatActivity2.lastActiveGroupId = this.groupId;
        }

        QunIndicatorCenter.getInstance().setDisabledMsgIndicatorOf(this.groupId);
        QunSession.getInstance().setCurrentGroupId(this.groupId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        logger.debug("onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (groupOptionView != null && groupOptionView.getVisibility() == View.VISIBLE
                && !UiUtils.isInView(titleBar.rightButton, (int)ev.getX(), (int)ev.getY())) {
            hideGroupOption();
        } else if (chatAttrView != null && chatAttrView.getVisibility() == View.VISIBLE
                && !UiUtils.isInView(bottomLayout, (int)ev.getX(), (int)ev.getY())) {
            hideChatAttr();
        } else {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    @Override
    public void onPause() {
        logger.debug("onPause");

        synchronized (FamilyChatActivity2.stateLock) {
            FamilyChatActivity2.lastActiveGroupId = 0;
        }

        chatAdapter.pause();

        if (QunIndicatorCenter.getInstance().getDisabledMsgIndicator() == groupId) {
            QunIndicatorCenter.getInstance().setDisabledMsgIndicatorOf(0);
        }
        if (QunSession.getInstance().getCurrentGroupId() == this.groupId) {
            QunSession.getInstance().setCurrentGroupId(0);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        logger.debug("onDestroy");
        this.removeGroupOption();
        this.removeChatAttr();

        QunBizManager.getInstance().removeBizWatcher(this.bizWatcher);
        QunIndicatorCenter.getInstance().removeWatcher(this.indicatorsWatcher);
        NetworkChangedReceiver.getInstance().removeWatcher(this.networkWatcher);
        QunBizManager.getInstance().removeRawMsgWatcher(this.rawMsgWatcher);
        chatDataManager.release();

        if (recordingThread != null) {
            recordingThread.finish();
        }
        if (audioRecorder != null) {
            audioRecorder.destroy();
            audioRecorder = null;
        }

        AudioFocus.stop();
        AudioFocus.release();

        super.onDestroy();
    }

    // Launches the chat for groupId; FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing
    // instance of this screen in the task.
    public static void start(Context context,
                             long groupId) {
        Intent i = new Intent(context, FamilyChatActivity2.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("group_id", groupId);
        context.startActivity(i);
    }
}
