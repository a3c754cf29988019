/*
 * Hosts one SyvariaPushCore as a started service. Each start intent carries a request type,
 * content and openId, and the work is posted to a private handler thread so the blocking connect
 * stays off the main thread. Bind and unbind types forward subscription JSON; any other type,
 * including a missing one, initializes and connects. onDestroy stops the connection and then quits
 * that thread.
 */
package com.syvaria.push;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import com.syvaria.push.util.CombinedLog;

public class SyvariaPushService extends Service {
  private static final String TAG = "SyvariaPush_SyvariaPushService";
  private static final CombinedLog jjlog = new CombinedLog(TAG);

  private SyvariaPushCore mSyvariaPush;

  public static final String SYVARIA_PUSH_SERVICE_ACTION = "com.syvaria.push.ACTION_SERVICE";
  public static final String SYVARIA_REPORT_TYPE = "report_type";
  public static final String SYVARIA_REPORT_CONTENT = "content";
  public static final String SYVARIA_REPORT_ID = "openId";
  private int type;
  private String content;
  private String openId;
  private Handler mBizHandler;

  @Override
  public void onCreate() {

    super.onCreate();
    jjlog.debug("极简 Service onCreate");
    this.mSyvariaPush = new SyvariaPushCore(getApplicationContext());
    HandlerThread handlerThread = new HandlerThread("jj_service");
    handlerThread.start();
    this.mBizHandler = new Handler(handlerThread.getLooper());
  }

  @Override
  public int onStartCommand(final Intent intent, int flags, int startId) {

    if (intent == null) {
      return Service.START_NOT_STICKY;
    }
    this.type = intent.getIntExtra(SYVARIA_REPORT_TYPE, -1);
    this.content = intent.getStringExtra(SYVARIA_REPORT_CONTENT);
    this.openId = intent.getStringExtra(SYVARIA_REPORT_ID);
    jjlog.debug("极简 Service onStartCommand, type = "+this.type);
    // Copied into finals because the runnable runs later, and the next start command may overwrite
    // the fields before it does.
    final int reqType = this.type;
    final String reqContent = this.content;
    final String reqOpenId = this.openId;

    mBizHandler.post(new Runnable() {
      @Override
      public void run() {
        switch (reqType) {
          // Listing default first does not change matching; a request without a type (-1) lands
          // here, and init ignores any openId after the first.
          default:
            jjlog.debug("极简 开启服务");
            mSyvariaPush.init(reqOpenId);
            mSyvariaPush.startService();
            type = -1;
            break;
          case SyvariaMsgAdapter.P_BIND_SERVICE:
            // Empty content is dropped without calling the core.
            if (!TextUtils.isEmpty(reqContent)) {
              jjlog.debug("极简 绑定");
              mSyvariaPush.bind(reqContent);
              type = -1;
            }
            break;
          case SyvariaMsgAdapter.P_UNBIND_SERVICE:
            if (!TextUtils.isEmpty(reqContent)) {
              jjlog.debug("极简 退订");
              mSyvariaPush.unSubscribe(reqContent);
              type = -1;
            }
            break;
        }
      }
    });
    // Asks the system to deliver the intent again if the process is killed, so a start request
    // reconnects on restart.
    return Service.START_REDELIVER_INTENT;
  }

  @Override
  public void onDestroy() {

    super.onDestroy();
    // Posted instead of run inline so it queues behind pending requests; quitting the looper
    // afterwards ends the thread.
    mBizHandler.post(new Runnable() {

      @Override
      public void run() {
        jjlog.debug("极简 Service 关闭服务");
        mSyvariaPush.stopService();
        mBizHandler.getLooper().quit();
      }
    });
  }

  @Override
  public IBinder onBind(Intent intent) {

    return null;
  }
}
