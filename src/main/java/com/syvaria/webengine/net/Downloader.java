/*
 * Shares three DownloadWorker threads among asynchronous requests and merges requests for the same
 * URL, so one fetch serves every callback waiting on it. download records the resource under its
 * URL, queues it at the front of resList and registers the callback, and dispatch then hands
 * queued resources to idle workers. Results return through the resource sink, which drops the URL
 * entry and pops and runs its callbacks, while each worker's completion triggers another dispatch.
 * resMap and resList are guarded by the resList lock, and callbackMap by its own lock.
 */
package com.syvaria.webengine.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Downloader {

    private static final int WORKER_COUNT = 3;
    private static final Object instanceLocker = new Object();
    /**
     * volatile lets the unlocked fast path in getInstance see a fully constructed instance.
     */
    private static volatile Downloader instance = null;

    private Map<Integer, DownloadWorker> workers = new HashMap<Integer, DownloadWorker>();
    private Map<HttpRes, List<IDownloadCallback>> callbackMap = new HashMap<HttpRes, List<IDownloadCallback>>();
    private Map<String, HttpRes> resMap = new HashMap<String, HttpRes>();
    private List<HttpRes> resList = new ArrayList<HttpRes>();

    public static Downloader getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (instanceLocker) {
            if (instance == null) {
                instance = new Downloader();
            }
            return instance;
        }
    }

    private Downloader() {
        int count = 0;
        while (count < WORKER_COUNT) {
            // workerSink and donwloadSink are field initializers, so they are already set when
            // passed here, and each worker starts its thread at construction.
            DownloadWorker worker = new DownloadWorker(count, workerSink, donwloadSink);
            workers.put(count, worker);
            count++;
        }
    }

    private IDownloadResSink donwloadSink = new IDownloadResSink() {

        @Override
        public void succeed(HttpRes res, HttpContent content) {
           removeRes(res);
           // popCallback removes the list, so each callback runs at most once, and because
           // removeRes dropped the URL, a later download of it creates a new fetch.
           List<IDownloadCallback> callbacks = Downloader.this.popCallback(res);
           if(callbacks!=null){
               for(IDownloadCallback callback : callbacks){
                   callback.succeed(content);
               }
           }
        }

        @Override
        public void failed(HttpRes res, int statusCode) {
            removeRes(res);
            List<IDownloadCallback> callbacks = Downloader.this.popCallback(res);
            if(callbacks!=null){
                for(IDownloadCallback callback : callbacks){
                    callback.failed(statusCode);
                }
            }
            
        }

        @Override
        public void progress(HttpRes res, int total, int loaded) {
            // getCallback returns a copy, so callbacks run outside the callbackMap lock while
            // other threads can still register new ones.
            List<IDownloadCallback> callbacks = Downloader.this.getCallback(res);
            if(callbacks!=null){
                for(IDownloadCallback callback : callbacks){
                    callback.progress(total, loaded);
                }
            }
            
        }
    };

    private IDownloadWorkSink workerSink = new IDownloadWorkSink() {

        @Override
        public void completed(int identify) {
            // This worker has just become idle, so the next queued resource can go to it.
            Downloader.this.dispatch();
        }
    };

    public void download(String resUrl, Map<String, String> headers, IDownloadCallback callback) {
        Log.d("Downloader", "url=" + resUrl);
        HttpRes res = null;
        synchronized (resList) {
            // A URL stays in resMap until its fetch succeeds or fails, so a repeat request, even
            // one made mid-download, only adds its callback and its headers are ignored. For
            // example, two calls for the same URL before it finishes give one fetch and two
            // succeed calls.
            if (resMap.containsKey(resUrl)) {
                res = resMap.get(resUrl);
            }
            else{
                res = new HttpRes(resUrl,headers);
                resMap.put(resUrl, res);
                // Inserting at index 0 makes dispatch serve the most recent request first.
                resList.add(0, res);
            }
            this.pushCallback(res, callback);
        }
        this.dispatch();
    }
    
    /**
     * 同步下载资源 
     * @param resUrl
     * @param headers
     * @param content
     * @return
     */
    public int syncDownload(String resUrl, Map<String, String> headers, HttpContent content) {
        // Skips the queue and the workers: the fetch runs on the calling thread with a fresh
        // HttpFetcher, and nothing is shared with pending asynchronous requests for the same URL.
        Log.d("syncDownload", "url=" + resUrl);
        HttpRes res = new HttpRes(resUrl,headers);
        HttpFetcher subfetcher = new HttpFetcher();
        int statusCode = subfetcher.syncRequest(res, content);
        return statusCode;
    }

    private void pushCallback(HttpRes res, IDownloadCallback callback) {
        synchronized (callbackMap) {
            if (!callbackMap.containsKey(res)) {
                List<IDownloadCallback> callbacks = new ArrayList<IDownloadCallback>();
                callbackMap.put(res, callbacks);
            }
            callbackMap.get(res).add(callback);
        }
    }

    private List<IDownloadCallback> popCallback(HttpRes res) {
        synchronized (callbackMap) {
            if (callbackMap.containsKey(res)) {
                return callbackMap.remove(res);
            }
            return null;
        }
    }

    private List<IDownloadCallback> getCallback(HttpRes res) {
        synchronized (callbackMap) {
            if (callbackMap.containsKey(res)) {
                return new ArrayList<IDownloadCallback>(callbackMap.get(res));
            }
            return null;
        }
    }

    /**
     * Walks the queue from the front, removes each resource that a worker accepted, and stops at
     * the first one that no worker can take. With four queued and two idle workers, the first two
     * leave the queue and the other two wait for a later completed call.
     */
    private void dispatch() {
        synchronized (resList) {
            Iterator<HttpRes> iter = resList.iterator();
            while (iter.hasNext()) {
                if (dispatchRes(iter.next())) {
                    iter.remove();
                } else {
                    break;
                }
            }
        }
    }

    private boolean dispatchRes(HttpRes res) {
        synchronized (workers) {
            // HashMap order decides which idle worker is picked.
            for (Integer key : workers.keySet()) {
                DownloadWorker worker = workers.get(key);
                if (worker.isIdle()) {
                    worker.push(res);
                    return true;
                }
            }
            return false;
        }
    }

    private void removeRes(HttpRes res) {
        synchronized (resList) {
            if (resMap.containsKey(res.resUrl)) {
                resMap.remove(res.resUrl);
                // Dispatched resources have already left resList, so this removal only matters for
                // one that is still queued.
                resList.remove(res);
            }
        }
    }
    
    public interface IDownloadWorkSink {
        public void completed(int identify);
    }

    public interface IDownloadResSink {
        public void succeed(HttpRes res,HttpContent content);
        public void failed(HttpRes res, int statusCode);
        public void progress(HttpRes res,int total, int loaded);
    }

    public interface IDownloadCallback {
        public void succeed(HttpContent content);
        public void failed(int statusCode);
        public void progress(int total, int loaded);
    }
}
