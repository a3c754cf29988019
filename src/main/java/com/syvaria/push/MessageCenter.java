/*
 * Process-wide facade that forwards init, unsubscribe, unbind and close to the MessageCenterCore
 * instance. prepare must run first: it prepares the core and creates this singleton; getInstance
 * throws until then. The string constants name the broadcast action and extra keys that
 * SyvariaPushCore sends and SyvariaPushReceiver reads.
 */
package com.syvaria.push;

import android.content.Context;

import com.syvaria.model.IMsgListener;

import java.util.List;

public class MessageCenter {

  public enum MsgAdapterVersion {
    UNKNOWN, GETUI, SYVARIA,
  }

  public static final String PUSH_VERSION_SYVARIA = "syvaria";
  public static final String PUSH_VERSION_GETUI  = "getui";
  public static final String SYVARIA_RECEIVER_TYPE = "jj_data_type";
  public static final String SYVARIA_RECEIVER_DATA = "jj_data";
  public static final String SYVARIA_RECEIVER_ACTION = "com.syvaria.push.push_syvaria.ACTION_RECEIVER";
  private static MessageCenter _instance = null;
  private static final Object _instanceLocker = new Object();

  /**
   * Calls MessageCenterCore.prepare on every call but creates the facade only once; the second
   * null check inside the lock stops two racing threads from both creating one.
   */
  public static void prepare(Context ctx) {
    MessageCenterCore.prepare(ctx);
    if (MessageCenter._instance == null) {
      synchronized (MessageCenter._instanceLocker) {
        if (MessageCenter._instance == null) {
          MessageCenter._instance = new MessageCenter();
        }
      }
    }

  }

  /**
   * Throws instead of creating lazily, so a caller that skipped prepare fails at once.
   */
  public static MessageCenter getInstance() {
    MessageCenter center = MessageCenter._instance;
    if (center == null) {
      throw new RuntimeException("you should first call MessageCenter.prepare!");
    }
    return center;
  }

  public synchronized void init(IMsgListener listener, String openId, List<String> tags) {

    MessageCenterCore.getInstance().init(listener, openId, tags);
  }

  public synchronized void init(IMsgListener listener, String openId, List<String> tags, boolean clearTag) {

    MessageCenterCore.getInstance().init(listener, openId, tags, clearTag);
  }

  public synchronized void unSubscribe(List<String> tags) {

    MessageCenterCore.getInstance().unSubscribe(tags);
  }
  public void unBind(String openId) {

    MessageCenterCore.getInstance().unBind(openId);
  }
  public synchronized void close() {

    MessageCenterCore.getInstance().close();
  }
}
