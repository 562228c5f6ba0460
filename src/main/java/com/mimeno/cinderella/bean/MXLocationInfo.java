package com.mimeno.cinderella.bean;

/**
 * One row of the city list. Type 0 is a label row and type 1 a city row; label rows carry no area.
 */
public class MXLocationInfo {
    private int type;
    private String name;
    private MXArea area;

    public MXLocationInfo(int type, String name, MXArea area) {
        this.type = type;
        this.name = name;
        this.area = area;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public MXArea getArea() {
        return area;
    }
}
