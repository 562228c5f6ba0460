/*
 * Abstract base for screens that switch between four state views (loading, content, network error,
 * empty), each found by a fixed id. A subclass must call initViews after setContentView and before
 * any show method, because the show methods use all four fields. initViews also routes taps on the
 * retry button and the empty view to onClick, which calls the subclass's loadData to request the
 * data again.
 */
package com.mimeno.cinderella.ui;

import android.view.View;

import com.nornera.cinderella.R;

/**
 * 通用的列表的base
 * 
 */
public abstract class MXBaseActivityEx extends MXBaseActivity {

    protected View loadingView; // 加载中的view

    protected View contentView; // 正文展现的view

    protected View errorView; // 网络错误的view

    protected View emptyView; // 加载为空的view

    /**
     * 当需要显示加载中动画的时候，调用此方法
     */
    protected final void showLoading() {

        // Each show method makes exactly one of the four views visible. It hides the others with
        // GONE, so they take no layout space.
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * 加载数据成功之后，显示内容
     */
    protected final void showContent() {

        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

    }

    /**
     * 显示服务器加载为空的提示
     */
    protected final void showEmpty() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * 显示网络错误的提示
     */
    protected final void showError() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    protected abstract void loadData();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping either the empty area or the retry button runs loadData again.
            case R.id.empty_layout:
            case R.id.try_btn:
                loadData();
                break;
            default:
                break;
        }
    }

    protected void initViews() {

        // All four ids must exist in the layout. errorView and emptyView are used just below, so a
        // missing one throws here.
        loadingView = findTypedView(R.id.loading);
        contentView = findTypedView(R.id.data_content);
        errorView = findTypedView(R.id.network_error);
        emptyView = findTypedView(R.id.empty_layout);

        errorView.findViewById(R.id.try_btn).setOnClickListener(this);
        emptyView.setOnClickListener(this);

    }
}
