package com.syvaria.family;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of MyApplication.executor and keeps them from holding the process.
 */
final class ExecutorThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "family executor " + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
