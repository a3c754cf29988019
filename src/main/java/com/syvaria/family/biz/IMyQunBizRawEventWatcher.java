package com.syvaria.family.biz;

import com.syvaria.family.data.QunEvent;

import java.util.List;

public abstract interface IMyQunBizRawEventWatcher
{
  public abstract void onRawQunTypedEventListChanged(long groupId, List events);

  public abstract void onRawQunNewEvent(QunEvent event);
}
