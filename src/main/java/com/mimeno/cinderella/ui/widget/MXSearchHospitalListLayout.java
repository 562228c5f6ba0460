/*
 * Hospital search results through the inherited list layout. sendRequest passes
 * MXDataProvider.searchHospital the keyword and region given at construction, plus the parent's
 * current category id, order rule and area id. It asks for 20 items per page and returns that
 * call's string result unchanged. An empty result shows the search-specific layout.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.callback.ResponseCallback;

public class MXSearchHospitalListLayout extends MXHospitalListLayout {

	/**
	 * Both stay null for a view built from XML, and are then sent to the search as null.
	 */
	private String keyword = null;
	private String region = null;

    public MXSearchHospitalListLayout(Context context, String keyword, String region) {
        super(context);
        this.keyword = keyword;
        this.region = region;
    }

    public MXSearchHospitalListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final String sendRequest(ResponseCallback callback, int page) {
    	return MXDataProvider.searchHospital(
    			context, 
    			keyword, 
    			region,
    			String.valueOf(category.getId()), 
    			orderRule.getRule(), 
    			page, 
    			20,
    			area.getId(), 
    			callback);
    }

	@Override
	protected final View createEmptyView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.search_empty_layout, null);
	}
    
    
}
