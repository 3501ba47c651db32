package com.galvedex.news.widget;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A modal progress dialog with a message, one per Context. show opens or updates the dialog of a
 * Context, and hideDialog dismisses and forgets it.
 */
public class XKProgressDialog {

    private static final Map<Context, ProgressDialog> dialogs = new HashMap<Context, ProgressDialog>();

    public static void show(Context context, String msg) {
        ProgressDialog dialog = dialogs.get(context);
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialogs.put(context, dialog);
        }
        dialog.setMessage(msg);
        dialog.show();
    }

    public static void hideDialog(Context context) {
        ProgressDialog dialog = dialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
