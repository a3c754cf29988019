/*
 * Abstract base for a push-channel adapter. Each subclass sets mVersion in its constructor. The
 * caller must run init before digest or bind, because those use the listener, openId and
 * subscription list that init stores. The constructor builds a Handler on the context's main
 * looper, so runOnMainThread delivers listener callbacks on the UI thread whichever thread
 * received the message.
 */
package com.syvaria.push;

import android.content.Context;
import android.os.Handler;

import com.syvaria.model.IMsgListener;

import java.util.List;

/**
 * 消息适配器的基类
 */
public abstract class BaseMsgAdapter {
    /**
     * Stays UNKNOWN unless a subclass constructor replaces it.
     */
    protected MessageCenter.MsgAdapterVersion mVersion = MessageCenter.MsgAdapterVersion.UNKNOWN;
    protected Context mContext;
    protected IMsgListener mListener;
    protected String mOpenId;
    protected List<String> mSubList;

    private Handler mMainHandler;

    public BaseMsgAdapter(Context context) {
        mContext = context;
        mMainHandler = new Handler(context.getMainLooper());
    }

    MessageCenter.MsgAdapterVersion getVersion() {
        return mVersion;
    }

    /**
     * 抛到主线程执行
     */
    void runOnMainThread(Runnable r) {
        // Always queues the runnable, so it runs later and never inline, even when called from the
        // main thread.
        mMainHandler.post(r);
    }

    /**
     * 取消绑定结果的回调函数
     */
    public interface UnbindCallback {
        /**
         * 取消绑定成功
         */
        void onUnbindSuccess();

        /**
         * 取消绑定失败
         */
        void onUnbindFail(int errCode);
    }

    void init(IMsgListener listener, String openId, List<String> subList) {
        mListener = listener;
        mOpenId = openId;
        mSubList = subList;
    }

    /**
     * 释放相关资源
     */
    abstract void close();

    /**
     * 处理推送来的数据
     * @param msgData 消息数据
     * @return true表示消化掉了，上层不需要继续处理；false表示上层还需要继续处理这条消息
     */
    abstract boolean digest(Object msgData);

    abstract void bind(String openId, List<String> subList);

    abstract void unSubscribe(List<String> subList);

    abstract void unBind(String openId, UnbindCallback callback);
}
