/*
 * Adds a list body, read from the "body" array, to the shared code and message; outside code can
 * read the list but not replace it.
 */
package com.mimeno.cinderella.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResponse<T> extends BaseResponse {
    @Expose
    @SerializedName("body")
    private List<T> body;

    public final List<T> getBody() {
        return body;
    }

    private void setBody(List<T> body) {
        this.body = body;
    }
}
