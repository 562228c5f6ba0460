/*
 * Computes cache usage by walking each directory tree recursively and adding up file lengths. A
 * null, missing or unlistable directory counts as zero.
 */
package com.mimeno.cinderella.util;

import android.content.Context;

import java.io.File;

public final class CacheManager {

    private CacheManager() {
    }

    /**
     * Bytes held in the internal and external cache dirs, the two that CacheClearPopup empties.
     */
    public static long getCacheSize(Context context) {
        return sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a directory that cannot be read, and such a directory then
        // adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
