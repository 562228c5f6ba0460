package com.mimeno.cinderella.ui;

import android.view.View;

import com.mimeno.cinderella.bean.Organization;

final class MXHospitalDetailActivity$5 implements android.view.View.OnClickListener {

    final MXHospitalDetailActivity activity1;

    MXHospitalDetailActivity$5(MXHospitalDetailActivity activity) {
        activity1 = activity;
    }

    /**
     * Reads detail at click time and uses the organization's own id, not the activity's parsed id.
     */
    public final void onClick(View view) {
        Organization organization = activity1.detail.getOrganization();
        OrganizationServicesActivity.start(activity1, "org_id", organization.getId(),
                organization.getName(), organization.getServiceCount());
    }
}
