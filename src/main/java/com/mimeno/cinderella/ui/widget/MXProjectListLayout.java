/*
 * Shows a paged, pull-to-refresh list with loading, error and empty states and an optional filter
 * menu, while subclasses supply the request, the adapter and the empty view. Both reload and
 * loadMore go through requestPage, which cancels the queued request matching the last tag and
 * stores the tag that sendRequest returns. Their callbacks fill the shared adapter and advance the
 * shared page counter. Menu picks arrive in onResult, which stores the new category, order rule or
 * area and reloads from the first page. Each show method makes one of the loading, error, empty
 * and list views visible and hides the other three.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue.RequestFilter;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.CinderellaApplication;
import com.mimeno.cinderella.adapter.BaseListAdapter;
import com.mimeno.cinderella.bean.MXArea;
import com.mimeno.cinderella.bean.MXOrderRule;
import com.mimeno.cinderella.bean.SystemCategory;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.PreferenceUtil;
import com.mimeno.cinderella.util.RefreshCallback;
import com.mimeno.cinderella.callback.ResponseCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

public abstract class MXProjectListLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,OnResultListener {

    protected static final int FIRST_PAGE = 0;
    protected static final int PAGE_SIZE = 20;

    /**
     * Counts pages loaded since the last reload, and each request asks for page + 1. For example,
     * reload resets it to 0 and asks for page 1; a non-empty reply sets it to 1, so the next
     * loadMore asks for page 2.
     */
    int page = FIRST_PAGE;
    private MXMenu menu;
    protected MXLoadMoreListView listView;
    protected BaseListAdapter adapter;
    protected Context context;

    PtrClassicFrameLayout refreshLayout;
    protected View emptyView;
    protected View loadingView;
    View errorView;

    /**
     * Created lazily on the first reload and reused for every later one.
     */
    private ResponseCallback<ListResponse> refreshCallback;
    /**
     * Holds the value returned by the last sendRequest. requestPage cancels queued requests whose
     * URL equals it, so cancelling only works when subclasses return the request URL.
     */
    String requestTag;
    ResponseCallback<ListResponse> loadMoreCallback;
    /**
     * Told index 0 after each successful reload.
     */
    IndexCallback menuListener;

    // filter data
    protected MXOrderRule orderRule;
    /**
     * These are the current filters. initDefaults gives each one a default, and onResult replaces
     * one when the menu reports a different value.
     */
    protected MXArea area;
    protected SystemCategory category;

    public MXProjectListLayout(Context context) {
        this(context, null);
    }

    /**
     * createEmptyView here and initAdapter inside setupListView are called from this constructor.
     * Overrides therefore run before the subclass's own field initializers and constructor body,
     * and can rely only on fields of this class.
     */
    public MXProjectListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The filter fields are still null at this point, so each check in initDefaults takes its
        // default.
        initDefaults();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.project_list_layout, this);
        menu = (MXMenu) findViewById(R.id.menu);
        // Stays hidden until setMenus receives at least one menu.
        menu.setVisibility(View.GONE);

        listView = (MXLoadMoreListView) findViewById(R.id.list);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.networ_error);
        errorView.findViewById(R.id.try_btn).setOnClickListener(this);

        // add empty view
        LayoutInflater inflate = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        emptyView = createEmptyView(inflate);
        // A subclass may return null to get the generic empty layout.
        if (emptyView == null) {
            emptyView = inflate.inflate(R.layout.normal_empty_layout, null);
        }
        // Tapping the empty view starts a full reload that shows the loading view.
        emptyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                refresh();
            }

        });

        ((FrameLayout) findViewById(R.id.data_content)).addView(emptyView);

        // setupListView creates the adapter through initAdapter, and setupRefresh must come after
        // it because it hands that adapter to the refresh helper.
        setupListView();
        setupRefresh();
    }

    private void initDefaults() {
        if (area == null) {
            area = PreferenceUtil.getCity();
        }

        if (category == null) {
            category = SystemCategory.createAllCategory(context);
        }

        if (orderRule == null) {
            orderRule = new MXOrderRule();
        }
    }

    /**
     * When sortByDefault is 0, the default order comes from the first entries of the service
     * arrays; any other value uses the hospital arrays. With null or empty menus nothing changes,
     * and the order rule keeps its default.
     */
    public final void setMenus(MXBaseMenu[] menus, CharSequence[] titles, int sortByDefault) {

        if (menus != null && menus.length > 0) {
            if (sortByDefault == 0) {
                orderRule.setName(context.getResources().getStringArray(R.array.service_order)[0]);
                orderRule.setRule(context.getResources().getStringArray(R.array.service_rule)[0]);
            } else {
                orderRule.setName(context.getResources().getStringArray(R.array.hosptial_order)[0]);
                orderRule.setRule(context.getResources().getStringArray(R.array.hosptial_rule)[0]);
            }
            menu.setVisibility(View.VISIBLE);
            menu.setMenus(menus);
            menu.setTitles(titles);

            FrameLayout layout = (FrameLayout) findViewById(R.id.data_content);
            // Each panel is added hidden and at full size to the content frame, so when shown it
            // covers the list.
            for (int i = 0; i < menus.length; i++) {

                menus[i].hide();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layout.addView(menus[i], params);
            }

            // The menu then reports picks to onResult.
            menu.setOnMenuSelectListener(this);
        }
    }

    public final void hideMenu() {
        menu.setVisibility(View.GONE);
    }

    private void setupListView() {
        listView.setLoadMoreListener(new OnConfirmListener() {

            @Override
            public void onConfirm() {

                // When there are no more pages, this only stops the footer spinner and sends no
                // request.
                if (listView.hasMore() == false) { // 没有更多，直接返回
                    listView.loadComplete();
                } else {
                    loadMore();
                }
            }
        });

        initAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void setupRefresh() {
        // A pull calls reload directly, so the loaded items stay visible instead of being replaced
        // by the loading view.
        AppUtils.setupPtrRefreshWithDelay(context, refreshLayout, adapter, new RefreshCallback() {

            @Override
            public void onRefresh() {
                reload();
            }
        }, false);
    }

    public final void reload() {
        page = FIRST_PAGE;

        if (refreshCallback == null) {
            refreshCallback = new ResponseCallback() {

                @Override
                public void onSuccess(Object result) {
                    ListResponse response = (ListResponse) result;
                    // The menu listener is told index 0 after each successful reload.
                    notifyMenuSelected(0);
                    refreshLayout.refreshComplete();
                    adapter.clearItems();
                    List list = response.getBody();
                    if (list == null || list.isEmpty()) {
                        showEmptyView();
                    } else {
                        adapter.addItems(list);
                        showContent();
                        // A non-empty first page always assumes more may follow; a later empty
                        // loadMore reply turns paging off.
                        listView.setHasMore(true);
                        adapter.notifyDataSetInvalidated();
                        page++;
                    }
                }

                @Override
                public void onFail(int state, String msg) {

                    // State -1 shows the retry view, and any other failure state shows the empty
                    // view.
                    if (state == -1) {// onError
                        showError();
                    } else {
                        showEmptyView();
                    }
                    refreshLayout.refreshComplete();
                    // Clearing the items keeps isListEmpty true, so the next loadData(false) shows
                    // the loading view again.
                    adapter.clearItems();
                }
            };
        }

        requestPage(refreshCallback, page + 1);
    }

    public final void finishRefresh() {
        refreshLayout.autoRefresh();
    }

    public final void refresh() {
        loadData(true);
    }

    /**
     * With reload true, the items are cleared and the loading view is shown. With false, the
     * loading view appears only when nothing is loaded yet, so existing items stay on screen until
     * the reply arrives.
     */
    public final void loadData(boolean reload) {

        // when reload is true means reload data manual,
        // so we always show loading view, or we will not show loading view
        if (reload) {
            adapter.clearItems();
            showLoading();
        }
        // when data list is empty, we show loading view
        else if (isListEmpty()) {
            showLoading();
        }

        reload();
    }

    private void loadMore() {
        if (loadMoreCallback == null) {
            loadMoreCallback = new ResponseCallback() {

                @Override
                public void onSuccess(Object response) {
                    List list = ((ListResponse) response).getBody();

                    if (list == null || list.isEmpty()) {
                        // An empty page ends paging, and page is not advanced.
                        listView.setHasMore(false);
                    } else {
                        adapter.addItems(list);
                        adapter.notifyDataSetChanged();
                        page++;
                    }
                    listView.loadComplete();
                }

                @Override
                public void onFail(int state, String msg) {
                    // After state -1, hasMore stays true and page is unchanged, so scrolling again
                    // retries the same page. Any other failure stops paging.
                    if (state == -1) { // onError
                        listView.setHasMore(true);
                    } else {
                        listView.setHasMore(false);
                    }
                    listView.loadComplete();
                }
            };
        }

        requestPage(loadMoreCallback, page + 1);
    }

    /**
     * The parameter shadows the page field. Callers pass page + 1.
     */
    final void requestPage(ResponseCallback callback, int page) {
        // drop the previous request of this list before sending a new one
        CinderellaApplication.requestQueue.cancelAll(new RequestFilter() {

            @Override
            public boolean apply(Request<?> request) {
                // On the first call requestTag is null, so this matches only requests whose URL is
                // also null.
                return (request != null && TextUtils.equals(request.getUrl(),
                        requestTag));
            }
        });

        this.requestTag = sendRequest(callback, page);
    }

    /**
     * May return null, in which case the constructor inflates a default empty layout.
     */
    protected abstract View createEmptyView(LayoutInflater layoutInflater);

    /**
     * Must send the request for the given page and report through callback. The returned string
     * becomes requestTag.
     */
    protected abstract String sendRequest(ResponseCallback callback, int page);

    /**
     * Must assign adapter. It runs from the constructor before the adapter is set on the list.
     */
    protected abstract void initAdapter();

    @Override
    public final void onResult(Object retval) {
        // equals is called on the current value, so a value equal to it falls through. Category is
        // checked first, and only one filter changes per call. For example, picking the current
        // order rule again does nothing once items are loaded; with an empty adapter it still
        // loads.
        if (!category.equals(retval) && retval instanceof SystemCategory) {
            setCategory((SystemCategory) retval);
            loadData(true);
        } else if (!orderRule.equals(retval) && retval instanceof MXOrderRule) {
            setOrderRule((MXOrderRule) retval);
            loadData(true);
        } else if (!area.equals(retval) && retval instanceof MXArea) {
            setArea((MXArea) retval);
            loadData(true);
        } else if (adapter.isEmpty()) {
            // nothing loaded yet, so load even if the filter did not change
            loadData(true);
        }
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        errorView.setVisibility(View.GONE);
    }

    private void showContent() {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        errorView.setVisibility(View.GONE);
    }

    private void showError() {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        errorView.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);

        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }

        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the retry button in the error view is handled.
        switch (v.getId()) {
            case R.id.try_btn:
                loadData(true);
                break;
        }
    }

    public final MXArea getArea() {
        return area;
    }

    /**
     * This does not reload; call loadData to apply the new area.
     */
    public final void setArea(MXArea area) {
        this.area = area;
    }

    private void setCategory(SystemCategory category) {
        this.category = category;
    }

    private void setOrderRule(MXOrderRule orderRule) {
        this.orderRule = orderRule;
    }

    public final void setMenuListener(IndexCallback listener) {
        this.menuListener = listener;
    }

    private void notifyMenuSelected(int index) {
        if (menuListener != null) {
            menuListener.onIndexSelected(index);
        }
    }

    public final MXLoadMoreListView getListView() {
        return listView;
    }

    private boolean isListEmpty() {
        // A null adapter counts as empty.
        return adapter == null || adapter.isEmpty();
    }
}
