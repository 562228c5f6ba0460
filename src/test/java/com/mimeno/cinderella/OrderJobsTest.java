/*
 * Walks the order flows through Robolectric and the app's server calls. These are submitting a
 * service order while signing in, booking a project with a doctor and a date, paying a deposit,
 * listing orders by status, cancelling and deleting, the detail page per status, and refunds. The
 * platform never starts the screens: go takes the intent the previous screen queued, builds that
 * activity with it and records it in opened, and back returns a finished screen's result using
 * lastIntent. Orders become paid only through PaymentNotice.markPaid on the test server. Each test
 * starts and ends signed out, with every recorded screen destroyed at the end.
 */
package com.mimeno.cinderella;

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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.reflect.TypeToken;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.Order;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.host.AppTestRunner;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.pay.WechatResponseDispatcher;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.BookingCategoryActivity;
import com.mimeno.cinderella.ui.MXApplyRefundActivity;
import com.mimeno.cinderella.ui.MXHospitalDetailActivity;
import com.mimeno.cinderella.ui.MXMyOrderActivity;
import com.mimeno.cinderella.ui.MXOrderDetailActivity;
import com.mimeno.cinderella.ui.MXPayActivity;
import com.mimeno.cinderella.ui.MXProjectDetailActivity;
import com.mimeno.cinderella.ui.MXServiceDetailActivity;
import com.mimeno.cinderella.ui.MXSubmitOrderActivity;
import com.mimeno.cinderella.ui.SelectDoctorActivity;
import com.nornera.cinderella.R;
import com.nornera.cinderella.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PaymentNotice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/** Ordering, booking, paying (failing stand-ins), my orders, cancel/delete, order detail, refund. */
@RunWith(AppTestRunner.class)
public class OrderJobsTest {

    /**
     * opened holds screens in the order they were opened. lastIntent is set by go and read by
     * back, so back must come right after the go that opened the finishing screen, with no other
     * go in between.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Intent lastIntent;

    @Before
    public void signOut() {
        // Signing out first means each test begins without the user a previous test left behind.
        UserManager.getInstance().logout();
    }

    /** Destroys every screen the test opened, so no listener of it outlives the test. */
    @After
    public void closeScreens() {
        // Screens are destroyed in the order they were opened.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        UserManager.getInstance().logout();
    }

    // ---- helpers

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String freshMobile() {
        // The result is "137" plus eight zero-padded random digits, 11 digits in all; for example,
        // 42 gives "13700000042", which is likely not yet registered on the server.
        return "137" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Answers of the app's own calls made from the test. */
    static final class Answer<T> implements ResponseCallback<T> {
        T body;
        /**
         * Only the failure's message is kept, not its code.
         */
        String fail;

        @Override
        public void onSuccess(T t) {
            body = t;
        }

        @Override
        public void onFail(int code, String msg) {
            fail = msg;
        }

        T await() {
            // The wait ends on a body or a failure message. A failure with a null message keeps it
            // waiting, and a non-null one fails the test with that message.
            waitFor(() -> body != null || fail != null);
            assertNull(fail, fail);
            return body;
        }
    }

    /** Registers a fresh user through the app's own calls and signs them in. */
    private static User signIn() {
        String mobile = freshMobile();
        // Requesting a code through the app makes the server issue one, which is then read back
        // from server().lastCode.
        MXDataProvider.getMobileVerifyCode(app(), mobile, new Answer<>());
        waitFor(() -> server().lastCode(mobile) != null);
        HashMap<String, String> map = new HashMap<>();
        map.put("member_mobile", mobile);
        map.put("code", server().lastCode(mobile));
        map.put("platform", "ANDROID");
        Answer<ObjectResponse<User>> a = new Answer<>();
        // Registration is posted directly with ApiClient, and the returned user is put into
        // UserManager, so later app calls are made as them.
        ApiClient.getInstance().post(app(), ApiConstants.CODE_REGIST_URL, map,
                new TypeToken<ObjectResponse<User>>() {}.getType(), a);
        User user = a.await().getBody();
        UserManager.getInstance().setUser(user);
        return user;
    }

    /** A service order of the signed-in user through the app's own call; its id. */
    private static String serviceOrder(String serviceId) {
        Answer<ObjectResponse<Order>> a = new Answer<>();
        MXDataProvider.addServiceOrder(app(), serviceId, a);
        // The numeric order id is returned as a String because the screens take ids that way.
        return String.valueOf(a.await().getBody().getId());
    }

    private Activity host() {
        // A blank Activity serves as the launcher for screens started through static start
        // methods, and it is tracked like the others.
        return track(Robolectric.buildActivity(Activity.class));
    }

    private <T extends Activity> T track(ActivityController<T> c) {
        opened.add(c);
        return c.setup().get();
    }

    /** Starts, as the host would, the activity that {@code from} asked for last. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T go(Activity from) {
        // getNextStartedActivity consumes the intent, and it is remembered in lastIntent for back.
        Intent intent = lastIntent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started", intent != null);
        try {
            return track(Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result of {@code done}, started for a result by {@code to} last, back to it. */
    private void back(Activity to, Activity done) {
        // done must already have called finish, otherwise it has no result to hand back.
        assertTrue(done.isFinishing());
        // This passes the result code and data that done set with setResult.
        shadowOf(to).receiveResult(lastIntent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private static String show(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    private static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        // The test fails with the view's resource name if the view is missing or hidden, rather
        // than clicking something a user could not reach.
        assertTrue("not shown: " + a.getResources().getResourceEntryName(id), v != null && v.isShown());
        v.performClick();
    }

    private static void waitShown(Activity a, int id) {
        waitFor(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
    }

    private static AlertDialog alert() {
        // The wait goes on until the latest dialog is a showing AlertDialog; any other kind of
        // dialog keeps it waiting.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Dialog yesNo(String prompt) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The yes/no dialog is a custom Dialog whose prompt sits in tv_prompt.
        assertEquals(prompt, ((TextView) d.findViewById(R.id.tv_prompt)).getText().toString());
        return d;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void answerWechat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A PayResp with the given errCode goes straight to WechatResponseDispatcher, which
        // paidByWechat uses to answer a WeChat payment.
        WechatResponseDispatcher.getInstance().dispatchResponse(resp);
    }

    /** The service detail's booking button, once the service is loaded. */
    private MXSubmitOrderActivity openSubmit(Activity host) {
        MXServiceDetailActivity.start(host, "1");
        Activity detail = go(host);
        // The booking button gets its listener only once the service has loaded, so this waits for
        // it before tapping.
        waitFor(() -> detail.findViewById(R.id.booking).hasOnClickListeners());
        tap(detail, R.id.booking);
        return go(detail);
    }

    @Test
    public void submitServiceOrderSigningInOnTheWay() {
        MXSubmitOrderActivity submit = openSubmit(host());
        String mobile = freshMobile();
        ((TextView) submit.findViewById(R.id.mobile_number_input)).setText(mobile);
        tap(submit, R.id.get_verify_code_btn);
        waitFor(() -> server().lastCode(mobile) != null);
        ((TextView) submit.findViewById(R.id.verify_code_input)).setText(server().lastCode(mobile));
        tap(submit, R.id.submit_order);
        AlertDialog confirm = alert();
        assertTrue(text(confirm.getWindow().getDecorView()).contains(submit.getString(R.string.is_sure_submit_order)));
        // Confirming makes the submit screen finish and start the pay screen.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(submit::isFinishing);
        MXPayActivity pay = go(submit);
        assertEquals(mobile, UserManager.getInstance().getUser().getMobile());
        String screen = show(pay);
        // The pay screen shows the mobile followed by the next text and the ¥500 deposit.
        assertTrue(screen, screen.contains(mobile + "|") && screen.contains("¥500"));
    }

    @Test
    public void bookProjectWithDoctorAndDate() {
        signIn();
        Activity host = host();
        MXProjectDetailActivity.start(host, 101);
        Activity project = go(host);
        waitFor(() -> project.findViewById(R.id.btn_preorder).hasOnClickListeners());
        tap(project, R.id.btn_preorder);
        BookingCategoryActivity booking = go(project);
        tap(booking, R.id.booking_doctor);
        SelectDoctorActivity select = go(booking);
        ListView list = (ListView) select.findViewById(R.id.list);
        // This waits for more than one item both in the adapter and laid out, so child 1 exists;
        // the later checks expect 王丽 at position 1.
        waitFor(() -> list.getCount() > 1 && list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // Picking a doctor finishes the picker at once, so its result can go back to the booking
        // screen.
        assertTrue(select.isFinishing());
        back(booking, select);
        // the picker's day tap
        tap(booking, R.id.booking_date);
        waitFor(() -> booking.getSupportFragmentManager().findFragmentByTag(BookingCategoryActivity.datePickerTag) != null);
        // Next year keeps the date in the future. The month passed is 0, zero-based as in
        // Calendar, and shows as "01".
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        ((DatePickerDialog) booking.getSupportFragmentManager().findFragmentByTag(BookingCategoryActivity.datePickerTag))
                .onDayOfMonthSelected(year, 0, 15);
        String date = year + "-01-15";
        assertTrue(show(booking), show(booking).contains("王丽|预约时间|" + date));
        // choosing again starts with the doctor checked
        tap(booking, R.id.booking_doctor);
        SelectDoctorActivity again = go(booking);
        ListView list2 = (ListView) again.findViewById(R.id.list);
        // The second picker opens with position 1 checked, the doctor chosen before.
        waitFor(() -> list2.getCheckedItemPosition() == 1);
        // The booking screen behind is tapped directly, and the second picker is left open until
        // it is destroyed after the test.
        tap(booking, R.id.submit_order);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(booking::isFinishing);
        MXPayActivity pay = go(booking);
        assertTrue(show(pay).contains("¥500"));
        // The order id comes from the pay screen's own intent, and the detail opened from it must
        // show the same doctor and date.
        MXOrderDetailActivity.launchByOrderId(host, pay.getIntent().getStringExtra(MXPayActivity.ORDER_ID_KEY));
        MXOrderDetailActivity detail = go(host);
        waitFor(() -> show(detail).contains("王丽"));
        assertTrue(show(detail), show(detail).contains("王丽|预约时间|" + date));
    }

    private MXPayActivity openPay(Activity from, String orderId) {
        // A deposit of 500 is passed, which the pay screen shows as ¥500.
        MXPayActivity.start(from, orderId, 500);
        return go(from);
    }

    /** Chooses WeChat and pays: the stand-in asks for WXPayEntryActivity with WeChat's answer. */
    private static void payByWechat(MXPayActivity pay) {
        tap(pay, R.id.wechat_item);
        tap(pay, R.id.pay_now_btn);
        // peekNextStartedActivity leaves the intent queued, so callers can still consume it or
        // build the screen with go.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
    }

    /** Only the test makes an order paid: the provider's notice, and a paid answer in WeChat's place. */
    private static void paidByWechat(MXPayActivity pay, String orderId) {
        payByWechat(pay);
        // The queued WXPayEntryActivity start is consumed without being built, so the answer comes
        // from answerWechat instead.
        shadowOf(pay).getNextStartedActivity();
        // markPaid returns true here, so the order was found and marked paid before the answer
        // arrives.
        assertTrue(PaymentNotice.markPaid(server(), Integer.parseInt(orderId)));
        answerWechat(BaseResp.ErrCode.ERR_OK);
    }

    private static String popupText() {
        assertTrue(popup().isShowing());
        return text(popup().getContentView());
    }

    private static void failurePopup(MXPayActivity pay) {
        waitFor(() -> popup() != null && popup().isShowing());
        // The popup's texts are joined with "|" in this order: title, tips, cancel and pay again.
        assertEquals(String.join("|", pay.getString(R.string.pay_fail), pay.getString(R.string.pay_fail_tips),
                pay.getString(R.string.cancel), pay.getString(R.string.pay_again)), popupText());
    }

    private static void popupButton(int id) {
        popup().getContentView().findViewById(id).performClick();
    }

    @Test
    public void payDepositStandInsAnswerFailed() {
        signIn();
        String id = serviceOrder("1");
        Activity host = host();
        MXPayActivity pay = openPay(host, id);
        // no network
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // The network is off for this one tap and restored right away, so the later taps reach the
        // server.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(pay, R.id.pay_now_btn);
        shadowOf(cm).setActiveNetworkInfo(net);
        assertEquals(pay.getString(R.string.network_error_tips), toast());
        // Alipay (checked first): the stand-in answers failed; pay again asks for new pay info, the same
        tap(pay, R.id.pay_now_btn);
        failurePopup(pay);
        // sure_btn is pay again; it fetches new pay information and fails the same way, so the
        // same popup is expected twice.
        popupButton(R.id.sure_btn);
        failurePopup(pay);
        popupButton(R.id.cancel_btn);
        assertFalse(popup().isShowing());
        // WeChat: the same, answered through WXPayEntryActivity
        payByWechat(pay);
        // WXPayEntryActivity passes WeChat's answer on and finishes at once.
        WXPayEntryActivity entry = go(pay);
        assertTrue(entry.isFinishing());
        failurePopup(pay);
        popupButton(R.id.sure_btn);
        // Paying again with WeChat starts the entry activity again, which is built so it can
        // answer.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        go(pay);
        failurePopup(pay);
        popupButton(R.id.cancel_btn);
        assertFalse(popup().isShowing());
        assertFalse(pay.isFinishing());
        // the order stays unpaid
        assertTrue(show(detail(host, id)).startsWith("订单详情|待付款|"));
    }

    @Test
    public void paidDepositShowsSuccessAndFreshDetail() {
        signIn();
        String id = serviceOrder("1");
        Activity host = host();
        MXOrderDetailActivity.launchByOrderId(host, id);
        MXOrderDetailActivity detail = go(host);
        // sure_btn on an unpaid detail is the pay button.
        waitShown(detail, R.id.sure_btn);
        tap(detail, R.id.sure_btn);
        MXPayActivity pay = go(detail);
        paidByWechat(pay, id);
        assertTrue(popupText().startsWith(pay.getString(R.string.pay_success)));
        // A successful payment closes the detail screen that opened the pay screen, since it still
        // shows the unpaid state.
        assertTrue("the stale unpaid detail closes", detail.isFinishing());
        popupButton(R.id.sure_btn);
        assertTrue(pay.isFinishing());
        // The success popup's button finishes the pay screen and starts a new detail screen for
        // the paid order.
        MXOrderDetailActivity paid = go(pay);
        waitFor(() -> show(paid).contains(pay.getString(R.string.not_spending)));
        String screen = show(paid);
        // The text must read 未消费, then 消费码 with an eight-digit code, and end with 申请退款.
        assertTrue(screen, screen.matches(".*未消费\\|消费码\\|\\d{8}\\|.*\\|申请退款"));
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    private static View row(Activity a, int i) {
        // Header views are skipped, so row 0 is the first data row; this holds while the list is
        // scrolled to the top.
        return list(a).getChildAt(i + list(a).getHeaderViewsCount());
    }

    @Test
    public void myOrdersByStatus() {
        signIn();
        String unpaid = serviceOrder("1");
        // The order for service 3 is placed and marked paid at once, so the list holds one paid
        // order and one unpaid order.
        assertTrue(PaymentNotice.markPaid(server(), Integer.parseInt(serviceOrder("3"))));
        Activity host = host();
        MXMyOrderActivity.start(host);
        MXMyOrderActivity my = go(host);
        waitFor(() -> show(my).contains("玻尿酸填充1ml"));
        String screen = show(my);
        assertTrue(screen, screen.contains("|未消费|北京美立方整形诊所|")
                && screen.contains("|查看订单|待付款|北京丽颜医疗美容医院|") && screen.endsWith("|取消订单|去付款"));
        // After tapping view 2, the list must drop the paid order and keep only the unpaid 全切双眼皮特惠
        // order.
        my.findViewById(2).performClick();
        waitFor(() -> !show(my).contains("玻尿酸填充1ml") && show(my).contains("全切双眼皮特惠"));
        my.findViewById(4).performClick();
        waitFor(() -> show(my).contains(my.getString(R.string.has_no_order_not_comment_tips)));
        my.findViewById(5).performClick();
        waitFor(() -> show(my).contains(my.getString(R.string.has_no_order_refund_tips)));
        // the unpaid row's pay button; a payment reloads the list
        my.findViewById(2).performClick();
        waitFor(() -> show(my).contains("全切双眼皮特惠"));
        // On the unpaid row, btn_right is the 去付款 button, which opens the pay screen for that
        // order.
        row(my, 0).findViewById(R.id.btn_right).performClick();
        MXPayActivity pay = go(my);
        assertEquals(unpaid, pay.getIntent().getStringExtra(MXPayActivity.ORDER_ID_KEY));
        paidByWechat(pay, unpaid);
        // The list screen reloads after the payment and shows the empty text for unpaid orders.
        waitFor(() -> show(my).contains(my.getString(R.string.has_no_order_not_paid_tips)));
    }

    @Test
    public void cancelThenDeleteAnOrder() {
        signIn();
        serviceOrder("1");
        Activity host = host();
        MXMyOrderActivity.start(host);
        MXMyOrderActivity my = go(host);
        waitFor(() -> show(my).contains("取消订单"));
        // On an unpaid row, btn_left cancels the order; the first confirmation is declined, and
        // the dialog must close with the order kept.
        row(my, 0).findViewById(R.id.btn_left).performClick();
        yesNo(my.getString(R.string.dialog_cancel_order_message)).findViewById(R.id.btn_no).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        row(my, 0).findViewById(R.id.btn_left).performClick();
        yesNo(my.getString(R.string.dialog_cancel_order_message)).findViewById(R.id.btn_yes).performClick();
        waitFor(() -> my.getString(R.string.cancel_order_success).equals(toast()));
        waitFor(() -> show(my).contains("已取消"));
        // A cancelled row ends with delete and buy-again buttons, and btn_left now deletes.
        assertTrue(show(my), show(my).endsWith("|删除订单|再次购买"));
        row(my, 0).findViewById(R.id.btn_left).performClick();
        yesNo(my.getString(R.string.dialog_delete_order_message)).findViewById(R.id.btn_yes).performClick();
        waitFor(() -> my.getString(R.string.delete_order_success).equals(toast()));
        // Once the adapter counts only header and footer views, no order rows are left.
        waitFor(() -> list(my).getAdapter().getCount() == list(my).getHeaderViewsCount() + list(my).getFooterViewsCount());
        assertFalse(show(my).contains("全切双眼皮特惠"));
    }

    private MXOrderDetailActivity detail(Activity host, String id) {
        MXOrderDetailActivity.launchByOrderId(host, id);
        MXOrderDetailActivity d = go(host);
        waitFor(() -> show(d).contains("北京"));
        return d;
    }

    @Test
    public void orderDetailPerStatus() {
        signIn();
        Activity host = host();
        MXOrderDetailActivity unpaid = detail(host, serviceOrder("1"));
        assertTrue(show(unpaid), show(unpaid).startsWith("订单详情|待付款|"));
        tap(unpaid, R.id.sure_btn);
        // The deposit reaches the pay screen as an int extra of 500.
        assertEquals(500, go(unpaid).getIntent().getIntExtra(MXPayActivity.ORDER_DEPOSIT_KEY, 0));
        String dropped = serviceOrder("2");
        Answer<Object> cancel = new Answer<>();
        // The order is cancelled through the app's own call, so the detail screen opens on a
        // cancelled order.
        MXDataProvider.cancelOrder(app(), dropped, cancel);
        cancel.await();
        MXOrderDetailActivity drop = detail(host, dropped);
        assertTrue(show(drop), show(drop).contains("已取消") && show(drop).endsWith("再次购买"));
        tap(drop, R.id.sure_btn);
        // Buying again opens the service detail with the cancelled order's service id "2".
        assertEquals("2", go(drop).getIntent().getStringExtra(MXServiceDetailActivity.EXTRA_ID));
        String paidId = serviceOrder("3");
        PaymentNotice.markPaid(server(), Integer.parseInt(paidId));
        MXOrderDetailActivity paid = detail(host, paidId);
        assertTrue(show(paid), show(paid).contains("未消费|消费码"));
        ((View) paid.findViewById(R.id.org_name).getParent()).performClick();
        assertEquals(MXHospitalDetailActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        View row = paid.findViewById(R.id.service_name);
        // The code climbs parents from service_name until it reaches the view that has a click
        // listener, which is the service row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals("3", shadowOf(paid).getNextStartedActivity().getStringExtra(MXServiceDetailActivity.EXTRA_ID));
        // a disabled order opens nothing; an unknown one shows the empty view
        MXOrderDetailActivity.launchByOrderIdChecked(host, paidId, false);
        assertEquals(host.getString(R.string.this_order_was_disable), toast());
        assertNull(shadowOf(host).getNextStartedActivity());
        // No order has this id, so the detail screen shows its empty layout.
        MXOrderDetailActivity.launchByOrderId(host, "999999");
        MXOrderDetailActivity none = go(host);
        waitFor(() -> none.findViewById(R.id.empty_layout).isShown());
    }

    @Test
    public void applyForRefund() {
        signIn();
        String id = serviceOrder("1");
        PaymentNotice.markPaid(server(), Integer.parseInt(id));
        Activity host = host();
        // The list opens on the page showing the refund-empty text, and it stays open so its
        // reload after the refund can be checked.
        MXMyOrderActivity.start(host, 4);
        MXMyOrderActivity my = go(host);
        waitFor(() -> show(my).contains(my.getString(R.string.has_no_order_refund_tips)));
        MXOrderDetailActivity detail = detail(host, id);
        tap(detail, R.id.red_tips);
        MXApplyRefundActivity refund = go(detail);
        TextView reason = (TextView) refund.findViewById(R.id.input);
        // This builds 201 copies of 'x', one over the 200 named in the toast.
        reason.setText(new String(new char[201]).replace('\0', 'x'));
        tap(refund, R.id.apply_refund_btn);
        assertEquals(refund.getString(R.string.refund_reason_can_not_more_than, 200), toast());
        // A reason padded with blanks is accepted, and the confirmation dialog follows.
        reason.setText("  not now  ");
        tap(refund, R.id.apply_refund_btn);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        assertTrue(popupText().startsWith(refund.getString(R.string.has_submit_apply)));
        // The order list opened earlier updates to show the order as 退款中.
        waitFor(() -> show(my).contains("退款中|北京丽颜医疗美容医院|"));
        popupButton(R.id.sure_btn);
        // Handing the refund result back makes the detail show the refunding state without the
        // refund button.
        back(detail, refund);
        assertTrue(show(detail), show(detail).contains("退款中|消费码"));
        assertFalse(show(detail).contains("申请退款"));
    }

    // ---- rules and failures

    @Test
    public void orderInputChecksAndRefusals() {
        MXSubmitOrderActivity submit = openSubmit(host());
        ((TextView) submit.findViewById(R.id.mobile_number_input)).setText("1234");
        tap(submit, R.id.get_verify_code_btn);
        assertTrue(text(alert().getWindow().getDecorView()).contains(submit.getString(R.string.phone_number_error_tips)));
        alert().dismiss();
        String mobile = freshMobile();
        ((TextView) submit.findViewById(R.id.mobile_number_input)).setText(mobile);
        tap(submit, R.id.get_verify_code_btn);
        waitFor(() -> server().lastCode(mobile) != null);
        ((TextView) submit.findViewById(R.id.verify_code_input)).setText("12345");
        tap(submit, R.id.submit_order);
        assertTrue(text(alert().getWindow().getDecorView()).contains(submit.getString(R.string.verify_code_error_tips)));
        alert().dismiss();
        ((TextView) submit.findViewById(R.id.verify_code_input)).setText(server().lastCode(mobile).equals("0000") ? "1111" : "0000");
        tap(submit, R.id.submit_order);
        waitFor(() -> toast() != null);
        // The server refuses the code, so no user is signed in and the submit screen stays open.
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(submit.isFinishing());
    }
}
