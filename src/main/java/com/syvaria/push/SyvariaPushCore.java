/*
 * Keeps one websocket to the push endpoint, opened with an Open-ID header and a stored cookie, and
 * reports state to the app as package-local broadcasts with a numeric type: 1 payload, 2 closed, 3
 * opened, 4 init reply, 1003 error. init records the openId and registers a receiver for
 * connectivity, user-present and boot actions, and startService connects and attaches the
 * listener. The init reply sets the heartbeat period and saves a client id, then a task on a
 * private handler thread sends sequence-numbered pings and arms a timeout task. A reply with the
 * matching sequence number cancels that timeout; otherwise the connection is torn down and
 * reopened. mLocker serializes reply matching, the timeout check and receiver-triggered
 * reconnects.
 */
package com.syvaria.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.syvaria.model.ProtHeartbeatModel;
import com.syvaria.model.ProtPushBaseModel;
import com.syvaria.model.ProtPushInitModel;
import com.syvaria.push.util.CombinedLog;
import com.syvaria.push.util.CookieUtil;
import com.syvaria.push.util.JsonUtil;
import com.syvaria.push.util.OptUtil;
import com.syvaria.push.util.SharepreferenceHelper;
import com.ning.http.client.AsyncHttpClient;
import com.ning.http.client.cookie.Cookie;
import com.ning.http.client.websocket.WebSocket;
import com.ning.http.client.websocket.WebSocketTextListener;
import com.ning.http.client.websocket.WebSocketUpgradeHandler;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

public class SyvariaPushCore {
  private static final String TAG = "SyvariaPush_SyvariaPushCore";
  private static final CombinedLog jjlog = new CombinedLog(TAG);
  private Context mContext;
  /**
   * Created in the constructor, nulled by stopService and recreated by startService when null.
   */
  private AsyncHttpClient mHttpClient;
  /**
   * Null until startService succeeds and again after stopService; isConnected, bind, unSubscribe
   * and the heartbeat all check it first.
   */
  private WebSocket mSocket;
  /**
   * Backed by the jj_push thread; heartbeats, timeout checks and receiver-triggered reconnects are
   * all posted here, so they run one at a time.
   */
  private Handler mBizHandler;

  /**
   * Set by the first init and not reset anywhere in this class, so later init calls keep the first
   * openId.
   */
  private boolean mIsInited;

  private String mOpenId;

  private static final String SYVARIA_PUSH_URL = "ws://push.service.example/push";

  private static final String TYPE_INIT = "init";
  private static final String TYPE_HEART_BEAT = "hb";
  private static final String TYPE_SUBSCRIBE = "subscribe";
  /**
   * Heartbeat period in seconds, taken from the init reply; static, so every instance shares it,
   * and -1 until the first init reply arrives.
   */
  private static long HEART_BEAT_SECONDS = -1;
  public static final long MONITOR_INTERVAL = 32000;
  public static final long HEARTBEAT_TIMEOUT = 30000;
  /**
   * The first ping goes out this many milliseconds after the init reply.
   */
  public static final long TIME_DELAYED = 3 * 1000;
  /**
   * Sequence number of the most recent ping; a heartbeat reply counts only if it echoes this
   * value.
   */
  private String mLastSeqNo;

  private static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
  private static final String ACTION_USER_PRESENT = "android.intent.action.USER_PRESENT";

  /**
   * Starts a dedicated handler thread for mBizHandler; no connection is made here.
   */
  public SyvariaPushCore(Context ctx) {

    this.mContext = ctx;
    this.mHttpClient = new AsyncHttpClient();
    HandlerThread handlerThread = new HandlerThread("jj_push");
    handlerThread.start();
    this.mBizHandler    = new Handler(handlerThread.getLooper());
  }

  /**
   * Only the first call has any effect: it stores openId and registers the monitor receiver but
   * does not connect, so startService must follow.
   */
  public synchronized void init(String openId) {

    if (mIsInited) {
      return;
    }

    this.mIsInited = true;
    this.mOpenId   = openId;

    regReceiver();

  }

  private Object mLocker = new Object();
  /**
   * Blocks the calling thread until the websocket upgrade finishes, because get() waits on the
   * returned future. It returns false without connecting when there is no cookie, and returns
   * false after broadcasting 1003 when the upgrade throws. On success it attaches the listener and
   * returns true; the later init reply, not this return value, shows that the server accepted the
   * client.
   */
  public synchronized boolean startService() {

    if (this.mHttpClient == null) {
      this.mHttpClient = new AsyncHttpClient();
    }

    try {
      AsyncHttpClient.BoundRequestBuilder builder = this.mHttpClient.prepareGet(SYVARIA_PUSH_URL);
      jjlog.debug("开始启动服务 openId = " + mOpenId);
      builder.addHeader("Open-ID", mOpenId);
      Cookie syvariaCookie = CookieUtil.getSyvariaCookie();
      if(syvariaCookie==null){
        jjlog.debug("无法启动服务 cookie为null");
        return false;
      }else {
        jjlog.debug("启动服务 cookie有效");
      }
      builder.addCookie(syvariaCookie);
      // Cleared before connecting, so a failed upgrade leaves it null and the check below reports
      // failure instead of reusing an old socket.
      this.mSocket = null;
      this.mSocket = (WebSocket) builder.execute(new WebSocketUpgradeHandler.Builder().build()).get();
    } catch (InterruptedException e) {
      sendBroadcast(null,1003);
      jjlog.error(e.getMessage(),e);
      e.printStackTrace();
    } catch (ExecutionException e) {
      sendBroadcast(null,1003);
      jjlog.error(e.getMessage(),e);
      e.printStackTrace();
    } catch (IOException e) {
      sendBroadcast(null,1003);
      jjlog.error(e.getMessage(),e);
      e.printStackTrace();
    }
    if (this.mSocket == null) {
      jjlog.debug("mSocket为空，启动服务失败");
      return false;
    }
    else {
      jjlog.debug("启动服务...成功");
    }
    this.mSocket.addWebSocketListener(new WebSocketTextListener() {

      @Override
      public void onMessage(String message) {

        jjlog.debug("收到来自及极简推送的数据: " + message);
        if (TextUtils.isEmpty(message)) {
          return;
        }

        // Every non-empty message is first parsed into the base model for its type, confirm and
        // mid; if parsing fails, the raw text is broadcast as error 1003.
        ProtPushBaseModel info = JsonUtil.convertToPushBaseModel(message);
        if (info == null) {
          jjlog.debug("收到信息，解析后 = " + info);
          sendBroadcast(message,1003);
          return;
        }
        // 初始化成功
        if (TYPE_INIT.equals(info.type)) {
          // Init reply: it is broadcast as type 4, then heart_beat (seconds, sent as text) sets
          // the period, and client_id is saved for later heartbeat and unsubscribe frames before
          // heartbeats start.
          ProtPushInitModel pinfo = JsonUtil.convertToPushInitModel(message);
          if (pinfo == null) {
            sendBroadcast(message,1003);
            return;
          }
          sendBroadcast(message, 4);
          HEART_BEAT_SECONDS = Long.parseLong(pinfo.content.heart_beat);
          jjlog.debug("得到心跳时间 = "+HEART_BEAT_SECONDS+"秒!");
          SharepreferenceHelper.setClientId("syvaria_client_id", pinfo.content.client_id);
          reportHeartBeatCircularly();
        }
        // 心跳回复无需透传上层
        else if(TYPE_HEART_BEAT.equals(info.type)) {
          // Heartbeat replies are not forwarded. Only a reply echoing the last sent seq_no records
          // the reply time and cancels the pending timeout, so a late reply to an earlier ping is
          // ignored.
          ProtHeartbeatModel hbInfo = JsonUtil.convertToHeartBeatModel(message);
          if (hbInfo==null) {
            return;
          }
          synchronized (mLocker) {
            if (hbInfo.seq_no == null || !hbInfo.seq_no.equals(mLastSeqNo)) {
              jjlog.debug("收到无效的心跳回复 旧seq_no = "+mLastSeqNo+", 新seq_no = "+hbInfo.seq_no);
            }
            else {
              jjlog.debug("收到有效的心跳回复 info.type = " + info.type);
              mLastHeartbeatTime = Calendar.getInstance().getTimeInMillis();
              stopMonitor();
            }
          }
        } else {
          // Any other type is treated as a payload and broadcast as type 1 with the raw JSON.
          sendBroadcast(message,1);
        }
        // Reached by every branch that did not return early, so init, heartbeat and payload
        // messages with confirm equal to 1 are all acknowledged by type and mid.
        if (info.confirm==1) {
          jjlog.debug("收到需要确认的消息，上报confirm");
          mSocket.sendTextMessage(JsonUtil.createConfirmJson(info.type, info.mid));
        }
      }

      @Override
      public void onOpen(WebSocket websocket) {
        jjlog.debug("极简服务器 on Open::::: ");
        sendBroadcast(null, 3);
      }

      @Override
      public void onClose(WebSocket websocket) {
        jjlog.debug("极简服务器 On Close:::::");
        sendBroadcast(null, 2);

        // Besides broadcasting type 2, this clears MessageCenterCore's state directly.
        MessageCenterCore.getInstance().clear();
      }

      @Override
      public void onError(Throwable t) {
        jjlog.debug("极简服务器 On Error:::::");
        sendBroadcast(null,1003);
      }

      @Override
      public void onFragment(String fragment, boolean last) {
        jjlog.debug("极简服务器 On Fragment:::::");
      }
    });

    return true;
  }

  /**
   * Sent only while the socket is open and dropped silently otherwise; it uses the client id saved
   * from the init reply.
   */
  public void unSubscribe(String subListJson) {
    if (this.mSocket != null && this.mSocket.isOpen()) {
      jjlog.debug("取消订阅--subListJson = "+subListJson);
      String clientId = SharepreferenceHelper.getClientId("syvaria_client_id");
      mSocket.sendTextMessage(JsonUtil.createUnsubscribeJson(clientId, subListJson));
    }
  }

  /**
   * Sends a subscribe frame wrapping content; when the socket is not open, nothing is sent.
   */
  public void bind(String content){
    if (this.mSocket != null && this.mSocket.isOpen()) {
      jjlog.debug("绑定服务--content = "+content);
      mSocket.sendTextMessage(JsonUtil.createSubJson(TYPE_SUBSCRIBE, "jj_push_sub", content));
    }
  }

  /**
   * Does nothing unless the socket is open, so an already-closed socket keeps its client and
   * receiver. When it does run, it unregisters the receiver, closes the client and socket, nulls
   * both so startService builds a fresh client, and broadcasts type 2.
   */
  public void stopService() {
    if (this.mHttpClient != null && this.mSocket != null && this.mSocket.isOpen()) {
      jjlog.debug("stopService 关闭服务");
      unRegReceiver();
      this.mHttpClient.close();
      this.mSocket.close();
      this.mHttpClient = null;
      this.mSocket = null;
      sendBroadcast(null,2);
    }
  }

  /**
   * setPackage limits delivery to this app's own package; data is null for state-only events.
   */
  private void sendBroadcast(String data, int dataType) {
    Intent broadcastIntent = new Intent(MessageCenter.SYVARIA_RECEIVER_ACTION);
    broadcastIntent.setPackage(mContext.getPackageName());
    broadcastIntent.putExtra(MessageCenter.SYVARIA_RECEIVER_DATA, data);
    broadcastIntent.putExtra(MessageCenter.SYVARIA_RECEIVER_TYPE, dataType);
    mContext.sendBroadcast(broadcastIntent);
  }

  public boolean isInited() {

    return this.mIsInited;
  }

  public boolean isConnected() {

    return mSocket != null && mSocket.isOpen();
  }

  /**
   * Acts only after init. With restart false it reconnects only when disconnected; with true it
   * always tears down and reconnects. stopService skips unregistering when the socket is already
   * closed, so unRegReceiver runs before regReceiver to keep the receiver registered exactly once.
   */
  private void tryStartService(boolean restart) {
    if (isInited() && (!isConnected() || restart)) {
      stopService();
      startService();
      unRegReceiver();
      regReceiver();
    }
    else {
      jjlog.debug("tryStartService不需要重启服务");
    }
  }

  /**
   * Each init reply calls this, including after every reconnect; HEART_BEAT_TASK removes its own
   * pending copies when it runs, so duplicate posts collapse into one loop.
   */
  private void reportHeartBeatCircularly() {
    jjlog.debug("开启心跳机制,心跳时间 = "+HEART_BEAT_SECONDS+"秒!");
    mBizHandler.postDelayed(this.HEART_BEAT_TASK, TIME_DELAYED);
  }

  /**
   * While connected, each run sends one ping with a fresh random seq_no, arms the timeout and
   * reschedules itself HEART_BEAT_SECONDS later. Once disconnected it stops rescheduling until the
   * next init reply. Example: with heart_beat 20, pings go out 3 s, 23 s and 43 s after the init
   * reply.
   */
  private Runnable HEART_BEAT_TASK = new Runnable() {

    @Override
    public void run() {
      if (isConnected()) {
        mBizHandler.removeCallbacks(this);
        String clientId = SharepreferenceHelper.getClientId("syvaria_client_id");
        String seq_no = OptUtil.getRandomSeqNo();
        mLastSeqNo = seq_no;
        jjlog.debug("主动发送心跳，当前时间 = "+OptUtil.getNowFormatDate()+",  clientId = "+clientId+", mLastSeqNo = "+mLastSeqNo);
        if(mSocket!=null){
          mSocket.sendTextMessage(JsonUtil.createHeartBeatJson(TYPE_HEART_BEAT, clientId, seq_no));
        }
        startMonitor();
        mBizHandler.postDelayed(this, HEART_BEAT_SECONDS * 1000);
      }
    }
  };

  /**
   * Wall-clock milliseconds of the last matching heartbeat reply; 0 before any reply and -1 after
   * a timeout, both treated as no reply.
   */
  private long mLastHeartbeatTime;
  private Runnable HEARTBEAT_TIMEOUT_TASK = new Runnable() {

    @Override
    public void run() {
      mBizHandler.removeCallbacks(this);
      synchronized (mLocker) {
        long now = Calendar.getInstance().getTimeInMillis();
        // Runs MONITOR_INTERVAL (32 s) after a ping whose reply never cancelled it. Example: the
        // ping goes out at t=0 and the last valid reply was at t=-60 s, so at t=32 s the gap is 92
        // s, which is at least HEARTBEAT_TIMEOUT (30 s), and the connection restarts.
        if ((mLastHeartbeatTime <= 0) || ((now - mLastHeartbeatTime) >= HEARTBEAT_TIMEOUT)) {
          // 突破心跳范围，关闭重开服务
          jjlog.debug("超时，尝试重新绑定推送");
          mLastHeartbeatTime = -1;
          // Forces a full close and reopen, which sends the handshake again and so leads to a new
          // init reply and a new heartbeat loop.
          tryStartService(true);
        }
      }
    }
  };


  private void startMonitor() {
    this.mBizHandler.postDelayed(this.HEARTBEAT_TIMEOUT_TASK, MONITOR_INTERVAL);
  }

  private void stopMonitor() {
    this.mBizHandler.removeCallbacks(this.HEARTBEAT_TIMEOUT_TASK);
  }

  /**
   * On connectivity change, user present or boot completed, posts a reconnect attempt to
   * mBizHandler; that attempt does nothing when already connected.
   */
  private BroadcastReceiver monitorReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, final Intent intent) {
      if (intent == null) {
        return;
      }
      String action = intent.getAction();
      jjlog.debug("收到广播，重新绑定极简推送服务............action = "+action);
      if (Intent.ACTION_BOOT_COMPLETED.equals(action)
              || ACTION_CONNECTIVITY_CHANGE.equals(action)
              || ACTION_USER_PRESENT.equals(action)){
        mBizHandler.post(new Runnable() {

          @Override
          public void run() {
            synchronized (mLocker) {
              tryStartService(false);
            }
          }
        });
      }


    }
  };

  /**
   * Registered from init and tryStartService; stopService and tryStartService unregister it.
   */
  private void regReceiver() {

    IntentFilter it = new IntentFilter();
    it.addAction(ACTION_CONNECTIVITY_CHANGE);
    it.addAction(ACTION_USER_PRESENT);
    it.addAction(Intent.ACTION_BOOT_COMPLETED);
    this.mContext.registerReceiver(monitorReceiver, it);
  }

  /**
   * Lets stopService and tryStartService call this without tracking whether the receiver is
   * currently registered.
   */
  private void unRegReceiver() {
    try {
      this.mContext.unregisterReceiver(monitorReceiver);
    }
    catch (Exception e) {
      // receiver may not be registered
    }
  }
}
