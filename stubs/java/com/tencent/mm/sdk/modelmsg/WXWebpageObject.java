/*
 * Stand-in for the WeChat SDK, which can't be had here: a web page link to share.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
