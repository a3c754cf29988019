/*
 * Shares three worker threads among asynchronous downloads and merges requests for the same URL
 * into one fetch. download files a new URL at the front of a pending list and records the
 * callback. dispatch then hands pending resources to idle workers in list order until none is
 * idle. Workers report back through the two sinks: results go to every callback waiting on that
 * resource and clear its URL entry, and a finished worker triggers another dispatch. syncDownload
 * bypasses the queue and the workers.
 */
package com.syvaria.v3.webengine.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Downloader {

    public interface IDownloadCallback {

        public void succeed(HttpContent content);

        public void progress(int downloaded, int total);

        /**
         * Workers pass -1 here for every fetch error.
         */
        public void failed(int errno);
    }

    private static final Object instanceLocker = new Object();

    private static volatile Downloader instance = null;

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

    /**
     * At most this many resources download at once; the workers exist from construction on.
     */
    private static final int WORKER_COUNT = 3;

    private Map<Integer, DownloadWorker> workers = new HashMap<Integer, DownloadWorker>();

    private Map<HttpRes, List<IDownloadCallback>> callbackMap = new HashMap<HttpRes, List<IDownloadCallback>>();

    /**
     * Holds a URL from its first request until its result arrives, whether queued or running, and
     * is what merges duplicate requests.
     */
    private Map<String, HttpRes> resMap = new HashMap<String, HttpRes>();

    /**
     * Resources not yet handed to a worker, newest first; also the lock guarding resMap.
     */
    private List<HttpRes> resList = new ArrayList<HttpRes>();

    private Downloader() {
        for (int i = 0; i < WORKER_COUNT; i++) {
            DownloadWorker worker = new DownloadWorker(i, workerSink, donwloadSink);
            workers.put(i, worker);
        }
    }

    /**
     * A URL already queued or running reuses its HttpRes, and the new header is ignored. If A is
     * queued and then B, B is dispatched before A when a worker frees. dispatch runs only after
     * the lock is released.
     */
    public void download(String url, Map<String, String> header, IDownloadCallback callback) {
        Log.d("Downloader", "url=" + url);
        synchronized (resList) {
            final HttpRes res;
            if (resMap.containsKey(url)) {
                res = resMap.get(url);
            } else {
                Map<String, String> tHeader = buildHeader(header);
                res = new HttpRes(url, tHeader);
                resMap.put(url, res);
                resList.add(0, res);
            }
            pushCallback(res, callback);
        }
        dispatch();
    }

    /**
     * Not merged with pending downloads; returns whatever status syncRequest gives after filling
     * content.
     */
    public int syncDownload(String url, Map<String, String> header, HttpContent content){
        Log.d("syncDownload", "url=" + url);
        Map<String, String> tHeader = buildHeader(header);
        HttpRes res = new HttpRes(url, tHeader);
        HttpFetcher fetcher = new HttpFetcher();
        return fetcher.syncRequest(res, content);
    }

    /**
     * A null header becomes an empty map; a given map is used as is, not copied.
     */
    private Map<String, String> buildHeader(Map<String, String> header) {
        Map<String, String> tHeader = header;
        if (tHeader == null) {
            tHeader = new HashMap<String, String>();
        }
        return tHeader;
    }

    /**
     * The same callback added twice is called twice.
     */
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
            } else {
                return null;
            }
        }
    }

    /**
     * Returns a copy so progress can loop without holding the lock while other threads add
     * callbacks.
     */
    private List<IDownloadCallback> getCallback(HttpRes res) {
        synchronized (callbackMap) {
            if (callbackMap.containsKey(res)) {
                return new ArrayList<IDownloadCallback>(callbackMap.get(res));
            } else {
                return null;
            }
        }
    }

    /**
     * Stops at the first resource no worker can take, since that means every worker is busy;
     * placed resources leave the list.
     */
    private void dispatch() {
        synchronized (resList) {
            Iterator<HttpRes> iterator = resList.iterator();
            while (iterator.hasNext()) {
                HttpRes res = iterator.next();
                if (dispatchRes(res)) {
                    iterator.remove();
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Workers are scanned in the map's key order, and the first idle one takes the resource.
     */
    private boolean dispatchRes(HttpRes res) {
        synchronized (workers) {
            Set<Integer> keySet = workers.keySet();
            Iterator<Integer> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                DownloadWorker worker = workers.get(key);
                if (worker.isIdle()) {
                    worker.push(res);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Once the URL is dropped, a later download of it starts a new fetch rather than joining this
     * one.
     */
    private void removeRes(HttpRes res) {
        synchronized (resList) {
            if (resMap.containsKey(res.resUrl)) {
                resMap.remove(res.resUrl);
                resList.remove(res);
            }
        }
    }

    public interface IDownloadWorkSink {

        public void completed(int identifier);
    }

    public interface IDownloadResSink {

        public void succeed(HttpRes res, HttpContent content);

        public void failed(HttpRes res, int status);

        public void progress(HttpRes res, int loaded, int total);
    }

    private IDownloadResSink donwloadSink = new IDownloadResSink() {

        @Override
        public void succeed(HttpRes res, HttpContent content) {
            removeRes(res);
            // Removing the list means each callback hears one final result, and later progress for
            // this resource reaches nobody.
            List<IDownloadCallback> callbacks = popCallback(res);
            if (callbacks != null) {
                for (IDownloadCallback callback : callbacks) {
                    callback.succeed(content);
                }
            }
        }

        @Override
        public void failed(HttpRes res, int status) {
            removeRes(res);
            List<IDownloadCallback> callbacks = popCallback(res);
            if (callbacks != null) {
                for (IDownloadCallback callback : callbacks) {
                    callback.failed(status);
                }
            }
        }

        // Progress reads a copy and leaves the callbacks registered.
        @Override
        public void progress(HttpRes res, int loaded, int total) {
            List<IDownloadCallback> callbacks = getCallback(res);
            if (callbacks != null) {
                for (IDownloadCallback callback : callbacks) {
                    callback.progress(loaded, total);
                }
            }
        }
    };

    private IDownloadWorkSink workerSink = new IDownloadWorkSink() {

        @Override
        public void completed(int identifier) {
            // A freed worker pulls the next pending resource.
            dispatch();
        }
    };
}
