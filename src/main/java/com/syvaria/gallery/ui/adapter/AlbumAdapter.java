/*
 * Builds the rows of an album ListView from a list of Group objects. Each row shows the group
 * title and a cover image. getView reuses rows through a ViewHolder and resets each one before
 * filling it. A cover comes straight from the ImageLoader cache when it is there; otherwise a task
 * is queued on ImageLoadManager, and its callback draws the bitmap on the main thread only if the
 * row still shows the same group. Family-gallery rows get fixed string tags on their views, so
 * getFGAlbumIv can find that row's cover view in the list while it is attached.
 */
package com.syvaria.gallery.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.gallery.R;
import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.interfaces.ResultCallback;
import com.syvaria.gallery.biz.manager.GalleryManager;
import com.syvaria.gallery.biz.manager.ImageLoadManager;
import com.syvaria.gallery.biz.utils.PreferenceUtil;
import com.syvaria.gallery.biz.vo.Group;
import com.syvaria.gallery.biz.vo.ImageInfo;
import com.syvaria.gallery.biz.vo.TaskInfo;
import com.syvaria.gallery.biz.worker.ImageLoader;
import com.syvaria.gallery.manager.ImageInfoManager;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    /**
     * Set only on the photo-count view of a family-gallery row, so that view can be found with
     * findViewWithTag on the list.
     */
    private static final String TAG_TV_PHOTO_COUNT_FG = "tv_photo_count_fg";
    /**
     * Set only on the cover view of a family-gallery row; getFGAlbumIv searches the list for this
     * tag.
     */
    private static final String TAG_IV_ALBUM_FG = "iv_album_fg";

    private Context mContext = null;
    private List<Group> mGroups;
    /**
     * Used only for tag lookups in getImageView; if it is null, getFGAlbumIv returns null.
     */
    private ListView mListView;

    public AlbumAdapter(final Context context, final ListView listView) {
        mContext = context;
        mListView = listView;
    }

    /**
     * Keeps the caller's list reference without calling notifyDataSetChanged, so the caller must
     * notify for the rows to change. Passing null gives zero rows.
     */
    public void setList(final List<Group> groups) {
        this.mGroups = groups;
    }

    @Override
    public int getCount() {
        return mGroups == null ? 0 : this.mGroups.size();
    }

    @Override
    public Object getItem(final int position) {
        // A missing list or an out-of-range position gives null instead of an exception.
        if (this.mGroups == null) {
            return null;
        }
        if (position < 0 || position >= this.mGroups.size()) {
            return null;
        }
        return this.mGroups.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is just the position, so ids are not tied to a group once the list changes.
        return position;
    }

    /**
     * group records which Group the row currently shows; the async cover callback compares against
     * it by reference.
     */
    private static class ViewHolder {
        ImageView ivAlbum;
        TextView tvTitle;
        TextView tvPhotoCount;
        Group group;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.syvaria_item_album, null);
            holder = new ViewHolder();
            holder.ivAlbum     = (ImageView) convertView.findViewById(R.id.iv_album);
            holder.tvTitle      = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvPhotoCount = (TextView) convertView.findViewById(R.id.tv_photo_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder == null) {
            return convertView;
        }
        //reset
        holder.group = null;
        // Clears the cover bitmap, background and tag so a recycled row keeps neither the previous
        // group's image nor its family-gallery tag. The count view is hidden here, and this method
        // never shows it again.
        if (holder.ivAlbum != null) {
            holder.ivAlbum.setImageBitmap(null);
            holder.ivAlbum.setBackgroundResource(0);
            holder.ivAlbum.setTag(null);
        }
        if (holder.tvPhotoCount != null) {
            holder.tvPhotoCount.setVisibility(View.GONE);
            holder.tvPhotoCount.setTag(null);
        }
        // With no list, a bad position or a null group, the row stays in its reset, blank state.
        if (mGroups == null) {
            return convertView;
        }
        if (position < 0 || position >= this.mGroups.size()) {
            return convertView;
        }
        final Group group = this.mGroups.get(position);
        if (group == null) {
            return convertView;
        }
        // Set before any load starts, so a callback that finishes later can tell whether this row
        // still shows this group.
        holder.group = group;
        // Only family-gallery rows get these tags, so a findViewWithTag lookup on the list finds
        // that row's count and cover views. The reset above removes the tags from recycled rows.
        if (GalleryManager.isFamilyGallery(group) && null != holder.tvPhotoCount) {
            holder.tvPhotoCount.setTag(TAG_TV_PHOTO_COUNT_FG);
        }
        if (GalleryManager.isFamilyGallery(group) && null != holder.ivAlbum) {
            holder.ivAlbum.setTag(TAG_IV_ALBUM_FG);
        }
        if (null != holder.tvTitle) {
            holder.tvTitle.setText(group.title);
        }

        // A cache hit draws the cover at once. A miss queues a task and leaves the reset blank
        // cover until the result arrives.
        ImageInfo imageInfo = getImageInfo(group);
        if (imageInfo != null) {
            Bitmap cacheBmp = ImageLoader.getInstance().loadFromCache(imageInfo);
            if (cacheBmp != null) {
                showImage(holder, group, cacheBmp);
            } else {
                // The holder's view may be recycled for another group before the load finishes.
                // The reference check on group in the callback drops stale results. For example, a
                // row that showed group A is reused for group B, so A's late bitmap is not drawn
                // over B.
                final ViewHolder targetHolder = holder;
                TaskInfo<ImageInfo, Bitmap> taskInfo = new TaskInfo<ImageInfo, Bitmap>(
                        imageInfo, new ResultCallback<Bitmap>() {
                    @Override
                    public void onResult(final Bitmap result) {
                        // View changes must happen on the UI thread, so the result is posted to
                        // the main handler before the holder is touched.
                        AppHelper.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (targetHolder.group == group) {
                                    showImage(targetHolder, group, result);
                                }
                            }
                        });
                    }
                });
                ImageLoadManager.getInstance().addTask(taskInfo);
            }
        } else {
            // No usable cover file, so showImage draws the placeholder for this group type.
            showImage(holder, group, null);
        }

        return convertView;
    }

    /**
     * Family galleries use the path stored in preferences. Other groups use their typical file,
     * but only if that file exists. Null means there is no cover, and the caller shows a
     * placeholder.
     */
    private ImageInfo getImageInfo(Group group) {
        String filPath = null;
        if (GalleryManager.isFamilyGallery(group)) {
            filPath = PreferenceUtil.getFamilyGalleryFilePath();
        } else if (group.typical != null && group.typical.exists()) {
            filPath = group.typical.getAbsolutePath();
        } else {
            return null;
        }
        if (TextUtils.isEmpty(filPath)) {
            return null;
        }
        return ImageInfoManager.getInstance().getAlbumThumImageInfo(filPath);
    }

    /**
     * A null result picks a placeholder background by group type: video, family gallery, or plain
     * photo, checked in that order. A real bitmap is shown as a background drawable. The image
     * source is cleared first so nothing is drawn over the background.
     */
    private void showImage(ViewHolder holder, Group group, Bitmap result) {
        if (result == null) {
            if (GalleryManager.isMyVideos(group)) {
                if (holder.ivAlbum != null) {
                    holder.ivAlbum.setImageBitmap(null);
                    holder.ivAlbum.setBackgroundResource(R.drawable.bg_def_video);
                }
            } else if (GalleryManager.isFamilyGallery(group)) {
                if (holder.ivAlbum != null) {
                    holder.ivAlbum.setImageBitmap(null);
                    holder.ivAlbum.setBackgroundResource(R.drawable.bg_def_cloud_gallery);
                }
            } else {
                if (holder.ivAlbum != null) {
                    holder.ivAlbum.setImageBitmap(null);
                    holder.ivAlbum.setBackgroundResource(R.drawable.bg_def_photo);
                }
            }
        } else {
            if (holder.ivAlbum != null) {
                holder.ivAlbum.setImageBitmap(null);
                holder.ivAlbum.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), result));
            }
        }
    }

    /**
     * Returns the family-gallery cover view only while a row carrying that tag is attached to the
     * list, and null otherwise.
     */
    public ImageView getFGAlbumIv() {
        return getImageView(TAG_IV_ALBUM_FG);
    }

    private ImageView getImageView(String tag) {
        if (null == mListView) {
            return null;
        }
        // findViewWithTag matches the tag by equality and returns the first match. The instanceof
        // check also turns any non-ImageView match into null.
        View view = mListView.findViewWithTag(tag);
        if (null != view && view instanceof ImageView) {
            return (ImageView) view;
        } else {
            return null;
        }
    }
}
