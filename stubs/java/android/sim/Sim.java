/*
 * Stand-in for a vendor ROM's SIM API (android.sim, on the maker's own phones only; no registry
 * serves it): one active SIM card, known by the phone (slot) id that holds it.
 */
package android.sim;

public class Sim {
    private final int mPhoneId;

    public Sim(int phoneId) {
        mPhoneId = phoneId;
    }

    public int getPhoneId() {
        return mPhoneId;
    }
}
