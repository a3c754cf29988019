/*
 * Turns the numeric-type broadcasts from SyvariaPushCore into calls on the MessageCenterCore
 * singleton: 3 opens, 4 marks connected as SYVARIA and then bound, 1 delivers a payload, 2 closes,
 * and 1003 reports an error.
 */
package com.syvaria.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvaria.push.util.CombinedLog;

public class SyvariaPushReceiver extends BroadcastReceiver {
  private static final String TAG = "SyvariaPush_SyvariaPushReceiver";
  private static final CombinedLog jjlog = new CombinedLog(TAG);

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }
    String data = intent.getStringExtra(MessageCenter.SYVARIA_RECEIVER_DATA);
    // Defaults to -1 when the extra is missing; -1 and any other unlisted type match no case and
    // are ignored.
    int type = intent.getIntExtra(MessageCenter.SYVARIA_RECEIVER_TYPE, -1);
    switch (type) {
      case 3:
        jjlog.debug("极简 onReceive() OPENED");
        MessageCenterCore.getInstance().onOpen();
        break;
      // Type 4 comes from the init reply, after the client id is saved, so connected and bind are
      // signalled together.
      case 4:
        jjlog.debug("极简 onReceive() 得到了clientId");
        MessageCenterCore.getInstance().onConnected(MessageCenter.MsgAdapterVersion.SYVARIA);
        MessageCenterCore.getInstance().onBind();
        break;
      case 1:
        jjlog.debug("极简 onReceive() Got Payload ="+data);
        MessageCenterCore.getInstance().pushMessage(MessageCenter.MsgAdapterVersion.SYVARIA, data);
        break;
      case 2:
        jjlog.debug("极简 onReceive() CLOSED");
        MessageCenterCore.getInstance().onClose();
        break;
      case 1003:
        jjlog.debug("极简 onReceive() ERROR_OPEN_SYVARIA_SERVICE_FAILED");
        MessageCenterCore.getInstance().onError(type);
        break;
    }
  }
}
