package com.syvaria.family.biz;

public abstract interface IMyDeskBizWatcher
{
  public abstract void onDeskDataChanged();
}
