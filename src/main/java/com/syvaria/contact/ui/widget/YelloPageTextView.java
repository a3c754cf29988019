/*
 * Shows the yellow-page name for a phone number. The name comes from the manager's cache when
 * present; otherwise a query runs on a work thread and sets the text on the main thread. The last
 * number given is kept, so a late result for an older number is not shown, though the stored
 * action still runs.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.syvaria.common.widget.EllipsisTextView;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.foundation.SyvariaYellowPageManager;

public class YelloPageTextView extends EllipsisTextView {
	private String mNumber = null;
	private Runnable mAction = null;
	public YelloPageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Runnable QUERY_YELLOWPAGE_TASK = new Runnable() {
		@Override
		public void run() {

			final String number = mNumber;

			final SyvariaYellowPageManager.YellowPage page = SyvariaYellowPageManager.getInstance()
					.queryYellowPage(getContext(), number);
			// If no page is found, nothing follows: neither the text nor the action changes.
			if (page == null) {
				return;
			}

			SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (mNumber.equals(number)){//防止快速划动，引发的乱数问题。

						setText(page.name);
					}
					if(mAction != null){
						mAction.run();
					}
				}
			});
		}
	};

	public void setNumber(final String number,final Runnable r) {
		// A null or empty number is ignored, leaving the previous number, action and text as they
		// were.
		if(TextUtils.isEmpty(number)){
			return;
		}
		mAction = r;
		mNumber = number;
		SyvariaYellowPageManager.YellowPage page = SyvariaYellowPageManager.getInstance()
				.getYellowPageInCache(number);
		if (page != null) {

			setText(page.name);


		} else {
			SyvariaApplication.getInstance().removeFromWorkThread(
					QUERY_YELLOWPAGE_TASK);
			SyvariaApplication.getInstance().runOnWorkThread(
					QUERY_YELLOWPAGE_TASK);
		}
	}
	
	
}
