// Stand-in for AppUpdater's dialog.AppDialog (com.github.jenly1314.AppUpdater:app-dialog; served, but its API does not fit the app's calls).
package com.king.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

/** Shows one dialog at a time from an AppDialogConfig. */
public class AppDialog {

    private static Dialog dialog;

    /** OK runs the config's action and closes the dialog; cancel closes it. */
    public static void showDialog(Context context, AppDialogConfig config, boolean isCancel) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(config.content)
                .setCancelable(isCancel)
                .setPositiveButton(config.ok, (d, which) -> {
                    if (config.onClickOk != null) config.onClickOk.onClick(((AlertDialog) d).getButton(which));
                });
        if (!TextUtils.isEmpty(config.title)) builder.setTitle(config.title);
        if (!config.hideCancel) builder.setNegativeButton("取消", null);
        dialog = builder.show();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
