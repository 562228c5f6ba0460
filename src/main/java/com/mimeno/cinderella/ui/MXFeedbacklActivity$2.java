package com.mimeno.cinderella.ui;

import com.mimeno.cinderella.ui.widget.PicChoiceListener;
import com.mimeno.cinderella.util.FileUtils;
import com.mimeno.cinderella.util.ImagePickerIntents;

import java.io.IOException;

final class MXFeedbacklActivity$2 implements PicChoiceListener {

    final MXFeedbacklActivity activity;

    MXFeedbacklActivity$2(MXFeedbacklActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The target file is created before the camera starts so onActivityResult can check that it
     * exists. If creation throws, no camera is opened.
     */
    @Override
    public final void onTakePicture() {
        try {
            activity.pendingImageFile = FileUtils.createImageFile(activity,
                    activity.getExternalCacheDir());
            // request code 2: camera
            ImagePickerIntents.takePicture(activity, activity.pendingImageFile, 2);
        } catch (IOException e1) {}
    }

    @Override
    public final void onChoosePicture() {
        // request code 1: gallery
        ImagePickerIntents.choosePicture(activity, 1);
    }
}
