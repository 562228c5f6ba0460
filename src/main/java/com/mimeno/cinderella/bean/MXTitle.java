/*
 * Banner subtype carrying icon, name and area-flag fields. Its image URL is empty, its click does
 * nothing, and parase returns null.
 */
package com.mimeno.cinderella.bean;

import android.content.Context;

import java.util.Map;

public class MXTitle  extends MXBanner{

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public void click(Context context) {

    }

    @Override
    protected MXBanner parase(Map<String, Object> data) {
        return null;
    }

    public int icon;
    public String name;
    public String lookAll;
    public boolean isShowArea = false;
}
