package com.mimeno.cinderella.ui;

import android.view.View;

import com.mimeno.cinderella.bean.Organization;

final class MXHospitalDetailActivity$4 implements android.view.View.OnClickListener {

    final MXHospitalDetailActivity activity1;
    final Organization organization1;

    MXHospitalDetailActivity$4(MXHospitalDetailActivity activity, Organization organization) {
        activity1 = activity;
        organization1 = organization;
    }

    /**
     * Opens the doctor list for the organization captured when the listener was set.
     */
    public final void onClick(View view) {
        MXDoctorsActivity.startWithOrganization(activity1, organization1);
    }
}
