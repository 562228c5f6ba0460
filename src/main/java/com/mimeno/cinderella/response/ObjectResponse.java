/*
 * Like ListResponse, but holds a single object of type T under "body", which outside code can read
 * but not replace.
 */
package com.mimeno.cinderella.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObjectResponse<T> extends BaseResponse {
    @Expose
    @SerializedName("body")
    private T body;

    public final T getBody() {
        return body;
    }

    private void setBody(T body) {
        this.body = body;
    }
}
