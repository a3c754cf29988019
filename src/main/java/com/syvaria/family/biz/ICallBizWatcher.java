package com.syvaria.family.biz;

public interface ICallBizWatcher {

  void onCallDataChanged();

  void onCallSituationChanged();
}
