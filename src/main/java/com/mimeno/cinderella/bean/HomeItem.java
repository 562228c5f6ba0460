/*
 * Holds one home-page position as a type string plus raw JSON, and turns that JSON into a typed
 * model on demand. Gson fills type and data from position_type and position_data. paraseExtra must
 * run before getDataObject returns anything, since dataObject stays null until then. The switch
 * picks the target model by type, and both convert overloads deserialize the same raw element with
 * the Gson instance from ApiClient.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.mimeno.cinderella.callback.ApiClient;

import java.lang.reflect.Type;
import java.util.List;

public class HomeItem {
    /**
     * Position type values matched against type in paraseExtra: BANNER and COMMENT become a single
     * object, while the icon box, image box and slide kinds become a list.
     */
    public static final String TYPE_BANNER ="BANNER";
    public static final String TYPE_COMMENT ="COMMENT";
    public static final String TYPE_ICON_BOX ="ICON_BOX";
    public static final String TYPE_IMAGE_BOX ="IMAGE_BOX";
    public static final String TYPE_SLIDES ="SLIDES";

    @Expose
    @SerializedName("position_type")
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Expose
    @SerializedName("position_data")
    private JsonElement data;

    public Object getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    private Object dataObject;
    public Object getDataObject() {
        return dataObject;
    }

    /** Converts the raw position data into the model that matches the position type. */
    public void paraseExtra() {
        // A null type makes the string switch throw NullPointerException; an unknown type leaves
        // dataObject as it was.
        switch (type){
            case TYPE_BANNER:
                dataObject = convert2Recommend();
                break;
            case TYPE_COMMENT:
                dataObject = convert2Comment();
                break;
            case TYPE_ICON_BOX:
            case TYPE_IMAGE_BOX:
            case TYPE_SLIDES:
                dataObject = convert2Recommends();
                break;
            default:
                break;
        }
    }

    private Recommend convert2Recommend(){
        return convert(Recommend.class);
    }

    private List<Recommend> convert2Recommends() {
        // The anonymous TypeToken subclass captures the generic List<Recommend> type, which a
        // Class literal cannot express.
        return convert(new TypeToken<List<Recommend>>() {}.getType());
    }

    private RecommendComment convert2Comment() {
        return convert(RecommendComment.class);
    }

    private <T> T convert(Class<T> tClass){
        return ApiClient.getInstance().getGson().fromJson(data,tClass);
    }

    private <T> T convert(Type type){
        return ApiClient.getInstance().getGson().fromJson(data,type);
    }
}
