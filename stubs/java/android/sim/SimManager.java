/*
 * Stand-in for a vendor ROM's SIM API (android.sim.SimManager): it hands on to Android's
 * TelephonyManager, and lists one active SIM per slot whose card is ready.
 */
package android.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class SimManager {
    private final TelephonyManager mTelephonyManager;

    private SimManager(Context context) {
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static SimManager get(Context context) {
        return new SimManager(context);
    }

    public Sim[] getActiveSims() {
        List<Sim> sims = new ArrayList<Sim>();
        int count = mTelephonyManager.getActiveModemCount();
        for (int slot = 0; slot < count; slot++) {
            if (mTelephonyManager.getSimState(slot) == TelephonyManager.SIM_STATE_READY) {
                sims.add(new Sim(slot));
            }
        }
        return sims.toArray(new Sim[sims.size()]);
    }
}
