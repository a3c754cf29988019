package com.syvaria.family.ui.launcher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.model.DeviceModel;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.util.BootState;
import com.syvaria.family.util.ImageSize;
import com.syvaria.family.util.Logger;
import com.syvaria.family.helper.ViewUtils;

public class AboutActivity extends BaseActivity {
    static final Logger log = Logger.getLogger("AboutActivity");

    /**
     * Holds the version-check dialog only. The cache dialog is handed to its runnable and also
     * kept in cacheDialog so onDestroy can dismiss it.
     */
    ProgressDialog progressDialog = null;

    ProgressDialog cacheDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the launcher's About screen has the layout act_about; this program's views stand in act_about_family
        super.setContentView(R.layout.act_about_family);

        ImageView logoImageView = (ImageView) findViewById(R.id.image_about_logo);
        // Without the big-logo flag the image keeps whatever drawable the layout sets.
        if (AppConfig.USE_BIG_LOGO_1) {
            logoImageView.setImageResource(R.drawable.logo_big_1);
        }

        TextView tvVersion = (TextView) findViewById(R.id.tv_about_version);
        tvVersion.setText(ImageSize.getVersionName());

        TextView tvVersionDate = (TextView) findViewById(R.id.tv_about_date);
        tvVersionDate.setText(AppConfig.VERSION_DATE);


        View trBuildTime = findViewById(R.id.tr_about_build_time);
        // The build-time row is shown only in debug builds; elsewhere GONE removes it so it takes
        // no space in the table.
        if (AppConfig.DEBUG) {
            TextView tvBuildTime = (TextView) findViewById(R.id.tv_about_build_time);
            tvBuildTime.setText(String.format("%s", 1374727956000L));
            trBuildTime.setVisibility(View.VISIBLE);
        } else {
            trBuildTime.setVisibility(View.GONE);
        }

        View btnCheckNewVersion = findViewById(R.id.btn_check_new_version);
        btnCheckNewVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNewVersion();
            }
        });
        ViewUtils.setTouchFeedback(btnCheckNewVersion, null);

        View btnClearCache = findViewById(R.id.btn_clear_cache);
        btnClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });
        ViewUtils.setTouchFeedback(btnClearCache, null);


        final View layoutBtns = findViewById(R.id.layout_btns);
        final View selfCopyRightView = findViewById(R.id.layout_self_copy_right);
        final View cooperatorCopyRightView = findViewById(R.id.layout_cooperator_copy_right);

        DeviceModel deviceModel = BootState.getDeviceModel();
        switch (deviceModel) {
        case PRESET_MIUI: {
            layoutBtns.setVisibility(View.GONE);
            break;
        }
        case PRESET_SHUZITIANYU: {
            selfCopyRightView.setVisibility(View.GONE);
            cooperatorCopyRightView.setVisibility(View.VISIBLE);
            break;
        }
        default: {
            selfCopyRightView.setVisibility(View.VISIBLE);
            cooperatorCopyRightView.setVisibility(View.GONE);
            break;
        }
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops a dialog that is still showing from outliving its window when the
        // Activity is destroyed mid-check or mid-clear. The fields are nulled afterwards.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (cacheDialog != null) {
            cacheDialog.dismiss();
            cacheDialog = null;
        }
        super.onDestroy();
    }

    final void checkNewVersion() {
        // Any dialog from an earlier check is dismissed first, so repeated taps replace the dialog
        // instead of stacking several.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(UiUtils.getString(R.string.checking));
        // Touching outside does not close the dialog, so it stays up until code dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        AppConfigManager.getInstance().checkNewVersion(new CheckVersionCallback(this));
    }

    final void clearCache() {
        // This dialog is owned by ClearCacheRunnable, which receives it. cacheDialog keeps a
        // reference so onDestroy can dismiss it.
        ProgressDialog pd = new ProgressDialog(this);
        cacheDialog = pd;
        pd.setMessage(UiUtils.getString(R.string.clearing_cache));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // Clearing runs off the main thread so the UI stays responsive; the thread name marks it
        // in thread dumps.
        new Thread(new ClearCacheRunnable(this, pd), "ui clear cache thread").start();
    }

    /**
     * 打开某个网址
     * 
     * @param url
     */
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is required because the intent is started from the application context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }

    /**
     * Starts with no extra flags, so the context must be an Activity; a non-Activity context would
     * need FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }
}
