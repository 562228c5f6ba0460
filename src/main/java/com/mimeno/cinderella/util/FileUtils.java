package com.mimeno.cinderella.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileUtils {

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileUtils() {
    }

    /**
     * Bytes in the largest unit that keeps the number at 1 or more, with up to two decimals:
     * 0 gives "0B", 1536 gives "1.5KB".
     */
    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(value) + SIZE_UNITS[unit];
    }

    /**
     * Deletes everything below dir, and dir itself when deleteRoot is set. A null or missing dir
     * is nothing to do. Throws at the first file that cannot be deleted, leaving the rest.
     */
    public static void deleteRecursively(File dir, boolean deleteRoot) throws IOException {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child, true);
            }
        }
        if (deleteRoot && !dir.delete()) {
            throw new IOException("Cannot delete " + dir.getAbsolutePath());
        }
    }

    /**
     * Creates a new empty, uniquely named .jpg file in dir, creating dir if needed. A null dir
     * (no external storage) falls back to the app's internal cache dir.
     */
    public static File createImageFile(Context context, File dir) throws IOException {
        File target = dir != null ? dir : context.getCacheDir();
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("Cannot create " + target.getAbsolutePath());
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile("IMG_" + stamp + "_", ".jpg", target);
    }
}
