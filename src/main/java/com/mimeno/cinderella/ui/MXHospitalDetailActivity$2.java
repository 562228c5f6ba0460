package com.mimeno.cinderella.ui;

import android.view.View;

final class MXHospitalDetailActivity$2
        implements android.view.View.OnClickListener {

    final MXHospitalDetailActivity activity1;

    MXHospitalDetailActivity$2(MXHospitalDetailActivity activity) {
        activity1 = activity;
    }

    /**
     * Reads the activity's detail at click time, so the list follows the latest loaded
     * organization.
     */
    public final void onClick(View view) {
        OrgCategariesActivity.start(activity1,
                activity1.detail.getOrganization());
    }
}
