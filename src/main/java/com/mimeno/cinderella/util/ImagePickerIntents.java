package com.mimeno.cinderella.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the camera or the gallery for a result. Both have two names, as the screens call them.
 */
public final class ImagePickerIntents {

    private ImagePickerIntents() {
    }

    /**
     * The camera writes the photo into output; the result intent carries nothing to read.
     */
    public static void startCamera(Activity activity, File output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void takePicture(Activity activity, File output, int requestCode) {
        startCamera(activity, output, requestCode);
    }

    /**
     * The result's getData() is the chosen image's media content uri.
     */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void choosePicture(Activity activity, int requestCode) {
        pickImage(activity, requestCode);
    }
}
