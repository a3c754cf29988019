/*
 * Answers do-not-disturb questions. Three methods forward to the util obtained through
 * MiuiIntercepter and turn any exception into false or 0, while the other two read settings
 * directly. No state is kept, so the calls need no order.
 */
package com.syvaria.miui;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.syvaria.common.util.ReflectUtil;
import com.syvaria.container.miui.MiuiIntercepter;

public final class ZenModeConfigUtil {
	
	protected static final String TAG = ZenModeConfigUtil.class.getSimpleName();
	 
	public static final String QUIET_MODE_ENABLE = "quiet_mode_enable";
	
	private static final int ENABLE = 1;
	private static final int DISABLE = 0;
	private static final String CALL_ACT_OF_REPEATED = "call_act_of_repeated";
    
	/**
	 * 返回系统设置中的免打扰模式下，指定联系人列表是否允许拨号
	 * @param context
	 * @return 如果允许返回true，不允许返回false
	 */
    public static boolean getZenModeConfigAllwCalls(Context context) {
    	// Any exception from getting the interceptor or its util is printed and reported as not
    	// allowed.
    	try {
            return  MiuiIntercepter.getInstance(context)
                    .getMiuiInterceptUtil().getZenModeConfigAllwCalls();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
	}
    
    /**
     * 返回系统设置中的免打扰模式下，指定联系人列表是否允许发送短信
     * @param context
     * @return 如果允许返回true，不允许返回false
     */
    public static boolean getZenModeConfigAllowMessages(Context context) {
    	try {
            return  MiuiIntercepter.getInstance(context)
                    .getMiuiInterceptUtil().getZenModeConfigAllowMessages();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
	}
    
    /**
     * 返回系统设置中的免打扰模式下拨电和发送短信两项的设置情况
     * @param context
     * @return 系统设置中对应的来源值，出错时返回0
     */
	public static int getZenModeConfigAllwFrom(Context context) {
    	// 0 is also the error value, so a caller cannot tell a failure from a stored 0.
    	try {
            return  MiuiIntercepter.getInstance(context)
                    .getMiuiInterceptUtil().getZenModeConfigAllwFrom();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
	}
    
    public static boolean isRepeatedCallActionEnable(Context context) {
    	// A missing setting counts as DISABLE, and only a stored 1 enables it, so 2 reads as
    	// disabled.
    	int value = Settings.System.getInt(context.getContentResolver(), CALL_ACT_OF_REPEATED, DISABLE);
    	return value == ENABLE;
    }
    
    public static boolean isQuietModeEnable(Context context) {
    	Integer zenMode = null;
    	try {
    		// Settings.Global.getInt is reached by reflection with -1 as its default; if the call
    		// throws, zenMode stays null and the result is false.
    		zenMode = (Integer) ReflectUtil.invokeStaticMethod("android.provider.Settings$Global", "getInt", new Object[]{context.getContentResolver(), "zen_mode", -1}, new Class[]{ContentResolver.class, String.class, int.class});
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	boolean quietModeEnable = false;
    	// In the fallback only a stored 1 counts; otherwise zen_mode must equal exactly 1, so 0, 2
    	// or a failed read all give false.
    	if (null != zenMode && zenMode.intValue() == -1) {
    	    // 没有zen_mode设置时读取旧的免打扰开关
    	    quietModeEnable = Settings.System.getInt(context.getContentResolver(), QUIET_MODE_ENABLE, 0) == 1;
    	} else {
    	    quietModeEnable = (null != zenMode && zenMode.intValue() == 1);
    	}
		return quietModeEnable;
    }
}
