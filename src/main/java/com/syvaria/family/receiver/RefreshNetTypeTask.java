package com.syvaria.family.receiver;

/**
 * Runs on the executor after a change: the watchers hear of it on the main thread.
 */
final class RefreshNetTypeTask implements Runnable {
    private final NetworkChangedReceiver receiver;

    RefreshNetTypeTask(NetworkChangedReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.postNetChanged();
    }
}
