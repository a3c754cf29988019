package com.syvaria.family.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.syvaria.family.util.Logger;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Two stacked image items, of which only currentView is visible at first. After start(), a timer
 * task switches images every delay milliseconds.
 */
public class GifImageView2 extends RelativeLayout {
	final static Logger logger = Logger.getLogger("GifImageView2");

	ArrayList imageList;
	Object imageLock = new Object();

	private ArrayList previousImages = null;

	ImageItemView currentView;
	ImageItemView hiddenView;

	boolean imageShown = false;
	int showCount = 0;

	private Timer timer;
	private int delay = 3 * 1000;

	Animation fadeIn;
	Animation fadeOut;

	public GifImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);

		imageList = new ArrayList();

		ViewGroup.LayoutParams viewParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		currentView = new ImageItemView(context);
		currentView.setLayoutParams(viewParam);
		hiddenView = new ImageItemView(context, attrs);
		hiddenView.setLayoutParams(viewParam);
		hiddenView.setVisibility(View.GONE);
		// hiddenView is added first, so currentView, added last, is drawn on top of it.
		addView(hiddenView);
		addView(currentView);

		delay = 3 * 1000;
		
		fadeIn = new AlphaAnimation(0, 1);
		// fillAfter keeps the final alpha once each 1000 ms fade ends.
		fadeIn.setFillAfter(true);
		fadeIn.setDuration(1000);
		
		fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setFillAfter(true);
		fadeOut.setDuration(1000);
		fadeOut.setAnimationListener(new FadeOutListener(this));

		logger.debug("gifImageView delay=" + delay);

	}

	/**
	 * The contents of a non-empty list being replaced are kept in previousImages, so destroy() can
	 * still recycle any bitmaps among them.
	 */
	public void setImageList(ArrayList list) {
		synchronized (imageLock) {
			if (this.imageList != null && this.imageList.size() > 0) {
				if (previousImages == null) {
					previousImages = new ArrayList();
				}
				previousImages.addAll(this.imageList);
			}

			this.imageList = list;

			// Once started, the timer task handles display. Before that, the first entry is shown
			// at once.
			if (!started && currentView != null && list != null && list.size() > 0) {

				Object imageObj = list.get(0);
				showImage(currentView, imageObj);
				imageShown = true;
				showCount++;
			}
		}
	}

	/**
	 * Entries are treated as Strings. The view is reloaded only when it holds a different id.
	 * Content containing "</html>" is loaded as inline HTML, a path ending in "html" as a page,
	 * and anything else as an image, both via file URLs.
	 */
	final void showImage(ImageItemView view, Object imageObj) {
		if (imageObj == null) {
			return;
		}
		view.setVisibility(View.VISIBLE);
		logger.debug("setImageSrc imageObj=" + imageObj + " String=" + (imageObj instanceof String));
		if (view.getImageID() == null || !(view.getImageID().equals(imageObj))) {
			view.setImageId((String) imageObj);

			String path = (String) imageObj;
			if (path.contains("</html>")) {
				view.setWebHtml(path);
			} else if (path.endsWith("html")) {
				view.setImage0("file://" + path);
			} else {
				view.setImage("file://" + (String) imageObj);
			}
		}

	}

	Object stateLock = new Object();
	boolean autoStarted = false;
	private boolean started = false;

	/**
	 * Does nothing while already started. The first switch comes after delay (3000 ms), then one
	 * every delay.
	 */
	public void start() {
		logger.debug("GifImageView isStart=" + this.started);
		if (!this.started) {
			this.started = true;
			int interval = this.delay;
			this.timer = new Timer("GifImageView.Timer");
			this.timer.schedule(new ImageSwitchTask(this), interval, interval);
		}

	}

	@Override
	protected void finalize() {
	}

	/**
	 * The timer is cancelled before the lists are emptied under imageLock. Bitmap entries are
	 * recycled, and imageList ends as null. started is cleared so start() can run again.
	 */
	public void destroy() {
		logger.debug("gifImageView destory timer=" + this.timer);
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;

		}

		synchronized (this.imageLock) {
			if (this.imageList != null) {
				for (int i = 0; i < this.imageList.size(); i++) {
					if (this.imageList.get(i) instanceof Bitmap) {
						if (!((Bitmap) this.imageList.get(i)).isRecycled()) {
							((Bitmap) this.imageList.get(i)).recycle();
							System.gc();
						}
					}
				}
				imageList.clear();
				imageList = null;
			}

			if (this.previousImages != null) {
				for (int i = 0; i < this.previousImages.size(); i++) {
					if (this.previousImages.get(i) instanceof Bitmap) {
						if (!((Bitmap) this.previousImages.get(i)).isRecycled()) {
							((Bitmap) this.previousImages.get(i)).recycle();
							System.gc();
						}
					}
				}
				previousImages.clear();
				previousImages = null;
			}

			currentView.clearAnimation();
			hiddenView.clearAnimation();
		}
		this.started = false;
	}

}
