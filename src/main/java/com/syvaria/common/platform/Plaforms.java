/*
 * Detects the device platform once and lazily builds a matching IPlatformManager. prepare must run
 * first: it stores the analyzed PlatformType and prepares OemManager. createPlaformManager
 * dereferences that type, so calling getPlaformManager before prepare throws NullPointerException.
 * Both lazy values use double-checked locking on sLocker.
 */
package com.syvaria.common.platform;

import android.content.Context;

import com.syvaria.common.platform.miui.HMOemFactory;
import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.home.SyvariaApplication;

public class Plaforms
{
    private static final Object sLocker = new Object();
    /**
     * Null until prepare runs; getCurPlatformType returns it as it is.
     */
    private static PlatformType sDefaultPlatformType = null;
    private static volatile IPlatformManager sDefaultPlatformManager = null;

    private final static PlatformsAnalyzer sPlatformAnalyzer = new PlatformsAnalyzer();

    public static void prepare(Context context)
    {
        if (sDefaultPlatformType == null)
        {
            synchronized (sLocker)
            {
                if (sDefaultPlatformType == null)
                {
                    sDefaultPlatformType = sPlatformAnalyzer.analyze();
                }

                // This sits inside the outer null check, so once the type is set, later prepare
                // calls skip it. Two threads that both pass the outer check each call it.
                OemManager.prepare(context);
            }
        }
    }
	
    /**
     * 获取当前机型
     */
    public static PlatformType getCurPlatformType()
    {
        return sDefaultPlatformType;
    }

    public static IPlatformManager getPlaformManager()
    {
        if (null == sDefaultPlatformManager)
        {
            synchronized (sLocker)
            {
                if (null == sDefaultPlatformManager)
                {
                    // Built from the application instance rather than a caller's context, and kept
                    // for the rest of the process.
                    sDefaultPlatformManager = createPlaformManager(SyvariaApplication.getInstance());
                }
            }
        }
        return sDefaultPlatformManager;
    }

    private static IPlatformManager createPlaformManager(Context context)
    {

        PlatformType platformType = getCurPlatformType();
        IPlatformManager platformManager = null;

        // The group check comes first, and a null from HMOemFactory falls through to the switch.
        // Example: DESAY is not in that group, so it reaches the switch and gets a J1OemManager.
        if (platformType.isXiaoMiPlatform())
        {
            platformManager = HMOemFactory.createHMOemManager(platformType);
        }

        if (null == platformManager)
        {   switch (platformType)
            {
                case J1:
                case SYVARIA:
                case DESAY:
                case J2S:
                    platformManager = new J1OemManager(context);
                    break;
                case SAMSUNG_I909:
                case COOLPAD_8675:
                    platformManager = new SimIdChangedOemManager(context);
                    break;
                default:
                    platformManager = new DefaultOemManager(context);
            }
        }

        return platformManager;
    }
}
