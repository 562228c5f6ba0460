/*
 * Runs the first step of writing or editing a review, driven by the serializable object in the
 * launching intent: an Order, an Organization or an existing Comment. For a new review, the finish
 * button checks the text and rating, fills the shared MXRemark and hands it to
 * MXRemarkTwoActivity. For a Comment it preloads the rating (locked), text and images, and the
 * button publishes directly: confirm, upload local images through FileUploader, then call
 * MXDataProvider.editComment. Images come from the camera or gallery, get a before/mid/after state
 * in EditImageStateActivity, and are inserted into the adapter list for that state. loadingView
 * visibility doubles as the in-progress flag that makes leaving ask for confirmation.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.CinderellaApplication;
import com.mimeno.cinderella.adapter.CommentImageAdapter;
import com.mimeno.cinderella.bean.CategoryOrder;
import com.mimeno.cinderella.bean.Comment;
import com.mimeno.cinderella.bean.CommentImage;
import com.mimeno.cinderella.bean.CommentImage.State;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXRemark;
import com.mimeno.cinderella.bean.Order;
import com.mimeno.cinderella.bean.Organization;
import com.mimeno.cinderella.bean.ServiceOrder;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.ui.widget.AdapterGridLayout;
import com.mimeno.cinderella.ui.widget.IndexChangeListener;
import com.mimeno.cinderella.ui.widget.PicChoiceListener;
import com.mimeno.cinderella.ui.widget.PicChoicePopup;
import com.mimeno.cinderella.ui.widget.RotateImageView;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.FileUploader;
import com.mimeno.cinderella.util.FileUtils;
import com.mimeno.cinderella.util.ImagePickerIntents;
import com.mimeno.cinderella.util.KeyboardUtil;
import com.mimeno.cinderella.util.UploadListener;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 写点评一、填写基本信息
 */
public class MXRemarkOneActivity extends MXBaseActivity{

    /**
     * Request code used by launchForOrder and launchForComment, so callers can match the RESULT_OK
     * this screen sets after a successful edit.
     */
    public static final int REQUEST_CODE_EDIT_COMMENT = 10;

    private static final String COMMENT_INFO_KEY = "COMMENT_INFO";
    /**
     * Bundle key for the camera output path, which must survive recreation while the camera app is
     * in front.
     */
    private static final String CAMERA_IMAGE_PATH_KEY = "CAMERA_IMAGE_PATH";
    private static final int REQUEST_CODE_PICK_IMAGE = 3;
    private static final int REQUEST_CODE_REMARK_TWO = 4;
    private static final int REQUEST_CODE_UNUSED_5 = 5;
    private static final int REQUEST_CODE_EDIT_IMAGE = 6;
    private static final int REQUEST_CODE_IMAGE_STATE = 7;
    private static final int REQUEST_CODE_CAMERA = 8;
    private static final int MAX_CONTENT_LENGTH = 500;
    /**
     * Per-state image limits; the after count always leaves out the trailing placeholder cell.
     */
    private static final int MAX_BEFORE_IMAGES = 3;
    private static final int MAX_MID_IMAGES = 6;
    private static final int MAX_AFTER_IMAGES = 6;

    private static final String EXTRA_REQUEST_CODE_KEY = "EXTRA_REQUEST_CODE";
    private static final int RESULT_NONE = -1;

    /** 填写点评的对象，可以是Order、Organization或Comment */
    private Object commentInfo;

    /** 填写点评时的评分条*/
    private RatingBar ratingBar;

    /** 填写点评的相关信息*/
    MXRemark remark = new MXRemark();

    /** 填写点评时，填写的点评内容*/
    EditText contentEdit;
    /**
     * Latest rating bar value; fillRemark truncates it to an int.
     */
    float effectMark;

    /** 填写点评的时，添加图片*/
    private AdapterGridLayout imageGrid;
    CommentImageAdapter imageAdapter;
    /**
     * Grid index of the image last tapped for its state screen; removeSelectedImage deletes that
     * index when that screen returns OK.
     */
    int selectedImageIndex;
    PicChoicePopup imageSourcePopup;
    /**
     * File the camera writes into; set before the camera is launched and read back when
     * REQUEST_CODE_CAMERA returns.
     */
    File cameraImageFile;

    TextView effectMarkView;

    private int requestCode = RESULT_NONE;
    FileUploader imageUploader;
    RotateImageView loadingView;

    /**
     * True only when all three lists are full; the add placeholder is then removed, so the last
     * grid cell is a real image.
     */
    boolean imageLimitReached = false;

    public Dialog confirmDialog;
    /**
     * Message chosen by the most recent validateInput call that rejected the input.
     */
    String errorMessage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backButtonBound = true;

        setContentView(R.layout.layout_activity_write_remark);

        initViews();

        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE_KEY, RESULT_NONE);

        // Restores the camera path so the camera result after recreation finds a file instead of a
        // null cameraImageFile.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString(CAMERA_IMAGE_PATH_KEY);
            if (cameraPath != null) {
                cameraImageFile = new File(cameraPath);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only while a camera capture has been started at least once.
        if (cameraImageFile != null) {
            outState.putString(CAMERA_IMAGE_PATH_KEY, cameraImageFile.getAbsolutePath());
        }
    }

    private void initViews() {
        // Decides the whole mode of the screen: a Comment means editing, anything else means a new
        // review.
        commentInfo = getIntent().getSerializableExtra(COMMENT_INFO_KEY);

        imageGrid = (AdapterGridLayout) findViewById(R.id.gridview_images);
        imageAdapter = new CommentImageAdapter(context);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setIndexClickListener(new IndexChangeListener() {
            @Override
            public void onIndexChanged(int idx) {
                // The last cell is the add-image placeholder unless the limit was reached and it
                // was removed; in that case the last cell is a real image and opens its state
                // editor like the others.
                if (idx == imageAdapter.getCount() - 1
                        && !imageLimitReached) {
                    showImageSourcePopup();
                }
                else {
                    CommentImage image = (CommentImage) imageAdapter.getItem(idx);
                    EditImageStateActivity.startForResult(
                            MXRemarkOneActivity.this, image, REQUEST_CODE_IMAGE_STATE);
                    selectedImageIndex = idx;
                }
            }
        });

        effectMarkView = (TextView) findViewById(R.id.tv_write_remark_effect_mark);
        boolean isEditingComment = commentInfo instanceof Comment;
        ratingBar = (RatingBar) findViewById(R.id.rb_write_remark_effect_mark);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                effectMark = rating;
                updateMarkText(rating, effectMarkView);
            }
        });
        // Seeds effectMark from the bar, since the change listener only fires on later changes.
        effectMark = ratingBar.getRating();

        contentEdit = (EditText) findViewById(R.id.et_content);
        contentEdit.setFocusable(true);
        contentEdit.requestFocus();

        loadingView = (RotateImageView) findViewById(R.id.loadingImageView);

        // Edit mode preloads remote images: before into the local list, mid into the uploaded
        // list, after into the placeholder list.
        if (isEditingComment) {
            Comment comment = (Comment) commentInfo;
            effectMark = comment.getMarks();
            ratingBar.setRating(effectMark);
            contentEdit.setText(comment.getContent());
            contentEdit.setSelection(contentEdit.getText().length());

            List<CommentImage> befImages = toCommentImages(comment.getImageBore(), CommentImage.State.BEFORE);
            List<CommentImage> midImages = toCommentImages(comment.getImageMid(), CommentImage.State.MID);
            List<CommentImage> aftImages = toCommentImages(comment.getImageAfter(), CommentImage.State.AFTER);
            if (befImages != null && !befImages.isEmpty()) {
                imageAdapter.getLocalImages().addAll(befImages);
            }
            if (midImages != null && !midImages.isEmpty()) {
                imageAdapter.getUploadedImages().addAll(midImages);
            }
            if (aftImages != null && !aftImages.isEmpty()) {
                List<CommentImage> temp = imageAdapter.getPlaceholderImages();
                // Inserted at index 0 so the add placeholder stays the last entry of the after
                // list.
                temp.addAll(0, aftImages);
            }
            imageAdapter.notifyDataSetChanged();
            setViewText(R.id.tv_write_remark_title, getString(R.string.edit_comment));

            // Returning true consumes every touch, so the existing rating cannot be changed; a
            // press only shows a toast.
            ratingBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        Toast.makeText(MXRemarkOneActivity.this, R.string.can_not_edit_marks,
                                Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });
        }

        // Editing publishes from this screen; a new review continues to the second step.
        updateFinishButton(isEditingComment);
        findViewById(R.id.iv_back_icon).setOnClickListener(this);
    }

    /**
     * Passes request code 1 both to startActivityForResult and as the intent extra that onCreate
     * reads back into requestCode.
     */
    public static void launchForOrganizationResult(Activity activity, Organization currOrg) {
        Intent intent = new Intent(activity, MXRemarkOneActivity.class);
        intent.putExtra(COMMENT_INFO_KEY, currOrg);
        intent.putExtra(EXTRA_REQUEST_CODE_KEY, 1);
        activity.startActivityForResult(intent, 1);
    }

    private static void launchForOrganization(Context context, Organization so) {
        Intent intent = new Intent(context, MXRemarkOneActivity.class);
        intent.putExtra(COMMENT_INFO_KEY, so);
        context.startActivity(intent);
    }

    public static void launchForOrder(Activity activity, Order order) {
        Intent intent = new Intent(activity, MXRemarkOneActivity.class);
        intent.putExtra(COMMENT_INFO_KEY, order);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_COMMENT);
    }

    public static void launchForComment(Activity activity, Comment comment) {
        Intent intent = new Intent(activity, MXRemarkOneActivity.class);
        intent.putExtra(COMMENT_INFO_KEY, comment);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_COMMENT);
    }

    /**
     * Wraps each remote URL as a non-local CommentImage with the given state; returns null, not an
     * empty list, for null or empty input, which is why callers check for null.
     */
    private static List<CommentImage> toCommentImages(List<String> imageBore, CommentImage.State state) {
        List<CommentImage> ret = null;
        if (imageBore != null && !imageBore.isEmpty()) {
            ret = new ArrayList<>();
            for (String i : imageBore) {
                CommentImage ci = new CommentImage();
                ci.setIsLocalImage(false);
                ci.setState(state);
                ci.setUrl(i);

                ret.add(ci);
            }
        }
        return ret;
    }

    private void goNext() {
        // validateInput returns true when the input is rejected, and errorMessage then holds the
        // reason.
        if(validateInput()) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        else {
            fillRemark();
            // Goto remark two
            MXRemarkTwoActivity.startActivity(this, remark);
        }
    }

    /**
     * Copies the form into remark. The remark holds the list objects returned by the adapter
     * getters, not copies made here, so the after list may still end with the placeholder.
     */
    final void fillRemark() {
        // The cast truncates, e.g. a 3.5 rating becomes 3.
        remark.effectMark = (int) effectMark;
        remark.content = contentEdit.getText().toString();
        remark.beforeImageList = imageAdapter.getLocalImages();
        remark.midImageList = imageAdapter.getUploadedImages();
        remark.afterImageList = imageAdapter.getPlaceholderImages();

        // Clears temp files from any earlier attempt so that uploadImagesThenSubmit does not add
        // them a second time.
        remark.beforeTempFiles.clear();
        remark.midTempFiles.clear();
        remark.afterTempFiles.clear();

        if (commentInfo instanceof Order) {
            Order item = (Order) commentInfo;
            remark.orgName = item.getOrgName();
            remark.organization_id = String.valueOf(item.getOrgId());
            remark.order_id = String.valueOf(item.getId());
            // ServiceOrder adds service name and price; CategoryOrder adds category id and name.
            // Another Order subtype gets only organization and order ids and leaves type unset.
            if (item instanceof ServiceOrder) {
                ServiceOrder o = (ServiceOrder) item;
                remark.orgCategoryName = o.getServiceName();
                remark.price = String.valueOf(o.getPrice());
                remark.type = MXRemark.Type.SERVICE;
            }
            else if (item instanceof CategoryOrder) {
                CategoryOrder o = (CategoryOrder) item;
                remark.orgCategoryId = String.valueOf(o.getOrgCategoryId());
                remark.orgCategoryName = o.getCategoryName();
                remark.type = MXRemark.Type.CATEGORY;
            }
        }
        else if (commentInfo instanceof Organization) {
            Organization item = (Organization) commentInfo;
            remark.orgName = item.getName();
            remark.organization_id = String.valueOf(item.getId());
            remark.type = MXRemark.Type.ORG;
        }
        else if (commentInfo instanceof Comment) {
            Comment item = (Comment) commentInfo;
            remark.commentId = String.valueOf(item.getId());
        }
    }

    private void showImageSourcePopup() {
        // Hides the keyboard first so the popup is not drawn under it.
        KeyboardUtil.hideKeyboard(this, contentEdit.getWindowToken());

        // The popup and its listener are built once and reused on later taps.
        if (imageSourcePopup == null) {
            imageSourcePopup = new PicChoicePopup(this);
            imageSourcePopup.setListener(new PicChoiceListener() {
                @Override
                public void onTakePicture() {
                    try {
                        // A new file in the external cache is created for each capture; if
                        // creation throws, the camera is not launched and nothing is shown.
                        cameraImageFile = FileUtils.createImageFile(MXRemarkOneActivity.this, getExternalCacheDir());
                        ImagePickerIntents.takePicture(MXRemarkOneActivity.this, cameraImageFile, REQUEST_CODE_CAMERA);
                    } catch (IOException e) {
                        // if this happens, we shouldn't process camera
                    }
                }

                @Override
                public void onChoosePicture() {
                    ImagePickerIntents.pickImage(MXRemarkOneActivity.this, REQUEST_CODE_PICK_IMAGE);
                }
            });
        }

        imageSourcePopup.show(getWindow().getDecorView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results from any child screen are ignored, including a cancelled
        // camera capture.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                // A gallery pick is turned into a file path and then sent to the state editor, not
                // added directly.
                String picPath = AppUtils.getRealPathFromUri(this, data.getData());
                openImageEditor(picPath);
                break;
            case REQUEST_CODE_EDIT_IMAGE:
                CommentImage image = (CommentImage) data.getSerializableExtra("EXTRA_IMAGE");
                State state = image.getState();
                List<CommentImage> imageList = null;
                int insertIndex = 0;
                // Before and mid images go at the end of their list; after images go at size - 1,
                // just ahead of the placeholder.
                if (state == State.BEFORE) {
                    imageList = imageAdapter.getLocalImages();
                    insertIndex = imageList.size();
                }
                else if (state == State.MID) {
                    imageList = imageAdapter.getUploadedImages();
                    insertIndex = imageList.size();
                }
                else {
                    imageList = imageAdapter.getPlaceholderImages();
                    insertIndex = imageList.size() - 1;
                }
                imageList.add(insertIndex, image);
                // The limit counts only when all three are full, e.g. 3 before, 6 mid and 7 after
                // entries (6 images plus placeholder, 7 - 1 = 6) sets it, and the placeholder is
                // then dropped.
                imageLimitReached = imageAdapter.getLocalImages().size() >= MAX_BEFORE_IMAGES
                        && imageAdapter.getUploadedImages().size() >= MAX_MID_IMAGES
                        && imageAdapter.getPlaceholderImages().size() - 1 >= MAX_AFTER_IMAGES;
                if (imageLimitReached) {
                    List<CommentImage> temp = imageAdapter.getPlaceholderImages();
                    temp.remove(temp.size() - 1);  // remove plus
                }
                imageAdapter.notifyDataSetChanged();
                break;
            case REQUEST_CODE_REMARK_TWO: {
                // A null result from step two finishes this screen with RESULT_OK; otherwise the
                // remark returned by step two replaces the local one.
                if(data == null) {
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                }else{
                    remark = (MXRemark) data.getSerializableExtra("remark_extra");
                }
            }
            break;
            case REQUEST_CODE_IMAGE_STATE:
                // An OK result from the state screen for an existing image is treated as a request
                // to delete it.
                removeSelectedImage();
                break;
            case REQUEST_CODE_CAMERA:
                // Relies on cameraImageFile set in onTakePicture or restored in onCreate.
                picPath = cameraImageFile.getAbsolutePath();
                openImageEditor(picPath);
                break;
            default:
                break;
        }
    }

    private void openImageEditor(String picPath) {
        CommentImage image = new CommentImage();
        image.setUrl(picPath);
        image.setIsLocalImage(true);
        // Each boolean says whether that state still has room, e.g. 3 before images passes false
        // for before, so the editor can offer only states with space.
        EditImageStateActivity.startForResult(
                this,
                image,
                imageAdapter.getLocalImages().size() < MAX_BEFORE_IMAGES,
                imageAdapter.getUploadedImages().size() < MAX_MID_IMAGES,
                imageAdapter.getPlaceholderImages().size() - 1 < MAX_AFTER_IMAGES,
                REQUEST_CODE_EDIT_IMAGE);
    }

    private void removeSelectedImage() {
        // Removes by the global grid index recorded when the image was tapped.
        imageAdapter.removeItem(selectedImageIndex);

        List<CommentImage> temp = imageAdapter.getPlaceholderImages();
        // Any removal frees a slot, so the flag is cleared without recounting.
        imageLimitReached = false;

        // get the last item of afterImage, if the last item of afterImage isn't null then add a placeholder image 
        if (!temp.isEmpty()) {
            CommentImage placeholderImage = temp.get(temp.size() - 1);
            // A non-null state on the last after entry means the placeholder had been removed at
            // the limit, so a fresh stateless one is appended.
            if (placeholderImage.getState() != null) {
                temp.add(new CommentImage());
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true on failure. The checks run in order and the first failing one sets
     * errorMessage: signed in, non-empty, trimmed length 5 to MAX_CONTENT_LENGTH, rating at least
     * 1.
     */
    final boolean validateInput() {
        boolean checkNextStep = true;
        if (UserManager.getInstance().getUser() == null) {
            // With no signed-in user, the sign-in screen is opened as well as the message being
            // set.
            MXSigninActivity.start(MXRemarkOneActivity.this);
            errorMessage = getString(R.string.login_prompt_info);

        }else {
            String commentContent = contentEdit.getText().toString();
            if (commentContent == null || "".equals(commentContent)) {
                errorMessage = getResources().getString(R.string.comment_not_null);
            } else if (commentContent.trim().length() < 5) {
                errorMessage = getResources().getString(R.string.comment_content_min_length);
            } else if (commentContent.trim().length() > MAX_CONTENT_LENGTH) {
                errorMessage = getResources().getString(R.string.comment_content_max_length);
            } else if (ratingBar.getRating() < 1.0f) {
                errorMessage = getResources().getString(R.string.mark_not_null);
            } else {
                checkNextStep = false;
            }
        }
        return checkNextStep;
    }

    private void updateMarkText(float mark, TextView effectMarkView) {
        // Maps the rating to a label by upper bound, e.g. 2.5 falls past <= 2 and shows the good
        // text; a value above 5 leaves the text unchanged.
        if (mark <= 1) {
            effectMarkView.setText(getResources().getString(
                    R.string.comment_bad));
        }
        else if (mark <= 2) {
            effectMarkView.setText(getResources().getString(
                    R.string.comment_normal));
        }
        else if (mark <= 3) {
            effectMarkView.setText(getResources().getString(
                    R.string.comment_good));
        }
        else if (mark <= 4) {
            effectMarkView.setText(getResources().getString(
                    R.string.comment_very_good));
        }
        else if (mark <= 5) {
            effectMarkView.setText(getResources().getString(
                    R.string.comment_very_very_good));
        }
    }

    private void showSubmitDialog() {
        // Validates before showing any dialog, so the confirm dialog appears only for acceptable
        // input.
        if (validateInput()) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        else {
            confirmDialog = AppUtils.createYesNoDialog(
                    getResources().getString(R.string.dialog_comment_message),
                    this, new View.OnClickListener() {
                        public void onClick(View v) {
                            // The remark is filled only after the user confirms, and loadingView
                            // is shown before uploading so that confirmExit asks before leaving.
                            fillRemark();
                            loadingView.setVisibility(View.VISIBLE);
                            uploadImagesThenSubmit();
                            confirmDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * true (editing) binds the button to the publish dialog; false binds it to goNext and step
     * two.
     */
    private void updateFinishButton(boolean isTheLastStep) {
        View v =  findViewById(R.id.btn_write_remark_finish);
        if(isTheLastStep){
            setViewText(R.id.btn_write_remark_finish,getResources().getString(
                    R.string.comment_publish));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSubmitDialog();
                }
            });
        }else{
            setViewText(R.id.btn_write_remark_finish,getResources().getString(
                    R.string.comment_next));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goNext();
                }
            });
        }
    }

    private void uploadImagesThenSubmit() {
        // 需要上传图片,上传所有本地图片,然后把url交给remark
        ArrayList<CommentImage> imageList = new ArrayList<>(remark.beforeImageList.size()
                + remark.midImageList.size() + remark.afterImageList.size());
        imageList.addAll(remark.beforeImageList);
        imageList.addAll(remark.midImageList);
        imageList.addAll(remark.afterImageList);

        // An empty list, or a single entry (only the placeholder), is submitted with no temp
        // files, since fillRemark already cleared them.
        boolean noImages = imageList.isEmpty();
        if (noImages || imageList.size() == 1) {
            submitComment();
            return;
        }

        /*
         * 去掉末尾状态为空的占位图片
         */
        int end = imageList.size() - 1;
        // Drops the trailing stateless placeholder from this combined copy only; the adapter lists
        // keep it.
        CommentImage lastImage = imageList.get(end);
        if (lastImage == null || lastImage.getState() == null) {
            imageList.remove(end);
        }

        if (imageUploader == null) {
            imageUploader = new FileUploader(this);
        }
        // The listener is set on each call, so a reused uploader reports to the current imageList.
        imageUploader.setListener(new UploadListener() {
            @Override
            public void onSuccess(Map<String, String> response) {
                for (CommentImage image : imageList) {
                    if (image.isLocalImage()) {
                        // Local images are mapped to the value the upload response holds for their
                        // local path; remote images keep their existing URL.
                        remark.addTempFile(image, response.get(image.getUrl()));
                    }
                    else {
                        remark.addTempFile(image, image.getUrl());
                    }
                }
                submitComment();
            }

            @Override
            public void onFailure(String error) {
                // On upload failure the loading view is hidden so that back exits without a
                // prompt, and the form stays filled for another try.
                loadingView.setVisibility(View.GONE);
                Toast.makeText(MXRemarkOneActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });

        List<String> paths = new ArrayList<>();
        for (CommentImage image : imageList) {
            // Only local images with a state are uploaded; remote ones are already on the server.
            if (image != null && image.getState() != null) {
                if(image.isLocalImage()){
                    paths.add(image.getUrl());
                }
            }
        }
        imageUploader.upload(paths);
    }

    final void submitComment() {
        // Sends the remark as an edit; success returns RESULT_OK to the caller and closes, failure
        // hides the loading view and keeps the screen open.
        MXDataProvider.editComment(this, remark, new ResponseCallback() {
            @Override
            public void onSuccess(Object entity) {
                finishWithSuccess();
            }

            @Override
            public void onFail(int code, String error) {
                loadingView.setVisibility(View.GONE);
                Toast.makeText(context, getResources().getString(R.string.edit_comment_fail),
                        Toast.LENGTH_SHORT).show();
            }

            private void finishWithSuccess() {
                loadingView.setVisibility(View.GONE);
                Toast.makeText(context, getResources().getString(R.string.edit_comment_success),
                        Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, null);
                finish();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_icon:
                confirmExit();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it always goes through confirmExit, like the on-screen back
        // icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmExit() {
        // A visible loading view means an upload or submit is running, so leaving asks first.
        if (loadingView.getVisibility() == View.VISIBLE) {
            AppUtils.showConfirmDialog("", getString(R.string.cancel_comment_tips), this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (imageUploader != null) {
                                // Cancels the uploader and every request in the app's shared queue
                                // tagged with this activity, so no callback runs after finish.
                                imageUploader.cancel();
                            }
                            CinderellaApplication.requestQueue.cancelAll(MXRemarkOneActivity.this);
                            finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

        } else {
            finish();
        }

    }

}
