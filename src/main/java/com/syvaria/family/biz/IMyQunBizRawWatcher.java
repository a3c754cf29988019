package com.syvaria.family.biz;

import java.util.List;

public abstract interface IMyQunBizRawWatcher
{
  public abstract void onRawQunInfoUpdatedOf(List groups);

  public abstract void onRawUserInfoUpdatedOf(List users);
}
