/*
 * Shows the files of one gallery group in a grid and lets the user open one, return one to a
 * caller that asked for content, or enter a selection mode to delete, share to Weixin or share to
 * the family gallery. The file list is loaded on a background executor in loadData and re-read on
 * the main thread whenever GalleryManager reports a change through mListener. Both paths hand the
 * list to PhotoGridAdapter and then call show(). mSelectType is the shared state: the menu and
 * toggleSelect set it, show() lays out the header, bottom bar and empty text from it, and
 * onBottomClick and onBackPressed branch on it.
 */
package com.syvaria.gallery.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.component.widget.SyvariaMenuDialog;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.gallery.R;
import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.db.SystemGalleryDbManager;
import com.syvaria.gallery.biz.interfaces.DataListener;
import com.syvaria.gallery.biz.familygallery.FamilyGalleryService;
import com.syvaria.gallery.biz.manager.GalleryManager;
import com.syvaria.gallery.biz.utils.SystemUtil;
import com.syvaria.gallery.biz.vo.Group;
import com.syvaria.gallery.manager.ImageInfoManager;
import com.syvaria.gallery.manager.WeixinManager;
import com.syvaria.gallery.ui.adapter.PhotoGridAdapter;
import com.syvaria.gallery.ui.vo.HeaderHolder;
import com.syvaria.gallery.utils.AlertUtil;
import com.syvaria.gallery.utils.ToastUtil;
import com.syvaria.gallery.utils.TransparentBackgroundUtil;
import com.syvaria.gallery.utils.UiUtil;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.ui.SyvariaBaseActivity;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGridActivity extends SyvariaBaseActivity
{
    private final JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());

    private HeaderHolder mHeader;
    private View mLayoutBottom;
    private ImageView mIvBottom;
    private TextView mTvBottom;

    private GridView mGridview;
    private TextView mTvEmpty;

    /**
     * Group whose files are listed. It is read from the "Type" extra and is passed to every
     * GalleryManager and ImageInfoManager call here.
     */
    private Group mGroup;
    private PhotoGridAdapter mAdapter;
    private DataListener mListener;
    /**
     * True when a caller wants a file returned. A tap then sets a result and finishes instead of
     * opening the viewer.
     */
    private boolean mIsGetContent; //添加图片
    private boolean mIsVideo;

    /**
     * Include type read from "extra_type", with 3 when the extra is absent. It is passed to
     * getFilesOfGroup and forwarded unchanged to PhotoGalleryActivity and AlbumActivity.
     */
    private int mIncludeType = 3;

    private SyvariaMenuDialog mMenuDialog;
    private SyvariaProgressDialog mProgressDialog;
    private SyvariaAlertDialog mDelAlertDialog;

    /**
     * Set while a delete task runs, so a second confirm cannot start a parallel deletion. It is
     * cleared in the task's onPostExecute.
     */
    private final AtomicBoolean mIsDeleting = new AtomicBoolean(false);

    /**
     * Current mode, one of the SelectType constants. NULL means normal browsing, where a tap opens
     * or returns the file.
     */
    private int mSelectType = SelectType.NULL;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syvaria_act_gridview);
        TransparentBackgroundUtil.setTransparent(this);

        Intent intent = getIntent();
        mIsGetContent =  intent.getBooleanExtra("get_content", false);
        mIsVideo = intent.getBooleanExtra("is_video", false);
        mIncludeType = intent.getIntExtra("extra_type", 3);

        // The intent must carry a Group under "Type". The next lines dereference it without a
        // check.
        mGroup = (Group)getIntent().getSerializableExtra("Type");
        mHeader = new HeaderHolder(getWindow().getDecorView());

        mHeader.tvTitle.setText(mGroup.title);
        mHeader.ibtnMenu.setVisibility(View.VISIBLE);

        UiUtil.processHeader(mHeader);

        mLayoutBottom = findViewById(R.id.layout_bottom);
        mIvBottom = (ImageView) findViewById(R.id.iv_bottom);
        mTvBottom = (TextView) findViewById(R.id.tv_bottom);

        mGridview = (GridView)findViewById(R.id.gridview);
        mTvEmpty = (TextView)findViewById(R.id.tv_empty);

        // The layout's default empty text is kept for photos. Only video listings swap it. show()
        // may replace it again later.
        if(mIsVideo)
            mTvEmpty.setText(R.string.empty_video);
        mGridview.setEmptyView(mTvEmpty);

        // The adapter is attached before loadData, so the grid exists and can show its empty view
        // until the background load posts the list.
        mAdapter = new PhotoGridAdapter(this, mGridview);
        mGridview.setAdapter(mAdapter);

        loadData();
        // Paired with unregisterApp in onDestroy.
        WeixinManager.getInstance().registerApp();


        mHeader.ibtnMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMenuDialog();
            }
        });

        mHeader.btnLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Left header button selects every item and the right one clears the selection.
                // Both are shown only in the selection modes laid out by show().
                toggleSelectAll(true);
            }
        });

        mHeader.btnRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleSelectAll(false);
            }
        });

        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // In any selection mode a tap only toggles that cell's selection. Nothing is
                // opened.
                if (mSelectType != SelectType.NULL)
                {
                    if(mAdapter != null)
                        mAdapter.onSelect(view, position);
                }
                else
                {
                    final File file = mAdapter != null ? (File)mAdapter.getItem(position) : null;
                    // Missing or zero-length files are ignored, so a tap on a stale entry does
                    // nothing.
                    if (file != null && file.exists() && file.length() > 0)
                    {
                        if (mIsGetContent)
                        {
                            Uri resultUri = Uri.fromFile(file);
                            if(SystemGalleryDbManager.neededChangetoContent(resultUri))
                                resultUri = SystemGalleryDbManager.changetoContent(resultUri);

                            Intent resultIntent = new Intent(null, resultUri);
                            resultIntent.putExtra("is_video",mIsVideo);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }else{
                            Intent intent = new Intent(PhotoGridActivity.this, PhotoGalleryActivity.class);
                            intent.putExtra("Type", mGroup);
                            intent.setData(Uri.fromFile(file));
                            // The viewer gets the tapped position as its start index plus the same
                            // group and include type, so it can rebuild the same list.
                            intent.putExtra("Index", position);
                            intent.putExtra("extra_type", mIncludeType);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Registered after loadData has been queued, and removed in onDestroy. Each change
        // re-reads the group's list on the main handler, unlike loadData, which reads it on the
        // executor.
        mListener = new DataListener()
        {
            @Override
            public void onDataChanged()
            {
                mLogger.debug("onDataChanged");

                // 当数据发生改变.重新获取数据
                AppHelper.getMainHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        List<File> list = GalleryManager.getInstance().getFilesOfGroup(mGroup, mIncludeType);
                        if(mAdapter != null)
                        {
                            mAdapter.setList(list);
                            mAdapter.notifyDataSetChanged();
                        }

                        // show() runs after every reload, so the empty text and bottom bar follow
                        // the new list size.
                        show();
                    }
                });
            }
        };
        GalleryManager.getInstance().addListener(mListener);
    }

    private void loadData()
    {
        // The file list is read off the main thread. The adapter is updated only in the posted
        // runnable, because the adapter and views belong to the main thread.
        AppHelper.getExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                final List<File> list = GalleryManager.getInstance().getFilesOfGroup(mGroup, mIncludeType);
                AppHelper.getMainHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Grid geometry is set from the current display rotation before the list
                        // is handed to the adapter. This way the adapter and ImageInfoManager
                        // already have the cell edge for the first bind.
                        int rotation = getWindowManager().getDefaultDisplay().getRotation();
                        if (SystemUtil.isLandscape(rotation))
                            setOrientation(Configuration.ORIENTATION_LANDSCAPE);
                        else
                            setOrientation(Configuration.ORIENTATION_PORTRAIT);

                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();

                        show();
                    }
                });
            }
        });
    }

    // 根据内容显示否可以显示
    private void show()
    {
        // Every mode hides the empty text when the list has items. Otherwise it shows a
        // mode-specific message; a null adapter counts as empty.
        List<File> list = (mAdapter != null ? mAdapter.getList() : null);
        switch (mSelectType)
        {
            case SelectType.DELETE:
            {
                // Delete mode swaps the title and menu for the select-all and clear buttons and
                // turns the bottom bar into an orange delete button.
                mHeader.btnLeft.setVisibility(View.VISIBLE);
                mHeader.btnRight.setVisibility(View.VISIBLE);
                mHeader.tvTitle.setVisibility(View.GONE);
                mHeader.ibtnMenu.setVisibility(View.GONE);

                // 设置底部内容
                mIvBottom.setImageResource(R.drawable.ico_del);
                mIvBottom.setVisibility(View.VISIBLE);

                mTvBottom.setText(R.string.gallery_del);
                mTvBottom.setVisibility(View.VISIBLE);

                mLayoutBottom.setBackgroundResource(R.drawable.selector_btn_orange1);
                mLayoutBottom.setVisibility(View.VISIBLE);

                if (list != null && list.size() > 0)
                {
                    mTvEmpty.setVisibility(View.GONE);
                }
                else
                {
                    mTvEmpty.setText(R.string.empty_album);
                    mTvEmpty.setVisibility(View.VISIBLE);
                }
            }
            break;
            case SelectType.SHARE_TO_CLOUD:
            {
                mHeader.btnLeft.setVisibility(View.VISIBLE);
                mHeader.btnRight.setVisibility(View.VISIBLE);
                mHeader.tvTitle.setVisibility(View.GONE);
                mHeader.ibtnMenu.setVisibility(View.GONE);

                // 设置底部内容
                mIvBottom.setVisibility(View.GONE);

                mTvBottom.setText(R.string.gallery_share_to_cloud_gallery);
                mTvBottom.setVisibility(View.VISIBLE);

                mLayoutBottom.setBackgroundResource(R.drawable.selector_btn_blue1);
                mLayoutBottom.setVisibility(View.VISIBLE);

                if (list != null && list.size() > 0)
                {
                    mTvEmpty.setVisibility(View.GONE);
                }
                else
                {
                    mTvEmpty.setText(R.string.empty_album);
                    mTvEmpty.setVisibility(View.VISIBLE);
                }
            }
            break;
            case SelectType.SHARE_TO_WEIXIN:
            {
                // Select-all stays hidden in this mode. onShareToWeixinClick shares only the first
                // selected path.
                mHeader.btnLeft.setVisibility(View.GONE);
                mHeader.btnRight.setVisibility(View.VISIBLE);
                mHeader.tvTitle.setVisibility(View.GONE);
                mHeader.ibtnMenu.setVisibility(View.GONE);

                // 设置底部内容
                mIvBottom.setVisibility(View.GONE);

                mTvBottom.setText(R.string.gallery_share_to_weixin);
                mTvBottom.setVisibility(View.VISIBLE);

                mLayoutBottom.setBackgroundResource(R.drawable.selector_btn_blue1);
                mLayoutBottom.setVisibility(View.VISIBLE);

                if (list != null && list.size() > 0)
                {
                    mTvEmpty.setVisibility(View.GONE);
                }
                else
                {
                    mTvEmpty.setText(R.string.empty_album);
                    mTvEmpty.setVisibility(View.VISIBLE);
                }
            }
            break;
            case SelectType.NULL:
            default:
            {
                // Returning to browsing drops any leftover selection. This happens on every show()
                // in this mode, including reloads after data changes.
                if (mAdapter != null)
                    mAdapter.clearSelectedList();

                mHeader.btnLeft.setVisibility(View.GONE);
                mHeader.btnRight.setVisibility(View.GONE);
                mHeader.tvTitle.setVisibility(View.VISIBLE);

                mHeader.ibtnMenu.setVisibility(View.VISIBLE);
                mLayoutBottom.setBackgroundResource(R.drawable.selector_bottom_button);

                // With files present the bottom bar is hidden. With none it becomes a take-picture
                // or take-video button for the camera-roll photo and video groups, the same cases
                // onBottomClick handles in this mode.
                if (list != null && list.size() > 0)
                {
                    mTvEmpty.setVisibility(View.GONE);
                    mLayoutBottom.setVisibility(View.GONE);
                }
                else
                {
                    if(GalleryManager.isMyPhotos(mGroup))
                    {
                        mTvEmpty.setText(R.string.no_photo);
                        mTvEmpty.setVisibility(View.VISIBLE);
                        // 在底部显示添加按钮
                        mIvBottom.setImageResource(R.drawable.ico_camera);
                        mIvBottom.setVisibility(View.VISIBLE);

                        mTvBottom.setText(R.string.take_picture);
                        mTvBottom.setVisibility(View.VISIBLE);

                        // 显示
                        mLayoutBottom.setVisibility(View.VISIBLE);
                    }
                    else if(GalleryManager.isMyVideos(mGroup))
                    {
                        mTvEmpty.setText(R.string.no_video);
                        mTvEmpty.setVisibility(View.VISIBLE);
                        // 在底部显示添加按钮
                        mIvBottom.setImageResource(R.drawable.ico_video);
                        mIvBottom.setVisibility(View.VISIBLE);

                        mTvBottom.setText(R.string.take_video);
                        mTvBottom.setVisibility(View.VISIBLE);

                        // 显示
                        mLayoutBottom.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mTvEmpty.setText(R.string.empty_album);
                        mTvEmpty.setVisibility(View.VISIBLE);
                        mLayoutBottom.setVisibility(View.GONE);
                    }
                }
            }
            break;
        }
    }

    /**
     * The menu is rebuilt on each open because its items depend on the group. Other photos appears
     * only for the photo group, and both share entries are left out for the video group.
     */
    private void initMenuDialog()
    {
        mMenuDialog = new SyvariaMenuDialog(this);
        mMenuDialog.addMenuItem(getString(R.string.gallery_select_del), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                beginDelete();
            }
        });
        if(GalleryManager.isMyPhotos(mGroup))
        {
            mMenuDialog.addMenuItem(getString(R.string.gallery_other_photos), new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    goOtherPhotos();
                }
            });
        }
        if (!GalleryManager.isMyVideos(mGroup))
        {
            mMenuDialog.addMenuItem(getString(R.string.gallery_share_to_weixin), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    beginShareToWeixin();
                }
            });
            mMenuDialog.addMenuItem(getString(R.string.gallery_share_to_cloud_gallery), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    beginShareToCloudGallery();
                }
            });
        }

        mMenuDialog.addMenuItem(getString(R.string.gallery_cancel), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissMenuDialog();
            }
        });
    }

    private void initProgressDialog()
    {
        mProgressDialog = new SyvariaProgressDialog(this);
        // The progress dialog cannot be dismissed by the user. Only deletePhotos' onPostExecute
        // closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.gallery_deleting));
    }

    private void initDelAlertDialog()
    {
        SyvariaAlertDialog.Builder dlgBuilder = new SyvariaAlertDialog.Builder(this);
        dlgBuilder.setContent(getString(R.string.gallery_del_alert));

        dlgBuilder.setButtonOK(getString(R.string.gallery_ok), new SyvariaAlertDialog.IDialogClickListener()
        {
            @Override
            public void onClick(Dialog dialog)
            {
                // The alert is closed before deletion starts. This keeps it from staying up under
                // the progress dialog.
                dismissDelAlertDialog();
                deletePhotos();
            }
        });
        dlgBuilder.setButtonCancel(getString(R.string.syvaria_text_cancel), null);
        mDelAlertDialog = dlgBuilder.create();
    }

    private void showMenuDialog()
    {
        // Each show method closes and discards any earlier dialog before building a fresh one, so
        // at most one instance per field is ever shown. The dismiss methods null the field, which
        // onDestroy relies on to close whatever is still open.
        dismissMenuDialog();

        initMenuDialog();
        AlertUtil.showDialog(mMenuDialog);
    }

    private void dismissMenuDialog()
    {
        AlertUtil.dismissDialog(mMenuDialog);
        mMenuDialog = null;
    }

    private void showProgressDialog()
    {
        dismissProgressDialog();

        initProgressDialog();
        AlertUtil.showDialog(mProgressDialog);
    }

    private void dismissProgressDialog()
    {
        AlertUtil.dismissDialog(mProgressDialog);
        mProgressDialog = null;
    }

    private void showDelAlertDialog()
    {
        dismissDelAlertDialog();

        initDelAlertDialog();
        AlertUtil.showDialog(mDelAlertDialog);
    }

    private void dismissDelAlertDialog()
    {
        AlertUtil.dismissDialog(mDelAlertDialog);
        mDelAlertDialog = null;
    }

    private void toggleSelect(final int type)
    {
        // The mode is stored before show() runs, since show() reads mSelectType to pick the
        // layout.
        mSelectType = type;
        if (mAdapter != null)
            mAdapter.toggleSelect(type);

        show();
    }

    private void toggleSelectAll(boolean bSel)
    {
        if (mAdapter != null)
            mAdapter.toggleSelectAll(bSel);
    }

    /**
     * Returns the adapter's selected paths. On a null adapter or an empty selection it shows a
     * toast and returns null.
     */
    private List<String> checkSelectedList()
    {
        List<String> selected = mAdapter != null ? mAdapter.getSelectedList() : null;
        if (selected == null || selected.size() <= 0)
        {
            ToastUtil.showTimeShort(R.string.gallery_please_select_photo);
            return null;
        }
        return selected;
    }

    private void onDelClick()
    {
        List<String> selected = checkSelectedList();
        if (selected == null)
            return;

        showDelAlertDialog();
    }

    private void deletePhotos()
    {
        // The selection is re-read when the user confirms, not taken from onDelClick. An empty
        // selection stops with the same toast.
        final List<String> selected = mAdapter != null ? mAdapter.getSelectedList() : null;
        if (selected == null || selected.size() <= 0)
        {
            ToastUtil.showTimeShort(R.string.gallery_please_select_photo);
            return;
        }

        // compareAndSet lets only one deletion through. A confirm while a task is running returns
        // without showing progress.
        if (!mIsDeleting.compareAndSet(false, true))
            return;

        showProgressDialog();

        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params)
            {
                // Each path is deleted on the AsyncTask worker thread together with the image info
                // ImageInfoManager holds for it in this group. The list is the final reference
                // captured above.
                for(String filePath : selected)
                {
                    GalleryManager.getInstance().delete(mGroup, new File(filePath), ImageInfoManager.getInstance()
                            .getImageInfos(new File(filePath), mGroup));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                super.onPostExecute(result);
                dismissProgressDialog();
                // The flag is cleared and the mode reset on the main thread after all deletions.
                // toggleSelect(NULL) then clears the adapter selection through show().
                mIsDeleting.set(false);
                toggleSelect(SelectType.NULL);
            }
        }.execute();
    }

    private void goOtherPhotos()
    {
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);
        // AlbumActivity is opened on the other-photos directory with the same video flag and
        // include type.
        intent.putExtra("GroupDir", GalleryManager.getInstance().getOtherGroupDir());
        intent.putExtra("is_video", mIsVideo);
        intent.putExtra("extra_type", mIncludeType);

        // In get-content mode the album is started for a result. onActivityResult then passes its
        // choice on to this screen's caller.
        if(mIsGetContent)
        {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent);
        }
        else
        {
            startActivity(intent);
        }
    }

    /**
     * The three begin methods only switch mode. The real action waits for the bottom button in
     * onBottomClick.
     */
    private void beginDelete()
    {
        toggleSelect(SelectType.DELETE);
    }

    private void beginShareToWeixin()
    {
        toggleSelect(SelectType.SHARE_TO_WEIXIN);
    }

    private void beginShareToCloudGallery()
    {
        toggleSelect(SelectType.SHARE_TO_CLOUD);
    }

    private void onShareToCloudGalleryClick()
    {
        final List<String> selected = checkSelectedList();
        if (selected == null)
            return;

        JSONArray array = new JSONArray();
        // Empty paths are skipped. For example, a selection of "/a.jpg" and "" becomes
        // {"paths":["/a.jpg"]}.
        for (String photoFilePath : selected)
        {
            if (!TextUtils.isEmpty(photoFilePath))
                array.put(photoFilePath);
        }

        try
        {
            shareToFamilyGallery(new JSONObject().put("paths", array).toString());
        }
        catch (JSONException e)
        {
            mLogger.warn("share to family gallery failed: " + e);
        }
        // The mode returns to browsing even when building the JSON failed.
        toggleSelect(SelectType.NULL);
    }

    private void onShareToWeixinClick(int flag)
    {
        List<String> selected = checkSelectedList();
        if (selected == null || selected.isEmpty())
            return;

        // Only the first selected path is shared. The flag argument is not read here.
        WeixinManager.getInstance().shareImageAsync(selected.get(0), WeixinManager.SHARE_THUM_MAX_SIZE, 0);

        toggleSelect(SelectType.NULL);
    }

    /**
     * Opens the family album with the photos to share, as JSON {"paths": [...]}.
     */
    private void shareToFamilyGallery(String extra)
    {
        Intent intent = new Intent(FamilyGalleryService.INTENT_ACTION_FAMILY_GALLERY_LUNCH);
        // Restricting the intent to this app's package keeps the action from resolving to another
        // app.
        intent.setPackage(getPackageName());
        intent.putExtra("SharePhotoList", extra);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mLogger.debug("onConfigurationChanged newConfig.orientation=" + newConfig.orientation);
        setOrientation(newConfig.orientation);
    }

    /**
     * Column count is 2 at 240 dpi or below and 3 above. The cell width is whatever portrait width
     * is left after padding and spacing, shared equally by the columns.
     */
    private void setOrientation(int orientation)
    {
        int screenHeightPortrait = SystemUtil.getScreenHeightOnPortarit(this);
        int screenWidthPortarit = SystemUtil.getScreenWidthOnPortarit(this);
        int spacing = getPixel(R.dimen.grid_spacing);
        int padding = getPixel(R.dimen.grid_padding);

        mGridview.setVerticalSpacing(spacing);
        mGridview.setHorizontalSpacing(spacing);
        mGridview.setPadding(padding, padding, padding, padding);

        int dpi = SystemUtil.getScreenDensityDpi(this);
        int cn = dpi <= 240 ? 2 : 3;
        // Example at 320 dpi with a 720 px portrait width, 4 px spacing and 8 px padding: cn = 3
        // and itemWidth = (720 - (8 + 16)) / 3 = 232.
        int itemWidth = (screenWidthPortarit - (spacing * (cn - 1) + padding * 2)) / cn;

        // 根据列算行数
        int height = screenHeightPortrait - padding * 2;
        // Rows needed to fill the portrait height, rounded up. With a 1280 px height the usable
        // height is 1264, and 1264 / 232 leaves a remainder, so rn = 6.
        int rn = height % itemWidth == 0 ? height / itemWidth : height / itemWidth + 1;

        // In landscape the portrait height becomes the row width, so the portrait row count
        // becomes the column count. In the example itemWidth = 1264 / 6 - 4 * 5 / 6 = 210 - 3 =
        // 207, with 6 columns.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            itemWidth = height / rn - spacing * (rn - 1) / rn;
            cn = rn;
        }

        // ImageInfoManager and the adapter get the new edge and orientation before the grid's
        // column settings change.
        ImageInfoManager.getInstance().setGridPhotoEdge(orientation, itemWidth);

        if (mAdapter != null)
            mAdapter.setOrientation(orientation);

        mGridview.setNumColumns(cn);
        mGridview.setColumnWidth(itemWidth);

        mLogger.debug(String.format("setOrientation cn=%d, itemWidth=%d, dpi=%d", cn, itemWidth, dpi));
    }

    private int getPixel(int id)
    {
        // Reads from the application context's resources and rounds to whole pixels.
        return AppHelper.getContext().getResources().getDimensionPixelSize(id);
    }

    /**
     * Runs the current mode's action. In browsing mode it opens a camera chooser, but only for the
     * camera-roll photo or video group, where show() makes the bar visible when the list is empty.
     */
    public void onBottomClick(View view)
    {
        switch (mSelectType)
        {
            case SelectType.DELETE:
            {
                onDelClick();
            }
            break;
            case SelectType.SHARE_TO_CLOUD:
            {
                onShareToCloudGalleryClick();
            }
            break;
            case SelectType.SHARE_TO_WEIXIN:
            {
                onShareToWeixinClick(0);
            }
            break;
            default:
            {
                if(GalleryManager.isMyPhotos(mGroup))
                {
                    Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                    startActivity(Intent.createChooser(intent, getString(R.string.gallery_select_app)));
                }
                else if(GalleryManager.isMyVideos(mGroup))
                {
                    Intent intent = new Intent("android.media.action.VIDEO_CAMERA");
                    startActivity(Intent.createChooser(intent, getString(R.string.gallery_select_app)));
                }
            }
            break;
        }
    }

    /**
     * Mode values for mSelectType, passed through toggleSelect to PhotoGridAdapter.toggleSelect.
     */
    public static class SelectType
    {
        public static final int NULL = 0;
        public static final int DELETE = 1;
        public static final int SHARE_TO_CLOUD = 2;
        public static final int SHARE_TO_WEIXIN = 3;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        GalleryManager.getInstance().checkMediaChange();
    }

    @Override
    protected void onDestroy()
    {
        dismissMenuDialog();
        dismissProgressDialog();
        dismissDelAlertDialog();

        // Removes the listener added in onCreate, after the three dialogs are closed.
        GalleryManager.getInstance().removeListener(mListener);

        WeixinManager.getInstance().unregisterApp();
        super.onDestroy();
    }

    private static final int ACTIVITY_RESULT_IMAGE_PICK = 1;
    private static final int ACTIVITY_RESULT_VIDEO_PICK = 2;

    private void startActivityForResult(Intent intent)
    {
        // The request code records whether this screen lists videos. onActivityResult uses it to
        // pick a branch.
        startActivityForResult(intent,(mIsVideo ? ACTIVITY_RESULT_VIDEO_PICK : ACTIVITY_RESULT_IMAGE_PICK));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_RESULT_IMAGE_PICK:
            {
                // A cancelled image pick leaves this screen open. An accepted one is handed
                // straight back to the caller.
                if(resultCode != RESULT_OK)
                    break;

                // 如果是图片选择,则直接关闭当前画面.并把结果返回给调用者
                setResult(resultCode, data);
                finish();
                break;
            }
            case ACTIVITY_RESULT_VIDEO_PICK:
            {
                setResult(resultCode, data);
                finish();
                break;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first leaves a selection mode and returns to browsing. Only in browsing mode does
        // it close the screen.
        if(mSelectType != SelectType.NULL)
        {
            toggleSelect(SelectType.NULL);
            return;
        }

        super.onBackPressed();
    }
}
