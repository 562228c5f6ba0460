/*
 * Holds one recommendation slot read from JSON and opens the screen that matches its type when
 * tapped. The instance onClick passes its own type, ref id and title to the static onClick, which
 * other callers can also use directly with plain strings. The static dispatcher starts one of six
 * activities by type; the CATEGORY and ORG_CATEGORY routes first turn the string id into an int.
 */
package com.mimeno.cinderella.bean;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimeno.cinderella.ui.MXCategoryDetailActivity;
import com.mimeno.cinderella.ui.MXConsumeRemarkActivity;
import com.mimeno.cinderella.ui.MXHospitalDetailActivity;
import com.mimeno.cinderella.ui.MXProjectDetailActivity;
import com.mimeno.cinderella.ui.MXServiceDetailActivity;
import com.mimeno.cinderella.ui.WebActivity;

public class Recommend {

    public static final String TYPE_WEB = "WEB";
    public static final String TYPE_SERVICE = "SERVICE";
    public static final String TYPE_COMMENT = "COMMENT";
    public static final String TYPE_ORGANIZATION = "ORGANIZATION";
    public static final String TYPE_CATEGORY = "CATEGORY";
    public static final String TYPE_ORG_CATEGORY = "ORG_CATEGORY";
    @SerializedName("position_data_type")
    @Expose
    private String type;
    /**
     * Reference id kept as a String; only the CATEGORY and ORG_CATEGORY routes parse it into an
     * int.
     */
    @SerializedName("position_data_ref_id")
    @Expose
    private String id;
    @SerializedName("position_data_title")
    @Expose
    private String title;
    @SerializedName("position_data_cover")
    @Expose
    private String cover;
    @SerializedName("position_data_info")
    @Expose
    private String info;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void onClick(Context context) {

        onClick(context, type,id,title);

    }

    /**
     * type must be non-null, since a switch on a null String throws NullPointerException; a type
     * matching none of the six constants starts nothing. For WEB the id string and the title both
     * go to WebActivity, while the other routes pass only the id.
     */
    public static void onClick(Context context, String type, String id, String title) {
        switch (type) {
            case TYPE_WEB:
                WebActivity.start(context, id, title);
                break;
            case TYPE_SERVICE:
                MXServiceDetailActivity.start(context, id);
                break;
            case TYPE_COMMENT:
                MXConsumeRemarkActivity.start(context, id);
                break;
            case TYPE_ORGANIZATION:
                MXHospitalDetailActivity.start(context, id);
                break;
            case TYPE_CATEGORY:
                startCategoryDetailActivity(context, id);
                break;
            case TYPE_ORG_CATEGORY:
                startProjectDetailActivity(context, id);
                break;
        }
    }

    /**
     * A non-numeric id falls back to 0: "12" opens category 12, while "abc", "" or null make
     * parseInt throw NumberFormatException, which is caught, so 0 is passed on.
     */
    public static void startCategoryDetailActivity(Context context, String id) {
        int idInt = 0;
        try {
            idInt = Integer.parseInt(id);
        } catch (NumberFormatException e) {
        }
        MXCategoryDetailActivity.start(context, idInt);
    }

    /**
     * Same fallback as startCategoryDetailActivity: an id that does not parse as an int reaches
     * MXProjectDetailActivity as 0.
     */
    public static void startProjectDetailActivity(Context context, String id) {
        int idInt = 0;
        try {
            idInt = Integer.parseInt(id);
        } catch (NumberFormatException e) {
        }
        MXProjectDetailActivity.start(context, idInt);
    }
}
