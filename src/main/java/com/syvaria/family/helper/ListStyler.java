package com.syvaria.family.helper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.syvaria.family.R;

/**
 * The look of the family app's lists: a plain divider, thick enough to tell the rows apart.
 */
public final class ListStyler {
    public static void apply(Activity activity, ListView list) {
        list.setDivider(new ColorDrawable(activity.getResources().getColor(R.color.family_divider)));
        list.setDividerHeight(2);
    }
}
