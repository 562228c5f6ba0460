/*
 * Event banner holding one MXEvent filled by BeanMapper from the data map; click opens the event's
 * events_url in WebActivity, titled by events_name.
 */
package com.mimeno.cinderella.bean;

import android.content.Context;
import android.text.TextUtils;

import com.mimeno.cinderella.ui.WebActivity;
import com.mimeno.cinderella.util.BeanMapper;

import java.util.Map;

/**
 * 专题广告模型。
 */
public class MXBannerEvents extends MXBanner {

    public MXEvent event;

    /**
     * thumb is preferred, and events_thumb is the fallback when thumb is null or empty.
     */
    @Override public String getImageUrl() {return TextUtils.isEmpty(event.thumb)?event.events_thumb:event.thumb;}

    @Override protected MXBanner parase(Map<String, Object> map) {
        event=BeanMapper.fillFromMap(map,MXEvent.class,event);
        return null;
    }

    @Override public void click(Context context) {WebActivity.start(context, event.events_url, event.events_name);}
}
