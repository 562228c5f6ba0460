/*
 * Shows the signed-in user's comments as a paged list on top of MXProjectListLayout. initAdapter
 * supplies a CommentAdapter, createEmptyView builds a "no comments" placeholder, and sendRequest
 * fetches one page from the comment endpoint with the user's id and token. Tapping a row does
 * nothing.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.adapter.CommentAdapter;
import com.mimeno.cinderella.bean.RecommendComment;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MXMyCommentListLayout extends MXProjectListLayout {
    
    /**
     * Number of comments requested per page, sent as the "num" parameter.
     */
    private static final String PAGE_SIZE3 = "10";
    private static final String COMMENT_TYPE = "4";
    
    public MXMyCommentListLayout(Context context) {
        super(context);
    }
    
    public MXMyCommentListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initAdapter() {
        adapter = new CommentAdapter(context, new ArrayList<RecommendComment>());
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both branches end without any action, so tapping a row has no effect.
        if ((position < 0) || (position < adapter.getCount())) {
            return;
        }
    }

    @Override
    protected final View createEmptyView(LayoutInflater inflater) {
        View emptyView = inflater.inflate(R.layout.my_reply_empty_layout, null);
        TextView tips = (TextView) emptyView.findViewById(R.id.tips);
        tips.setText(R.string.has_no_comment);
        ImageView hint = (ImageView) emptyView.findViewById(R.id.icon);
        hint.setImageResource(R.drawable.hint_dianp);
        return emptyView;
    }
    
    @Override
    protected final String sendRequest(ResponseCallback callback, int policy) {
        // With no signed-in user, no request is sent and an empty task id is returned.
        String taskId = "";
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return taskId;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", String.valueOf(user.getId()));
        params.put("token", user.getToken());
        params.put("num", PAGE_SIZE3);
        // The policy argument is sent as the page number.
        params.put("page", String.valueOf(policy));
        // The anonymous TypeToken subclass captures the full generic type, so the response can be
        // parsed as a ListResponse of RecommendComment items.
        taskId = ApiClient.getInstance().getWithParams(this.context, ApiConstants.COMMENT_URL, params, new TypeToken<ListResponse<RecommendComment>>(){}.getType(), callback);
        return taskId;
    }
}
