/*
 * Shows a group of gallery photos and videos one item at a time in a swipeable PicGallery, with
 * top and bottom bars and a menu for deleting, showing details, sending, sharing and setting a
 * wallpaper. At start it either resolves the intent's data Uri to a file and finds its group, or
 * takes a group and start index from intent extras. In both cases it fills mImgs, passes that list
 * to the adapter and selects mIndex through show(). GalleryManager's change listener reloads the
 * list on the main thread. The worker tasks for deleting, downsizing for MMS and first-time
 * initialization report back in onPostExecute; the full-size zoom loader reports back through the
 * main handler.
 */
package com.syvaria.gallery.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.component.widget.SyvariaInfosDialog;
import com.syvaria.component.widget.SyvariaMenuDialog;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.gallery.R;
import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.BuildInfo;
import com.syvaria.gallery.biz.db.SystemGalleryDbManager;
import com.syvaria.gallery.biz.interfaces.DataListener;
import com.syvaria.gallery.biz.interfaces.ResultCallback;
import com.syvaria.gallery.biz.manager.GalleryManager;
import com.syvaria.gallery.biz.manager.ImageLoadManager;
import com.syvaria.gallery.biz.utils.ImageUtils;
import com.syvaria.gallery.biz.utils.SyvariaExif;
import com.syvaria.gallery.biz.utils.SyvariaStorage;
import com.syvaria.gallery.biz.utils.MediaFileUtil;
import com.syvaria.gallery.biz.utils.SystemUtil;
import com.syvaria.gallery.biz.utils.TimeUtil;
import com.syvaria.gallery.biz.vo.Group;
import com.syvaria.gallery.biz.vo.ImageData;
import com.syvaria.gallery.biz.vo.ImageInfo;
import com.syvaria.gallery.biz.vo.SaveResult;
import com.syvaria.gallery.biz.vo.TaskInfo;
import com.syvaria.gallery.biz.vo.VideoData;
import com.syvaria.gallery.gif.GifPlayerActivity;
import com.syvaria.gallery.manager.ImageInfoManager;
import com.syvaria.gallery.manager.WeixinManager;
import com.syvaria.gallery.ui.adapter.PhotoGalleryAdapter;
import com.syvaria.gallery.utils.AlertUtil;
import com.syvaria.gallery.utils.RedirectUtil;
import com.syvaria.gallery.utils.ShareUtil;
import com.syvaria.gallery.utils.ToastUtil;
import com.syvaria.gallery.utils.WallpaperUtil;
import com.syvaria.gallery.widget.MyImageView;
import com.syvaria.gallery.widget.PicGallery;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.ui.SyvariaBaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Only the bars, title and dialogs are laid out here; the paging, zooming and item views are in
 * PicGallery, MyImageView and PhotoGalleryAdapter.
 */
public class PhotoGalleryActivity extends SyvariaBaseActivity {

    private final JLogger mLogger = JLogger.getLogger(this.getClass().getSimpleName());

    private PicGallery mGallery;
    private TextView mTvTitle;

    private PhotoGalleryAdapter mAdapter;

    private View mTopBar;
    private View mBottomBar;

    private Button mBtnLeft;
    private ImageButton mIbtnMenu;
    private Group mGroup;
    /**
     * The files being shown, in gallery order; the adapter holds the same list reference, so each
     * replacement is followed by mAdapter.setList. Written under mImgsLock.
     */
    private List<File> mImgs;
    /**
     * Empty arrays used only as monitors: the first guards replacing or scanning mImgs, the second
     * guards mIsDeleting.
     */
    private final byte[] mImgsLock = new byte[0];
    private final byte[] mIsDeletingLock = new byte[0];
    /**
     * True from the start of deleteItem until its worker task's onPostExecute; while set, a new
     * delete confirmation or delete is refused.
     */
    private boolean mIsDeleting;
    /**
     * Index into mImgs of the item to select: filled from the intent, from a path lookup or from
     * the gallery's selection, and clamped to the list range only in show().
     */
    private int mIndex;

    private SyvariaProgressDialog mProgressDialog;
    private SyvariaMenuDialog mMoreMenuDialog;
    private SyvariaAlertDialog mDelAlertDialog;
    private SyvariaInfosDialog mInfosDialog;

    private DataListener mListener;

    /**
     * Passed to every GalleryManager group and file query; the intent's "extra_type" value
     * overrides it, with 3 as the fallback.
     */
    private int mTypeValue = 3;

    /**
     * Set once a full-size reload has been requested for the selected item and cleared when the
     * selection changes, so repeated double taps on one item queue one load.
     */
    private boolean mHasZoom;
    /**
     * Resource id of the image view inside each item, used to find the MyImageView when the
     * selected view is a wrapper.
     */
    private int myIvId;

    /**
     * Fallback size ratio when the MMS size limit is 0; its square root (2) becomes the edge
     * divisor.
     */
    private final double DEFAULT_MMS_IMG_SCALE = 4;
    /**
     * Edge divisor used if the computed square root comes out as 0.
     */
    private final double DEFAULT_MMS_IMG_EDGE_SCALE = 2;

    /**
     * Set when the group was built from the file's folder instead of from GalleryManager's cache;
     * it makes loadData read files through getTmpGroupFiles.
     */
    private final AtomicBoolean mIsTmpGroup = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syvaria_act_grallery);
        init();
    }

    /**
     * Wires the views, the play callback and the listeners before any data loads, so loadData and
     * show can rely on mAdapter and the bars already existing. The orientation is pushed to the
     * gallery at the end, from the current display rotation.
     */
    @SuppressWarnings({"unchecked"})
    private void init() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        mTypeValue = intent.getIntExtra("extra_type", 3);

        myIvId = R.id.iv_photo;
        mLogger.debug("init uri=" + uri);
        mTopBar = findViewById(R.id.layout_top_bar);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIbtnMenu = (ImageButton) findViewById(R.id.ibtn_menu);
        mGallery = (PicGallery) findViewById(R.id.mygallery);
        mGallery.setVerticalFadingEdgeEnabled(false);
        mGallery.setHorizontalFadingEdgeEnabled(false);

        mGallery.setDetector(new GestureDetector(this, new MySimpleGesture()));
        mGallery.setSoundEffectsEnabled(false);
        mGallery.setMyIvId(myIvId);

        mAdapter = new PhotoGalleryAdapter(this, mGallery);
        // mImgs is still null here; the real list is set by loadData or analysePath.
        mAdapter.setList(mImgs);
        mGallery.setAdapter(mAdapter);

        // The adapter reports a tapped play control with the file path: videos open the video
        // player and GIF files open GifPlayerActivity; other types are ignored.
        mAdapter.setOnPlay(new ResultCallback<String>() {
            @Override
            public void onResult(String filepath) {
                if (MediaFileUtil.isVideoFileType(filepath)) {
                    playVideo(filepath);
                } else if (MediaFileUtil.getFileTypeNum(filepath) == MediaFileUtil.FILE_TYPE_GIF){
                    playGif(filepath);
                }
            }
        });

        initBottomBar();
        addListener();

        // With a data Uri the item is located by path, which may first need GalleryManager to be
        // initialized on a worker thread. Without one, the caller supplies the group ("Type") and
        // the start index ("Index", default 0).
        if (uri != null) {
            analyseUri(uri);
        } else {
            mIndex = intent.getIntExtra("Index", 0);
            mGroup = (Group) intent.getSerializableExtra("Type");
            loadData(null);
        }

        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The index comes from the adapter's mapping of the gallery position, not from
                // position itself; position is still what the page counter uses.
                mIndex = getSelectedIndex();
                showCurrentItemInfo(position);
                mHasZoom = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mGallery.setOnZoomListener(new PicGallery.OnZoomListener() {
            @Override
            public void onZoom(int index, View imageView) {
                processZoom(index, imageView);
            }
        });

        // Rotation is read from the display rather than from the resources configuration; later
        // changes arrive through onConfigurationChanged.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        mLogger.debug("init rotation=" + rotation);
        if (SystemUtil.isLandscape(rotation)) {
            setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        } else {
            setOrientation(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The left bottom button sets the selected item as wallpaper; the top bar's menu button opens
     * the more menu.
     */
    public void initBottomBar() {
        mBottomBar = findViewById(R.id.layout_bottom_bar);
        mBtnLeft = (Button) mBottomBar.findViewById(R.id.btn_bottom_left);

        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaper();
            }
        });

        mIbtnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick();
            }
        });
    }

    /**
     * Asks for confirmation before deleting the selected item, with a video or photo prompt by
     * file type. Nothing is shown while a delete is already running or when no item is selected.
     * OK runs deleteItem and then closes the dialog; cancel only closes it.
     */
    private void onDelClick() {
        synchronized (mIsDeletingLock) {
            if (mIsDeleting) {
                return;
            }
        }
        
        File selectedFile = getSelectedFile();
        if (selectedFile == null) {
            return;
        }
        
        String tip = getString(R.string.gallery_del_this_photo);
        if (MediaFileUtil.isVideoFileType(selectedFile.getAbsolutePath())) {
            tip = getString(R.string.gallery_del_video);
        }
        
        SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
        builder.setContent(tip);
        builder.setButtonOK(getString(R.string.gallery_del),
                new SyvariaAlertDialog.IDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        deleteItem();
                        dismissDelAlertDialog();
                    }
                });
        builder.setButtonCancel(getString(R.string.syvaria_text_cancel), null);
        mDelAlertDialog = builder.create();
        showDelAlertDialog();
    }
    
    /**
     * Rebuilds the menu on each click, after closing any earlier one. Entries in order: delete
     * (only when MediaFileUtil.canDeleted allows), details, MMS (OPEN version type only),
     * Bluetooth, share (image files only), cancel. With no selected file, the new dialog is
     * created but never shown.
     */
    private void onMoreClick() {
        dismissMoreMenuDialog();
        mMoreMenuDialog = new SyvariaMenuDialog(this);
        File selectedFile = getSelectedFile();
        if (selectedFile == null) {
            return;
        }
        if (selectedFile != null && MediaFileUtil.canDeleted(selectedFile.getAbsolutePath())) {
            // del
            String tip = getString(R.string.del_this_photo);
            if (MediaFileUtil.isVideoFileType(selectedFile.getAbsolutePath())) {
                // video
                tip = getString(R.string.del_this_video);
            }
            mMoreMenuDialog.addMenuItem(tip, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDelClick();
                }
            });
        }
        String tip = getString(R.string.gallery_photo_info);
        if (MediaFileUtil.isVideoFileType(selectedFile.getAbsolutePath())) {
            // video
            tip = getString(R.string.gallery_video_info);
        }
        mMoreMenuDialog.addMenuItem(tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoInfo();
            }
        });
        // The MMS entry is added only for the OPEN version type.
        if (BuildInfo.getVersionType() == BuildInfo.VersionType.OPEN){
            mMoreMenuDialog.addMenuItem(getString(R.string.gallery_sms),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendByMms();
                        }
                    });
        }
        mMoreMenuDialog.addMenuItem(getString(R.string.send_by_bluetooth), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendByBluetooth();
            }
        });


        if (MediaFileUtil.isImageFileType(selectedFile.getAbsolutePath())) {
            mMoreMenuDialog.addMenuItem(getString(R.string.gallery_share_to_weixin),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareToWeixin();
                        }
                    });
        }
        mMoreMenuDialog.addMenuItem(getString(R.string.gallery_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMoreMenuDialog();
            }
        });
        showMoreMenuDialog();
    }

    /**
     * Passes the selected file's absolute path to WeixinManager's asynchronous share with its
     * maximum thumbnail size and 0 as the last argument.
     */
    private void shareToWeixin() {
        File f = getSelectedFile();
        if (f == null) {
            ToastUtil.showTimeLong(R.string.gallery_file_not_found);
            return;
        }
        WeixinManager.getInstance().shareImageAsync(f.getAbsolutePath(), WeixinManager.SHARE_THUM_MAX_SIZE, 0);
    }

    private void shareToFamilyGallery() {
        File f = getSelectedFile();
        if (f == null) {
            ToastUtil.showTimeLong(R.string.gallery_file_not_found);
            return;
        }
    }

    /**
     * The file is passed on even when null; ShareUtil.sendByBluetooth handles that case.
     */
    private void sendByBluetooth() {
        File f = getSelectedFile();
        ShareUtil.sendByBluetooth(this, f);
    }

    /**
     * Sends the selected file by MMS. A file above the limit (getMmsLimitSize times 1024 bytes)
     * first gets a downsized JPEG copy on a worker thread, behind a progress dialog that can't be
     * cancelled.
     */
    private void sendByMms() {
        File f = getSelectedFile();
        if (f == null || !f.exists() || f.length() <= 0) {
            ToastUtil.showTimeShort(R.string.gallery_file_not_found);
            return;
        }

        final long len = f.length();
        long limitLen = MediaFileUtil.getMmsLimitSize(AppHelper.getContext()) * 1024;
        if (len > limitLen) {

            showProgressDialog(getString(R.string.processing));
            final File fi = f;
            final long limit = limitLen;

            new AsyncTask<Void, Void, File>() {
                @Override
                protected File doInBackground(Void... params) {
                    // Size ratio to edge divisor: a 900 KB file with a 300 KB limit gives i = 3
                    // and j ≈ 1.732, so a 3000x2000 image is decoded at about 1732x1154.
                    double i = limit != 0 ? (double) len / limit : DEFAULT_MMS_IMG_SCALE;
                    // file size grows with the square of the edge length
                    double j = Math.pow(i, 0.5);
                    if (j == 0) {
                        j = DEFAULT_MMS_IMG_EDGE_SCALE;
                    }
                    Rect decodeSize = ImageUtils.decodeBmpSize(fi.getAbsolutePath());
                    int width = (int) (decodeSize.width() / j);
                    int height = (int) (decodeSize.height() / j);
                    Bitmap bitmap = ImageUtils.decodeFile(fi.getAbsolutePath(),
                            width, height);
                    // The copy is written as JPEG at quality 70 to a path derived from the source
                    // path.
                    String thumbnailPath = SyvariaStorage
                            .genMmsThumbnailPath(fi.getAbsolutePath(), ".jpg");
                    SaveResult saveResult = ImageUtils.saveBitmap(bitmap, thumbnailPath,
                            ImageUtils.IMAGE_TYPE_JPEG, 70);
                    if (saveResult != null && saveResult.result == SaveResult.RESULT_SUCCEED) {
                        File thumbnail = new File(thumbnailPath);
                        // The copy is used only if it was saved and ended up smaller than the
                        // source; otherwise onPostExecute falls back to sending the original file.
                        if (thumbnail.exists() && thumbnail.length() < len) {
                            return thumbnail;
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(File result) {
                    dismissProgressDialog();
                    if (result != null) {
                        ShareUtil.sendByMMS(PhotoGalleryActivity.this, result);
                    } else {
                        ShareUtil.sendByMMS(PhotoGalleryActivity.this, fi);
                    }
                }
            }.execute();
        } else {
            ShareUtil.sendByMMS(this, f);
        }
    }

    /**
     * Returns the date taken from the system media database, formatted with the month-day pattern,
     * or null when the file is missing, has no database row or the date is 0 or less; showTitle
     * then falls back to the page counter.
     */
    private String getPhotoTime() {
        File file = getSelectedFile();
        String timeStr = null;
        if (file != null && file.exists()) {
            if (MediaFileUtil.isVideoFileType(file.getAbsolutePath())) {
                VideoData videoData = SystemGalleryDbManager
                        .getVideoData(file.getAbsolutePath());
                if (videoData != null && videoData.getDateTaken() > 0) {
                    timeStr = TimeUtil.formatDate(videoData.getDateTaken(),
                            getString(R.string.gallery_date_format_md));
                }
            } else {
                ImageData imageData = SystemGalleryDbManager
                        .getImageData(file.getAbsolutePath());
                if (imageData != null && imageData.getDateTaken() > 0) {
                    timeStr = TimeUtil.formatDate(imageData.getDateTaken(),
                            getString(R.string.gallery_date_format_md));
                }
            }
        }

        return timeStr;
    }

    @SuppressLint("DefaultLocale")
    private void showPhotoInfo() {
        File file = getSelectedFile();
        if (file == null || !file.exists()) {
            return;
        }
        List<SyvariaInfosDialog.InfoItem> infos = new ArrayList<SyvariaInfosDialog.InfoItem>();
        if (MediaFileUtil.isVideoFileType(file.getAbsolutePath())) {
            VideoData videoData = SystemGalleryDbManager.getVideoData(file
                    .getAbsolutePath());
            if (videoData != null) {
                String takenTime = TimeUtil.formatDate(
                        videoData.getDateTaken(), "yyyy-M-d HH:mm:ss");
                String timeStr = TimeUtil
                        .formatSmallDate(videoData.getDuration());
                addInfoItem(infos, R.string.gallery_title, videoData.getTitle());
                addInfoItem(infos, R.string.gallery_time, takenTime);
                addInfoItem(infos, R.string.gallery_duration, timeStr);
            }
        } else {
            ExifInterface exif = null;
            ImageData imageData = SystemGalleryDbManager.getImageData(file
                    .getAbsolutePath());
            if (imageData != null) {
                addInfoItem(infos, R.string.gallery_title, imageData.getTitle());
                String takenTime = TimeUtil.formatDate(
                        imageData.getDateTaken(), "yyyy-M-d HH:mm:ss");
                addInfoItem(infos, R.string.gallery_time, takenTime);
                if (imageData.getWidth() > 0) {
                    addInfoItem(infos, R.string.gallery_width,
                            imageData.getWidth() + "");
                }
                if (imageData.getHeight() > 0) {
                    addInfoItem(infos, R.string.gallery_height,
                            imageData.getHeight() + "");
                }
            }
            // An IOException only leaves exif null, which skips all EXIF entries below.
            try {
                exif = new ExifInterface(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (exif != null) {
                // EXIF dimensions are used only where the database gave none: when the row lacks
                // width or height, or when there is no row at all.
                if (imageData != null) {
                    if (imageData.getWidth() <= 0) {
                        processExifItem(exif, ExifInterface.TAG_IMAGE_WIDTH,
                                R.string.gallery_width, infos);
                    }
                    if (imageData.getHeight() <= 0) {
                        processExifItem(exif, ExifInterface.TAG_IMAGE_LENGTH,
                                R.string.gallery_height, infos);
                    }
                } else {
                    processExifItem(exif, ExifInterface.TAG_IMAGE_WIDTH,
                            R.string.gallery_width, infos);
                    processExifItem(exif, ExifInterface.TAG_IMAGE_LENGTH,
                            R.string.gallery_height, infos);
                }
                String focalLength = getExifValue(exif, "FocalLength");
                if (!TextUtils.isEmpty(focalLength)) {
                    // A rational focal length is turned into millimetres: "430/100" becomes 4.30
                    // and is shown as "4.30mm". A value without a slash, or with an empty side, is
                    // shown as read.
                    if (focalLength.contains("/")) {
                        String[] ary = focalLength.split("/");
                        if (ary.length == 2 && !TextUtils.isEmpty(ary[0])
                                && !TextUtils.isEmpty(ary[1])) {
                            float value = Float.parseFloat(ary[0])
                                    / Float.parseFloat(ary[1]);
                            focalLength = String.format(Locale.getDefault(), "%.2fmm", value);
                        }
                    }
                    addInfoItem(infos, R.string.gallery_focal_length,
                            focalLength);
                }

                processExifItem(exif, SyvariaExif.getTagAperture(),
                        R.string.gallery_aperture, infos);
                processExifItem(exif, ExifInterface.TAG_MAKE,
                        R.string.gallery_device_make, infos);
                processExifItem(exif, ExifInterface.TAG_MODEL,
                        R.string.gallery_device_model, infos);
            }

        }
        // Size in binary units with two decimals: 1572864 bytes gives "1.50MB", 2048 gives
        // "2.00KB", and anything under 1024 is shown in whole bytes, e.g. "500B".
        String tip;
        if (file.length() >= 1024 * 1024) {
            float size = file.length() / 1024f / 1024f;
            tip = String.format(Locale.getDefault(), "%.2fMB", size);
        } else if (file.length() >= 1024) {
            float size = file.length() / 1024f;
            tip = String.format(Locale.getDefault(), "%.2fKB", size);
        } else {
            tip = String.format(Locale.getDefault(), "%dB", file.length());
        }
        addInfoItem(infos, R.string.gallery_size, tip);
        addInfoItem(infos, R.string.gallery_path, file.getAbsolutePath());

        SyvariaInfosDialog.Builder builder = new SyvariaInfosDialog.Builder(this);
        builder.setInfos(infos);

        builder.setButtonCancel(getString(R.string.known), null);
        mInfosDialog = builder.create();
        showInfosDialog();
    }

    private void addInfoItem(List<SyvariaInfosDialog.InfoItem> infos, int resId, String content) {
        infos.add(new SyvariaInfosDialog.InfoItem(getItemString(resId, content)));
    }

    /**
     * Formats a line as label, the localized colon string, a space and the content; a null content
     * is appended as the text "null".
     */
    private String getItemString(int resId, String content) {
        return getString(resId) + getString(R.string.gallery_colon) + " "
                + content;
    }

    /**
     * Turns a missing or empty EXIF attribute into "", so callers only need the isEmpty check.
     */
    private String getExifValue(ExifInterface exif, String tag) {
        String value = exif.getAttribute(tag);
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    /**
     * Adds a line only when the tag has a non-empty value, so missing EXIF fields leave no empty
     * rows.
     */
    private void processExifItem(ExifInterface exif, String tag, int resId,
                                 List<SyvariaInfosDialog.InfoItem> infos) {
        String value = getExifValue(exif, tag);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        addInfoItem(infos, resId, value);
    }

    /**
     * Reloads the current group's files and reselects mIndex through show(). A temporary group is
     * read from its folder; a cached group is copied from GalleryManager, so later changes to the
     * cached list don't alter the adapter's list. With no group, a toast is shown and the activity
     * finishes.
     */
    private void loadData(Uri uri) {

        if (mGroup != null) {
            synchronized (mImgsLock) {
                if (mIsTmpGroup.get()) {
                    mImgs = GalleryManager.getTmpGroupFiles(mGroup);
                }else {
                    mImgs = cloneList(GalleryManager.getInstance()
                            .getFilesOfGroup(mGroup, mTypeValue));
                }
                mAdapter.setList(mImgs);
            }
            if (uri != null) {
                refreshIndex(uri);
            }
            show();
        } else {
            alertAndFinish();
        }
    }

    /**
     * Shallow copy that keeps null as null; the File objects themselves are shared.
     */
    public static <T> List<T> cloneList(List<T> src) {
        if (src == null) {
            return null;
        }

        List<T> dest = new ArrayList<T>(src);
        return dest;
    }

    /**
     * Sets mIndex to the first existing file in mImgs with the same path as the Uri's file. It
     * stops quietly if the Uri doesn't resolve to an existing regular file or the list is null.
     */
    private void refreshIndex(Uri uri) {
        if (uri == null) {
            return;
        }
        String path = SystemGalleryDbManager.getMediaFilePath(uri);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            return;
        }

        synchronized (mImgsLock) {
            if (mImgs == null) {
                return;
            }
            for (int i = 0; i < mImgs.size(); i++) {
                file = mImgs.get(i);
                if (file != null && file.exists()
                        && SyvariaStorage.isSamePath(file.getAbsolutePath(), path)) {
                    mIndex = i;
                    break;
                }
            }
        }
    }

    private void onSingleClick() {
        toggleBar();
    }

    /**
     * The file path is turned into a content Uri before GifPlayerActivity is started;
     * FLAG_ACTIVITY_NEW_TASK is set on the intent.
     */
    private void playGif(String file){
        Uri uri = SystemGalleryDbManager.changetoContent(Uri.parse(file));

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, GifPlayerActivity.class);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * The bottom bar always follows the top bar's state, so both show or hide together.
     */
    private void toggleBar() {
        if (mTopBar.getVisibility() == View.VISIBLE) {
            mTopBar.setVisibility(View.GONE);
            mBottomBar.setVisibility(View.GONE);
        } else {
            mTopBar.setVisibility(View.VISIBLE);
            mBottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the wallpaper button for the HOME_BUILD_IN version type, videos and GIF files, and
     * shows it otherwise; the title is updated even when no file is selected.
     */
    private void showCurrentItemInfo(int position) {
        File selectedFile = getSelectedFile();
        if (selectedFile != null) {
            String path = selectedFile.getAbsolutePath();
            if (BuildInfo.getVersionType() == BuildInfo.VersionType.HOME_BUILD_IN ||
                    MediaFileUtil.isVideoFileType(path) ||
                    MediaFileUtil.getFileTypeNum(path) == MediaFileUtil.FILE_TYPE_GIF) {
                mBtnLeft.setVisibility(View.GONE);
            } else {
                mBtnLeft.setVisibility(View.VISIBLE);
            }
        }
        showTitle(position);
    }

    private void showTitle(int position) {
        String timeStr = getPhotoTime();
        if (!TextUtils.isEmpty(timeStr)) {
            mTvTitle.setText(timeStr);
        } else {
            setPageInfo(position);
        }
    }

    /**
     * Shows "current/total" with the slash and total in grey. The index is clamped into range, so
     * with 5 items an index of 7 shows "5/5" and -1 shows "1/5"; with no items it shows "0/0".
     */
    private void setPageInfo(int index) {
        int count = mAdapter.getCount();
        int num = 0;
        if (count > 0) {
            int position;
            if (index < 0) {
                position = 0;
            } else if (index >= count) {
                position = count - 1;
            } else {
                position = index;
            }
            num = position % count + 1;
        } else {
            count = 0;
        }

        String str = String.valueOf(num) + "/"
                + String.valueOf(count);
        int index0 = str.indexOf('/');
        int index1 = str.length();

        Spannable spanText = new SpannableString(str);
        ForegroundColorSpan fgSpanNum1 = new ForegroundColorSpan(
                Color.GRAY);
        spanText.setSpan(fgSpanNum1, index0, index1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTitle.setText(spanText);
    }

    private void setWallpaper() {
        File selectedFile = getSelectedFile();
        if (selectedFile == null) {
            return;
        }

        WallpaperUtil.setWallpaper(this, Uri.fromFile(selectedFile));
    }

    /**
     * Both helpers read the gallery's selected position; only the index goes through getRealIndex,
     * while getFile takes the raw position.
     */
    private int getSelectedIndex(){
        return mAdapter.getRealIndex(mGallery.getSelectedItemPosition());
    }

    private File getSelectedFile() {
        return mAdapter.getFile(mGallery.getSelectedItemPosition());
    }

    /**
     * Deletes the selected file on a worker thread after setting mIsDeleting under its lock, which
     * refuses a second delete until this one ends. The task neither changes mImgs nor reselects;
     * the list is reloaded only by loadData, such as when GalleryManager's listener fires.
     */
    private void deleteItem() {
        final File file = getSelectedFile();
        if (file == null) {
            ToastUtil.showTimeShort(R.string.gallery_file_not_found);
            return;
        }
        synchronized (mIsDeletingLock) {
            if (mIsDeleting) {
                return;
            }
            mIsDeleting = true;
        }
        showProgressDialog(getString(R.string.processing));

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            };

            @Override
            protected Void doInBackground(Void... params) {
                // The file's image infos for the group are looked up on the worker thread and
                // passed with the group and file to GalleryManager.delete.
                GalleryManager.getInstance().
                        delete(mGroup, file,
                                ImageInfoManager.getInstance().getImageInfos(file, mGroup));
                return null;
            }

            // The flag is cleared before the dialog is closed, so a delete can be started again as
            // soon as the progress dialog is gone.
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                synchronized (mIsDeletingLock) {
                    mIsDeleting = false;
                }
                mLogger.debug("deleteItem end delete file");
                dismissProgressDialog();
            };

        }.execute();
    }

    private void alertAndFinish() {
        Toast.makeText(this, R.string.gallery_file_not_found, Toast.LENGTH_SHORT).show();
        this.finish();
    }

    /**
     * Resolves the Uri to a file path and finishes with a toast if no existing regular file is
     * found. GalleryManager is initialized on a worker thread when needed, and the group lookup
     * then runs on the main thread in onPostExecute.
     */
    private void analyseUri(final Uri uri) {
        mLogger.debug("analyseUri uri=" + uri);
        final String path = SystemGalleryDbManager.getMediaFilePath(uri);
        if (TextUtils.isEmpty(path)) {
            alertAndFinish();
            return;
        }

        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            alertAndFinish();
            return;
        }

        if (!GalleryManager.getInstance().isInitialized()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    GalleryManager.getInstance().initialize();
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    analysePath(path);
                }
            }.execute();
        } else {
            analysePath(path);
        }
    }

    /**
     * Looks for the path in each cached group's file list. On a match it takes that group and
     * index and reloads through loadData. Otherwise it builds a temporary group from the file's
     * folder, selects the file by exact path and shows the list directly.
     */
    private void analysePath(String path) {
        List<Group> groups = GalleryManager.getInstance().
                getGroups(mTypeValue);

        boolean getFromCache = false;
        if (groups != null) {
            for (Group currentGroup : groups) {
                List<File> files = GalleryManager.getInstance()
                        .getFilesOfGroup(currentGroup, mTypeValue);
                int size = files == null ? 0 : files.size();

                for (int i = 0; i < size; i++) {
                    File tmp = files.get(i);
                    if (tmp != null && tmp.exists()
                            && SyvariaStorage.isSamePath(tmp.getAbsolutePath(), path)) {
                        getFromCache = true;
                        mGroup = currentGroup;
                        mIndex = i;
                        break;
                    }
                }

                // mGroup is null on entry from analyseUri, so it is set only by a match here,
                // which ends the group loop.
                if (mGroup != null) {
                    break;
                }
            }
        }

        if (!getFromCache) {
            mLogger.debug("analysePath not found group in cache, create a tmp. filepath=" + path);
            Pair<Group, List<File>> p = GalleryManager.getTmpGroupFromPath(PhotoGalleryActivity.this, path);

            synchronized (mImgsLock) {
                // If no temporary group can be built, mGroup stays null and mImgs keeps its
                // earlier value, so show() may find an empty adapter and finish.
                if (p != null) {
                    mGroup = p.first;
                    mImgs = p.second;
                    mAdapter.setList(mImgs);
                    mIsTmpGroup.set(true);
                }

                if (mImgs != null) {
                    for (int i = 0; i < mImgs.size(); i++) {
                        File file = mImgs.get(i);
                        if (file == null ||!file.exists() || TextUtils.isEmpty(file.getAbsolutePath())) {
                            continue;
                        }

                        if (file.getAbsolutePath().equals(path)) {
                            mIndex = i;
                            break;
                        }
                    }
                }
            }

            show();
        } else {
            loadData(null);
        }
    }

    /**
     * Refreshes the adapter and selects mIndex clamped to the gallery's range (below 0 selects 0;
     * past the end selects the last item), then updates the button and title. An empty list shows
     * a toast and finishes the activity.
     */
    private void show() {
        mAdapter.notifyDataSetChanged();
        int count = mAdapter.getCount();
        if (count > 0) {
            if (mIndex < 0) {
                mGallery.setSelection(0);
            } else if (mIndex >= mGallery.getCount()) {
                mGallery.setSelection(mGallery.getCount() - 1);
            } else {
                mGallery.setSelection(mIndex);
            }

            showCurrentItemInfo(getSelectedIndex());
        } else {
            ToastUtil.showTimeLong(R.string.gallery_file_list_is_empty);
            finish();
        }
    }

    /**
     * Music playback is paused before the video player is started with a content Uri, the group
     * and the raw path.
     */
    private void playVideo(String videoFilepath) {
        stopMusicPlay();
        Uri uri = SystemGalleryDbManager.changetoContent(Uri.parse(videoFilepath));
        RedirectUtil.playVideo(this, uri, mGroup, videoFilepath);
    }

    /**
     * Sends a broadcast with the music service command action and a "command" extra of "pause".
     */
    private void stopMusicPlay() {
        Intent localIntent = new Intent();
        localIntent.setAction("com.android.music.musicservicecommand.pause");
        localIntent.putExtra("command", "pause");
        sendBroadcast(localIntent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mLogger.debug("onConfigurationChanged newConfig.orientation=" + newConfig.orientation);
        setOrientation(newConfig.orientation);
    }

    /**
     * Only forwards the orientation constant to the gallery.
     */
    private void setOrientation(int orientation) {
        mGallery.setOrientation(orientation);
    }

    private boolean isFGAvailable(){
        return false;
    }

    /**
     * Requests a full-size decode of the item once per selection (see mHasZoom) and puts the
     * bitmap into the given view when it arrives. The callback posts to the main handler so the
     * view is only changed on the main thread; a null bitmap leaves the view as it was.
     */
    private void processZoom(int index, final View imageView) {
        mLogger.debug("processZoom enter");

        if (mHasZoom) {
            return;
        }
        mHasZoom = true;

        // The file is looked up by the gallery's raw position, the same value onDoubleTap passes
        // in.
        File file = mAdapter.getFile(index);
        ImageInfo fullImageInfo = ImageInfoManager.getInstance()
                .getGalleryZoomInImageInfo(file.getAbsolutePath());
        TaskInfo<ImageInfo, Bitmap> taskInfo = new TaskInfo<ImageInfo, Bitmap>(fullImageInfo, new ResultCallback<Bitmap>() {
            @Override
            public void onResult(final Bitmap result) {

                AppHelper.getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (result != null) {
                            ((MyImageView) imageView).setImageBitmap(result);
                            mLogger.warn(String.format("processZoom set new image, width=%d, height=%d", result.getWidth(), result.getHeight()));
                        }
                    }
                });
            }
        });
        ImageLoadManager.getInstance().addTask(taskInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks GalleryManager to check for media changes each time the activity comes to the
        // front; a change reaches mListener and reloads the list.
        GalleryManager.getInstance().checkMediaChange();
    }

    /**
     * Registers a listener that reloads the list on the main thread whenever GalleryManager
     * reports changed data; it stays registered until onDestroy.
     */
    private void addListener() {
        mListener = new DataListener() {
            @Override
            public void onDataChanged() {
                AppHelper.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mLogger.debug("onDataChanged, isDeleting=" + mIsDeleting);
                        loadData(null);
                    }
                });
            }
        };
        GalleryManager.getInstance().addListener(mListener);
    }

    private void removeListener() {
        GalleryManager.getInstance().removeListener(mListener);
    }

    /**
     * Closes any earlier progress dialog first, so only one is open; this one can't be cancelled
     * by back press or an outside tap.
     */
    private void showProgressDialog(String msg){
        dismissProgressDialog();
        mProgressDialog = new SyvariaProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(msg);
        AlertUtil.showDialog(mProgressDialog);
    }

    private void dismissProgressDialog(){
       AlertUtil.dismissDialog(mProgressDialog);
       mProgressDialog = null;
    }

    private void showMoreMenuDialog(){
        AlertUtil.showDialog(mMoreMenuDialog);
    }

    private void dismissMoreMenuDialog(){
        AlertUtil.dismissDialog(mMoreMenuDialog);
        mMoreMenuDialog = null;
    }

    private void showDelAlertDialog(){
        AlertUtil.showDialog(mDelAlertDialog);
    }

    private void dismissDelAlertDialog(){
        AlertUtil.dismissDialog(mDelAlertDialog);
        mDelAlertDialog = null;
    }

    private void showInfosDialog(){
        AlertUtil.showDialog(mInfosDialog);
    }

    private void dismissInfosDialog(){
        AlertUtil.dismissDialog(mInfosDialog);
        mInfosDialog = null;
    }

    /**
     * All dialogs are closed and the data listener is removed before the base class tears down, so
     * GalleryManager stops calling into this activity.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        dismissMoreMenuDialog();
        dismissDelAlertDialog();
        dismissInfosDialog();
        removeListener();
        super.onDestroy();
    }

    /**
     * Receives the gallery's touch gestures: a double tap toggles zoom, while a confirmed single
     * tap or a long press toggles the bars.
     */
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The selected view may be the image view itself or a wrapper that contains it under
            // myIvId.
            View cacheView = mGallery.getSelectedView();
            MyImageView iv;
            if (cacheView instanceof MyImageView) {
                iv = (MyImageView) cacheView;
            } else {
                iv = (MyImageView) cacheView.findViewById(myIvId);
            }

            if (iv == null) {
                return true;
            }

            float currentZoom = iv.getScale();
            float minZoom = iv.getMiniZoom();
            // A zoomed-in image goes back to its minimum scale and an unzoomed one goes to its
            // maximum, centred on the tap point, with 200 as the last argument to zoomTo.
            if (currentZoom > minZoom) {
                iv.zoomTo(minZoom, e.getX(), e.getY(), 200);
            } else {
                iv.zoomTo(iv.getMaxZoom(), e.getX(), e.getY(), 200);
            }
            // Each double tap also asks for the full-size bitmap; processZoom ignores it after the
            // first request for this selection.
            processZoom(mGallery.getSelectedItemPosition(), iv);

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onSingleClick();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            toggleBar();
        }

    }
}
