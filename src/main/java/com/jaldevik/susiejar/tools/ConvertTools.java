package com.jaldevik.susiejar.tools;

import android.content.Context;

public class ConvertTools {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
