/*
 * Collects a feedback text and up to three local images, then sends them in two phases. Images
 * picked from the gallery or camera are kept in selectedImages and shown as square thumbnails
 * placed before the add button; tapping a thumbnail opens an edit screen, and an OK result from it
 * removes that image. On publish the text is checked, then images are uploaded one at a time: each
 * upload response reaches onSuccess, which stores the returned name, advances uploadIndex and
 * starts the next upload. Once uploadIndex reaches the image count, the member info, the encoded
 * text and the stored names are posted, and SubmitCallback handles the reply.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.bean.CommentImage;
import com.mimeno.cinderella.bean.CommentImage.State;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXUploadResult;
import com.mimeno.cinderella.response.BaseResponse;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.widget.PicChoicePopup;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.util.KeyboardUtil;
import com.mimeno.cinderella.util.WindowUtils;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import com.mimeno.cinderella.ui.widget.PicChoiceListener;
import com.mimeno.cinderella.util.FileUtils;
import com.mimeno.cinderella.util.ImagePickerIntents;
import java.io.IOException;

public class MXFeedbacklActivity extends MXBaseActivity implements View.OnClickListener, ResponseCallback {

    // 获取图片的code
    private static final int REQUEST_GALLERY = 0x01;
    /**
     * PictureChoiceCallback passes the literals 1 and 2 for gallery and camera, so these values
     * must stay in step.
     */
    private static final int REQUEST_CAMERA = 0x02;
    /**
     * Request code for the edit screen; any RESULT_OK from it deletes the thumbnail held in
     * clickedImageView.
     */
    private static final int REQUEST_EDIT_IMAGE = 0x03;

    /**
     * At most three images; when the third is added the add button leaves the row, and it returns
     * when one is removed.
     */
    private final static int MAX_IMAGE_COUNT = 3;
    /**
     * The thumbnail width is sized as if four squares share the row, so three images plus the add
     * button fit across.
     */
    private final static int COLUMN_COUNT = 4;

    private int imageMargin;
    private int imageSize;

    /**
     * Both limits are checked against the trimmed text, though the untrimmed text is what gets
     * sent.
     */
    private final static int MAX_CONTENT_LENGTH = 500;
    private final static int MIN_CONTENT_LENGTH = 5;

    private TextView titleView;
    private ArrayList<File> selectedImages;
    private EditText contentEditText;
    private PicChoicePopup imageSourceDialog;
    private ImageView addImageButton;
    private LinearLayout imageLayout;


    private ImageView clickedImageView;
    /**
     * Holds the picked file, or the camera's target file, across the trip to the other app; the
     * camera path sets it before launching and the gallery path sets it on return.
     */
    File pendingImageFile;
    View loadingView;

    /**
     * Names returned by the server for uploaded images; entry i belongs to selectedImages entry i,
     * and uploadIndex counts how many images are uploaded, so publishing again after a failure
     * resumes at the first image not yet uploaded.
     */
    private ArrayList<String> uploadedNames;
    private int uploadIndex = 0;

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MXFeedbacklActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_layout);

        initViews();

    }

    private void initViews(){
        imageMargin = WindowUtils.dp2px(this, 15.0F);
        // Screen width minus 30 dp of side space and three 15 dp gaps, split four ways. With a
        // 1080 px screen where dp2px returns 45 for 15 dp and 90 for 30 dp, this gives (1080 - 90
        // - 135) / 4 = 213 px, with integer division dropping the remainder.
        imageSize = (WindowUtils.getScreenWidth(this) - WindowUtils.dp2px(this, 30.0F) - imageMargin * (COLUMN_COUNT - 1)) / COLUMN_COUNT;

        selectedImages = new ArrayList<File>(MAX_IMAGE_COUNT);
        uploadedNames = new ArrayList<String>(MAX_IMAGE_COUNT);

        setViewText(R.id.title, getString(R.string.feedback));
        bindFinishOnClick(R.id.back_icon);
        ((TextView) findViewById(R.id.text_signup)).setText("");

        // init comment editText
        contentEditText = (EditText) findViewById(R.id.input);

        // init button
        findViewById(R.id.btn_publish).setOnClickListener(this);

        // init image area
        imageLayout = (LinearLayout) findViewById(R.id.image_layout);

        // add button
        addImageButton = addImageViewAt(imageLayout, 0, 0);
        addImageButton.setImageResource(R.drawable.icon_photo);
        addImageButton.setOnClickListener(this);

        loadingView = findViewById(R.id.loading);

    }

    private void initTitle() {

        setViewText(R.id.title, getString(R.string.feedback));
        bindFinishOnClick(R.id.back_icon);
        ((TextView) findViewById(R.id.text_signup)).setText("");

    }

    private void initContentInput() {
        // init comment editText
        contentEditText = (EditText) findViewById(R.id.input);

        // init button
        findViewById(R.id.btn_publish).setOnClickListener(this);
    }

    private void initImageButton() {

        imageLayout = (LinearLayout) findViewById(R.id.image_layout);

        // add button
        addImageButton = addImageViewAt(imageLayout, 0, 0);
        addImageButton.setImageResource(R.drawable.icon_photo);
        addImageButton.setOnClickListener(this);

    }

    private void validateAndSubmit() {

        // validate
        String content = contentEditText.getText().toString();
        // The second test rejects text made only of whitespace.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            Toast.makeText(this, R.string.feedbck_content_can_not_be_null, Toast.LENGTH_LONG).show();
            return;
        }

        if(content.trim().length() > MAX_CONTENT_LENGTH) {
            Toast.makeText(this, R.string.feedbck_content_can_not_more_than_500, Toast.LENGTH_LONG).show();
            return;
        }

        // Example: "  abc  " trims to 3 characters and is rejected here even though the raw text
        // has 7.
        if(content.trim().length() < MIN_CONTENT_LENGTH) {
            Toast.makeText(this, R.string.feedbck_content_can_not_less_than_5, Toast.LENGTH_LONG).show();
            return;
        }
        // sub feedback
        loadingView.setVisibility(View.VISIBLE);
        // The loading view stays up across all uploads and the submit; the failure paths and
        // SubmitCallback hide it.
        uploadNextOrSubmit();

    }

    private void uploadNextOrSubmit() {
        // With no images, or with all of them already uploaded, this goes straight to the submit
        // branch.
        if (uploadIndex < selectedImages.size()) {
            try {
                // The response comes back to this activity's onSuccess or onFail, which continue
                // or stop the chain.
                ApiClient.getInstance()
                        .uploadFile(MXFeedbacklActivity.this, selectedImages.get(uploadIndex), this);
            } catch (FileNotFoundException e) {
                Toast.makeText(this, R.string.pic_not_found, Toast.LENGTH_LONG).show();
                loadingView.setVisibility(View.GONE);
            }
        } else {
            // 所有图片上传完后提交反馈内容
            IdentityHashMap<String, String> params = new IdentityHashMap<String, String>();
            MXDataProvider.addMemberInfo(params);


            String content = contentEditText.getText().toString();
            try {
                params.put("feedback_content", URLEncoder.encode(content, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Toast.makeText(this, R.string.charst_encode_error, Toast.LENGTH_LONG).show();
                return;
            }
            // identity map: each new String key adds another attachment entry
            for (String uploadedName : uploadedNames) {
                // Empty names are left out, so an upload that returned an empty name adds no
                // attachment entry.
                if(!TextUtils.isEmpty(uploadedName))
                    params.put(new String("feedback_attachment[]"), uploadedName);
            }

			
			// The result goes to SubmitCallback, not to this activity's onSuccess, which
			// handles only upload responses.
			ApiClient.getInstance().post(this, ApiConstants.FEEDBACK_URL, params,
					BaseResponse.class, new SubmitCallback(this));
        }

    }


    private ImageView addImageView(LinearLayout parentLayout) {
        return addImageViewAt(parentLayout, 0, 0);
    }

    /**
     * 添加图片视图
     * @param parentLayout
     * @param rightMargin
     */
    private ImageView addImageViewAt(LinearLayout parentLayout, int rightMargin, int index) {
        // Each view is a square of imageSize with only a right margin; index is the child slot in
        // parentLayout, so inserting at position - 1 keeps thumbnails in pick order ahead of the
        // add button.
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                imageSize, imageSize);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layoutParams.setMargins(0, 0, rightMargin, 0);
        parentLayout.addView(imageView, index, layoutParams);

        return imageView;
    }

    @Override
    public void onClick(View v) {
        // Three kinds of click reach here: the add button, the publish button, and thumbnails,
        // which are told apart by their File tag.
        if (v == addImageButton) {
            if (selectedImages.size() >= MAX_IMAGE_COUNT) {
                Toast.makeText(this, R.string.max_sub_pic_size, Toast.LENGTH_LONG).show();
                return;
            }

            // hide key board
            KeyboardUtil.hideKeyboard(this, contentEditText.getWindowToken());

            // The popup is built once and reused for later clicks.
            if (imageSourceDialog == null) {

                imageSourceDialog = new PicChoicePopup(this);
                imageSourceDialog.setListener(new PictureChoiceCallback(this));
            }

            imageSourceDialog.show(getWindow().getDecorView());
        } else if (v.getId() == R.id.btn_publish) {
            // validate
            validateAndSubmit();
        } else if (v.getTag() instanceof File) {
            // Remembered so that onActivityResult knows which thumbnail and file to remove when
            // the edit screen returns OK.
            clickedImageView = (ImageView) v;
            String path = ((File)clickedImageView.getTag()).getAbsolutePath();

            CommentImage commentImage = new CommentImage();
            commentImage.setState(CommentImage.State.BEFORE);
            commentImage.setUrl(path);
            commentImage.setIsLocalImage(true);

            EditImageStateActivity.startForResult(this, commentImage, REQUEST_EDIT_IMAGE);

        }

    }

    private void showImagePicker() {
        if (selectedImages.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, R.string.max_sub_pic_size, Toast.LENGTH_LONG).show();
            return;
        }

        // hide key board
        KeyboardUtil.hideKeyboard(this, contentEditText.getWindowToken());

        if (imageSourceDialog == null) {
            imageSourceDialog = new PicChoicePopup(this);
            imageSourceDialog.setListener(new PictureChoiceCallback(this));
        }

        imageSourceDialog.show(getWindow().getDecorView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results from any of the three requests are ignored; for the camera
        // this leaves pendingImageFile set to the file created before launch.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            // No break: the gallery case turns the returned URI into a file and falls into the
            // camera case, which adds whatever pendingImageFile holds.
            case REQUEST_GALLERY:
                String path = AppUtils.getRealPathFromUri(this, data.getData());
                pendingImageFile = new File(path);
            case REQUEST_CAMERA:
                // A camera shot that wasn't written, or a gallery path that doesn't exist, ends in
                // the not-found toast instead.
                if(pendingImageFile != null && pendingImageFile.exists()){

                    // 更新图片和position
                    selectedImages.add(pendingImageFile);
                    int position = selectedImages.size();

                    // Example: the children are [A, B, add]; adding C makes position 3, the add
                    // button is removed, and C goes in at index 2, giving [A, B, C]. For the first
                    // image, [add] becomes [A, add].
                    if (position == MAX_IMAGE_COUNT) {
                        imageLayout.removeView(addImageButton);
                    }

                    ImageView imageView = addImageViewAt(imageLayout, imageMargin, position - 1);
                    // The tag links the thumbnail to its file for the click handler and for
                    // removal.
                    imageView.setTag(selectedImages.get(position - 1));
                    imageView.setOnClickListener(this);

                    ImageUtil.displayRandomColor(pendingImageFile.getAbsolutePath(), imageView);


                } else {
                    Toast.makeText(this, R.string.pic_not_found, Toast.LENGTH_LONG).show();
                }

                break;
            case REQUEST_EDIT_IMAGE:
                //移除图片和更新position
                if(selectedImages.size() == MAX_IMAGE_COUNT) {
                    imageLayout.addView(addImageButton);
                }

                // If the removed file was already uploaded, its name is dropped and uploadIndex
                // moves back so that names stay paired with images. Example: A and B are uploaded
                // (uploadIndex 2) and C failed; removing A leaves [B, C] with a name for B only
                // and uploadIndex 1, so the next publish uploads C.
                int removedIndex = selectedImages.indexOf(clickedImageView.getTag());
                if (removedIndex >= 0 && removedIndex < uploadIndex) {
                    uploadedNames.remove(removedIndex);
                    uploadIndex--;
                }
                // List.remove(Object) matches with File.equals, which compares paths.
                selectedImages.remove(clickedImageView.getTag());
                imageLayout.removeView(clickedImageView);

                break;
        }
    }

    private void removeClickedImage() {
        if(selectedImages.size() == MAX_IMAGE_COUNT) {
            imageLayout.addView(addImageButton);
        }

        selectedImages.remove(clickedImageView.getTag());
        imageLayout.removeView(clickedImageView);
    }

    private void addPickedImage() {
        if(pendingImageFile != null && pendingImageFile.exists()){

            // 更新图片和position
            selectedImages.add(pendingImageFile);
            int position = selectedImages.size();

            if (position == MAX_IMAGE_COUNT) {
                imageLayout.removeView(addImageButton);
            }

            ImageView imageView = addImageViewAt(imageLayout, imageMargin, position - 1);
            imageView.setTag(selectedImages.get(position - 1));
            imageView.setOnClickListener(this);

            ImageUtil.displayRandomColor(pendingImageFile.getAbsolutePath(), imageView);

        } else {
            Toast.makeText(this, R.string.pic_not_found, Toast.LENGTH_LONG).show();
        }
    }

    private void uploadImage() {
            try {
                ApiClient.getInstance().uploadFile(this, selectedImages.get(uploadIndex), this);
            } catch (FileNotFoundException e) {
                Toast.makeText(this, R.string.pic_not_found, Toast.LENGTH_LONG).show();
                loadingView.setVisibility(View.GONE);
            }
    }

    @Override
    public void onSuccess(Object result) {
        // A null result is passed on and handled as a failed upload.
        onUploadResult((ObjectResponse<MXUploadResult>) result);
    }

	@Override
	public void onFail(int status, String msg) {
		// uploadIndex is left unchanged, so publishing again retries from the image that failed.
		Toast.makeText(this, R.string.network_error_tips, Toast.LENGTH_LONG).show();
        loadingView.setVisibility(View.GONE);
	}

    private void onUploadResult (ObjectResponse<MXUploadResult> results) {
        if (results == null) {
            Toast.makeText(this, R.string.upload_pic_fail, Toast.LENGTH_LONG).show();
            loadingView.setVisibility(View.GONE);
        } else {

            // Success needs both the flag and a body; an accepted response without a body is
            // treated as a failure and shows its message.
            if (results.isSuccess() && results.getBody() != null) {
                MXUploadResult uploadResult = results.getBody();
                uploadedNames.add(uploadResult.getName());
                uploadIndex++;
                // Continues the chain: the next image is uploaded, or the feedback is posted when
                // none remain.
                uploadNextOrSubmit();
            } else {
                Toast.makeText(this, results.getMessage(), Toast.LENGTH_LONG).show();
                loadingView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Holds the activity so the reply can hide the loading view, show a message and close the
     * screen.
     */
    static final class SubmitCallback implements ResponseCallback {

        final MXFeedbacklActivity activity;

        SubmitCallback(MXFeedbacklActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onSuccess(final Object result) {
            handleSubmitResult((BaseResponse) result);
        }

        private void handleSubmitResult(BaseResponse result) {
            // The loading view is hidden in every outcome; only a successful reply closes the
            // screen, so the user can publish again after an error.
            activity.loadingView.setVisibility(View.GONE);
            if(result != null && result.isSuccess()) {
                Toast.makeText(activity, R.string.feedback_sub_success, Toast.LENGTH_LONG).show();
                activity.finish();
            } else if (result != null) {
                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, R.string.network_error_tips, Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public final void onFail(int status, String msg) {
            activity.loadingView.setVisibility(View.GONE);
            Toast.makeText(activity, R.string.network_error_tips, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Routes the popup's choice to the camera or the gallery, using request codes that
     * onActivityResult matches.
     */
    static final class PictureChoiceCallback implements PicChoiceListener {

        final MXFeedbacklActivity activity;

        PictureChoiceCallback(MXFeedbacklActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onTakePicture() {
            try {
                // The target file is created in the external cache and stored before the camera
                // starts, because onActivityResult reads the path from pendingImageFile; if
                // creating it throws IOException, the camera is not launched.
                activity.pendingImageFile = FileUtils.createImageFile(activity,
                        activity.getExternalCacheDir());
                // request code 2: camera
                ImagePickerIntents.takePicture(activity, activity.pendingImageFile, 2);
            } catch (IOException e1) {}
        }

        /**
         * The gallery returns a URI that onActivityResult turns into a file path.
         */
        @Override
        public final void onChoosePicture() {
            // request code 1: gallery
            ImagePickerIntents.choosePicture(activity, 1);
        }
    }
}
