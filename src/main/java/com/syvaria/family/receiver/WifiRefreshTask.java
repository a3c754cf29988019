package com.syvaria.family.receiver;

final class WifiRefreshTask implements Runnable {
    private final NetworkChangedReceiver receiver;

    WifiRefreshTask(NetworkChangedReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.onWifiConnected();
    }
}
