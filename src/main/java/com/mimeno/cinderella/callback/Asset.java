package com.mimeno.cinderella.callback;

/**
 * A named item. For the parts of a MultipartBody the name is the form field, and a non-null title
 * is the file name sent with it; url and hash may be null.
 */
public abstract class Asset {

  public abstract String getName();

  // Title, url and hash are null unless the item has them.
  public String getTitle() {
    return null;
  }

  public String getUrl() {
    return null;
  }

  public String getHash() {
    return null;
  }
}
