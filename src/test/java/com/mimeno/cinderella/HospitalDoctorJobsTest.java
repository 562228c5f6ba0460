/*
 * Robolectric tests open the hospital detail, its introduction, map, category, service and doctor
 * lists, and the doctor detail, then check the texts shown and the screens that each tap asks for.
 * A hospital is opened through Recommend.onClick from a bare host activity, and loaded waits until
 * the chosen data section is visible with more than three texts. A tap goes to the nearest
 * ancestor with a click listener around a visible text, and opens pops the intent that this
 * activity then started. Sign-in state lives in UserManager and is cleared after each test; tests
 * whose detail screens register with Callbacks unregister them at the end.
 */
package com.mimeno.cinderella;

import static com.mimeno.cinderella.AppTestSupport.*;
import static com.mimeno.cinderella.AppTestSupport.signUp;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.mimeno.cinderella.bean.ListDoctor;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXRemark;
import com.mimeno.cinderella.bean.Organization;
import com.mimeno.cinderella.bean.Recommend;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.host.AppTestRunner;
import com.mimeno.cinderella.manager.Callbacks;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.ui.MXDoctorDetailActivity;
import com.mimeno.cinderella.ui.MXHospitalDetailActivity;
import com.nornera.cinderella.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Hospital and doctor screens against the API replacement. */
@RunWith(AppTestRunner.class)
public class HospitalDoctorJobsTest {

    /**
     * Logging out after each test keeps one test's signUp from changing what the next test sees.
     */
    @After
    public void signOut() {
        UserManager.getInstance().logout();
    }

    /** The hospital detail as a recommended item (Recommend.onClick ORGANIZATION) opens it, loaded. */
    static Activity hospital(String id) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Recommend.onClick(host, Recommend.TYPE_ORGANIZATION, id, "");
        // next takes the hospital detail that the host started, and the test waits until its data
        // section is filled.
        return loaded(next(host), R.id.data_layout);
    }

    static Activity loaded(Activity a, int id) {
        // The section must be visible and hold more than three texts, so a shown but still empty
        // layout does not count.
        waitFor(() -> a.findViewById(id).getVisibility() == View.VISIBLE && texts(a.findViewById(id)).size() > 3);
        return a;
    }

    static List<String> all(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The nearest tappable view around the first visible text view showing {@code text}. */
    static View find(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // The loop climbs from the matching text through its parents and returns the first one
            // with a click listener; if none has one, the search goes on in later siblings.
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
                if (p.hasOnClickListeners()) return p;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // On failure the message lists every text on screen.
        assertNotNull("no " + text + " in " + all(a), v);
        v.performClick();
    }

    /** Taps {@code text} and returns the intent of the activity the app then asked for. */
    /** The reviewer count label; other test classes may add reviews to the shared replacement. */
    static String reviewers(Activity a) {
        // The first text made of digits and the reviewer suffix; orElseThrow fails the test if no
        // such label is shown.
        return all(a).stream().filter(t -> t.matches("\\d+人点评")).findFirst().orElseThrow();
    }

    static Intent opens(Activity a, String text) {
        tap(a, text);
        // The queue of this activity is used, so only intents started from this screen count.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(text + " opened nothing", i);
        return i;
    }

    static String screen(Intent i) {
        String c = i.getComponent().getClassName();
        // Keeps the simple class name; for example a.b.Foo gives Foo.
        return c.substring(c.lastIndexOf('.') + 1);
    }

    @Test
    public void hospitalDetailShowsItsSectionsAndTheLabelsOpenTheirLists() {
        Activity d = hospital("1");
        List<String> t = all(d);
        assertTrue(t.toString(), t.containsAll(List.of("1/2", "北京丽颜医疗美容医院", "5级", "服务品质：三级整形外科医院",
                "医生(1)", "王丽", "王医生很细心，双眼皮恢复得很自然。", "全切双眼皮特惠", "假体隆鼻", "写点评")));
        assertEquals("OrgCategariesActivity", screen(opens(d, "分类")));
        assertEquals("MXDoctorsActivity", screen(opens(d, "医生(1)")));
        // The reviewer label is looked up rather than written out, because its count can change.
        Intent comments = opens(d, reviewers(d));
        assertEquals("HospitalCommentsActivity", screen(comments));
        assertEquals("org_id", comments.getStringExtra("EXTRA_TYPE"));
        assertEquals(1, comments.getIntExtra("EXTRA_ID", 0));
        assertEquals("OrganizationServicesActivity", screen(opens(d, "服务项目")));
        assertEquals(101, opens(d, "双眼皮").getIntExtra("organization_category_id", 0));
        assertEquals("MXDoctorDetailActivity", screen(opens(d, "王丽")));
    }

    @Test
    public void hospitalCommentNeedsSignInAndCommentsRefreshAfterAReview() {
        Activity d = hospital("1");
        // When no one is signed in, the comment button opens sign-in instead.
        assertEquals("MXSigninActivity", screen(opens(d, "写点评")));
        signUp();
        Intent review = opens(d, "写点评");
        assertEquals("MXRemarkOneActivity", screen(review));
        // The review screen receives the hospital as a Serializable Organization.
        assertEquals(1, ((Organization) review.getSerializableExtra("COMMENT_INFO")).getId());

        // A non-partner hospital without pictures: no banner and no comment button.
        Activity other = hospital("3");
        assertFalse(all(other).contains("写点评"));
        // No text of the form n/m means there is no picture banner counter.
        assertFalse(all(other).stream().anyMatch(s -> s.matches("\\d+/\\d+")));
        int before = people(other);
        // A review is posted as the review screen posts it, which then runs Callbacks.
        MXRemark remark = new MXRemark();
        remark.type = MXRemark.Type.ORG;
        remark.organization_id = "3";
        // nanoTime makes the content unique, so the single-occurrence check below cannot match a
        // review posted earlier.
        remark.content = "新点评" + System.nanoTime();
        remark.effectMark = 5;
        remark.doctorId = "3";
        remark.price = "16800";
        // On success, every registered callback is run, which is what makes the open detail
        // screens reload their comments.
        MXDataProvider.addComment(other, remark, new ResponseCallback() {
            public void onSuccess(Object r) { Callbacks.invokeAll(); }
            public void onFail(int code, String m) { fail(m); }
        });
        waitFor(() -> all(other).contains(remark.content));
        assertEquals(before + 1, people(other));
        // The refresh replaces the comments rather than appending to them, so the new review
        // appears exactly once.
        assertEquals(1, all(other).stream().filter(remark.content::equals).count());
        // Both detail screens are unregistered so that later callbacks do not reach them.
        Callbacks.unregister((MXHospitalDetailActivity) d);
        Callbacks.unregister((MXHospitalDetailActivity) other);
    }

    static int people(Activity a) {
        // A missing label counts as 0; the last three characters are the suffix, so a label of 12
        // followed by the suffix parses to 12.
        String s = all(a).stream().filter(t -> t.matches("\\d+人点评")).findFirst().orElse("0人点评");
        return Integer.parseInt(s.substring(0, s.length() - 3));
    }

    @Test
    public void hospitalIntroductionOpensTheGradePageAndTheMap() {
        Activity d = hospital("1");
        // Tapping the hospital's name opens its introduction.
        Activity intro = next(tapped(d, "北京丽颜医疗美容医院"));
        assertEquals("MXHospitalIntroduction", intro.getClass().getSimpleName());
        assertTrue(all(intro).containsAll(List.of("医院名称", "北京丽颜医疗美容医院", "医院资质", "三级整形外科医院", "评级", "5级",
                "了解医院评级", "成立时间", "2008年", "医院地址", "北京市朝阳区建国路88号", "专注眼鼻整形十余年，拥有资深专家团队。")));
        Intent web = opens(intro, "了解医院评级");
        assertEquals("WebActivity", screen(web));
        // The page title travels as a CharSequence extra.
        assertEquals("了解医院评级", web.getCharSequenceExtra("title").toString());
        assertEquals("MXHospitalAddressActivity", screen(opens(intro, "北京市朝阳区建国路88号")));
    }

    static Activity tapped(Activity a, String text) {
        tap(a, text);
        return a;
    }

    @Test
    public void hospitalMapCentresOnTheHospitalWithMarkerAndInfoWindow() {
        Activity intro = next(tapped(hospital("2"), "北京美立方整形诊所"));
        Activity map = next(tapped(intro, "北京市海淀区中关村大街16号"));
        BaiduMap m = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // Coordinates are compared to within 1e-4 degrees.
        assertEquals(39.9834, m.getMapStatus().target.latitude, 1e-4);
        assertEquals(116.3162, m.getMapStatus().target.longitude, 1e-4);
        assertEquals(18f, m.getMapStatus().zoom, 0);
        // One overlay means a single marker for the hospital.
        assertEquals(1, m.getOverlays().size());
        assertEquals(List.of("北京美立方整形诊所", "北京市海淀区中关村大街16号"), texts(m.getInfoWindow().getView()));
        // The info window is placed at the hospital's latitude.
        assertEquals(39.9834, m.getInfoWindow().getPosition().latitude, 1e-4);
    }

    @Test
    public void hospitalCategoriesListTheHospitalsProjects() {
        Activity list = loaded(next(tapped(hospital("1"), "分类")), R.id.data_layout);
        assertTrue(all(list).toString(), all(list).containsAll(List.of("医院项目", "北京丽颜医疗美容医院", "共2个项目",
                "眼部", "双眼皮", "鼻部", "隆鼻")));
        assertEquals("MXProjectDetailActivity", screen(opens(list, "隆鼻")));
    }

    @Test
    public void servicesOfAHospitalOpenTheTappedService() {
        Activity list = loaded(next(tapped(hospital("1"), "服务项目")), R.id.data_layout);
        assertTrue(all(list).toString(), all(list).containsAll(List.of("医院服务", "北京丽颜医疗美容医院", "共2项服务",
                "全切双眼皮特惠", "¥3800", "假体隆鼻", "¥9800")));
        assertEquals("2", opens(list, "假体隆鼻").getStringExtra("id_extra"));
        // A list click below the spacer header opens the row shown there.
        ListView lv = list.findViewById(R.id.list);
        // Position 0 is the header, so position 1 is the first service row, which opens id 1
        // instead of the id 2 opened by the tap above.
        lv.performItemClick(lv.getChildAt(1), 1, lv.getItemIdAtPosition(1));
        assertEquals("1", shadowOf(list).getNextStartedActivity().getStringExtra("id_extra"));
    }

    @Test
    public void doctorListOfAHospitalOpensTheTappedDoctor() {
        Activity list = loaded(next(tapped(hospital("1"), "医生(1)")), R.id.data_layout);
        assertTrue(all(list).toString(), all(list).containsAll(List.of("医生团队", "北京丽颜医疗美容医院", "共1位医生",
                "王丽", "主任医师", "医学博士", "擅长：双眼皮、隆鼻")));
        assertEquals("MXDoctorDetailActivity", screen(opens(list, "王丽")));
        ListView lv = list.findViewById(R.id.list);
        lv.performItemClick(lv.getChildAt(1), 1, lv.getItemIdAtPosition(1));
        // The doctor is passed as a Serializable ListDoctor rather than as an id.
        ListDoctor doctor = (ListDoctor) shadowOf(list).getNextStartedActivity().getSerializableExtra("DOCTOR_EXTRA");
        assertEquals(1, doctor.getId());
    }

    static Activity doctor() {
        // The doctor detail fills data_content, not data_layout, so the wait watches that section.
        return loaded(next(tapped(hospital("1"), "王丽")), R.id.data_content);
    }

    @Test
    public void doctorDetailShowsTheDoctorAndFollowsAfterSignIn() {
        Activity d = doctor();
        assertTrue(all(d).toString(), all(d).containsAll(List.of("王丽", "主任医师", "医学博士", "从业时间：周一至周五",
                "从事眼部整形二十年。", "北京丽颜医疗美容医院", "双眼皮", "隆鼻", "全切双眼皮特惠", "假体隆鼻")));
        assertEquals("MXHospitalDetailActivity", screen(opens(d, "北京丽颜医疗美容医院")));
        assertEquals("DoctorCategoryActivity", screen(opens(d, "分类")));
        assertEquals("HospitalCommentsActivity", screen(opens(d, reviewers(d))));
        Intent services = opens(d, "服务项目");
        // The services list for a doctor uses the doctor_id type with an int id.
        assertEquals("doctor_id", services.getStringExtra("EXTRA_TYPE"));
        assertEquals(1, services.getIntExtra("EXTRA_ID", 0));
        // This row is clicked by id, not through a tap on its text.
        d.findViewById(R.id.doctor_info_item).performClick();
        assertEquals("DoctorIntroductionActivity", screen(shadowOf(d).getNextStartedActivity()));

        View follow = d.findViewById(R.id.collect);
        follow.performClick();
        assertEquals("MXSigninActivity", screen(shadowOf(d).getNextStartedActivity()));
        signUp();
        follow.performClick();
        // The selected state changes only after the follow request returns, so the test waits for
        // it before checking the toast.
        waitFor(() -> follow.isSelected());
        assertEquals(d.getString(R.string.attention_successful), ShadowToast.getTextOfLatestToast());
        follow.performClick();
        waitFor(() -> !follow.isSelected());
        assertEquals(d.getString(R.string.cancel_attention_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doctorIntroductionShowsTheDetailsAndTheGradePage() {
        Activity d = doctor();
        d.findViewById(R.id.doctor_info_item).performClick();
        Activity intro = next(d);
        assertTrue(all(intro).toString(), all(intro).containsAll(List.of("王丽", "医师职称", "主任医师", "学术职称", "医学博士",
                "评级", "5级", "了解医生评级", "从业时间", "周一至周五", "从事眼部整形二十年。")));
        Intent web = opens(intro, "了解医生评级");
        assertEquals("WebActivity", screen(web));
        assertEquals("了解医生评级", web.getCharSequenceExtra("title").toString());
    }

    @Test
    public void doctorCategoriesListTheDoctorsProjects() {
        Activity list = loaded(next(tapped(doctor(), "分类")), R.id.data_layout);
        assertTrue(all(list).toString(), all(list).containsAll(List.of("医生项目", "王丽", "共2个项目", "眼部", "双眼皮", "鼻部", "隆鼻")));
        assertEquals("MXProjectDetailActivity", screen(opens(list, "双眼皮")));
    }

    @Test
    public void unknownHospitalShowsEmptyAndDisabledOnesDoNotOpen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Id 99 is not in the data, so the screen shows its empty layout in place of the data
        // section.
        MXHospitalDetailActivity.start(host, "99");
        Activity d = next(host);
        waitFor(() -> d.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.findViewById(R.id.data_layout).getVisibility());
        Callbacks.unregister((MXHospitalDetailActivity) d);

        // With the enabled flag false, the call shows a toast and starts nothing.
        MXHospitalDetailActivity.startIfEnabled(host, "1", false);
        assertEquals(host.getString(R.string.this_hospital_was_disable), ShadowToast.getTextOfLatestToast());
        ListDoctor off = new ListDoctor();
        off.setEnabled(0);
        MXDoctorDetailActivity.start(host, off);
        assertEquals(host.getString(R.string.this_doctor_was_disable), ShadowToast.getTextOfLatestToast());
        // After the two disabled cases, the host's intent queue is empty.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
