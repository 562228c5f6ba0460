/*
 * Lists the services for one id in pages of 20. The constructor takes the parameter name and then
 * the id, the reverse of the categories layout's argument order. sendRequest sends them with num
 * and page to ApiConstants.SERVICE_URL and parses a ListResponse of ListService. The rows are
 * fixed-height ServiceItemHolder rows below a blank spacer header. Tapping a row opens
 * MXServiceDetailActivity with that service's id.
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
import com.mimeno.cinderella.bean.ListService;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.ui.MXServiceDetailActivity;
import com.mimeno.cinderella.ui.holder.ServiceItemHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class OrganizationServiceListLayout extends MXProjectListLayout {
    
	private HolderListAdapter<ListService> serviceAdapter;
	
	/**
	 * Inside onItemClick, this field is hidden by the long parameter of the same name.
	 */
	private int id;
	
	private String idKey = null;
	

    /**
     * id and idKey are assigned only after this(context, null) returns, so the parent
     * constructor's work sees 0 and null.
     */
    public OrganizationServiceListLayout(Context context, String idKey, int id) {
        this(context, null);
        this.id = id;
        this.idKey = idKey;
    }

    public OrganizationServiceListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.home_list_divider_height));
    }
    
    
    
    
    @Override
    protected final void initAdapter() {
    	View empty = new View(context);
    	AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.doctor_list_head_height));
    	empty.setLayoutParams(param);
    	listView.addHeaderView(empty);
		// serviceAdapter keeps the typed reference for item lookups, and the parent's adapter field
		// shares the same instance.
		serviceAdapter = new HolderListAdapter<ListService>(context, ServiceItemHolder.class, new ArrayList<ListService>(), context.getResources().getDimensionPixelSize(R.dimen.service_item_height));
    	adapter = serviceAdapter;
    }
    
    
    @Override
	protected final View createEmptyView(LayoutInflater inflater) {
		return null;
	}

	@Override
	protected final String sendRequest(ResponseCallback callback, int page) {
        
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put(idKey, String.valueOf(id));
		// num fixes the page size at 20; page is forwarded as received.
		params.put("num", String.valueOf(20));
		params.put("page", String.valueOf(page));
		
		
		return ApiClient.getInstance().getWithParams(context,
				ApiConstants.SERVICE_URL, 
				params, 
				new TypeToken<ListResponse<ListService>>(){}.getType(),
				callback
				);
	}

	
	
	
	/**
	 * Re-applies the divider height set in the constructor.
	 */
	private void onRequestFinish() {
		listView.setDividerHeight(getResources().getDimensionPixelOffset(
                    R.dimen.home_list_divider_height)); 
	}

	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The spacer header counts in the list's position; positions outside the adapter's range
		// and null items are ignored.
		position -= listView.getHeaderViewsCount();
		if (position < 0 || position >= serviceAdapter.getCount()) {
			return;
		}
		ListService service = serviceAdapter.getItem(position);
		
		if (service == null) {
			return;
		}
		MXServiceDetailActivity.start(context, String.valueOf(service.getId()));
	}
}
