/*
 * Runs one background thread that fetches a single HttpRes at a time and reports progress and
 * result to a Downloader result sink. A resource handed over by push wakes the thread, which
 * passes it to its own HttpFetcher. When request returns or throws, the slot is cleared and the
 * work sink is told this worker is free. The res field is shared between the pushing thread and
 * the worker, and null means idle.
 */
package com.syvaria.v3.webengine.net;

import android.os.SystemClock;

public class DownloadWorker {

    private Object resLocker = new Object();

    private Thread worker = null;

    private HttpRes res = null;

    private int identifier = -1;

    private Downloader.IDownloadWorkSink sink = null;

    private Downloader.IDownloadResSink downloadSink = null;

    private HttpFetcher fetcher;

    /**
     * The thread starts at once and blocks until the first push.
     */
    DownloadWorker(int identifier, Downloader.IDownloadWorkSink sink, Downloader.IDownloadResSink downloadSink) {
        this.identifier = identifier;
        this.sink = sink;
        this.downloadSink = downloadSink;
        this.fetcher = new HttpFetcher();
        this.worker = new Thread(downloadTask, "download-worker-" + identifier);
        this.worker.start();
    }

    /**
     * Overwrites any resource already held, so callers check isIdle first, as Downloader does
     * under its workers lock.
     */
    public void push(HttpRes res) {
        synchronized (resLocker) {
            this.res = res;
            resLocker.notify();
        }
    }

    public boolean isIdle() {
        synchronized (resLocker) {
            return (res == null);
        }
    }

    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            int sleepDelay = 0;
            while (true) {
                try {
                    if (sleepDelay > 0) {
                        SystemClock.sleep(sleepDelay);
                        sleepDelay = 0;
                    }
                    synchronized (resLocker) {
                        if (res == null) {
                            resLocker.wait();
                        }
                    }
                    // The resource is captured so the callbacks still name it after completed has
                    // reset res to null.
                    final HttpRes tRes = res;
                    HttpFetcher.IHttpCallback httpCallback = new HttpFetcher.IHttpCallback() {
                        @Override
                        public void completed(HttpContent content) {
                            downloadSink.succeed(tRes, content);
                        }

                        @Override
                        public void error(Exception e) {
                            // Every fetch error is reported with status -1, and the exception
                            // itself is not passed on.
                            downloadSink.failed(tRes, -1);
                        }

                        @Override
                        public void progress(int maxValue, int current) {
                            downloadSink.progress(tRes, maxValue, current);
                        }
                    };
                    fetcher.request(res, httpCallback);
                } catch (Exception e) {
                    // After a throw, the next pass waits one second before taking new work.
                    sleepDelay = 1000;
                } finally {
                    completed();
                }
            }
        }
    };

    /**
     * res is cleared before the sink is called, so the dispatch that the sink triggers sees this
     * worker idle and can hand it the next queued resource.
     */
    private void completed() {
        synchronized (resLocker) {
            res = null;
        }
        if (sink != null) {
            sink.completed(identifier);
        }
    }

}
