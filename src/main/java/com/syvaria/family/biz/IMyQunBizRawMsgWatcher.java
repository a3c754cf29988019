package com.syvaria.family.biz;

import com.syvaria.family.model.ChatMessage;

public abstract interface IMyQunBizRawMsgWatcher
{
  public abstract void onRawQunUnreadMsgAppeared(long groupId);

  public abstract void onRawQunNewestMsgIdChanged(long groupId);

  public abstract void onRawQunSendingMsgUpdated(ChatMessage message);

  public abstract void onRawQunSendingMsgProgress(ChatMessage message, int progress);
}
