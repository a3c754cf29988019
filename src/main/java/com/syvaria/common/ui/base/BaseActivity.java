/*
 * Base activity that registers each instance with ActManager for its lifetime and, after every
 * setContentView overload, rewrites window flags so content lays out over the whole screen and the
 * window draws the system bar backgrounds. A subclass can opt out with disableSetWindowFlags, or
 * ask for FLAG_FULLSCREEN with setFullScreenInWindow. Both flag paths do nothing unless
 * BuildInfo.ENABLE_FULL_SCREEN is set. On the platform type that isXiaoMiPlatform reports, extra
 * flags and a pixel format are applied as well.
 */
package com.syvaria.common.ui.base;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.syvaria.common.platform.Plaforms;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.foundation.ActManager;
import com.syvaria.library.ui.SyvariaBaseActivity;

import java.lang.reflect.Method;

/**
 * 提供了一些通用的Activity操作
 * 
 * 1. 全屏操作
 *
 */
public class BaseActivity extends SyvariaBaseActivity {

	// 是否禁用窗口全屏操作
	private boolean mDisableFlags = false;
	
	/**
	 * 
	 * 禁用从ContentView设置的窗口全屏操作
	 * @Title: disableSetWindowFlags 
	 */
	protected void disableSetWindowFlags() {
		// The flag is checked only inside the setContentView overloads, so it must be set before
		// content is set; calling this afterwards leaves already applied flags in place.
		mDisableFlags = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pushed after super.onCreate and popped in onDestroy, so each instance is registered
		// exactly while it is alive.
		ActManager.getInstance().push(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActManager.getInstance().pop(this);
	}
	/**
	 * This overload and the two View overloads below check mDisableFlags before applying the
	 * window flags.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		if (!mDisableFlags) {
			setInScreenWindowFlags();
		}
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		if (!mDisableFlags) {
			setInScreenWindowFlags();
		}
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		if (!mDisableFlags) {
			setInScreenWindowFlags();
		}
	}
	
	/**
	 * 
	 * 窗口全屏显示
	 * @Title: setInScreenWindowFlags 
	 */
	protected void setInScreenWindowFlags(){
		
		// With the build switch off, the setContentView overrides behave like the plain Activity
		// ones.
		if (!BuildInfo.ENABLE_FULL_SCREEN){
			return;
		}
		
		Window window = getWindow();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Drops FLAG_FULLSCREEN when the test on the other flag bits passes, which can undo an
		// earlier setFullScreenInWindow; call that method after setContentView.
		if((lp.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN)>0){
			lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		
		getWindow().setAttributes(lp);
		// The mask covers two bits, so LAYOUT_IN_SCREEN is set while LAYOUT_INSET_DECOR, in the
		// mask but not in the value, is cleared.
		window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);

		window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
				WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		if(Plaforms.getCurPlatformType().isXiaoMiPlatform()){
			window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			// The value ~INSET_DECOR under the mask INSET_DECOR leaves that bit 0, so INSET_DECOR
			// is cleared again while the line above keeps LAYOUT_IN_SCREEN set.
			window.setFlags(~WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);

			setXiaoMiExtraFlags(window);	
			window.setFormat(PixelFormat.RGBA_8888);
		}

	}
	
	// Xiaomi's Window.setExtraFlags is called by reflection; failures are ignored.
	private void setXiaoMiExtraFlags(Window w){
		try {
			Method setExtraFlags = Window.class.getMethod("setExtraFlags", int.class, int.class);
			setExtraFlags.invoke(w, 1, 1);
		} catch (Exception e) {
		}
	}

	
	
	/**
	 * Not called from setContentView; a subclass calls it itself, and it too is gated by the build
	 * switch.
	 */
	protected void setFullScreenInWindow() {
		
		if (!BuildInfo.ENABLE_FULL_SCREEN){
			return;
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
	}

}
