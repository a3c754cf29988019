package com.syvaria.family.receiver;

import com.syvaria.net.proxy.SpecProxy;

final class RefreshSpecProxyTask implements Runnable {
    private final NetworkChangedReceiver receiver;
    private final SpecProxy proxy;

    RefreshSpecProxyTask(NetworkChangedReceiver receiver, SpecProxy proxy) {
        this.receiver = receiver;
        this.proxy = proxy;
    }

    @Override
    public void run() {
        receiver.doRefreshSpecProxy(proxy, receiver.getNetType());
    }
}
