/*
 * Doctor model filled by hand from a loosely typed map, including a nested list of services.
 * setMxDoctor copies the text fields by cast, stringifies doctor_id and converts each service map
 * through MXService.fromMap. isSelected is local state that the map never sets.
 */
package com.mimeno.cinderella.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MXDoctor  implements Serializable{
    public String doctor_id;
    public String organization_name;
    public String doctor_name;
    public String doctor_title;
    public String doctor_specialty;
    public String doctor_quality;
    public String doctor_avatar;
    public String doctor_introduction;
    public ArrayList<MXService> service_list;
    public boolean isSelected;//是否选中的标志位

    private static MXDoctor setMxDoctor(Map map){
        MXDoctor doctor=new MXDoctor();
        // Concatenation turns a missing id into the text "null" instead of null.
        doctor.doctor_id=""+map.get("doctor_id");
        doctor.organization_name=(String) map.get("organization_name");
        doctor.doctor_name=(String) map.get("doctor_name");
        doctor.doctor_avatar=(String) map.get("doctor_avatar");
        doctor.doctor_introduction=(String) map.get("doctor_introduction");
        doctor.doctor_quality=(String) map.get("doctor_quality");
        doctor.doctor_title=(String) map.get("doctor_title");
        doctor.doctor_specialty=(String) map.get("doctor_specialty");
        Object serviceO= map.get("service_list");
        // When service_list is absent or not an ArrayList, the field stays null rather than
        // becoming an empty list; an empty ArrayList gives an empty list.
        if (serviceO instanceof ArrayList){
            ArrayList<HashMap> serviceList=(ArrayList<HashMap>) serviceO;
            doctor.service_list=new ArrayList<>();
            for (HashMap service:serviceList) {
                MXService mxService=MXService.fromMap(service);
                doctor.service_list.add(mxService);
            }
        }
        return doctor;
    }
}
