/*
 * Holds one order as read from JSON by Gson through the @SerializedName keys, and is Serializable
 * so it can be passed whole between components. The raw order_status string is compared against
 * the ORDER_STATUS_ constants by the is... predicates, and getStatusStr turns the matching
 * predicate into a localized label from string resources. Integer flags from the payload,
 * org_enabled and comment_id, become booleans through isOrgEnable and isComment. ServiceOrder
 * extends this class with service fields, and OrderItem can yield such an order from raw
 * order_data.
 */
package com.mimeno.cinderella.bean;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nornera.cinderella.R;

import java.io.Serializable;

public class Order implements Serializable {

    /**
     * Exact values expected in order_status; each is...() check uses equals against one of these,
     * so a value differing in case or spacing matches none of them.
     */
    public static final String ORDER_STATUS_NOT_PAID = "NOT_PAID";
    public static final String ORDER_STATUS_PAID = "PAID";
    public static final String ORDER_STATUS_SUCCESS = "SUCCESS";
    public static final String ORDER_STATUS_DROP = "DROP";
    public static final String ORDER_STATUS_REFUND = "REFUND";
    public static final String ORDER_STATUS_REFUNDED = "REFUNDED";
    public static final String ORDER_STATUS_REFUND_FAILED = "REFUND_FAILED";
    /**
     * Starts at 0; isComment treats any positive value as a comment attached to the order.
     */
    @SerializedName("comment_id")
    @Expose
    private int commentId = 0;
    /**
     * Filled from the order_price key, not from a key named deposit.
     */
    @SerializedName("order_price")
    @Expose
    private int deposit;
    @SerializedName("org_enabled")
    @Expose
    private int orgEnabled;
    @SerializedName("org_id")
    @Expose
    private int orgId;
    @SerializedName("org_name")
    @Expose
    private String orgName;
    @SerializedName("order_id")
    @Expose
    private int id;
    @SerializedName("order_num")
    @Expose
    private String num;
    @SerializedName("order_verify_num")
    @Expose
    private String verifyNum;
    @SerializedName("order_mobile")
    @Expose
    private String mobile;
    @SerializedName("order_paid")
    @Expose
    private int paid;
    @SerializedName("order_status")
    @Expose
    private String status;
    @SerializedName("order_create_time")
    @Expose
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getVerifyNum() {
        return verifyNum;
    }

    public void setVerifyNum(String verifyNum) {
        this.verifyNum = verifyNum;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getPaid() {
        return paid;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getOrgEnabled() {
        return orgEnabled;
    }

    public void setOrgEnabled(int orgEnabled) {
        this.orgEnabled = orgEnabled;
    }

    /**
     * Only the exact value 1 counts as enabled; 0, 2 or any other value gives false.
     */
    public boolean isOrgEnable() {
        return orgEnabled == 1;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    /**
     * equals is called on the constant, so a null status yields false here instead of throwing.
     */
    public boolean isNotPaid() {
        return ORDER_STATUS_NOT_PAID.equals(status);
    }

    public boolean isPaid() {
        return ORDER_STATUS_PAID.equals(status);
    }

    public boolean isSuccess() {
        return ORDER_STATUS_SUCCESS.equals(status);
    }

    public boolean isDrop() {
        return ORDER_STATUS_DROP.equals(status);
    }

    public boolean isRefund() {
        return ORDER_STATUS_REFUND.equals(status);
    }

    public boolean isRefunded() {
        return ORDER_STATUS_REFUNDED.equals(status);
    }

    /**
     * For example commentId 5 gives true, while 0 or a negative id gives false.
     */
    public boolean isComment() {
        return commentId > 0;
    }

    public boolean isRefund_FAILED() {
        return ORDER_STATUS_REFUND_FAILED.equals(status);
    }

    /**
     * Returns an empty string when context is null, or when status matches none of the seven
     * constants, for example a null or unrecognized status.
     */
    public String getStatusStr(Context context) {
        String str = "";
        if (context == null) {
            return str;
        }
        // -1 stands for no match, so the resource lookup below is skipped. Each status is compared
        // with equals, so at most one branch can match and the branch order does not change the
        // result; REFUND, for instance, maps only to R.string.refunding and never to
        // R.string.refunded.
        int res = -1;
        if (isNotPaid()) {
            res = R.string.not_paid;
        } else if (isSuccess()) {
            res = R.string.has_been_spending;
        } else if (isRefunded()) {
            res = R.string.refunded;
        } else if (isRefund()) {
            res = R.string.refunding;
        } else if (isRefund_FAILED()) {
            res = R.string.refunded_fail;
        } else if (isPaid()) {
            res = R.string.not_spending;
        } else if (isDrop()) {
            res = R.string.has_cancel;
        }
        if (res != -1) {
            str = context.getString(res);
        }
        return str;
    }
}
