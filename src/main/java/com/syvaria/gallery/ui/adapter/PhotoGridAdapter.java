/*
 * Shows photo thumbnails in a GridView and lets the user select items for delete or share actions.
 * mSelectType holds a SelectType value that decides whether each cell shows a checkbox and in
 * which colour. mSelectedList holds the absolute paths of selected files. getView sizes every cell
 * from the grid edge for mOrientation, then draws the thumbnail from the ImageLoader cache or
 * queues a task. That task's callback finds the cell again through position-based tags on the
 * grid. toggleSelect, toggleSelectAll and onSelect change the selection state and redraw either
 * every cell or only the tapped checkbox.
 */
package com.syvaria.gallery.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.syvaria.gallery.R;
import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.interfaces.ResultCallback;
import com.syvaria.gallery.biz.manager.ImageLoadManager;
import com.syvaria.gallery.biz.utils.MediaFileUtil;
import com.syvaria.gallery.biz.vo.ImageInfo;
import com.syvaria.gallery.biz.vo.TaskInfo;
import com.syvaria.gallery.biz.worker.ImageLoader;
import com.syvaria.gallery.manager.ImageInfoManager;
import com.syvaria.gallery.ui.PhotoGridActivity.SelectType;
import com.syvaria.library.log.JLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

    /**
     * Logs a debug line for every cache hit and miss in getView.
     */
    private final JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());
    private GridView mGridView;
    private Context mContext;
    private List<File> mImages;
    /**
     * Passed to ImageInfoManager for both the cell edge and the thumbnail request; it stays 0
     * until setOrientation is called.
     */
    private int mOrientation;
    /**
     * NULL means no selection mode, so checkboxes stay hidden.
     */
    private int mSelectType = SelectType.NULL;
    /**
     * Selection is kept by absolute path, not by position, so it still matches a file after the
     * list is replaced.
     */
    private final List<String> mSelectedList = new ArrayList<String>();
    private final byte mSelectedListLock[] = new byte[0];

    public PhotoGridAdapter(final Context context, final GridView gridView) {
        mGridView = gridView;
        mContext = context;
    }

    /**
     * Keeps the reference without notifying; getList returns this same reference.
     */
    public void setList(final List<File> images) {
        this.mImages = images;
    }

    public List<File> getList() {
        return mImages;
    }

    static class ViewHolder {
        ImageView ivPhoto;
        CheckBox cbSelect;
        ImageView ivPlay;
    }

    @Override
    public int getCount() {
        return mImages == null ? 0 : this.mImages.size();
    }

    @Override
    public Object getItem(final int position) {
        if (this.mImages == null) {
            return null;
        }
        if (position < 0 || position >= this.mImages.size()) {
            return null;
        }
        return this.mImages.get(position);
    }

    @Override
    public long getItemId(final int positioin) {
        return positioin;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.syvaria_item_grid, null);
            holder = new ViewHolder();
            holder.ivPhoto   = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.ivPlay    = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.cbSelect  = (CheckBox) convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Resets the image and tags the views with the position so the async callback can find
        // them. A view reused for another position gets new tags, and a stale result then misses
        // it.
        holder.ivPhoto.setImageBitmap(null);
        final String pTag = "p" + position;
        holder.ivPhoto.setTag(pTag);

        holder.ivPlay.setVisibility(View.GONE);
        final String playTag = "play" + position;
        holder.ivPlay.setTag(playTag);

        // The checkbox is hidden and unchecked by default; only a selection mode shows it.
        holder.cbSelect.setVisibility(View.GONE);
        holder.cbSelect.setChecked(false);

        // The edge is applied before the bounds checks so that empty cells keep the same size as
        // filled ones.
        final int size = ImageInfoManager.getInstance().getGridPhotoEdge(mOrientation);
        ViewGroup.LayoutParams layoutParams = holder.ivPhoto.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        holder.ivPhoto.setLayoutParams(layoutParams);

        // A missing list or a bad position shows only the placeholder colour.
        if (mImages == null) {
            holder.ivPhoto.setImageResource(R.color.thumbnail_default_bg);
            return convertView;
        }
        if (position < 0 || position >= this.mImages.size()) {
            holder.ivPhoto.setImageResource(R.color.thumbnail_default_bg);
            return convertView;
        }
        final String path = this.mImages.get(position).getAbsolutePath();

        // DELETE uses the orange selector and both share types use the blue one. Any other
        // non-NULL type keeps whatever background the checkbox already had.
        if (mSelectType == SelectType.DELETE) {
            holder.cbSelect.setBackgroundResource(R.drawable.selector_check_box_orange);
        } else if (mSelectType == SelectType.SHARE_TO_CLOUD || mSelectType == SelectType.SHARE_TO_WEIXIN) {
            holder.cbSelect.setBackgroundResource(R.drawable.selector_check_box_blue);
        }
        // The check state comes from the selected-path list, so a recycled cell shows the right
        // state for its own file.
        if (mSelectType != SelectType.NULL) {
            synchronized (mSelectedListLock) {
                if (mSelectedList.contains(path)) {
                    holder.cbSelect.setChecked(true);
                } else {
                    holder.cbSelect.setChecked(false);
                }
            }
            holder.cbSelect.setVisibility(View.VISIBLE);
        }

        // The play button is set only on a cache hit here; on a miss it waits for the callback so
        // it appears together with the thumbnail.
        ImageInfo imageInfo = ImageInfoManager.getInstance().getGridImageInfo(path, mOrientation);
        Bitmap cacheBmp = ImageLoader.getInstance().loadFromCache(imageInfo);
        if (cacheBmp != null) {
            mLogger.debug("getView has cache, path=" + path);
            holder.ivPhoto.setImageBitmap(cacheBmp);
            setPlayButton(path, holder.ivPlay);
        } else {
            mLogger.debug("getView no cache, path=" + path);
            // The placeholder colour stays until the callback draws the result.
            holder.ivPhoto.setImageResource(R.color.thumbnail_default_bg);
            TaskInfo<ImageInfo, Bitmap> taskInfo = new TaskInfo<ImageInfo, Bitmap>(
                    imageInfo, new ResultCallback<Bitmap>() {

                @Override
                public void onResult(final Bitmap result) {
                    AppHelper.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Both views are found again by tag. A null result is still set, which
                            // clears the placeholder. If the photo view is gone but the play view
                            // still exists, the play button is hidden.
                            ImageView ivPhoto = (ImageView) mGridView.findViewWithTag(pTag);
                            ImageView ivPlay  = (ImageView) mGridView.findViewWithTag(playTag);
                            if (ivPhoto != null) {
                                ivPhoto.setImageBitmap(result);
                                setPlayButton(path, ivPlay);
                            } else if (ivPlay != null) {
                                ivPlay.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
            ImageLoadManager.getInstance().addTask(taskInfo);
        }
        return convertView;
    }

    /**
     * Only video files get the play button; GIFs and other images hide it.
     */
    private void setPlayButton(final String path, final ImageView ivPlay) {
        if (ivPlay != null) {
            if (MediaFileUtil.isVideoFileType(path)) {
                ivPlay.setVisibility(View.VISIBLE);
            } else {
                ivPlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does not redraw, so it should be set before cells are drawn or followed by a notify.
     */
    public void setOrientation(final int orientation) {
        mOrientation = orientation;
    }

    /**
     * Changes the mode without clearing mSelectedList, so earlier selections show again in the new
     * mode.
     */
    public void toggleSelect(final int selectType) {
        mSelectType = selectType;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the selection from files that exist and are not empty. The contains check stops a
     * path listed twice from being added twice. For example, files [a, a, b] where b is empty give
     * [a].
     */
    public void toggleSelectAll(boolean isSelectAll) {
        mSelectedList.clear();
        if (isSelectAll) {
            for(File file : mImages){
                if (file != null && file.exists() && file.length() > 0) {
                    String path = file.getAbsolutePath();
                    if ( mSelectedList.contains(path)) {
                        continue;
                    }
                    mSelectedList.add(file.getAbsolutePath());
                }
            }
        }
        notifyDataSetChanged();
    }

    public void onSelect(final View view, final int position) {
        // Missing or empty files cannot be selected, matching the filter in toggleSelectAll.
        File file = (File) getItem(position);
        if (file == null || !file.exists() || file.length() <= 0) {
            return;
        }
        String path = file.getAbsolutePath();
        synchronized (mSelectedListLock) {
            // SHARE_TO_WEIXIN keeps at most one selected item
            if (mSelectType == SelectType.SHARE_TO_WEIXIN) {
                if (mSelectedList.contains(path)) {
                    mSelectedList.remove(path);
                } else {
                    mSelectedList.clear();
                    mSelectedList.add(path);
                }
            } else {
                if (mSelectedList.contains(path)) {
                    mSelectedList.remove(path);
                } else {
                    mSelectedList.add(path);
                }
            }
        }

        // SHARE_TO_WEIXIN may have unchecked a different row, so every row is redrawn. In the other
        // types only the tapped row's checkbox is flipped, which keeps it matching the list.
        if (mSelectType == SelectType.SHARE_TO_WEIXIN) {
            notifyDataSetChanged();
        } else {
            // Flips the tapped cell's checkbox directly instead of redrawing, so view must be the
            // grid item for this position.
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so callers see later changes.
     */
    public List<String> getSelectedList() {
        return mSelectedList;
    }

    /**
     * Does not notify, so visible checkboxes keep their state until cells are redrawn.
     */
    public void clearSelectedList() {
        synchronized (mSelectedListLock) {
            mSelectedList.clear();
        }
    }
}
