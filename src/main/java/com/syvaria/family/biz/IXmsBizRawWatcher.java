package com.syvaria.family.biz;

import com.syvaria.family.data.ReceivedXms;
import com.syvaria.family.data.SentXms;

public abstract interface IXmsBizRawWatcher
{
  public abstract void onRawNewXmsRecvOf(ReceivedXms xms);

  public abstract void onRawXmsSentOf(SentXms xms, long resultCode);

  public abstract void onRawXmsDeliveryOf(SentXms xms, long resultCode);

  public abstract void onRawXmsSendingTimeoutOf(SentXms xms, long resultCode);
}
