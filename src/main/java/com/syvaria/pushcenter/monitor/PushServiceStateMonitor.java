/*
 * Retries push activation on a dedicated background HandlerThread until the online flag in shared
 * preferences reads true. The first check runs 3 minutes after startMonitor, and later checks run
 * every 30 minutes while the service is still offline. Once the flag is true, the task stops
 * rescheduling itself.
 */
package com.syvaria.pushcenter.monitor;

import android.os.Handler;
import android.os.HandlerThread;

import com.syvaria.push.util.SharepreferenceHelper;
import com.syvaria.pushcenter.biz.PushAppBiz;
import com.syvaria.pushcenter.biz.PushMsgBiz;
import com.syvaria.pushcenter.model.PushAppInfo;
import com.syvaria.pushcenter.util.CombinedLog;

import java.util.List;

/**
 * Description: push服务状态监控类
 * <p/>
 */
public class PushServiceStateMonitor
{
    private static final String TAG = "PushServiceStateMonitor";
    private static CombinedLog logger = new CombinedLog(TAG);
    private static Handler mMonitorHandler = null;
    private static final long CIRCULARLY_DELAY_TIME_INTERVAL = 1000 * 60 * 30;//30min

    public static void startMonitor()
    {
        logger.debug("启动Monitor，监控推送服务在线状态,首次启动延迟3分钟");

        // The HandlerThread is started on the first call and its Handler is reused by later calls.
        if (mMonitorHandler == null)
        {
            logger.debug("第一次启动，Monitor为空，做初始化");

            HandlerThread handlerThread = new HandlerThread("push_service_online_state_monitor");
            handlerThread.start();
            mMonitorHandler = new Handler(handlerThread.getLooper());
        }
        long LONG_DELAY_TIME = 1000 * 60 * 3;//3min
        mMonitorHandler.postDelayed(PUSH_SERVICE_ONLINE_STATE_TASK, LONG_DELAY_TIME);
    }

    private static Runnable PUSH_SERVICE_ONLINE_STATE_TASK = new Runnable() {
        @Override
        public void run() {
            //先去SP中读，防止某个线程已经置为true，没必要再查询一次
            if (!SharepreferenceHelper.getPushServiceOnlineState()) {//如果还是未在线，则重新发送激活push服务接口
                // Clearing pending copies first leaves only the single repost below in the queue,
                // even if startMonitor posted the task more than once.
                mMonitorHandler.removeCallbacks(this);

                List<PushAppInfo> pushAppInfoList = PushAppBiz.getInstance().getPushAppList();
                PushMsgBiz.getInstance().activate(pushAppInfoList);

                logger.debug("30分钟后，再次检测是否在线");

                mMonitorHandler.postDelayed(this, CIRCULARLY_DELAY_TIME_INTERVAL);
            }
        }
    };
}
