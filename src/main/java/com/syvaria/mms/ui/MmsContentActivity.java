/*
 * Shows one MMS message, looked up by the id passed in the intent, either as rendered content or
 * as a status panel for downloading, failed or not-yet-downloaded states. onCreate loads the
 * message through initData and closes the screen when it cannot be found, optionally registers
 * XmsBiz watchers, then runs setupView and initView, which picks the view through initMmsInfo.
 * Every watcher callback goes through doUpdateUi, which reloads the message and runs initView
 * again, so the screen redraws on any message event. A single bottom button is rebound on each
 * redraw, either to delete the message or to start a download. Tapping the content offers to save
 * its image parts as PNG files on external storage.
 */
package com.syvaria.mms.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.util.TimeUtil;
import com.syvaria.common.util.UiUtil;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.model.BaseXmsInfo;
import com.syvaria.contact.biz.model.MmsInfo;
import com.syvaria.contact.biz.model.MmsPartInfo;
import com.syvaria.contact.biz.model.XmsClassType;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.mms.MmsUtil;
import com.syvaria.mms.transaction.MmsTransactionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class MmsContentActivity extends BaseActivity {

    /**
     * Intent key written by startMmsContentActivity and read back by initData.
     */
    private static final String EXTRA_MMS_ID = "extra_mms_id";
    private static final String MMS_PART_IMAGE_EXT = ".png";
    /**
     * Saved images go to the external storage root plus this folder, named by the current time in
     * milliseconds plus the extension above.
     */
    private static final String MMS_PART_IMAGE_PATH = "/Pictures/";
    
    private View mLayoutTopbar;

    /**
     * Dialog and builder for the save-image prompt; they are fields so the prompt's cancel
     * listener can reach the dialog it belongs to.
     */
    private SyvariaAlertDialog alertDialog;
    private SyvariaAlertDialog.Builder builder;
    
    /**
     * Message shown on screen; doUpdateUi replaces it with a fresh copy whenever one can be
     * loaded.
     */
    private MmsInfo mMmsInfo;

    private View mLayoutBottombar;
    /**
     * One bottom button whose click action changes with the state; mTextDeleteSms is its label.
     */
    private View mBtnDelete;
    private TextView mTextDeleteSms;
    private TextView mTextMmsInfo;

    private View mLayoutError;
    private ImageView mImageErrorIco;
    private TextView mTextErrorHint;

    /**
     * Records whether onCreate registered the watchers, so onDestroy unregisters only what was
     * registered.
     */
    private boolean mBinded = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_mms_content);
        // initData has to succeed before anything reads mMmsInfo; returning right after finish
        // keeps the view setup from running on a null message.
        if (!this.initData()) {
            this.finish();
            return;
        }

        // Watchers are registered only for messages that are not outgoing and have a nonzero
        // status; any other message is drawn once and not refreshed.
        if (mMmsInfo.status != 0
                && mMmsInfo.type != BaseXmsInfo.TYPE_OUTGOING) {
            XmsBiz.getInstance().registerWatcher(mXmsBizWatcher);
            XmsBiz.getInstance().registerRawWatcher(mXmsBizRawWatcher);
            mBinded = true;
        }

        this.setupView();
        this.initView();
        this.bindEvent();
    }

    @Override
    protected void onDestroy() {
        if (mBinded) {
            XmsBiz.getInstance().unregisterWatcher(mXmsBizWatcher);
            XmsBiz.getInstance().unregisterRawWatcher(mXmsBizRawWatcher);
        }
        super.onDestroy();
    }

    private void bindEvent() {
    }

    private boolean initData() {
        // The -1 default marks a missing extra, and the check below rejects it together with zero
        // or negative ids.
        long mmsId = getIntent().getLongExtra(EXTRA_MMS_ID, -1);
        if (mmsId <= 0) {
            return false;
        }
        mMmsInfo = XmsBiz.getInstance().getMms(mmsId);
        if (mMmsInfo == null) {
            return false;
        }
        return true;
    }

    private void setupView() {
        mLayoutTopbar = findViewById(R.id.layout_mms_list_topbar);
        mLayoutBottombar = findViewById(R.id.layout_mms_list_bottombar);
        mBtnDelete = findViewById(R.id.layout_delete_mms);
        mTextMmsInfo = (TextView)findViewById(R.id.text_mms_info);

        mLayoutError = findViewById(R.id.layout_error);
        mImageErrorIco = (ImageView)findViewById(R.id.image_error_ico);
        mTextErrorHint = (TextView)findViewById(R.id.text_error_hint);

        mTextDeleteSms = (TextView)findViewById(R.id.text_delete_mms);

    }

    private void initView() {
        int topPaddingInPx = UiUtil.getStatusBarHeight(this);
        // Pads the top bar by the status bar height so its content sits below the status bar.
        mLayoutTopbar.setPadding(0, topPaddingInPx, 0, 0);

        this.initMmsInfo();
    }

    private void initMmsInfo() {
        List<MmsPartInfo> mmsPartList = XmsBiz.getInstance().getMmsPartListOf(mMmsInfo.xmsId);
        // The logged flag is true when the message has no parts.
        Log.d("MmsContetnActivity", "initMmsInfo status="+mMmsInfo.downloadSt+" flag="+(mmsPartList == null || mmsPartList.isEmpty()));
        // A message marked as downloaded but without any parts is treated as a failed download
        if (mMmsInfo.downloadSt == MmsInfo.DOWNLOAD_ST_DOWNLOADED
                && (mmsPartList == null || mmsPartList.isEmpty())) {
            // Only the field on this in-memory object changes; the switch below then takes the
            // failed branch.
            mMmsInfo.downloadSt = MmsInfo.DOWNLOAD_ST_DOWNLOAD_FAILED;
        }

        // Outgoing messages are rendered whatever their download state.
        if (mMmsInfo.type == BaseXmsInfo.TYPE_OUTGOING) {
            this.makeMmsInfo();
            return;
        }
        switch (mMmsInfo.downloadSt) {
            case MmsInfo.DOWNLOAD_ST_DOWNLOADED:
                this.makeMmsInfo();
                break;
            case MmsInfo.DOWNLOAD_ST_DOWNLOADING:
                this.promptDownloading();
                break;
            case MmsInfo.DOWNLOAD_ST_STORE_FAILED:
                this.promptDownloadFailed();
                break;
            case MmsInfo.DOWNLOAD_ST_DOWNLOAD_FAILED:
                this.promptDownloadFailed();
                break;
            case MmsInfo.DOWNLOAD_ST_NOT_DOWNLOAD:
                this.promptNotDownload();
                break;
            // Unknown states leave the views as they were.
            default:
                break;
        }
    }
    
    private void makeMmsInfo() {
        // MmsUtil builds the styled text, and LinkMovementMethod makes any links in it respond to
        // taps.
        SpannableStringBuilder ssb = MmsUtil.getMmsContent(this, mMmsInfo);
        mTextMmsInfo.setText(ssb);
        mTextMmsInfo.setMovementMethod(LinkMovementMethod.getInstance());
        
        // Stops the spinner that promptDownloading may have started before the content arrived.
        mImageErrorIco.clearAnimation();
        mLayoutError.setVisibility(View.GONE);
        mLayoutBottombar.setVisibility(View.VISIBLE);
        mTextMmsInfo.setVisibility(View.VISIBLE);
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SyvariaAlertDialog.Builder builder1 = new SyvariaAlertDialog.Builder(MmsContentActivity.this);
                builder1.setContent(getString(R.string.mms_mms_content_delete_mms_hint));
                builder1.setButtonOK(getString(R.string.text_delete), new SyvariaAlertDialog.IDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // Deletes just this message as a one-element id list, then closes the
                        // screen because nothing is left to show.
                        XmsBiz.getInstance().deleteMultiXms(null, Arrays.asList(new Long[]{mMmsInfo.xmsId}));
                        finish();
                    }
                });
                builder1.setButtonCancel(getString(R.string.text_cancel), null);
                SyvariaAlertDialog dialog1 = builder1.create();
                dialog1.show();
            }
        });

        mTextMmsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new builder and dialog are made on each tap and stored in fields so the cancel
                // listener can dismiss the current dialog.
                MmsContentActivity.this.builder = new SyvariaAlertDialog.Builder(MmsContentActivity.this);
                MmsContentActivity.this.builder.setContent(getString(R.string.mms_part_image_save_title));
                MmsContentActivity.this.builder.setButtonOK(getString(R.string.text_ok_1), new SyvariaAlertDialog.IDialogClickListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        // The save runs as a task posted to the main thread instead of directly
                        // inside the dialog callback.
                        SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                MmsContentActivity.this.saveMmsImage();
                            }
                        });
                    }
                });
                MmsContentActivity.this.builder.setButtonCancel(getString(R.string.text_cancel), new SyvariaAlertDialog.IDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        MmsContentActivity.this.alertDialog.dismiss();
                    }
                });
                MmsContentActivity.this.alertDialog = MmsContentActivity.this.builder.create();
                MmsContentActivity.this.alertDialog.show();
            }
        });
    }

    private void saveMmsImage() {
        // Parts are queried again here. Every part whose content type starts with "image/" is
        // decoded and saved, so a message with three images writes three files and shows three
        // toasts.
        List<MmsPartInfo> mmsPartList = XmsBiz.getInstance().getMmsPartListOf(mMmsInfo.xmsId);
        if (mmsPartList == null) {
            return;
        }
        for (MmsPartInfo mmsPart : mmsPartList) {
            if (mmsPart.contentType.startsWith("image/")) {
                // The window height is passed as the target height, with 0 for the other
                // dimension, when the bitmap is decoded.
                int imageHeight = MmsContentActivity.this.getWindowManager().
                        getDefaultDisplay().getHeight();
                Bitmap bitmap = MmsUtil.getBitmap(MmsContentActivity.this, mmsPart.partId,
                        0, imageHeight);
                if (bitmap != null) {
                    saveBitmapToSDcard(bitmap);
                }
            }
        }
    }

    private void saveBitmapToSDcard(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The result is the external storage path, then "/Pictures/", then the current
        // milliseconds, then ".png".
        String sdcardPath = Environment.getExternalStorageDirectory().getPath().
                toString() + MMS_PART_IMAGE_PATH;
        String sdCardFullPath = sdcardPath + System.currentTimeMillis() + MMS_PART_IMAGE_EXT; 
        File tempDir = new File(sdcardPath);
        // The result of mkdirs is not checked; if the folder cannot be made, the failure surfaces
        // as an IOException from the file calls below.
        if (! tempDir.exists()){
            tempDir.mkdirs();
        }
        try {
            File file = new File(sdCardFullPath);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                // The finally block closes the stream even if compress or flush throws.
                fos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Returning here skips the toast, so the path is shown only after a successful write.
            return;
        }
        // The toast shows the full path of the saved file.
        Toast.makeText(this, "图片保存在:" + sdCardFullPath, Toast.LENGTH_SHORT).show();
    }

    private void promptDownloadFailed() {
        // Clears any spinner, because this icon is a static failure image.
        mImageErrorIco.clearAnimation();
        mImageErrorIco.setImageResource(R.drawable.mms_mms_content_download_failed_ico);
        mImageErrorIco.setVisibility(View.VISIBLE);
        mTextErrorHint.setText(R.string.mms_mms_status_download_failed_hint);
        // The bottom button's label changes to the re-download text, and its click starts a new
        // download.
        mTextDeleteSms.setText(R.string.mms_mms_reset_download);
        mLayoutError.setVisibility(View.VISIBLE);
        mTextMmsInfo.setVisibility(View.GONE);
        mLayoutBottombar.setVisibility(View.VISIBLE);
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MmsTransactionUtil.downloadMms(MmsContentActivity.this, mMmsInfo);
                // Switches to the downloading view right away instead of waiting for a watcher
                // callback to report the new state.
                promptDownloading();
            }
        });
    }

    private void promptDownloading() {
        // The button label is not changed here, so it keeps the text set by the state shown
        // before.
        mImageErrorIco.setImageResource(R.drawable.mms_mms_content_loading_ico);
        mImageErrorIco.setVisibility(View.VISIBLE);
        mTextErrorHint.setText(R.string.mms_mms_status_downloading_hint);
        // One full turn around the icon's centre takes 3000 ms; a repeat count of -1 makes it spin
        // until clearAnimation, and the linear interpolator keeps the speed even.
        RotateAnimation rAnim = new RotateAnimation(
                0, 360, Animation.RELATIVE_TO_SELF, .5f, 
                Animation.RELATIVE_TO_SELF, .5f);
        rAnim.setDuration(3000);
        rAnim.setRepeatCount(-1);
        rAnim.setFillAfter(true);
        rAnim.setInterpolator(new LinearInterpolator());
        mImageErrorIco.startAnimation(rAnim);
        mLayoutError.setVisibility(View.VISIBLE);
        mTextMmsInfo.setVisibility(View.GONE);
        mLayoutBottombar.setVisibility(View.VISIBLE);
        // Tapping while a download is in progress requests the download again and restarts the
        // spinner.
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MmsTransactionUtil.downloadMms(MmsContentActivity.this, mMmsInfo);
                promptDownloading();
            }
        });
    }

    private void promptNotDownload() {
        // Integer division truncates, so 1500 bytes shows as 1 KB and anything under 1024 bytes
        // shows as 0.
        int sizeInKb = mMmsInfo.size / 1024;
        String expireDate = TimeUtil.simpleFormat(MmsContentActivity.this, mMmsInfo.exprieTime);
        // The size in KB and the formatted expiry time fill the two placeholders of the hint
        // string.
        mTextErrorHint.setText(getString(R.string.mms_mms_status_not_download_hint, sizeInKb, expireDate));
        mTextDeleteSms.setText(R.string.mms_mms_download);
        mLayoutError.setVisibility(View.VISIBLE);
        mTextMmsInfo.setVisibility(View.GONE);
        // This state shows no icon, only the hint text and the download button.
        mImageErrorIco.setVisibility(View.GONE);
        mLayoutBottombar.setVisibility(View.VISIBLE);
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MmsTransactionUtil.downloadMms(MmsContentActivity.this, mMmsInfo);
                promptDownloading();
            }
        });
    }

    /**
     * Both callbacks lead to a full reload and redraw.
     */
    private XmsBiz.IXmsBizWatcher mXmsBizWatcher = new XmsBiz.IXmsBizWatcher() {
        @Override
        public void onXmsSituationChanged() {
            doUpdateUi();
        }

        @Override
        public void onXmsDataChanged() {
            doUpdateUi();
        }
    };

    /**
     * The class and id arguments are ignored, so an event for any message, not only this one,
     * makes the screen reload.
     */
    private XmsBiz.IXmsBizRawWatcher mXmsBizRawWatcher = new XmsBiz.IXmsBizRawWatcher() {

        @Override
        public void onRawXmsSentOf(XmsClassType xmsClazz, long xmsId) {
            doUpdateUi();
        }
        
        @Override
        public void onRawXmsSendingTimeoutOf(XmsClassType xmsClazz, long xmsId) {
            doUpdateUi();
        }

        @Override
        public void onRawXmsSendingErrorOf(XmsClassType xmsClazz, long xmsId,
                int errorCode) {
            doUpdateUi();
        }

        @Override
        public void onRawXmsDeliveryOf(XmsClassType xmsClazz, long xmsId) {
            doUpdateUi();
        }

        @Override
        public void onRawNewXmsRecvOf(BaseXmsInfo xmsInfo) {
            doUpdateUi();
        }
    };

    /**
     * Reloads mMmsInfo when the message still exists, then reruns initView, which queries the
     * parts again.
     */
    private void doUpdateUi() {
        // If the message can no longer be loaded, the old object is kept and the screen is still
        // redrawn from it.
        MmsInfo info = XmsBiz.getInstance().getMms(mMmsInfo.xmsId);
        if (info != null) {
            mMmsInfo = info;
        }
        this.initView();
    }
    
    /**
     * Entry point for opening the screen; an id of zero or less makes the activity close at once.
     */
    public static void startMmsContentActivity(Context ctx, long mmsId) {
        Intent it = new Intent(ctx, MmsContentActivity.class);
        it.putExtra(EXTRA_MMS_ID, mmsId);
        ctx.startActivity(it);
    }
}
