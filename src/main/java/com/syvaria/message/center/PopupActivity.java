package com.syvaria.message.center;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvaria.message.center.util.DismissHandlerUtil;
import com.syvaria.message.center.util.MessageProviderUtil;
import com.syvaria.message.dismisshandler.CLICKTYPE;
import com.syvaria.message.model.Message;
import com.syvaria.message.model.MessageCallback;
import com.syvaria.message.model.MessageCenterModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The popup that DaemonService starts for a new message (extra msg_uri). It shows the message on
 * top of the task cache; a button marks it read, tells the message's DismissHandler and shows the
 * next message of the cache, or closes when there is none. A message added meanwhile comes in
 * through the application's callback.
 */
public class PopupActivity extends Activity implements MessageCallback {
    private Message mMsg;
    private TextView mTitleTv;
    private TextView mBodyTv;
    private Button mKnownBtn;
    private Button mCloseBtn;
    private Button mReplyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_popup);
        mTitleTv = (TextView) findViewById(R.id.title_bar_txt);
        mBodyTv = (TextView) findViewById(R.id.msg);
        mKnownBtn = (Button) findViewById(R.id.btn_known);
        mCloseBtn = (Button) findViewById(R.id.btn_close);
        mReplyBtn = (Button) findViewById(R.id.btn_reply);
        AppEnv.app.registerCallback(this);
        show((Uri) getIntent().getParcelableExtra("msg_uri"));
    }

    @Override
    public void onChanged(final Uri uri) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(uri);
            }
        });
    }

    private void show(Uri uri) {
        mMsg = uri == null ? null : MessageProviderUtil.getMessageByUri(this, uri);
        if (mMsg == null) {
            finish();
            return;
        }
        mTitleTv.setText(mMsg.title);
        mBodyTv.setText(TextUtils.isEmpty(mMsg.desc) ? mMsg.body : mMsg.desc);
        boolean knownOnly = mMsg.dialogBtnType == MessageCenterModel.SHOWTYPE.TYPE_KNOWN_ONLY;
        mKnownBtn.setVisibility(knownOnly ? View.VISIBLE : View.GONE);
        mCloseBtn.setVisibility(knownOnly ? View.GONE : View.VISIBLE);
        mReplyBtn.setVisibility(knownOnly ? View.GONE : View.VISIBLE);
        setText(mKnownBtn, mMsg.knowBtnTxt);
        setText(mCloseBtn, mMsg.closeBtnTxt);
        setText(mReplyBtn, mMsg.replyBtnTxt);
    }

    private static void setText(Button btn, String text) {
        if (!TextUtils.isEmpty(text)) {
            btn.setText(text);
        }
    }

    public void onKnown(View v) {
        dismiss(CLICKTYPE.TYPE_KNOWN);
    }

    public void onClose(View v) {
        dismiss(CLICKTYPE.TYPE_CLOSE);
    }

    public void onReply(View v) {
        dismiss(CLICKTYPE.TYPE_REPLY);
    }

    private void dismiss(CLICKTYPE type) {
        Message msg = mMsg;
        if (msg == null) {
            finish();
            return;
        }
        DismissHandlerUtil.dismiss(this, type, msg);
        if (type == CLICKTYPE.TYPE_REPLY && msg.replyIntent != null) {
            Intent intent = new Intent(msg.replyIntent);
            if (msg.replyExtraMap != null) {
                for (Map.Entry<String, String> e : msg.replyExtraMap.entrySet()) {
                    intent.putExtra(e.getKey(), e.getValue());
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        List<Message> list = new ArrayList<Message>();
        list.add(msg);
        MessageProviderUtil.setMessageListAsRead(this, list);
        // the shown message is the top of the cache: getNewTask drops it and gives the next
        show(AppEnv.app.getNewTask(msg.pkgName));
    }

    @Override
    protected void onDestroy() {
        AppEnv.app.registerCallback(null);
        super.onDestroy();
    }
}
