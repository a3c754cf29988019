/*
 * Returns a V6OemManager when V6OemManager.isV6() holds and null otherwise, so callers must handle
 * a null manager.
 */
package com.syvaria.common.platform.miui;

import com.syvaria.common.platform.IPlatformManager;
import com.syvaria.common.platform.PlatformType;

public class HMOemFactory {
  public static IPlatformManager createHMOemManager(PlatformType platformType) {
    if (V6OemManager.isV6()) {
      return new V6OemManager();
    }
    return null;
  }
}
