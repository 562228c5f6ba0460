/*
 * Feature entry with a name, thumbnail and url, all plain public strings.
 */
package com.mimeno.cinderella.bean;

/**
 * Features（特色）数据模型。
 */
public class MXFeature extends MXObject{
    public String name;
    public String thumb;
    public String url;
}
