/*
 * Shows the app version and drives a manual update flow. On creation it checks for a newer version
 * through the AppUpdater singleton, then moves a single status value through states such as
 * newest, newer available, downloading, downloaded and installing. Every UI change goes through
 * action, which stores mStatus and sets the hint text and button; the button's click handler reads
 * mStatus to decide whether to close, download or install. Updater replies arrive through two
 * listeners, and each one cancels its request once the activity is finishing. When
 * AppUpdater.getInstance() is null, the screen simply reports the current version as newest.
 */
package com.syvaria.home.launcher;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.updater.AppUpdater;
import com.syvaria.common.updater.IAppDownloadListener;
import com.syvaria.common.updater.IAppUpdateListener;
import com.syvaria.common.updater.UpdateVersion;
import com.syvaria.common.util.Storage;
import com.syvaria.common.util.TimeUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.common.util.UiUtil;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;

import java.io.File;
import java.util.Locale;

public class AboutActivity extends BaseActivity {

    /**
     * Screen states held in mStatus; action maps each one to a hint text and a button setup.
     */
    private static final int STATUS_NEWEST = 0;
    private static final int STATUS_HAVE_A_NEWER_VERSION = 1;
    private static final int STATUS_NET_ERROR = 2;
    private static final int STATUS_FILE_ERROR = 3;
    private static final int STATUS_DOWNLOADING = 4;
    private static final int STATUS_DOWNLOADED = 5;
    private static final int STATUS_INSTALLING = 6;
    private static final int STATUS_UNEXPECTED = 1000;

    private View mLayoutRoot;
    private View mLayoutTopbar;
    private View mLayoutBottombar;
    private ImageView mImageLoading;
    private View mLayoutChecking;
    private View mLayoutVersionAction;
    private TextView mTextVersionDesc;
    private Button mBtnAction;
    private TextView mTextVersionHint;
    private ImageView mImageViewLogo;
    private int mStatus;

    /**
     * Last reported download percent, written into the hint text by action(STATUS_DOWNLOADING).
     */
    private int mDownloadPercent = 0;

    /**
     * Download callbacks: progress refreshes the screen only while mStatus is still downloading,
     * and completion moves to downloaded when err is 0 and to network error for any other code.
     */
    private IAppDownloadListener mDownloadSink = new IAppDownloadListener() {

        @Override
        public void onDownloadProgress(int percent) {
            // A finishing activity stops listening instead of updating its views.
            if (AboutActivity.this.isFinishing()) {
                AppUpdater.getInstance().cancelDownload(this);
                return;
            }

            if (mStatus == STATUS_DOWNLOADING) {
                mDownloadPercent = percent;
                action(STATUS_DOWNLOADING);
            }
        }

        @Override
        public void onDownloadStarted() {

        }

        @Override
        public void onDownloadCompleted(int err, String path) {
            if (AboutActivity.this.isFinishing()) {
                AppUpdater.getInstance().cancelDownload(this);
                return;
            }

            if (err == 0) {
                action(STATUS_DOWNLOADED);
            } else {
                action(STATUS_NET_ERROR);
            }
        }
    };

    private ManualActionSink mManualActionSink = new ManualActionSink();

    /**
     * Receives the result of the manual check started in requestNewestVersion; startTime must be
     * set before checkNow so that the delay below is measured from the start of the check.
     */
    private class ManualActionSink implements IAppUpdateListener {

        private long startTime;

        private void setStartTime(long time) {
            this.startTime = time;
        }

        @Override
        public void onUpdateChanged(final int status, UpdateVersion version) {
            if (AboutActivity.this.isFinishing()) {
                AppUpdater.getInstance().cancelCheck(this);
                return;
            }

            long now = TimeUtil.getCurTimeInMillis();
            long span = now - this.startTime;
            // Keeps the loading spinner on screen for at least one second: a reply after 300 ms
            // waits another 700 ms, while a reply after 1500 ms is handled at once.
            final long delay = span > 1000L ? 0L : 1000L - span;

            // Views are changed only inside this runnable, which is posted to the main thread.
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    stopLoading();

                    // status codes reported by the updater
                    switch (status) {
                        // Status 0 leads to downloaded when the update file is already ready,
                        // otherwise to have-a-newer-version; 1 leads to newest, 2 and 3 to network
                        // error, and anything unlisted to unexpected.
                        case 0:
                            if (AppUpdater.getInstance().hasNewVersionFileReady()) {
                                action(STATUS_DOWNLOADED);
                            } else {
                                action(STATUS_HAVE_A_NEWER_VERSION);
                            }
                            break;
                        case 1:
                            action(STATUS_NEWEST);
                            break;
                        case 2:
                        case 3:
                            action(STATUS_NET_ERROR);
                            break;
                        // Status 4 switches to downloading and starts the download at once with
                        // the shared download listener.
                        case 4:
                            action(STATUS_DOWNLOADING);
                            AppUpdater.getInstance().downloadNow(mDownloadSink);
                            break;
                        default:
                            action(STATUS_UNEXPECTED);
                    }
                }
            }, delay);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupView must run first, because initView (through initData and action) and bindView
        // use the view fields it fills; the version check starts last, once the screen already
        // shows a state.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_about);

        setupView();
        initView();
        bindView();

        requestNewestVersion();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupView() {
        mLayoutRoot = findViewById(R.id.layout_root);
        mLayoutTopbar = findViewById(R.id.layout_topbar);
        mLayoutBottombar = findViewById(R.id.layout_bottombar);
        mTextVersionDesc = (TextView) findViewById(R.id.text_version);
        mBtnAction = (Button) findViewById(R.id.btn_action);
        mTextVersionHint = (TextView) findViewById(R.id.text_version_info_hint);
        mImageLoading = (ImageView) findViewById(R.id.image_loading);
        mLayoutChecking = findViewById(R.id.layout_checking);
        mLayoutVersionAction = findViewById(R.id.layout_version_action);
        mImageViewLogo = (ImageView) findViewById(R.id.image_logo);
    }

    private void initView() {
        // In full-screen builds the top bar is padded by the status bar height so its content sits
        // below the status bar.
        if (BuildInfo.ENABLE_FULL_SCREEN) {
            int height = UiUtil.getStatusBarHeight(this);
            mLayoutTopbar.setPadding(0, height, 0, 0);
        }

        mTextVersionDesc.getPaint().setFakeBoldText(true);
        mTextVersionDesc.setText(this.getString(R.string.about_version_format, SyvariaApplication.getInstance().getVersionName()));

        Locale locale=Locale.getDefault();
        // A country code of CN picks one logo; every other locale gets the other one.
        if (locale.getCountry().toLowerCase().equals("cn")) {
            mImageViewLogo.setImageResource(R.drawable.about_logo);
        } else {
            mImageViewLogo.setImageResource(R.drawable.about_logo_en);
        }

        // Shows a status from the updater's already known state right away, before the network
        // check replies.
        initData();

        // Once the root has a real height, splits it 65/35: a 1000 px root gives a 650 px top bar
        // and a 350 px bottom bar.
        mLayoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = mLayoutRoot.getHeight();

                        // Layout passes that report height 0 are ignored, and the listener stays
                        // registered until a positive height arrives, then removes itself so the
                        // split runs once.
                        if(height > 0) {
                            mLayoutRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                            ViewGroup.LayoutParams layoutParams = mLayoutTopbar.getLayoutParams();
                            layoutParams.height = (int) (height * 0.65f);
                            mLayoutTopbar.setLayoutParams(layoutParams);

                            layoutParams = mLayoutBottombar.getLayoutParams();
                            layoutParams.height = height - ((ViewGroup.LayoutParams)mLayoutTopbar.getLayoutParams()).height;
                            mLayoutBottombar.setLayoutParams(layoutParams);
                        }
                    }
                }
        );
    }

    /**
     * Button behaviour depends on mStatus. Outside the newer-version and downloaded states it
     * closes the screen; with no ready file it starts the download; otherwise it copies the ready
     * file to external storage and launches the package installer.
     */
    private void bindView() {
        mBtnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( AppUpdater.getInstance() == null ||
                        ( mStatus != STATUS_HAVE_A_NEWER_VERSION && mStatus != STATUS_DOWNLOADED ) ) {
                    finish();
                } else if (!AppUpdater.getInstance().hasNewVersionFileReady()){
                    action(STATUS_DOWNLOADING);
                    AppUpdater.getInstance().downloadNow(mDownloadSink);
                } else {
                    action(STATUS_INSTALLING);

                    // The file copy runs on a worker thread, and state changes are posted back to
                    // the main thread.
                    SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            String newApkPath = getNewAppPath();
                            if(AppUpdater.getInstance().copyReadyFile(newApkPath)) {
                                File newAPK = new File(newApkPath);
                                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                installIntent.setDataAndType(Uri.fromFile(newAPK), "application/vnd.android.package-archive");
                                // After the installer is launched, the screen returns to the
                                // downloaded state, so the install button shows again.
                                AboutActivity.this.startActivity(installIntent);

                                SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        action(STATUS_DOWNLOADED);
                                    }
                                });
                            } else {
                                // If the copy fails, a toast is shown and the screen moves to the
                                // unexpected state.
                                ToastUtil.showTimeShort(AboutActivity.this.getString(R.string.about_vertion_install_failed));
                                SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        action(STATUS_UNEXPECTED);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    private void initData() {
        // With no updater, or no known new version, the screen shows newest; otherwise it shows
        // downloaded or have-a-newer-version depending on whether the file is ready.
        if(AppUpdater.getInstance() == null || !AppUpdater.getInstance().hasNewVersion()) {
            action(STATUS_NEWEST);
        } else if(AppUpdater.getInstance().hasNewVersionFileReady()) {
            action(STATUS_DOWNLOADED);
        } else {
            action(STATUS_HAVE_A_NEWER_VERSION);
        }
    }

    private void requestNewestVersion() {
        // Without an updater no check runs, and the state set by initData stays on screen.
        if(AppUpdater.getInstance() == null)
            return;

        startloading();
        // The start time is recorded before checkNow, so even a fast reply still waits out the
        // one-second minimum.
        mManualActionSink.setStartTime(TimeUtil.getCurTimeInMillis());
        AppUpdater.getInstance().checkNow(mManualActionSink);
    }

    private void startloading() {
        mLayoutChecking.setVisibility(View.VISIBLE);
        mLayoutVersionAction.setVisibility(View.GONE);

        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.anim_loading_rotate);
        mImageLoading.startAnimation(rotateAnim);
    }

    private void stopLoading() {
        mLayoutChecking.setVisibility(View.GONE);
        mLayoutVersionAction.setVisibility(View.VISIBLE);

        mImageLoading.clearAnimation();
    }

    /**
     * Resets the button to visible and enabled first, so each case changes only what differs; the
     * downloading state hides the button and the installing state disables it.
     */
    private void action(int status) {
        mStatus = status;

        mBtnAction.setVisibility(View.VISIBLE);
        mBtnAction.setEnabled(true);

        switch (mStatus) {
            case STATUS_NEWEST:
                mTextVersionHint.setText(R.string.about_newest);
                mBtnAction.setText(R.string.about_ok);
                break;
            case STATUS_HAVE_A_NEWER_VERSION:
                UpdateVersion version = AppUpdater.getInstance().getNewVersion();
                // The version name falls back to an empty string when the updater has no version
                // object.
                String verStr = version == null ? "" : version.versionName;
                mTextVersionHint.setText(this.getString(R.string.about_have_a_newer_version, verStr));
                mBtnAction.setText(R.string.about_download);
                break;
            case STATUS_NET_ERROR:
                mTextVersionHint.setText(R.string.about_net_error);
                mBtnAction.setText(R.string.about_ok);
                break;
            case STATUS_FILE_ERROR:
                mTextVersionHint.setText(R.string.about_file_error);
                mBtnAction.setText(R.string.about_ok);
                break;
            case STATUS_DOWNLOADING:
                mTextVersionHint.setText(this.getString(R.string.about_downloading_hint, mDownloadPercent));
                mBtnAction.setVisibility(View.GONE);
                break;
            case STATUS_DOWNLOADED:
                mTextVersionHint.setText(R.string.about_downloaded_hint);
                mBtnAction.setText(R.string.about_install);
                break;
            case STATUS_INSTALLING:
                mBtnAction.setText(R.string.about_installing_hint);
                mBtnAction.setEnabled(false);
                break;
            case STATUS_UNEXPECTED:
                mTextVersionHint.setText(R.string.about_unexpected);
                mBtnAction.setText(R.string.about_ok);
                break;
            // Any status not listed hides the version action area.
            default:
                mLayoutVersionAction.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The target is <external storage>/upgrade/<package name>.apk, or null when no external
     * storage path is available.
     */
    public String getNewAppPath() {
        String fileName = getPackageName() + ".apk";
        String basePath = Storage.getExternalStoragePath(this);
        return TextUtils.isEmpty(basePath) ?
                null : (basePath + "/upgrade/" + fileName);
    }

    /**
     * Returns this package's installed versionCode, or 0 if the lookup throws
     * NameNotFoundException.
     */
    public int getVersionCode(){
        String pkgName = getPackageName();
        int mVersionCode = 0;
        try {
            mVersionCode = getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mVersionCode;
    }
}
