package com.td.framework.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.td.framework.R;
import com.td.framework.global.app.AppManager;
import com.td.framework.global.helper.DialogHelper;
import com.td.framework.global.helper.ThemHelper;
import com.td.framework.ui.StateLayout;
import com.td.framework.utils.StatusBarModeUtil;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The base screen: page states (content, loading, retry, empty) around the layout given to
 * inflateView, a progress dialog, toasts, EventBus registration while the screen lives, and Rx work
 * disposed with the screen.
 */
public class TDBaseActivity extends AppCompatActivity {
    protected Activity mActivity;
    protected AppManager mAppManager;
    protected DialogHelper mDialogHelper;
    /**
     * The layout's view with the id mToolbar, if it has one; its navigation icon goes back.
     */
    protected Toolbar mToolbar;

    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private StateLayout mStateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mAppManager = AppManager.getInstance();
        mAppManager.addActivity(this);
        mDialogHelper = new DialogHelper(this);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        mToolbar = findViewById(R.id.mToolbar);
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * Applies the theme that onCreate set in ThemHelper.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mToolbar != null && ThemHelper.getPrimaryColor() != 0) {
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, ThemHelper.getPrimaryColor()));
        }
        if (ThemHelper.isUseDarkStatusBar()) {
            StatusBarModeUtil.StatusBarLightMode(this);
        }
    }

    @Override
    protected void onDestroy() {
        mDisposables.clear();
        mDialogHelper.dismissDialog();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        mAppManager.removeActivity(this);
        super.onDestroy();
    }

    /**
     * With true the screen is registered with EventBus while it lives; it then needs a @Subscribe
     * method.
     */
    public boolean useEventBus() {
        return false;
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog(String msg) {
        mDialogHelper.showLoadingDialog(msg);
    }

    /**
     * The subscription is disposed when the screen is destroyed.
     */
    public void setSubscribe(Disposable disposable) {
        mDisposables.add(disposable);
    }

    /**
     * Runs the upstream off the main thread and delivers on it.
     */
    public <T> FlowableTransformer<T, T> getCompose() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Inflates the layout inside the page-state container, showing the content.
     */
    public View inflateView(@LayoutRes int layoutId) {
        mStateLayout = new StateLayout(this, layoutId, getRootLoadingLayoutId(), getRootRetryLayoutId(),
                getRootEmptyLayoutId(), v -> onRetry());
        return mStateLayout;
    }

    public int getRootLoadingLayoutId() {
        return R.layout.td_base_loading;
    }

    public int getRootRetryLayoutId() {
        return R.layout.td_base_retry;
    }

    public int getRootEmptyLayoutId() {
        return R.layout.td_base_empty;
    }

    public void showLoading() {
        showState(StateLayout.LOADING);
    }

    public void showContent() {
        showState(StateLayout.CONTENT);
    }

    public void showRetry() {
        showState(StateLayout.RETRY);
    }

    public void showEmpty() {
        showState(StateLayout.EMPTY);
    }

    private void showState(int state) {
        if (mStateLayout != null) {
            mStateLayout.show(state);
        }
    }

    /**
     * A tap on the retry view.
     */
    public void onRetry() {
    }
}
