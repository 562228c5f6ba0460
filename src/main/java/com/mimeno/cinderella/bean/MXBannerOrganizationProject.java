/*
 * Service banner. parase builds an MXService from the data map, and click passes the service id
 * and enabled flag to MXServiceDetailActivity.startIfEnabled.
 */
package com.mimeno.cinderella.bean;

import android.content.Context;

import com.mimeno.cinderella.ui.MXServiceDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class MXBannerOrganizationProject extends MXBanner {

    public MXService service;
    public String thumb;

    @Override protected MXBanner parase(Map<String, Object> map) {
        service=MXService.fromMap((HashMap<String, Object>) map);
        thumb=String.valueOf(map.get("thumb"));
        // Copies the banner thumbnail onto the service, so the service carries the banner image as
        // its service_thumb.
        service.service_thumb = thumb;
        return this;
    }

    @Override public String getImageUrl() {return thumb;}

    @Override
    public void click(Context context) {
        MXServiceDetailActivity.startIfEnabled(context, service.service_id, service.isEnable());
    }
}
