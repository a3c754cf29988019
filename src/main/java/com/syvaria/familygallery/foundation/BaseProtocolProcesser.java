/*
 * Runs protocol requests over an HttpChannel and routes their results to callbacks registered per
 * Action. request hands out a process-wide id, stores the callback and, on a dedicated request
 * thread, starts the channel request unless the id was canceled; the channel id it gets back is
 * paired with the request id in mRequestMap. The channel reports back through mChannelClient,
 * whose completion and progress events fetch the action's callbacks and pass them to
 * onRequestCompleted and onProgressRequest, which are empty here and supplied by subclasses.
 * mLocker guards the id map and the cancel list.
 */
package com.syvaria.familygallery.foundation;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.syvaria.familygallery.protocol.Action;
import com.syvaria.familygallery.protocol.CallbackManager;
import com.syvaria.familygallery.protocol.IChannelClient;
import com.syvaria.familygallery.protocol.StatusConsts;
import com.syvaria.familygallery.protocol.http.HttpChannel;
import com.syvaria.familygallery.protocol.model.WrapData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseProtocolProcesser<CALLBACK> {
    public static final String PROTOCOL_VERSION = "1";
    /**
     * Shared by all instances and bumped under the class lock, so request ids are unique in the
     * process and start at 1.
     */
    public static volatile long _requestIdTorrent = 0;

    private Object mLocker = new Object();

    private Context mContext;
    private HandlerThread mThreader;
    private HandlerThread mReqThreader;
    private Handler mHandler;
    private Handler mReqHandler;

    private CallbackManager<CALLBACK> mCallbackManager = new CallbackManager<CALLBACK>();

    /**
     * Pairs each started request id with its channel id; cancel removes by request id, channel
     * events remove by channel id.
     */
    private ReversibleMap<Long, Long> mRequestMap = new ReversibleMap<Long, Long>();
    /**
     * Ids whose start should be skipped; isCancel tests request ids against it.
     */
    private List<Long> mCanceledQueue = new ArrayList<Long>();

    private HttpChannel mChannel;

    /**
     * Starts two handler threads named from processName, one for posting channel requests and one
     * for asyncRunTask; maxConnections and syncMode go to HttpChannel as given.
     */
    public BaseProtocolProcesser(Context context,
            String processName,
            int maxConnections,
            boolean syncMode) {
        mContext = context;

        mThreader = new HandlerThread(processName + "-thread");
        mThreader.start();

        mReqThreader = new HandlerThread(processName + "-request-thread");
        mReqThreader.start();

        mHandler = new Handler(mThreader.getLooper());
        mReqHandler = new Handler(mReqThreader.getLooper());

        mChannel = new HttpChannel(mContext, mChannelClient, maxConnections, syncMode);

    }

    /**
     * Returns the new request id at once while the channel request starts later on the request
     * thread. The callback is registered before the post so the entry exists by the time the
     * channel can report back.
     */
    public <T> long request(final Action action,
            final CALLBACK callback) {
        synchronized (mLocker) {

            final long requestId;
            synchronized (BaseProtocolProcesser.class) {
                requestId = ++_requestIdTorrent;
            }
            mCallbackManager.add(action, callback);

            mReqHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (!isCancel(requestId)) {

                        long reqId = mChannel.request(action);
                        // A negative channel id means the request could not start. Its callbacks
                        // are removed and completed with STATUS_UNKNOWN_ERROR.
                        if (reqId < 0) {
                            // 错误回调
                            onRequestCompleted(new WrapData(action, StatusConsts.STATUS_UNKNOWN_ERROR),
                                    mCallbackManager.remove(action));

                            onFinishRequest(reqId);
                        }
                        else {// 正常
                            // The pair is recorded only after the channel has started, so cancel
                            // can find it from then on.
                            onBeginRequest(requestId, reqId);
                        }

                    }
                }
            });

            return requestId;
        }
    }

    /**
     * Returns false when no channel id is recorded for the request id, which is the case before
     * onBeginRequest and after the channel reports finish or cancel. A positive channel id is
     * canceled on the channel; a recorded id of 0 or less queues the request id for isCancel and
     * reports true.
     */
    public boolean cancel(long requestId) {
        synchronized (mLocker) {

            boolean isSuccess = false;

            Long channelId = mRequestMap.removeByKey(requestId);
            if (channelId == null) {
                isSuccess = false;
            }
            else if (channelId > 0) {
                mCanceledQueue.remove(channelId);
                isSuccess = mChannel.cancel(channelId);
            }
            else {
                mCanceledQueue.add(requestId);
                isSuccess = true;
            }

            return isSuccess;
        }
    }

    /**
     * Delegates to the channel; the callbacks and id map here are left untouched.
     */
    public void clear() {
        mChannel.clear();
    }

    /**
     * Subclasses may return headers to add; null is treated as an empty map.
     */
    protected Map<String, String> getExtraHeaders() {
        return null;
    }

    ;

    protected <T> void onRequestCompleted(WrapData data, List<CALLBACK> callbacks) {
    }

    ;

    protected void onProgressRequest(Action action, List<CALLBACK> callbacks, int finishSize,
            int totalSize) {
    }

    ;

    protected void onBeginRequest(long requestId, long channelReqId) {
        synchronized (mLocker) {
            mRequestMap.add(requestId, channelReqId);
        }
    }

    /**
     * Both channel events clean up the same way: the channel id leaves the cancel list and its
     * pair leaves mRequestMap.
     */
    protected void onCancelRequest(long channelReqId) {
        synchronized (mLocker) {
            mCanceledQueue.remove(channelReqId);
            mRequestMap.removeByValue(channelReqId);
        }
    }

    protected void onFinishRequest(long channelReqId) {
        synchronized (mLocker) {
            mCanceledQueue.remove(channelReqId);
            mRequestMap.removeByValue(channelReqId);
        }
    }

    /**
     * Runs the task on the processor's own thread, apart from the request thread.
     */
    protected void asyncRunTask(Runnable runnable) {
        mHandler.post(runnable);
    }

    protected boolean isCancel(long requestId) {
        synchronized (mLocker) {
            return mCanceledQueue.contains(requestId);
        }
    }

    /**
     * Bridge from the channel: completion takes the action's callbacks with
     * mCallbackManager.remove, while progress only reads them with get.
     */
    private IChannelClient mChannelClient = new IChannelClient() {

        @Override
        public <T> void onCompleted(WrapData data) {
            List<CALLBACK> callbacks = mCallbackManager.remove(data.action);
            onRequestCompleted(data, callbacks);
        }

        @Override
        public void onCancel(long channelReqId) {
            onCancelRequest(channelReqId);
        }

        @Override
        public void onProgress(Action action, int finishSize, int totalSize) {
            List<CALLBACK> callbacks = mCallbackManager.get(action);
            onProgressRequest(action, callbacks, finishSize, totalSize);
        }

        @Override
        public void onFinish(long channelReqId) {
            onFinishRequest(channelReqId);
        }

        @Override
        public Map<String, String> getExtraHeader() {
            Map<String, String> extraHeader = getExtraHeaders();
            if (extraHeader == null) {
                extraHeader = new HashMap<String, String>();
            }
            // Put into the map the subclass returned, so that map itself gains the entry and any
            // subclass value under this name is replaced.
            extraHeader.put("Prototol-Version", PROTOCOL_VERSION);
            return extraHeader;
        }
    };
}
