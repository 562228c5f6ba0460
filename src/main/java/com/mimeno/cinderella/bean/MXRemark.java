/*
 * Holds the data for one remark: its target, its images in three stages, the text and mark, and a
 * list of temporary file paths for each stage, filled by addTempFile.
 */
package com.mimeno.cinderella.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MXRemark implements Serializable{
    public enum Type {
        SERVICE,
        CATEGORY,
        ORG
    }

    public String orgCategoryId;
    public String orgCategoryName;
    public String doctorName;
    public String doctorId;

    public String organization_id;
    public String orgName;

    public String order_id;
    public String price;

    public Type type;
    public String commentId;

    public List<CommentImage> beforeImageList;
    public List<CommentImage> midImageList;
    public List<CommentImage> afterImageList;

    public String content;

    public int effectMark;

    /**
     * These lists start empty, so addTempFile can append without a null check.
     */
    public ArrayList<String> beforeTempFiles = new ArrayList<>();
    public ArrayList<String> midTempFiles = new ArrayList<>();
    public ArrayList<String> afterTempFiles = new ArrayList<>();

    public long operationTime = 0;

    /**
     * Adds the path to the list that matches the image's BEFORE, MID or AFTER state. Any other
     * state, including null, adds nothing.
     */
    public void addTempFile(CommentImage commentImage,String tem){
        CommentImage.State status = commentImage.getState();
        if(status == CommentImage.State.BEFORE){
            beforeTempFiles.add(tem);
        }else if(status == CommentImage.State.MID){
            midTempFiles.add(tem);
        }else if(status == CommentImage.State.AFTER){
            afterTempFiles.add(tem);
        }
    }

}
