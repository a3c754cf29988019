package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The message input of the tool panels, which read back the maximum line count set on it.
 */
public class SyvariaEditText extends EditText {

    public SyvariaEditText(Context context) {
        super(context);
    }

    public SyvariaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyvariaEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getMaxLine() {
        return getMaxLines();
    }
}
