package com.syvaria.family.biz;

import com.syvaria.family.model.LauncherState;
import com.syvaria.family.data.RemoteParentEndInfo;

public abstract interface IRemoteParentBizWatcher
{
  public abstract void onRawRemoteParentStateChanged(int sessionId, LauncherState state);

  public abstract void onRemoteControlledAsking(int sessionId, boolean asking);

  public abstract void onBeginRemoteControlled(int sessionId);

  public abstract void onEndRemoteControlled(int sessionId, RemoteParentEndInfo info, boolean endedHere);
}
