package com.syvaria.family.biz;

import com.syvaria.family.data.ReceivedXms;
import com.syvaria.family.data.SentXms;

public abstract interface IXmsBizRawWatcher
{
  public abstract void onRawNewXmsRecvOf(ReceivedXms paramReceivedXms);

  public abstract void onRawXmsSentOf(SentXms paramSentXms, long paramLong);

  public abstract void onRawXmsDeliveryOf(SentXms paramSentXms, long paramLong);

  public abstract void onRawXmsSendingTimeoutOf(SentXms paramSentXms, long paramLong);
}
