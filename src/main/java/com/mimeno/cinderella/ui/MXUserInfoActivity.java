/*
 * Shows the logged-in user's profile (avatar, nickname, sex, phone) and sends each row to its
 * editor, to logout, or to changing the avatar. The profile comes from UserManager. The activity
 * registers as a listener, and onChange only stores the new user and sets needsRefresh, so the
 * text rows are redrawn on the next onResume. Changing the avatar runs in stages: a popup chooses
 * camera or gallery, and a new file receives the image, with camera shots going through a crop
 * step. uploadPhoto then sends the file, and on success saveAvatar submits the returned name to
 * the profile edit call, whose callback updates UserManager and the shown image. photoFile and
 * photoUri are shared across these stages and must refer to the same file.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXUploadResult;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.manager.UserListener;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.BaseResponse;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.widget.AvatarPickListener;
import com.mimeno.cinderella.ui.widget.AvatarPickerPopup;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.FileUtils;
import com.mimeno.cinderella.util.ImagePickerIntents;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.util.WindowUtils;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * 个人设置界面
 */

public class MXUserInfoActivity extends MXBaseActivity implements View.OnClickListener, UserListener, AvatarPickListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, so each
     * value must be distinct.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK = 2;
    private static final int REQUEST_CROP = 3;

    /**
     * 头像
     */
    ImageView faceView;

    /**
     * 昵称
     */
    private TextView nameView;

    /**
     * 性别
     */
    private TextView sexView;

    /**
     * 电话
     */
    private TextView phoneView;

    /**
     * 用户数据
     */
    User user;

    //获取用户信息刷新界面操作标志
    private boolean needsRefresh;

    //头像选择弹层
    private AvatarPickerPopup avatarPopup;

    /**
     * 图片上传结果
     */
    private ResponseCallback<ObjectResponse<MXUploadResult>> photoCallback;

    /**
     * Created by initEditCallback the first time saveAvatar runs, then reused for every later
     * edit.
     */
    ResponseCallback<ObjectResponse<User>> editCallback;

    /**
     * 头像Uri
     */
    Uri photoUri;

    /**
     * 头像File
     */
    File photoFile;

    /**
     * 上传中加载提示
     */
    View loadingView;

    /**
     * With a null context nothing is started.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent starter = new Intent(context, MXUserInfoActivity.class);
            context.startActivity(starter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_userinfo_activity);
        user = UserManager.getInstance().getUser();
        // initViews writes only labels and empty values, so this flag makes the first onResume
        // fill the rows from user.
        needsRefresh = true;
        initViews();
    }

    private void initViews() {
        UserManager manager = UserManager.getInstance();
        // Starts from the avatar file and Uri saved in UserManager by an earlier successful edit,
        // so initFaceItem can show the local copy.
        photoFile = manager.getAvatarFile();
        photoUri = manager.getAvatarUri();
        initTitleBar();

        initFaceItem();

        initNameItem();

        initSexItem();

        initPhoneItem();

        initPasswordItem();

        View exitLayout = findViewById(R.id.exit_btn);
        exitLayout.setOnClickListener(this);

        loadingView = findViewById(R.id.loading);

        // Paired with removeListener in onDestroy; while registered, profile changes reach
        // onChange.
        UserManager.getInstance().addListener(this);
    }

    private void initTitleBar() {
        //标题栏
        View titleLayout = findViewById(R.id.title_layout);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
        View backIcon = findViewById(R.id.back_icon);
        backIcon.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.user_info);

        View rightIcon = findViewById(R.id.text_signup);
        rightIcon.setVisibility(View.GONE);
    }

    private void initFaceItem() {
        View layout = findViewById(R.id.face_layout);
        layout.setOnClickListener(this);

        faceView = (ImageView) findViewById(R.id.user_face);
        // The local file is used while it still exists. Otherwise the user's avatar address is
        // loaded at 48dp with my_head as placeholder, which requires user to be non-null here.
        if (photoFile != null && photoFile.exists()) {
            ImageUtil.displayWithPlaceholder(photoUri.toString(), faceView, R.drawable.my_head);
        } else {
            ImageUtil.displayWithResIdAndSize(user.getAvatar(), faceView, AppUtils.dpToPx(this, 48.0F), R.drawable.my_head);
        }

        // A local variable, not the nameView field: it sets the face row's label.
        TextView nameView = (TextView) findViewById(R.id.name);
        nameView.setText(R.string.face);
    }

    private void initNameItem() {
        View layout = findViewById(R.id.name_layout);
        layout.setOnClickListener(this);

        // bindItem returns the value TextView, which is kept so refreshUserInfo can write the
        // nickname into it.
        nameView = bindItem(layout, getString(R.string.name), "");
    }

    private void initSexItem() {
        View sexLayout = findViewById(R.id.sex_layout);
        sexLayout.setOnClickListener(this);

        sexView = bindItem(sexLayout, getString(R.string.sex), "");

        View divider = sexLayout.findViewById(R.id.divider);
        divider.setVisibility(View.GONE);
    }

    private void initPhoneItem() {
        View phoneLayout = findViewById(R.id.phone_layout);
        phoneLayout.setOnClickListener(this);

        // The phone row hides its arrow icon and moves the value against the parent's right edge
        // with a 15dp end margin.
        View content = phoneLayout.findViewById(R.id.content);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        layoutParams.setMargins(0, 0, WindowUtils.dp2px(this, 15.0F), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        content.setLayoutParams(layoutParams);

        View goTo = phoneLayout.findViewById(R.id.icon_go_to);
        goTo.setVisibility(View.GONE);

        phoneView =  bindItem(phoneLayout, getString(R.string.phone_number), "");
    }

    private void initPasswordItem() {
        View passwordLayout = findViewById(R.id.password_layout);
        passwordLayout.setOnClickListener(this);
        // A null value is shown as empty text, and the returned view is not kept because this row
        // never shows a value.
        bindItem(passwordLayout, getString(R.string.modify_password), null);

        View divider = passwordLayout.findViewById(R.id.divider);
        divider.setVisibility(View.GONE);
    }

    /**
     * Fills a row layout that has children with ids name and content. Null and empty strings both
     * become "", and the content view is returned so callers can update the value later.
     */
    private static TextView bindItem(View layout, String name, String content){
        TextView nameView = (TextView) layout.findViewById(R.id.name);
        if(TextUtils.isEmpty(name)) {
            nameView.setText("");
        } else {
            nameView.setText(name);
        }

        TextView contentView = (TextView) layout.findViewById(R.id.content);
        if(TextUtils.isEmpty(content)) {
            contentView.setText("");
        } else {
            contentView.setText(content);
        }

        return contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.face_layout:
                showAvatarPopup(v);
                break;
            case R.id.name_layout:
                openNameEditor();
                break;
            case R.id.sex_layout:
                openSexEditor();
                break;
            case R.id.phone_layout:
                doNothing();
                break;
            case R.id.password_layout:
                openPasswordEditor();
                break;
            case R.id.exit_btn:
                confirmLogout();
                break;
        }
    }

    private void showAvatarPopup(View parent) {
        // The popup is built once and reused. Its choice comes back through onTakePhoto or
        // onChoosePhoto on this activity.
        if (avatarPopup == null) {
            avatarPopup = new AvatarPickerPopup(this);
            avatarPopup.setPickListener(this);
        }
        avatarPopup.showAtLocation(parent);
    }

    private void openNameEditor() {
        MXModifyNameActivity.start(this);
    }

    private void openSexEditor() {
        MXModifySexActivity.start(this);
    }

    private static void doNothing() {

    }

    private void openPasswordEditor() {
        // The editor is given the user's mobile number, so user must be set.
        MXModifyPasswordActivity.start(this, user.getMobile());
    }

    private void confirmLogout() {
        // Choosing "是" logs out; choosing "否" only closes the dialog.
        AppUtils.showConfirmDialogWithButtons("是否退出登录?", "是", "否", this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> valueMap = new HashMap<>();
                MXDataProvider.addMemberInfo(valueMap);
                // The server logout request does not block anything: both outcomes are only
                // logged, and the local logout and finish run straight after it is sent.
                ApiClient.getInstance().put(MXUserInfoActivity.this, ApiConstants.LOGOUT_URL, valueMap, BaseResponse.class, new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse content) {
                        AppUtils.logDebug("exitlogindata:" + content.getMessage());
                    }
                    @Override
                    public void onFail(int code, String message) {
                        AppUtils.logDebug("exitlogindata:" + code + message);
                    }
                });
                UserManager.getInstance().logout();
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    private void refreshUserInfo() {
        // With no user, the avatar falls back to the placeholder and the text rows are blanked.
        // Otherwise only the text rows are rewritten, and any user for whom isMan is false is
        // shown as woman.
        if (user == null) {
            faceView.setImageResource(R.drawable.my_head);
            nameView.setText("");
            sexView.setText("");
            phoneView.setText("");
        } else {
            nameView.setText(user.getNickname());

            if (user.isMan()) {
                sexView.setText(R.string.man);
            } else {
                sexView.setText(R.string.woman);
            }
            phoneView.setText(user.getMobile());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws once per change. For example, after onChange fires while an editor activity is
        // in front, returning here redraws the rows and clears the flag.
        if (needsRefresh) {
            //刷新用户信息
            refreshUserInfo();
            needsRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().removeListener(this);
    }

    /**
     * No views are touched here; the redraw is left to onResume.
     */
    @Override
    public void onChange(User user) {
        this.user = user;
        needsRefresh = true;
    }

    @Override
    public void onTakePhoto() {
        // The camera output goes to a new file in the public Pictures directory. If the file
        // cannot be created, photoFile is cleared and the camera is not opened.
        try {
            //创建文件
            photoFile = FileUtils.createImageFile(this,
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            photoFile = null;
            return;
        }
        // photoUri must match photoFile, because the crop step in onActivityResult reads from and
        // writes to this Uri.
        photoUri = Uri.fromFile(photoFile);
        ImagePickerIntents.startCamera(this, photoFile, REQUEST_CAMERA);
    }

    @Override
    public void onChoosePhoto() {
        // The chosen image goes to a new file in the external cache directory. The picker is asked
        // to crop it to a 240x240 square PNG written into that file rather than returned as data,
        // so REQUEST_PICK goes straight to upload.
        try {
            //创建文件
            photoFile = FileUtils.createImageFile(this, getExternalCacheDir());
        } catch (IOException e) {
            photoFile = null;
            return;
        }
        photoUri = Uri.fromFile(photoFile);
        Intent pickIntent = new Intent("android.intent.action.PICK", null);
        pickIntent.putExtra("output", Uri.fromFile(photoFile));
        pickIntent.setType("image/*");
        pickIntent.putExtra("crop", "true");
        pickIntent.putExtra("aspectX", 1);
        pickIntent.putExtra("aspectY", 1);
        pickIntent.putExtra("outputX", 240);
        pickIntent.putExtra("outputY", 240);
        pickIntent.putExtra("scale", true);
        pickIntent.putExtra("return-data", false);
        pickIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        pickIntent.putExtra("noFaceDetection", true);
        startActivityForResult(pickIntent, REQUEST_PICK);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        try {
            //创建文件
            photoFile = FileUtils.createImageFile(this,
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            photoFile = null;
            return;
        }
        photoUri = Uri.fromFile(photoFile);
        ImagePickerIntents.startCamera(this, photoFile, REQUEST_CAMERA);
    }

    private void pickImage() {
        try {
            //创建文件
            photoFile = FileUtils.createImageFile(this, getExternalCacheDir());
        } catch (IOException e) {
            photoFile = null;
            return;
        }
        photoUri = Uri.fromFile(photoFile);
        Intent pickIntent = new Intent("android.intent.action.PICK", null);
        pickIntent.putExtra("output", Uri.fromFile(photoFile));
        pickIntent.setType("image/*");
        pickIntent.putExtra("crop", "true");
        pickIntent.putExtra("aspectX", 1);
        pickIntent.putExtra("aspectY", 1);
        pickIntent.putExtra("outputX", 240);
        pickIntent.putExtra("outputY", 240);
        pickIntent.putExtra("scale", true);
        pickIntent.putExtra("return-data", false);
        pickIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        pickIntent.putExtra("noFaceDetection", true);
        startActivityForResult(pickIntent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored, and photoFile keeps whatever the last pick or
        // shot left in it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK:
                    uploadPhoto();
                    break;
                case REQUEST_CAMERA: {
                    //调用系统cropImage剪裁
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    cropIntent.setDataAndType(photoUri, "image/*");
                    cropIntent.putExtra("crop", "true");
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("outputX", 240);
                    cropIntent.putExtra("outputY", 240);
                    cropIntent.putExtra("scale", true);
                    cropIntent.putExtra("output", photoUri);
                    cropIntent.putExtra("return-data", false);
                    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    cropIntent.putExtra("noFaceDetection", true);
                    startActivityForResult(cropIntent, REQUEST_CROP);
                    break;
                }
                case REQUEST_CROP:
                    uploadPhoto();
                    break;
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadPhoto() {
        try {
            // A null, missing or zero-length file is not uploaded, and the loading view stays
            // hidden.
            if (photoFile == null || !photoFile.exists() || photoFile.length() == 0) {
                return;
            }
            // Created once and reused for later uploads.
            if(photoCallback == null) initPhotoCallback();
            ApiClient.getInstance().uploadFile(MXUserInfoActivity.this, photoFile, photoCallback);
        } catch (FileNotFoundException e) {
            // If uploadFile throws, the method returns before the loading view is shown.
            Toast.makeText(MXUserInfoActivity.this, R.string.file_not_found, Toast.LENGTH_LONG).show();
            return;
        }
        // Shown only after the upload was handed to ApiClient. Both callback branches hide it
        // again.
        loadingView.setVisibility(View.VISIBLE);
    }

    private void initPhotoCallback() {
        photoCallback = new ResponseCallback<ObjectResponse<MXUploadResult>>() {
            @Override
            public void onFail(int code, String message) {
                // Any transport failure hides the loading view and shows a generic network error.
                loadingView.setVisibility(View.GONE);
                Toast.makeText(MXUserInfoActivity.this, R.string.network_error_tips, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ObjectResponse<MXUploadResult> content) {
                loadingView.setVisibility(View.GONE);
                // A null response shows the upload-failed toast. A missing body or isSuccess()
                // false shows the server's message. Only a body on a successful response goes on
                // to saveAvatar.
                if (content != null) {
                    MXUploadResult result = content.getBody();
                    if (result != null && content.isSuccess()) {
                        saveAvatar(result);
                    } else {
                        //服务器错误，显示错误消息
                        Toast.makeText(MXUserInfoActivity.this, content.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MXUserInfoActivity.this, R.string.upload_img_fail, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    private void initEditCallback() {
        editCallback = new ResponseCallback<ObjectResponse<User>>() {
            @Override
            public void onFail(int code, String message) {
                // Both a failed edit request and a response without a body show the same
                // edit-failed toast.
                Toast.makeText(MXUserInfoActivity.this, R.string.edit_face_fail, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ObjectResponse<User> content) {
                User body = content.getBody();
                if (body == null) {
                    Toast.makeText(MXUserInfoActivity.this, R.string.edit_face_fail, Toast.LENGTH_LONG).show();
                } else {
                    // Only the avatar field is copied onto UserManager's current user, which is
                    // stored back and also becomes this screen's user.
                    User tmp = UserManager.getInstance().getUser();
                    tmp.setAvatar(body.getAvatar());
                    UserManager.getInstance().setUser(tmp);
                    user = tmp;

                    UserManager manager = UserManager.getInstance();
                    // Saving the file and Uri lets initViews show the local image the next time
                    // this screen opens.
                    manager.setAvatarFile(photoFile);
                    manager.setAvatarUri(photoUri);
                    // clearMemoryCache is called with the new avatar address before redrawing.
                    // When the local file exists it is displayed with a success toast; otherwise
                    // the new address is loaded at 48dp with no toast.
                    ImageUtil.clearMemoryCache(tmp.getAvatar());
                    if (photoFile != null && photoFile.exists()) {
                        ImageUtil.displayWithPlaceholder(photoUri.toString(), faceView, 0);
                        Toast.makeText(MXUserInfoActivity.this, R.string.edit_face_success, Toast.LENGTH_LONG).show();
                    } else {
                        ImageUtil.displayWithResIdAndSize(user.getAvatar(), faceView, AppUtils.dpToPx(MXUserInfoActivity.this, 48.0F), 0);
                    }
                }
            }
        };
    }

    /**
     * The avatar change takes two requests: the upload returns a stored name, and this call writes
     * that name into the profile as member_avatar. The result is handled by editCallback.
     */
    private void saveAvatar(MXUploadResult result) {
        if (result != null) {
            if(editCallback == null) {
                initEditCallback();
            }
            HashMap<String, String> valueMap = new HashMap<>();
            valueMap.put("member_avatar", result.getName());
            MXDataProvider.editUserInfo(this, valueMap, editCallback);
        } else {
            Toast.makeText(this, R.string.upload_img_fail, Toast.LENGTH_LONG).show();
        }
    }
}
