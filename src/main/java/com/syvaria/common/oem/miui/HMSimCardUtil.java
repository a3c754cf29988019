/*
 * Wraps a MIUI multi-SIM manager that is reached only through reflection, so the code compiles and
 * runs on devices without it. getHMSimCard probes for a MiuiSimManager instance and hands back a
 * V5SimCard only when one exists. Each V5SimCard query fetches a fresh manager instance and calls
 * the named method through the shared invoke helper. Every query falls back to a fixed value or to
 * its input when reflection fails, so callers get a number or boolean rather than an exception.
 */
package com.syvaria.common.oem.miui;

import android.content.Context;

import com.syvaria.common.util.ReflectUtil;

import java.lang.reflect.Method;

public class HMSimCardUtil
{
    /**
     * Returns null whenever MiuiSimManager.getInstance cannot be reached or yields null, so
     * callers must null-check before using the result.
     */
    public static ISimCard getHMSimCard(Context context)
    {
        if (isV5(context))
        {
            return new V5SimCard(context);
        }
        return null;
    }
    
    private static boolean isV5(Context context) {
        return V5SimCard.getMiuiSimCardInstance(context) != null;
    }
    /**
     * Looks up the method on the named class, not on obj's runtime class, so interface methods
     * resolve too; a null argsClass means no parameters. Any failure, including a null obj for an
     * instance method, is printed and turns into a null return.
     */
    private static Object invoke(Object obj, String className,
            String methodName, Class<?>[] argsClass, Object[] params)
    {
        Object result = null;
        try
        {
            Class<?> classObj = Class.forName(className);
            Method method = classObj.getDeclaredMethod(methodName, argsClass);
            result = method.invoke(obj, params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    private interface ISimCard
    {
        public boolean isMsim();
        public int getAvailableSimCount();
        public boolean isSimInserted(int simId);
        public boolean isSimReady(int simId);
        public boolean isSimUsimType(int simId);
        public int getSlotIdBySimId(int simId);
        public int getSimIdBySlotId(int slotId);
    }
    
    /**
     * Holds only the Context and asks MiuiSimManager for its instance on every call, so no manager
     * reference is kept between queries.
     */
    private static class V5SimCard implements ISimCard
    {
        private Context mContext;
        private static final String IS_MISIM_METHOD_NAME = "isMSim";
        private static final String GET_INSERTED_SIM_COUNT_METHOD_NAME = "getInsertedSimCount";
        private static final String GET_SIMID_BY_SLOTID_METHOD_NAME = "getSimIdBySlotId";
        private static final String GET_SLOTID_BY_SIMID_METHOD_NAME = "getSlotIdBySimId";
        private static final String IMIUI_SIM_MANAGER_CLASS_NAME = "miui.msim.telephony.IMiuiSimManager";
        private V5SimCard(Context context)
        {
            mContext = context;
        }

        @Override
        public boolean isMsim()
        {
            boolean result = false;
            try
            {
                // When invoke returns null, the Boolean cast unboxes null and throws
                // NullPointerException, which lands in this catch and leaves the result false.
                result = (Boolean) invoke(getMiuiSimCardInstance(mContext), IMIUI_SIM_MANAGER_CLASS_NAME, IS_MISIM_METHOD_NAME, null, null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public int getAvailableSimCount()
        {
            // One SIM is assumed when the count cannot be read; a null from invoke fails the
            // Integer unboxing and keeps this 1.
            int result = 1;
            try
            {
                int count = (Integer) invoke(getMiuiSimCardInstance(mContext), IMIUI_SIM_MANAGER_CLASS_NAME, GET_INSERTED_SIM_COUNT_METHOD_NAME, null, null);
                result = count;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public boolean isSimInserted(int simId)
        {
            return false;
        }

        @Override
        public boolean isSimReady(int simId)
        {
            return false;
        }

        @Override
        public boolean isSimUsimType(int simId)
        {
            return false;
        }

        @Override
        public int getSlotIdBySimId(int simId)
        {
            Object simManager = getMiuiSimCardInstance(mContext);
            // The input is returned unchanged on failure, so simId 1 maps to slot 1 when the MIUI
            // call is unavailable.
            int result = simId;
            try
            {
                int slotId = (Integer) invoke(simManager, IMIUI_SIM_MANAGER_CLASS_NAME, GET_SLOTID_BY_SIMID_METHOD_NAME, new Class[] {int.class}, new Object[] { simId});
                result = slotId;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public int getSimIdBySlotId(int slotId)
        {
            Object simManager = getMiuiSimCardInstance(mContext);
            int result = slotId;
            try
            {
                int simId = (Integer) invoke(simManager, IMIUI_SIM_MANAGER_CLASS_NAME, GET_SIMID_BY_SLOTID_METHOD_NAME, new Class[] {int.class}, new Object[] { slotId});
                result = simId;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Any exception on the way is swallowed without printing, and null is returned; isV5
         * relies on that null to reject non-MIUI devices.
         */
        private static Object getMiuiSimCardInstance(Context context)
        {
            Object result = null;
            try
            {
                Class<?> clazz = ReflectUtil.safeClassForName("miui.msim.telephony.MiuiSimManager");
                Method method = ReflectUtil.safeGetMethod(clazz, "getInstance", Context.class);
                // getInstance is static, so the receiver passed to invoke is null.
                result = method.invoke(null, context);
            }
            catch (Exception e)
            {
            }
            return result;
        }
    }
}
