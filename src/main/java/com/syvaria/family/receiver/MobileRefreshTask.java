package com.syvaria.family.receiver;

final class MobileRefreshTask implements Runnable {
    private final NetworkChangedReceiver receiver;

    MobileRefreshTask(NetworkChangedReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.onMobileConnected();
    }
}
