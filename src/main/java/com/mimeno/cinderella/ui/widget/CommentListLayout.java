/*
 * Paged list of comments for one category or service item. The constructor picks the row adapter
 * by list type, and sendRequest builds the query for each page. MXProjectListLayout, which owns
 * listView, adapter and context, drives the loading. A blank header sits above the rows, no empty
 * view is supplied, and tapping a comment does nothing.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.adapter.HolderListAdapter;
import com.mimeno.cinderella.adapter.RecommendCommentAdapter;
import com.mimeno.cinderella.bean.RecommendComment;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.ui.holder.CommentHolder;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public final class CommentListLayout extends MXProjectListLayout {
    /**
     * Sent as the value of the request parameter named by listType.
     */
    private int categoryId; // 分类ID | 服务项ID
    private String listType; // 评论列表类型（请求参数名）


	public CommentListLayout(Context context, String type, int id) {
        super(context);
        this.categoryId = id;
        this.listType = type;

		listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.home_list_divider_height));

        // Type "service_id" uses RecommendCommentAdapter; every other type uses HolderListAdapter
        // with CommentHolder rows.
        if (TextUtils.equals(listType, "service_id")) {
            adapter = new RecommendCommentAdapter(this.context, new ArrayList<>());
        } else {
            adapter = new HolderListAdapter<>(this.context,
                    CommentHolder.class, new ArrayList(), -2);
        }
        listView.setAdapter(adapter);
	}

    private void onRequestFinish() {
        // 设置适配器
		listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.home_list_divider_height));

        if (TextUtils.equals(listType, "service_id")) {
            adapter = new RecommendCommentAdapter(context, new ArrayList<>());
        } else {
            adapter = new HolderListAdapter<>(context,
                    CommentHolder.class, new ArrayList(), -2);
        }
        listView.setAdapter(adapter);
    }

    @Override
    protected void initAdapter() {
        // A blank spacer header doctor_list_head_height tall pushes the first comment down by that
        // amount.
        View searchBar = new View(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.doctor_list_head_height));
		searchBar.setLayoutParams(params);
        listView.addHeaderView(searchBar);
    }

	@Override
	protected View createEmptyView(LayoutInflater inflater) {
		return null;
	}

	@Override
	protected String sendRequest(ResponseCallback callback, int page) {
		HashMap<String, String> args = new HashMap();
		// listType is itself the parameter name. For example, type "service_id", id 7 and page 2
		// give service_id=7, num=20, page=2 and, for that type only, order=newest.
		args.put(listType, String.valueOf(categoryId));
		args.put("num", String.valueOf(20));
		args.put("page", String.valueOf(page));

		if(TextUtils.equals(listType, "service_id")){
			args.put("order", "newest");
		}

        // The Gson TypeToken keeps the generic type, so every response parses as
        // ListResponse<RecommendComment> whichever adapter is in use.
        Type type = new TypeToken<ListResponse<RecommendComment>>(){}.getType();
        return ApiClient.getInstance().getWithParams(context, ApiConstants.COMMENT_LIST_URL, args, type, callback);
	}

	/**
	 * 点击评论不需要跳转
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
	}
}
