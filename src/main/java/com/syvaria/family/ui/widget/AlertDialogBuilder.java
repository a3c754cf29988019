package com.syvaria.family.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The family app's alert dialogs.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    private int buttons = 0;

    @Override
    public AlertDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public AlertDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    /** The next of up to three buttons: positive, then neutral, then negative. */
    public AlertDialogBuilder addButton(CharSequence text, DialogInterface.OnClickListener listener) {
        if (buttons == 0) {
            super.setPositiveButton(text, listener);
        } else if (buttons == 1) {
            super.setNeutralButton(text, listener);
        } else {
            super.setNegativeButton(text, listener);
        }
        buttons++;
        return this;
    }

    public AlertDialog build() {
        return create();
    }
}
