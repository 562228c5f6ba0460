/*
 * Drives the account screens end to end under Robolectric against the API replacement. Where a
 * test needs a user, it first signs one up through the app's own requests, then taps, types and
 * reads dialogs and toasts as a user would. Helpers wrap the recurring steps: tap clears the
 * double-click guard and idles the main looper, tip reads and dismisses the latest tip dialog, and
 * next starts the activity the screen asked for. Server answers arrive on other threads, so every
 * step that waits on the network goes through waitFor. The @After sign-out clears UserManager's
 * user so one test's user does not carry into the next.
 */
package com.mimeno.cinderella;

import static com.mimeno.cinderella.AppTestSupport.next;
import static com.mimeno.cinderella.AppTestSupport.server;
import static com.mimeno.cinderella.AppTestSupport.text;
import static com.mimeno.cinderella.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.Service;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.host.AppTestRunner;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.MXModifyNameActivity;
import com.mimeno.cinderella.ui.MXModifyPasswordActivity;
import com.mimeno.cinderella.ui.MXModifySexActivity;
import com.mimeno.cinderella.ui.MXMyActivity;
import com.mimeno.cinderella.ui.MXSigninActivity;
import com.mimeno.cinderella.ui.MXSigninNoPassActivity;
import com.mimeno.cinderella.ui.MXSignupActivity;
import com.mimeno.cinderella.ui.MXSubmitOrderActivity;
import com.mimeno.cinderella.ui.MXUserInfoActivity;
import com.mimeno.cinderella.ui.WebActivity;
import com.mimeno.cinderella.util.AppUtils;
import com.nornera.cinderella.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.Random;

/** Sign in, sign up and account changes. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    /**
     * Bytes written as the camera photo, later compared byte for byte with the avatar the
     * replacement serves back.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4cugKAAU4AouGUo2sAAAAAElFTkSuQmCC");

    /**
     * Runs after every test, whether it passed or failed, so the user a test signed in does not
     * carry over.
     */
    @After
    public void signOut() {
        UserManager.getInstance().logout();
    }

    private static String freshMobile() {
        // Eleven digits: 137 followed by nextInt's value zero-padded to eight, e.g. 42 gives
        // 13700000042; random so each test is unlikely to ask for a number already registered.
        return "137" + String.format("%08d", new Random().nextInt(100000000));
    }

    private static String str(int id) {
        // Resolves a string resource through the application, so assertions compare against the
        // same text the screens show.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps as a user does, slower than AppUtils' double-click guard. */
    private static void tap(View v) {
        // AppUtils keeps the last click time in a private static field (hence setLong on a null
        // target); zeroing it makes the guard see no recent click, so quick successive taps all go
        // through.
        try {
            java.lang.reflect.Field last = AppUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // performClick returns true only when a click listener handled it, so this also asserts
        // the view is wired; idling the main looper then runs whatever the click posted.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The message of the app's sign-in tip dialog shown last (then dismissed). */
    private static String tip() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("a tip is showing", d != null && d.isShowing());
        // The tip's text sits in the view with id title inside the dialog's own window.
        String s = ((TextView) d.getWindow().findViewById(R.id.title)).getText().toString();
        // Without the dismiss, getLatestDialog would keep returning this dialog; dismissed, it
        // fails the next call's isShowing check unless a new tip was shown.
        d.dismiss();
        return s;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks the replacement for a code for this mobile, as the code button does, and returns it. */
    private static String code(String mobile) {
        // The callback is null because the code is read back from the replacement, which records
        // the last code it issued per mobile.
        MXDataProvider.getMobileVerifyCode(RuntimeEnvironment.getApplication(), mobile, null);
        waitFor(() -> server().lastCode(mobile) != null);
        return server().lastCode(mobile);
    }

    /** A fresh user signed up (password 123456) and signed in through the app's own request. */
    private static User signedUpUser() {
        String mobile = freshMobile();
        // A one-element array lets the anonymous callback hand the user out, and waitFor polls it
        // until the callback has run.
        User[] out = new User[1];
        MXDataProvider.pwdRegister(RuntimeEnvironment.getApplication(), mobile, "123456", code(mobile),
                new ResponseCallback<ObjectResponse<User>>() {
                    public void onSuccess(ObjectResponse<User> r) {
                        out[0] = r.getBody();
                    }

                    public void onFail(int c, String m) {
                        // Registration is expected to succeed; a failure ends the test with the
                        // server's message.
                        throw new AssertionError(m);
                    }
                });
        waitFor(() -> out[0] != null);
        // Stores the registered user in UserManager as the signed-in user that the screens read.
        UserManager.getInstance().setUser(out[0]);
        return out[0];
    }

    private static android.widget.PopupWindow popup() {
        // Popups such as the avatar source chooser are tracked by the application's shadow, not by
        // an activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Reaches the profile screen the way a user does, through the avatar on the My page. The cast
     * in next holds only while a user is signed in; signed out, the same tap opens
     * MXSigninActivity.
     */
    private static MXUserInfoActivity userInfo() {
        MXMyActivity my = Robolectric.buildActivity(MXMyActivity.class).setup().get();
        tap(my.findViewById(R.id.user_face));
        return next(my);
    }

    @Test
    public void signInWithPasswordFromMyPage() {
        User user = signedUpUser();
        // Signs out again so the My page starts in its signed-out state, showing the sign-in
        // prompt.
        UserManager.getInstance().logout();
        ActivityController<MXMyActivity> myPage = Robolectric.buildActivity(MXMyActivity.class).setup();
        MXMyActivity my = myPage.get();
        assertEquals(str(R.string.click_to_sigin_or_signup), ((TextView) my.findViewById(R.id.user_name)).getText().toString());
        tap(my.findViewById(R.id.user_face));
        MXSigninActivity signin = next(my);
        type(signin, R.id.tv_user_mobile, user.getMobile());
        type(signin, R.id.tv_user_password, "123456");
        tap(signin.findViewById(R.id.btn_signin));
        waitFor(signin::isFinishing);
        assertEquals(str(R.string.signin_success), toast());
        assertEquals(user.getId(), UserManager.getInstance().getUser().getId());
        // The nickname is checked only after a pause and resume, the point at which the My page is
        // expected to re-read the user.
        myPage.pause().resume();
        assertEquals(user.getNickname(), ((TextView) my.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void signInRefusesBadInputAndWrongPassword() {
        User user = signedUpUser();
        UserManager.getInstance().logout();
        MXSigninActivity signin = Robolectric.buildActivity(MXSigninActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MXSigninActivity.class)).setup().get();
        View button = signin.findViewById(R.id.btn_signin);
        // The button is disabled while either field is empty: it stays disabled with only the
        // mobile typed and enables once both fields hold text.
        assertFalse(button.isEnabled());
        type(signin, R.id.tv_user_mobile, "1370000");
        assertFalse(button.isEnabled());
        type(signin, R.id.tv_user_password, "12345");
        assertTrue(button.isEnabled());
        // Input is checked on the device before any request; a seven-digit mobile gets the
        // phone-number tip first, even though the password is also too short.
        tap(button);
        assertEquals(str(R.string.phone_number_error_tips), tip());
        type(signin, R.id.tv_user_mobile, user.getMobile());
        tap(button);
        assertEquals(str(R.string.password_can_not_be_null), tip());
        // Both a five-character and a seventeen-character password get the same tip as an empty
        // one.
        type(signin, R.id.tv_user_password, "12345678901234567");
        tap(button);
        assertEquals(str(R.string.password_can_not_be_null), tip());
        // A well-formed but wrong password reaches the replacement, and its error message is shown
        // verbatim in the tip; the screen stays open and no user is stored.
        type(signin, R.id.tv_user_password, "wrong-pass");
        tap(button);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("手机号码或密码错误", tip());
        assertFalse(signin.isFinishing());
        assertNull(UserManager.getInstance().getUser());
        EditText pass = signin.findViewById(R.id.tv_user_password);
        tap(signin.findViewById(R.id.eye_click_view));
        assertTrue(signin.findViewById(R.id.eye_icon).isSelected());
        // Masking with TYPE_MASK_VARIATION isolates the variation bits, which switch to
        // visible-password once the eye toggle is selected.
        assertEquals(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                pass.getInputType() & android.text.InputType.TYPE_MASK_VARIATION);
        // Clearing the mobile empties the field and disables the button again, as at the start.
        tap(signin.findViewById(R.id.clear_click_view));
        assertEquals("", ((EditText) signin.findViewById(R.id.tv_user_mobile)).getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void signInWithSmsCode() {
        User user = signedUpUser();
        UserManager.getInstance().logout();
        MXSigninActivity signin = Robolectric.buildActivity(MXSigninActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MXSigninActivity.class)).setup().get();
        tap(signin.findViewById(R.id.no_pass_signin));
        // peekNextStartedActivity leaves the intent queued for next to start, while keeping it so
        // the result can be sent back later.
        Intent asked = shadowOf(signin).peekNextStartedActivity();
        MXSigninNoPassActivity noPass = next(signin);
        type(noPass, R.id.tv_user_mobile, user.getMobile());
        TextView codeButton = noPass.findViewById(R.id.btn_mobile_code);
        tap(codeButton);
        // The button disables itself as soon as the code is requested.
        assertFalse(codeButton.isEnabled());
        waitFor(() -> server().lastCode(user.getMobile()) != null);
        // Two seconds of looper time let the countdown tick; the label then reads a number of
        // seconds followed by the retry text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(codeButton.getText().toString(), codeButton.getText().toString().matches("\\d+秒后重新获取"));
        // A three-digit code is refused locally with the code tip, before any request.
        type(noPass, R.id.tv_mobile_code, "123");
        tap(noPass.findViewById(R.id.btn_signin));
        assertEquals(str(R.string.verify_code_error_tips), tip());
        type(noPass, R.id.tv_mobile_code, server().lastCode(user.getMobile()));
        tap(noPass.findViewById(R.id.btn_signin));
        waitFor(noPass::isFinishing);
        // The no-password screen reports success with RESULT_OK, and the sign-in screen finishes
        // when that result reaches it.
        assertEquals(Activity.RESULT_OK, shadowOf(noPass).getResultCode());
        assertEquals(user.getId(), UserManager.getInstance().getUser().getId());
        shadowOf(signin).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(signin.isFinishing());
        // Sixty more seconds of looper time outlast the countdown, after which the code button is
        // enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(codeButton.isEnabled());
    }

    @Test
    public void signUpFromSignIn() {
        String mobile = freshMobile();
        MXSigninActivity signin = Robolectric.buildActivity(MXSigninActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MXSigninActivity.class)).setup().get();
        tap(signin.findViewById(R.id.text_signup));
        MXSignupActivity signup = next(signin);
        // The terms link starts WebActivity with the privacy page's address as its URL extra;
        // getNextStartedActivity takes that intent off the queue.
        tap(signup.findViewById(R.id.terms));
        Intent terms = shadowOf(signup).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("http://i.app.example/notice/privacy.html", terms.getStringExtra(WebActivity.EXTRA_URL));
        type(signup, R.id.tv_user_mobile, mobile);
        tap(signup.findViewById(R.id.btn_mobile_code));
        waitFor(() -> server().lastCode(mobile) != null);
        type(signup, R.id.tv_mobile_code, server().lastCode(mobile));
        type(signup, R.id.tv_user_password, "secret12");
        // A right code and an eight-character password register the number, sign it in and return
        // RESULT_OK.
        tap(signup.findViewById(R.id.btn_signup));
        waitFor(signup::isFinishing);
        assertEquals(str(R.string.signup_success), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
        assertEquals(mobile, UserManager.getInstance().getUser().getMobile());
    }

    @Test
    public void signUpChecksPhoneCodeAndPasswordInTurn() {
        String mobile = freshMobile();
        MXSignupActivity signup = Robolectric.buildActivity(MXSignupActivity.class).setup().get();
        View button = signup.findViewById(R.id.btn_signup);
        type(signup, R.id.tv_user_mobile, "12345");
        type(signup, R.id.tv_mobile_code, "12");
        // With the password still empty the button stays disabled, even though the mobile and code
        // hold text.
        assertFalse(button.isEnabled());
        type(signup, R.id.tv_user_password, "123");
        // Checks run in a fixed order with one tip per tap: phone number, then the two-digit code,
        // then the three-character password. Each fix moves the failure on to the next field.
        tap(button);
        assertEquals(str(R.string.phone_number_error_tips), tip());
        type(signup, R.id.tv_user_mobile, mobile);
        tap(button);
        assertEquals(str(R.string.verify_code_error_tips), tip());
        type(signup, R.id.tv_mobile_code, "1234");
        tap(button);
        assertEquals(str(R.string.password_can_not_be_null), tip());
        type(signup, R.id.tv_user_password, "secret12");
        tap(signup.findViewById(R.id.btn_mobile_code));
        waitFor(() -> server().lastCode(mobile) != null);
        // Picks a code that surely differs from the issued one: 4321 when the real code is 1234,
        // else 1234. The four-digit format passes locally, so only the replacement refuses it.
        type(signup, R.id.tv_mobile_code, server().lastCode(mobile).equals("1234") ? "4321" : "1234");
        tap(button);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The replacement's own message is shown, and nothing is signed in.
        assertEquals("验证码错误或已过期", tip());
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void quickSignInInsideAnOrder() {
        String mobile = freshMobile();
        // A minimal service carrying the fields the order screen reads, parsed by Gson through
        // Service's own field mapping.
        Service service = new Gson().fromJson("{\"service_id\":1,\"service_name\":\"全切双眼皮特惠\",\"org_name\":\"A\","
                + "\"service_mx_price\":3800,\"service_deposit\":500,\"service_enabled\":1}", Service.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MXSubmitOrderActivity.class)
                .putExtra(MXSubmitOrderActivity.EXTRA_SERVICE, service);
        MXSubmitOrderActivity order = Robolectric.buildActivity(MXSubmitOrderActivity.class, intent).setup().get();
        View submit = order.findViewById(R.id.submit_order);
        // Submit starts disabled. Once a mobile and a code are typed it accepts taps, which are
        // checked locally: phone number first, then code.
        assertFalse(submit.isEnabled());
        type(order, R.id.mobile_number_input, "1371234");
        type(order, R.id.verify_code_input, "12");
        tap(submit);
        assertEquals(str(R.string.phone_number_error_tips), tip());
        type(order, R.id.mobile_number_input, mobile);
        tap(submit);
        assertEquals(str(R.string.verify_code_error_tips), tip());
        // a hardware Enter in the code field submits once, on key down only
        int shown = ShadowDialog.getShownDialogs().size();
        View code = order.findViewById(R.id.verify_code_input);
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(str(R.string.verify_code_error_tips), tip());
        // With the issued code, the order screen signs the number in by itself, with no separate
        // sign-in screen, and then asks for confirmation in an AlertDialog.
        tap(order.findViewById(R.id.get_verify_code_btn));
        waitFor(() -> server().lastCode(mobile) != null);
        type(order, R.id.verify_code_input, server().lastCode(mobile));
        tap(submit);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(str(R.string.is_sure_submit_order), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(mobile, UserManager.getInstance().getUser().getMobile());
        // The signed-in mobile is shown masked as the first three digits, four stars, then the
        // digits from index 7, e.g. 13712345678 gives 137****5678.
        String masked = mobile.substring(0, 3) + "****" + mobile.substring(7);
        assertTrue(text(order.getWindow().getDecorView()), text(order.getWindow().getDecorView()).contains(masked));
        // The mobile input is hidden once the user is signed in.
        assertFalse(order.findViewById(R.id.mobile_number_input).isShown());
    }

    @Test
    public void changeAvatarWithCameraAndCrop() throws Exception {
        signedUpUser();
        MXUserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.face_layout));
        // The photo option of the popup starts an image-capture intent whose EXTRA_OUTPUT is a
        // file URI the app chose.
        tap(popup().getContentView().findViewById(R.id.take_piature));
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The test writes the photo to the path the app asked the camera to fill, then answers
        // with RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(PNG);
        }
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // A successful capture leads to a crop request; answering it with RESULT_OK makes the app
        // upload the photo.
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> str(R.string.edit_face_success).equals(toast()));
        // The new avatar is a URL under the replacement's /files/ path.
        assertTrue(UserManager.getInstance().getUser().getAvatar(),
                UserManager.getInstance().getUser().getAvatar().startsWith(server().url() + "/files/"));
        // Downloading it returns exactly the written bytes, so the file went up unchanged.
        try (java.io.InputStream in = new java.net.URL(UserManager.getInstance().getUser().getAvatar()).openStream()) {
            org.junit.Assert.assertArrayEquals(PNG, in.readAllBytes());
        }
    }

    @Test
    public void changeAvatarFromGalleryThatLeftNoReadableFile() throws Exception {
        signedUpUser();
        MXUserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.face_layout));
        tap(popup().getContentView().findViewById(R.id.choice_piature));
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick intent carries its target file URI under the plain extra key output.
        File photo = new File(((android.net.Uri) pick.getParcelableExtra("output")).getPath());
        // The delete succeeds only if the app already created the file. A directory left at that
        // path gives the app nothing it can read, so it answers with the file-not-found toast.
        assertTrue(photo.delete() && photo.mkdir());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(str(R.string.file_not_found), toast());
    }

    @Test
    public void changeNickname() {
        signedUpUser();
        MXUserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.name_layout));
        MXModifyNameActivity name = next(info);
        // The confirm control on this screen reuses the id text_signup.
        View done = name.findViewById(R.id.text_signup);
        // Each row pairs an input with the tip it must produce: blanks, a single character,
        // thirteen characters and a name with an inner space are all refused.
        String[][] refused = {{"  ", str(R.string.name_can_not_be_null)}, {"a", str(R.string.name_can_not_mare_than)},
                {"abcdefghijklm", str(R.string.name_can_not_mare_than)}, {"ab cd", str(R.string.name_can_not_mare_than)}};
        for (String[] r : refused) {
            type(name, R.id.name_input, r[0]);
            tap(done);
            assertEquals(r[0], r[1], tip());
        }
        // Six characters mixing Chinese, an underscore and digits are accepted and stored as the
        // nickname.
        type(name, R.id.name_input, "新名字_12");
        tap(done);
        waitFor(() -> str(R.string.modify_name_success).equals(toast()));
        assertEquals("新名字_12", UserManager.getInstance().getUser().getNickname());
    }

    @Test
    public void changeSex() {
        signedUpUser();
        MXUserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.sex_layout));
        MXModifySexActivity sex = next(info);
        // Picking a layout and confirming stores the sex on the user as female or male.
        tap(sex.findViewById(R.id.woman_layout));
        tap(sex.findViewById(R.id.text_signup));
        waitFor(() -> str(R.string.modify_sex_success).equals(toast()));
        assertEquals("female", UserManager.getInstance().getUser().getSex());
        // Clearing the toasts keeps the next waitFor from passing on the first success message.
        ShadowToast.reset();
        tap(sex.findViewById(R.id.man_layout));
        tap(sex.findViewById(R.id.text_signup));
        waitFor(() -> str(R.string.modify_sex_success).equals(toast()));
        assertEquals("male", UserManager.getInstance().getUser().getSex());
    }

    @Test
    public void changePasswordWithSmsCode() {
        User user = signedUpUser();
        MXUserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.password_layout));
        MXModifyPasswordActivity pwd = next(info);
        // No mobile is typed: the code goes to the signed-in user's own number.
        tap(pwd.findViewById(R.id.btn_mobile_code));
        waitFor(() -> server().lastCode(user.getMobile()) != null);
        View done = pwd.findViewById(R.id.done_btn);
        // With both fields wrong the code tip comes first; only a right code moves the check on to
        // the three-character password.
        type(pwd, R.id.tv_mobile_code, "12");
        type(pwd, R.id.tv_user_password, "123");
        tap(done);
        assertEquals(str(R.string.verify_code_error_tips), tip());
        type(pwd, R.id.tv_mobile_code, server().lastCode(user.getMobile()));
        tap(done);
        assertEquals(str(R.string.new_password_null_tips), tip());
        type(pwd, R.id.tv_user_password, "newpass99");
        // A four-digit code other than the issued one passes the local checks and is refused by
        // the replacement, which leaves the screen open.
        String right = server().lastCode(user.getMobile());
        type(pwd, R.id.tv_mobile_code, right.equals("1234") ? "4321" : "1234");
        tap(done);
        waitFor(() -> str(R.string.modify_password_fail).equals(toast()));
        assertFalse(pwd.isFinishing());
        type(pwd, R.id.tv_mobile_code, right);
        tap(done);
        waitFor(pwd::isFinishing);
        assertEquals(str(R.string.modify_password_success), toast());
        boolean[] ok = new boolean[1];
        // Signing in anew with the new password shows the change reached the replacement.
        MXDataProvider.signin(RuntimeEnvironment.getApplication(), user.getMobile(), "newpass99", new ResponseCallback() {
            public void onSuccess(Object r) {
                ok[0] = true;
            }

            public void onFail(int c, String m) {
                throw new AssertionError(m);
            }
        });
        waitFor(() -> ok[0]);
    }

    /** The code the replacement answers to a profile request with this user's id and token. */
    private static int profileCode(User u) {
        // -2 marks no answer yet: success sets 0 and failure stores the callback's code. An onFail
        // code of -2 would therefore look unanswered until waitFor times out.
        int[] code = {-2};
        MXDataProvider.getUserInfo(RuntimeEnvironment.getApplication(), String.valueOf(u.getId()), u.getToken(),
                new ResponseCallback() {
                    public void onSuccess(Object r) {
                        code[0] = 0;
                    }

                    public void onFail(int c, String m) {
                        code[0] = c;
                    }
                });
        waitFor(() -> code[0] != -2);
        return code[0];
    }

    @Test
    public void signOutFromUserInfo() throws Exception {
        User user = signedUpUser();
        // A local avatar file kept from an avatar change in this session.
        File avatar = File.createTempFile("avatar", ".png");
        // The avatar file and URI are set as an avatar change would leave them, so the test can
        // check that sign-out drops the file.
        UserManager.getInstance().setAvatarFile(avatar);
        UserManager.getInstance().setAvatarUri(android.net.Uri.fromFile(avatar));
        ActivityController<MXMyActivity> myPage = Robolectric.buildActivity(MXMyActivity.class).setup();
        MXMyActivity my = myPage.get();
        tap(my.findViewById(R.id.user_face));
        MXUserInfoActivity info = next(my);
        tap(info.findViewById(R.id.exit_btn));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the dialog's positive button and then idling runs the sign-out and closes the
        // profile screen.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.isFinishing());
        assertNull(UserManager.getInstance().getUser());
        assertNull(UserManager.getInstance().getAvatarFile());
        // Each poll sends a fresh profile request with the old id and token and waits for its
        // answer, until the replacement answers 12002 rather than success.
        waitFor(() -> profileCode(user) == 12002);
        // After a pause and resume the My page shows the sign-in prompt again.
        myPage.pause().resume();
        assertEquals(str(R.string.click_to_sigin_or_signup), ((TextView) my.findViewById(R.id.user_name)).getText().toString());
    }
}
