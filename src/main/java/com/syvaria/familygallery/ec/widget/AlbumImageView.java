/*
 * Shows a photo thumbnail in an ImageView, taken either from a URL through the ImageCacheMgr
 * thumbnail cache or from a local file path through LocalPhotoCache, with a placeholder while
 * loading and an error icon when no bitmap is available. Both paths store the requested key in a
 * field, and their asynchronous callbacks compare against it before drawing, so a view reused for
 * another item ignores late results. The mUseBg flag decides whether content goes into the
 * background or the foreground image. Call setUsebg before display or loadImageByPath, because the
 * placeholder is picked at that moment.
 */
package com.syvaria.familygallery.ec.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.cache.LocalPhotoCache;
import com.syvaria.familygallery.foundation.IDownloadSink;
import com.syvaria.familygallery.foundation.ImageCacheMgr;
import com.syvaria.familygallery.utils.ImageUtil;

public class AlbumImageView extends ImageView {

	private Context mContext;
    /**
     * URL of the latest display call; load's completion callback only draws when its URL still
     * equals this.
     */
    private String mPhotoUrl;
    /**
     * Path of the latest loadImageByPath call; loadByPath checks it on the worker thread and again
     * on the main thread.
     */
    private String mImagePath;
    /**
     * True draws bitmaps and placeholders as the background and clears the foreground image; false
     * does the reverse.
     */
    private boolean mUseBg = false;

    public AlbumImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AlbumImageView(final Context context) {
        this(context, null);
        mContext = context;
    }

    /**
     * Nulling both keys makes any pending callback's equals check fail, so nothing is drawn over
     * the cleared view.
     */
    public void clear() {
        mPhotoUrl = null;
        mImagePath = null;
        setBackgroundResource(0);
        setImageBitmap(null);
    }

    public void display(final String photoUrl) {
        mPhotoUrl = photoUrl;
        if (mUseBg) {
            setImageResource(0);
            setBackgroundResource(R.drawable.bg_def_photo);
        } else {
            setImageResource(R.drawable.family_album_image_loading_icon);
            setBackgroundResource(0);
        }

        load();
    }


    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    private void load() {
        final String photoUrl = mPhotoUrl;
        if (mPhotoUrl != null) {
            // The returned bitmap is drawn at once with error false, so a null result shows the
            // loading placeholder until the sink reports completion.
            final Bitmap thum = ImageCacheMgr.getInstance().loadThumImage(photoUrl, new IDownloadSink() {
                @Override
                public void onProgress(final int cur, final int dur) {
                }

                @Override
                public void onCompleted(final int state) {
                    // Skips drawing when the view has since been given another URL or cleared.
                    if (photoUrl.equals(mPhotoUrl)) {
                        final Bitmap thum = ImageCacheMgr.getInstance().loadThumImage(photoUrl);
                        setImageBitmap0(thum, true);
                    }
                }
            });

            setImageBitmap0(thum, false);
        } else {
        	// A null URL goes straight to the error icon.
        	setImageBitmap0(null, true);
        }
    }
    
    /**
     * Bitmap present: it is shown. Null with error true: error icon. Null with error false:
     * loading placeholder. For example, a cache miss in load gives (null, false), which shows the
     * placeholder; if the re-read after completion is still null, (null, true) shows the error
     * icon.
     */
    public void setImageBitmap0(Bitmap bitmap,boolean error) {
    	if (bitmap != null) {
    		if(mUseBg) {
    			setImageBitmap(null);
        		setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
    		} else {
    			setImageBitmap(bitmap);
        		setBackgroundResource(0);
    		}
        } else {
            if (error) {
            	if(mUseBg) {
            		setImageResource(0);
                	setBackgroundResource(R.drawable.family_album_image_error_icon);
            	} else {
            		setImageResource(R.drawable.family_album_image_error_icon);
            		setBackgroundResource(0);
            	}
            } else {
            	if(mUseBg) {
            		setImageResource(0);
        		    setBackgroundResource(R.drawable.bg_def_photo);
            	} else {
                    setImageResource(R.drawable.family_album_image_loading_icon);
                    setBackgroundResource(0);
                }
        	}
        }
    }

    public void loadImageByPath(String path) {
        mImagePath = path;
        if (mUseBg) {
            setImageResource(0);
            setBackgroundResource(R.drawable.bg_def_photo);
        } else {
            setImageResource(R.drawable.family_album_image_loading_icon);
            setBackgroundResource(0);
        }

        loadByPath();
    }

    /**
     * Checks the in-memory LocalPhotoCache first; on a miss it decodes on the thread pool, stores
     * the result and posts it to the main thread, where views may be changed.
     */
    private void loadByPath() {
        final String path = mImagePath;
        if (mImagePath != null) {
            Bitmap localImage = LocalPhotoCache.getInstance().getLocalImage(path);
            if (localImage == null) {
                AppEnv.app.runOnThreadPool(new Runnable() {

                    @Override
                    public void run() {
                        // Skips the decode if the view moved on to another path before the task
                        // ran.
                        if (path.equals(mImagePath)) {
                            // Decodes at the thumbnail size limit, so local images come out the
                            // same size as URL thumbnails.
                            final Bitmap bitmap = ImageUtil.getBitmapInLocale(path, ImageCacheMgr.getInstance().getThumImageMaxSize(), ImageUtil.Zoom.AUTO);
                            LocalPhotoCache.getInstance().setLocalImage(path, bitmap);
                            AppEnv.app.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because the path may have changed while
                                    // decoding; a null bitmap here shows the error icon.
                                    if (path.equals(mImagePath)) {
                                        setImageBitmap0(bitmap, true);
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                setImageBitmap0(localImage, true);
            }
        } else {
            setImageBitmap0(null, true);
        }

    }
    
    /**
     * desc:设置背景布局类型
     * @param useBg true 表示用setbackgroud 显示背景；false表示是用 imageview显示背景
     */
    public void setUsebg(boolean useBg) {
    	// Only stores the flag; drawables already set stay until the next display, loadImageByPath
    	// or setImageBitmap0 call.
    	mUseBg = useBg;
    }

}
