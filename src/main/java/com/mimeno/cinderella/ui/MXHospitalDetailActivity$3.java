package com.mimeno.cinderella.ui;

import android.view.View;

import com.mimeno.cinderella.bean.Organization;

final class MXHospitalDetailActivity$3 implements android.view.View.OnClickListener {

    final MXHospitalDetailActivity activity1;
    final Organization organization1;

    MXHospitalDetailActivity$3(MXHospitalDetailActivity activity, Organization organization) {
        activity1 = activity;
        organization1 = organization;
    }

    /**
     * The id comes from the activity field. The name and comment count come from the organization
     * captured when the listener was set.
     */
    public final void onClick(View view) {
        HospitalCommentsActivity.start(activity1, "org_id", activity1.organizationId,
                organization1.getName(), organization1.getCommentCount());
    }
}
