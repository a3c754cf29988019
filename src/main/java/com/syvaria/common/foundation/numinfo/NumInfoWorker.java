/*
 * Resolves the location text for a phone number, trying a lookup that does not load data first
 * and, when that returns the "NON_ALREADY" marker, handing the request to one background thread.
 * fill calls tryGetLocation and, on the marker, queues a Wanted (for a MyTextView) or a WantedNew
 * (for a callback) through add, which starts a worker thread if none is running. The worker takes
 * requests from queue, runs the loading lookup and posts each request to the main thread, where
 * its run method delivers the result. The queue's monitor guards worker and idMaker, so a thread
 * ends only when the queue is empty, and add starts a new thread once the old one has cleared
 * worker.
 */
package com.syvaria.common.foundation.numinfo;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.syvaria.common.foundation.numinfo.provider.NumBiz;
import com.syvaria.common.util.PhoneLocaleFinder;
import com.syvaria.common.widget.MyTextView;
import com.syvaria.home.SyvariaApplication;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class NumInfoWorker {

    /**
     * How long an idle worker waits for a request before it ends itself: 30 * 1000 ms is 30
     * seconds.
     */
    public static final int IDLE_TIME_IN_MILLISECONDS = 30 * 1000;
     private static volatile NumInfoWorker instance;

     private static Object instanceLocker = new Object();

    /**
     * Pending requests in arrival order; its monitor also guards worker and idMaker.
     */
    private final BlockingQueue<Wanted> queue = new LinkedBlockingQueue<Wanted>();
    private final Runnable LOAD = new Runnable() {
        @Override
        public void run() {
            Thread thisThread = Thread.currentThread();
            while (true) {
                try {
                    Wanted wanted = null;
                    try {
                        // poll returns null when the idle time runs out; an interrupt also leaves
                        // wanted null and takes the same path.
                        wanted = queue.poll(IDLE_TIME_IN_MILLISECONDS, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException ex) {
                        // ignore
                    }
                    if (wanted == null) {
                        // Re-checked under the lock so an item added after the timeout is not
                        // stranded: add either still sees this thread in worker, so this loop
                        // continues and takes the item, or sees null and starts a new thread.
                        synchronized (queue) {
                            if (queue.size() == 0) {
                                // worker is cleared only while it still points at this thread, so
                                // a thread started after this one is not lost.
                                if (NumInfoWorker.this.worker == thisThread) {
                                    NumInfoWorker.this.worker = null;
                                }
                                break;
                            }
                        }
                        continue;
                    }
                    // The sentinel is matched by identity; it ends only the thread that takes it.
                    if (NumInfoWorker.this.STOP == wanted) {
                        synchronized (queue) {
                            if (NumInfoWorker.this.worker == thisThread) {
                                NumInfoWorker.this.worker = null;
                                // Requests queued behind the sentinel get a fresh thread, because
                                // this one is about to exit.
                                if (queue.size() != 0) {
                                    NumInfoWorker.this.worker = new Thread(LOAD, "numinfoworker-" + idMaker++);
                                    NumInfoWorker.this.worker.start();
                                }
                            }
                        }
                        break;
                    }

                    // Here the last argument is true, so the data may be loaded; info is set
                    // before the request is handed to the main thread.
                    wanted.info = NumBiz.getInstance(mContext).getInfoByNumber(1, wanted.number, true);
                    SyvariaApplication.getInstance().runOnMainThread(wanted);
                } catch (Throwable e) {
                    Log.d(NumInfoWorker.class.getSimpleName(), "getter error", e);
                }
            }
        }
    };
    /**
     * Sentinel queued by stop; its null number and view never reach a lookup.
     */
    private final Wanted STOP = new Wanted(null, null);

    /**
     * The running worker thread, or null when none is running.
     */
    private Thread worker;
    private int idMaker = 1024;
    private Context mContext;

    /**
     * A request bound to a text view; run executes on the main thread and writes nothing when the
     * lookup gave null.
     */
    static class Wanted implements Runnable {
        public final String number;
        protected String info = null;
        private final MyTextView infoView;

        Wanted(String number, MyTextView infoView) {
            this.number = number;
            this.infoView = infoView;
        }



        @Override
        public void run() {
            if (this.info == null) {
                return;
            }
            String attach = infoView.getAttach();
            // Compared by reference: only the same String object passed to setAttach for this
            // request matches, so if the view has been tagged again for another number the result
            // is dropped.
            if (attach == number) {
                infoView.setText(info);
            }
        }
    }

    /**
     * Reports to a callback instead of a view, and passes on info even when it is null.
     */
    static final class WantedNew extends Wanted {
        private PhoneLocaleFinder.IGeocodeCallback callback;

        WantedNew(String number, PhoneLocaleFinder.IGeocodeCallback callback) {
            super(number, null);
            this.callback = callback;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.onCompleted(super.number, super.info);
            }
        }
    }

    private NumInfoWorker(Context context) {
        this.mContext = context;

    }

    /**
     * view must be a MyTextView, or the cast throws ClassCastException; the view is cleared and
     * tagged with number before the request is queued.
     */
    public static void fill (Context context, String number, TextView view) {
        NumInfoWorker nw = getInstance(context);
        String res = nw.tryGetLocation(number);
        if (res == "NON_ALREADY") {
            view.setText(null);
            MyTextView myview = (MyTextView)view;
            myview.setAttach(number);
            nw.add(new Wanted(number, myview));
        } else {
            view.setText(res);
        }
    }

    /**
     * When a result is already available the callback runs at once on the caller's thread;
     * otherwise it runs later on the main thread.
     */
    public static void fill(Context context, String number, PhoneLocaleFinder.IGeocodeCallback callback) {
        NumInfoWorker nw = getInstance(context);
        String res = nw.tryGetLocation(number);
        if (res == "NON_ALREADY") {
            nw.add(new WantedNew(number, callback));
        } else {
            callback.onCompleted(number, res);
        }
    }


    /**
     * Passes false as the last argument, the flag that in MobileProvider.getInfo stops a region
     * from being loaded.
     */
    public String tryGetLocation(String number) {
        NumBiz biz = NumBiz.getInstance(mContext);
        return biz.getInfoByNumber(1, number, false);
    }


    /**
     * Double-checked locking on the volatile field; only the context given on the first call is
     * kept.
     */
    public static NumInfoWorker getInstance(Context context) {
        if(instance == null) {
            synchronized (instanceLocker) {
                if(instance == null) {
                    instance = new NumInfoWorker(context);
                }
            }
        }
        return instance;
    } 


    
    /**
     * The sentinel goes behind any queued requests, which the FIFO queue serves first; returns at
     * once when no worker is running.
     */
    public void stop() throws InterruptedException {
        Thread current;
        synchronized (queue) {
            current = worker;
            if (current == null) {
                return;
            }
            queue.add(STOP);
        }
        current.join();
    }

    /**
     * Queued before worker is checked, so a worker that is deciding whether to exit sees the item
     * under the lock.
     */
    private void add(Wanted wanted) {
        queue.add(wanted);
        synchronized (queue) {
            if (worker == null) {
                worker = new Thread(LOAD, "numinfoworker-" + idMaker++);
                worker.start();
            }
        }
    }


}
