package com.syvaria.family.biz;

import com.syvaria.family.model.LauncherState;
import com.syvaria.family.data.RemoteParentEndInfo;

public abstract interface IRemoteParentBizWatcher
{
  public abstract void onRawRemoteParentStateChanged(int paramInt, LauncherState paramLauncherState);

  public abstract void onRemoteControlledAsking(int paramInt, boolean paramBoolean);

  public abstract void onBeginRemoteControlled(int paramInt);

  public abstract void onEndRemoteControlled(int paramInt, RemoteParentEndInfo paramRemoteParentEndInfo, boolean paramBoolean);
}
