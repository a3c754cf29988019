/*
 * Queues tasks keyed by parameter and runs them in the background, delivering each result to every
 * callback registered for that parameter. addTask records the callback and appends the task, which
 * wakes one dispatcher thread started by the constructor. The dispatcher pops tasks in FIFO or
 * LIFO order and hands each to the executor. It uses a new thread instead when there is no
 * executor or the executor rejects the task. mTaskList's monitor guards both the queue and the
 * callback map. Subclasses supply executeTask.
 */
package com.syvaria.gallery.biz.manager;

import com.syvaria.gallery.biz.interfaces.ITaskInfo;
import com.syvaria.gallery.biz.interfaces.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述:任务管理基础类
 */
public abstract class TaskManager<P, R> {

    protected static class ExecType {
        // 先进先出
        public static final int FIFO = 1;
        // 后进先出
        public static final int LIFO = 2;
    }

    // ExecType
    private final AtomicInteger mExecType = new AtomicInteger(ExecType.FIFO);
    // Task List
    private final List<ITaskInfo<P, R>> mTaskList = new ArrayList<ITaskInfo<P, R>>();

    private ThreadPoolExecutor mExecutor = null;

    /**
     * 任务对应的回调列表，存在多个地方使用到同一个任务的情况，这时可以绑定多个回调，对外提供一个api通知结果回调
     */
    private final ConcurrentHashMap<P, List<ResultCallback<R>>> mCallbackMap =
            new ConcurrentHashMap<P, List<ResultCallback<R>>>();

    /**
     * Ensures the dispatcher loop starts at most once per instance.
     */
    private final AtomicBoolean mIsRunning = new AtomicBoolean(false);

    /**
     * A null executor makes every task run on its own new thread.
     */
    protected TaskManager(int execType, ThreadPoolExecutor executor) {
        setExecType(execType);
        mExecutor = executor;
        startTaskQueue();
    }

    protected TaskManager() {
        this(TaskManager.ExecType.FIFO, null);
    }

    /**
     * <p>
     * 方法描述:提交任务
     * </p>
     */
    protected boolean addTask(ITaskInfo<P, R> taskInfo) {
        if (taskInfo == null || taskInfo.getParam() == null) {
            return false;
        }
        synchronized (mTaskList) {
            // Callbacks accumulate by parameter equality. When several addTask calls share an
            // equal parameter, whichever run finishes first invokes all of their callbacks, and a
            // later run of that parameter finds no entry and notifies nobody.
            List<ResultCallback<R>> callbackList = mCallbackMap.get(taskInfo.getParam());
            if (callbackList == null) {
                callbackList = new ArrayList<ResultCallback<R>>();
            }
            if (taskInfo.getCallback() != null) {
                callbackList.add(taskInfo.getCallback());
            }
            mCallbackMap.put(taskInfo.getParam(), callbackList);

            // contains relies on ITaskInfo.equals; for a duplicate, only the callback is recorded
            // and no second run is queued.
            if (!mTaskList.contains(taskInfo)) {
                mTaskList.add(taskInfo);
                mTaskList.notifyAll();
            }
        }
        return true;
    }

    private void startTaskQueue() {
        if (!mIsRunning.compareAndSet(false, true)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (;;) {
                    ITaskInfo<P, R> task;
                    synchronized (mTaskList) {
                        // Example for the queue [A, B, C]: FIFO takes A and LIFO takes C. Any type
                        // other than FIFO behaves as LIFO.
                        if (mTaskList.size() > 0) {
                            if (mExecType.get() != ExecType.FIFO) {
                                task = mTaskList.remove(mTaskList.size() - 1);
                            } else {
                                task = mTaskList.remove(0);
                            }
                        } else {
                            try {
                                // Releases the monitor while waiting; notifyAll in addTask wakes
                                // the thread, and continue checks the queue again.
                                mTaskList.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                    }
                    if (task == null) {
                        continue;
                    }
                    final ITaskInfo<P, R> taskInfo = task;
                    Runnable runImpl = new Runnable() {
                        @Override
                        public void run() {
                            // executeTask runs outside the lock, so addTask is not blocked
                            // meanwhile. Callbacks added during execution still get this result,
                            // because the map entry is removed afterwards.
                            R result = executeTask(taskInfo.getParam());
                            List<ResultCallback<R>> callbackList;
                            synchronized (mTaskList) {
                                // Removing the entry under the lock keeps a concurrent addTask
                                // from adding to a list that has already been taken.
                                callbackList = mCallbackMap.remove(taskInfo.getParam());
                            }
                            if (callbackList == null || callbackList.isEmpty()) {
                                return;
                            }
                            for (ResultCallback<R> callback : callbackList) {
                                if (callback == null) {
                                    continue;
                                }
                                // Callbacks run on the worker thread, not on the caller's thread.
                                callback.onResult(result);
                            }
                        }
                    };
                    if (mExecutor != null) {
                        try {
                            // A rejected task runs on its own new thread instead, so its
                            // callbacks still receive a result.
                            mExecutor.execute(runImpl);
                        } catch (RejectedExecutionException e) {
                            e.printStackTrace();
                            new Thread(runImpl).start();
                        }
                    } else {
                        new Thread(runImpl).start();
                    }
                }
            }
        }).start();
    }

    protected void setExecType(int execType) {
        mExecType.set(execType);
    }

    protected abstract R executeTask(P param);

}
