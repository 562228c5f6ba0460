/*
 * Drives the review flow through real screens under Robolectric. A signed-in user opens a hospital
 * and writes step one, which holds the text, the rating and photos sorted on their own screen.
 * Step two then needs a doctor, a project, a price and a date before it can publish. Other tests
 * cover recreating the screen while the camera is open and editing a review that was already
 * posted. Each screen's result is handed back by hand: the helpers pass the picker's result code
 * and intent to the screen that asked, matched by the intent that started the picker. Loading that
 * finishes later is awaited with waitFor.
 */
package com.mimeno.cinderella;

import static com.mimeno.cinderella.AppTestSupport.next;
import static com.mimeno.cinderella.AppTestSupport.signUp;
import static com.mimeno.cinderella.AppTestSupport.text;
import static com.mimeno.cinderella.AppTestSupport.waitFor;
import static com.mimeno.cinderella.CommentJobsTest.callback;
import static com.mimeno.cinderella.CommentJobsTest.decor;
import static com.mimeno.cinderella.CommentJobsTest.find;
import static com.mimeno.cinderella.CommentJobsTest.host;
import static com.mimeno.cinderella.CommentJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.mimeno.cinderella.bean.CommentImage;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXRemark;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.host.AppTestRunner;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.ui.EditImageStateActivity;
import com.mimeno.cinderella.ui.HospitalCommentsActivity;
import com.mimeno.cinderella.ui.InputCommentPriceActivity;
import com.mimeno.cinderella.ui.MXConsumeRemarkActivity;
import com.mimeno.cinderella.ui.MXHospitalDetailActivity;
import com.mimeno.cinderella.ui.MXRemarkOneActivity;
import com.mimeno.cinderella.ui.MXRemarkTwoActivity;
import com.mimeno.cinderella.ui.MXSelectProjectActivity;
import com.mimeno.cinderella.ui.MXSigninActivity;
import com.mimeno.cinderella.ui.SelectDoctorActivity;
import com.nornera.cinderella.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/** Writing, publishing and editing a review with photos. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ReviewJobsTest {

    /**
     * Runs after every test, so a user set by signUp or setUser never carries into the next test.
     */
    @After
    public void signOut() {
        UserManager.getInstance().logout();
    }

    /** A small picture written to the file, as a camera or gallery would leave it. */
    static File picture(File file) throws Exception {
        // The file is a real 16x16 PNG that can be decoded, so any screen that loads the photo
        // gets valid image data. PNG is lossless, so the quality value 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the grid's add cell, picks camera or gallery and answers as it would: the sorting screen. */
    static EditImageStateActivity shoot(MXRemarkOneActivity one, boolean camera) throws Exception {
        // The add cell is taken to be the grid's last child, after any photos already added.
        ViewGroup grid = (ViewGroup) one.findViewById(R.id.gridview_images);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        // The add cell opens a popup whose content holds the camera and gallery choices; the ids
        // are used as they stand.
        shadowOf(one.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(camera ? R.id.take_piature : R.id.choice_piature).performClick();
        // The started intent is taken off the queue here, so a later call to next only sees the
        // sorting screen.
        Intent asked = shadowOf(one).getNextStartedActivity();
        if (camera) {
            // The camera request carries its own output Uri. The test writes the photo there and
            // returns RESULT_OK with null data, as a camera app does when it is given an output
            // Uri.
            Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            picture(new File(out.getPath()));
            shadowOf(one).receiveResult(asked, Activity.RESULT_OK, null);
        } else {
            // For the gallery, the chosen file is returned as the data Uri of the result intent.
            File f = picture(File.createTempFile("pick", ".png", one.getCacheDir()));
            shadowOf(one).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        }
        return next(one);
    }

    /**
     * The state argument is the id of a sort button, such as R.id.before, R.id.after or
     * R.id.recovery. The sorting screen's result goes back to step one keyed by the intent that
     * started it.
     */
    static void addPhoto(MXRemarkOneActivity one, boolean camera, int state) throws Exception {
        EditImageStateActivity sort = shoot(one, camera);
        pick(one, sort.getIntent(), sort, () -> {
            sort.findViewById(state).performClick();
            sort.findViewById(R.id.done).performClick();
        });
    }

    static MXHospitalDetailActivity hospital() {
        Activity host = host();
        // The screen for hospital 1 is opened from the host activity.
        MXHospitalDetailActivity.start(host, "1");
        MXHospitalDetailActivity hospital = next(host);
        // The test waits until the comment button has a click listener, since a tap made before
        // then would do nothing.
        waitFor(() -> hospital.findViewById(R.id.comment).hasOnClickListeners());
        return hospital;
    }

    /** Opens hospital 1 and taps its comment button. */
    static MXRemarkOneActivity stepOne(MXHospitalDetailActivity hospital) {
        // Only taps the button on the hospital screen it is given; the caller chooses the
        // hospital.
        hospital.findViewById(R.id.comment).performClick();
        return next(hospital);
    }

    /** Taps the view and returns the intent of the screen it asks for. */
    static Intent tap(Activity from, int id) {
        from.findViewById(id).performClick();
        // Peeking leaves the intent queued, so the caller can still fetch the started screen with
        // next.
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Picks on the picker screen, then hands its result back to the screen that asked. */
    static void pick(Activity from, Intent asked, Activity picker, Runnable pick) {
        // The pick step runs first, so the picker has already set its result code and intent when
        // they are read.
        pick.run();
        shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * find may return a view nested inside a row. The loop climbs to the list's direct child,
     * whose position drives performItemClick and so reaches the list's item click listener. A
     * label that is not present makes find return null and the loop fail.
     */
    static void tapRow(AdapterView<?> list, String label) {
        View row = find(list, label);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    static void confirm() {
        // Answers yes on the confirmation dialog that publishing opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
    }

    @Test
    public void stepOneSortsPhotosAndOpensStepTwo() throws Exception {
        signUp();
        MXRemarkOneActivity one = stepOne(hospital());
        // Photos are added from the gallery as before and from the camera as after, so both
        // sources get exercised.
        addPhoto(one, false, R.id.before);
        addPhoto(one, true, R.id.after);
        String before = one.getString(R.string.picture_before_surgery);
        assertEquals(before + "|" + one.getString(R.string.effect_after_surgery),
                text(one.findViewById(R.id.gridview_images)));
        // at most 3 before: the 4th photo can't be sorted as before
        addPhoto(one, false, R.id.before);
        addPhoto(one, false, R.id.before);
        EditImageStateActivity fourth = shoot(one, false);
        assertTrue(!fourth.findViewById(R.id.before).isEnabled() && fourth.findViewById(R.id.recovery).isEnabled());
        // Done is tapped with no state chosen, and the photo lands as recovery. The grid shows
        // before, before, before, recovery, after, although the photos were added as before,
        // after, before, before, recovery: it groups them by state.
        pick(one, fourth.getIntent(), fourth, () -> fourth.findViewById(R.id.done).performClick());
        assertEquals(String.join("|", before, before, before, one.getString(R.string.recovery),
                one.getString(R.string.effect_after_surgery)), text(one.findViewById(R.id.gridview_images)));

        ((TextView) one.findViewById(R.id.et_content)).setText("医生很专业，效果满意。");
        ((RatingBar) one.findViewById(R.id.rb_write_remark_effect_mark)).setRating(4);
        one.findViewById(R.id.btn_write_remark_finish).performClick();
        MXRemarkTwoActivity two = next(one);
        // Step one passes the draft to step two as a serializable extra. The 4-star rating becomes
        // effectMark 4, and the three photos sorted as before fill beforeImageList.
        MXRemark draft = (MXRemark) two.getIntent().getSerializableExtra(MXRemarkTwoActivity.EXTRA_REMARK);
        assertEquals(4, draft.effectMark);
        assertEquals(3, draft.beforeImageList.size());
        assertTrue(text(decor(two)).contains("北京丽颜医疗美容医院"));
    }

    @Test
    public void stepOneKeepsTheCameraPhotoWhenRecreated() throws Exception {
        signUp();
        MXHospitalDetailActivity hospital = hospital();
        hospital.findViewById(R.id.comment).performClick();
        // The screen is built through an ActivityController so that it can be recreated later.
        ActivityController<MXRemarkOneActivity> screen = Robolectric.buildActivity(MXRemarkOneActivity.class,
                shadowOf(hospital).getNextStartedActivity()).setup();
        ViewGroup grid = (ViewGroup) screen.get().findViewById(R.id.gridview_images);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        shadowOf(screen.get().getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.take_piature).performClick();
        // The request code is kept so the camera result can be delivered to the recreated
        // instance.
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        File photo = picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // the system recreates the screen while the camera is in front
        MXRemarkOneActivity one = screen.recreate().get();
        // The result arrives with null data, so the recreated screen can only know the photo
        // through the output path it saved before being recreated. The sorting screen must get
        // that same path.
        shadowOf(one).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        Intent sort = shadowOf(one).getNextStartedActivity();
        assertEquals(photo.getAbsolutePath(),
                ((CommentImage) sort.getSerializableExtra(EditImageStateActivity.IMAGE_KEY)).getUrl());
    }

    @Test
    public void stepOneRefusesBadInput() {
        User me = signUp();
        MXRemarkOneActivity one = stepOne(hospital());
        // Signing out after step one opened checks that the sign-in test runs when Next is tapped,
        // not only when the screen opens.
        UserManager.getInstance().logout(); // signed out meanwhile
        View next = one.findViewById(R.id.btn_write_remark_finish);
        next.performClick();
        assertEquals(one.getString(R.string.login_prompt_info), toast());
        assertEquals(MXSigninActivity.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());

        UserManager.getInstance().setUser(me);
        TextView content = (TextView) one.findViewById(R.id.et_content);
        // Each case is text followed by the expected toast's resource name. The cases are empty
        // text; spaced text with only two characters; 501 copies of one character, made by
        // replacing the NUL chars of a new char[501]; and valid text with no rating, which leaves
        // only the missing mark to report.
        String[][] cases = {{"", "comment_not_null"}, {" 好 看 ", "comment_content_min_length"},
                {new String(new char[501]).replace('\0', '美'), "comment_content_max_length"},
                {"恢复得很好很自然", "mark_not_null"}};
        for (String[] c : cases) {
            content.setText(c[0]);
            next.performClick();
            assertEquals(c[1], one.getString(one.getResources().getIdentifier(c[1], "string", "com.nornera.cinderella")), toast());
        }
        // The sign-in intent was already taken from the queue above, so null here means none of
        // the four cases opened a screen.
        assertEquals(null, shadowOf(one).getNextStartedActivity());
    }

    @Test
    public void stepTwoPicksAndPublishes() throws Exception {
        signUp();
        MXHospitalDetailActivity hospital = hospital();
        MXRemarkOneActivity one = stepOne(hospital);
        addPhoto(one, false, R.id.recovery);
        // Adding the uptime makes the text unique, so the final search on the hospital screen
        // matches only this review.
        String words = "术后三个月，效果自然" + SystemClock.uptimeMillis();
        ((TextView) one.findViewById(R.id.et_content)).setText(words);
        ((RatingBar) one.findViewById(R.id.rb_write_remark_effect_mark)).setRating(5);
        Intent toTwo = tap(one, R.id.btn_write_remark_finish);
        MXRemarkTwoActivity two = next(one);

        View publish = two.findViewById(R.id.btn_write_remark_finish);
        publish.performClick();
        // Each tap on publish reports only the first missing field. The order checked is doctor,
        // project, price, then date, and each is filled before the next tap.
        assertEquals(two.getString(R.string.comment_doctor_not_null), toast());
        Intent asked = tap(two, R.id.doctore_item);
        SelectDoctorActivity doctors = next(two);
        waitFor(() -> find(decor(doctors), "王丽") != null);
        pick(two, asked, doctors, () -> tapRow(doctors.findViewById(R.id.list), "王丽"));

        publish.performClick();
        assertEquals(two.getString(R.string.comment_project_not_null), toast());
        asked = tap(two, R.id.project_item);
        MXSelectProjectActivity projects = next(two);
        waitFor(() -> find(decor(projects), "双眼皮") != null);
        pick(two, asked, projects, () -> {
            tapRow(projects.findViewById(R.id.listview), "双眼皮");
            projects.findViewById(R.id.done_btn).performClick();
        });

        publish.performClick();
        assertEquals(two.getString(R.string.comment_price_not_null), toast());
        asked = tap(two, R.id.price_item);
        InputCommentPriceActivity price = next(two);
        pick(two, asked, price, () -> {
            ((TextView) price.findViewById(R.id.input)).setText("4200");
            price.findViewById(R.id.done).performClick();
        });

        publish.performClick();
        assertEquals(two.getString(R.string.surgery_time_tips), toast());
        two.findViewById(R.id.date_item).performClick();
        // Idling the main looper lets the date picker fragment's transaction run, so
        // findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        ((DatePickerDialog) two.getSupportFragmentManager().findFragmentByTag(MXRemarkTwoActivity.DATE_PICKER_TAG))
                .onDayOfMonthSelected(2024, 0, 15);
        assertEquals("北京丽颜医疗美容医院|双眼皮|4200|王丽|2024-01-15", String.join("|",
                ((TextView) two.findViewById(R.id.tv_write_remark_hospital)).getText(),
                ((TextView) two.findViewById(R.id.tv_write_remark_project)).getText(),
                ((TextView) two.findViewById(R.id.tv_write_remark_price)).getText(),
                ((TextView) two.findViewById(R.id.tv_write_remark_doctor)).getText(),
                ((TextView) two.findViewById(R.id.tv_write_remark_date)).getText()));

        // Back returns the draft to step 1; step 2 opens with it again
        two.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back makes step two set a result that carries the draft. Handing it to step one is what
        // lets the reopened step two show the same project, price, doctor and date.
        shadowOf(one).receiveResult(toTwo, shadowOf(two).getResultCode(), shadowOf(two).getResultIntent());
        Intent toAgain = tap(one, R.id.btn_write_remark_finish);
        MXRemarkTwoActivity again = next(one);
        assertEquals("双眼皮|4200|王丽|2024-01-15", String.join("|",
                ((TextView) again.findViewById(R.id.tv_write_remark_project)).getText(),
                ((TextView) again.findViewById(R.id.tv_write_remark_price)).getText(),
                ((TextView) again.findViewById(R.id.tv_write_remark_doctor)).getText(),
                ((TextView) again.findViewById(R.id.tv_write_remark_date)).getText()));

        again.findViewById(R.id.btn_write_remark_finish).performClick();
        confirm();
        // Publishing is asynchronous: step two finishes only after the server accepts the review,
        // and then shows the success toast.
        waitFor(again::isFinishing);
        assertEquals(again.getString(R.string.comment_add_success), toast());
        shadowOf(one).receiveResult(toAgain, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        // Step one closes when step two's publish result reaches it.
        assertTrue(one.isFinishing());
        waitFor(() -> find(decor(hospital), words) != null);
    }

    @Test
    public void editOwnReview() throws Exception {
        User me = signUp();
        MXRemark remark = new MXRemark();
        remark.type = MXRemark.Type.ORG;
        remark.organization_id = "2";
        remark.doctorId = "2";
        remark.price = "2000";
        remark.effectMark = 3;
        String words = "第一次写的点评" + me.getId();
        remark.content = words;
        AtomicReference<Object> done = new AtomicReference<>();
        // The review to edit is posted straight through the data provider for organization 2 with
        // effectMark 3. The callback fills done, which the test waits on.
        MXDataProvider.addComment(host(), remark, callback(done));
        waitFor(() -> done.get() != null);

        Activity host = host();
        HospitalCommentsActivity.start(host, HospitalCommentsActivity.ORG_ID_KEY, 2, "北京美立方整形诊所", 1);
        HospitalCommentsActivity list = next(host);
        waitFor(() -> find(decor(list), words) != null);
        View row = find(decor(list), words);
        // Climbs from the matched text to the list row, then taps the row itself rather than
        // calling performItemClick.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        MXConsumeRemarkActivity detail = next(list);
        // The edit link appears only after the detail has loaded, and only for a review the
        // current user wrote.
        waitFor(() -> detail.findViewById(R.id.tv_edit).getVisibility() == View.VISIBLE);
        Intent toEdit = tap(detail, R.id.tv_edit);
        MXRemarkOneActivity edit = next(detail);
        // In edit mode the title and button change, and the content is filled from the saved
        // review.
        assertEquals(edit.getString(R.string.edit_comment) + "|" + edit.getString(R.string.comment_publish) + "|" + words,
                String.join("|", ((TextView) edit.findViewById(R.id.tv_write_remark_title)).getText(),
                        ((TextView) edit.findViewById(R.id.btn_write_remark_finish)).getText(),
                        ((TextView) edit.findViewById(R.id.et_content)).getText()));
        RatingBar stars = (RatingBar) edit.findViewById(R.id.rb_write_remark_effect_mark);
        // A touch near the stars' right edge would select the top rating. Here it only shows
        // can_not_edit_marks and leaves the rating at 3.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() - 1, 1, 0));
        assertEquals(edit.getString(R.string.can_not_edit_marks), toast());
        assertEquals(3f, stars.getRating(), 0f);

        String changed = "改一下：恢复后更自然了" + me.getId();
        ((TextView) edit.findViewById(R.id.et_content)).setText(changed);
        addPhoto(edit, false, R.id.after);
        edit.findViewById(R.id.btn_write_remark_finish).performClick();
        confirm();
        waitFor(edit::isFinishing);
        assertEquals(edit.getString(R.string.edit_comment_success), toast());
        // The edit result goes back to the detail screen, which then shows the new text. The added
        // after photo is expected under the postoperative label.
        shadowOf(detail).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> find(decor(detail), changed) != null);
        assertTrue(text(decor(detail)).contains(detail.getString(R.string.postoperative)));
    }
}
