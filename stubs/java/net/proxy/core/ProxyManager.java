/*
 * Stand-in for the outside library net.proxy.core (a local traffic proxy that the family app
 * starts, pauses and resets as the network changes). Only the called members; it keeps the
 * proxy's state and proxies nothing.
 */
package net.proxy.core;

public final class ProxyManager {
    public static final int STOPPED = 0;
    public static final int RUNNING = 1;
    public static final int PAUSED = 2;

    private static int state = STOPPED;

    public static synchronized void reset() {
        state = STOPPED;
    }

    public static synchronized void start() {
        state = RUNNING;
    }

    public static synchronized void pause() {
        if (state == RUNNING) {
            state = PAUSED;
        }
    }

    public static synchronized int getState() {
        return state;
    }
}
