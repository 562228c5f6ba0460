/*
 * Stand-in for the WeChat SDK, which can't be had here: an image to share, as its bytes.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject {
    public byte[] imageData;

    public WXImageObject(byte[] imageData) {
        this.imageData = imageData;
    }
}
