/*
 * Banner that opens a fixed web page. parase passes the data map and this instance to
 * BeanMapper.fillFromMap, thumb is the image, and click sends url and name to WebActivity.
 */
package com.mimeno.cinderella.bean;

import android.content.Context;

import com.mimeno.cinderella.ui.WebActivity;
import com.mimeno.cinderella.util.BeanMapper;

import java.util.Map;

/**
 * 跳转到一个固定URL的广告数据模型。
 */
public class MXBannerDirectUrl extends MXBanner {

    public String url,name,thumb;

    @Override public String getImageUrl() {return thumb;}

    @Override public void click(Context context) {WebActivity.start(context, url, name);}

    @Override protected MXBanner parase(Map<String, Object> map) {
        return BeanMapper.fillFromMap(map,MXBannerDirectUrl.class,this);
    }

}
