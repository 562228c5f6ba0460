/*
 * Specialises the inherited list layout so that it fetches service data, page by page, for the
 * hospital held by the owning activity.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;

import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.ui.widget.MXHomeTehuiListLayout;
import com.mimeno.cinderella.callback.ResponseCallback;

/**
 * Entry from {@link MXHospitalServiceActivity}
 */
final class HospitalServiceListLayout extends MXHomeTehuiListLayout {

    final MXHospitalServiceActivity serviceActivity;

    public HospitalServiceListLayout(MXHospitalServiceActivity serviceActivity, Context context) {
        super(context);
        this.serviceActivity = serviceActivity;
    }

    @Override
    protected final String sendRequest(ResponseCallback callback, int page) {
        // Requests 20 items per page, combining the activity's hospitalId with the inherited sort
        // rule and area filter, and leaves the two leading filters null.
        return MXDataProvider.requestServiceData(serviceActivity.context,
                null, null, serviceActivity.hospitalId,
                orderRule.getRule(), page, 20, area.getId(), callback);
    }
}
