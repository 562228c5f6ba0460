package com.mimeno.cinderella.bean;

/**
 * 专题 数据模型。
 */
public class MXEvent extends MXObject {
    /**
     * Filled by BeanMapper in MXBannerEvents. thumb takes precedence over events_thumb for the
     * banner image.
     */
    public String events_id;
    public String events_type;
    public String events_name;
    /**专题图片地址*/
    public String events_thumb;
    public String thumb;
    /**专题页面地址*/
    public String events_url;
}
