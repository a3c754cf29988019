/*
 * Supplies full-size images to a Gallery widget from a list of files. Positions wrap around the
 * list through getRealIndex. getView resets the item view, shows a play button for video and GIF
 * files, and loads the image from the ImageLoader cache or queues a task while a loading animation
 * runs. The task callback finds its views again by position-based string tags on the Gallery
 * instead of holding view references, so a view reused for another position is not overwritten.
 * After each item, the neighbouring files are queued as preload tasks. mImgsLock guards every read
 * and replacement of the list reference.
 */
package com.syvaria.gallery.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.syvaria.component.widget.SyvariaLoadingView;
import com.syvaria.gallery.R;
import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.interfaces.ResultCallback;
import com.syvaria.gallery.biz.manager.ImageLoadManager;
import com.syvaria.gallery.biz.utils.MediaFileUtil;
import com.syvaria.gallery.biz.vo.ImageInfo;
import com.syvaria.gallery.biz.vo.TaskInfo;
import com.syvaria.gallery.biz.worker.ImageLoader;
import com.syvaria.gallery.manager.ImageInfoManager;
import com.syvaria.gallery.widget.MyImageView;

import java.io.File;
import java.util.List;

public class PhotoGalleryAdapter extends BaseAdapter {

    /**
     * A zero-length array used only as the monitor for mImgs.
     */
    private final byte mImgsLock[] = new byte[0];
    private List<File> mImgs;
    private Context mContext;
    private Gallery mGallery;
    /**
     * Receives the path of a video or GIF when its play button is tapped; while it is null, taps
     * do nothing.
     */
    private ResultCallback<String> mOnPlayCallback;

    public PhotoGalleryAdapter(final Context context, final Gallery gallery) {
        mContext = context;
        mGallery = gallery;
    }

    /**
     * Swaps the list under the lock but does not notify, so the caller must call
     * notifyDataSetChanged.
     */
    public void setList(final List<File> list) {
        synchronized (mImgsLock) {
            this.mImgs = list;
        }
    }

    @Override
    public int getCount() {
        synchronized (mImgsLock) {
            return mImgs == null ? 0 : mImgs.size();
        }
    }

    @Override
    public Object getItem(final int position) {
        // The position is wrapped before the bounds check. An empty list makes the index -1, which
        // gives null.
        final int posit = getRealIndex(position);
        synchronized (mImgsLock) {
            if (mImgs == null) {
                return null;
            }
            if (posit < 0 || posit >= mImgs.size()) {
                return null;
            }
            return mImgs.get(posit);
        }
    }

    @Override
    public long getItemId(final int position) {
        // The id is the raw, unwrapped position.
        return position;
    }

    private static class ViewHolder {
        MyImageView ivPhoto;
        ImageView ivPlay;
        ImageView ivGif;
        SyvariaLoadingView loadingView;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.syvaria_item_gallery, null);
            convertView.setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
            holder = new ViewHolder();
            holder.ivPhoto   = (MyImageView) convertView.findViewById(R.id.iv_photo);
            holder.ivPlay    = (ImageView)   convertView.findViewById(R.id.iv_play);
            holder.ivGif     = (ImageView)   convertView.findViewById(R.id.iv_gif);
            holder.loadingView = (SyvariaLoadingView) convertView.findViewById(R.id.loading_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //reset
        holder.ivPhoto.setImageBitmap(null);
        // The tags carry the raw position. When this view is reused for another position its tags
        // change, and a late callback for the old position finds nothing. For example, a view
        // tagged "p4" reused for position 7 becomes "p7", so the result for position 4 is dropped.
        final String ivPhotoTag = "p" + position;
        holder.ivPhoto.setTag(ivPhotoTag);
        holder.ivPlay.setVisibility(View.GONE);
        holder.ivGif.setVisibility(View.GONE);
        // The loading view is hidden on reset and is shown again only on a cache miss.
        holder.loadingView.show(false);
        final String loadingViewTag = "loadingView" + position;
        holder.loadingView.setTag(loadingViewTag);

        // An empty list gives -1, so the reset view is returned without content.
        final int posit = getRealIndex(position);
        File file = null;
        // Only the element fetch is done under the lock; the loading work below runs outside it.
        synchronized (mImgsLock) {
            if (mImgs == null) {
                return convertView;
            }
            if (posit < 0 || posit >= mImgs.size()) {
                return convertView;
            }
            file = mImgs.get(posit);
        }
        if (file == null) {
            return convertView;
        }

        final String path = file.getAbsolutePath();

        // Video and GIF files get a play button. The button reports
        // the path to the callback set through setOnPlay.
        if (MediaFileUtil.isVideoFileType(path) ||
                MediaFileUtil.getFileTypeNum(path) == MediaFileUtil.FILE_TYPE_GIF) {
            holder.ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPlayCallback != null) {
                        mOnPlayCallback.onResult(path);
                    }
                }
            });
            holder.ivPlay.setVisibility(View.VISIBLE);
        }

        // A cache hit draws the image directly without the loading animation.
        ImageInfo imageInfo = ImageInfoManager.getInstance().getGalleryNormalImageInfo(path);
        Bitmap cacheBmp = ImageLoader.getInstance().loadFromCache(imageInfo);
        if (cacheBmp != null) {
            holder.ivPhoto.setImageBitmap(cacheBmp);
        } else {
            holder.loadingView.showAnim(true);
            TaskInfo<ImageInfo, Bitmap> taskInfo = new TaskInfo<ImageInfo, Bitmap>(
                    imageInfo, new ResultCallback<Bitmap>() {

                @Override
                public void onResult(final Bitmap result) {
                    AppHelper.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A null result leaves the image blank, but the loading view is still
                            // hidden as long as it can be found.
                            MyImageView ivPhoto = (MyImageView)
                                    mGallery.findViewWithTag(ivPhotoTag);
                            if (result != null && ivPhoto != null) {
                                ivPhoto.setImageBitmap(result);
                            }
                            SyvariaLoadingView loadingViewTmp = (SyvariaLoadingView)
                                    mGallery.findViewWithTag(loadingViewTag);
                            if (loadingViewTmp != null) {
                                loadingViewTmp.show(false);
                            }
                        }
                    });
                }
            });
            ImageLoadManager.getInstance().addTask(taskInfo);
        }
        // Preloading uses the wrapped index but does not wrap again, so at index 0 only index 1 is
        // queued, and at the last index only the one before it.
        preLoad(posit);
        return convertView;
    }

    // Maps a gallery position onto the list so positions wrap around.
    public int getRealIndex(int position) {
        // For example, with 5 files, position 12 gives 12 % 5 = 2. An empty list gives -1, and
        // callers reject it through their bounds checks.
        int total = getCount();
        if (total <= 0) {
            return -1;
        }
        return (position % total);
    }

    /**
     * Queues the files on both sides of the shown item so that swiping to them can hit the cache.
     */
    private void preLoad(int posit) {
        loadBackground(posit - 1);
        loadBackground(posit + 1);
    }

    /**
     * The preload task is built and queued while the lock is held. It has no callback, so nothing
     * on screen changes when it finishes. isPreLoad marks it for the loader.
     */
    private void loadBackground(int posit) {
        synchronized (mImgsLock) {
            if (mImgs == null) {
                return;
            }
            if (mImgs.size() == 0) {
                return;
            }
            if (posit < 0 || posit >= mImgs.size()) {
                return;
            }
            File file = mImgs.get(posit);
            if (file == null) {
                return;
            }
            String path = file.getAbsolutePath();
            ImageInfo imageInfo = ImageInfoManager.getInstance().getGalleryNormalImageInfo(path);
            imageInfo.isPreLoad = true;
            TaskInfo<ImageInfo, Bitmap> taskInfo = new TaskInfo<ImageInfo, Bitmap>(imageInfo, null);
            ImageLoadManager.getInstance().addTask(taskInfo);
        }
    }

    /**
     * Goes through getItem, so the position wraps, and an empty list or bad index returns null.
     */
    public File getFile(int position) {
        Object obj = getItem(position);
        if (obj == null) {
            return null;
        }
        if (!(obj instanceof File)) {
            return null;
        }
        return (File) obj;
    }

    /**
     * Read on each tap, so it can be replaced at any time.
     */
    public void setOnPlay(ResultCallback<String> callback) {
        mOnPlayCallback = callback;
    }
}
