/*
 * Gson model of the server's version reply; each field is marked @Expose and maps to its
 * serialized name. isForced returns true only when app_is_force is exactly 1, so 0 or any other
 * value means optional.
 */
package com.mimeno.cinderella.update;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class UpdateInfo {
    @Expose
    @SerializedName("app_is_force")
    public int isForce;
    @Expose
    @SerializedName("app_url")
    public String url;
    @Expose
    @SerializedName("app_version")
    public int appVersion;
    @Expose
    @SerializedName("app_description")
    public String description;
    @Expose
    @SerializedName("app_display_name")
    public String displayName;

    public boolean isForced() {
        return isForce == 1;
    }
}
