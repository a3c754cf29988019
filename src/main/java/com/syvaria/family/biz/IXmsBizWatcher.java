package com.syvaria.family.biz;

public abstract interface IXmsBizWatcher
{
  public abstract void onXmsDataChanged();

  public abstract void onXmsSituationChanged();
}
