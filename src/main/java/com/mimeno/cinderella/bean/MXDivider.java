/*
 * Layout spacer posing as a banner: the constructor fixes its type to DIVIDER and sets a height,
 * and it shows no image and ignores clicks.
 */
package com.mimeno.cinderella.bean;

import android.content.Context;

import java.util.Map;

/**
 * 无用数据，仅用于页面布局时的间距
 */
public class MXDivider extends MXBanner {

    public int height;

    public MXDivider(int height) {
        type=TYPE_DIVIDER;
        this.height=height;
    }

    @Override public String getImageUrl() {return null;}

    @Override protected MXBanner parase(Map<String, Object> map) {return null;}

    @Override public void click(Context context) {}

}
