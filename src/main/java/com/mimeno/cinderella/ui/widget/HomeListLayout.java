/*
 * Shows the home screen's list, filling a HomeItemAdapter page by page from the position endpoint
 * and sending each tap to the screen that fits the tapped item's data. The class plugs into
 * MXProjectListLayout by overriding its hooks: initAdapter supplies the adapter, createEmptyView
 * supplies no empty view, and sendRequest issues the page request. The parsed HomeItemListResponse
 * goes straight to the callback it is given.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.adapter.HomeItemAdapter;
import com.mimeno.cinderella.bean.Recommend;
import com.mimeno.cinderella.bean.RecommendComment;
import com.mimeno.cinderella.response.HomeItemListResponse;
import com.mimeno.cinderella.ui.MXConsumeRemarkActivity;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeListLayout extends MXProjectListLayout
{

    public HomeListLayout(Context context) {
		this(context, null);
	}
    
    public HomeListLayout(Context context, AttributeSet attrs) {
    	super(context, attrs);
		// listView is used right after super(...), so it must already exist once the superclass
		// constructor returns.
		listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.home_list_divider_height));
	}

	@Override
	protected final void initAdapter() {
		adapter = new HomeItemAdapter(context, new ArrayList<>());
	}

	@Override
	protected final View createEmptyView(LayoutInflater inflater) {
		return null;
	}

	@Override
	protected final String sendRequest(ResponseCallback callback, int page) {
		HashMap<String, String> params = new HashMap<String, String>();
		  // The fixed "INDEX" position and the page number go out as query parameters; for
		  // example, page 2 is sent as "2".
		  params.put("position", "INDEX");
		  params.put("page", String.valueOf(page));
		ApiClient.getInstance().getWithParams(context, ApiConstants.POSITION_URL, params, HomeItemListResponse.class, callback);
		return null;
	}
	
	private void onRequestFinish()
	{
	    listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.home_list_divider_height));
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions outside the adapter's range are ignored instead of being passed to getItem.
        if(position >= adapter.getCount() || position < 0)
            return;
        // Each row wraps a data object, and its runtime type picks the action: a Recommend handles
        // its own click, a RecommendComment opens the remark screen by its id, and any other type
        // does nothing.
        Object obj = ((HomeItemAdapter)adapter).getItem(position).getDataObject();
        if(obj instanceof Recommend)
        {
            ((Recommend)obj).onClick(context);
            return;
        }
        if(obj instanceof RecommendComment)
        {
            RecommendComment remarkInfo = (RecommendComment)obj;
            MXConsumeRemarkActivity.start(context, remarkInfo.getId());
        }
    }
    
}
