/*
 * Turns the shared project-list layout into the home page's special-offer list by providing its
 * row adapter, empty view and data request. Rows are shown through ServiceItemHolder at a fixed
 * item height, and taps on rows do nothing.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.HolderListAdapter;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.ui.holder.ServiceItemHolder;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;

/**
 * 首页-特惠推荐-列表
 */
public class MXHomeTehuiListLayout extends MXProjectListLayout {
    public MXHomeTehuiListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MXHomeTehuiListLayout(Context context) {
        super(context);
    }

    @Override
    protected final void initAdapter() {
        ArrayList datas = new ArrayList();
        // The adapter starts empty; rows are sized from the service_item_height dimension.
        adapter = new HolderListAdapter<>(context, ServiceItemHolder.class, datas, context.getResources()
                .getDimensionPixelSize(R.dimen.service_item_height));
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater) {
        View emptyView = inflater.inflate(R.layout.tehui_empty_layout, null);
        return emptyView;
    }

    @Override
    protected String sendRequest(ResponseCallback callback, int page) {
        String orderRule = this.orderRule.getRule();
        // Asks for 20 items per page, filtered by the current category id, ordering rule and area;
        // the returned task id is handed back to the base class.
        String taskId = MXDataProvider.requestServiceData(context, null, String.valueOf(category.getId()), orderRule,
                page, 20, area.getId(), callback);
        return taskId;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
