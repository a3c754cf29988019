/*
 * Uploads local photos to one album one at a time on a single background thread, and reports each
 * step to an UploadCallback. The public uploadPhoto overloads store the album and callback and
 * build a photo list. The private uploadPhoto appends that list to mQueue and posts TASK_BEGIN,
 * then checkQueue starts the worker on first use or wakes it if it is parked. For each photo the
 * worker calls PhotoUploader and waits on the mUploadThread monitor until that photo's sink runs
 * onCompleted. The sink's onProgress and onCompleted post UPLOAD_ING and UPLOAD_COMPLETE results
 * through sendCallback and mHandler. The worker is started once and parks when the queue is empty,
 * so later batches reuse the same thread.
 */
package com.syvaria.familygallery.ec.engine;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syvaria.familygallery.ec.model.LocalPhoto;
import com.syvaria.familygallery.ec.model.UploadResult;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.foundation.IUploadSink;
import com.syvaria.familygallery.foundation.PhotoUploader;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单线程上传
 *
 */
public class SingleThreadUpload {

    /**
     * The only message code handleMessage dispatches; sendCallback tags every result with it.
     */
    private static final int SINGLE_THREAD_UPLOAD_CALLBACK_INDEX = 0;
    /**
     * Key of the array inside the pathJson argument, for example {"paths":["/a.jpg","/b.jpg"]}.
     */
    private static final String PATHS = "paths";

    /**
     * Photos waiting for upload. uploadPhoto appends and the worker removes the head, each inside
     * synchronized (mQueue).
     */
    private LinkedList<LocalPhoto> mQueue;
    /**
     * Queue size right after the latest append, so it counts photos still queued from an earlier
     * call: 2 left plus 3 new gives 5.
     */
    private int mTotalSize;
    /**
     * Count of photos taken from the queue in the current batch. It is raised before the upload
     * starts, so the first photo reports 1.
     */
    private int mProgress;
    /**
     * Replaced by every uploadPhoto call. The worker reads the gallery id when each upload starts,
     * so queued photos go to the album set most recently.
     */
    private AlbumVO mAlbumInfo;
    /**
     * Worker thread, and also the monitor for the wait/notify handshake. It stays null until
     * checkQueue first finds photos queued.
     */
    private Thread mUploadThread;
    /**
     * Replaced by every uploadPhoto call. handleMessage reads it when a message is handled, so
     * earlier results go to the newest callback.
     */
    private UploadCallback mCallback;

    /**
     * True while the worker is blocked in one of its two waits. It is read and written only inside
     * synchronized (mUploadThread).
     */
    private boolean isWait = false;
    /**
     * Set by onCompleted and cleared by the worker after its wait, so each photo waits for its own
     * completion.
     */
    private boolean isCompleted = false;

    private JLogger mLogger = JLogger.getLogger(this.getClass().getSimpleName());

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, and every
     * result is delivered on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Without a callback the result is dropped and only a warning is logged.
            if (mCallback == null) {
                mLogger.warn(" Callback Is Null ");
            }else {
                switch (msg.what) {
                    case SINGLE_THREAD_UPLOAD_CALLBACK_INDEX:
                        // msg.obj is the UploadResult passed to obtainMessage in sendCallback.
                        mCallback.onResult((UploadResult) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };

    };

    /**
     * Only the queue is created here; the worker thread starts later, in checkQueue.
     */
    public SingleThreadUpload() {
        mQueue = new LinkedList<LocalPhoto>();
    }

    /**
     * A single worker drains the queue one photo at a time. After starting each upload it blocks
     * on the mUploadThread monitor until the sink's onCompleted has run. When the queue runs
     * empty it reports TASK_COMPLETE and parks until checkQueue wakes it with photos queued. It then
     * rechecks the queue.
     */
    private final class UploadRunnable implements Runnable {

        @Override
        public void run() {
            // The loop ends only if the queue is empty at the top of an iteration. The park below
            // returns only once photos exist, so the worker normally runs on.
            while (mQueue.size() > 0) {
                // 取上传文件
                LocalPhoto localPhoto;
                synchronized (mQueue) {
                    // Removal is locked because uploadPhoto can append to the queue from another
                    // thread at the same time.
                    localPhoto = mQueue.removeFirst();
                }
                mLogger.debug(" Upload " + localPhoto.getPath() + " Photo ");
                // 上传进度增加
                mProgress++;
                // 上传
                PhotoUploader.getInstance().upload(mAlbumInfo.getGalleryId(),
                        localPhoto.getPath(), new SingleThreadUploadSink(localPhoto));
                // 同步文件上传
                synchronized (mUploadThread) {
                    try {
                        // isWait tells onCompleted and checkQueue that the worker is parked. They
                        // call notify only while it is true. isCompleted keeps an onCompleted that
                        // came before the wait.
                        isWait = true;
                        // checkQueue also notifies while isWait is true, so this loop keeps
                        // waiting until onCompleted has set isCompleted.
                        while (!isCompleted) {
                            mUploadThread.wait();
                        }
                        // Both flags go back to false, so the next photo waits for its own
                        // completion.
                        isCompleted = false;
                        isWait = false;
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait early; the worker logs it and goes on to the
                        // empty-queue check below.
                        e.printStackTrace();
                        mLogger.error(" Upload Wait Error : " + e.toString(), e);
                    }
                }

                // 判断队列是否还有图片, 如果没有, 所有图片上传完毕
                if (mQueue.size() == 0) {
                    // TASK_COMPLETE means the whole queue is finished. Progress goes back to 0 so
                    // the next batch counts from 1.
                    sendCallback(UploadResult.custom().setStatus(UploadResult.TASK_COMPLETE).build());
                    mProgress = 0;
                    // 挂起上传文件线程, 等待被唤醒
                    synchronized (mUploadThread) {
                        try {
                            isWait = true;
                            // Wakes only through checkQueue, which notifies after new photos have
                            // been appended. The size is checked again after every wake.
                            while (mQueue.size() == 0) {
                                mUploadThread.wait();
                            }
                            isWait = false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            mLogger.error(" Queue Size == 0 Wait Error : " + e.toString(), e);
                        }
                    }
                }
            }
        }
    }

    /**
     * One sink is made per photo, so the status and progress it reports belong to that photo.
     */
    private final class SingleThreadUploadSink implements IUploadSink {

        private LocalPhoto mPhoto;

        public SingleThreadUploadSink(LocalPhoto photo) {
            mPhoto = photo;
        }

        @Override
        public void onCompleted(int status) {
            mLogger.debug(" Upload Photo Status : " + status);
            // The uploader's status is stored on the photo before the result is built, so the
            // callback sees it through setPhoto.
            mPhoto.setStatus(status);
            // 发送上传完成, 更新索引
            sendCallback(UploadResult.custom().setStatus(UploadResult.UPLOAD_COMPLETE)
                    .setProgress(mProgress).setPhoto(mPhoto).setTotalSize(mTotalSize)
                    .build());
            // 通知上传文件线程继续执行
            synchronized (mUploadThread) {
                // The flag is set under the same monitor the worker waits on. A completion that
                // comes between the worker's check and its wait therefore cannot be missed.
                isCompleted = true;
                if (isWait) {
                    mUploadThread.notify();
                    mLogger.debug(" Upload Complete Notify ");
                }
            }
        }

        @Override
        public void onProgress(int downloadedSize, int totalSize) {
            mLogger.debug(" downloadSize : " + downloadedSize + ", totalSize : " + totalSize);
            // UPLOAD_ING reports byte progress inside the current file, next to the photo count.
            UploadResult result= UploadResult.custom().setStatus(UploadResult.UPLOAD_ING)
                    .setProgress(mProgress).setSingleTotal(totalSize).setSingleProgress(downloadedSize)
                    .build();
            mLogger.debug(result.toString());
            sendCallback(result);
        }
    }

    /**
     * All results go through mHandler, so the callback runs on the Handler's thread whether this
     * is called by the worker, the uploader or the caller.
     */
    private void sendCallback(UploadResult result) {
        mHandler.sendMessage(mHandler.obtainMessage(SINGLE_THREAD_UPLOAD_CALLBACK_INDEX, result));
    }

    /**
     * 单线程上传, 通过本地文件路径上传<br>
     * 需要基于指定的模板编写传入的json格式参数
     *
     * @param albumInfo 相册信息
     * @param pathJson json格式参数
     * @param callback 回调接口
     */
    public void uploadPhoto(AlbumVO albumInfo, String pathJson, UploadCallback callback) {
        // Album and callback are stored before the null check, so the ALBUMINFO_IS_NULL result
        // also reaches this callback.
        mAlbumInfo = albumInfo;
        mCallback = callback;
        if (mAlbumInfo == null) {
            mLogger.warn(" AlbumInfo Is Null ");
            sendCallback(UploadResult.custom().setStatus(UploadResult.ALBUMINFO_IS_NULL).build());
        }else {
            List<LocalPhoto> photos = new ArrayList<LocalPhoto>();
            try {
                // Malformed JSON throws here and is caught below. photos is then still empty, and
                // it is passed on, so TASK_BEGIN is still sent.
                JSONObject jsonObject = new JSONObject(pathJson);
                JSONArray jsonArray = jsonObject.optJSONArray(PATHS);
                // A missing or empty "paths" array reports ALBUMINFO_IS_NULL and queues nothing.
                if (jsonArray == null || jsonArray.length() <= 0) {
                    sendCallback(UploadResult.custom().setStatus(UploadResult.ALBUMINFO_IS_NULL).build());
                    return;
                }else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry becomes one photo unless it is empty, so ["a.jpg",""] queues
                        // one photo.
                        String path = jsonArray.getString(i);
                        if (!TextUtils.isEmpty(path)) {
                            LocalPhoto localPhoto = LocalPhoto.custom().setPath(path).build();
                            photos.add(localPhoto);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached also after a JSONException, with whatever entries were collected before it.
            uploadPhoto(photos);
        }
    }

    /**
     * 单线程上传, 通过LocalPhoto列表上传
     *
     * @param albumInfo 相册信息
     * @param photos 本地文件列表
     * @param callback 回调接口
     */
    public void uploadPhoto(AlbumVO albumInfo, List<LocalPhoto> photos, UploadCallback callback) {
        // Same flow as the JSON overload, with a ready-made list. The list is appended to the
        // queue as given.
        mAlbumInfo = albumInfo;
        mCallback = callback;
        if (mAlbumInfo == null) {
            mLogger.warn(" AlbumInfo Is Null ");
            sendCallback(UploadResult.custom().setStatus(UploadResult.ALBUMINFO_IS_NULL).build());
        }else {
            uploadPhoto(photos);
        }
    }

    /**
     * Appends the list to the queue, posts TASK_BEGIN with the current progress and total, then
     * lets checkQueue start or wake the worker.
     */
    private void uploadPhoto(List<LocalPhoto> photos) {
        // 将所有的待上传文件加入待上传队列
        synchronized (mQueue) {
            // Appending under the queue lock keeps the worker's removeFirst from running at the
            // same time.
            mQueue.addAll(photos);
            // 上传总数
            mTotalSize = mQueue.size();
        }
        // 发送开始上传指令
        sendCallback(UploadResult.custom().setStatus(UploadResult.TASK_BEGIN).setProgress(mProgress).setTotalSize(mTotalSize).build());
        // 处理上传队列
        checkQueue();
    }

    /**
     * Does nothing if the queue is empty. Otherwise it either creates the worker or wakes a parked
     * one.
     */
    private void checkQueue() {
        // 如果队列还有待上传文件
        if (mQueue.size() > 0) {
            // 判断上传线程是否已经启动
            if (mUploadThread == null) {
                mLogger.debug(" Task First Run ");
                // 如果未启动则启动上传线程
                mUploadThread = new Thread(new UploadRunnable());
                // Started only once; mUploadThread then stays set for the life of this object.
                mUploadThread.start();
            }else {
                // 唤醒上传文件线程
                synchronized (mUploadThread) {
                    // If the worker is busy uploading, no notify is needed: it finds the new
                    // photos when its loop checks the queue again.
                    if (isWait) {
                        mUploadThread.notify();
                        mLogger.debug(" Task Again Notify ");
                    }
                }
            }
        }
    }

    /**
     * Receives every UploadResult on the Handler's thread: TASK_BEGIN, UPLOAD_ING,
     * UPLOAD_COMPLETE, TASK_COMPLETE or ALBUMINFO_IS_NULL.
     */
    public interface UploadCallback {

        void onResult(UploadResult result);

    }
}
