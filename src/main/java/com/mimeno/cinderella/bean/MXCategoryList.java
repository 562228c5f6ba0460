/*
 * Wrapper whose body field holds the top-level list of ListCatgory nodes.
 */
package com.mimeno.cinderella.bean;

import java.util.ArrayList;

public class MXCategoryList{
    public ArrayList<ListCatgory> body;
}
