/*
 * Category screen with an expandable category list, a banner header and a search field. onCreate
 * sets the layout, finds the state views, inflates the banner, then calls loadData. loadData shows
 * the loading view and sends two requests. The home data request uses this activity as its
 * callback, so its result reaches onSuccess below and fills the banner. The category request has
 * its own anonymous callback, which fills the list and switches to the content, empty or error
 * view. The banner scrolls on its own only between onResume and onPause.
 */
package com.mimeno.cinderella.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.CategoryExpandableAdapter;
import com.mimeno.cinderella.bean.HomeItem;
import com.mimeno.cinderella.bean.ListCatgory;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.Recommend;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.ui.widget.MXHomeBannerView;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.List;

/***
 * 分类页面：顶部广告栏 + 分类列表
 */
public class MXCategoryActivity extends MXBaseActivityEx implements ResponseCallback {
    /**
     * Looked up when category data arrives, not in onCreate.
     */
    ExpandableListView categoryList; // 分类数据列表
    /**
     * Built in onCreate before loadData, which calls stopAutoScroll on it; added to the list as a
     * header only when category data arrives.
     */
    MXHomeBannerView banner; // 首页广告拦
    /**
     * Taken from the first home item in handleHomeData, then handed to the banner.
     */
    private List<Recommend> recommends; // 广告栏数据集合

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Activity Override
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity_category);

        // Must come before loadData, because showLoading uses the four state views this sets up.
        super.initViews(); // 初始化
        // Inflated with no parent; it is attached only later, as the list's header view.
        banner = (MXHomeBannerView) LayoutInflater.from(this).inflate(
                R.layout.layout_banner_view, null);

        // Runs after the banner exists, because loadData ends by calling banner.stopAutoScroll.
        loadData();
    }

    private void initList() {
        // 分类数据初始化
        categoryList = findTypedView(R.id.lv_category);
        categoryList.addHeaderView(banner);

        // 添加搜索栏
        TextView searchView = findTypedView(R.id.tv_search);
        searchView.setOnClickListener(this);
    }

    // 刷新广告栏
    private void refreshBanner() {
        banner.setData(recommends);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Request Data
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected final void loadData() {
        // 加载数据
        showLoading();
        // Passes this activity as the callback, so the reply goes to the activity's own onSuccess
        // and onFail, which feed the banner.
        MXDataProvider.requestHomeData(this, this);
        // Uses a separate anonymous callback so the category reply is not confused with the home
        // reply that the activity's own onSuccess handles.
        MXDataProvider.requestCategory(this, new ResponseCallback() {

            @Override
            @SuppressWarnings("unchecked")
            public final void onSuccess(Object data) {
                // Unchecked cast: the reply is taken to be a ListResponse of ListCatgory; any
                // other type throws ClassCastException here.
                ListResponse<ListCatgory> response = (ListResponse<ListCatgory>) data;
                handleCategoryData(response);
            }

            private void handleCategoryData(ListResponse<ListCatgory> response) {

                AppUtils.logDebug("gson_log:" + response);

                // A null response and an empty body lead to the same result. For example, a body
                // of size 0 goes to showEmpty and the list is left as it is.
                if (response == null) {
                    showEmpty();

                } else {
                    List<ListCatgory> data = response.getBody();

                    if (data == null || data.size() == 0) {
                        showEmpty();
                    } else {

                        // 分类数据初始化
                        categoryList = findTypedView(R.id.lv_category);
                        // The header is added before setAdapter, which older Android versions
                        // require for ListView headers.
                        categoryList.addHeaderView(banner);

                        // 添加搜索栏
                        TextView searchView = findTypedView(R.id.tv_search);
                        searchView.setOnClickListener(MXCategoryActivity.this);
                        CategoryExpandableAdapter adapter = new CategoryExpandableAdapter(
                                MXCategoryActivity.this, data);
                        categoryList.setAdapter(adapter);

                        // Opens every group, so three categories open groups 0, 1 and 2. Removing
                        // the group indicator then drops the default expand arrow.
                        int size = data.size();
                        for (int i = 0; i < size; i++) {
                            categoryList.expandGroup(i);
                        }
                        categoryList.setGroupIndicator(null);
                        // Shown only after the adapter is in place, so the content view never
                        // appears empty.
                        showContent();
                    }

                }
            }

            @Override
            public final void onFail(int resultCode, String message) {
                // The failure message is only logged. The error view's retry button then leads
                // back to loadData through the base class's onClick.
                AppUtils.logDebug("gson_log:" + message);
                showError();
            }

        });
        // Runs right after the requests are sent, without waiting for a reply; the next onResume
        // starts scrolling again.
        banner.stopAutoScroll();

    }

    private void requestCategories() {

        // 组数据请求
        MXDataProvider.requestCategory(this, new ResponseCallback() {

            // Does the same category handling as the callback in loadData: an empty result shows
            // the empty view, data fills and expands the list, and a failure shows the error view.
            @Override
            @SuppressWarnings("unchecked")
            public final void onSuccess(Object data) {
                ListResponse<ListCatgory> response = (ListResponse<ListCatgory>) data;

                handleCategoryData(response);
            }

            private void handleCategoryData(ListResponse<ListCatgory> response) {

                AppUtils.logDebug("gson_log:" + response);

                if (response == null) {
                    showEmpty();

                } else {
                    List<ListCatgory> data = response.getBody();

                    if (data == null || data.size() == 0) {
                        showEmpty();
                    } else {

                        categoryList = findTypedView(R.id.lv_category);
                        categoryList.addHeaderView(banner);

                        // 添加搜索栏
                        TextView searchView = findTypedView(R.id.tv_search);
                        searchView.setOnClickListener(MXCategoryActivity.this);
                        CategoryExpandableAdapter adapter = new CategoryExpandableAdapter(
                                MXCategoryActivity.this, data);
                        categoryList.setAdapter(adapter);

                        int size = data.size();
                        for (int i = 0; i < size; i++) {
                            categoryList.expandGroup(i);
                        }
                        categoryList.setGroupIndicator(null);
                        showContent();
                    }

                }
            }

            @Override
            public final void onFail(int resultcode, String message) {
                AppUtils.logDebug("gson_log:" + message);
                showError();
            }

        });

    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // auto player
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onResume() {
        super.onResume();

        // Together with onPause, this keeps the banner scrolling only while the screen is in the
        // foreground.
        if (banner != null) {
            banner.startAutoScroll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (banner != null) {
            banner.stopAutoScroll();
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Receive Data From Service
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onSuccess(Object data) {
        // Reached only for the home data request, the one that was given this activity as its
        // callback.
        @SuppressWarnings("unchecked")
        ListResponse<HomeItem> response = (ListResponse<HomeItem>) data;

        handleHomeData(response);

    }

    /** 接收轮播图数据- 网络 */
    @SuppressWarnings("unchecked")
    private void handleHomeData(ListResponse<HomeItem> response) {

        // Expects at least one item in the body and uses only the first. paraseExtra runs before
        // getDataObject is read and cast to a list of Recommend.
        HomeItem homeItem = (HomeItem) response.getBody().get(0);
        homeItem.paraseExtra();

        recommends = (List<Recommend>) homeItem.getDataObject();

        // 刷新广告栏数据
        refreshBanner();

    }

    /**
     * Home data failures are ignored: the banner keeps whatever data it had, and the category list
     * is not affected.
     */
    @Override
    public void onFail(int resultcode, String message) {

    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // event Override
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The search field opens the search screen. The empty-view and retry ids are handled
            // first by the super call.
            case R.id.tv_search:
                // 跳转到APP搜索界面
                MXSearchActivity.startSearch(this);

                break;

            default:
                break;
        }
    }

}
