package com.mimeno.cinderella.ui;

import com.google.gson.reflect.TypeToken;
import com.mimeno.cinderella.bean.DetailOrganization;
import com.mimeno.cinderella.response.ObjectResponse;

/**
 * Captures ObjectResponse<DetailOrganization> so Gson can parse the combined response. The
 * activity reference is not part of the type.
 */
final class MXHospitalDetailActivity$1 extends TypeToken<ObjectResponse<DetailOrganization>> {

    final MXHospitalDetailActivity activity1;

    MXHospitalDetailActivity$1(MXHospitalDetailActivity activity) {
        activity1 = activity;
    }
}
