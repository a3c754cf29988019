package com.syvaria.library.ui.tools;

import android.content.Context;

public class DimUtil {
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
