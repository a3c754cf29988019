package com.syvaria.family.receiver;

import com.syvaria.family.receiver.NetworkChangedReceiver.INetworkChangedWatcher;

import java.util.ArrayList;
import java.util.List;

final class NetChangedTask implements Runnable {
    private final NetworkChangedReceiver receiver;

    NetChangedTask(NetworkChangedReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        List copy;
        synchronized (receiver.watchers) {
            copy = new ArrayList(receiver.watchers);
        }
        for (Object watcher : copy) {
            ((INetworkChangedWatcher) watcher).onNetworkChanged(receiver.getNetType());
        }
    }
}
