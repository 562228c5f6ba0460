/*
 * Holds the code and message that every server response carries and derives success from the code.
 * Subclasses add a body, and parseExtras is an empty hook that subclasses override to post-process
 * the parsed body.
 */
package com.mimeno.cinderella.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    public static final int CODE_ERROR = -1;

    /**
     * 0x00 is 0, so isSuccess is true only for code 0; CODE_ERROR and all the five-digit codes
     * count as failure.
     */
    public static final int CODE_SUCCESS = 0x00;
    public static final int CODE_10000 = 10000;
    public static final int CODE_10001 = 10001;
    public static final int CODE_10002 = 10002;
    public static final int CODE_11001 = 11001;
    public static final int CODE_11002 = 11002;
    public static final int CODE_11003 = 11003;
    public static final int CODE_12001 = 12001;
    public static final int CODE_12002 = 12002;
    public static final int CODE_12003 = 12003;
    public static final int CODE_12004 = 12004;
    public static final int CODE_13001 = 13001;
    public static final int CODE_13002 = 13002;

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("message")
    private String message;

    public final int getCode() {
        return code;
    }

    /**
     * Private: outside code can read the code but not change it; Gson assigns the field directly.
     */
    private void setCode(int code) {
        this.code = code;
    }

    public final String getMessage() {
        return message;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    public final boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public void parseExtras() {}
}
