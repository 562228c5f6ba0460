/*
 * Hospital banner. parase builds an MXHospital from the data map and keeps the thumb as the image,
 * and click hands the organization id and its enabled flag to
 * MXHospitalDetailActivity.startIfEnabled.
 */
package com.mimeno.cinderella.bean;

import android.content.Context;

import com.mimeno.cinderella.ui.MXHospitalDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class MXBannerOrganization extends MXBanner {

    public MXHospital hospital;
    public String thumb;

    @Override public String getImageUrl() {return thumb;}

    @Override protected MXBanner parase(Map<String, Object> map) {
        hospital=MXHospital.fromMap((HashMap<String, Object>) map);
        thumb=String.valueOf(map.get("thumb"));
        return this;
    }

    @Override public void click(Context context) {
        MXHospitalDetailActivity.startIfEnabled(context, hospital.organization_id, hospital.isEnable());
    }
}
