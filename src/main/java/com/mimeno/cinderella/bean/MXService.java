/*
 * Holds one service listing with a nested MXHospital, built by fromMap from one flat map that
 * carries both service and organization keys. Prices arrive as text. fromMap derives whole-number
 * int price and deposit values from them, and rewrites the text fields to match when every parse
 * succeeds.
 */
package com.mimeno.cinderella.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MXService extends MXObject implements Serializable {

    /**
     * Most text fields start as "", but fromMap overwrites them. Afterwards a field can hold null
     * (an absent key read with a cast) or "null" (an absent key read with +"").
     */
    public String service_id = "";
    public String service_name = "";
    public String service_thumb = "";
    public String service_price = "";
    public String service_deposit = "";
    public String service_original_price = "";
    public String service_code = "";
    public String service_marks = "";
    public String service_description = "";
    public String service_introduction = "";
    public String service_brief_introduction = "";
    public String project_name = "";
    public String area_id = "";
    public String area_name = "";
    public String service_mark_num = "";
    public String is_collection;
    public MXHospital hospital;
    /**
     * Defaults to "1", which fromMap keeps when service_enabled is absent or null; isEnable is
     * true only for "1".
     */
    public String service_enabled = "1";
    public int price;
    public int deposit;
    public String service_sold_num;

    public boolean isEnable() {
        return TextUtils.equals(service_enabled, "1");
    }

    public int getPrice() {
        return price;
    }

    public int getDeposit() {
        return deposit;
    }

    /**
     * Returns null for a null or empty map. Keys read with a (String) cast, format_distance and
     * service_sold_num among them, must map to a String or be absent, or the cast throws
     * ClassCastException.
     */
    public static MXService fromMap(HashMap<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        MXService service = new MXService();
        service.service_id = map.get("service_id")+"";
        service.service_name = (String) map.get("service_name");
        service.service_thumb = (String) map.get("service_thumb");
        service.service_price = map.get("service_price")+"";
        service.service_deposit = map.get("service_deposit")+"";
        service.service_original_price = map.get("service_original_price")+"";
        service.service_code = (String) map.get("service_code");
        service.service_marks = map.get("service_mark")+"";
        service.service_mark_num = map.get("service_mark_num")+"";
        service.service_description = (String) map.get("service_description");
        service.service_introduction = (String) map.get("service_introduction");
        service.service_brief_introduction = (String) map.get("service_brief_introduction");
        service.project_name = (String) map.get("project_name");
        service.area_id = map.get("area_id")+"";
        service.area_name = (String) map.get("area_name");
        // The organization keys come from the same map, so only the hospital fields set below are
        // filled and the rest keep their defaults.
        service.hospital = new MXHospital();
        service.hospital.organization_id = map.get("organization_id")+"";
        service.hospital.organization_name = (String) map.get("organization_name");
        service.hospital.organization_address = (String) map.get("organization_address");
        service.hospital.organization_image = (String) map.get("organization_image");
        service.hospital.organization_phone = (String) map.get("organization_phone");
        service.hospital.organization_description = (String) map.get("organization_description");
        service.hospital.organization_introduction = (String) map.get("organization_introduction");
        service.hospital.organization_quality = (String) map.get("organization_quality");
        service.hospital.format_distance = (String) map.get("format_distance");
        service.service_sold_num = (String) map.get("service_sold_num");
        service.is_collection = String.valueOf(map.get("is_collection"));
        Object obj = map.get("service_enabled");
        if (obj != null) {
            service.service_enabled = String.valueOf(obj);
        }
        // The steps run in order and stop at the first value that won't parse; assignments made
        // before it remain. Example: price "299.90", deposit "50" and original "399" give price
        // 299, deposit 50, service_price "299", service_deposit "50" and original "399". An absent
        // original price reads "null", so parsing throws after price and deposit are set, and both
        // price strings keep their raw text.
        try {
            service.price = (int) Float.parseFloat(service.service_price);
            service.deposit = (int) Float.parseFloat(service.service_deposit);
            service.service_original_price = (int) Float.parseFloat(service.service_original_price) + "";
            service.service_price = String.valueOf(service.price);
            service.service_deposit = String.valueOf(service.deposit);
        } catch (NumberFormatException e) {

        }
        // Only an ArrayList is copied, into a new list on the nested hospital; any other value
        // leaves that list null.
        Object picturesObj = map.get("organization_pictures");
        if (picturesObj instanceof ArrayList) {
            service.hospital.organization_pictures = new ArrayList<String>();
            ArrayList<String> temp = (ArrayList<String>) picturesObj;
            for (String pic : temp) {
                service.hospital.organization_pictures.add(pic);
            }
        }
        return service;
    }

}
