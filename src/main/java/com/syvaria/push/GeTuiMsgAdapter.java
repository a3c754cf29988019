/*
 * Adapter for the GeTui channel. init starts the GeTui SDK and keeps retrying on the main thread,
 * with growing delays, until a client id shows up in shared preferences. bind registers openId,
 * the client id and the subscription list with the server, falling back to the stored id when the
 * SDK has none yet. digest forwards string payloads to the listener on the main thread and sends a
 * confirm report when the payload requests one. close stops the retry task and the GeTui service.
 */
package com.syvaria.push;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.syvaria.model.IMsgListener;
import com.syvaria.model.ProtPushInitModel;
import com.syvaria.model.PushData;
import com.syvaria.push.util.CombinedLog;
import com.syvaria.push.util.HttpUtil;
import com.syvaria.push.util.JsonUtil;
import com.syvaria.push.util.SharepreferenceHelper;

import java.util.List;

/**
 * 个推的消息适配器
 */
class GeTuiMsgAdapter extends BaseMsgAdapter {
    private static final String TAG = "SyvariaPush_GeTuiMsgAdapter";
    private static final CombinedLog jjlog = new CombinedLog(TAG);
    private static final long DELAY_INTERVAL_TIME = 60 * 1000;
    /**
     * Static, so every instance shares one backoff step. It starts at 1, is reset to 0 once a
     * client id is found, and each getInitGetuiDelayTime call increments it.
     */
    private static int mCount = 1;
    private Context mContext;
    private Handler mMainHandler;

    public GeTuiMsgAdapter(Context ctx) {
        super(ctx);
        mContext = ctx;
        mMainHandler = new Handler(mContext.getMainLooper());
        mVersion = MessageCenter.MsgAdapterVersion.GETUI;
    }

    @Override
    void init(IMsgListener listener, String openId, List<String> subList) {
        super.init(listener, openId, subList);
        jjlog.debug("个推Adapter---init");

        // The first retry check is posted right away rather than delayed.
        PushManager.getInstance().initialize(mContext);

        // 启动循环初始化任务，直到拿到 clientId 为止
        mMainHandler.post(CIRCULARLY_INIT_GETUI_TASK);
    }

    /**
     * Polling task: each run checks the stored client id. While the id is empty, the task
     * reinitializes the SDK and reschedules itself with the next backoff delay.
     */
    private Runnable CIRCULARLY_INIT_GETUI_TASK = new Runnable() {
        @Override
        public void run() {
            String clientId = SharepreferenceHelper.getClientId("getui_client_id");
            if (TextUtils.isEmpty(clientId)) {
                // 如果没能成功获取 clientId，则过一段时间再尝试去获取
                // 先移除上一次的任务
                mMainHandler.removeCallbacks(this);
                PushManager.getInstance().initialize(mContext);
                mMainHandler.postDelayed(this, getInitGetuiDelayTime());
            } else {
                // Resetting to 0 makes the next delay calculation return 0 ms, after which
                // counting resumes from 1.
                mCount = 0;
                mMainHandler.removeCallbacks(this);
            }
        }
    };

    @Override
    public void close() {
        jjlog.debug("个推Adapter---close");
        mMainHandler.removeCallbacks(CIRCULARLY_INIT_GETUI_TASK);
        PushManager.getInstance().stopService(mContext);
    }

    @Override
    public boolean digest(Object data) {
        if (null == data) {
            return false;
        }

        if (data instanceof String) {
            String strData = (String) data;
            jjlog.debug("个推Adapter---digest, 数据 = " + strData);
            // Final so the main-thread runnable can capture it; the listener receives it only
            // after digest has already returned true.
            final PushData result = new PushData();
            result.version = MessageCenter.MsgAdapterVersion.GETUI;
            result.data = strData;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onResult(result);
                }
            });

            reportConfirm(strData);
            return true;

        } else {
            return false;
        }
    }

    private void reportConfirm(String strPayload) {
        ProtPushInitModel pushInitModel = JsonUtil.convertToPushInitModel(strPayload);
        // A confirm is sent only when the payload parses, has content and has confirm equal to 1.
        // The HTTP result is ignored either way.
        if (pushInitModel != null && pushInitModel.content != null && pushInitModel.confirm == 1) {
            String confirmJson = JsonUtil.createConfirmJson(pushInitModel.type, pushInitModel.mid);
            jjlog.debug("reportConfirm---confirmJson = " + confirmJson);

            HttpUtil.getInstance().asyncReportConfirm(confirmJson, new HttpUtil.ICallback() {
                @Override
                public void onResult(String content) {
                }

                @Override
                public void onError(int errCode) {
                }
            });
        }
    }

    @Override
    public void bind(final String openId, final List<String> subList) {
        // onConnected fires before the client id is checked, so the listener gets it even when
        // binding then gives up.
        mListener.onConnected();

        String extraClientId = "";
        String clientId = PushManager.getInstance().getClientid(mContext);

        // Fallback order is the SDK client id first, then the stored id if the helper is valid. If
        // both are empty, nothing is sent and onBind never fires.
        if (TextUtils.isEmpty(clientId)) {
            if (SharepreferenceHelper.isValid()) {
                extraClientId = SharepreferenceHelper.getClientId("getui_client_id");
                if (!TextUtils.isEmpty(extraClientId)) {
                    clientId = extraClientId;
                }
            }

            if (TextUtils.isEmpty(clientId)) {
                jjlog.debug("个推bind方法，clientId为空，无法绑定,直接返回");
                return;
            }
        }

        jjlog.debug("连接成功，现在真正去绑定，会调用bind()方法～");

        final String currClientId = clientId;
        HttpUtil.getInstance().asyncBindPushService(mContext,
                openId,
                currClientId,
                subList,
                new HttpUtil.ICallback() {
                    @Override
                    public void onResult(String errCode) {
                    }

                    @Override
                    public void onError(int errCode) {
                        // The outcome is read from errCode: 1 calls onBind and saves the id that
                        // was used, 1004 and 1005 go to the listener's onError, and other codes
                        // are dropped.
                        switch (errCode) {
                            case 1: {
                                //绑定成功
                                mListener.onBind();
                                SharepreferenceHelper.setClientId("getui_client_id", currClientId);
                                break;
                            }
                            case 1004:
                            case 1005:
                                mListener.onError(errCode);
                                break;
                        }
                    }
                });
    }

    @Override
    void unSubscribe(List<String> subList) {
        // Takes the client id from preferences rather than from the SDK, unlike unBind.
        String clientId = SharepreferenceHelper.getClientId("getui_client_id");
        HttpUtil.getInstance().asyncUnsubscribe(clientId, subList, new HttpUtil.ICallback() {
            @Override
            public void onResult(String content) {
                jjlog.debug("个推 退订成功");
            }

            @Override
            public void onError(int errCode) {
                jjlog.debug("个推 退订失败");
            }
        });
    }

    @Override
    void unBind(String openId, final UnbindCallback callback) {
        jjlog.debug("个推 取消绑定");
        // Sends the SDK's current client id with no preference fallback. The callback fires only
        // for codes 1, 1010 and 1011, so any other code leaves the caller without an answer.
        HttpUtil.getInstance().asyncUnbindPushService(mContext,
                openId,
                PushManager.getInstance().getClientid(mContext),
                new HttpUtil.ICallback() {
                    @Override
                    public void onResult(String errCode) {
                    }

                    @Override
                    public void onError(int errCode) {
                        switch (errCode) {
                            case 1:
                                //取消绑定成功
                                callback.onUnbindSuccess();
                                break;
                            case 1010:
                            case 1011:
                                callback.onUnbindFail(errCode);
                                break;
                        }
                    }
                });
    }

    /**
     * Each call returns 2 × mCount minutes and then increments mCount. Starting at 1, the delays
     * are 2, 4 and 6 minutes (120000, 240000, 360000 ms); after a reset to 0, the next delay is 0.
     */
    private long getInitGetuiDelayTime() {
        //每次重试多等两分钟
        long n = 0;
        if (0 != mCount) {
            n = mCount << 1;
        }
        jjlog.debug("初始化个推，" + n + "分钟后重试～");
        mCount++;
        return n * DELAY_INTERVAL_TIME;
    }
}
