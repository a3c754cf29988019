/*
 * Serves as the single entry point for protocol requests: get hands an Action and callback to the
 * inherited request machinery, and onRequestCompleted turns a finished response into callback
 * calls. On completion it picks the first registered processor accepting the action type. Then, in
 * a task given to asyncRunTask, it parses the stream, offers the result to the optional hooker,
 * and calls succeed or failed on every callback gathered for that request. getInstance returns
 * null until prepare has run, and the constructor registers three processors.
 */
package com.syvaria.familygallery.protocol;

import android.content.Context;

import com.syvaria.familygallery.foundation.BaseProtocolProcesser;
import com.syvaria.familygallery.protocol.friend.UserProcotol;
import com.syvaria.familygallery.protocol.gallery.GalleryProtocol;
import com.syvaria.familygallery.protocol.health.HealthProcotol;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.familygallery.protocol.model.WrapData;

import java.util.ArrayList;
import java.util.List;

public class ProtocolManager extends BaseProtocolProcesser<ProtocolManager.IProtCallback<?>> {
    /**
     * volatile is required so the double-checked creation in prepare publishes a fully built
     * instance.
     */
    private static volatile ProtocolManager sInstance = null;
    private static final Object sInstanceLocker = new Object();
    private Object mLocker = new Object();

    public static void prepare(Context context) {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (sInstance == null) {
                    sInstance = new ProtocolManager(context);
                }
            }
        }
    }

    /**
     * Returns null until prepare has been called.
     */
    public static ProtocolManager getInstance() {
        return sInstance;
    }

    private IProtocolHooker mHooker = null;

    private List<BaseActionProcesser> mProcesserList = new ArrayList<BaseActionProcesser>();

    private ProtocolManager(Context context) {
        super(context, "Protocol", 3, false);
        init();
    }

    /**
     * Registration order matters because findProcesser takes the first match. For an action type
     * accepted by more than one processor, the gallery processor wins.
     */
    private void init() {
        addActionProcesser(GalleryProtocol.getInstance());
        addActionProcesser(UserProcotol.getInstance());
        addActionProcesser(HealthProcotol.getInstance());
    }

    /**
     * Only one hooker is kept: a new one replaces the old, and null disables interception.
     */
    public void setProtocolHooker(IProtocolHooker hooker) {
        mHooker = hooker;
    }

    /**
     * Null processors and ones already in the list (by equals) are ignored.
     */
    public void addActionProcesser(BaseActionProcesser processer) {
        synchronized (mProcesserList) {
            if (processer != null && !mProcesserList.contains(processer)) {
                mProcesserList.add(processer);
            }
        }
    }

    /**
     * 拉取数据公共接口,以后所有拉取数据都调该接口
     * 
     * @param action
     * @param callback
     * @return
     */
    public <T> long get(Action action, IProtCallback<T> callback) {
        // The callback's T must match what the action's processor parses, because the result is
        // cast unchecked on completion.
        return request(action, callback);
    }

    @Override
    protected void onFinishRequest(long channelReqId) {
        super.onFinishRequest(channelReqId);
    }

    @Override
    protected void onProgressRequest(Action action, List<IProtCallback<?>> callbacks, int bytesWritten, int totalSize) {
        super.onProgressRequest(action, callbacks, bytesWritten, totalSize);
    }

    @Override
    protected void onBeginRequest(long requestId, long channelReqId) {
        super.onBeginRequest(requestId, channelReqId);
    }

    @SuppressWarnings({
            "unchecked"
    })
    @Override
    protected <T> void onRequestCompleted(final WrapData wrapData, final List<IProtCallback<?>> callbacks) {
        super.onRequestCompleted(wrapData, callbacks);
        // mLocker covers only the hand-off to asyncRunTask.
        synchronized (mLocker) {
            if (wrapData != null) {
                // Only STATUS_OK (1) counts as success. STATUS_NO_CHANGED and STATUS_DATA_EMPTY go
                // to callbacks through failed.
                final boolean succeed = wrapData.status == StatusConsts.STATUS_OK;
                final BaseActionProcesser processer = findProcesser(wrapData.action.getActionType());
                // If no processor accepts the type, or callbacks is null, nothing is called back.
                if (processer != null && callbacks != null) {
                    asyncRunTask(new Runnable() {
                        @Override
                        public void run() {
                            if (succeed) {
                                // The cast is unchecked, so a callback expecting another type
                                // fails with ClassCastException when it receives the result.
                                T result = (T) processer.parseResult(wrapData.action.getActionType(), wrapData.data);
                                // 拦截所有接口处理
                                if (result instanceof ProtResultModel && mHooker != null
                                        && mHooker.hookResult((ProtResultModel) result)) {
                                    // When the hooker claims the result, no callback gets succeed
                                    // or failed. It sees the result before headers are attached.
                                    return;
                                }

                                // Only ProtResultModel results get the response headers.
                                if (result != null && result instanceof ProtResultModel) {
                                    ((ProtResultModel) result).headers = wrapData.headers;
                                }

                                for (IProtCallback<?> cb : callbacks) {
                                    IProtCallback<T> callback = (IProtCallback<T>) cb;
                                    // A null parse result is reported as STATUS_RESPONSE_EMPTY
                                    // (-900003).
                                    if (result == null) {
                                        callback.failed(StatusConsts.STATUS_RESPONSE_EMPTY);
                                    } else {
                                        // Every callback receives the same result object.
                                        callback.succeed(result);
                                    }
                                }
                            } else {
                                // 通用网络失败状态消息
                                ProtResultModel result = new ProtResultModel();
                                // The failure path builds a bare model carrying only the status,
                                // so the hooker can react to codes such as STATUS_NOT_LOGIN.
                                result.status = wrapData.status;

                                // 拦截所有接口处理
                                if (mHooker != null && mHooker.hookResult(result)) {
                                    // Returning true here also suppresses every failed call.
                                    return;
                                }

                                for (IProtCallback<?> cb : callbacks) {
                                    IProtCallback<T> callback = (IProtCallback<T>) cb;
                                    callback.failed(wrapData.status);
                                }
                            }

                        }
                    });
                }
            }
        }
    }

    /**
     * Scans in registration order and returns null when no processor accepts the type.
     */
    private BaseActionProcesser findProcesser(ActionType action) {
        for (BaseActionProcesser processer : mProcesserList) {
            if (processer.checkAction(action)) {
                return processer;
            }
        }

        return null;
    }

    /**
     * succeed receives the parsed result, and failed receives a StatusConsts code.
     */
    public static abstract class IProtCallback<T> {
        public abstract void succeed(T result);

        public abstract void failed(int resultCode);
    }

}
