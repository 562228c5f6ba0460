/*
 * Service search results on top of MXHomeTehuiListLayout: sendRequest forwards the stored keyword
 * and region, with the inherited category id, order rule and area id, to
 * MXDataProvider.searchService, 20 items per page.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.callback.ResponseCallback;

public class MXSearchTehuiListLayout extends MXHomeTehuiListLayout {

	private String keyword = null;
	private String region = null;
	

	public MXSearchTehuiListLayout(Context context, String keyword,
			String region) {
		super(context);
		this.keyword = keyword;
		this.region = region;
	}

	public MXSearchTehuiListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final String sendRequest(ResponseCallback callback, int page) {
		return MXDataProvider.searchService(context, keyword, region,
				String.valueOf(category.getId()), orderRule.getRule(), page,
				20, area.getId(), callback);
	}

	@Override
	protected final View createEmptyView(LayoutInflater inflater) {
		// Inflated with a null root, so layout parameters declared on the XML root are not applied
		// here.
		return inflater.inflate(R.layout.search_empty_layout, null);
	}

}
