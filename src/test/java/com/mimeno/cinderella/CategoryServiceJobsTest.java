/*
 * Drives the category, service, hospital, project, picture and event screens through Robolectric
 * the way a user would. The shared helpers find visible text, tap it, open a screen and capture
 * the intent a tap starts. Tests either open a screen directly or reach it by tapping text on the
 * screen before. Each loaded screen is handed to waitFor before any assertion, because content
 * appears only after loading. Sign-in state and attention listeners are shared across tests, so
 * the tests that change them log out or remove the listener again.
 */
package com.mimeno.cinderella;

import static com.mimeno.cinderella.AppTestSupport.next;
import static com.mimeno.cinderella.AppTestSupport.signUp;
import static com.mimeno.cinderella.AppTestSupport.text;
import static com.mimeno.cinderella.AppTestSupport.texts;
import static com.mimeno.cinderella.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mimeno.cinderella.bean.ListService;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.host.AppTestRunner;
import com.mimeno.cinderella.manager.AttentionListener;
import com.mimeno.cinderella.manager.AttentionManager;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.ui.*;
import com.mimeno.cinderella.ui.holder.ServiceItemHolder;
import com.mimeno.cinderella.ui.widget.MXLoadMoreListView;
import com.nornera.cinderella.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class CategoryServiceJobsTest {

    /** The visible view under root showing exactly this text, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // String.valueOf turns a null text into the string "null" instead of failing, and equals
        // demands an exact match, not a substring.
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * The decor view is the window's root, so searches also cover the action bar and any content
     * views the activity adds.
     */
    static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    static boolean shows(Activity a, String text) {
        return find(decor(a), text) != null;
    }

    /** Taps the text as a user would: a list row, or the nearest view that listens for clicks. */
    static void tap(Activity a, String text) {
        // The failure message includes all the text on screen, so a missing label shows what was
        // there instead.
        View v = find(decor(a), text);
        assertTrue("no " + text + " in " + text(decor(a)), v != null);
        // Climbs from the matched text view until it reaches a view with its own click listener,
        // or a row that sits directly inside a list, whichever comes first.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        // A row with no listener of its own is clicked through its list, which passes its position
        // and item id to the list's item-click listener as a real tap would; performClick on the
        // row would bypass that.
        if (!v.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }

    /** The category detail as a tap on a category opens it, once its hospitals show. */
    static MXCategoryDetailActivity categoryDetail(int id) {
        // The category id goes in as an int extra, so the screen must read it with getIntExtra.
        MXCategoryDetailActivity detail = open(MXCategoryDetailActivity.class,
                intent(MXCategoryDetailActivity.class).putExtra(MXCategoryDetailActivity.EXTRA_CATEGORY_ID, id));
        // The detail is returned only after waitFor sees this hospital name, so callers can assert
        // on the loaded content straight away.
        waitFor(() -> shows(detail, "北京丽颜医疗美容医院"));
        return detail;
    }

    @Test
    public void categoryTabListsCategoriesUnderBannerAndOpensDetailAndSearch() {
        MXMainActivity main = Robolectric.buildActivity(MXMainActivity.class).setup().get();
        // Clicking the tab loads the category screen as an embedded activity under the key
        // "offer", and that activity is read back from the local activity manager.
        main.findViewById(R.id.tab_category).performClick();
        Activity tab = main.getLocalActivityManager().getActivity("offer");
        assertTrue(tab instanceof MXCategoryActivity);
        waitFor(() -> shows(tab, "开眼角"));
        // containsAll ignores order and any extra text, so only the presence of these categories
        // and children is checked.
        assertTrue(texts(decor(tab)).containsAll(List.of("眼部", "双眼皮", "埋线 全切", "鼻部", "隆鼻", "皮肤", "光子嫩肤")));
        // The banner above shows the two slides of the CATEGORY position.
        waitFor(() -> ((ViewGroup) tab.findViewById(R.id.linearlayout_home_dots)).getChildCount() == 2);
        // A tap on the child category must start the detail with id 12; the default of 0 makes a
        // missing extra fail instead of passing silently.
        assertEquals(12, opens(tab, "开眼角", MXCategoryDetailActivity.class).getIntExtra(MXCategoryDetailActivity.EXTRA_CATEGORY_ID, 0));
        tab.findViewById(R.id.tv_search).performClick();
        // The search screen is read from the started-activity queue of main, not from the embedded
        // tab.
        assertEquals(MXSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void categoryDetailShowsBannerIntroChildrenTopHospitalsAndComments() {
        // Id 1 is the category whose detail lists the children and the single offer asserted
        // below.
        MXCategoryDetailActivity detail = categoryDetail(1);
        assertTrue(texts(decor(detail)).containsAll(List.of("眼部", "眼部整形让双眼更有神采。", "双眼皮", "开眼角",
                "1个特惠", "眼部 5.0分")));
        // The user scrolls down to the comments.
        MXLoadMoreListView list = (MXLoadMoreListView) detail.findViewById(R.id.listview);
        // Scrolling down by one list height lets rows further down be laid out, so the comment row
        // can show up.
        list.scrollListBy(list.getHeight());
        waitFor(() -> shows(detail, "王医生很细心，双眼皮恢复得很自然。"));
    }

    @Test
    public void hospitalRankOfCategoryListsHospitalsSortsAndOpensOne() {
        MXCategoryDetailActivity detail = categoryDetail(2);
        // The "view all" label has no listener of its own, so tap climbs to the nearest ancestor
        // that has one.
        tap(detail, "查看全部 >");
        MXHospitalRankActivity rank = next(detail);
        waitFor(() -> shows(rank, "上海华美医疗美容医院"));
        assertTrue(shows(rank, "北京丽颜医疗美容医院"));
        tap(rank, "智能排序");
        waitFor(() -> shows(rank, "服务最好"));
        tap(rank, "服务最好");
        // After choosing the sort, both the hospital and the chosen option's label must stay
        // shown, so the list has to reload under the new sort.
        waitFor(() -> shows(rank, "上海华美医疗美容医院") && shows(rank, "服务最好"));
        Intent hospital = opens(rank, "上海华美医疗美容医院", MXHospitalDetailActivity.class);
        // The organization id travels as a String, while the category id stays the int 2 passed to
        // categoryDetail, so the rank screen has to hand both on.
        assertEquals("3", hospital.getStringExtra("EXTRA_ORGANIZATION_ID"));
        assertEquals(2, hospital.getIntExtra("EXTRA_CATEGORY_ID", 0));
    }

    @Test
    public void offersOfCategoryListServicesAndOpenOne() {
        MXCategoryDetailActivity detail = categoryDetail(2);
        // The offer count label is the tappable entry to the offers list; category 2 reports two
        // offers.
        tap(detail, "2个特惠");
        PerfectBuyActivity offers = next(detail);
        waitFor(() -> shows(offers, "自体软骨隆鼻"));
        assertTrue(texts(decor(offers)).containsAll(List.of("假体隆鼻", "北京丽颜医疗美容医院", "¥9800", "原价¥15800")));
        // The tapped service row must open the service detail with the string id "4".
        assertEquals("4", opens(offers, "自体软骨隆鼻", MXServiceDetailActivity.class).getStringExtra(MXServiceDetailActivity.EXTRA_ID));
    }

    /** The service detail as a service row opens it, once its content shows. */
    static MXServiceDetailActivity serviceDetail(String id) {
        // Service ids are Strings, unlike category ids.
        MXServiceDetailActivity detail = open(MXServiceDetailActivity.class,
                intent(MXServiceDetailActivity.class).putExtra(MXServiceDetailActivity.EXTRA_ID, id));
        // The hospital info section header is the condition waitFor checks before the screen is
        // returned.
        waitFor(() -> shows(detail, "医院信息"));
        return detail;
    }

    /** Taps the text and returns the intent of the screen it opens, which must be of this type. */
    static Intent opens(Activity a, String text, Class<?> type) {
        tap(a, text);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void serviceDetailShowsServiceHospitalDoctorsCommentsAndItsLabelsOpenTheirScreens() {
        // Logging out first makes the screen load for a signed-out user, whatever state an earlier
        // test left behind.
        UserManager.getInstance().logout();
        MXServiceDetailActivity detail = serviceDetail("1");
        assertTrue(texts(decor(detail)).containsAll(List.of("全切双眼皮特惠", "¥3800", "原价¥6800", "预约金 ¥500",
                "综合评分 5.0分", "王医生很细心，双眼皮恢复得很自然。", "查看全部1条点评", "北京丽颜医疗美容医院", "王丽", "主任医师")));
        // The comments screen opened from the rating must be told it lists comments of a service,
        // through the type key.
        assertEquals("service_id", opens(detail, "综合评分 5.0分", HospitalCommentsActivity.class).getStringExtra(HospitalCommentsActivity.TYPE_KEY));
        opens(detail, "王医生很细心，双眼皮恢复得很自然。", MXConsumeRemarkActivity.class);
        assertEquals("1", opens(detail, "北京丽颜医疗美容医院", MXHospitalDetailActivity.class).getStringExtra("EXTRA_ORGANIZATION_ID"));
        opens(detail, "王丽", MXDoctorDetailActivity.class);
        // Although the user is signed out, the booking label is expected to open the order screen
        // directly.
        opens(detail, "预约", MXSubmitOrderActivity.class);
        // Opened with tap and next instead of opens, because the intro screen's content is
        // checked, not just its intent.
        tap(detail, "项目介绍");
        ServiceIntroActivity intro = next(detail);
        assertTrue(texts(decor(intro)).containsAll(List.of("全切双眼皮手术一次。", "18岁以上求美者", "术后一周拆线")));
    }

    @Test
    public void rulesLabelsOfServiceOpenTheNoticePages() {
        MXServiceDetailActivity detail = serviceDetail("2");
        // Each rules label must start the web screen with the notice page URL for that label.
        assertEquals("http://www.service.example/notice/v2/booking.html", opens(detail, "如何预约", WebActivity.class).getStringExtra(WebActivity.EXTRA_URL));
        assertEquals("http://www.service.example/notice/v2/refund.html", opens(detail, "如何退款", WebActivity.class).getStringExtra(WebActivity.EXTRA_URL));
        tap(detail, "返现规则");
        // The screen started by this tap is created, so the title it shows can be checked as well
        // as its URL.
        WebActivity web = next(detail);
        assertEquals("http://www.service.example/notice/v2/regulation.html", web.getIntent().getStringExtra(WebActivity.EXTRA_URL));
        assertTrue(shows(web, "返现规则"));
    }

    @Test
    public void callConfirmsThenDialsUsOrTheHospital() {
        MXServiceDetailActivity detail = serviceDetail("3");
        tap(detail, "咨询");
        // The dialog is cast to AlertDialog so its positive button can be reached.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否拨打该电话？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued, so the call intent can still be taken from the queue on
        // the next line.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Confirming must dial at once with ACTION_CALL, not merely open the dialer.
        assertEquals("tel:4008001234", call.getDataString());
        MXHospitalDetailActivity hospital = open(MXHospitalDetailActivity.class,
                intent(MXHospitalDetailActivity.class).putExtra("EXTRA_ORGANIZATION_ID", "2"));
        // The ask button has no listener until the hospital has loaded, so a click before that
        // would open no dialog.
        waitFor(() -> hospital.findViewById(R.id.ask).hasOnClickListeners());
        hospital.findViewById(R.id.ask).performClick();
        AlertDialog hospitalDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The hospital dialog puts the number in its title, unlike the service dialog, which puts
        // a question in its message.
        assertEquals("010-66668888", shadowOf(hospitalDialog).getTitle().toString());
        hospitalDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(hospital).peekNextStartedActivity() != null);
        assertEquals("tel:010-66668888", shadowOf(hospital).getNextStartedActivity().getDataString());
    }

    /** A callback that hands a success on and fails the test on a failure. */
    static final class Answer implements ResponseCallback {
        final Consumer<Object> then;

        Answer(Consumer<Object> then) {
            this.then = then;
        }

        @Override
        public void onSuccess(Object response) {
            then.accept(response);
        }

        @Override
        public void onFail(int code, String message) {
            throw new AssertionError(code + " " + message);
        }
    }

    @Test
    public void followAndUnfollowServiceAsksSignedOutUsersToSignIn() {
        UserManager.getInstance().logout();
        // The controller is kept so the activity can be paused and resumed after signing in.
        ActivityController<MXServiceDetailActivity> controller = Robolectric.buildActivity(MXServiceDetailActivity.class,
                intent(MXServiceDetailActivity.class).putExtra(MXServiceDetailActivity.EXTRA_ID, "4")).setup();
        MXServiceDetailActivity detail = controller.get();
        waitFor(() -> shows(detail, "医院信息"));
        View collect = detail.findViewById(R.id.collect);
        collect.performClick();
        // While signed out, following opens the sign-in screen instead of sending a request.
        assertEquals(MXSigninActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The user signs in and comes back: the screen loads again, now as theirs.
        User user = signUp();
        // Pausing and resuming makes the screen reload, now for the signed-up user.
        controller.pause().resume();
        waitFor(() -> shows(detail, "医院信息"));
        List<AttentionManager.AttenType> told = new ArrayList<>();
        // A method reference records each attention type reported, so the service type can be
        // checked after the follow.
        AttentionListener listener = told::add;
        AttentionManager.getInstance().addListener(listener);
        collect.performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(collect.isSelected());
        // Following raises the user's service follow count from 0 to 1; unfollowing below brings
        // it back to 0.
        assertEquals(1, user.getServiceCollects());
        assertTrue(told.contains(AttentionManager.AttenType.Service));
        // A second screen for the same id is loaded fresh, so its selected state comes from the
        // stored follow, not from the first screen.
        MXServiceDetailActivity again = serviceDetail("4");
        assertTrue("the server keeps the follow", again.findViewById(R.id.collect).isSelected());
        // The unfollow taps the first screen's button again, so that screen must still toggle back
        // from its own selected state.
        collect.performClick();
        waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(collect.isSelected());
        assertEquals(0, user.getServiceCollects());
        // The listener is removed and the user logged out, so neither leaks into later tests
        // through the shared managers.
        AttentionManager.getInstance().removeListener(listener);
        UserManager.getInstance().logout();
    }

    @Test
    public void projectDetailShowsHospitalPicturesDoctorsCommentsServicesAndBooks() {
        MXProjectDetailActivity project = open(MXProjectDetailActivity.class,
                intent(MXProjectDetailActivity.class).putExtra(MXProjectDetailActivity.extraCategoryIdKey, 101));
        waitFor(() -> shows(project, "北京丽颜医疗美容医院"));
        assertTrue(texts(decor(project)).containsAll(List.of("双眼皮", "全切双眼皮，效果持久自然。", "王丽",
                "王医生很细心，双眼皮恢复得很自然。", "全切双眼皮特惠", "预约")));
        assertEquals("1", opens(project, "北京丽颜医疗美容医院", MXHospitalDetailActivity.class).getStringExtra("EXTRA_ORGANIZATION_ID"));
        // The label shows the doctor count, here one doctor.
        opens(project, "医生(1)", MXDoctorsActivity.class);
        opens(project, "综合评分 5.0分", HospitalCommentsActivity.class);
        opens(project, "服务项目", OrganizationServicesActivity.class);
        opens(project, "预约", BookingCategoryActivity.class);
        project.findViewById(R.id.iv_after).performClick();
        MXHospitalEnvironmentActivity viewer = next(project);
        // The viewer opened from the after picture pages over one picture.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vp_hospital_environment_viewpager)).getAdapter().getCount());
    }

    @Test
    public void pictureViewerOpensAtTheTappedPictureItsDotsFollowAndATapCloses() {
        MXHospitalDetailActivity hospital = open(MXHospitalDetailActivity.class,
                intent(MXHospitalDetailActivity.class).putExtra("EXTRA_ORGANIZATION_ID", "1"));
        waitFor(() -> hospital.findViewById(R.id.viewPage) != null
                && ((ViewPager) hospital.findViewById(R.id.viewPage)).getAdapter().getCount() == 2);
        ViewPager banner = (ViewPager) hospital.findViewById(R.id.viewPage);
        // Moves to the second page without animation, so the pager does not have to settle first.
        banner.setCurrentItem(1, false);
        waitFor(() -> banner.getChildCount() == 2);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Integer.equals is false for an untagged child, so only the page tagged 1 is clicked.
            if (Integer.valueOf(1).equals(banner.getChildAt(i).getTag())) {
                banner.getChildAt(i).performClick();
            }
        }
        MXHospitalEnvironmentActivity viewer = next(hospital);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_hospital_environment_viewpager);
        ViewGroup dots = (ViewGroup) viewer.findViewById(R.id.ll_environment_dots);
        assertEquals(1, pager.getCurrentItem());
        // The viewer opens at the tapped index 1, and only the matching dot is selected.
        assertTrue(dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());
        pager.setCurrentItem(0);
        waitFor(() -> dots.getChildAt(0).isSelected() && !dots.getChildAt(1).isSelected());
        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void eventsListShowsEventsAndARowOpensItsPage() {
        MXFeatureActivity features = open(MXFeatureActivity.class, intent(MXFeatureActivity.class));
        MXLoadMoreListView list = (MXLoadMoreListView) decor(features).findViewById(R.id.list);
        // More than two children means rows have been laid out, so child index 1 exists.
        waitFor(() -> list.getChildCount() > 2);
        // The child at index 1 is clicked with position 1 and id 1; the intent checked below must
        // carry that event's title and URL.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent page = shadowOf(features).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("玻尿酸限时特惠", page.getStringExtra(WebActivity.EXTRA_TITLE));
        assertEquals("http://www.service.example/events/2.html", page.getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void disabledOrMissingItemsAndUnbookableProjectsAreRefused() {
        // Id 999 matches no service, so the screen must show its empty layout instead of content.
        MXServiceDetailActivity missing = open(MXServiceDetailActivity.class,
                intent(MXServiceDetailActivity.class).putExtra(MXServiceDetailActivity.EXTRA_ID, "999"));
        waitFor(() -> missing.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        MXCategoryDetailActivity noCategory = open(MXCategoryDetailActivity.class,
                intent(MXCategoryDetailActivity.class).putExtra(MXCategoryDetailActivity.EXTRA_CATEGORY_ID, 999));
        waitFor(() -> noCategory.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        // A service marked disabled with 0 is bound to a list row directly, without loading
        // anything.
        ListService off = new ListService();
        off.setEnabled(0);
        // The missing-service activity serves only as the context for the row and for the start
        // call.
        ServiceItemHolder row = new ServiceItemHolder(missing);
        row.update(off);
        row.getView().performClick();
        assertEquals("该服务已下线", ShadowToast.getTextOfLatestToast());
        // Project 202 is refused, and the null check below shows that nothing was started.
        MXProjectDetailActivity.startIfEnabled(missing, 202, false);
        assertEquals("该项目已下线", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(missing).getNextStartedActivity());
        MXProjectDetailActivity unbookable = open(MXProjectDetailActivity.class,
                intent(MXProjectDetailActivity.class).putExtra(MXProjectDetailActivity.extraCategoryIdKey, 202));
        waitFor(() -> shows(unbookable, "北京美立方整形诊所"));
        // Opened directly, project 202 still shows its hospital but offers no booking label.
        assertFalse(shows(unbookable, "预约"));
    }
}
