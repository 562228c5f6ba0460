/*
 * Shows a paged list of orders filtered by a status string, fetched through
 * MXDataProvider.getOrders 10 at a time. OrderListAdapter calls back through LoadingListener when
 * a request starts or finishes, and this view shows or hides the inherited loading view to match.
 * The empty placeholder's text is chosen from the current status, and tapping a row opens that
 * order.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.LoadingListener;
import com.mimeno.cinderella.adapter.OrderListAdapter;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;

public class MXOrderListLayout extends MXProjectListLayout implements LoadingListener {
    
    private static final int PAGE_SIZE5 = 10;
    
    /**
     * Status filter sent with each request. The one-argument constructor sets it to an empty
     * string.
     */
    private String orderStatus;
    private View loadingTipsView;
    
    public MXOrderListLayout(Context context) {
        this(context, "");
    }
    
    /**
     * Takes the tips view from the parent's loading view so it can be hidden while a request is
     * running.
     */
    private MXOrderListLayout(Context context, String orderStatus) {
        super(context);
        this.orderStatus = orderStatus;
        this.loadingTipsView = this.loadingView.findViewById(R.id.loading_tips);
    }
    
    /**
     * This constructor leaves orderStatus and loadingTipsView null. The loading callbacks check for
     * null.
     */
    public MXOrderListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
     
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderListAdapter orderAdapter = (OrderListAdapter) adapter;
        // The position goes to the adapter unchecked.
        orderAdapter.openOrderAt(position);
    }

    @Override
    protected final void initAdapter() {
        // The adapter gets this view as its LoadingListener, which drives onRequestStart and
        // onRequestFinish.
        adapter = new OrderListAdapter(context, new ArrayList<>());
        ((OrderListAdapter)adapter).setListener(this);
    }
    
    @Override
    protected final View createEmptyView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.order_empty_layout, null);
    }
    
    private void updateEmptyTips(View emptyLayout) {
        if (emptyLayout != null) {
            TextView tipsView = (TextView) emptyLayout.findViewById(R.id.tips);
            int tipsResId = R.string.has_no_order;
            // Unknown statuses, including the empty string and null, keep the generic "no order"
            // text. Calling equals on the literal means a null status cannot throw.
            if ("NOT_PAID".equals(this.orderStatus)) {
                tipsResId = R.string.has_no_order_not_paid_tips;
            } else if ("PAID".equals(this.orderStatus)) {
                tipsResId = R.string.has_no_order_not_cost_tips;
            } else if ("NOT_COMMENT".equals(this.orderStatus)) {
                tipsResId = R.string.has_no_order_not_comment_tips;
            } else if ("REFUND".equals(this.orderStatus)) {
                tipsResId = R.string.has_no_order_refund_tips;
            }
            tipsView.setText(tipsResId);
        }
    }
    
    public final void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        // emptyView comes from the parent. If it does not exist yet, updateEmptyTips does nothing
        // and only the stored status changes.
        updateEmptyTips(emptyView);
    }

    @Override
    protected final String sendRequest(ResponseCallback callback, int nextPage) {
        return MXDataProvider.getOrders(context, this.orderStatus, PAGE_SIZE5, nextPage, callback);
    }

    @Override
    public final void onRequestStart() {
        if (this.loadingTipsView != null) {
            this.loadingTipsView.setVisibility(View.GONE);
        }
        this.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onRequestFinish() {
        if (this.loadingTipsView != null) {
            this.loadingTipsView.setVisibility(View.VISIBLE);
        }
        this.loadingView.setVisibility(View.GONE);
    }
}
