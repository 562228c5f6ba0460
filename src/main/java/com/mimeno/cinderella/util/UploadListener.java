package com.mimeno.cinderella.util;

import java.util.Map;

/**
 * Result of one FileUploader.upload call: exactly one of the two methods is called, unless the
 * upload was cancelled.
 */
public interface UploadListener {
    /**
     * @param result the server's name for each uploaded file, keyed by its local path
     */
    void onSuccess(Map<String, String> result);

    void onFailure(String message);
}
