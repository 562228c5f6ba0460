/*
 * Drives the My tab of the main screen through Robolectric against the app's server calls, along
 * with the screens it opens: follows, messages, replies, comments, feedback, rating, the hospital
 * contact popup and sharing. Each test signs up a user where it needs one, opens MXMainActivity
 * through open so its controller is recorded, and switches to the My tab with myTab. It then taps
 * rows picked by their index in R.array.user_infos order, or list rows found by their text.
 * Screens started along the way are built by nextScreen from the intent the previous screen
 * queued. After each test, closeAndSignOut destroys the recorded screens newest first and logs
 * out.
 */
package com.mimeno.cinderella;

import static com.mimeno.cinderella.AppTestSupport.server;
import static com.mimeno.cinderella.AppTestSupport.signUp;
import static com.mimeno.cinderella.AppTestSupport.text;
import static com.mimeno.cinderella.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXMsg;
import com.mimeno.cinderella.bean.MXRemark;
import com.mimeno.cinderella.bean.MXReply;
import com.mimeno.cinderella.bean.Order;
import com.mimeno.cinderella.bean.RecommendComment;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.host.AppTestRunner;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.MXConsumeRemarkActivity;
import com.mimeno.cinderella.ui.MXDoctorDetailActivity;
import com.mimeno.cinderella.ui.MXFeedbacklActivity;
import com.mimeno.cinderella.ui.MXHospitalDetailActivity;
import com.mimeno.cinderella.ui.MXMainActivity;
import com.mimeno.cinderella.ui.MXMyActivity;
import com.mimeno.cinderella.ui.MXMyAttentionActivity;
import com.mimeno.cinderella.ui.MXMyCommentActivity;
import com.mimeno.cinderella.ui.MXMyMsgActivity;
import com.mimeno.cinderella.ui.MXMyReplyActivity;
import com.mimeno.cinderella.ui.MXOrderDetailActivity;
import com.mimeno.cinderella.ui.MXServiceDetailActivity;
import com.mimeno.cinderella.ui.MXSigninActivity;
import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(AppTestRunner.class)
public class MyPageJobsTest {

    /** A 1x1 PNG, as a camera or gallery would hand over. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4cugKAAU4AouGUo2sAAAAAElFTkSuQmCC";

    /**
     * The application context is used for the direct MXDataProvider and ApiClient calls the tests
     * make outside any screen.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The screens this test opened, closed after it so that none stays a listener of the app's managers. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @After
    public void closeAndSignOut() {
        // The walk goes backwards, so screens opened later, such as detail screens started from
        // the My tab, are destroyed before the main screen that came first.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // Logging out last keeps the next test from starting as this test's user.
        UserManager.getInstance().logout();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity
        // already has a laid-out view tree to find and click.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** As AppTestSupport.next: starts, as the host would, the activity {@code from} asked for last. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T nextScreen(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so a second call sees the
        // following start, or null when there is none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        // The activity class is loaded from the intent's component name, and the same intent is
        // passed in, so the new screen reads the extras its caller set.
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Runs one of the app's requests and returns what its callback got (a response, or the failure code). */
    private static Object call(Consumer<ResponseCallback> request) {
        // A one-element array lets the anonymous callback store the result, because it can only
        // capture effectively final locals.
        Object[] out = new Object[1];
        request.accept(new ResponseCallback() {
            public void onSuccess(Object result) {
                out[0] = result;
            }

            public void onFail(int code, String message) {
                // A failure is stored as its Integer code, so callers can tell it from a response
                // object by type. A success with a null result leaves the slot empty, and the wait
                // goes on.
                out[0] = code;
            }
        });
        // The callback can come after accept returns, so this waits until either branch has filled
        // the slot.
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /** The My tab of the main screen, as the user reaches it. */
    private static MXMyActivity myTab(MXMainActivity main) {
        // Clicking the tab makes the TabHost start MXMyActivity inside the main screen through its
        // LocalActivityManager, which HostTabHost's flag change allows.
        main.findViewById(R.id.tab_my).performClick();
        // The current activity of the LocalActivityManager is the one whose tab was shown last,
        // here the My page.
        return (MXMyActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** The My page's row {@code index} in R.array.user_infos order. */
    private static View row(Activity my, int index) {
        // The first child of R.id.root is not a row, so row index i is child i + 1. For example,
        // row(my, 4) is child 5, the messages row, whose click opens MXMyMsgActivity.
        return ((ViewGroup) my.findViewById(R.id.root)).getChildAt(index + 1);
    }

    private static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list under {@code root} showing a row with {@code text}, or null. */
    private static ListView listShowing(View root, String text) {
        // A list matches only while it is shown, so a list in a hidden tab page holding the same
        // text is passed over. The search is depth-first and returns the first match in child
        // order.
        if (root instanceof ListView && root.isShown() && text(root).contains(text)) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = listShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the list row showing {@code text}. */
    private static View rowWith(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        // The list is looked up a second time after the wait because the lambda's result is not
        // kept.
        waitFor(() -> listShowing(root, text) != null);
        ListView list = listShowing(root, text);
        // Only attached child views are checked, so the wanted row must be laid out on screen; a
        // matching row scrolled out of view ends in an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    /** Taps the list row showing {@code text} as a user would. */
    private static View tapRow(Activity screen, String text) {
        View row = rowWith(screen, text);
        // This assumes the row is a direct child of the ListView.
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // performClick returns true only when the row has its own click listener; otherwise the
        // tap goes through the list's item-click path with the row's position and id.
        if (!row.performClick()) {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        return row;
    }

    /** Posts a hospital review as the signed-in user and returns its id. */
    private String postComment(String content) {
        // The add call's answer is not used for the id, so the user's reviews are listed
        // afterwards and the first one listed is taken as the review just posted.
        postCommentOnly(content);
        Map<String, String> mine = new HashMap<>();
        // The listing query gets its parameters from MXDataProvider.addMemberInfo.
        MXDataProvider.addMemberInfo(mine);
        return ((ListResponse<RecommendComment>) call(cb -> ApiClient.getInstance().getWithParams(app, ApiConstants.COMMENT_URL,
                mine, new TypeToken<ListResponse<RecommendComment>>() { }.getType(), cb))).getBody().get(0).getId();
    }

    private void postCommentOnly(String content) {
        // This is a hospital review of organization 1 with doctor 1, a mark of 5 and a price of
        // "3800".
        MXRemark remark = new MXRemark();
        remark.type = MXRemark.Type.ORG;
        remark.organization_id = "1";
        remark.content = content;
        remark.effectMark = 5;
        remark.doctorId = "1";
        remark.price = "3800";
        // call waits for the server's answer, so the review exists before the caller goes on.
        call(cb -> MXDataProvider.addComment(app, remark, cb));
    }

    private static String toast() {
        // This returns the text of the latest toast, or null if none was shown, so a comparison
        // holds only when the step under test raised the last toast.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void follow(Context app, String type, String id) {
        // type is passed through as given; the tests use "ORG", "DOCTOR" and "SERVICE".
        call(cb -> MXDataProvider.addOrDeleteCollection(app, MXDataProvider.CollectionAction.ADD, type, id, cb));
    }

    @Test
    public void myPageShowsTheUserAndReloadsTheProfile() throws Exception {
        User user = signUp();
        MXMainActivity main = open(MXMainActivity.class, null);
        MXMyActivity my = myTab(main);
        assertEquals(user.getNickname(), textOf(my, R.id.user_name));
        assertEquals("0", textOf(my, R.id.attention_hospital_num));
        // the welcome message is unread
        assertEquals(View.VISIBLE, ((View) row(my, 4).getTag()).getVisibility());
        assertEquals(View.GONE, ((View) row(my, 3).getTag()).getVisibility());

        // a hospital followed elsewhere shows after coming back to the tab
        follow(app, "ORG", "1");
        // Leaving the tab and coming back makes the My page reload the profile, so the hospital
        // count moves from "0" to "1".
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_my).performClick();
        waitFor(() -> "1".equals(textOf(my, R.id.attention_hospital_num)));
    }

    @Test
    public void myPageSignedOutAndStaleSession() throws Exception {
        User user = signUp();
        // signing in on another phone ends this session: the profile answers 12002
        call(cb -> MXDataProvider.signin(app, user.getMobile(), "123456", cb));
        MXMainActivity main = open(MXMainActivity.class, null);
        MXMyActivity my = myTab(main);
        // The first showing still comes from the locally stored user; only the reload after the
        // tab switch meets the ended session and falls back to the sign-in prompt.
        assertEquals(user.getNickname(), textOf(my, R.id.user_name));
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_my).performClick();
        waitFor(() -> my.getString(R.string.click_to_sigin_or_signup).equals(textOf(my, R.id.user_name)));
        assertEquals(View.GONE, ((View) row(my, 4).getTag()).getVisibility());
        // rows that need a user open sign-in
        for (int index : new int[] {0, 1, 2, 3, 4, 6}) {
            row(my, index).performClick();
            // Each click queues its own intent, and getNextStartedActivity consumes it, so each
            // assertion checks only that row's start.
            assertEquals(MXSigninActivity.class.getName(),
                    shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        }
        my.findViewById(R.id.rl_attention_hospital).performClick();
        assertEquals(MXSigninActivity.class.getName(),
                shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myFollowsShowHospitalsDoctorsAndServices() throws Exception {
        signUp();
        follow(app, "ORG", "1");
        follow(app, "DOCTOR", "1");
        follow(app, "SERVICE", "1");
        MXMainActivity main = open(MXMainActivity.class, null);
        MXMyActivity my = myTab(main);
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_my).performClick();
        // This waits for the reloaded doctor count before opening the follows screen, so all three
        // follows are on the server by then.
        waitFor(() -> "1".equals(textOf(my, R.id.attention_doctor_num)));
        my.findViewById(R.id.rl_attention_doctor).performClick();
        MXMyAttentionActivity follows = nextScreen(my);
        View tabs = follows.findViewById(R.id.radiog_group);
        // The tab labels carry one count each for hospitals, doctors and services, joined with
        // "|".
        assertEquals("医院(1)|医生(1)|项目(1)", text(tabs));

        // unfollowing on the doctor's page updates this page through AttentionManager
        tapRow(follows, "王丽");
        MXDoctorDetailActivity doctor = nextScreen(follows);
        // The collect button becomes selected once the doctor page has loaded the follow state;
        // tapping it then unfollows.
        waitFor(() -> doctor.findViewById(R.id.collect).isSelected());
        doctor.findViewById(R.id.collect).performClick();
        // The follows screen stays alive behind the doctor page, and it must both lower the doctor
        // count in its tab label and drop the doctor's row from the shown list.
        waitFor(() -> text(tabs).contains("医生(0)") && listShowing(follows.getWindow().getDecorView(), "王丽") == null);

        ((RadioGroup) tabs).check(R.id.left);
        tapRow(follows, "北京丽颜医疗美容医院");
        // Only the started intent is checked; the hospital screen is never built.
        assertEquals(MXHospitalDetailActivity.class.getName(),
                shadowOf(follows).getNextStartedActivity().getComponent().getClassName());
        ((RadioGroup) tabs).check(R.id.right);
        tapRow(follows, "全切双眼皮特惠");
        assertEquals(MXServiceDetailActivity.class.getName(),
                shadowOf(follows).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myMessagesOpenTheOrderAndAreMarkedRead() throws Exception {
        signUp();
        // Placing an order makes the server add an "订单已提交" message, which is unread at first.
        Order order = ((ObjectResponse<Order>) call(cb -> MXDataProvider.addServiceOrder(app, "1", cb))).getBody();
        MXMainActivity main = open(MXMainActivity.class, null);
        MXMyActivity my = myTab(main);
        row(my, 4).performClick();
        MXMyMsgActivity messages = nextScreen(my);
        TextView orderTitle = rowWith(messages, "订单已提交").findViewById(R.id.news_title);
        // Index 2 of the compound drawables is the right-hand drawable, an unread marker that
        // tapping the row clears.
        assertNotNull(orderTitle.getCompoundDrawables()[2]);
        tapRow(messages, "订单已提交");
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(MXOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The order id travels as a String extra, so the numeric id is compared in its string
        // form.
        assertEquals(String.valueOf(order.getId()), detail.getStringExtra(MXOrderDetailActivity.EXTRA_ORDER_ID));
        assertNull(orderTitle.getCompoundDrawables()[2]);
        tapRow(messages, "欢迎加入");
        // Tapping the welcome message starts no screen.
        assertNull(shadowOf(messages).getNextStartedActivity());

        // both read on the server (the app sends it without waiting): the My page's red dot goes
        waitFor(() -> ((ListResponse<MXMsg>) call(cb -> MXDataProvider.getUserMsg(app, 10, 1, cb))).getBody()
                .stream().allMatch(MXMsg::isReaded));
        // The dot on the My page is still showing, because it changes only when the tab reloads.
        assertEquals(View.VISIBLE, ((View) row(my, 4).getTag()).getVisibility());
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_my).performClick();
        waitFor(() -> ((View) row(my, 4).getTag()).getVisibility() == View.GONE);
    }

    @Test
    public void myRepliesReceivedAndReplyingBack() throws Exception {
        // Two users are signed up, and the second is left signed in, so the review is posted as
        // me.
        User other = signUp();
        User me = signUp();
        String commentId = postComment("术后第三天消肿了");
        // setUser changes which user the app's calls are made as, without a new sign-in, so other
        // can reply to my review and then me is restored.
        UserManager.getInstance().setUser(other);
        MXReply toComment = new MXReply();
        toComment.comment_id = commentId;
        toComment.comment_reply_type = MXReply.COMMENT_TYPE;
        call(cb -> MXDataProvider.sendReply(app, toComment, "恢复得真快", cb));
        UserManager.getInstance().setUser(me);

        MXMainActivity main = open(MXMainActivity.class, null);
        MXMyActivity my = myTab(main);
        row(my, 3).performClick();
        MXMyReplyActivity replies = nextScreen(my);
        View received = rowWith(replies, "恢复得真快");
        assertTrue(text(received).contains("回复我的点评：术后第三天消肿了"));
        received.findViewById(R.id.replay).performClick();
        EditText input = replies.findViewById(R.id.input_reply);
        View send = replies.findViewById(R.id.send);
        // A text of blanks only counts as empty.
        input.setText("   ");
        send.performClick();
        assertEquals(replies.getString(R.string.reply_content_can_not_be_null), toast());
        // This builds 131 copies of 'a' from a zero-filled char array, one more than the 130
        // allowed.
        input.setText(new String(new char[131]).replace('\0', 'a'));
        send.performClick();
        assertEquals("回复内容不能超过130字", toast());
        input.setText("谢谢你");
        send.performClick();
        // The success toast comes only after the server answers, so this waits for it.
        waitFor(() -> replies.getString(R.string.reply_send_success).equals(toast()));

        // the sent list shows it, with no reply button on one's own reply
        ((RadioGroup) replies.findViewById(R.id.radiog_group)).check(R.id.left);
        View sent = rowWith(replies, "谢谢你");
        // A sent row names the user replied to and quotes that user's reply.
        assertTrue(text(sent).contains("回复" + other.getNickname() + "：恢复得真快"));
        assertEquals(View.GONE, sent.findViewById(R.id.replay).getVisibility());

        // a session ended elsewhere: the reply is refused
        call(cb -> MXDataProvider.signin(app, me.getMobile(), "123456", cb));
        ((RadioGroup) replies.findViewById(R.id.radiog_group)).check(R.id.middle);
        rowWith(replies, "恢复得真快").findViewById(R.id.replay).performClick();
        input.setText("再问一下");
        send.performClick();
        // With the session ended, sending fails and the fail toast appears.
        waitFor(() -> replies.getString(R.string.reply_send_fail).equals(toast()));
    }

    @Test
    public void myCommentsEmptyThenPagedAndOpened() throws Exception {
        signUp();
        MXMainActivity main = open(MXMainActivity.class, null);
        MXMyActivity my = myTab(main);
        row(my, 2).performClick();
        MXMyCommentActivity none = nextScreen(my);
        // A new user has no reviews, so the empty text is shown.
        waitFor(() -> text(none.getWindow().getDecorView()).contains(none.getString(R.string.has_no_comment)));

        // Eleven reviews are one more than the first page of 10 rows, so a second page is needed.
        for (int i = 1; i <= 11; i++) {
            postCommentOnly("第" + i + "次复诊记录");
        }
        // Clicking again opens a fresh comments screen that loads the new reviews; the empty one
        // stays open and is destroyed after the test.
        row(my, 2).performClick();
        MXMyCommentActivity comments = nextScreen(my);
        tapRow(comments, "次复诊记录");
        assertEquals(MXConsumeRemarkActivity.class.getName(),
                shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        ListView list = listShowing(comments.getWindow().getDecorView(), "次复诊记录");
        // Unwrapping the HeaderViewListAdapter leaves out header and footer views, so the count is
        // data rows only.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(10, rows.getCount());
        // Selecting row 9, the last of the first page, makes the list load the next page, and the
        // count goes from 10 to 11.
        list.setSelection(9);
        waitFor(() -> rows.getCount() == 11);
    }

    /** The popup window last shown. */
    private View popup() {
        // The application shadow records the latest PopupWindow shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void feedbackWithThreePicturesIsSent() throws Exception {
        signUp();
        MXMainActivity main = open(MXMainActivity.class, null);
        MXMyActivity my = myTab(main);
        row(my, 6).performClick();
        MXFeedbacklActivity feedback = nextScreen(my);
        ViewGroup images = feedback.findViewById(R.id.image_layout);
        // Child 0 is the add tile. It is taken out once three pictures are in, which is checked
        // below.
        View add = images.getChildAt(0);
        byte[] png = Base64.getDecoder().decode(PNG);
        for (int i = 0; i < 3; i++) {
            add.performClick();
            // two from the camera, which writes the file it was given; one from the gallery
            popup().findViewById(i < 2 ? R.id.take_piature : R.id.choice_piature).performClick();
            // getNextStartedActivityForResult consumes the picker request, and its intent is
            // handed back with the result so the screen can match the request it made.
            Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
            // For the camera, the file is the path the screen put in EXTRA_OUTPUT. For the
            // gallery, the test writes its own file in the cache directory and returns its URI.
            File picture = i < 2 ? new File(((Uri) picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                    : new File(feedback.getCacheDir(), "chosen.png");
            Files.write(picture.toPath(), png);
            // Both paths answer RESULT_OK with the file's URI as the data.
            shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        // Three children means three thumbnails and no add tile.
        assertEquals(3, images.getChildCount());
        assertNull(add.getParent());
        add.performClick();
        // A fourth tap on the detached tile still runs its listener, which refuses with the limit
        // toast.
        assertEquals(feedback.getString(R.string.max_sub_pic_size), toast());

        ((EditText) feedback.findViewById(R.id.input)).setText("希望能按城市筛选医生");
        feedback.findViewById(R.id.btn_publish).performClick();
        // A successful post finishes the screen, so this waits for that.
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_sub_success), toast());
    }

    @Test
    public void feedbackTextRulesAndAFailedPost() throws Exception {
        User user = signUp();
        // The feedback screen is opened directly, not through the My tab.
        MXFeedbacklActivity feedback = open(MXFeedbacklActivity.class,
                new Intent(app, MXFeedbacklActivity.class));
        EditText input = feedback.findViewById(R.id.input);
        View publish = feedback.findViewById(R.id.btn_publish);
        // Each pair is an input and the toast it must raise: blanks only, four characters (one
        // under the minimum of 5), and 501 characters (one over 500).
        String[][] cases = {{"   ", "反馈内容不能为空"}, {"四个字啊", "反馈内容不能少于5个字"},
                {new String(new char[501]).replace('\0', 'a'), "反馈内容不能超过500字"}};
        for (String[] c : cases) {
            input.setText(c[0]);
            publish.performClick();
            assertEquals(c[1], toast());
        }
        // a session ended elsewhere: the post is refused and the form stays
        call(cb -> MXDataProvider.signin(app, user.getMobile(), "123456", cb));
        input.setText("希望能按城市筛选医生");
        publish.performClick();
        waitFor(() -> feedback.getString(R.string.network_error_tips).equals(toast()));
        // After the failure the loading view is hidden again, and the screen does not finish, so
        // what was typed stays.
        assertEquals(View.GONE, feedback.findViewById(R.id.loading).getVisibility());
        assertTrue(!feedback.isFinishing());
    }

    @Test
    public void rateTheAppOpensTheMarket() throws Exception {
        MXMyActivity my = myTab(open(MXMainActivity.class, null));
        row(my, 5).performClick();
        Intent market = shadowOf(my).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI is built from the app's own package name.
        assertEquals("market://details?id=" + my.getPackageName(), market.getDataString());
        // no market app on the phone: nothing happens
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(my, 5).performClick();
        assertNull(shadowOf(my).getNextStartedActivity());
    }

    @Test
    public void hospitalContactPopupClosesOrCallsUs() throws Exception {
        MXMyActivity my = myTab(open(MXMainActivity.class, null));
        row(my, 7).performClick();
        // The same PopupWindow object is shown again on the second click, so the later assertions
        // use it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.clear_icon).performClick();
        assertTrue(!popup.isShowing());

        row(my, 7).performClick();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.call_btn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's title is the number to call, and its message asks whether to call.
        assertEquals("4008001234", shadowOf(ask).getTitle().toString());
        assertEquals(my.getString(R.string.is_call), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted, before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(my).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }

    @Test
    public void shareTheAppToWeChatAndWeibo() throws Exception {
        MXMyActivity my = myTab(open(MXMainActivity.class, null));
        // Each button's array index equals the WeChat scene it must send: the friend button sends
        // 0 and the moments button sends 1.
        int[] buttons = {R.id.button_share_weixin_friend, R.id.button_share_weixin_cycle};
        for (int scene = 0; scene < 2; scene++) {
            my.findViewById(R.id.button_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(buttons[scene]).performClick();
            // This is the last request handed to the WeChat API from the share dialog.
            SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
            assertEquals(scene, sent.scene);
            assertEquals("相信每一天的你都是新升的太阳！", sent.message.title);
            assertEquals("www.yueyan.example", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
        }
        my.findViewById(R.id.button_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_share_sina).performClick();
        Intent weibo = shadowOf(my).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, weibo.getAction());
        // The Weibo share is a plain ACTION_SEND aimed at the com.sina.weibo package.
        assertEquals("com.sina.weibo", weibo.getPackage());
        assertTrue(weibo.getStringExtra(Intent.EXTRA_TEXT).endsWith("让追求美丽的脚步变得更自信从容！ http://www.yueyan.example/"));
        // The share dialog closes after a choice is made.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
