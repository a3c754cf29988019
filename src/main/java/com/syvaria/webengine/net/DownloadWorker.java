/*
 * Runs one background thread that waits for an HttpRes to be pushed, fetches it through its own
 * HttpFetcher, and forwards success, failure and progress to the resource sink. push, isIdle and
 * the thread share the res slot under resLocker, and a null slot means the worker is idle. After
 * every fetch pass the slot is cleared and the work sink gets this worker's identifier, so the
 * owner can hand it the next resource.
 */
package com.syvaria.webengine.net;

import android.os.SystemClock;

public class DownloadWorker {

    private Object resLocker = new Object();
    private Thread worker = null;
    private HttpRes res=null;
    
    private int identifier = -1;
    private Downloader.IDownloadWorkSink sink= null;
    private Downloader.IDownloadResSink downloadSink= null;
    private HttpFetcher fetcher;
    
    DownloadWorker(int identifier, Downloader.IDownloadWorkSink sink,Downloader.IDownloadResSink downloadSink){
        this.identifier = identifier;
        this.sink = sink;
        this.downloadSink = downloadSink;
        this.fetcher = new HttpFetcher();
        // downloadTask is a field initializer, so it is already assigned here, and the thread
        // starts before the constructor returns.
        this. worker= new Thread(this.downloadTask,"download-worker-"+identifier);
        this.worker.start();
    }
    
    
    /**
     * A non-null slot is simply overwritten, which is why Downloader calls this only after isIdle
     * returned true.
     */
    public void push(HttpRes res){
        synchronized (this.resLocker) {
            this.res = res;
            this.resLocker.notify();
        }
    }
    
    
    public boolean isIdle(){
        synchronized (this.resLocker) {
            return this.res== null;
        }
    }

    
    /**
     * The slot is cleared before the sink is told, because the sink's handler dispatches again and
     * needs isIdle to report true for this worker.
     */
    private void completed(){
        synchronized (this.resLocker) {
            this.res = null;
        }
        if(sink!=null){
            sink.completed(identifier);
        }
    }
    
    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            // Pause before the next wait, set to 1000 ms after an exception for that one pass.
            int sleepDelay = 0;
            while (true) {
                try {
                    if(sleepDelay>0){
                        SystemClock.sleep(sleepDelay);
                        sleepDelay = 0;
                    }
                    synchronized (resLocker) {
                        if (res== null) {
                            resLocker.wait();
                        }
                    }
                    final HttpRes tRes= res;
                    HttpFetcher.IHttpCallback callback = new HttpFetcher.IHttpCallback() {
                        @Override
                        public void completed(HttpContent content) {
                            downloadSink.succeed(tRes, content);
                        }
                        @Override
                        public void error(Exception e) {
                            downloadSink.failed(tRes, -1);
                        }
                        @Override
                        public void progress(int total, int loaded) {
                            downloadSink.progress(tRes, total, loaded);
                        }
                    };
                    // This blocks on the worker thread until the fetch ends, and the callbacks
                    // fire during it.
                    DownloadWorker.this.fetcher.request(res, callback);
                } catch (Exception e) {
                    // The finally block still runs after continue, so the slot is cleared and the
                    // sink notified before the 1000 ms pause.
                    sleepDelay = 1000;
                    continue;
                } finally{
                    DownloadWorker.this.completed();
                }
            }
        }
    };
}
