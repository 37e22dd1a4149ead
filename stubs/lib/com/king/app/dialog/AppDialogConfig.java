// Stand-in for AppUpdater's dialog.AppDialogConfig (com.github.jenly1314.AppUpdater:app-dialog; served, but its API does not fit the app's calls).
package com.king.app.dialog;

import android.view.View;

/** What AppDialog shows: title, content, the OK button's text and action, and whether cancel is hidden. */
public class AppDialogConfig {

    CharSequence title;
    CharSequence content;
    CharSequence ok = "确定";
    View.OnClickListener onClickOk;
    boolean hideCancel;

    public AppDialogConfig setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AppDialogConfig setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public AppDialogConfig setOk(CharSequence ok) {
        this.ok = ok;
        return this;
    }

    public AppDialogConfig setOnClickOk(View.OnClickListener onClickOk) {
        this.onClickOk = onClickOk;
        return this;
    }

    public AppDialogConfig setHideCancel(boolean hideCancel) {
        this.hideCancel = hideCancel;
        return this;
    }
}
