/*
 * Shows one stored message, looked up by the integer id in its launch intent, as a page with a
 * title, a date, an HTML body, a speak button and an optional go button. onCreate loads the
 * message and closes at once when the id, the message or its body is missing; otherwise it marks
 * the message read, remounts TTS and builds the views. The speaker button toggles reading
 * ttsContent aloud with an animation, which the TTS completion callback stops on the UI thread.
 * TTS is shut down when the activity is destroyed.
 */
package com.syvaria.message.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.common.foundation.tts.global.ITTSCallback;
import com.syvaria.common.foundation.tts.global.TTSTask;
import com.syvaria.global.tts.TTSManager;
import com.syvaria.library.statistics.EventReporter;
import com.syvaria.message.center.util.CombinedLog;
import com.syvaria.message.center.util.DateUtil;
import com.syvaria.message.center.util.MessageProviderUtil;
import com.syvaria.message.center.util.TextUtil;
import com.syvaria.message.center.util.TransparentBackgroundUtil;
import com.syvaria.message.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageActivity extends Activity {

    private static final String TAG = "MC_MessageActivity";

    public static final String ACTION_SHOW_MESSAGE =
            "com.syvaria.message.center.ACTION_SHOW_MESSAGE";

    /**
     * Intent extra holding the message id; -1 means absent.
     */
    public static final String EXTRA_MSG_ID = "msgId";
    private CombinedLog looger = new CombinedLog(TAG);
    private WebView mWebView;
    private ImageView mSpeaker;
    private View mContentPart;
    private Button mGoBtn;
    private TextView mTitleTv;
    private TextView mDateTv;
    private Message mMsg;
    private int mId;
    private AnimationDrawable speakerAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message);
        TransparentBackgroundUtil.setTransparent(this);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // -1 is the default for a missing extra, so an intent without an id, or with the id -1
        // itself, closes the activity.
        mId = intent.getIntExtra(EXTRA_MSG_ID, -1);
        if (mId == -1) {
            finish();
            return;
        }


        loadData();
        if (mMsg == null) {
            finish();
            return;
        }

        //content内容为空
        if (TextUtils.isEmpty(mMsg.body)) {
            finish();
            return;
        }

        // Marking read comes only after every check passes, so a message that is never displayed
        // stays unread.
        List<Message> list = new ArrayList<>();
        list.add(mMsg);
        MessageProviderUtil.setMessageListAsRead(MessageActivity.this, list);

        // The remount here pairs with the shutdown in onDestroy.
        TTSManager.getInstance().remount();
        initView();
    }

    private void loadData() {
        mMsg = MessageProviderUtil.getMessageById(this, mId);
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
        mTitleTv = (TextView) findViewById(R.id.title_bar_txt);
        mDateTv = (TextView) findViewById(R.id.date);
        mSpeaker = (ImageView) findViewById(R.id.btn_speak);
        // getBackground is read after the animated drawable is set, so speakerAnimation is that
        // drawable and can be started and stopped later.
        mSpeaker.setBackgroundResource(R.drawable.speaker_anim);
        mContentPart = findViewById(R.id.content_part);
        speakerAnimation = (AnimationDrawable) mSpeaker.getBackground();

        mSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toogleTTS();
            }
        });

        // The go button and the framed background are set up only when the message carries an
        // intent; otherwise the plain background is used and the button gets no listener.
        if (isGoBtnValid()) {
            mContentPart.setBackgroundResource(R.drawable.message_block_c_bg);
            mGoBtn = (Button) findViewById(R.id.btn_go);
            mGoBtn.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mMsg.goBtnTxt)) {
                mGoBtn.setText(mMsg.goBtnTxt);
            }
            mGoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same Intent object is used on every click, so the extras from
                    // goBtnExtraMap are put again each time, replacing values under the same keys.
                    final Intent intent = mMsg.goBtnIntent;
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("mid", mMsg.data1);
                    // The click is reported before the launch, so a failed start is still counted,
                    // with data1 sent as mid.
                    EventReporter.getInstance().writeEvent("mc_clicked_goto", null, extra);

                    if (null != intent) {
                        Map<String, String> goBtnExtraMap = mMsg.goBtnExtraMap;
                        if (null != goBtnExtraMap) {
                            Set<Map.Entry<String, String>> entrySet = goBtnExtraMap.entrySet();
                            for (Map.Entry<String, String> entry : entrySet) {
                                if (null != entry) {
                                    intent.putExtra(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                        // Launch failures, such as no matching activity, are only logged and the
                        // page stays open.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            looger.debug("start go activity failed: " + e);
                        }
                    }
                }
            });

        } else {
            mContentPart.setBackgroundResource(R.drawable.message_block_bg);
        }

        mTitleTv.setText(mMsg.title);
        mDateTv.setText(DateUtil.convertDate(mMsg.date));
        initWebView();
    }

    private void initWebView() {
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        String content = mMsg.body;
        // The charset is given in the MIME type, and a null encoding means the data is not treated
        // as base64.
        String htmlStr = TextUtil.handleHtmlText(content);
        mWebView.loadData(htmlStr, "text/html; charset=UTF-8", null);
    }

    private boolean isGoBtnValid() {
        if (mMsg.goBtnIntent != null) {
            return true;
        }
        return false;
    }

    /**
     * If speech is playing, it is stopped along with the animation. Otherwise, when TTS is usable,
     * any current speech is stopped before ttsContent is spoken with the callback that ends the
     * animation.
     */
    private void toogleTTS() {
        if (TTSManager.getInstance().isSpeaking()) {
            TTSManager.getInstance().stop();
            stopArrowAnimation();
        } else {
            if (TTSManager.getInstance().checkTtsValid()) {
                startArrowAnimation();
                TTSManager.getInstance().stop();
                TTSTask ttsTask = new TTSTask();
                ttsTask.content = mMsg.ttsContent;
                TTSManager.getInstance().speak(ttsTask, callback);
            }
        }
    }

    /**
     * onCompleted comes through a binder stub and may run off the main thread, so stopping the
     * animation is posted to the UI thread.
     */
    ITTSCallback.Stub callback = new ITTSCallback.Stub() {
        @Override
        public void onCompleted() throws RemoteException {

            looger.debug("朗读结束~~~~~~~");
            MessageActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    stopArrowAnimation();
                }
            });
        }

    };

    private void startArrowAnimation() {
        // The isRunning check keeps repeated clicks from restarting a running animation.
        if (speakerAnimation != null && !speakerAnimation.isRunning()) {
            speakerAnimation.start();
        }
    }

    private void stopArrowAnimation() {
        if (speakerAnimation != null && speakerAnimation.isRunning()) {
            speakerAnimation.stop();
            // selectDrawable(0) resets the speaker to its first frame instead of leaving it on the
            // frame where it stopped.
            speakerAnimation.selectDrawable(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TTSManager.getInstance().shutdown();
    }
}
