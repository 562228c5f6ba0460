/*
 * Holds one organization's listing data, built from a loosely typed key/value map by fromMap and
 * then read through public fields. fromMap copies each key into the field of the same name,
 * turning some values into text and casting others straight to String, then derives a numeric
 * average mark and copies the picture list. The mark count is kept as text and raised in place by
 * addOrganizationNarkNum.
 */
package com.mimeno.cinderella.bean;

import android.text.TextUtils;

import com.mimeno.cinderella.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MXHospital implements Serializable {

    public String organization_id;
    public String organization_name;
    public String organization_address;
    public String organization_image;
    public String organization_phone;
    public String organization_introduction;
    public String organization_description;
    public String organization_mark;
    public String organization_avg_mark;
    public float floatOrganizationMark;
    public String organization_mark_num;
    public String area_name;
    public String organization_specialty;
    public String organization_quality;
    public String organization_banner;
    public String organization_lat;
    public String organization_lng;
    public String organization_effect_mark;
    public String organization_environment_mark;
    public String organization_preoperative_service_mark;
    public String organization_postoperative_service_mark;
    public String format_distance;
    public String is_collection;
    public ArrayList<String> organization_pictures;
    /**
     * Defaults to "1", so an instance counts as enabled unless fromMap finds a non-null
     * organization_enabled value.
     */
    public String organization_enabled = "1";

    /**
     * TextUtils.equals accepts null, so a null flag gives false here rather than an exception.
     */
    public boolean isEnable() {
        return TextUtils.equals(organization_enabled, "1");
    }

    /**
     * Returns null for a null map. Keys read with a (String) cast must map to a String or be
     * absent, or the cast throws ClassCastException. Keys read with +"" or String.valueOf accept
     * any type, and an absent key becomes the text "null".
     */
    public static MXHospital fromMap(HashMap<String, Object> map) {
        if (map == null) {
            return null;
        }
        MXHospital hospital = new MXHospital();
        hospital.organization_id = map.get("organization_id")+"";
        hospital.organization_name = (String) map.get("organization_name");
        hospital.organization_address = (String) map.get("organization_address");
        hospital.organization_image = (String) map.get("organization_image");
        hospital.organization_phone = (String) map.get("organization_phone");
        hospital.organization_introduction = (String) map.get("organization_introduction");
        hospital.organization_description = (String) map.get("organization_description");
        hospital.organization_mark = map.get("organization_mark")+"";
        // Example: a value of 4.5 becomes "4.5" and then 4.5f. An absent key becomes "null",
        // parsing fails, and floatOrganizationMark keeps its default 0.
        hospital.organization_avg_mark = String.valueOf(map.get("organization_avg_mark"));
        try {
            hospital.floatOrganizationMark = Float.parseFloat(hospital.organization_avg_mark);
        } catch (NumberFormatException e) {
        }
        hospital.organization_mark_num = (String) map.get("organization_mark_num");
        hospital.area_name = (String) map.get("area_name");
        hospital.organization_specialty = String.valueOf(map.get("organization_specialty"));
        hospital.organization_quality = (String) map.get("organization_quality");
        hospital.organization_banner = (String) map.get("organization_banner");
        hospital.organization_lat = (String) map.get("organization_lat");
        hospital.organization_lng = (String) map.get("organization_lng");
        hospital.organization_effect_mark = (String) map.get("organization_effect_mark");
        hospital.organization_environment_mark = (String) map.get("organization_environment_mark");
        hospital.organization_preoperative_service_mark = (String) map.get("organization_preoperative_service_mark");
        hospital.organization_postoperative_service_mark = (String) map.get("organization_postoperative_service_mark");
        hospital.format_distance = String.valueOf(map.get("format_distance"));
        LogUtil.info("collection_log",map.get("is_collection")+"");
        hospital.is_collection = String.valueOf(map.get("is_collection"));
        Object picturesObj = map.get("organization_pictures");
        // Only an ArrayList is copied, element by element, into a fresh list, so later changes to
        // the map's list don't reach this object. Any other value leaves organization_pictures
        // null.
        if (picturesObj instanceof ArrayList) {
            hospital.organization_pictures = new ArrayList<String>();
            ArrayList<String> temp = (ArrayList<String>) picturesObj;
            for (String pic : temp) {
                hospital.organization_pictures.add(pic);
            }
        }
        // A missing or null value keeps the "1" default instead of becoming the text "null".
        Object obj = map.get("organization_enabled");
        if (obj != null) {
            hospital.organization_enabled = String.valueOf(obj);
        }
        hospital.organization_service_num = String.valueOf(map.get("organization_service_num"));
        hospital.organization_doctor_num = String.valueOf(map.get("organization_doctor_num"));
        return hospital;
    }

    public String organization_service_num;
    public String organization_doctor_num;
    public void addOrganizationNarkNum() {
        addOrganizationNarkNum(1);
    }

    /**
     * Parses the current count and uses 0 when it is null or not an integer, then stores count
     * plus num back as text. Example: "12" with num 1 gives "13", and null with num 1 gives "1".
     */
    public void addOrganizationNarkNum(int num){
        int n =0;
        try {
            n = Integer.parseInt(organization_mark_num);
        } catch (NumberFormatException e) {
        }
        organization_mark_num = String.valueOf(n + num);
    }
}
