package com.td.framework.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps a page's content together with its loading, retry and empty views and shows one of the
 * four at a time. A tap on the retry view calls the given listener.
 */
public class StateLayout extends FrameLayout {
    public static final int CONTENT = 0;
    public static final int LOADING = 1;
    public static final int RETRY = 2;
    public static final int EMPTY = 3;

    private final View[] mViews = new View[4];

    public StateLayout(Context context, int contentLayoutId, int loadingLayoutId, int retryLayoutId,
                       int emptyLayoutId, OnClickListener onRetry) {
        super(context);
        int[] layoutIds = {contentLayoutId, loadingLayoutId, retryLayoutId, emptyLayoutId};
        for (int i = 0; i < layoutIds.length; i++) {
            mViews[i] = LayoutInflater.from(context).inflate(layoutIds[i], this, false);
            addView(mViews[i]);
        }
        mViews[RETRY].setOnClickListener(onRetry);
        show(CONTENT);
    }

    public void show(int state) {
        for (int i = 0; i < mViews.length; i++) {
            mViews[i].setVisibility(i == state ? VISIBLE : GONE);
        }
    }
}
