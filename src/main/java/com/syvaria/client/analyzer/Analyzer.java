/*
 * Queues analytics events from any thread and delivers them on one background worker to a
 * collector service reached through the ICollector binder. Callers run initialize, then start. The
 * tryWrite and endTrack paths normalize strings and append an Event to the shared blocking queue.
 * The worker binds the service on demand, waits up to one second for MyConnection to publish the
 * binder, then calls reportStatus or write0. LOCK guards the binding state shared by the worker,
 * the service callbacks and stop, which posts the STOP sentinel and waits for the worker to unbind
 * and exit. A separate list of ITimed sinks receives ALARM_ACTION broadcasts through one
 * dynamically registered receiver.
 */
package com.syvaria.client.analyzer;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.syvaria.client.collector.ICollector;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * a component used to collect something interesting.
 */
public class Analyzer {

   
    public static final String TAG = "analyzer";
    public static final String SPECIAL_EVENT_FOR_REPORTING_STATUS = "special_event_for_reporting_status";
    public static final String SPECIAL_EVENT_FOR_A_REPORTING_STATUS = "special_event_for_a_reporting_status";
    public static final String ALARM_ACTION = "com.syvaria.client.collector.timed";
    /**
     * Guards context, connection, collector, bound, started and worker; the worker thread and the
     * binder callbacks take it too.
     */
    private static final Object LOCK = new Object();
    protected static Context context = null;

    /**
     * The connection whose binding is current; MyConnection compares itself against this to tell a
     * live binding from a stale one.
     */
    private static ServiceConnection connection = null;

    private static ICollector collector = null;

    /**
     * True only between a current MyConnection's onServiceConnected and either its disconnect or
     * stop0.
     */
    private static boolean bound =false;

    private static Thread worker;

    /**
     * Unbounded FIFO shared by producers and the worker; events added before start wait here until
     * the worker runs.
     */
    private static final BlockingQueue<Event> queue =new LinkedBlockingQueue<Event>();

    /**
     * Sentinel compared by identity, so no Event built by tryWrite or endTrack can end the worker.
     */
    private static final Event STOP = new Event();

    private static final Runnable LOAD =
            new Runnable() {
                @Override
                public void run() {
                    for (; ; ) {
                        try {
                            Event event = null;
                            try {
                                // Waits at most 30 s. A timeout yields null, and so does a
                                // swallowed interrupt, so the loop just goes round again.
                                event = queue.poll(IDLE_TIME_IN_MILLISECONDS, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException e) {
                                // ignore.
                            }
                            // On STOP the worker unbinds if bound and ends the thread; stop0
                            // resets the shared fields only after this returns.
                            if (STOP == event) {
                                synchronized (LOCK) {
                                    if (bound) {
                                        try {
                                            context.unbindService(connection);
                                        } catch (Throwable e) {
                                            Log.e(
                                                    TAG,
                                                    "unexpected things when stopping the woker(called in "
                                                            + Thread.currentThread().getName()
                                                            + ")",
                                                    e);
                                        }
                                    }
                                    return;
                                }
                            }

                            if (null == event) {
                                continue;
                            }

                            ICollector candicated = null;
                            MyConnection myConnectionCandicated = null;
                            // Reuse the collector if bound; otherwise install a fresh MyConnection
                            // as current before binding, so callbacks from any older connection
                            // find they are stale.
                            synchronized (LOCK) {
                                if (bound) {
                                    candicated = collector;
                                } else {
                                    MyConnection myConnection = new MyConnection();
                                    connection = myConnection;
                                    myConnectionCandicated = myConnection;
                                }
                            }
                            if (null != myConnectionCandicated) {
                                // Binding while holding this connection's monitor means
                                // onServiceConnected can notify only after wait has released it,
                                // so the signal is never missed. If nothing arrives within 1000 ms
                                // the event is dropped with the warning below and not requeued.
                                synchronized (myConnectionCandicated) {
                                    PlatformProxy.bindService(context, new Intent("com.syvaria.client.collector.Collect"), connection,
                                            Context.BIND_AUTO_CREATE);
                                    myConnectionCandicated.wait(1000);
                                }
                                synchronized (LOCK) {
                                    if (bound) {
                                        candicated = collector;
                                    } else {
                                        Log.w(
                                                TAG,
                                                "write event failed because the target binder can not be established in "
                                                        + 1
                                                        + " sencond");
                                    }
                                }
                            }
                            if (null != candicated) {
                                ICollector target = candicated;
                                String paramReconstructed =
                                        event.param;
                                // The status id goes to reportStatus with only package and value;
                                // every other id, including the second event from tryReportStatus,
                                // goes to write0 with all fields.
                                if (SPECIAL_EVENT_FOR_REPORTING_STATUS.equals(event.event_id)) {
                                    target.reportStatus(event.packageName, event.value);
                                }else {
                                    target.write0(
                                            event.packageName,
                                            event.event_id,
                                            paramReconstructed,
                                            event.value,
                                            event.time,
                                            event.level);
                                }

                            }
                        } catch (Throwable t) {
                            // Any failure, such as a binder RemoteException, is logged and costs
                            // only the current event; the loop keeps running.
                            Log.d(TAG, "write event failed", t);
                        }
                    }
                }
            };

    private static String aid = "";

    private static boolean started = false;

    /**
     * Stores the context and the aid, putting the text "null" in place of a null aid. It must run
     * before start and before registerTimed, since both use context.
     */
    public static void initialize(Context context, String aid) {
        if (null == context) {
            throw new IllegalArgumentException("context should not be null");
        }

        Analyzer.aid = null == aid ? "null" : aid;

        synchronized (LOCK) {
            Analyzer.context = context;
        }
    }

    private static boolean start0() {
        // A new thread on every start, so starting again after stop spins up a fresh worker over
        // the same queue.
        worker = new Thread(LOAD, "syvaria analyzer thread");
        worker.start();
        return true;
    }

    /**
     * Throws if initialize never ran; a second start while already running does nothing.
     */
    public static void start() {
        synchronized (LOCK) {
            if (null == Analyzer.context) {
                throw new RuntimeException("Analyzer.initialize(Context context) should be called first.");
            }
            if (started) {
                return;
            }
            started = start0();
        }
    }

    private static boolean stop0(boolean waitUntilFinish) throws InterruptedException {
        // With waitUntilFinish false the pending events are discarded so STOP comes next; with
        // true STOP lands behind them and the worker delivers them first.
        if (!waitUntilFinish) {
            queue.clear();
        }
        queue.add(STOP);
        // the worker needs LOCK to finish, so wait on it instead of holding it while joining
        Thread stopping = worker;
        while (stopping.isAlive()) {
            LOCK.wait(100);
        }

        // The binding fields are reset only once the worker has gone, so a later start binds anew.
        worker = null;

        bound = false;

        // release
        connection = null;
        collector = null;

        return true;
    }

    public static void stop(boolean waitUntilFinish) throws InterruptedException {
        synchronized (LOCK) {
            if (!started) {
                return;
            }
            // stop0 always returns true, so started becomes false and a later start can run again.
            started = !stop0(waitUntilFinish);
        }
    }

    public static void stop() throws InterruptedException {
        // The default stop delivers every queued event before the worker ends.
        stop(true);
    }

    public static interface ITimed {
        void collect(Intent intent);
    }

    public static final class TimedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "a timed event received");
            // Copies sinks before calling them, so an ITimed that registers or unregisters inside
            // collect (same thread, reentrant monitor) cannot change the list being iterated.
            synchronized (sinks) {
                List<ITimed> toInvoke = new LinkedList<ITimed>(sinks);
                for (ITimed iTimed : toInvoke) {
                    iTimed.collect(intent);
                }
            }
        }
    }

    /**
     * Builds a key-value map for tryWrite or startTrack. The private constructor leaves mkParams
     * as the only way in, every value is stored as its string form, and a repeated key keeps the
     * last value.
     */
    public static class ParamMaker {
        Map<String, String> content = new HashMap<String, String>();

        private ParamMaker() {
        }

        public ParamMaker add(String key, String value) {
            content.put(key, value);
            return this;
        }

        public ParamMaker add(String key, int value) {
            content.put(key, Integer.toString(value));
            return this;
        }

        public ParamMaker add(String key, long value) {
            content.put(key, Long.toString(value));
            return this;
        }

        public ParamMaker add(String key, boolean value) {
            content.put(key, Boolean.toString(value));
            return this;
        }

        public ParamMaker add(String key, float value) {
            content.put(key, Float.toString(value));
            return this;
        }

        public ParamMaker add(String key, double value) {
            content.put(key, Double.toString(value));
            return this;
        }

        public ParamMaker add(String key, Object value) {
            // A null value throws NullPointerException here.
            content.put(key, value.toString());
            return this;
        }
    }

    public static ParamMaker mkParams(String key, String value) {
        return new ParamMaker().add(key, value);
    }

    public static ParamMaker mkParams(String key, int value) {
        return new ParamMaker().add(key, value);
    }

    public static ParamMaker mkParams(String key, long value) {
        return new ParamMaker().add(key, value);
    }

    public static ParamMaker mkParams(String key, boolean value) {
        return new ParamMaker().add(key, value);
    }

    public static ParamMaker mkParams(String key, float value) {
        return new ParamMaker().add(key, value);
    }

    public static ParamMaker mkParams(String key, double value) {
        return new ParamMaker().add(key, value);
    }

    public static ParamMaker mkParams(String key, Object value) {
        return new ParamMaker().add(key, value);
    }

    /**
     * Flattens params into k=v pairs, each followed by &, in the map's iteration order. An &
     * inside a key or value becomes _ so the splitter stays unambiguous: {a: "x&y"} gives
     * "a=x_y&". A null or empty map gives "", and a null key or value becomes empty text.
     */
    private static String mkString(Map<String, String> params) {
        if (null == params) {
            return "";
        }
        if (0 == params.size()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String k = null == entry.getKey() ? "" :(entry.getKey().replace(
                        Event.PARAM_SPLITTER, Event.PARAM_SPLITTER_4_ESCAPE));
            String v = null == entry.getValue() ? "" :(entry.getValue().replace(
                        Event.PARAM_SPLITTER, Event.PARAM_SPLITTER_4_ESCAPE));
            builder.append(k).append("=").append(v).append(Event.PARAM_SPLITTER);
        }
        return builder.toString();
    }

    
    /**
     * a method for getting the stacktrace in String format
     *
     * @return stacktrace
     */
    public static String stringify(Throwable throwable) {
        StringWriter writer = new StringWriter();

        PrintWriter printer = new PrintWriter(writer);
        // printStackTrace includes causes and suppressed exceptions, so the result is the full
        // multi-line trace.
        throwable.printStackTrace(printer);
        printer.close();

        return writer.toString();
    }

    private static final int MAX_STRING_LENGTH = 1024;

    /**
     * a method to normalize a string
     *
     * @return normalized string
     */
    public static String normalize(String s) {
        return normalize(s, MAX_STRING_LENGTH);
    }

    /**
     * a method to normalize a string
     *
     * @param s  input string
     * @return normalized string
     */
    public static String normalize(String s, int ml) {
        // Null becomes "", then the string is trimmed and cut to ml chars, so "  abcd " with ml 3
        // gives "abc". Event ids, params and values all pass through this with 1024.
        if (null == s) {
            return "";
        }
        s = s.trim();
        if (ml < s.length()) {
            return s.substring(0, ml);
        }
        return s;
    }

    /**
     * Started tracks that are waiting for endTrack, keyed by the eid exactly as passed.
     */
    private static final Map<String, Event> tracked = new HashMap<String, Event>();

    /**
     * Queues two events: the status one carries value to reportStatus, and the second goes to
     * write0 with an empty value.
     */
    public static void tryReportStatus(String pkg, String value) {
        tryWrite(pkg, Analyzer.SPECIAL_EVENT_FOR_REPORTING_STATUS,value);
        tryWrite(pkg, Analyzer.SPECIAL_EVENT_FOR_A_REPORTING_STATUS,"");
    }

    public static class Event {
        public static final String PARAM_SPLITTER = "&";
        public static final String PARAM_SPLITTER_4_ESCAPE = "_";
        public static final String PARAM_DURATION = "_jj_duration";
        public static final String PARAM_AID = "_jj_aid";
        public static final int MAX_LENGTH_FOR_STRING = 1024;

        public static final int HIGH_LEVEL = 1;
        public static final int DEFAULT_LEVEL = 0;
        public static final int HIGHEST_LEVEL = 3;

        /**
         * Fields start as empty text and 0; packageName is copied as passed and, unlike the
         * others, never normalized.
         */
        String packageName = "";
        String event_id = "";
        String param = "";
        String value = "";
        long time = 0;
        int level = 0;
    }

    private static void tryWrite0(
            String pkg, String eid, String param, String value, long time, int level) {
        eid = normalize(eid);

        // An id that is null, empty or only whitespace normalizes to empty, and the event is
        // silently dropped.
        if (0 == eid.length()) {
            return;
        }

        Event event = new Event();
        event.packageName = pkg;
        event.event_id = eid;
        event.param = normalize(param);
        event.value = normalize(value);
        event.time = time;
        event.level = level;

        // Queued even before start; add never blocks because the queue is unbounded.
        queue.add(event);
    }

    public static void tryWrite(
            String pkg,
            String eid,
            Map<String, String> params,
            String value,
            long time,
            int level) {
        tryWrite0(pkg, eid, mkString(params), value, time, level);
    }

    public static void tryWrite(
            String pkg, String eid, ParamMaker params, String value, long time, int level) {
        // A null ParamMaker throws here, unlike a null map, which mkString turns into empty text.
        tryWrite0(pkg, eid, mkString(params.content), value, time, level);
    }

    public static void tryWrite(
            String pkg, String eid, Map<String, String> params, String value, long time) {
        tryWrite0(pkg, eid, mkString(params), value, time, Event.DEFAULT_LEVEL);
    }

    public static void tryWrite(
            String pkg, String eid, ParamMaker params, String value, long time) {
        tryWrite(pkg, eid, params, value, time, Event.DEFAULT_LEVEL);
    }

    public static void tryWrite(
            String pkg, String eid, Map<String, String> params, String value) {
        // Overloads without a time stamp the event with System.currentTimeMillis(), and those
        // without a level use DEFAULT_LEVEL.
        tryWrite(pkg, eid, params, value, System.currentTimeMillis(), Event.DEFAULT_LEVEL);
    }

    public static void tryWrite(String pkg, String eid, ParamMaker params, String value) {
        tryWrite(pkg, eid, params, value, System.currentTimeMillis(), Event.DEFAULT_LEVEL);
    }

    public static void tryWrite(
            String pkg, String eid, Map<String, String> params) {
        tryWrite(pkg, eid, params, "", System.currentTimeMillis(), Event.DEFAULT_LEVEL);
    }

    public static void tryWrite(String pkg, String eid, ParamMaker params) {
        tryWrite(pkg, eid, params, "", System.currentTimeMillis(), Event.DEFAULT_LEVEL);
    }

    public static void tryWrite(String pkg, String eid, String value) {
        tryWrite0(pkg, eid, "", value, System.currentTimeMillis(), Event.DEFAULT_LEVEL);
    }

    public static void tryWrite(String pkg, String eid) {
        tryWrite0(pkg, eid, "", "", System.currentTimeMillis(), Event.DEFAULT_LEVEL);
    }

    private static void startTrack0(
            String pkg, String eid, String param, String value, long time, int level) {
        // Validation uses the normalized id, but tracked is keyed by the raw eid.
        String normalizedEid = normalize(eid);

        if (0 == normalizedEid.length()) {
            return;
        }

        Event event = new Event();
        event.packageName = pkg;
        event.event_id = normalizedEid;
        event.param = normalize(param);
        event.value = normalize(value);
        event.time = time;
        event.level = level;

        // keyed by the id as given, so endTrack finds it with the same argument
        tracked.put(eid, event);
    }

    /**
     * Starting again with the same eid replaces the pending event, so only the latest start is
     * measured.
     */
    public static void startTrack(
            String pkg,
            String eid,
            Map<String, String> params,
            String value,
            long time,
            int level) {
        startTrack0(pkg, eid, mkString(params), value, time, level);
    }

    public static void startTrack(
            String pkg, String eid, ParamMaker params, String value, long time, int level) {
        startTrack0(pkg, eid, mkString(params.content), value, time, level);
    }

    public static void startTrack(
            String pkg, String eid, Map<String, String> params, String value, long time) {
        startTrack0(pkg, eid, mkString(params), value, time, Event.DEFAULT_LEVEL);
    }

    public static void startTrack(
            String pkg, String eid, ParamMaker params, String value, long time) {
        startTrack(pkg, eid, params, value, time, Event.DEFAULT_LEVEL);
    }

    public static void startTrack(String pkg, String eid, Map<String, String> params, String value) {
        startTrack(pkg, eid, params, value, System.currentTimeMillis(), Event.DEFAULT_LEVEL);
    }

    public static void startTrack(String pkg, String eid, ParamMaker params, String value) {
        startTrack(pkg, eid, params, value, System.currentTimeMillis(), Event.DEFAULT_LEVEL);
    }

    public static void startTrack(String pkg, String eid, Map<String, String> params) {
        startTrack(pkg, eid, params, "", System.currentTimeMillis(), Event.DEFAULT_LEVEL);
    }

    public static void startTrack(String pkg, String eid, ParamMaker params) {
        startTrack(pkg, eid, params, "", System.currentTimeMillis(), Event.DEFAULT_LEVEL);
    }

    public static void startTrack(String pkg, String eid, String value) {
        startTrack0(pkg, eid, "", value, System.currentTimeMillis(), Event.DEFAULT_LEVEL);
    }

    public static boolean endTrack(String eid) {
        // Removing the entry lets each start end at most once; an unknown or already ended eid
        // returns false and queues nothing.
        Event event = tracked.remove(eid);

        if (null == event) {
            return false;
        }

        // Appends the time elapsed since event.time, the start time given to startTrack. With
        // empty params and a start 250 ms ago, param becomes "&_jj_duration=250". This text is not
        // normalized again, so it can exceed 1024 chars.
        event.param +=
                (Event.PARAM_SPLITTER
                        + Event.PARAM_DURATION
                        + "="
                        + (System.currentTimeMillis() - event.time));
        queue.add(event);

        return true;
    }

    /**
     * ITimed callbacks in registration order, guarded by their own monitor rather than LOCK.
     */
    private static final List<ITimed> sinks = new LinkedList<ITimed>();

    public static void registerTimed(ITimed collect) {
        synchronized (sinks) {
            if (!sinks.contains(collect)) {
                // The receiver is registered only on the step from no sinks to one; a sink already
                // present is ignored.
                boolean empty = sinks.isEmpty();

                sinks.add(collect);

                if (empty) {
                    TIMED_RECEIVER = new TimedReceiver();

                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ALARM_ACTION);
                    intentFilter.setPriority(0);

                    // register
                    context.registerReceiver(TIMED_RECEIVER, intentFilter);

                    Log.d(TAG, "register the timed receiver");
                }
            }
        }
    }

    public static void unregisterTimed(ITimed mc) {
        synchronized (sinks) {
            if (sinks.remove(mc)) {
                if (sinks.isEmpty()) {
                    // The receiver is unregistered only when the last sink leaves; removing an
                    // unknown sink changes nothing.
                    context.unregisterReceiver(TIMED_RECEIVER);
                    TIMED_RECEIVER = null;
                    Log.d(TAG, "unregister the timed receiver");
                }
            }
        }
    }

    public static void clearRegisteredTimed() {
        synchronized (sinks) {
            // Checked before clearing, so the receiver is unregistered only if one was registered.
            boolean registered = !sinks.isEmpty();
            sinks.clear();
            if (registered) {
                context.unregisterReceiver(TIMED_RECEIVER);
                TIMED_RECEIVER = null;
                Log.d(TAG, "unregister the timed receiver when cleared");
            }
        }
    }

    /**
     * 30 s poll timeout; it only bounds each wait, and the worker keeps its binding across idle
     * periods.
     */
    private static final int IDLE_TIME_IN_MILLISECONDS = 1000 * 30;

    private static class MyConnection implements ServiceConnection {

        public void onServiceConnected(ComponentName name, IBinder service) {
            boolean unbind = false;
            Log.i(TAG, name + " connected(called in " + Thread.currentThread().getName() + ")");
            synchronized (LOCK) {
                // A callback for a connection that is no longer current, for example after stop0
                // cleared connection, unbinds itself instead of publishing the binder.
                if (connection == this) {
                    collector = ICollector.Stub.asInterface(service);
                    bound = true;
                } else {
                    unbind = true;
                }
            }
            // Wakes the worker blocked in its one-second bind wait.
            synchronized (this) {
                notifyAll();
            }
            if (unbind) {
                Analyzer.context.unbindService(this);
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            Log.i(
                    TAG,
                    name
                            + " disconnected(called in "
                            + Thread.currentThread().getName()
                            + ")");
            synchronized (LOCK) {
                try {
                    context.unbindService(this);
                } catch (Throwable t) {
                    Log.e(
                            TAG,
                            "unexpected things when "
                                    + name
                                    + " disconnected(called in "
                                    + Thread.currentThread().getName()
                                    + ")",
                            t);
                }

                // The binding is always unbound, but the shared state is cleared only if this is
                // still the current connection; the next event then binds again.
                if (connection == MyConnection.this) {
                    bound = false;

                    collector = null;

                    // release
                    connection = null;
                }
            }
        }
    }

    /**
     * Non-null only while sinks is non-empty.
     */
    private static TimedReceiver TIMED_RECEIVER = null;
}
