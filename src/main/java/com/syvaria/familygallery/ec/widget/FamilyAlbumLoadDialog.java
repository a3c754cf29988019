/*
 * Modal loading dialog with an animated icon and a message line. Every constructor calls init,
 * which runs the TrilogyInterface steps in order. initView inflates the layout and must run before
 * loadDataAndShowUi, which installs that layout, sizes the window and prepares the animation. show
 * starts the icon animation after the dialog appears, and dismiss clears it.
 */
package com.syvaria.familygallery.ec.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.familygallery.ec.R;
import com.jaldevik.susiejar.interfac.TrilogyInterface;

public class FamilyAlbumLoadDialog extends Dialog implements TrilogyInterface {
    private Context context;
    private View mDialogView;
    private ImageView mIvIcon;
    private TextView mTvInfo;
    private Animation mRotateAnim;

    public FamilyAlbumLoadDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public FamilyAlbumLoadDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public FamilyAlbumLoadDialog(Context context) {
        super(context, R.style.dialogLoadStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initView();
        loadDataAndShowUi();
        registerListener();
    }

    @Override
    public void initView() {
        mDialogView = getLayoutInflater().inflate(R.layout.family_album_load_layout,
                null);
        mIvIcon = (ImageView) mDialogView.findViewById(R.id.iv_family_album_load_icon);
        mTvInfo = (TextView) mDialogView.findViewById(R.id.tv_family_album_load_info);
    }

    @Override
    public void loadDataAndShowUi() {
        setContentView(mDialogView);
        WindowManager.LayoutParams lps = getWindow()
                .getAttributes();
        // Each integer-divided term is added, giving about three quarters of the screen width; for
        // example, 1080 px gives 540 + 270 = 810.
        lps.width = context.getResources().getDisplayMetrics().widthPixels / 2
                + context.getResources().getDisplayMetrics().widthPixels / 4;
        getWindow().setAttributes(lps);
        mRotateAnim = AnimationUtils.loadAnimation(context, R.anim.family_album_load_anim);
        // A linear interpolator makes the animation run at a constant rate.
        LinearInterpolator lin = new LinearInterpolator();
        mRotateAnim.setInterpolator(lin);
    }

    @Override
    public void registerListener() {
    }

    @Override
    public void show() {
        // Exceptions from super.show are printed and swallowed, and the animation is still started
        // afterwards.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mRotateAnim != null) {
            mIvIcon.startAnimation(mRotateAnim);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if super.dismiss threw, so the animation always stops.
        mIvIcon.clearAnimation();
    }
    
    /**
     * Usable any time after construction, because init has already bound mTvInfo.
     */
    public void setMessage(String msg) {
        mTvInfo.setText(msg);
    }

}
