/*
 * Singleton TaskManager that turns ImageInfo requests into Bitmaps through ImageLoader on the
 * shared AppHelper executor. It runs in LIFO order, so the most recently added request is taken
 * first.
 */
package com.syvaria.gallery.biz.manager;

import android.graphics.Bitmap;

import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.vo.ImageInfo;
import com.syvaria.gallery.biz.vo.TaskInfo;
import com.syvaria.gallery.biz.worker.ImageLoader;

/**
 * <p>
 * 描述:图片加载的Manager，该Manager采用后进先出的方式优先加载排在最前边的图片
 * <p>
 * 功能列表:
 * <ol>
 * <li>addTask
 * </ol>
 * </p>
 */
public class ImageLoadManager extends TaskManager<ImageInfo, Bitmap> {

    private static ImageLoadManager mInstance;

    public synchronized static ImageLoadManager getInstance() {
        if (null == mInstance) {
            mInstance = new ImageLoadManager();
        }
        return mInstance;
    }

    private ImageLoadManager() {
        super(TaskManager.ExecType.LIFO, AppHelper.getExecutor());
    }

    public void addTask(TaskInfo<ImageInfo, Bitmap> taskInfo) {
        super.addTask(taskInfo);
    }

    @Override
    protected Bitmap executeTask(ImageInfo imageInfo) {
        // The returned bitmap goes to every callback registered for an equal ImageInfo.
        return ImageLoader.getInstance().load(imageInfo);
    }
}
