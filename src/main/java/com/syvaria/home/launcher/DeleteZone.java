/*
 * Provides the trash target that appears while a launcher item is dragged and decides what
 * dropping an item on it does. Each drag start registers the zone with the DragController and runs
 * checkDragObject once, which stores whether the item may be deleted and which error string to
 * show if not. onDrop reads that stored result: for a deletable item it either removes an app
 * entry from the launcher model directly or asks the Launcher to show its uninstall dialog, and
 * otherwise it shows the stored error. show() and hide() slide and fade the zone, with mIsShowing
 * keeping repeated calls from restarting an animation.
 */
package com.syvaria.home.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.LauncherDB;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherAppInfo;
import com.syvaria.home.biz.model.LauncherContactInfo;
import com.syvaria.home.biz.model.LauncherFolderInfo;
import com.syvaria.home.biz.model.LauncherShortcutInfo;

public class DeleteZone extends FrameLayout implements DropTarget, DragController.DragListener {

	private static final String TAG = "DeleteZone";
	
	private Launcher mLauncher;
	
	private DragController mDragController;
	
	/**
	 * Set by onDragStart from checkDragObject and read by onDrop, so it always describes the item
	 * of the current drag.
	 */
	private boolean mDragObjectCanDeleted;
	
	/**
	 * String resource shown by onDrop when deletion is refused; 0 means show nothing, and
	 * checkDragObject resets it at every drag start.
	 */
	private int mDeleteErrorResId = 0;
	
	/**
	 * Becomes true as soon as show() runs, but becomes false only when the hide animation ends,
	 * not when hide() is called.
	 */
	private boolean mIsShowing;
	
	private AnimationSet mHideAnimator;
	
	private AnimationSet mShowAnimator;
	
	/**
	 * Matched by isFilterApp against the dragged app's class name only; an app whose class is
	 * listed cannot be deleted.
	 */
	private static String[] FILTER_APPS =  new String[]{
		"com.syvaria.home.launcher.BoxActivity",
	};
	
	private static final int ANIMATION_DURATION = 300;
	
	public DeleteZone(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragObjectCanDeleted = false;
	}
	
	public void setLauncher(Launcher launcher) {
		mLauncher = launcher;
	}

	public void setDragController(DragController dragController) {
        mDragController = dragController;
    }
	
	public void show() {
		if (mIsShowing) {
			return;
		}
		setVisibility(View.VISIBLE);
		mIsShowing = true;
		// Slides from 10 px above its place down to its resting position while fading from
		// transparent to opaque; fillAfter keeps the final frame.
		TranslateAnimation ta = new TranslateAnimation(0, 0, -10, 0);
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		mShowAnimator = new AnimationSet(true);
		mShowAnimator.addAnimation(ta);
		mShowAnimator.addAnimation(aa);
		mShowAnimator.setFillEnabled(true);
		mShowAnimator.setFillAfter(true);
		mShowAnimator.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		mShowAnimator.setDuration(ANIMATION_DURATION);
        mShowAnimator.setInterpolator(new DecelerateInterpolator());
        // Clears any running animation first, so a show interrupting a hide replaces it instead of
        // stacking on it.
        clearAnimation();
        setAnimation(mShowAnimator);
	}
	
	public void hide() {
		if (!mIsShowing) {
			return;
		}
		// Mirror of show(): slides 10 px up while fading out.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -10);
		AlphaAnimation aa = new AlphaAnimation(1, 0);
		mHideAnimator = new AnimationSet(true);
		mHideAnimator.addAnimation(ta);
		mHideAnimator.addAnimation(aa);
		mHideAnimator.setDuration(ANIMATION_DURATION);
        mHideAnimator.setInterpolator(new DecelerateInterpolator());
        mHideAnimator.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
		        // The view stays VISIBLE during the fade and is only removed from layout here,
		        // after the animation has finished.
		        mIsShowing = false;
		        setVisibility(View.GONE);
			}
		});
        clearAnimation();
        setAnimation(mHideAnimator);
	}
	
	@Override
	public boolean acceptDrop(DragObject dragObject) {
		// Every drop is accepted here; whether anything is deleted is decided in onDrop from the
		// state computed at drag start.
		return true;
	}

	@Override
	public void onDragEnter(DragObject dragObject) {
		// Turns the drag view's mask on while it hovers over the zone; onDragExit turns it off
		// again.
		dragObject.dragView.setMask(true);
	}

	@Override
	public void onDragOver(DragObject dragObject) {
	}

	@Override
	public void onDragExit(DragObject dragObject, boolean flag) {
		dragObject.dragView.setMask(false);
	}

	@Override
	public boolean onDrop(DragObject dragObject) {
		Rect r = new Rect();
		// getHitRect gives this view's bounds in its parent's coordinates; a drop point outside
		// them does nothing.
		getHitRect(r);
		if (!r.contains(dragObject.x, dragObject.y)) {
			return false;
		}
		if (mDragObjectCanDeleted) {
			// item types: 11 contact, 0 app, 2 folder, 1 shortcut
			if (dragObject.dragInfo.itemType == LauncherDB.Favorites.ITEM_TYPE_CONTACT) {
				if (((LauncherContactInfo)dragObject.dragInfo).id > 0) {
					showUninstallDialog();
				}
			} else if (dragObject.dragInfo.itemType == LauncherDB.BaseLauncherColumns.ITEM_TYPE_APPLICATION) {
				LauncherAppInfo appInfo = ((LauncherAppInfo)dragObject.dragInfo);
				// An app entry with an empty class or package name is removed from the launcher
				// model straight away; any other app goes through the uninstall dialog.
				if (TextUtils.isEmpty(appInfo.getClassName()) || 
						TextUtils.isEmpty(appInfo.getPackageName())) {
					SyvariaApplication.getInstance().getLauncherModel().deleteItem(appInfo);
				} else {
					showUninstallDialog();
				}
			} else if (dragObject.dragInfo.itemType == LauncherDB.Favorites.ITEM_TYPE_USER_FOLDER){
				if (((LauncherFolderInfo)dragObject.dragInfo).id > 0) {
					showUninstallDialog();
				}
			} else if (dragObject.dragInfo.itemType == LauncherDB.BaseLauncherColumns.ITEM_TYPE_SHORTCUT){
				if (((LauncherShortcutInfo)dragObject.dragInfo).id > 0) {
					showUninstallDialog();
				}
			}
		} else {
			// For example, a folder drop arrives here with mDeleteErrorResId set to
			// folder_delete_hint, while a contact with id 0 has no message and nothing is shown.
			if (mDeleteErrorResId != 0) {
				mLauncher.showError(mDeleteErrorResId);
			}
		}
		// Reached on every path, including after a deletion or a dialog.
		return false;
	}
	
	@Override
	public void onDragStart(DragSource source, ItemInfo dragInfo, int dragAction) {
		// The result is computed once per drag, before the zone is added as a drop target for that
		// drag.
		mDragObjectCanDeleted = checkDragObject(source, dragInfo);
		mDragController.addDropTarget(this);
	}

	@Override
	public void onDragEnd() {
	}

	@Override
	public DropTarget getDropTargetDelegate(DragObject dragObject) {
		return null;
	}

	@Override
	public boolean isDropEnabled() {
		return true;
	}
	
	private void showUninstallDialog() {
		mLauncher.showUninstallDialog();
	}

	/**
	 * Rules per item type: a filtered app gives false with cant_delete_system_app; a contact with
	 * id 0 or less gives false with no message; a folder gives false with folder_delete_hint; a
	 * shortcut gives true; any other type gives false with no message.
	 */
	private boolean checkDragObject(DragSource source, ItemInfo dragInfo) {
		mDeleteErrorResId = 0;
		if (dragInfo.itemType == LauncherDB.BaseLauncherColumns.ITEM_TYPE_APPLICATION) {
			LauncherAppInfo appInfo = ((LauncherAppInfo)dragInfo);
			if (isFilterApp(appInfo.getPackageName(), appInfo.getClassName())) {
				mDeleteErrorResId = R.string.cant_delete_system_app;
				return false;
			}
		} else if (dragInfo.itemType == LauncherDB.Favorites.ITEM_TYPE_CONTACT) {
			LauncherContactInfo contact = (LauncherContactInfo) dragInfo;
			if (contact.id <= 0) {
				return false;
			}
		} else if (dragInfo.itemType == LauncherDB.Favorites.ITEM_TYPE_USER_FOLDER){
			mDeleteErrorResId = R.string.folder_delete_hint;
			return false;
		} else if (dragInfo.itemType == LauncherDB.BaseLauncherColumns.ITEM_TYPE_SHORTCUT){
			mDeleteErrorResId = R.string.cant_delete_system_app;
		} else {
			return false;
		}
		return true;
	}
	
	private boolean isFilterApp(String packageName, String className) {
		int len = FILTER_APPS.length;
		for (int i = 0; i < len; ++ i) {
			// Calls equals on the list entry, so a null class name simply fails to match.
			if (FILTER_APPS[i].equals(className)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Treats this launcher's own package as a system package; otherwise it tests FLAG_SYSTEM, and
	 * any exception, such as an unknown package name, yields false.
	 */
	private boolean isSystemPackage(String packagename) {
		boolean result = false;
		try {
			String pkgName = getContext().getPackageName();
			if (pkgName.equals(packagename)) {
				return true;
			}
			PackageManager pkgManager = getContext().getPackageManager();
			ApplicationInfo info = pkgManager.getApplicationInfo(packagename, 0);
			result = ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
		} catch (Exception e) {
		}
		return result;
	}
}
