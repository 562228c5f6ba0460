/*
 * Shows one consumer comment in a list header, with its author, rating, order details and before,
 * during and after photo sections, and pages the comment's replies below it. loadData fetches the
 * comment and its first reply page in one combined request; onSuccess fills the header, binds the
 * reply panel and like button, and installs the reply adapter. Scrolling to the end calls
 * loadMoreReplies, which advances the shared page counter. Liking, unliking and sending a reply
 * each go through MXDataProvider and then re-fetch the comment or its replies, so counters and
 * icons follow the server. Many handlers read the comment field, so they depend on a successful
 * load having set it.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.adapter.CommentReplyAdapter;
import com.mimeno.cinderella.adapter.ReplyClickListener;
import com.mimeno.cinderella.bean.Comment;
import com.mimeno.cinderella.bean.CommentCategory;
import com.mimeno.cinderella.bean.DetailComment;
import com.mimeno.cinderella.bean.MXComment;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXReply;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.manager.LikeManager;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.BaseResponse;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.holder.BannerPicturesHolder;
import com.mimeno.cinderella.ui.widget.MXLoadMoreListView;
import com.mimeno.cinderella.ui.widget.OnConfirmListener;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.util.KeyboardUtil;
import com.mimeno.cinderella.util.WindowUtils;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, as the reply-click listener handed to each CommentReplyAdapter,
 * and as the response callback for the combined load in loadData; the like, reply-send, paging and
 * re-fetch requests use their own anonymous callbacks instead.
 */
public class MXConsumeRemarkActivity extends MXBaseActivityEx implements ReplyClickListener, ResponseCallback {

    /**
     * Intent key under which startWithComment stores an MXComment object; the request path in this
     * class reads the comment id from EXTRA_COMMENT_ID instead.
     */
    public static final String EXTRA_COMMENT = "comment_extra";

    /**
     * Intent key for the comment id; onCreate copies it into commentId, which the combined load,
     * the reply paging and the comment re-fetches all send as their comment_id parameter.
     */
    public static final String EXTRA_COMMENT_ID = "comment_id";

    /**
     * Replies per page: loadData asks for page 1 with this size, and reloadReplies and
     * loadMoreReplies reuse it, so changing it changes every reply page the same way.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Intent key used by startForService for a service id.
     */
    public static final String EXTRA_SERVICE_ID = "service_id";

    /**
     * Upper bound, in Java string length, on a reply's text; the send button refuses anything
     * longer with a toast that formats this number into its message.
     */
    public static final int MAX_REPLY_LENGTH = 130;

    /**
     * Outer like area; its click forwards to praiseText only while that view is enabled.
     */
    private View praiseLayout;

    /**
     * Outer reply area; its click forwards to replyText, which resets the reply target and opens
     * the panel.
     */
    private View replyLayout;

    /**
     * Like button. Its icon shows whether the comment is liked, and it stays disabled from the tap
     * until the like request and the follow-up re-fetch finish, which blocks a second request
     * while one is in flight.
     */
    TextView praiseText;

    private TextView replyText;

    /**
     * Reply count in the header; set at bind time and updated by refreshReplyCount after a reply
     * is sent.
     */
    TextView replyNumView;

    /**
     * Like count in the header; updated from the re-fetched comment after each successful like or
     * unlike.
     */
    TextView praiseNumView;

    /**
     * Before-photos section. Null until the first bind; afterwards its tag holds the banner view
     * added last, so the next bind can remove it before adding a new one.
     */
    private LinearLayout preoperativeLayout;

    /**
     * Recovery-photos section, cached and cleared the same way as preoperativeLayout.
     */
    private LinearLayout reconveryLayout;

    /**
     * After-photos section, cached and cleared the same way as preoperativeLayout.
     */
    private LinearLayout postoperativeLayout;

    MXLoadMoreListView listView;

    /**
     * Number of the last reply page requested, starting at 1. loadMoreReplies increments it before
     * the request and decrements it on failure, so it ends at the last page actually loaded;
     * reloadReplies resets it to 1.
     */
    int page = 1;

    /**
     * Comment being shown; set by onSuccess from the combined response and replaced by
     * reloadCommentAfterPraise. Click handlers, isPraised and the bind methods dereference it, so
     * they need a completed load.
     */
    Comment comment;

    /**
     * Reply being composed. Type COMMENT with a null reply id targets the comment itself; type
     * REPLY with a reply id targets another reply. Its comment_id is filled in by bindReplyDialog.
     */
    MXReply pendingReply;

    /**
     * Current reply adapter; replaced whole on each full load and by reloadReplies, while
     * loadMoreReplies appends to the list it holds.
     */
    CommentReplyAdapter adapter;

    /**
     * Local like store consulted for signed-out users; filled lazily from
     * LikeManager.getInstance() by whichever method needs it first.
     */
    LikeManager praiseManager;

    /**
     * Comment header, inflated once and added to listView once; later binds reuse it so reloads do
     * not stack headers.
     */
    private View headerView;

    /**
     * Reply panel; its visibility decides whether the back key closes the panel or the activity.
     */
    private View replyDialog;

    EditText replyEdit;

    /**
     * Comment id from the launch intent, sent by the load, paging and re-fetch requests.
     */
    String commentId;

    /**
     * Body of the last combined response, holding the comment and its first reply page.
     */
    private DetailComment detailComment;

    /**
     * Opens the screen for a comment id; a null context starts nothing.
     */
    public static void start(final Context context, final String commentId) {
        if(context != null) {
            final Intent intent = new Intent(context, MXConsumeRemarkActivity.class);
            intent.putExtra(EXTRA_COMMENT_ID, commentId);
            context.startActivity(intent);
        }
    }

    /**
     * Same as start but launched through startActivityForResult, so the calling activity receives
     * a result for requestCode.
     */
    private static void startForResult(final Activity activity, final String commentId, final int requestCode) {
        if(activity != null) {
            final Intent intent = new Intent(activity, MXConsumeRemarkActivity.class);
            intent.putExtra(EXTRA_COMMENT_ID, commentId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private static void startForService(final Context context, final String serviceId) {
        if(context != null) {
            final Intent intent = new Intent(context, MXConsumeRemarkActivity.class);
            intent.putExtra(EXTRA_SERVICE_ID, serviceId);
            context.startActivity(intent);
        }
    }

    private static void startWithComment(final Context context, final MXComment comment) {
        if(context != null) {
            final Intent intent = new Intent(context, MXConsumeRemarkActivity.class);
            intent.putExtra(EXTRA_COMMENT, comment);
            context.startActivity(intent);
        }
    }

    /**
     * Builds the screen and starts the first load; the detail arrives later in onSuccess or
     * onFail.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_consume_remark);
        super.initViews();
        // Only EXTRA_COMMENT_ID is read here; the other extras are not consulted by this method.
        commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
        // Found before loadData, since onSuccess and onFail both call into listView.
        listView = (MXLoadMoreListView) this.findViewById(R.id.listview_comment);
        loadData();
    }

    /**
     * Binds the whole header from the comment field: edit button, reply target, user info, counts,
     * content, rating, order details, category tags and the three photo sections, then installs an
     * empty reply adapter with load-more, the reply panel and the like button. It needs comment
     * set and listView found.
     */
    private void bindHeader() {
        if (UserManager.getInstance().getUser() != null && comment.allowEdit()) {
            TextView tvEdit = (TextView) findViewById(R.id.tv_edit);
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setOnClickListener(this);
        }

        // Resets the reply target before bindReplyDialog writes comment_id into the same object;
        // running it after bindReplyDialog would replace that object and drop the comment id.
        this.initReply();

        // The null check keeps a reload from adding a second header to the list.
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_consume_remark, null);
            listView.addHeaderView(headerView);
        }
        ImageView headIv = (ImageView) headerView.findViewById(R.id.iv_consume_comment_user_head);
        TextView nikeNameTv = (TextView) headerView.findViewById(R.id.tv_consume_comment_user_name);
        ImageUtil.displayWithResIdAndSize(comment.getAvatar(), headIv,
                AppUtils.dpToPx(this, 42), R.drawable.my_head);
        nikeNameTv.setText(comment.getNickName());

        replyNumView = (TextView) headerView.findViewById(R.id.tv_reply_num);
        praiseNumView = (TextView) headerView.findViewById(R.id.tv_praise_num);
        replyNumView.setText(comment.getReplys() + "");
        praiseNumView.setText(comment.getLikes() + "");

        TextView tvContent = (TextView) headerView.findViewById(R.id.tv_comment_content);
        tvContent.setText(comment.getContent());

        RatingBar rating = (RatingBar) headerView.findViewById(R.id.rt_mark);
        rating.setRating(comment.getMarks());

        TextView tvLeftProject = (TextView) headerView.findViewById(R.id.tv_left_project);
        TextView tvRightProject = (TextView) headerView.findViewById(R.id.tv_right_project);
        TextView tvTime = (TextView) headerView.findViewById(R.id.tv_order_datetime);
        TextView tvOrgName = (TextView) headerView.findViewById(R.id.tv_order_org);
        TextView tvMoney = (TextView) headerView.findViewById(R.id.tv_order_money);
        tvOrgName.setText(comment.getOrgName());
        tvMoney.setText(getResources().getString(R.string.money, comment.getPrice()));
        tvTime.setText(comment.getTime());

        // Horizontal and vertical padding of the category tags, read as whole pixels; it is
        // applied after setBackgroundResource because setting a background can reset a view's
        // padding.
        int hp = getResources().getDimensionPixelOffset(R.dimen.project_name_width);
        int vp = getResources().getDimensionPixelOffset(R.dimen.project_name_height);
        List<CommentCategory> cats = comment.getOrgCategory();
        // With categories [A, B] both tags show; with [A] or [A, null] only the left tag shows;
        // with a null or empty list both are hidden.
        if(cats != null && !cats.isEmpty()) {
            tvLeftProject.setText(cats.get(0).getName());
            tvLeftProject.setBackgroundResource(R.drawable.circular_bead);
            tvLeftProject.setPadding(hp, vp, hp, vp);
            if(cats.size() > 1) {
                CommentCategory category = cats.get(1);
                if(category != null) {
                    tvRightProject.setText(category.getName());
                    tvRightProject.setBackgroundResource(R.drawable.circular_bead);
                    tvRightProject.setPadding(hp, vp, hp, vp);
                } else {
                    tvRightProject.setVisibility(View.GONE);
                }
            } else {
                tvRightProject.setVisibility(View.GONE);
            }
        } else {
            tvLeftProject.setVisibility(View.GONE);
            tvRightProject.setVisibility(View.GONE);
        }

        // Tapping the order row goes to onClick, which opens the service or project detail.
        headerView.findViewById(R.id.rl_order).setOnClickListener(this);
        //设置术前，中，后三种效果图
        List<String> pictures = comment.getImageBore();
        // The first bind looks the section up; later binds first remove the banner view that the
        // previous showImages stored in the tag, so the new banner replaces the old one rather
        // than stacking under it.
        if (preoperativeLayout == null) {
            preoperativeLayout = (LinearLayout) headerView.findViewById(R.id.preoperative);
        } else {
            final View view = (View) preoperativeLayout.getTag();
            preoperativeLayout.removeView(view);
        }
        // true adds bottom spacing after the before and recovery sections; the last section passes
        // false.
        this.showImages(pictures, preoperativeLayout, getResources().getString(R.string.preoperative), true);

        pictures = comment.getImageMid();
        if (reconveryLayout == null) {
            reconveryLayout = (LinearLayout) headerView.findViewById(R.id.reconvery);
        } else {
            final View view = (View) reconveryLayout.getTag();
            reconveryLayout.removeView(view);
        }
        this.showImages(pictures, reconveryLayout, getResources().getString(R.string.reconvery), true);

        pictures = comment.getImageAfter();
        if (postoperativeLayout == null) {
            postoperativeLayout = (LinearLayout) headerView.findViewById(R.id.postoperative);
        } else {
            final View view = (View) postoperativeLayout.getTag();
            postoperativeLayout.removeView(view);
        }
        this.showImages(pictures, postoperativeLayout, getResources().getString(R.string.postoperative), false);
        
        adapter = new CommentReplyAdapter(this, new ArrayList<MXReply>(), this);
        listView.setAdapter(adapter);
        // The listener ends the load at once when hasMore is false and otherwise fetches the next
        // page.
        listView.setLoadMoreListener(new OnConfirmListener() {
            @Override
            public final void onConfirm() {
                if (!listView.hasMore()) {
                    listView.loadComplete();
                } else {
                    MXConsumeRemarkActivity.this.loadMoreReplies();
                }
            }
        });
        // bindReplyDialog reads comment and the pendingReply made by initReply, and bindPraise
        // reads comment to pick the heart icon, so both run after those are set.
        this.bindReplyDialog();
        this.bindPraise();
    }

    /**
     * Shows the edit button only for a signed-in user when the comment allows editing; its click
     * goes to onClick, which opens the editor.
     */
    private void showEditButton() {
        if (UserManager.getInstance().getUser() != null && comment.allowEdit()) {
            TextView tvEdit = (TextView) findViewById(R.id.tv_edit);
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setOnClickListener(this);
        }
    }

    /**
     * Points the pending reply at the comment itself, the default target for the bottom reply
     * button.
     */
    private void initReply() {
        pendingReply = new MXReply();
        pendingReply.comment_reply_type = "COMMENT";
        pendingReply.comment_reply_id = null;
    }

    /**
     * Picks the filled or outline heart from isPraised and routes clicks on both outer areas and
     * both inner text views to onClick, where the outer ones forward to the inner ones.
     */
    private void bindPraise() {
        praiseText = (TextView) findViewById(R.id.tv_consume_comment_praise);
        if (praiseManager == null) {
            praiseManager = LikeManager.getInstance();
        }
        if (isPraised(String.valueOf(comment.getId()))) {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love_solid, 0, 0);
        } else {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love, 0, 0);
        }

        replyText = (TextView) findViewById(R.id.tv_consume_comment_reply);
        praiseLayout = findViewById(R.id.ll_consume_comment_praise);
        replyLayout = findViewById(R.id.ll_consume_comment_reply);
        praiseLayout.setOnClickListener(this);
        replyLayout.setOnClickListener(this);

        praiseText.setOnClickListener(this);
        replyText.setOnClickListener(this);
    }

    /**
     * Installs a fresh empty adapter and the same load-more rule used by the full binds.
     */
    private void setupList() {
        adapter = new CommentReplyAdapter(this, new ArrayList<MXReply>(), this);
        listView.setAdapter(adapter);
        listView.setLoadMoreListener(new OnConfirmListener() {
            @Override
            public final void onConfirm() {
                if (!listView.hasMore()) {
                    listView.loadComplete();
                } else {
                    loadMoreReplies();
                }
            }
        });
    }

    /**
     * Handles the combined response from loadData. A null response, body or comment shows the
     * empty view. Otherwise it binds the header as bindHeader does, then replaces the empty
     * adapter with one over the first reply page and switches to the content view.
     */
    @Override
    public void onSuccess(Object data) {
        // Unchecked cast matching the type token passed to getWithParams in loadData.
        final ObjectResponse<DetailComment> response = (ObjectResponse<DetailComment>) data;
        if(response == null) {
            showEmpty();
        } else {
            detailComment = response.getBody();
            if(detailComment == null) {
                showEmpty();
            } else {
                comment = detailComment.getComment();
                if(comment == null) {
                    showEmpty();
                } else {
                    // 显示评论
                    
                    if (UserManager.getInstance().getUser() != null && comment.allowEdit()) {
                        final TextView tvEdit = (TextView) findViewById(R.id.tv_edit);
                        tvEdit.setVisibility(View.VISIBLE);
                        tvEdit.setOnClickListener(this);
                    }
            
                    // Must run before bindReplyDialog, which stores the comment id in the object
                    // created here.
                    this.initReply();
            
                    // Created once; loads after an edit reuse the same header view.
                    if (headerView == null) {
                        headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_consume_remark, null);
                        listView.addHeaderView(headerView);
                    }
                    ImageView headIv = (ImageView) headerView.findViewById(R.id.iv_consume_comment_user_head);
                    TextView nikeNameTv = (TextView) headerView.findViewById(R.id.tv_consume_comment_user_name);
                    ImageUtil.displayWithResIdAndSize(comment.getAvatar(), headIv,
                            AppUtils.dpToPx(this, 42), R.drawable.my_head);
                    nikeNameTv.setText(comment.getNickName());
            
                    replyNumView = (TextView) headerView.findViewById(R.id.tv_reply_num);
                    praiseNumView = (TextView) headerView.findViewById(R.id.tv_praise_num);
                    replyNumView.setText(comment.getReplys() + "");
                    praiseNumView.setText(comment.getLikes() + "");
            
                    TextView tvContent = (TextView) headerView.findViewById(R.id.tv_comment_content);
                    tvContent.setText(comment.getContent());
            
                    RatingBar rating = (RatingBar) headerView.findViewById(R.id.rt_mark);
                    rating.setRating(comment.getMarks());
            
                    TextView tvLeftProject = (TextView) headerView.findViewById(R.id.tv_left_project);
                    TextView tvRightProject = (TextView) headerView.findViewById(R.id.tv_right_project);
                    TextView tvTime = (TextView) headerView.findViewById(R.id.tv_order_datetime);
                    TextView tvOrgName = (TextView) headerView.findViewById(R.id.tv_order_org);
                    TextView tvMoney = (TextView) headerView.findViewById(R.id.tv_order_money);
                    tvOrgName.setText(comment.getOrgName());
                    tvMoney.setText(getResources().getString(R.string.money, comment.getPrice()));
                    tvTime.setText(comment.getTime());
            
                    int hp = getResources().getDimensionPixelOffset(R.dimen.project_name_width);
                    int vp = getResources().getDimensionPixelOffset(R.dimen.project_name_height);
                    List<CommentCategory> cats = comment.getOrgCategory();
                    // Both tags are made visible first because the header is reused across reloads
                    // and an earlier bind may have hidden one; the branches below hide them again
                    // where needed.
                    tvLeftProject.setVisibility(View.VISIBLE);
                    tvRightProject.setVisibility(View.VISIBLE);
                    if(cats != null && !cats.isEmpty()) {
                        tvLeftProject.setText(cats.get(0).getName());
                        tvLeftProject.setBackgroundResource(R.drawable.circular_bead);
                        tvLeftProject.setPadding(hp, vp, hp, vp);
                        if(cats.size() > 1) {
                            CommentCategory category = cats.get(1);
                            if(category != null) {
                                tvRightProject.setText(category.getName());
                                tvRightProject.setBackgroundResource(R.drawable.circular_bead);
                                tvRightProject.setPadding(hp, vp, hp, vp);
                            } else {
                                tvRightProject.setVisibility(View.GONE);
                            }
                        } else {
                            tvRightProject.setVisibility(View.GONE);
                        }
                    } else {
                        tvLeftProject.setVisibility(View.GONE);
                        tvRightProject.setVisibility(View.GONE);
                    }
            
                    headerView.findViewById(R.id.rl_order).setOnClickListener(this);
                    //设置术前，中，后三种效果图
                    List<String> pictures = comment.getImageBore();
                    // On reloads the banner from the previous bind is removed first, so each
                    // section shows exactly the current pictures.
                    if (preoperativeLayout == null) {
                        preoperativeLayout = (LinearLayout) headerView.findViewById(R.id.preoperative);
                    } else {
                        final View view = (View) preoperativeLayout.getTag();
                        preoperativeLayout.removeView(view);
                    }
                    this.showImages(pictures, preoperativeLayout, getResources().getString(R.string.preoperative), true);
            
                    pictures = comment.getImageMid();
                    if (reconveryLayout == null) {
                        reconveryLayout = (LinearLayout) headerView.findViewById(R.id.reconvery);
                    } else {
                        final View view = (View) reconveryLayout.getTag();
                        reconveryLayout.removeView(view);
                    }
                    this.showImages(pictures, reconveryLayout, getResources().getString(R.string.reconvery), true);
            
                    pictures = comment.getImageAfter();
                    if (postoperativeLayout == null) {
                        postoperativeLayout = (LinearLayout) headerView.findViewById(R.id.postoperative);
                    } else {
                        final View view = (View) postoperativeLayout.getTag();
                        postoperativeLayout.removeView(view);
                    }
                    this.showImages(pictures, postoperativeLayout, getResources().getString(R.string.postoperative), false);
                    
                    // An empty adapter is installed here and replaced below by one over the loaded
                    // replies; the load-more listener belongs to listView, so it stays in effect
                    // across that swap.
                    adapter = new CommentReplyAdapter(this, new ArrayList<MXReply>(), this);
                    listView.setAdapter(adapter);
                    listView.setLoadMoreListener(new OnConfirmListener() {
                        @Override
                        public final void onConfirm() {
                            if (!listView.hasMore()) {
                                listView.loadComplete();
                            } else {
                                MXConsumeRemarkActivity.this.loadMoreReplies();
                            }
                        }
                    });
                    // Binds the reply panel and like button now that comment and pendingReply are
                    // set.
                    this.bindReplyDialog();
                    this.bindPraise();
                    
                    // 显示回复
                    
                    final List<MXReply> list = detailComment.getReplyList();
                    adapter = new CommentReplyAdapter(context, list, this);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Any non-empty first page sets hasMore, even with fewer than PAGE_SIZE
                    // replies: with 3 replies the next scroll to the end still requests page 2,
                    // and paging is switched off later only when a load-more request fails with
                    // status 10000. A null or empty list turns paging off at once.
                    if(list != null && list.size() > 0) {
                        listView.setHasMore(true);
                    } else {
                        listView.setHasMore(false);
                    }
                    listView.loadComplete();
                    // Switches from the loading view to the content now that header and replies
                    // are bound.
                    showContent();
                }
            }
        }
    }

    /**
     * Takes an already parsed response and runs the same null checks and binding steps as
     * onSuccess.
     */
    private void bindDetail(final ObjectResponse<DetailComment> response) {
        if(response == null) {
            showEmpty();
        } else {
            detailComment = response.getBody();
            if(detailComment == null) {
                showEmpty();
            } else {
                comment = detailComment.getComment();
                if(comment == null) {
                    showEmpty();
                } else {
                    // 显示评论

                    if (UserManager.getInstance().getUser() != null && comment.allowEdit()) {
                        final TextView tvEdit = (TextView) findViewById(R.id.tv_edit);
                        tvEdit.setVisibility(View.VISIBLE);
                        tvEdit.setOnClickListener(this);
                    }

                    this.initReply();

                    if (headerView == null) {
                        headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_consume_remark, null);
                        listView.addHeaderView(headerView);
                    }
                    ImageView headIv = (ImageView) headerView.findViewById(R.id.iv_consume_comment_user_head);
                    TextView nikeNameTv = (TextView) headerView.findViewById(R.id.tv_consume_comment_user_name);
                    ImageUtil.displayWithResIdAndSize(comment.getAvatar(), headIv,
                            AppUtils.dpToPx(this, 42), R.drawable.my_head);
                    nikeNameTv.setText(comment.getNickName());

                    replyNumView = (TextView) headerView.findViewById(R.id.tv_reply_num);
                    praiseNumView = (TextView) headerView.findViewById(R.id.tv_praise_num);
                    replyNumView.setText(comment.getReplys() + "");
                    praiseNumView.setText(comment.getLikes() + "");

                    TextView tvContent = (TextView) headerView.findViewById(R.id.tv_comment_content);
                    tvContent.setText(comment.getContent());

                    RatingBar rating = (RatingBar) headerView.findViewById(R.id.rt_mark);
                    rating.setRating(comment.getMarks());

                    TextView tvLeftProject = (TextView) headerView.findViewById(R.id.tv_left_project);
                    TextView tvRightProject = (TextView) headerView.findViewById(R.id.tv_right_project);
                    TextView tvTime = (TextView) headerView.findViewById(R.id.tv_order_datetime);
                    TextView tvOrgName = (TextView) headerView.findViewById(R.id.tv_order_org);
                    TextView tvMoney = (TextView) headerView.findViewById(R.id.tv_order_money);
                    tvOrgName.setText(comment.getOrgName());
                    tvMoney.setText(getResources().getString(R.string.money, comment.getPrice()));
                    tvTime.setText(comment.getTime());

                    int hp = getResources().getDimensionPixelOffset(R.dimen.project_name_width);
                    int vp = getResources().getDimensionPixelOffset(R.dimen.project_name_height);
                    List<CommentCategory> cats = comment.getOrgCategory();
                    if(cats != null && !cats.isEmpty()) {
                        tvLeftProject.setText(cats.get(0).getName());
                        tvLeftProject.setBackgroundResource(R.drawable.circular_bead);
                        tvLeftProject.setPadding(hp, vp, hp, vp);
                        if(cats.size() > 1) {
                            CommentCategory category = cats.get(1);
                            if(category != null) {
                                tvRightProject.setText(category.getName());
                                tvRightProject.setBackgroundResource(R.drawable.circular_bead);
                                tvRightProject.setPadding(hp, vp, hp, vp);
                            } else {
                                tvRightProject.setVisibility(View.GONE);
                            }
                        } else {
                            tvRightProject.setVisibility(View.GONE);
                        }
                    } else {
                        tvLeftProject.setVisibility(View.GONE);
                        tvRightProject.setVisibility(View.GONE);
                    }

                    headerView.findViewById(R.id.rl_order).setOnClickListener(this);
                    //设置术前，中，后三种效果图
                    List<String> pictures = comment.getImageBore();
                    if (preoperativeLayout == null) {
                        preoperativeLayout = (LinearLayout) headerView.findViewById(R.id.preoperative);
                    } else {
                        final View view = (View) preoperativeLayout.getTag();
                        preoperativeLayout.removeView(view);
                    }
                    this.showImages(pictures, preoperativeLayout, getResources().getString(R.string.preoperative), true);

                    pictures = comment.getImageMid();
                    if (reconveryLayout == null) {
                        reconveryLayout = (LinearLayout) headerView.findViewById(R.id.reconvery);
                    } else {
                        final View view = (View) reconveryLayout.getTag();
                        reconveryLayout.removeView(view);
                    }
                    this.showImages(pictures, reconveryLayout, getResources().getString(R.string.reconvery), true);

                    pictures = comment.getImageAfter();
                    if (postoperativeLayout == null) {
                        postoperativeLayout = (LinearLayout) headerView.findViewById(R.id.postoperative);
                    } else {
                        final View view = (View) postoperativeLayout.getTag();
                        postoperativeLayout.removeView(view);
                    }
                    this.showImages(pictures, postoperativeLayout, getResources().getString(R.string.postoperative), false);

                    adapter = new CommentReplyAdapter(this, new ArrayList<MXReply>(), this);
                    listView.setAdapter(adapter);
                    listView.setLoadMoreListener(new OnConfirmListener() {
                        @Override
                        public final void onConfirm() {
                            if (!listView.hasMore()) {
                                listView.loadComplete();
                            } else {
                                MXConsumeRemarkActivity.this.loadMoreReplies();
                            }
                        }
                    });
                    this.bindReplyDialog();
                    this.bindPraise();

                    // 显示回复

                    final List<MXReply> list = detailComment.getReplyList();
                    adapter = new CommentReplyAdapter(context, list, this);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if(list != null && list.size() > 0) {
                        listView.setHasMore(true);
                    } else {
                        listView.setHasMore(false);
                    }
                    listView.loadComplete();
                    showLoading();
                }
            }
        }
    }
    
    /**
     * Failure path of the combined load: logs, turns paging off and ends the list's load, then
     * shows the error view for status -1 and the empty view for any other status.
     */
    @Override
    public void onFail(final int status, final String message) {
        AppUtils.logDebug(status + message);
        listView.setHasMore(false);
        listView.loadComplete();
        if(status == -1) {
            showError();
        } else {
            showEmpty();
        }
    }

    /**
     * Same status rule as onFail: -1 shows the error view, anything else the empty view.
     */
    private void showFailState(final int status) {
        if(status == -1) {
            showError();
        } else {
            showEmpty();
        }
    }

    /**
     * Binds the header from comment without the edit button, reply panel, like button or adapter;
     * it inflates and adds the header on first use, as the full binds do.
     */
    private void bindHeaderBasic() {
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_consume_remark, null);
            listView.addHeaderView(headerView);
        }
        ImageView headIv = (ImageView) headerView.findViewById(R.id.iv_consume_comment_user_head);
        TextView nikeNameTv = (TextView) headerView.findViewById(R.id.tv_consume_comment_user_name);
        ImageUtil.displayWithResIdAndSize(comment.getAvatar(), headIv,
                AppUtils.dpToPx(this, 42), R.drawable.my_head);
        nikeNameTv.setText(comment.getNickName());

        replyNumView = (TextView) headerView.findViewById(R.id.tv_reply_num);
        praiseNumView = (TextView) headerView.findViewById(R.id.tv_praise_num);
        replyNumView.setText(comment.getReplys() + "");
        praiseNumView.setText(comment.getLikes() + "");

        TextView tvContent = (TextView) headerView.findViewById(R.id.tv_comment_content);
        tvContent.setText(comment.getContent());

        RatingBar rating = (RatingBar) headerView.findViewById(R.id.rt_mark);
        rating.setRating(comment.getMarks());

        TextView tvLeftProject = (TextView) headerView.findViewById(R.id.tv_left_project);
        TextView tvRightProject = (TextView) headerView.findViewById(R.id.tv_right_project);
        TextView tvTime = (TextView) headerView.findViewById(R.id.tv_order_datetime);
        TextView tvOrgName = (TextView) headerView.findViewById(R.id.tv_order_org);
        TextView tvMoney = (TextView) headerView.findViewById(R.id.tv_order_money);
        tvOrgName.setText(comment.getOrgName());
        tvMoney.setText(getResources().getString(R.string.money, comment.getPrice()));
        tvTime.setText(comment.getTime());

        int hp = getResources().getDimensionPixelOffset(R.dimen.project_name_width);
        int vp = getResources().getDimensionPixelOffset(R.dimen.project_name_height);
        List<CommentCategory> cats = comment.getOrgCategory();
        if(cats != null && !cats.isEmpty()) {
            tvLeftProject.setText(cats.get(0).getName());
            tvLeftProject.setBackgroundResource(R.drawable.circular_bead);
            tvLeftProject.setPadding(hp, vp, hp, vp);
            if(cats.size() > 1) {
                CommentCategory category = cats.get(1);
                if(category != null) {
                    tvRightProject.setText(category.getName());
                    tvRightProject.setBackgroundResource(R.drawable.circular_bead);
                    tvRightProject.setPadding(hp, vp, hp, vp);
                } else {
                    tvRightProject.setVisibility(View.GONE);
                }
            } else {
                tvRightProject.setVisibility(View.GONE);
            }
        } else {
            tvLeftProject.setVisibility(View.GONE);
            tvRightProject.setVisibility(View.GONE);
        }

        headerView.findViewById(R.id.rl_order).setOnClickListener(this);
        //设置术前，中，后三种效果图
        List<String> pictures = comment.getImageBore();
        if (preoperativeLayout == null) {
            preoperativeLayout = (LinearLayout) headerView.findViewById(R.id.preoperative);
        } else {
            final View view = (View) preoperativeLayout.getTag();
            preoperativeLayout.removeView(view);
        }
        this.showImages(pictures, preoperativeLayout, getResources().getString(R.string.preoperative), true);

        pictures = comment.getImageMid();
        if (reconveryLayout == null) {
            reconveryLayout = (LinearLayout) headerView.findViewById(R.id.reconvery);
        } else {
            final View view = (View) reconveryLayout.getTag();
            reconveryLayout.removeView(view);
        }
        this.showImages(pictures, reconveryLayout, getResources().getString(R.string.reconvery), true);

        pictures = comment.getImageAfter();
        if (postoperativeLayout == null) {
            postoperativeLayout = (LinearLayout) headerView.findViewById(R.id.postoperative);
        } else {
            final View view = (View) postoperativeLayout.getTag();
            postoperativeLayout.removeView(view);
        }
        this.showImages(pictures, postoperativeLayout, getResources().getString(R.string.postoperative), false);
    }

    /**
     * Binds user info, counts, content, rating, order details and category tags; it does not
     * inflate, so headerView must already exist.
     */
    private void bindHeaderInfo() {
        ImageView headIv = (ImageView) headerView.findViewById(R.id.iv_consume_comment_user_head);
        TextView nikeNameTv = (TextView) headerView.findViewById(R.id.tv_consume_comment_user_name);
        ImageUtil.displayWithResIdAndSize(comment.getAvatar(), headIv,
                AppUtils.dpToPx(this, 42), R.drawable.my_head);
        nikeNameTv.setText(comment.getNickName());

        replyNumView = (TextView) headerView.findViewById(R.id.tv_reply_num);
        praiseNumView = (TextView) headerView.findViewById(R.id.tv_praise_num);
        replyNumView.setText(comment.getReplys() + "");
        praiseNumView.setText(comment.getLikes() + "");

        TextView tvContent = (TextView) headerView.findViewById(R.id.tv_comment_content);
        tvContent.setText(comment.getContent());

        RatingBar rating = (RatingBar) headerView.findViewById(R.id.rt_mark);
        rating.setRating(comment.getMarks());

        TextView tvLeftProject = (TextView) headerView.findViewById(R.id.tv_left_project);
        TextView tvRightProject = (TextView) headerView.findViewById(R.id.tv_right_project);
        TextView tvTime = (TextView) headerView.findViewById(R.id.tv_order_datetime);
        TextView tvOrgName = (TextView) headerView.findViewById(R.id.tv_order_org);
        TextView tvMoney = (TextView) headerView.findViewById(R.id.tv_order_money);
        tvOrgName.setText(comment.getOrgName());
        tvMoney.setText(getResources().getString(R.string.money, comment.getPrice()));
        tvTime.setText(comment.getTime());

        int hp = getResources().getDimensionPixelOffset(R.dimen.project_name_width);
        int vp = getResources().getDimensionPixelOffset(R.dimen.project_name_height);
        List<CommentCategory> cats = comment.getOrgCategory();
        if(cats != null && !cats.isEmpty()) {
            tvLeftProject.setText(cats.get(0).getName());
            tvLeftProject.setBackgroundResource(R.drawable.circular_bead);
            tvLeftProject.setPadding(hp, vp, hp, vp);
            if(cats.size() > 1) {
                CommentCategory category = cats.get(1);
                if(category != null) {
                    tvRightProject.setText(category.getName());
                    tvRightProject.setBackgroundResource(R.drawable.circular_bead);
                    tvRightProject.setPadding(hp, vp, hp, vp);
                } else {
                    tvRightProject.setVisibility(View.GONE);
                }
            } else {
                tvRightProject.setVisibility(View.GONE);
            }
        } else {
            tvLeftProject.setVisibility(View.GONE);
            tvRightProject.setVisibility(View.GONE);
        }

        headerView.findViewById(R.id.rl_order).setOnClickListener(this);
    }

    /**
     * Binds the order row and category tags with the same tag rule as the full binds; needs
     * headerView and comment.
     */
    private void bindOrderInfo() {
        TextView tvLeftProject = (TextView) headerView.findViewById(R.id.tv_left_project);
        TextView tvRightProject = (TextView) headerView.findViewById(R.id.tv_right_project);
        TextView tvTime = (TextView) headerView.findViewById(R.id.tv_order_datetime);
        TextView tvOrgName = (TextView) headerView.findViewById(R.id.tv_order_org);
        TextView tvMoney = (TextView) headerView.findViewById(R.id.tv_order_money);
        tvOrgName.setText(comment.getOrgName());
        tvMoney.setText(getResources().getString(R.string.money, comment.getPrice()));
        tvTime.setText(comment.getTime());

        int hp = getResources().getDimensionPixelOffset(R.dimen.project_name_width);
        int vp = getResources().getDimensionPixelOffset(R.dimen.project_name_height);
        List<CommentCategory> cats = comment.getOrgCategory();
        if(cats != null && !cats.isEmpty()) {
            tvLeftProject.setText(cats.get(0).getName());
            tvLeftProject.setBackgroundResource(R.drawable.circular_bead);
            tvLeftProject.setPadding(hp, vp, hp, vp);
            if(cats.size() > 1) {
                CommentCategory category = cats.get(1);
                if(category != null) {
                    tvRightProject.setText(category.getName());
                    tvRightProject.setBackgroundResource(R.drawable.circular_bead);
                    tvRightProject.setPadding(hp, vp, hp, vp);
                } else {
                    tvRightProject.setVisibility(View.GONE);
                }
            } else {
                tvRightProject.setVisibility(View.GONE);
            }
        } else {
            tvLeftProject.setVisibility(View.GONE);
            tvRightProject.setVisibility(View.GONE);
        }

        headerView.findViewById(R.id.rl_order).setOnClickListener(this);
    }

    /**
     * Shows the comment's mark in the header rating bar; needs headerView.
     */
    private void bindRating() {
        RatingBar rating = (RatingBar) headerView.findViewById(R.id.rt_mark);
        rating.setRating(comment.getMarks());
    }

    /**
     * Shows the comment text in the header; needs headerView.
     */
    private void bindContent() {
        TextView tvContent = (TextView) headerView.findViewById(R.id.tv_comment_content);
        tvContent.setText(comment.getContent());
    }

    /**
     * Refreshes the cached reply and like count views and their numbers from comment; needs
     * headerView.
     */
    private void bindCounts() {
        replyNumView = (TextView) headerView.findViewById(R.id.tv_reply_num);
        praiseNumView = (TextView) headerView.findViewById(R.id.tv_praise_num);
        replyNumView.setText(comment.getReplys() + "");
        praiseNumView.setText(comment.getLikes() + "");
    }

    /**
     * Loads the author's avatar at 42 dp with a default head drawable, and sets the nickname;
     * needs headerView.
     */
    private void bindUserInfo() {
        ImageView headIv = (ImageView) headerView.findViewById(R.id.iv_consume_comment_user_head);
        TextView nikeNameTv = (TextView) headerView.findViewById(R.id.tv_consume_comment_user_name);
        ImageUtil.displayWithResIdAndSize(comment.getAvatar(), headIv,
                AppUtils.dpToPx(this, 42), R.drawable.my_head);
        nikeNameTv.setText(comment.getNickName());
    }

    /**
     * Rebinds the three photo sections, removing each section's previous banner first; needs
     * headerView.
     */
    private void bindImages() {
        List<String> pictures = comment.getImageBore();
        if (preoperativeLayout == null) {
            preoperativeLayout = (LinearLayout) headerView.findViewById(R.id.preoperative);
        } else {
            final View view = (View) preoperativeLayout.getTag();
            preoperativeLayout.removeView(view);
        }
        this.showImages(pictures, preoperativeLayout, getResources().getString(R.string.preoperative), true);

        pictures = comment.getImageMid();
        if (reconveryLayout == null) {
            reconveryLayout = (LinearLayout) headerView.findViewById(R.id.reconvery);
        } else {
            final View view = (View) reconveryLayout.getTag();
            reconveryLayout.removeView(view);
        }
        this.showImages(pictures, reconveryLayout, getResources().getString(R.string.reconvery), true);

        pictures = comment.getImageAfter();
        if (postoperativeLayout == null) {
            postoperativeLayout = (LinearLayout) headerView.findViewById(R.id.postoperative);
        } else {
            final View view = (View) postoperativeLayout.getTag();
            postoperativeLayout.removeView(view);
        }
        this.showImages(pictures, postoperativeLayout, getResources().getString(R.string.postoperative), false);
    }

    /**
     * Hides the section when there are no pictures. Otherwise sets the section title, builds a
     * BannerPicturesHolder over the list and adds its view as a square sized to the screen width
     * minus the side margins.
     */
    private void showImages(final List<String> pictures, final LinearLayout parent, final String title, final boolean showBottomSpace) {
        if (pictures == null || pictures.isEmpty()) {
            parent.setVisibility(View.GONE);

        } else {
            parent.setVisibility(View.VISIBLE);
            TextView titleView = (TextView) parent.findViewById(R.id.title);
            titleView.setText(title);
            final BannerPicturesHolder photoViewHolder = new BannerPicturesHolder(this);
            photoViewHolder.update(pictures);
            // Example: if the display is 1080 px wide and dp2px(this, 15) returns 45, width is
            // 1080 - 90 = 990, so the banner is 990 px tall, and its 45 px side margins give it
            // the same 990 px width inside a full-width parent.
            final int width = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth()
                                 - WindowUtils.dp2px(this, 15) * 2;
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
            params.leftMargin = WindowUtils.dp2px(this, 15);
            params.rightMargin = WindowUtils.dp2px(this, 15);
            params.topMargin = WindowUtils.dp2px(this, 10);
            // Only the before and recovery sections pass true; the padding of dp2px(this, 30)
            // separates them from the section below.
            if (showBottomSpace) {
                parent.setPadding(0, 0, 0, WindowUtils.dp2px(this, 30));
            }
            final View view = photoViewHolder.getView();
            parent.addView(view, params);

            // The tag remembers this view so the next bind can remove it before adding a new one.
            parent.setTag(view);
        }
    }

    /**
     * Adds a prepared holder's view with the same square sizing and margins as showImages, pads
     * the parent's bottom when last is true, and records the view in the tag for later removal.
     */
    private void addImageHolder(final LinearLayout parent, final BannerPicturesHolder photoViewHolder, boolean last) {
        final int width = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth()
                              - WindowUtils.dp2px(this, 15) * 2;
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        params.leftMargin = WindowUtils.dp2px(this, 15);
        params.rightMargin = WindowUtils.dp2px(this, 15);
        params.topMargin = WindowUtils.dp2px(this, 10);
        if (last) {
            parent.setPadding(0, 0, 0, WindowUtils.dp2px(this, 30));
        }
        final View view = photoViewHolder.getView();
        parent.addView(view, params);
        parent.setTag(view);
    }

    /**
     * Shared click handler for the edit button, reply and like controls, order row and retry
     * button; the outer areas forward to the inner views with performClick so each action lives in
     * one case.
     */
    @Override
    public void onClick(final View view) {
    
        switch(view.getId()) {
            case R.id.tv_edit :
                // The editor's result comes back through onActivityResult, which reloads the
                // screen when the request code matches.
                MXRemarkOneActivity.launchForComment(this, comment);
                break;
            case R.id.ll_consume_comment_reply :
                // 回复
                replyText.performClick();
                break;
            case R.id.tv_consume_comment_reply :
                // 回复
                pendingReply.comment_reply_type = "COMMENT";
                pendingReply.comment_reply_id = null;
                this.openReply();
                break;
            case R.id.ll_consume_comment_praise :
                // 赞
                if (praiseText.isEnabled()) {
                    praiseText.performClick();
                }
                break;
            case R.id.tv_consume_comment_praise :
                // 赞
                praiseText.setEnabled(false);
                praiseManager = LikeManager.getInstance();
                // Signed-out users are judged by the local like store, signed-in ones by the
                // comment's isLike flag.
                if (this.isPraised(String.valueOf(comment.getId()))) {
                    MXDataProvider.deletePraise(this, String.valueOf(comment.getId()), new ResponseCallback() {

                        @Override
                        public final void onSuccess(final Object data) {
                            // The local store changes only for signed-out users; for signed-in
                            // ones the re-fetch below refreshes comment.isLike().
                            removePraiseCache(String.valueOf(comment.getId()));
                            // 取消赞成功
                            praiseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love, 0, 0);
                            Toast.makeText(context, context.getResources().getString(R.string.praise_delete_successful), Toast.LENGTH_SHORT).show();
                            // Re-fetches the comment to show the new like count; the button is
                            // re-enabled when that finishes.
                            reloadCommentAfterPraise();
                        }

                        private void handlePraiseDeleted() {
                            removePraiseCache(String.valueOf(comment.getId()));
                            praiseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love, 0, 0);
                            Toast.makeText(context, context.getResources().getString(R.string.praise_delete_successful), Toast.LENGTH_SHORT).show();
                            reloadCommentAfterPraise();
                        }

                        @Override
                        public final void onFail(final int status, final String message) {
                            AppUtils.logDebug(message + status);
                            Toast.makeText(context, context.getResources().getString(R.string.praise_delete_failture), Toast.LENGTH_SHORT).show();
                            // No re-fetch follows a failure, so the button is re-enabled here.
                            praiseText.setEnabled(true);
                        }
                    });
                } else {
                    MXDataProvider.addPraise(this, String.valueOf(comment.getId()), new ResponseCallback() {

                        @Override
                        public final void onSuccess(final Object data) {
                            // Records the like locally only for a signed-out user, matching how
                            // isPraised reads the state.
                            addPraiseCache(String.valueOf(comment.getId()));
                            // 点赞成功
                            praiseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love_solid, 0, 0);
                            Toast.makeText(context, context.getResources().getString(R.string.praise_add_successful), Toast.LENGTH_SHORT).show();
                            reloadCommentAfterPraise();
                        }

                        private void handlePraiseAdded() {
                            addPraiseCache(String.valueOf(comment.getId()));
                            praiseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love_solid, 0, 0);
                            Toast.makeText(context, context.getResources().getString(R.string.praise_add_successful), Toast.LENGTH_SHORT).show();
                            reloadCommentAfterPraise();
                        }

                        @Override
                        public final void onFail(final int status, final String message) {
                            AppUtils.logDebug(message + status);
                            Toast.makeText(context, context.getResources().getString(R.string.praise_add_failture), Toast.LENGTH_SHORT).show();
                            // No re-fetch follows a failure, so the button is re-enabled here.
                            praiseText.setEnabled(true);
                        }
                    });
                }
                break;
            case R.id.rl_order :
                // isTehui chooses the target: the service detail screen by service id, or else the
                // project screen of the first category; with no categories the tap does nothing.
                if(comment.isTehui()) {
                    MXServiceDetailActivity.startIfEnabled(this, String.valueOf(comment.getServiceId()), true);
                } else {
                    List<CommentCategory> cats = comment.getOrgCategory();
                    if(cats != null && !cats.isEmpty()) {
                        MXProjectDetailActivity.start(this, cats.get(0).getOrgCategoryId());
                    }
                }
                break;
            case R.id.try_btn :
                // Retry reruns the full load, including the loading view.
                loadData();
                break;
            default:
                break;
        }

    }

    /**
     * Same navigation as the rl_order case in onClick.
     */
    private void openOrderDetail() {
        if(comment.isTehui()) {
            MXServiceDetailActivity.startIfEnabled(this, String.valueOf(comment.getServiceId()), true);
        } else {
            List<CommentCategory> cats = comment.getOrgCategory();
            if(cats != null && !cats.isEmpty()) {
                MXProjectDetailActivity.start(this, cats.get(0).getOrgCategoryId());
            }
        }
    }

    /**
     * Signed-out users go to sign-in and the panel stays closed. Otherwise the text is cleared and
     * the edit is focused together with the reply panel; the reply target is whatever the caller
     * left in pendingReply.
     */
    private void openReply() {
        if (!UserManager.getInstance().isLoggedIn()) {
            MXSigninActivity.start(this);
        } else {
            replyEdit.setText("");
            this.focusReplyEdit(replyEdit);
        }
    }

    /**
     * Finds the panel and its edit, stamps the comment id into pendingReply, and wires the cancel
     * and send buttons. It reads comment and pendingReply, so it runs after both are set.
     */
    private void bindReplyDialog() {
        replyDialog = findViewById(R.id.reply_dialog);
        replyEdit = (EditText) findViewById(R.id.et_reply_content);
        pendingReply.comment_id = String.valueOf(comment.getId());
        findViewById(R.id.tv_reply_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                hideReplyDialog();
            }
        });
        findViewById(R.id.tv_reply_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Checks run in order: empty text, then length over MAX_REPLY_LENGTH. Example: 131
                // characters show the max-length toast and keep the panel open; 130 characters are
                // sent.
                final String msg = replyEdit.getText().toString();
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(MXConsumeRemarkActivity.this, R.string.reply_content_can_not_be_null, Toast.LENGTH_SHORT).show();
                } else {
                    if (msg.length() > MAX_REPLY_LENGTH) {
                        Toast.makeText(MXConsumeRemarkActivity.this, getResources().getString(R.string.reply_content_max_len, MAX_REPLY_LENGTH), Toast.LENGTH_SHORT).show();
                    } else {
                        // The panel is hidden right after the request is issued, not when it
                        // returns, so the outcome reaches the user only through the toasts.
                        MXDataProvider.sendReply(MXConsumeRemarkActivity.this, pendingReply, msg, new ResponseCallback() {
                            @Override
                            public final void onSuccess(final Object data) {
                                handleSendResult((BaseResponse) data);
                            }

                            private void handleSendResult(final BaseResponse response) {
                                // A response can arrive through onSuccess yet report failure in
                                // isSuccess; only a successful one reloads the replies from page 1
                                // and refreshes the header's reply count.
                                if (response.isSuccess()) {
                                    reloadReplies();
                                    Toast.makeText(context, context.getResources().getString(R.string.reply_send_success), Toast.LENGTH_SHORT).show();
                                    refreshReplyCount();
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.reply_send_fail), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public final void onFail(final int status, final String message) {
                                Toast.makeText(context, context.getResources().getString(R.string.reply_send_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
                        hideReplyDialog();
                    }
                }
            }
        });

        // Keeps the edit able to take focus by touch once the panel is bound.
        replyEdit.setFocusable(true);
        replyEdit.setFocusableInTouchMode(true);
    }

    /**
     * Makes the edit focusable, requests focus and hands the edit and reply panel to
     * KeyboardUtil.showKeyboardAndShowView.
     */
    private void focusReplyEdit(final EditText edit) {
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        KeyboardUtil.showKeyboardAndShowView(this, edit, replyDialog);
    }

    /**
     * Hides the soft keyboard for replyEdit's window but leaves the panel as it is;
     * hideReplyDialog does this and also hides the panel.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) replyEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
    }

    /**
     * Same like and unlike flow as the tv_consume_comment_praise case in onClick: disable the
     * button, call deletePraise or addPraise by the current state, and on success update the local
     * store, icon and toast, then re-fetch the comment.
     */
    private void togglePraise() {
        praiseText.setEnabled(false);
        praiseManager = LikeManager.getInstance();
        if (this.isPraised(String.valueOf(comment.getId()))) {
            MXDataProvider.deletePraise(this, String.valueOf(comment.getId()), new ResponseCallback() {

                @Override
                public final void onSuccess(final Object data) {
                    removePraiseCache(String.valueOf(comment.getId()));
                    // 取消赞成功
                    praiseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love, 0, 0);
                    Toast.makeText(context, context.getResources().getString(R.string.praise_delete_successful), Toast.LENGTH_SHORT).show();
                    reloadCommentAfterPraise();
                }

                private void handlePraiseDeleted() {
                    removePraiseCache(String.valueOf(comment.getId()));
                    praiseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love, 0, 0);
                    Toast.makeText(context, context.getResources().getString(R.string.praise_delete_successful), Toast.LENGTH_SHORT).show();
                    reloadCommentAfterPraise();
                }

                @Override
                public final void onFail(final int status, final String message) {
                    AppUtils.logDebug(message + status);
                    Toast.makeText(context, context.getResources().getString(R.string.praise_delete_failture), Toast.LENGTH_SHORT).show();
                    praiseText.setEnabled(true);
                }
            });
        } else {
            MXDataProvider.addPraise(this, String.valueOf(comment.getId()), new ResponseCallback() {

                @Override
                public final void onSuccess(final Object data) {
                    addPraiseCache(String.valueOf(comment.getId()));
                    // 点赞成功
                    praiseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love_solid, 0, 0);
                    Toast.makeText(context, context.getResources().getString(R.string.praise_add_successful), Toast.LENGTH_SHORT).show();
                    reloadCommentAfterPraise();
                }

                private void handlePraiseAdded() {
                    addPraiseCache(String.valueOf(comment.getId()));
                    praiseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love_solid, 0, 0);
                    Toast.makeText(context, context.getResources().getString(R.string.praise_add_successful), Toast.LENGTH_SHORT).show();
                    reloadCommentAfterPraise();
                }

                @Override
                public final void onFail(final int status, final String message) {
                    AppUtils.logDebug(message + status);
                    Toast.makeText(context, context.getResources().getString(R.string.praise_add_failture), Toast.LENGTH_SHORT).show();
                    praiseText.setEnabled(true);
                }
            });
        }
    }

    /**
     * Sets the filled or outline heart from isPraised, creating the like store if needed.
     */
    private void refreshPraiseIcon() {
        if(praiseManager == null) {
            praiseManager = LikeManager.getInstance();
        }
        if (this.isPraised(String.valueOf(comment.getId()))) {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love_solid, 0, 0);
        } else {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love, 0, 0);
        }
    }

    /**
     * Fetches the comment alone from COMMENT_URL, with member info added to the params by
     * MXDataProvider.addMemberInfo, then stores it in comment and shows its like count. Both
     * outcomes re-enable the like button, ending the lock set when the tap started.
     */
    private void reloadCommentAfterPraise() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("comment_id", commentId);
        MXDataProvider.addMemberInfo(params);
        ApiClient.getInstance().getWithParams(this, ApiConstants.COMMENT_URL, params, new TypeToken<ObjectResponse<Comment>>() {}.getType(), new ResponseCallback() {
            @Override
            public final void onSuccess(final Object data) {
                handleComment((ObjectResponse<Comment>) data);
            }

            private void handleComment(final ObjectResponse<Comment> response) {
                final Comment body = response.getBody();
                if(body != null) {
                    // Replacing the field lets isPraised read the fresh isLike flag for signed-in
                    // users; a null body keeps the old comment and count.
                    comment = body;
                    praiseNumView.setText(String.valueOf(comment.getLikes()));
                }
                praiseText.setEnabled(true);
            }

            @Override
            public final void onFail(final int status, final String message) {
                AppUtils.logDebug(message + status);
                praiseText.setEnabled(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With the reply panel open, back only closes it; otherwise the activity finishes.
        if (replyDialog != null && replyDialog.getVisibility() == View.VISIBLE) {
            hideReplyDialog();
        } else {
            finish();
        }
    }

    /**
     * Hides the keyboard, then the panel; replyEdit and replyDialog are dereferenced without
     * checks, so bindReplyDialog must have run.
     */
    final void hideReplyDialog() {
        final InputMethodManager imm = (InputMethodManager) replyEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
        replyDialog.setVisibility(View.GONE);
    }

    /**
     * Signed-out users: whether the id is in the local LikeManager store. Signed-in users: the
     * comment's isLike flag from the server, and the commentId argument is not consulted.
     */
    private boolean isPraised(final String commentId) {
        if(praiseManager == null) {
            praiseManager = LikeManager.getInstance();
        }
        return UserManager.getInstance().getUser() == null ?
                praiseManager.isLiked(commentId) : comment.isLike();
    }

    /**
     * Records a like in the local store only for a signed-out user; signed-in state comes from the
     * server via the re-fetch.
     */
    private void addPraiseCache(final String commentId) {
        if(praiseManager == null) {
            praiseManager = LikeManager.getInstance();
        }
        if (UserManager.getInstance().getUser() == null) {
            praiseManager.addLike(commentId);
        }
    }

    /**
     * Removes a like from the local store only for a signed-out user, mirroring addPraiseCache.
     */
    private void removePraiseCache(final String commentId) {
        if(praiseManager == null) {
            praiseManager = LikeManager.getInstance();
        }
        if (UserManager.getInstance().getUser() == null) {
            praiseManager.removeLike(commentId);
        }
    }

    /**
     * Shows the loading view and requests the comment and its first reply page in one combined
     * call. The result goes to onSuccess or onFail.
     */
    @Override
    protected final void loadData() {
        showLoading();
        User user = UserManager.getInstance().getUser();
        final HashMap<String, String> params = new HashMap<String, String>();
        // The comment parameter is itself a URL-encoded query string. Example: commentId 57 and
        // user id 8 give comment_id=57&member_id=8 before encoding; a signed-out user sends only
        // comment_id=57. %d requires user.getId() to be an integral number, or String.format
        // throws.
        if(user == null) {
            params.put("comment", AppUtils.urlEncode(String.format("comment_id=%s", commentId)));
        } else {
            params.put("comment", AppUtils.urlEncode(String.format("comment_id=%s&member_id=%d", commentId, user.getId())));
        }
        // always requests the first page of replies
        params.put("comment_reply", AppUtils.urlEncode(String.format("comment_id=%s&num=%d&page=%d", commentId, PAGE_SIZE, 1)));
        // Both sub-requests go to MIX_URL in one call, with the reply part for commentId 57
        // reading comment_id=57&num=10&page=1; this activity is the callback, so onSuccess or
        // onFail receives the result.
        ApiClient.getInstance().getWithParams(this, ApiConstants.MIX_URL, params, new TypeToken<ObjectResponse<DetailComment>>() {}.getType(), this);
    }

    /**
     * Reloads replies from page 1 into a new adapter after a reply is sent, so the new reply
     * appears. hasMore follows the same rule as the first load, and a failure turns paging off.
     */
    private void reloadReplies() {
        page = 1;
        MXDataProvider.getReply(context, commentId, PAGE_SIZE, page, new ResponseCallback() {
            @Override
            public final void onSuccess(final Object data) {
                handleReplies((ListResponse<MXReply>) data);
            }

            private void handleReplies(final ListResponse<MXReply> response) {
                final List<MXReply> replies = response.getBody();
                adapter = new CommentReplyAdapter(context, replies, MXConsumeRemarkActivity.this);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if(replies != null && replies.size() > 0) {
                    listView.setHasMore(true);
                } else {
                    listView.setHasMore(false);
                }
                listView.loadComplete();
            }

            @Override
            public final void onFail(final int i, final String message) {
                listView.setHasMore(false);
                listView.loadComplete();
            }
        });
    }

    /**
     * Appends the next page to the current adapter's list. Example: after page 1, page becomes 2
     * and page 2 is requested; if that fails, page drops back to 1, so the next scroll asks for
     * page 2 again.
     */
    private void loadMoreReplies() {
        page ++;
        MXDataProvider.getReply(context, commentId, PAGE_SIZE, page, new ResponseCallback() {
            @Override
            public final void onSuccess(final Object data) {
                handleReplies((ListResponse<MXReply>) data);
            }

            private void handleReplies(final ListResponse<MXReply> response) {
                // Appends to the list the adapter holds, so rows already shown keep their
                // positions; hasMore is left unchanged on success.
                adapter.getReplies().addAll(response.getBody());
                adapter.notifyDataSetChanged();
                listView.loadComplete();
            }

            @Override
            public final void onFail(final int status, final String message) {
                AppUtils.logDebug(message + status);
                page --;
                // Only status 10000 turns paging off; any other failure keeps hasMore so a later
                // scroll can retry the same page.
                if (status == 10000) {
                    listView.setHasMore(false);
                }

                listView.loadComplete();
            }
        });
    }

    /**
     * Called by the adapter when a reply row is tapped. Signed-out users go to sign-in. Otherwise
     * the target becomes that reply; when its member_id matches the signed-in user's id, a tip
     * toast shows and the panel stays closed, though pendingReply keeps the REPLY target until the
     * bottom reply button resets it.
     */
    @Override
    public final void onReplyClick(final MXReply reply) {
        if (!UserManager.getInstance().isLoggedIn()) {
            MXSigninActivity.start(MXConsumeRemarkActivity.this);
        } else {
            pendingReply.comment_reply_type = "REPLY";
            pendingReply.comment_reply_id = reply.comment_reply_id;
            // member_id is compared as a string, so the user's id is converted with String.valueOf
            // before equals.
            if (reply.member_id.equals(String.valueOf(UserManager.getInstance().getUser().getId()))) {
                Toast.makeText(context, getString(R.string.reply_tip), Toast.LENGTH_SHORT).show();
            } else {
                this.openReply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the whole screen when the edit screen returns RESULT_OK for
        // REQUEST_CODE_EDIT_COMMENT; other results are ignored.
        if (resultCode == RESULT_OK && requestCode == MXRemarkOneActivity.REQUEST_CODE_EDIT_COMMENT) {
            this.loadData();
        }
    }

    /**
     * Fetches the comment alone from COMMENT_URL and updates only the header's reply count. Unlike
     * reloadCommentAfterPraise, the params do not pass through addMemberInfo.
     */
    private void refreshReplyCount() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("comment_id", commentId);
        ResponseCallback callback = new ResponseCallback() {

            @Override
            public final void onSuccess(final Object data) {
                handleComment((ObjectResponse<Comment>) data);
            }

            private void handleComment(final ObjectResponse<Comment> response) {
                if(response != null) {
                    // This local variable shadows the field, so the comment field keeps its
                    // earlier data and only the count text changes.
                    Comment comment = response.getBody();
                    if(comment != null) {
                        replyNumView.setText(comment.getReplys() + "");
                    }
                }
            }

            @Override
            public final void onFail(final int status, final String message) {
                AppUtils.logDebug(status + message);
            }
        };
        ApiClient.getInstance().getWithParams(this, ApiConstants.COMMENT_URL, params, new TypeToken<ObjectResponse<Comment>>() {}.getType(), callback);
    }
}
