/*
 * Plain consumption remark with an id, text content, author and a long timestamp.
 */
package com.mimeno.cinderella.bean;

/**
 * 消费评论实体。
 */
public class MXConsumeRemark {
    public int id;
    public String content;
    /**时间戳*/
    public long time;
    public String author;
}
