/*
 * Plain holder that pairs an int icon with a title.
 */
package com.mimeno.cinderella.bean;

public class MXRecommendProject {
   public int icon;
   public String title;
}
