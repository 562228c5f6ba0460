/*
 * Specialises the inherited project list layout to page through events from the events endpoint,
 * showing them through a ServiceListAdapter that also handles item clicks.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.adapter.ServiceListAdapter;
import com.mimeno.cinderella.bean.MXEvent;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.ui.widget.MXProjectListLayout;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class ServiceListLayout extends MXProjectListLayout {
    public ServiceListLayout(Context context) {
        super(context);
    }

    @Override
    protected final void initAdapter() {
        // The adapter type set here is the one onItemClick casts to.
        adapter = new ServiceListAdapter(context, new ArrayList<MXEvent>());
    }

    @Override
    protected final View createEmptyView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected final String sendRequest(ResponseCallback callback, int page) {
        // Only the page number is sent as a query parameter, as its decimal string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));

        // The anonymous TypeToken subclass keeps the full generic type ListResponse<MXEvent>,
        // which erasure would otherwise drop, so the response can be parsed into MXEvent items.
        Type type = new TypeToken<ListResponse<MXEvent>>(){}.getType();
        return ApiClient.getInstance().getWithParams(context,
                ApiConstants.EVENTS_URL, params, type, callback);
    }

    /**
     * Forwards clicks to the adapter; the cast holds only because initAdapter created a
     * ServiceListAdapter.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((ServiceListAdapter) adapter).onItemClick(parent, view, position, id);
    }
}
