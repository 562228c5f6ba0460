/*
 * Lists OrgListCategory items for one id in a single request. The caller passes the id and a
 * parameter name, such as ORG_ID_KEY or DOCTOR_ID_KEY. sendRequest sends them as the only query
 * parameter to ApiConstants.ORG_CATEGORY_URL and parses a ListResponse of OrgListCategory. The
 * rows are shown through OrganizationRecmdCategoryHolder below a blank spacer header. Load-more is
 * switched off, no empty view is supplied, and item taps do nothing.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.adapter.HolderListAdapter;
import com.mimeno.cinderella.bean.OrgListCategory;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.ui.holder.OrganizationRecmdCategoryHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class OrganizationCategoriesListLayout extends MXProjectListLayout {
	
	public static final String ORG_ID_KEY = "org_id";
	public static final String DOCTOR_ID_KEY = "doctor_id";
	
	
    
	private int orgId;
	private String idKey = null;
	
	/**
	 * orgId and idKey are assigned only after this(context, null) returns, so anything the parent
	 * constructor runs sees 0 and null.
	 */
	public OrganizationCategoriesListLayout(Context context, int orgId, String idKey) {
        this(context, null);
        this.orgId = orgId;
        this.idKey = idKey;
    }

    public OrganizationCategoriesListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.home_list_divider_height));
        listView.setLoadMoreListener(null);
    }
    
   

    
    @Override
    protected final void initAdapter() {
		View empty = new View(context);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
        				AbsListView.LayoutParams.MATCH_PARENT, 
        				getResources().getDimensionPixelSize(R.dimen.doctor_list_head_height));
        
        empty.setLayoutParams(param);
        // The spacer takes list position 0, so adapter items start at position 1.
        listView.addHeaderView(empty);
		adapter = new HolderListAdapter<OrgListCategory>(
				context,
				OrganizationRecmdCategoryHolder.class, 
				new ArrayList<OrgListCategory>(), 
				AbsListView.LayoutParams.WRAP_CONTENT
				);
	}
    
	
	@Override
	protected View createEmptyView(LayoutInflater inflater) {
		return null;
	}

	@Override
	protected String sendRequest(ResponseCallback callback, int page) {
		
		HashMap<String, String> params = new HashMap<String, String>();
		// The page argument is not sent; the request depends only on idKey and orgId.
		params.put(idKey, String.valueOf(orgId));
		
		
		return ApiClient.getInstance().getWithParams(context,
				ApiConstants.ORG_CATEGORY_URL, 
				params, 
				new TypeToken<ListResponse<OrgListCategory>>(){}.getType(),
				callback
				);
	}

	
	
	/**
	 * Repeats the constructor's divider height and load-more setup.
	 */
	private void onRequestFinish() {
		listView.setDividerHeight(getResources().getDimensionPixelOffset(
                    R.dimen.home_list_divider_height));
	    listView.setLoadMoreListener(null);
	}
	
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 
	}
	
	
	/**
	 * Only stores the new id; nothing is reloaded here, and the id takes effect on the next
	 * sendRequest.
	 */
	public void notifyMenuSelected(int id) {
		this.orgId = id;
	}
}
