/*
 * Extends ListView with a footer that asks a listener for the next page when the user scrolls to
 * the end. It registers itself as its own scroll listener and passes every event on to any
 * listener set from outside. The loading flag lets only one request run at a time until
 * loadComplete is called, and hasMore stops further requests once the caller reports there is
 * nothing left.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;

public class MXLoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private static final String LOG_TAG = "LoadMoreListView";
    private AbsListView.OnScrollListener scrollListener;
    private int scrollState;
    private OnConfirmListener loadMoreListener;
    // footer view相关
    private RelativeLayout footerView;
    private TextView footerText;
    private ProgressBar progressBar;
    private LayoutInflater inflater;
    /**
     * Set when a load request is sent and cleared by loadComplete; while set, scrolling to the end
     * sends no new request.
     */
    private boolean loading = false; // 是否正在加载
    /**
     * Set by the caller through setHasMore; when false, reaching the end no longer asks for more
     * data.
     */
    private boolean hasMore = true; // 是否有更多

    public MXLoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public MXLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public MXLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = (RelativeLayout) inflater.inflate(R.layout.cube_views_load_more_default_footer, null);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.foot_height));
        footerView.setLayoutParams(params);

        footerText = (TextView) footerView.findViewById(R.id.cube_views_load_more_default_footer_text_view);

        progressBar = (ProgressBar) footerView.findViewById(R.id.load_more_progressBar);

        // Calls super directly, because the overridden setOnScrollListener below only stores the
        // caller's listener and would not register this class.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // The listener from outside still gets every scroll event, forwarded from onScroll and
        // onScrollStateChanged.
        this.scrollListener = l;
    }

    public final void setLoadMoreListener(OnConfirmListener listener) {
        this.loadMoreListener = listener;
        if (this.loadMoreListener != null) {
            // The footer is not selectable; clearing the listener removes it only when the adapter
            // is wrapped by HeaderViewListAdapter.
            addFooterView(footerView, null, false);
        } else if (getAdapter() instanceof HeaderViewListAdapter) {
            removeFooterView(footerView);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (loadMoreListener != null) {
            // When every row fits on screen there is nothing left to scroll to, so the footer's
            // progress and text are hidden and no load is sent.
            if (visibleItemCount == totalItemCount) {
                progressBar.setVisibility(View.GONE);
                footerText.setVisibility(View.GONE);
                return;
            }
            // Example: first visible 10, 8 visible, 18 in total gives 18 >= 18, so the end is
            // reached; the total includes the footer row.
            boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
            if (!loading && loadMore && hasMore) {
                progressBar.setVisibility(View.VISIBLE);
                footerText.setText(R.string.loading_data);
                // 防止重复加载
                loading = true;
                notifyLoadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void notifyLoadMore() {
        if (this.loadMoreListener != null) {
            this.loadMoreListener.onConfirm();
        }
    }

    public final void loadComplete() {
        loading = false;
        // Clears the loading flag and shows the completed text, so the next time the end is
        // reached another request can be sent if hasMore is still true.
        progressBar.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(R.string.load_compelete);
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final boolean hasMore() {
        return hasMore;
    }

    public final RelativeLayout getFooterView() {
        return footerView;
    }
}
