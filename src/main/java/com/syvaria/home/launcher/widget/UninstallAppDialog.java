/*
 * Overlay that asks the user to confirm removing a dragged launcher item. show(Bitmap, ItemInfo)
 * picks the hint text from the item type, blurs the icon into the background, fades in and
 * animates the drag view into the icon slot. The confirm button restores the drag through the
 * Launcher, deletes a contact by its id or any other item through the launcher model, then hides.
 * setLauncher and setDragController must be called before show or the confirm button is used,
 * since both dereference them.
 */
package com.syvaria.home.launcher.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.LauncherDB;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherContactInfo;
import com.syvaria.home.biz.model.LauncherFolderInfo;
import com.syvaria.home.launcher.DragController;
import com.syvaria.home.launcher.DragView;
import com.syvaria.home.launcher.Launcher;
import com.syvaria.common.util.AndroidSystemUtil;
import com.syvaria.home.launcher.util.BitmapUtil;

public class UninstallAppDialog extends RelativeLayout {

    private Button mBtnCancel;
    private Button mBtnUnstall;

    /**
     * Item awaiting confirmation; set by show and cleared by hide, so a null value makes the
     * confirm button only hide.
     */
    private ItemInfo mItemInfo;

    private ImageView mImageAppIco;
    private TextView mTextUninstallHint;
    private View mViewBg;

    private Animation mShowAnimator;
    private Animation mHideAnimator;

    private static final int ANIMATOR_DURATION = 300;

    private Launcher mLauncher;
    private DragController mDragController;

    /**
     * Stays true for the whole fade-out and becomes false only when the hide animation ends.
     */
    private boolean mIsShowing = false;

    public UninstallAppDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        mViewBg = findViewById(R.id.layout_bg);

        mImageAppIco = (ImageView) findViewById(R.id.img_ico);

        // This id comes from a different resource class than the other views in this layout.
        mBtnCancel = (Button) findViewById(com.syvaria.jlam.R.id.btn_cancel);
        mBtnUnstall = (Button) findViewById(R.id.btn_unstall);
        mTextUninstallHint = (TextView) findViewById(R.id.text_uninstall_hint);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UninstallAppDialog.this.hide();
            }
        });

        mBtnUnstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drag is restored before the item is deleted; the hide call below restores it
                // a second time.
                recoverDrag();
                if (mItemInfo != null) {
                    if (mItemInfo.itemType == LauncherDB.Favorites.ITEM_TYPE_CONTACT) {
                        removeContact((LauncherContactInfo) mItemInfo);
                    } else {
                        delete(mItemInfo);
                    }
                }
                UninstallAppDialog.this.hide();
            }
        });
    }

    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    public void setDragController(DragController dragController) {
        mDragController = dragController;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Application and shortcut items share one hint; any item type other than the four listed
     * returns without showing anything.
     */
    public void show(Bitmap iconBitmap, ItemInfo itemInfo) {

        if (itemInfo == null)
            return;

        mItemInfo = itemInfo;

        if (mItemInfo.itemType == LauncherDB.BaseLauncherColumns.ITEM_TYPE_APPLICATION) {
            mTextUninstallHint.setText(R.string.uninstall_app_hint);
        } else
        if (mItemInfo.itemType == LauncherDB.Favorites.ITEM_TYPE_CONTACT) {
            mTextUninstallHint.setText(R.string.uninstall_contact_hint);
        } else
        if (mItemInfo.itemType == LauncherDB.Favorites.ITEM_TYPE_USER_FOLDER) {
            mTextUninstallHint.setText(R.string.uninstall_folder_hint);
        } else
        if (mItemInfo.itemType == LauncherDB.BaseLauncherColumns.ITEM_TYPE_SHORTCUT) {
            mTextUninstallHint.setText(R.string.uninstall_app_hint);
        } else {
            return;
        }

        show(iconBitmap);
    }

    /**
     * The guard tests visibility rather than mIsShowing, so a call while the view is still visible
     * returns without changing it.
     */
    private void show(Bitmap iconBitmap) {

        if (getVisibility() == VISIBLE) {
            return;
        }

        mIsShowing = true;

        // The icon bitmap is recycled inside convertToBlur, so the caller must not use it after
        // this call.
        Drawable bgDrawable = convertToBlur(iconBitmap);

        if (bgDrawable != null) {
            mViewBg.setBackgroundDrawable(bgDrawable);
        } else {
            mViewBg.setBackgroundColor(getContext().getResources().getColor(R.color.uninstall_def_background));
        }


        // Cancelling a running fade-out prevents its end listener from setting the view back to
        // GONE right after it is shown.
        if (mHideAnimator != null) {
            mHideAnimator.cancel();
        }

        setVisibility(VISIBLE);

        // The icon animation runs only while a drag is active; otherwise only the fade-in plays
        // and the icon view keeps its previous image.
        if (mLauncher.getDragLayer() != null
                && mDragController.getDragObject() != null
                && mDragController.getDragObject().dragView != null) {

            final DragView dragView = mDragController.getDragObject().dragView;

            // Centers the drag view horizontally: a 1080 px screen and a 200 px drag view give
            // left = 440.
            int left = (AndroidSystemUtil.getScreenWidth(getContext())
                    - dragView.getWidth())
                    / 2;

            int top = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.uninstall_ico_padding_top);

            mLauncher.getDragLayer().animateDragViewIntoPosition(
                    dragView,
                    mImageAppIco,
                    ANIMATOR_DURATION,
                    new Runnable() {
                        @Override
                        public void run() {
                            // The icon view receives the drag view's bitmap only after the move
                            // animation completes.
                            mImageAppIco.setImageBitmap(dragView.getBitmap());
                        }
                    },
                    left,
                    top,
                    1F);
        }

        mShowAnimator = new AlphaAnimation(0F, 1F);
        mShowAnimator.setDuration(ANIMATOR_DURATION);

        // Clearing first drops any fade still attached before the new one is set.
        clearAnimation();
        setAnimation(mShowAnimator);
    }

    /**
     * The drag is restored and the item cleared immediately, while visibility changes to GONE only
     * when the fade-out ends.
     */
    public void hide() {

        if (getVisibility() == GONE)
            return;

        recoverDrag();
        reset();

        if (mShowAnimator != null) {
            mShowAnimator.cancel();
        }

        mHideAnimator = new AlphaAnimation(1F, 0F);
        mHideAnimator.setDuration(ANIMATOR_DURATION);

        mHideAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                mIsShowing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        clearAnimation();
        setAnimation(mHideAnimator);
    }

    private void recoverDrag() {
        mLauncher.recoverDrag();
    }

    private void reset() {
        mItemInfo = null;
    }

    private void delete(ItemInfo itemInfo) {
        SyvariaApplication.getInstance().getLauncherModel().deleteItem(itemInfo);
    }

    private void uninstall(String pkgName) {
        Uri packageURI = Uri.parse("package:" + pkgName);
        Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
        getContext().startActivity(intent);
    }

    private void removeFolder(LauncherFolderInfo folderInfo) {
        SyvariaApplication.getInstance().getLauncherModel().deleteItem(folderInfo);
    }

    private void removeContact(LauncherContactInfo phoneInfo) {
        SyvariaApplication.getInstance().getLauncherModel().deleteContact(phoneInfo.contactId);
    }

    /**
     * Shrinks the bitmap to a quarter of its width, for example 400 px to 100 px, before the box
     * blur. Any Exception or Error, including running out of memory, returns null so show falls
     * back to the default background color. The finally block recycles the input bitmap whenever
     * it is not null, whether or not the blur succeeded.
     */
    private Drawable convertToBlur(Bitmap bitmap) {
        try {
            if (bitmap == null)
                return null;

            return BitmapUtil.BoxBlurFilter(
                    BitmapUtil.convertToWidth(
                            bitmap,
                            bitmap.getWidth() / 4),
                    5F,
                    5F,
                    40);

        } catch (Exception e) {
            return null;
        } catch (Error error) {
            return null;
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

}
