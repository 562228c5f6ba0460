/*
 * Category node deserialized by Gson that adds a hot flag and nested child categories to
 * BaseCategory's fields, so childs forms a tree of the same type.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListCatgory extends BaseCategory implements Serializable {
    @Expose
    @SerializedName("category_hot")
    private int hot;
    @Expose
    @SerializedName("category_childs")
    private List<ListCatgory> childs;

    /**
     * Only the value 1 counts as hot; 0 or any other number reads as false.
     */
    public boolean isHot() {
        return 1 == hot;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public List<ListCatgory> getChilds() {
        return childs;
    }

    public void setChilds(ArrayList<ListCatgory> childs) {
        this.childs = childs;
    }
}
