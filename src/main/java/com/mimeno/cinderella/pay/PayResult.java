package com.mimeno.cinderella.pay;

import android.text.TextUtils;

/**
 * The string the Alipay client returns: resultStatus={9000};memo={...};result={...}.
 */
public final class PayResult {
    private String resultStatus;

    /**
     * A null or malformed string leaves the status null.
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            }
        }
    }

    private static String getValue(String item, String key) {
        String prefix = key + "={";
        int end = item.lastIndexOf("}");
        if (!item.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return item.substring(prefix.length(), end);
    }

    /**
     * "9000" paid, "8000" being processed, "6001" cancelled by the user; others are failures.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
