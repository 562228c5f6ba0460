/*
 * Plain display holder: an icon id, four texts and two float prices.
 */
package com.mimeno.cinderella.bean;

public class MXTehui {
    public int icon;

    public String title;

    public String description;

    public String projectName;

    public String hospitalName;

    public float realPrice;

    public float price;
}
