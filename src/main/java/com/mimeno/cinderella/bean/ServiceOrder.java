/*
 * Extends Order with the service an order was placed for: its id, name, enabled flag, price, logo
 * and category list. getCategoryListStr builds a display string from that list through ListService
 * and caches it in categoryStr, and toService copies the identifying fields into a new Service
 * object.
 */
package com.mimeno.cinderella.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceOrder extends Order {

    @SerializedName("service_id")
    @Expose
    private int serviceId;
    @SerializedName("service_name")
    @Expose
    private String serviceName;
    @SerializedName("service_enabled")
    @Expose
    private int serviceEnabled;
    /**
     * order_mx_price is read into price; toService passes it on as the Service's mx price.
     */
    @SerializedName("order_mx_price")
    @Expose
    private int price;
    @SerializedName("service_logo")
    @Expose
    private String logo;
    @SerializedName("org_category")
    @Expose
    private List<CommentCategory> categoryList;

    /**
     * Cache for getCategoryListStr; not annotated for JSON and null until first built.
     */
    private String categoryStr;


    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getServiceEnabled() {
        return serviceEnabled;
    }

    public void setServiceEnabled(int serviceEnabled) {
        this.serviceEnabled = serviceEnabled;
    }

    public boolean isServiceEnabled() {
        return serviceEnabled == 1;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<CommentCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CommentCategory> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * A null or empty list gives "" without touching the cache. Otherwise the string is built only
     * while categoryStr is empty, so a non-empty result is reused, while a built result of "" is
     * rebuilt on every call.
     */
    public String getCategoryListStr() {
        if (categoryList == null || categoryList.isEmpty()) {
            return "";
        }else{
            if (TextUtils.isEmpty(categoryStr)){
                categoryStr = ListService.getCategoryListStr(categoryList);
            }
            return categoryStr;
        }
    }

    /**
     * Returns null for a null order; otherwise a new Service with only id, name, price, logo,
     * orgId and orgName set, where orgId and orgName come from the fields inherited from Order.
     */
    public static Service toService(ServiceOrder mServiceOrder){
        Service mService;
        if(mServiceOrder == null){
            mService = null;
        } else {
            mService = new Service();
            mService.setId(mServiceOrder.getServiceId());
            mService.setName(mServiceOrder.getServiceName());
            mService.setMxPrice(mServiceOrder.getPrice());
            mService.setLogo(mServiceOrder.getLogo());
            mService.setOrgId(mServiceOrder.getOrgId());
            mService.setOrgName(mServiceOrder.getOrgName());
        }
        return mService;
    }
}
