// Stand-in for BaseRecyclerViewAdapterHelper 2.x's loadmore.SimpleLoadMoreView (com.github.CymChad:BaseRecyclerViewAdapterHelper 2.x, not served).
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The adapter's default footer, built in code: one line of text per state.
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    private final int loadingId = View.generateViewId();
    private final int failId = View.generateViewId();
    private final int endId = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        String[] texts = {"正在加载…", "加载失败，点击重试", "没有更多数据了"};
        int[] ids = {loadingId, failId, endId};
        for (int i = 0; i < ids.length; i++) {
            TextView text = new TextView(parent.getContext());
            text.setId(ids[i]);
            text.setText(texts[i]);
            text.setGravity(Gravity.CENTER);
            text.setPadding(padding, padding, padding, padding);
            layout.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }

    @Override
    public int getLayoutId() {
        // This stub returns 0, unlike the library's SimpleLoadMoreView, which returns its footer
        // layout resource; here createView builds the footer in code and does not inflate this id.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return loadingId;
    }

    @Override
    protected int getLoadFailViewId() {
        return failId;
    }

    @Override
    protected int getLoadEndViewId() {
        return endId;
    }
}
