/*
 * Wraps one entry of an order list whose order_data shape depends on order_type, deferring the
 * typed parse until paraseExtra runs it through the Gson instance from ApiClient.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;
import com.mimeno.cinderella.callback.ApiClient;

/**
 * order_data is kept as JsonElement until paraseExtra() converts it into a typed object chosen by
 * order_type.
 */
public class OrderItem {

    public static final String ORG_CATEGORY = "ORG_CATEGORY";
    public static final String SERVICE = "SERVICE";

    @SerializedName("order_type")
    @Expose
    private String type;
    @SerializedName("order_data")
    @Expose
    private JsonElement data;

    /**
     * Not annotated for JSON; stays null until paraseExtra or setDataObject sets it.
     */
    private Object dataObject;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public Object getDataObject() {
        return dataObject;
    }

    public void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
    }

    /**
     * type must be non-null, since a switch on a null String throws NullPointerException; any type
     * other than the two constants leaves dataObject unchanged.
     */
    public void paraseExtra() {
        switch (type) {
            case ORG_CATEGORY:
                dataObject = convert2CategoryOrder();
                break;
            case SERVICE:
                dataObject = convert2ServiceOrder();
                break;
        }
    }

    private ServiceOrder convert2ServiceOrder() {
        return ApiClient.getInstance().getGson().fromJson(data, ServiceOrder.class);
    }

    private CategoryOrder convert2CategoryOrder() {
        return ApiClient.getInstance().getGson().fromJson(data, CategoryOrder.class);
    }

    /**
     * ServiceOrder extends Order, so a SERVICE item returns its parsed order here; before
     * paraseExtra, or when dataObject is not an Order, this returns null.
     */
    public Order getOrder() {
        if (dataObject instanceof Order) {
            return (Order) dataObject;
        }
        return null;
    }
}
