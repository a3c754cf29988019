package com.syvaria.family.biz;

import com.syvaria.family.model.ChatMessage;

public abstract interface IMyQunBizRawMsgWatcher
{
  public abstract void onRawQunUnreadMsgAppeared(long paramLong);

  public abstract void onRawQunNewestMsgIdChanged(long paramLong);

  public abstract void onRawQunSendingMsgUpdated(ChatMessage paramChatMessage);

  public abstract void onRawQunSendingMsgProgress(ChatMessage paramChatMessage, int paramInt);
}
