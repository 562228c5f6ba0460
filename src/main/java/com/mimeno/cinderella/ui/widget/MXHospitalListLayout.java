/*
 * Provides the organisation list for the shared project-list layout: its adapter, empty view,
 * paged request and row clicks. sendRequest builds query parameters from the current area, the
 * category set through notifyMenuSelected, the page and the ordering rule, and asks ApiClient to
 * parse the reply into a list of ListOrganization. A row tap opens the detail screen with that
 * item's id and the same category.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.adapter.OrganizationRankAdapter;
import com.mimeno.cinderella.bean.ListOrganization;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.ui.MXHospitalDetailActivity;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 医院-列表
 */
public class MXHospitalListLayout extends MXProjectListLayout {
    /**
     * Category used for requests and passed to the detail screen; it stays 0 until
     * notifyMenuSelected sets it.
     */
    private int categoryId;

    public MXHospitalListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses listView right after super returns, so the base constructor must already have
        // created it.
        setupDivider();
    }

    public MXHospitalListLayout(Context context) {
        this(context, "");
    }

    public MXHospitalListLayout(Context context, String keyword) {
        super(context);
        // Casts the adapter, so initAdapter must have made the OrganizationRankAdapter by the time
        // the base constructor returns.
        setKeyword(keyword);
        setupDivider();
    }

    private void setupDivider() {
        int height = getResources().getDimensionPixelSize(R.dimen.home_list_divider_height);
        listView.setDividerHeight(height);
    }

    @Override
    protected void initAdapter() {
        ArrayList<ListOrganization> datas = new ArrayList<ListOrganization>();
        adapter = new OrganizationRankAdapter(context, datas);
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater) {
        View emptyView = inflater.inflate(R.layout.hosptial_empty_layout, null);
        return emptyView;
    }

    @Override
    protected String sendRequest(ResponseCallback callback, int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("area_id", area.getId()); // 地区
        params.put("category_id", String.valueOf(categoryId)); // 分类
        params.put("num", "20"); // 条目
        params.put("page", String.valueOf(page)); // 页码
        String rule = orderRule.getRule();
        params.put("order", rule); // 排序规则
        // The distance ordering also needs the device's location in the query, so ApiClient adds
        // it only for that rule.
        if (TextUtils.equals("recently_distance", rule)) {
            ApiClient.addLocationParams(params);
        }
        // The anonymous TypeToken subclass keeps the generic type, so Gson can parse the list of
        // ListOrganization.
        Type type = new TypeToken<ListResponse<ListOrganization>>() {
        }.getType();
        String taskId = ApiClient.getInstance()
                .getWithParams(context, ApiConstants.ORG_ALT_URL, params, type, callback);
        return taskId;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps outside the adapter's range, e.g. on a header or footer row, are ignored.
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        ListOrganization item = (ListOrganization) adapter.getItem(position);
        if (item != null) {
            MXHospitalDetailActivity.launch(context, String.valueOf(item.getId()), categoryId, item.isEnabled());
        }
    }

    /**
     * 医院列表页面根据页面设置数据
     * 
     * @param keywords 关键字
     */
    public final void setKeyword(String keywords) {
        ((OrganizationRankAdapter) adapter).setPageName(keywords);
    }

    public final void notifyMenuSelected(final int categoryId) {
        this.categoryId = categoryId;
    }
}
