/*
 * Holds one order's fields as text and answers status questions by comparing order_status with the
 * string constants below. toMXService builds a partial MXService, with a nested MXHospital, from
 * the order's service and organization fields.
 */
package com.mimeno.cinderella.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class MXOrder implements Serializable {

    public String order_id;
    public String comment_id;
    public String service_id;
    public String order_num;
    public String order_price;
    public String service_price;
    public String order_paid;
    public String order_op;
    public String order_status;
    public String member_id;
    public String order_time;
    public String order_last_update_time;
    public String order_refer_num;
    public String organization_id;
    public String organization_name;
    public String organization_image;
    public String service_name;
    public String organization_enabled = "1";
    public String project_name;
    public String service_image;
    public String service_enabled = "1";
    public String order_mobile;
    public String order_verify_num;
    public String order_format_time;
    public String order_format_last_update_time;


    /**
     * Each status predicate below does an exact, case-sensitive match against one of these
     * constants. A null order_status makes every one of them false.
     */
    public static final String ORDER_STATUS_NOT_PAID = "NOT_PAID";
    public static final String ORDER_STATUS_PAID = "PAID";
    public static final String ORDER_STATUS_SUCCESS = "SUCCESS";
    public static final String ORDER_STATUS_DROP = "DROP";
    public static final String ORDER_STATUS_REFUND = "REFUND";
    public static final String ORDER_STATUS_REFUNDED = "REFUNDED";
    public static final String ORDER_STATUS_NOT_COMMENT = "NOT_COMMENT";
    public static final String ORDER_STATUS_REFUND_FAILED = "REFUND_FAILED";

    /**
     * Unlike MXHospital.isEnable, a null flag counts as enabled here, as does "1". Any other
     * value, including an empty string, does not; isHospitalEnable follows the same rule.
     */
    public boolean isServicEnable() {
        return TextUtils.equals(service_enabled, "1") || service_enabled == null;
    }

    public boolean isHospitalEnable() {
        return TextUtils.equals(organization_enabled, "1") || organization_enabled == null;
    }

    public String getThumMobile() {
        return order_mobile;
    }

    public boolean isNotPaid() {
        return ORDER_STATUS_NOT_PAID.equals(order_status);
    }

    public boolean isPaid() {
        return ORDER_STATUS_PAID.equals(order_status);
    }

    public boolean isSuccess() {
        return ORDER_STATUS_SUCCESS.equals(order_status);
    }

    public boolean isDrop() {
        return ORDER_STATUS_DROP.equals(order_status);
    }

    public boolean isRefund() {
        return ORDER_STATUS_REFUND.equals(order_status);
    }

    public boolean isRefunded() {
        return ORDER_STATUS_REFUNDED.equals(order_status);
    }

    /**
     * True only when comment_id is non-empty and not "0", so both "" and "0" mean the order has no
     * comment.
     */
    public boolean isComment() {
        return !TextUtils.isEmpty(comment_id) && !TextUtils.equals("0", comment_id);
    }

    public boolean isRefund_FAILED() {
        return ORDER_STATUS_REFUND_FAILED.equals(order_status);
    }

    private String parasePrice(String str) {
        if (TextUtils.isEmpty(str)) {
            return "0";
        }
        String s = "0";
        try {
            s = ((int) Float.parseFloat(str)) + "";
        } catch (NumberFormatException e) {

        }
        return s;
    }

    private void parasePrice() {
        order_price = parasePrice(order_price);
        service_price = parasePrice(service_price);
        order_paid = parasePrice(order_paid);
    }

    /**
     * Returns null for a null order. The order price becomes the service deposit, while
     * service_price carries over as the price. The hospital gets only its name, image and enabled
     * flag, and every other field keeps its default.
     */
    public static MXService toMXService(MXOrder order) {
        if (order == null) {
            return null;
        }
        MXService service = new MXService();
        service.service_id = order.service_id;
        service.service_name = order.service_name;
        service.project_name = order.project_name;
        service.service_deposit = order.order_price;
        service.service_price = order.service_price;
        // Float.parseFloat throws NullPointerException on null, which is why both exceptions are
        // caught. The price is parsed first: "199.9" gives 199. If the deposit then fails, price
        // keeps 199 and deposit stays 0; if the price fails, both stay 0.
        try {
            service.price = (int) Float.parseFloat(service.service_price);
            service.deposit = (int) Float.parseFloat(service.service_deposit);
        } catch (NumberFormatException | NullPointerException e) {

        }
        service.hospital = new MXHospital();
        service.hospital.organization_name = order.organization_name;
        service.hospital.organization_image = order.organization_image;
        service.hospital.organization_enabled = order.organization_enabled;
        service.service_thumb = order.service_image;
        service.service_enabled = order.service_enabled;
        return service;
    }
}
