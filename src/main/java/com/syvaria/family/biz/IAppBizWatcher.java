package com.syvaria.family.biz;

public abstract interface IAppBizWatcher
{
  public abstract void onAppDataChanged();
}
