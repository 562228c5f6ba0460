package com.mimeno.cinderella.ui;

import com.google.gson.reflect.TypeToken;
import com.mimeno.cinderella.bean.DetailOrganization;
import com.mimeno.cinderella.response.ObjectResponse;

/**
 * Same parsed type as the full load, used for the comments-only refresh in run.
 */
final class MXHospitalDetailActivity$8 extends TypeToken<ObjectResponse<DetailOrganization>> {

    final MXHospitalDetailActivity activity1;

    MXHospitalDetailActivity$8(MXHospitalDetailActivity activity) {
        activity1 = activity;
    }
}
