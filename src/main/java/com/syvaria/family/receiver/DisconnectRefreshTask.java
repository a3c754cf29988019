package com.syvaria.family.receiver;

final class DisconnectRefreshTask implements Runnable {
    private final NetworkChangedReceiver receiver;

    DisconnectRefreshTask(NetworkChangedReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.onDisconnected();
    }
}
