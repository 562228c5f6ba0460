package com.mimeno.cinderella.ui;

import android.view.View;

import com.mimeno.cinderella.bean.Organization;

final class MXHospitalDetailActivity$7$1 implements android.view.View.OnClickListener {

    final MXHospitalDetailActivity$7 outer;
    final Organization organization;

    MXHospitalDetailActivity$7$1(MXHospitalDetailActivity$7 outer, Organization organization) {
        this.outer = outer;
        this.organization = organization;
    }

    /**
     * Same target as the comment label listener, but uses the organization from the latest comment
     * refresh.
     */
    public final void onClick(View view) {
        HospitalCommentsActivity.start(outer.activity1, "org_id", outer.activity1.organizationId,
                organization.getName(), organization.getCommentCount());
    }

}
