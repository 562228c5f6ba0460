/*
 * Tracks one comment image: its URL, whether it is a local image, a temporary file name and the
 * stage it belongs to.
 */
package com.mimeno.cinderella.bean;

import java.io.Serializable;

public class CommentImage implements Serializable {
    private String url;

    private boolean isLocalImage;

    private String tmpFileName;

    private State state;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLocalImage() {
        return isLocalImage;
    }

    public void setIsLocalImage(boolean isLocalImage) {
        this.isLocalImage = isLocalImage;
    }

    public String getTmpFileName() {
        return tmpFileName;
    }

    public void setTmpFileName(String tmpFileName) {
        this.tmpFileName = tmpFileName;
    }

    /**
     * Java serialization stores enum constants by name, so renaming a stage breaks reading back
     * CommentImage objects serialized earlier.
     */
    public enum State {
        BEFORE,
        MID,
        AFTER;
    }
}
