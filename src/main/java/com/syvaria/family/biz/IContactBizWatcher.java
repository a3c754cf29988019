package com.syvaria.family.biz;

public abstract interface IContactBizWatcher
{
  public abstract void onContactDataChanged();
}
