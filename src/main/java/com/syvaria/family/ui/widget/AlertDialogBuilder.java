package com.syvaria.family.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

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
}
