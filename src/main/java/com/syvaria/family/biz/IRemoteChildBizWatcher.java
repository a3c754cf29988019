package com.syvaria.family.biz;

import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.model.BizState;
import com.syvaria.family.data.RemoteChildEndInfo;

public abstract interface IRemoteChildBizWatcher
{
  public abstract void onRawRemoteChildStateChanged(BizState state);

  public abstract void onRemoteDataReadyOf(GroupType groupType);

  public abstract void onRemoteDataChangedOf(GroupType groupType);

  public abstract void onBeginRemoteControlling();

  public abstract void onEndRemoteControlling(RemoteChildEndInfo info);
}
