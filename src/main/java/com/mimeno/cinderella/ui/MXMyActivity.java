/*
 * Builds the user's personal center screen: a header with avatar, nickname, sex icon and three
 * follow counts, plus eight menu rows inflated at runtime into the pull-to-stretch scroll area.
 * onCreate wires the views, reads the cached user from UserManager and registers as its listener.
 * onResume then either redraws from that cached user or asks MXDataProvider for fresh data, whose
 * result comes back through onSuccess or onFail. Taps on settings, share, the hospital row and the
 * rating row work without login; any other tap first checks for a user and otherwise opens the
 * sign-in screen. The share channel uses one handler, which is swapped when the channel kind
 * changes and also receives new intents.
 */
package com.mimeno.cinderella.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.manager.UserListener;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.share.ShareBase;
import com.mimeno.cinderella.share.SinaShare;
import com.mimeno.cinderella.share.WeChatShare;
import com.mimeno.cinderella.ui.widget.CancelListener;
import com.mimeno.cinderella.ui.widget.HospitalOwnerPopup;
import com.mimeno.cinderella.ui.widget.PullScrollView;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.util.WindowUtils;

import java.io.File;

public class MXMyActivity extends MXBaseActivity implements View.OnClickListener, ResponseCallback, UserListener, ShareCallback,
        CancelListener {

    /**
     * Menu row indexes that get an extra top margin of itemMargin, which splits the eight rows
     * into groups. With these values a gap is drawn above row 1 and above row 5.
     */
    private static final int FIRST_SPACED_ROW = 1; // 需要分开的第一行
    private static final int SECOND_SPACED_ROW = 5; // 需要分开的第二行

    PullScrollView scrollView;
    ViewGroup rootLayout;
    private View orderItem;
    private View waitItem;
    private View commentItem;
    private View replyItem;
    private View messageItem;
    private View scoreItem;
    private View feedbackItem;
    private View hospitalItem;
    private User currentUser;
    private ImageView userFace;
    private ImageView sexIcon;
    private TextView userName;
    private TextView hospitalCountText;
    private TextView serviceCountText;
    private TextView doctorCountText;
    private ImageView shareButton;
    /**
     * Icons are indexed by the row index passed to createMenuItem, so their order must match
     * R.array.user_infos; there is one entry for each index from 0 to 7.
     */
    private int[] menuIcons = new int[] {
            R.drawable.icon_my_order, R.drawable.icon_my_wait, R.drawable.icon_my_comment,
            R.drawable.icon_my_reply, R.drawable.icon_my_news, R.drawable.icon_my_score,
            R.drawable.icon_my_feedback, R.drawable.icon_my_hospital
    }; // 功能图标
    /**
     * When true, the next onResume redraws from the cached user instead of asking the server.
     * onCreate and onChange set it; a redraw or a handled server answer clears it.
     */
    private boolean needsRefresh; // 是否需要更新用户数据

    private SharePicker shareDialog;
    /**
     * Handler for the most recently used share channel; it is replaced when the channel kind
     * changes and released in onDestroy.
     */
    private ShareBase shareHandler;

    private HospitalOwnerPopup hospitalPopup;
    private int itemHeight;
    private int itemMargin;

    @Override
    public void onCreate(Bundle savedInstatnceState) {
        super.onCreate(savedInstatnceState);
        setContentView(R.layout.layout_activity_my);
        // initViews must run before initMenuItems, because createMenuItem appends rows to
        // rootLayout and sizes them with itemHeight, both set there. initUserViews must likewise
        // run before any refreshUserInfo call, which uses the fields it assigns.
        initViews();
        initMenuItems(); // 初始化功能列表
        bindSettingIcon();
        currentUser = UserManager.getInstance().getUser();
        initUserViews(); // 初始化用户信息
        // Makes the first onResume draw from the cached user without a network request.
        needsRefresh = true;
        // Paired with removeListener in onDestroy; a user change only marks needsRefresh, see
        // onChange.
        UserManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().removeListener(this);
        if (shareHandler != null) {
            shareHandler.release();
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.setting_icon == v.getId()) { // 设置
            openSettings();
        } else if (R.id.button_share == v.getId()) {
            if (shareDialog == null) {
                // Created on the first share tap and reused afterwards.
                shareDialog = new SharePicker();
            }
            shareDialog.show(this, this);
        } else if (hospitalItem == v) {
            showHospitalPopup();
        } else if (scoreItem == v) {
            openMarketRating();
        } else if (!isLoggedIn()) { // 未登陆，跳转到登陆界面
            MXSigninActivity.start(this);
        } else { // 其他需要登陆才能查看的功能
            switch (v.getId()) {
                case R.id.user_face: // 跳转到用户个人资料
                    openUserInfo();
                    break;
                case R.id.rl_attention_hospital:
                    openHospitalAttention(); // 跳转到关注列表
                    break;
                case R.id.rl_attention_doctor: // 跳转到关注列表
                    openDoctorAttention();
                    break;
                case R.id.rl_attention_service: // 跳转到关注列表
                    openServiceAttention();
                    break;
                default:
                    break;
            }
            if (v == messageItem) { // 消息列表
                openMessages();
            } else if (v == replyItem) { // 问题回复
                openReplies();

            } else if (v == orderItem) { // 我的订单
                openOrders();
            } else if (waitItem == v) { // 待点评的订单
                openWaitOrders();
            } else if (commentItem == v) { // 点评列表
                openComments();
            } else if (feedbackItem == v) { // 意见反馈
                openFeedback();
            }
        }
    }

    @Override
    public void onSuccess(Object response) {
        // Expects the ObjectResponse from the getUserInfo request in fetchUserInfo, the only
        // request this activity passes itself to as callback.
        User user = ((ObjectResponse<User>) response).getBody();
        // The answer is dropped if the body is empty or if the user became logged out while the
        // request was running.
        if (user != null && currentUser != null) {
            // The fetched profile takes the id and token of the session user before it replaces
            // that user in UserManager, so later requests keep the same credentials.
            user.setId(currentUser.getId());
            user.setToken(currentUser.getToken());
            UserManager.getInstance().setUser(user);
            currentUser = user;
            refreshUserInfo();
            needsRefresh = false;
        }
    }

    @Override
    public void onFail(int code, String reason) {
        // Only failure code 12002 is acted on, by switching the screen to the logged-out state.
        // Other failures leave the display and needsRefresh unchanged, so the next resume fetches
        // again.
        if (code == 12002) {
            currentUser = null;
            refreshUserInfo();
            needsRefresh = false;
        }
    }


    // --------------------------------------- UI 操作

    private void initViews() {
        rootLayout = (ViewGroup) findViewById(R.id.root);
        // Row height of 42dp and group gap of 10dp, converted to pixels for the current screen
        // density.
        itemHeight = WindowUtils.dp2px(this, 42.0F);
        itemMargin = WindowUtils.dp2px(this, 10.0F);
        scrollView = (PullScrollView) this.findViewById(R.id.scroll);
        scrollView.setScaleView(findViewById(R.id.head_layout));
        scrollView.setPullView(rootLayout);
        scrollView.setPullListener(this);
        // Posted so it runs after the first layout pass, when getHeight returns measured sizes.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int scrollHeight = scrollView.getHeight(); // 滚动区域的高度（不包含状态栏）。
                int rootHeight = rootLayout.getHeight(); // 实际的高度
                // Stretches the content to at least the visible scroll height. For example, a
                // scroll height of 1200 px and a content height of 900 px give content of 1200 px,
                // so the pull area fills the screen even with few rows. The cast expects the
                // root's layout params to be RelativeLayout ones.
                if (rootHeight < scrollHeight) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                    lp.height = scrollHeight;
                    rootLayout.setLayoutParams(lp);
                }
            }
        });
    }

    private void initMenuItems() {// 初始化功能场景
        // The string array must hold at least eight names; menuNames[i] is paired with
        // menuIcons[i]. Rows are appended in call order, so this order is the on-screen order.
        String[] menuNames = getResources().getStringArray(R.array.user_infos);// 功能名称

        orderItem = createMenuItem(0, menuNames[0]);
        waitItem = createMenuItem(1, menuNames[1]);
        commentItem = createMenuItem(2, menuNames[2]);
        replyItem = createMenuItem(3, menuNames[3]);
        messageItem = createMenuItem(4, menuNames[4]);
        scoreItem = createMenuItem(5, menuNames[5]);
        feedbackItem = createMenuItem(6, menuNames[6]);
        hospitalItem = createMenuItem(7, menuNames[7]);
    }

    private View createMenuItem(int index, String title) {
        // Inflated without a parent, so the layout params are supplied when the row is added
        // below.
        View menuItem = getLayoutInflater().inflate(R.layout.item_my_layout, null);

        ImageView icon = (ImageView) menuItem.findViewById(R.id.icon);
        icon.setImageResource(menuIcons[index]);

        TextView name = (TextView) menuItem.findViewById(R.id.name);
        name.setText(title);

        menuItem.setOnClickListener(this);

        LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        if (index == FIRST_SPACED_ROW || index == SECOND_SPACED_ROW) { // 需要设置间隔的地方
            mlp.setMargins(0, itemMargin, 0, 0);
        }
        // The red-dot view is kept as the row's tag so setBadgeVisible can reach it without
        // another lookup.
        menuItem.setTag(menuItem.findViewById(R.id.red_poit));

        View dividerView = menuItem.findViewById(R.id.divider);
        // The divider is hidden on the last row of each group: row 0 before the gap at 1, row 4
        // before the gap at 5, and row 7 at the end.
        if (index == 0 || index == 4 || index == 7) {
            dividerView.setVisibility(View.GONE);
        }

        rootLayout.addView(menuItem, mlp);

        return menuItem;
    }

    private void bindSettingIcon() {// 设置点击事件
        findViewById(R.id.setting_icon).setOnClickListener(this);
    }

    private void initUserViews() { // 初始化用户信息
        userFace = (ImageView) findViewById(R.id.user_face);
        // Default head image until refreshUserInfo loads the real avatar.
        userFace.setImageResource(R.drawable.my_head);
        userFace.setOnClickListener(this);

        userName = (TextView) findViewById(R.id.user_name);
        userName.setOnClickListener(this);

        sexIcon = (ImageView) findViewById(R.id.sex_icon);

        hospitalCountText = (TextView) findViewById(R.id.attention_hospital_num);
        serviceCountText = (TextView) findViewById(R.id.attention_service_num);
        doctorCountText = (TextView) findViewById(R.id.attention_doctor_num);
        shareButton = (ImageView) findViewById(R.id.button_share);

        findViewById(R.id.rl_attention_hospital).setOnClickListener(this); // 关注的医院
        findViewById(R.id.rl_attention_service).setOnClickListener(this); // 关注的服务
        findViewById(R.id.rl_attention_doctor).setOnClickListener(this); // 关注的医生
        shareButton.setOnClickListener(this);
    }

    private void refreshUserInfo() {// 刷新用户信息
        // Never set in this method, so the logged-out branch hides the message badge.
        boolean hasNewMsg = false; // 是否有新消息
        if (currentUser == null) { // 未登录
            userFace.setImageResource(R.drawable.my_head);
            userName.setText(R.string.click_to_sigin_or_signup);
            sexIcon.setImageDrawable(null);

            hospitalCountText.setText("0");
            serviceCountText.setText("0");
            doctorCountText.setText("0");

            setBadgeVisible(waitItem, false);
            setBadgeVisible(replyItem, false);
            setBadgeVisible(messageItem, hasNewMsg);
        } else { // 已登录
            UserManager userManager = UserManager.getInstance();
            Uri fileUri = userManager.getAvatarUri();
            File file = userManager.getAvatarFile();
            // A local avatar file, when present, is preferred over the user's remote avatar. The
            // remote avatar is requested at 89dp with the default head as placeholder.
            if (file != null && file.exists()) {
                ImageUtil.displayWithPlaceholder(fileUri.toString(), userFace, R.drawable.my_head);
            } else if (UserManager.getInstance().getUser() != null) {
                int borderSize = AppUtils.dpToPx(this, 89.0F);
                ImageUtil.displayWithResIdAndSize(currentUser.getAvatar(), userFace, borderSize, R.drawable.my_head);
            }
            userName.setText(currentUser.getNickname());

            // Any value other than "female", including null, shows the boy icon.
            int sex = "female".equals(currentUser.getSex()) ? R.drawable.icon_girl : R.drawable.icon_boy;
            sexIcon.setImageResource(sex);

            int count = currentUser.getOrganizationCollects();
            hospitalCountText.setText("" + count);

            count = currentUser.getServiceCollects();
            serviceCountText.setText("" + count);

            count = currentUser.getDoctorCollects();
            doctorCountText.setText("" + count);

            // Each badge shows when its matching uncommented or unread count is above zero.
            setBadgeVisible(waitItem, currentUser.getUnCommentOrderCount() > 0);
            setBadgeVisible(replyItem, currentUser.getUnReadReplyCount() > 0);
            setBadgeVisible(messageItem, currentUser.getUnReadMessageCount() > 0);
        }
    }

    private static void setBadgeVisible(View view, boolean hasUnread) {// 显示是否有新的消息，tips
        Object tag = view.getTag();
        // Rows whose tag is not a View are left unchanged.
        if (tag instanceof View) {
            ((View) tag).setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        }
    }

    // --------------------------------------- 项目点击事件
    private boolean isLoggedIn() {
        // Login is judged by the user held here, which onChange and onFail can set to null.
        return currentUser != null;
    }

    private void openSettings() { // 我的设置
        MXSettingActivity.start(this);
    }

    private void openUserInfo() { // 我的个人信息
        MXUserInfoActivity.start(this);
    }

    private void openHospitalAttention() { // 关注的医院
        MXMyAttentionActivity.start(this, MXMyAttentionActivity.TAB_HOSPITAL);
    }

    private void openServiceAttention() { // 关注的服务
        MXMyAttentionActivity.start(this, MXMyAttentionActivity.TAB_SERVICE);
    }

    private void openDoctorAttention() {// 关注的医生
        MXMyAttentionActivity.start(this, MXMyAttentionActivity.TAB_DOCTOR);
    }

    private void openMessages() { // 我的消息列表
        MXMyMsgActivity.start(this);
    }

    private void openReplies() { // 我的问答消息列表
        MXMyReplyActivity.start(this);
    }

    private void openOrders() { // 我的订单列表
        MXMyOrderActivity.start(this);
    }

    private void openWaitOrders() { // 待过程点评的订单列表
        // Opens the same order screen as openOrders, but started with the extra argument 3.
        MXMyOrderActivity.start(context, 3);
    }

    private void openComments() { // 我的点评
        MXMyCommentActivity.start(this);
    }

    private void openMarketRating() { // 去应用市场评论
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens this app's page in an installed market app, using the market scheme and the
            // package name. If no activity handles it, the exception is swallowed and the tap does
            // nothing.
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    private void openFeedback() { // 反馈列表
        MXFeedbacklActivity.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate or after onChange redraws from memory. Any other resume
        // refreshes from the server, and the answer lands in onSuccess or onFail.
        if (needsRefresh) {
            refreshUserInfo(); // 直接从本地取数据更新
            needsRefresh = false;
        } else {
            fetchUserInfo();
        }
    }

    private void fetchUserInfo() { // 去后台获取数据
        User user = UserManager.getInstance().getUser();
        // Skips the request when no user is stored, so a logged-out screen stays as drawn.
        if (user != null) {
            MXDataProvider.getUserInfo(this, String.valueOf(user.getId()), user.getToken(), this);
        }
    }

    /**
     * Makes the same avatar choice as refreshUserInfo: the local file first, otherwise the held
     * user's remote avatar at 89dp.
     */
    private void loadAvatar() { // 加载头像
        UserManager userManager = UserManager.getInstance();
        Uri fileUri = userManager.getAvatarUri();
        File file = userManager.getAvatarFile();
        if (file != null && file.exists()) {
            ImageUtil.displayWithPlaceholder(fileUri.toString(), userFace, R.drawable.my_head);
        } else if (UserManager.getInstance().getUser() != null) {
            int borderSize = AppUtils.dpToPx(this, 89.0F);
            ImageUtil.displayWithResIdAndSize(currentUser.getAvatar(), userFace, borderSize, R.drawable.my_head);
        }
    }

    private void showHospitalPopup() { // 添加医院
        // The popup is built on first use, reused afterwards, and anchored to the hospital row.
        if (hospitalPopup == null) {
            hospitalPopup = new HospitalOwnerPopup(this);
        }
        hospitalPopup.showAtLocation(hospitalItem);
    }

    @Override
    public void onChange(User user) {
        // Only records the new user; the screen is redrawn on the next onResume rather than from
        // inside the listener call.
        currentUser = user;
        needsRefresh = true;
    }

    @Override
    public final void onShareSelected(String type) {
        // A null or empty type is ignored. Types starting with weixin go to a WeChat handler:
        // weixin_friend shares with target 0 and weixin_cycle with target 1, while any other
        // weixin type creates the handler but shares nothing. The sina type goes to a Sina handler
        // with the longer text.
        if (!TextUtils.isEmpty(type)) {
            String title = "相信每一天的你都是新升的太阳！";
            String content = "要始终相信，每一天的你都是新升的太阳！悦颜，一款独立第三方美容整形点评APP，让追求美丽的脚步变得更自信从容！";
            String webUrl = "www.yueyan.example";
            if (type.startsWith("weixin")) { // 微信分享到朋友和朋友圈
                if (shareHandler == null) {
                    shareHandler = new WeChatShare(this);
                } else if (!(shareHandler instanceof WeChatShare)) { // 变更了分享类型
                    shareHandler.release(); // 释放原来的分享类
                    shareHandler = new WeChatShare(this);
                }
                if ("weixin_friend".equals(type)) { // 分享到微信好友
                    shareHandler.share(0, title, "悦颜，一款独立第三方美容整形点评APP。", webUrl);
                } else if ("weixin_cycle".equals(type)) { // 分享到微信朋友圈
                    shareHandler.share(1, title, "悦颜，一款独立第三方美容整形点评APP。", webUrl);
                }
            } else if ("sina".equals(type)) { // 新浪分享
                if (shareHandler == null) {
                    shareHandler = new SinaShare(this);
                } else if (!(shareHandler instanceof SinaShare)) { // 变更了分享类型
                    shareHandler.release(); // 释放原来的分享类
                    shareHandler = new SinaShare(this);
                }
                shareHandler.share(0, title, content, "http://www.yueyan.example/");
            }
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes intents delivered to this activity on to the share handler so it can process the
        // share result.
        if (shareHandler != null) {
            shareHandler.handleIntent(intent);
        }
    }
}
