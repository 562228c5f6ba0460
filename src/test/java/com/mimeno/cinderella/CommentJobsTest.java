/*
 * Tests the comment screens: hospital comment lists, a comment's detail with pictures and replies,
 * likes and replies. Screens are started from a bare host activity, then picked up with next and
 * handed to waitFor until their content is visible. The class runs on a 3000dp-tall screen so that
 * more rows get laid out. Tests that sign up rely on the @After method to log out, since
 * UserManager holds the user across tests.
 */
package com.mimeno.cinderella;

import static com.mimeno.cinderella.AppTestSupport.next;
import static com.mimeno.cinderella.AppTestSupport.signUp;
import static com.mimeno.cinderella.AppTestSupport.text;
import static com.mimeno.cinderella.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXReply;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.host.AppTestRunner;
import com.mimeno.cinderella.manager.LikeManager;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.ui.HospitalCommentsActivity;
import com.mimeno.cinderella.ui.MXConsumeRemarkActivity;
import com.mimeno.cinderella.ui.MXHospitalDetailActivity;
import com.mimeno.cinderella.ui.MXServiceDetailActivity;
import com.mimeno.cinderella.ui.MXSigninActivity;
import com.nornera.cinderella.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Comment lists, comment detail with replies, likes and replies. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h3000dp")
public class CommentJobsTest {

    @After
    public void signOut() {
        UserManager.getInstance().logout();
    }

    static ResponseCallback callback(AtomicReference<Object> done) {
        // Stores the success response for a waitFor condition to see; a failure throws at once
        // with the code and message.
        return new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                done.set(o);
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
    }

    static Activity host() {
        // A plain activity with no content, used only to start the screen under test so that next
        // can pick up the screen it started.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The visible text view under root whose text is exactly t, or null. */
    static TextView find(View root, String t) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Compares with toString, so spans or styled text still match on their plain characters.
        if (root instanceof TextView && t.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), t);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    static MXConsumeRemarkActivity openComment(String id) {
        Activity host = host();
        // Started through the screen's own start method, so the extras it sets are the ones being
        // tested.
        MXConsumeRemarkActivity.start(host, id);
        MXConsumeRemarkActivity detail = next(host);
        // Both checks are needed: the content view must exist and its container must be visible,
        // not just inflated.
        waitFor(() -> detail.findViewById(R.id.tv_comment_content) != null
                && detail.findViewById(R.id.data_content).getVisibility() == View.VISIBLE);
        return detail;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void hospitalCommentsListAndOpenOne() {
        Activity host = host();
        MXHospitalDetailActivity.start(host, "1");
        MXHospitalDetailActivity hospital = next(host);
        // The people row exists only once the hospital has loaded, so it is clicked only after
        // that.
        waitFor(() -> hospital.findViewById(R.id.people_layout) != null);
        hospital.findViewById(R.id.people_layout).performClick();

        HospitalCommentsActivity comments = next(hospital);
        waitFor(() -> find(decor(comments), "王医生很细心，双眼皮恢复得很自然。") != null);
        String shown = text(decor(comments));
        assertTrue(shown, shown.contains(comments.getString(R.string.hospital_remark_title)));
        assertTrue(shown, shown.contains("北京丽颜医疗美容医院"));
        // A comment of another hospital must not appear, so the list is filtered to hospital 1.
        assertFalse(shown, shown.contains("鼻子挺了不少，就是恢复期有点长。")); // hospital 3's

        View row = find(decor(comments), "王医生很细心，双眼皮恢复得很自然。");
        // Climbs from the matched text to the row that is a direct child of the list, and clicks
        // that row.
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        waitFor(() -> shadowOf(comments).peekNextStartedActivity() != null);
        // The started screen must be told which comment to show, here comment "1".
        assertEquals("1", shadowOf(comments).peekNextStartedActivity()
                .getStringExtra(MXConsumeRemarkActivity.EXTRA_COMMENT_ID));
    }

    @Test
    public void commentDetailShowsPicturesAndReplies() {
        MXConsumeRemarkActivity detail = openComment("1");
        waitFor(() -> find(decor(detail), "看起来很自然，求推荐！") != null);
        String shown = text(decor(detail));
        assertTrue(shown, shown.contains("王医生很细心，双眼皮恢复得很自然。"));
        assertTrue(shown, shown.contains("北京丽颜医疗美容医院"));
        assertTrue(shown, shown.contains(detail.getString(R.string.preoperative)));
        assertTrue(shown, shown.contains("1/1"));
        assertTrue(shown, shown.contains("可以去试试，医生很好。"));
        assertTrue(shown, shown.contains("回复阿宝: 看起来很自然，求推荐！"));
        // The edit action stays hidden for a comment the viewer did not write.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_edit).getVisibility());
        detail.findViewById(R.id.rl_order).performClick(); // the offer it was written on
        assertEquals(MXServiceDetailActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likeAndUnlike() {
        signUp();
        MXConsumeRemarkActivity detail = openComment("2");
        TextView count = (TextView) detail.findViewById(R.id.tv_praise_num);
        // The count is read before the tap, so the check does not depend on how many likes earlier
        // tests left.
        int before = Integer.parseInt(count.getText().toString());
        detail.findViewById(R.id.tv_consume_comment_praise).performClick();
        waitFor(() -> count.getText().toString().equals(String.valueOf(before + 1)));
        assertEquals(detail.getString(R.string.praise_add_successful), toast());
        // The like button is disabled while the request runs; waiting for it to be enabled again
        // keeps the next tap from being dropped.
        waitFor(() -> detail.findViewById(R.id.tv_consume_comment_praise).isEnabled());

        // The whole like row toggles too, so this tap removes the like the button added.
        detail.findViewById(R.id.ll_consume_comment_praise).performClick();
        waitFor(() -> count.getText().toString().equals(String.valueOf(before)));
        assertEquals(detail.getString(R.string.praise_delete_successful), toast());

        // signed out, a like is kept in the preferences
        UserManager.getInstance().logout();
        MXConsumeRemarkActivity anonymous = openComment("2");
        anonymous.findViewById(R.id.tv_consume_comment_praise).performClick();
        waitFor(() -> anonymous.findViewById(R.id.tv_consume_comment_praise).isEnabled());
        assertEquals(anonymous.getString(R.string.praise_add_successful), toast());
        // Signed out, the like is recorded in LikeManager under the comment id.
        assertTrue(LikeManager.getInstance().isLiked("2"));
        anonymous.findViewById(R.id.tv_consume_comment_praise).performClick();
        waitFor(() -> !LikeManager.getInstance().isLiked("2"));

        // a second tap on the like row while the first like is on its way is not sent
        waitFor(() -> anonymous.findViewById(R.id.tv_consume_comment_praise).isEnabled());
        int likes = Integer.parseInt(((TextView) anonymous.findViewById(R.id.tv_praise_num)).getText().toString());
        // Two taps in a row: only the first may be sent, so a freshly opened screen must show the
        // count one higher, for example 7 before and 8 after.
        anonymous.findViewById(R.id.ll_consume_comment_praise).performClick();
        anonymous.findViewById(R.id.ll_consume_comment_praise).performClick();
        waitFor(() -> anonymous.findViewById(R.id.tv_consume_comment_praise).isEnabled());
        TextView fresh = (TextView) openComment("2").findViewById(R.id.tv_praise_num);
        assertEquals(String.valueOf(likes + 1), fresh.getText().toString());
    }

    @Test
    public void replyToCommentAndReplies() {
        // a reply of this user, made before the screen opens signed out
        User me = signUp();
        MXReply mine = new MXReply();
        mine.comment_id = "2";
        mine.comment_reply_type = "COMMENT";
        AtomicReference<Object> done = new AtomicReference<>();
        // The user id is appended so the reply text is unique to this user and can be found
        // without mixing it up with replies from earlier runs.
        MXDataProvider.sendReply(host(), mine, "我的第一条回复" + me.getId(), callback(done));
        waitFor(() -> done.get() != null);
        UserManager.getInstance().logout();

        MXConsumeRemarkActivity detail = openComment("2");
        waitFor(() -> find(decor(detail), "我的第一条回复" + me.getId()) != null);
        detail.findViewById(R.id.tv_consume_comment_reply).performClick();
        // Signed out, the reply action opens sign-in instead of the reply box.
        assertEquals(MXSigninActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The user is set without reloading the screen, so the reply rows already shown are the
        // ones tapped next.
        UserManager.getInstance().setUser(me);
        View row = (View) find(decor(detail), "我的第一条回复" + me.getId()).getParent();
        // Climbs from the reply text until an ancestor holds a reply button, which is that reply's
        // row.
        while (row.findViewById(R.id.tv_reply) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_reply).performClick();
        // Replying to one's own reply is refused with a tip.
        assertEquals(detail.getString(R.string.reply_tip), toast());

        detail.findViewById(R.id.ll_consume_comment_reply).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.reply_dialog).getVisibility());
        TextView edit = (TextView) detail.findViewById(R.id.et_reply_content);
        View send = detail.findViewById(R.id.tv_reply_send);
        send.performClick();
        // An empty reply is refused before sending.
        assertEquals(detail.getString(R.string.reply_content_can_not_be_null), toast());
        // new char[131] holds 131 null chars, and the replace makes them 131 copies of one
        // character, one more than the limit of 130 that the toast names.
        edit.setText(new String(new char[131]).replace('\0', '好'));
        send.performClick();
        assertEquals(detail.getString(R.string.reply_content_max_len, 130), toast());

        String reply = "同问，多少钱 & 几天恢复？" + me.getId();
        edit.setText(reply);
        send.performClick();
        // The sent reply must appear in the list, and the reply box must close afterward.
        waitFor(() -> find(decor(detail), reply) != null);
        assertEquals(detail.getString(R.string.reply_send_success), toast());
        assertEquals(View.GONE, detail.findViewById(R.id.reply_dialog).getVisibility());
    }
}
