/*
 * Detects a MIUI multi-SIM service by reflection and wraps it in an ISimCard. getHMSimCard hands
 * out a V5SimCard only when MiuiSimManager.getInstance(Context) can be reached. Each V5SimCard
 * query then fetches that instance again and calls IMiuiSimManager methods by name through invoke.
 * Whenever reflection fails, the query falls back to a fixed default.
 */
package com.syvaria.common.platform.miui;

import android.content.Context;

import com.syvaria.common.util.ReflectUtil;

import java.lang.reflect.Method;

public class HMSimCardUtil {

  /**
   * Returns null when the MiuiSimManager instance cannot be obtained, so callers must check before
   * use.
   */
  public static ISimCard getHMSimCard(Context context) {
    if (isV5(context)) {
      return new V5SimCard(context);
    }

    return null;
  }

  private static boolean isV5(Context context) {
    return V5SimCard.getMiuiSimCardInstance(context) != null;
  }

  /**
   * Looks up methodName declared on clsName with the given parameter types (null means none) and
   * calls it on handler; any failure is printed and yields null.
   */
  private static Object invoke(Object handler, String clsName, String methodName, Class<?>[] paramTypes, Object[] args) {
    Object returnVal = null;
    try {
      Class<?> cls = Class.forName(clsName);
      Method method = cls.getDeclaredMethod(methodName, paramTypes);
      returnVal = method.invoke(handler, args);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return returnVal;
  }

  private interface ISimCard {
    public boolean isMsim();

    public int getAvailableSimCount();

    public boolean isSimInserted(int slotId);

    public boolean isSimReady(int simId);

    public boolean isSimUsimType(int slotId);

    public int getSlotIdBySimId(int simId);

    public int getSimIdBySlotId(int slotId);
  }

  /**
   * Holds only the Context; every query gets the manager instance afresh through
   * getMiuiSimCardInstance, so nothing is cached between calls.
   */
  private static class V5SimCard implements ISimCard {

    private Context mContext;

    private V5SimCard(Context context) {
      mContext = context;
    }

    private static final String IMIUI_SIM_MANAGER_CLASS_NAME = "miui.msim.telephony.IMiuiSimManager";
    private static final String IS_MISIM_METHOD_NAME = "isMSim";
    private static final String GET_INSERTED_SIM_COUNT_METHOD_NAME = "getInsertedSimCount";
    private static final String GET_SLOTID_BY_SIMID_METHOD_NAME = "getSlotIdBySimId";
    private static final String GET_SIMID_BY_SLOTID_METHOD_NAME = "getSimIdBySlotId";


    @Override
    public boolean isSimInserted(int slotId) {
      return false;
    }

    @Override
    public boolean isSimReady(int slotId) {
      return false;
    }

    @Override
    public boolean isSimUsimType(int slotId) {
      return false;
    }

    @Override
    public boolean isMsim() {
      // A null result from invoke makes the Boolean unboxing throw, which is caught, so the answer
      // stays false.
      boolean msim = false;
      try {
        msim = (Boolean) invoke(getMiuiSimCardInstance(mContext), IMIUI_SIM_MANAGER_CLASS_NAME, IS_MISIM_METHOD_NAME, null, null);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return msim;
    }

    @Override
    public int getAvailableSimCount() {
      // Defaults to one SIM; any reflection failure, including a null result that breaks the
      // Integer unboxing, leaves that value.
      int availableCount = 1;
      try {
        availableCount = (Integer) invoke(getMiuiSimCardInstance(mContext), IMIUI_SIM_MANAGER_CLASS_NAME, GET_INSERTED_SIM_COUNT_METHOD_NAME, null, null);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return availableCount;
    }

    @Override
    public int getSlotIdBySimId(int simId) {
      // On failure the id comes back unchanged, treating SIM id and slot id as equal;
      // getSimIdBySlotId does the same in reverse.
      int slotId = simId;
      try {
        slotId = (Integer) invoke(getMiuiSimCardInstance(mContext), IMIUI_SIM_MANAGER_CLASS_NAME, GET_SLOTID_BY_SIMID_METHOD_NAME, new Class<?>[]{int.class}, new Object[]{simId});
      } catch (Exception e) {
        e.printStackTrace();
      }
      return slotId;
    }

    @Override
    public int getSimIdBySlotId(int slotId) {

      int simId = slotId;

      try {
        simId = (Integer) invoke(getMiuiSimCardInstance(mContext), IMIUI_SIM_MANAGER_CLASS_NAME, GET_SIMID_BY_SLOTID_METHOD_NAME, new Class<?>[]{int.class}, new Object[]{slotId});
      } catch (Exception e) {
        e.printStackTrace();
      }

      return simId;
    }

    /**
     * Calls the static MiuiSimManager.getInstance(Context); any exception along the way returns
     * null, which isV5 reads as the service being absent.
     */
    private static Object getMiuiSimCardInstance(Context ctx) {
      try {
        Class<?> miuiSimManagerCls = ReflectUtil.safeClassForName("miui.msim.telephony.MiuiSimManager");
        Method getInstanceMethod = ReflectUtil.safeGetMethod(miuiSimManagerCls, "getInstance", Context.class);

        return getInstanceMethod.invoke(null, ctx);
      } catch (Exception e) {
        return null;
      }
    }
  }

}
