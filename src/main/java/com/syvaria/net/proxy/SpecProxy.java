package com.syvaria.net.proxy;

/**
 * A proxy that runs only while the phone is on line: NetworkChangedReceiver pauses it when the
 * network goes and resumes it when a network comes.
 */
public interface SpecProxy {
    void pause();

    void resume();
}
