package com.syvaria.family.biz;

public abstract interface ISettingBizWatcher
{
  public abstract void onSettingChanged();

  public abstract void onThemeChanged();

  public abstract void onCloudVersionChanged();

  public abstract void onAppRunModeChanged();
}
