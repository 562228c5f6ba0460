package com.mimeno.cinderella.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * Image loading over Universal Image Loader, which CinderellaApplication initialises. The px
 * argument of the display methods is the size in pixels the image is decoded for; 0 lets the
 * loader take the view's own size. A plain local path is shown as a file:// uri.
 */
public final class ImageUtil {

    /** Longest side, in pixels, of an image sent by upload. */
    private static final int UPLOAD_MAX_SIDE = 1280;
    /** Files up to this size whose sides fit UPLOAD_MAX_SIDE are sent as they are. */
    private static final long UPLOAD_MAX_BYTES = 300 * 1024;
    private static final int UPLOAD_JPEG_QUALITY = 80;
    private static final int FADE_IN_MILLIS = 300;

    private static final Random random = new Random();

    private ImageUtil() {
    }

    public static void display(String url, ImageView imageView, int px) {
        display(url, imageView, px, (ImageLoadingListener) null);
    }

    public static void display(String url, ImageView imageView, int px, ImageLoadingListener listener) {
        load(url, imageView, px, baseOptions().build(), listener);
    }

    /**
     * placeholderRes is shown while loading, for an empty url and on failure; 0 shows nothing.
     */
    public static void displayWithResId(String url, ImageView imageView, int px, int placeholderRes) {
        load(url, imageView, px, placeholderOptions(placeholderRes).build(), null);
    }

    /**
     * As displayWithResId, but the image is decoded to exactly px, not to the nearest power of two
     * above it.
     */
    public static void displayWithResIdAndSize(String url, ImageView imageView, int px, int placeholderRes) {
        load(url, imageView, px, placeholderOptions(placeholderRes)
                .imageScaleType(ImageScaleType.EXACTLY).build(), null);
    }

    public static void displayWithPlaceholder(String url, ImageView imageView, int placeholderRes) {
        load(url, imageView, 0, placeholderOptions(placeholderRes).build(), null);
    }

    /**
     * The loaded image fades in; nothing is shown before it.
     */
    public static void displayFaded(String url, ImageView imageView, int px) {
        load(url, imageView, px, baseOptions()
                .displayer(new FadeInBitmapDisplayer(FADE_IN_MILLIS)).build(), null);
    }

    /**
     * A random opaque colour fills the view until the image is there, and stays on failure.
     */
    public static void displayRandomColor(String url, ImageView imageView) {
        ColorDrawable color = new ColorDrawable(0xFF000000 | random.nextInt(0x1000000));
        load(url, imageView, 0, baseOptions()
                .showImageOnLoading(color)
                .showImageForEmptyUri(color)
                .showImageOnFail(color).build(), null);
    }

    /**
     * Removes every memory-cached size of this url, so its next display loads it again.
     */
    public static void clearMemoryCache(String url) {
        if (url != null) {
            MemoryCacheUtils.removeFromCache(toUri(url), ImageLoader.getInstance().getMemoryCache());
        }
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    /**
     * Bytes to upload in place of the file, or null to send the file as it is: when it is not an
     * image that can be decoded, or is small enough already. Larger images are scaled down by a
     * power of two until the longer side fits UPLOAD_MAX_SIDE, turned upright as their EXIF
     * orientation says, and re-encoded (PNG stays PNG, everything else becomes JPEG).
     */
    public static byte[] compressImageFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        if (longSide <= UPLOAD_MAX_SIDE && file.length() <= UPLOAD_MAX_BYTES) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longSide / options.inSampleSize > UPLOAD_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        int degrees = exifDegrees(file);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        boolean png = "image/png".equals(bounds.outMimeType);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                UPLOAD_JPEG_QUALITY, bos);
        bitmap.recycle();
        return bos.toByteArray();
    }

    private static int exifDegrees(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static DisplayImageOptions.Builder baseOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
    }

    private static DisplayImageOptions.Builder placeholderOptions(int placeholderRes) {
        return baseOptions()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes);
    }

    private static void load(String url, ImageView imageView, int px, DisplayImageOptions options,
            ImageLoadingListener listener) {
        ImageLoader loader = ImageLoader.getInstance();
        // The setting screen's "pictures on mobile network" switch: when it is off, only cached
        // images are shown while the device is on a mobile network.
        loader.denyNetworkDownloads(!PreferenceUtil.isShowPicOnMobile()
                && isMobileNetwork(imageView.getContext()));
        ImageSize size = px > 0 ? new ImageSize(px, px) : null;
        loader.displayImage(toUri(url), new ImageViewAware(imageView), options, size, listener, null);
    }

    private static boolean isMobileNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static String toUri(String url) {
        if (url != null && url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }
}
