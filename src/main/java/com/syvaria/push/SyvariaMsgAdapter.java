/*
 * Adapter for the Syvaria channel that talks to a separate service through intents with the action
 * com.syvaria.push.ACTION_SERVICE. init first requests a client id over HTTP and starts the
 * service, passing mOpenId, only when a non-empty id comes back. bind and unSubscribe send the
 * subscription list as a JSON array, each with its own report_type code. digest hands string
 * payloads to the listener on the main thread, and close and unBind stop the service by its
 * action.
 */
package com.syvaria.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvaria.library.tools.PlatformProxy;
import com.syvaria.model.IMsgListener;
import com.syvaria.model.PushData;
import com.syvaria.push.util.CombinedLog;
import com.syvaria.push.util.HttpUtil;
import com.syvaria.push.util.JsonUtil;

import java.util.List;

/**
 * 极简推送的消息适配器
 */
public class SyvariaMsgAdapter extends BaseMsgAdapter {
    private static final String TAG = "SyvariaPush_SyvariaMsgAdapter";
    private static final CombinedLog jjlog = new CombinedLog(TAG);
    /**
     * These report_type values are read by the service; handleOpt decides which extras go with
     * each one.
     */
    public static final int P_START_SERVICE = 8001;
    public static final int P_STOP_SERVICE = 8002;
    public static final int P_BIND_SERVICE = 8003;
    public static final int P_UNBIND_SERVICE = 8004;
    private Context mContext;

    public SyvariaMsgAdapter(Context ctx) {
        super(ctx);
        mContext = ctx;
        mVersion = MessageCenter.MsgAdapterVersion.SYVARIA;
    }

    @Override
    void init(IMsgListener listener, String openId, List<String> subList) {
        super.init(listener, openId, subList);
        jjlog.debug("极简Adapter---init");
        asyncGetSyvariaClientId();
    }

    @Override
    void close() {
        jjlog.debug("极简Adapter---close");
        stopService();
    }

    @Override
    boolean digest(Object data) {
        if (null == data) {
            return false;
        }

        if (data instanceof  String) {
            String strData = (String) data;
            jjlog.debug("极简Adapter---digest, 数据 = " + strData);
            final PushData result = new PushData();
            result.version = MessageCenter.MsgAdapterVersion.SYVARIA;
            result.data = strData;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onResult(result);
                }
            });
            // Unlike the GeTui adapter, this one sends no confirm report.
            return true;

        } else {
            return false;
        }
    }

    @Override
    public void bind(String openId, List<String> subList) {
        // onConnected is reported before the bind request is even sent, and this adapter never
        // calls onBind.
        mListener.onConnected();

        String content = JsonUtil.convertToJsonArray(subList);
        handleOpt(P_BIND_SERVICE, content);
    }

    private void handleOpt(int opt, String content) {
        Intent intent = new Intent("com.syvaria.push.ACTION_SERVICE");
        // Every request carries report_type. START adds the openId stored by init, BIND and UNBIND
        // add the JSON content, and STOP adds nothing.
        intent.putExtra("report_type", opt);

        switch (opt) {
            case P_START_SERVICE:
                intent.putExtra("openId", mOpenId);
                break;

            case P_STOP_SERVICE:
                break;
            case P_BIND_SERVICE:
                intent.putExtra("content", content);
                break;

            case P_UNBIND_SERVICE:
                intent.putExtra("content", content);
                break;
            default:
        }

        PlatformProxy.startService(mContext, intent);
    }

    private void stopService() {
        Intent intent = new Intent("com.syvaria.push.ACTION_SERVICE");
        // Stops the same service by its action instead of sending P_STOP_SERVICE; a service
        // intent must name its package from API 21 on.
        intent.setPackage(mContext.getPackageName());
        mContext.stopService(intent);
    }

    @Override
    void unSubscribe(List<String> subList) {
        String content = JsonUtil.convertToJsonArray(subList);
        handleOpt(P_UNBIND_SERVICE, content);
    }

    @Override
    void unBind(String openId, UnbindCallback callback) {
        stopService();
        // Success is reported right after the stop request, without waiting for any answer.
        callback.onUnbindSuccess();
    }

    /**
     * 异步从服务器中获取极简的 clientId
     */
    private void asyncGetSyvariaClientId() {
        HttpUtil.getInstance().asyncGetSyvariaClientId(mContext, new HttpUtil.ICallback() {
            @Override
            public void onResult(String strClientId) {
                // The returned id is only checked for emptiness; it is not passed to the service.
                if (!TextUtils.isEmpty(strClientId)) {
                    // 成功获取到数据，此时开始正式启动服务
                    jjlog.debug("极简Adapter---已经得到jeejenClientId，正式启动服务");
                    handleOpt(P_START_SERVICE, null);
                } else {
                    jjlog.debug("极简Adapter---asyncGetSyvariaClientId,获取到的数据为空，因此不启动推送服务");
                }
            }

            @Override
            public void onError(int errCode) {
                // Nothing is retried on failure, so the service stays unstarted until init runs
                // again.
                jjlog.debug("极简Adapter---由于各种原因，获取JeejenClientId失败，errCode = " + errCode);
            }
        });
    }
}
