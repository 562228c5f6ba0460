/*
 * A paged list layout that fetches service items from the service endpoint and shows them through
 * a holder-based adapter. It fills the MXProjectListLayout hooks initAdapter, createEmptyView and
 * sendRequest. sendRequest builds each query from the current area, one caller-supplied key/value
 * pair, a page size, the page number and the order rule. Location parameters are added only for
 * distance ordering. The key and value come from the three-argument constructor or the setters and
 * are read every time a request is built.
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
import com.mimeno.cinderella.adapter.HolderListAdapter;
import com.mimeno.cinderella.bean.ListService;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.ui.holder.ServiceItemHolder;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.HashMap;

/**
 * 继承此列表布局，实现其对应接口方法，
 * 根据URL对应要传递的参数不同，在其构造方法中传递对应key,value值。
 *
 */
public class PerfectBuyListLayout extends MXProjectListLayout {

	/**
	 * Parameter name added to each request; it stays null when the layout is built through the XML
	 * constructor until setKey is called.
	 */
	private String key;

	private String value;


	public PerfectBuyListLayout(Context context, String key, String value) {
		super(context);
		this.key = key;
		this.value = value;
	}

	public PerfectBuyListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void initAdapter() {
		adapter = new HolderListAdapter<>(context, ServiceItemHolder.class, getResources().getDimensionPixelSize(R.dimen.service_item_height));
	}

	@Override
	protected final View createEmptyView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.tehui_empty_layout, null);
	}

	@Override
	protected final String sendRequest(ResponseCallback responseCallback, int pageNo) {
		HashMap<String, String> params = new HashMap<>();
		params.put("area_id", area.getId());
		params.put(key, value);
		// Page size is fixed at 20 items per request.
		params.put("num", String.valueOf(20));
		params.put("page", String.valueOf(pageNo));
		String order = orderRule.getRule();
		params.put("order", order);
		// Only the "recently_distance" order needs the device position, so location parameters are
		// added in just that case.
		if (TextUtils.equals("recently_distance", order)) {
			ApiClient.addLocationParams(params);
		}
		// Passes a TypeToken for ListResponse<ListService> as the expected reply type and returns
		// whatever ApiClient returns for the request.
		return ApiClient.getInstance().getWithParams(context, ApiConstants.SERVICE_ALT_URL, params, new TypeToken<ListResponse<ListService>>() {}.getType(), responseCallback);
	}

	/**
	 * Taps on items are ignored in this list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

    public final void setKey(final String key) {
        this.key = key;
    }

    public final void setValue(final String value) {
        this.value = value;
    }
}
