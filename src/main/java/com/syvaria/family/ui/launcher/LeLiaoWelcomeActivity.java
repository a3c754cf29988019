package com.syvaria.family.ui.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.model.DeviceModel;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.group.InputPhoneNumberActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.AlertDialogBuilder;
import com.syvaria.family.util.BootState;

import java.util.ArrayList;

/**
 * Welcome pager: three intro images, then one registration page, with a row of position dots
 * below.
 */
public class LeLiaoWelcomeActivity extends BaseActivity {
    private ViewPager pager;
    private ImageView pointImage;
    private ViewGroup pointLayout;

    ArrayList pages;
    ImageView[] pointViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode is reset to UNKNOWN before the layout is set.
        UiUtils.setAppMode(AppMode.UNKNOWN);
        super.setContentView(R.layout.act_leliao_welcome);

        // showModeHint() clears the flag, so this dialog appears at most once.
        if ( AppConfigManager.getInstance().isShowModeHint()) {
            showModeHint();
        }

        final LayoutInflater inflater = getLayoutInflater();
        pages = new ArrayList();
        int[] images;
        if ( AppConfig.isLeliao ) {
            images = new int[]{R.drawable.ico_welcome_leliao_1, R.drawable.ico_welcome_leliao_2,
                    R.drawable.ico_welcome_leliao_3};
        } else {
            images = new int[]{R.drawable.ico_welcome_1, R.drawable.ico_welcome_2, R.drawable.ico_welcome_3};
        }
        View imageLayout;
        ImageView imageView;
        for (int i = 0; i < images.length; i++) {
            imageLayout = inflater.inflate(R.layout.item_welcome, null);
            imageView = (ImageView) imageLayout.findViewById(R.id.image_welcome_photo);
            imageView.setImageResource(images[i]);
            pages.add(imageLayout);
        }
        View layout;
        // The BOVO_FM01 device gets its own registration layout. Other devices get a layout that
        // also shows an underlined website line.
        if ( BootState.getDeviceModel() == DeviceModel.BOVO_FM01 ) {
            layout = inflater.inflate(R.layout.act_group_register_bovo, null);
            View supportText = layout.findViewById(R.id.text_syvaria_support);
            final TextView tipsText = (TextView) layout.findViewById(R.id.text_group_register_tips);
            // With isLeliao both the tips and support text are hidden. Otherwise the tip depends
            // on whether the app mode is LELIAO_MODE.
            if ( AppConfig.isLeliao ) {
                tipsText.setVisibility(View.GONE);
                supportText.setVisibility(View.GONE);
            } else if ( AppConfigManager.getInstance().getAppMode() == AppMode.LELIAO_MODE ) {
                tipsText.setText(getString(R.string.bovo_parent_hint));
            } else {
                tipsText.setText(getString(R.string.bovo_child_hint));
            }
            pages.add(layout);
        } else {
            layout = inflater.inflate(R.layout.act_group_register, null);
            final TextView tipsText = (TextView) layout.findViewById(R.id.text_group_register_tips);
            if ( AppConfig.isLeliao || AppConfigManager.getInstance().getAppMode() == AppMode.LELIAO_MODE ) {
                tipsText.setText(getString(R.string.register_leliao_tips));
            } else {
                tipsText.setText(getString(R.string.register_lele_tips));
            }
            final TextView web = (TextView) layout.findViewById(R.id.text_group_register_website);
            web.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            web.setText("www.homepage.example");
            pages.add(layout);
        }
        // 注册 leads to the phone-number registration, as the register screen's button does
        layout.findViewById(R.id.btn_group_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputPhoneNumberActivity.start(LeLiaoWelcomeActivity.this);
            }
        });

        // One dot per page, so 3 images + 1 registration page = 4 dots. Only the first dot starts
        // as selected, matching the pager's initial page.
        pointViews = new ImageView[pages.size()];
        pointLayout = (ViewGroup) findViewById(R.id.show_num_layout);
        for (int i = 0; i < pages.size(); i++) {
            imageLayout = inflater.inflate(R.layout.item_point, null);
            pointImage = (ImageView) imageLayout.findViewById(R.id.image_point);
            pointViews[i] = pointImage;
            if (i == 0) {
                // 默认选中第一张图片
                pointViews[i].setBackgroundResource(R.drawable.show_flag_selected);
            } else {
                pointViews[i].setBackgroundResource(R.drawable.show_flag);
            }
            pointLayout.addView(imageLayout);
        }

        pager = (ViewPager) findViewById(R.id.show_img_pager);
        pager.setAdapter(new WelcomePagerAdapter(this));
        pager.setOnPageChangeListener(new WelcomePageChangeListener(this));
    }

    /**
     * Routed through BaseActivity.doFinish instead of the plain Activity finish.
     */
    public void finish() {
        super.doFinish();
    }

    private void showModeHint() {
        // Both format arguments depend on the same mode check: the mode's name, and the setting
        // where it can be changed.
        new AlertDialogBuilder(this)
                .setMessage( String.format(getString(R.string.select_app_hint),
                        AppConfigManager.getInstance().getAppMode() == AppMode.LELIAO_MODE ? UiUtils.getString(R.string.child_mode) : UiUtils.getString(R.string.big_desktop_mode),
                        AppConfigManager.getInstance().getAppMode() == AppMode.LELIAO_MODE ? UiUtils.getString(R.string.set_top) : UiUtils.getString(R.string.desktop_setting)) )
                .setTitle(R.string.alert)
                .setPositiveButton(R.string.ok, new ModeHintOkListener(this))
                .create().show();
        // The flag is cleared as soon as the dialog is shown, not when OK is pressed. Dismissing
        // the dialog another way still suppresses it next time.
        AppConfigManager.getInstance().setShowModeHint(false);
    }

    /**
     * Every startActivity call from this screen goes through BaseActivity.doStartActivity.
     */
    public void startActivity(Intent intent) {
        super.doStartActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LeLiaoWelcomeActivity.class));
    }
}
