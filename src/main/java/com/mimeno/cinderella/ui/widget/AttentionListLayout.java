/*
 * Paged list of the user's service collections, fetched from MXDataProvider twenty items per page,
 * which shows my_attention_empty_layout when there is nothing to list; loading and paging come
 * from MXHomeTehuiListLayout.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.HashMap;

public final class AttentionListLayout extends MXHomeTehuiListLayout {

	public AttentionListLayout(Context context) {
		super(context);
	}

	@Override
	protected View createEmptyView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.my_attention_empty_layout, null);
	}

	@Override
	protected String sendRequest(ResponseCallback callback, int page) {
		// For page 3 the request carries num=20 and page=3; the string requestServiceCollections
		// returns is handed straight back to the caller.
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("num", String.valueOf(20));
		args.put("page", String.valueOf(page));
		return MXDataProvider.requestServiceCollections(context, args, callback);
	}
}
