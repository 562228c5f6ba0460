/*
 * Shows one medical organization's detail page: onCreate reads the organization id and an optional
 * category id from the launching intent, and loadData sends a single combined request to MIX_URL
 * for the organization, its recommended category, two doctors, the three newest comments and three
 * services. onSuccess builds only the sections whose data came back, in a fixed order with
 * dividers between them, and refreshViews then fills each holder from the shared detail field. The
 * show methods switch between loading, data, empty and network-error views. The collect button,
 * the user listener and the comments-only refresh in run all read and update the same detail, user
 * and collected fields.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.bean.DetailOrganization;
import com.mimeno.cinderella.bean.ListDoctor;
import com.mimeno.cinderella.bean.ListService;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.OrgListCategory;
import com.mimeno.cinderella.bean.Organization;
import com.mimeno.cinderella.bean.RecommendComment;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.manager.AttentionManager;
import com.mimeno.cinderella.manager.Callback;
import com.mimeno.cinderella.manager.Callbacks;
import com.mimeno.cinderella.manager.UserListener;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.holder.BannerPicturesHolder;
import com.mimeno.cinderella.ui.holder.Holder;
import com.mimeno.cinderella.ui.holder.OrganizationCommentHolder;
import com.mimeno.cinderella.ui.holder.OrganizationDoctorHolder;
import com.mimeno.cinderella.ui.holder.OrganizationInfoHolder;
import com.mimeno.cinderella.ui.holder.OrganizationRecmdCategoryHolder;
import com.mimeno.cinderella.ui.holder.OrganizationServiceHolder;
import com.mimeno.cinderella.ui.widget.ObservableScrollView;
import com.mimeno.cinderella.ui.widget.PageSelectListener;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;
import java.util.List;
import com.google.gson.reflect.TypeToken;
import com.mimeno.cinderella.response.BaseResponse;

public class MXHospitalDetailActivity extends MXBaseActivity implements ResponseCallback, Callback, UserListener, PageSelectListener {
    private View loadingView;
    private View dataLayout;
    private View networkErrorView;
    private View emptyLayout;
    private View headLayout;
    private LinearLayout contentLayout;
    private ObservableScrollView scrollView;

    /**
     * Section holders are null until onSuccess creates them, and reload sets them back to null, so
     * refreshViews can use a null check to skip a section that the latest response left out.
     */
    private BannerPicturesHolder bannerHolder;
    private OrganizationInfoHolder infoHolder;
    private OrganizationRecmdCategoryHolder categoryHolder;
    private OrganizationDoctorHolder doctorHolder;
    OrganizationCommentHolder commentHolder;
    private OrganizationServiceHolder serviceHolder;

    /**
     * Parsed body of the last successful response; onSuccess sets it and the comments refresh
     * overwrites its comments and organization, so click handlers that read it at click time see
     * the newest data.
     */
    DetailOrganization detail;

    /**
     * Stays at the int default of 0 when the intent extra is missing or not a number, because the
     * NumberFormatException in onCreate is caught and ignored.
     */
    int organizationId;
    /**
     * The launchers pass -1 when no category applies, and getIntExtra falls back to the same -1,
     * so loadData then sends category_id=-1.
     */
    private int categoryId;
    /**
     * Banner height minus header height, in pixels; onScrolled divides by it to turn scroll
     * distance into header opacity.
     */
    private int scrollRange;

    private static final String ORGANIZATION_ID_KEY = "EXTRA_ORGANIZATION_ID";
    private static final String CATEGORY_ID_KEY = "EXTRA_CATEGORY_ID";

    /**
     * Mirrors the organization's isCollect flag from refreshViews and is flipped only after a
     * successful collect or uncollect reply, so while a request is pending it still holds the
     * state from before the click.
     */
    boolean collected = false;
    private View collectButton;
    private ResponseCallback collectCallback;
    View collectLoadingView;

    /**
     * Set by onChange and consumed by onResume, so a user change that happens while the page is in
     * the background causes one reload when the page comes back.
     */
    private boolean needReload = false;

    /**
     * Signed-in user, or null when nobody is signed in; loadData and run use it to decide whether
     * member_id is added to the org query.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every view is looked up before reload runs, because reload clears contentLayout and
        // showLoading toggles these views right away.
        setContentView(R.layout.activity_organization_layout);

        user = UserManager.getInstance().getUser();

        Intent intent = getIntent();
        loadingView = findViewById(R.id.loading);
        dataLayout = findViewById(R.id.data_layout);
        networkErrorView = findViewById(R.id.network_error);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setOnClickListener(this);
        networkErrorView.findViewById(R.id.try_btn).setOnClickListener(this);
        headLayout = findViewById(R.id.head_layout);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        contentLayout = (LinearLayout) findViewById(R.id.data_content);
        collectLoadingView = findViewById(R.id.collect_loading);

        findViewById(R.id.back).setOnClickListener(this);
        setViewText(R.id.title, getString(R.string.organization_detail));
        // Integer.parseInt also throws NumberFormatException on a null string, so a missing extra
        // ends up in the same empty catch and leaves organizationId at 0.
        String id = intent.getStringExtra(ORGANIZATION_ID_KEY);
        try {
            organizationId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
        }
        categoryId = intent.getIntExtra(CATEGORY_ID_KEY, -1);

        // The listener is added before the first request so a user change during loading still
        // sets needReload; onDestroy removes it together with the Callbacks registration below.
        UserManager.getInstance().addListener(this);
        reload();
        Callbacks.register(this);
    }

    public static void start(Context context, String organizationId) {
        launch(context, organizationId, -1, true);
    }

    private static void startWithCategory(Context context, String organizationId, int categoryId) {
        launch(context, organizationId, categoryId, true);
    }

    public static void startIfEnabled(Context context, String organizationId, boolean isEnable) {
        launch(context, organizationId, -1, isEnable);
    }

    /**
     * A disabled hospital only shows a toast and starts nothing; an enabled one is started only
     * when context is non-null, with the id kept as a string extra and the category as an int
     * extra.
     */
    public static void launch(Context context, String organizationId, int categoryId, boolean enable) {
        if (!enable) {
            Toast.makeText(context, R.string.this_hospital_was_disable, Toast.LENGTH_SHORT).show();
        } else if (context != null) {
            Intent intent = new Intent(context, MXHospitalDetailActivity.class);
            intent.putExtra(ORGANIZATION_ID_KEY, organizationId);
            intent.putExtra(CATEGORY_ID_KEY, categoryId);
            context.startActivity(intent);
        }
    }

    /**
     * Empties the content column and forgets the old holders before asking again, so onSuccess
     * always builds sections on a blank layout instead of adding them after the previous ones.
     */
    private void reload() {
        contentLayout.removeAllViews();
        bannerHolder = null;
        categoryHolder = null;
        doctorHolder = null;
        commentHolder = null;
        serviceHolder = null;
        loadData();
    }

    /**
     * Builds one request that the MIX endpoint serves as several sub-queries, each key mapping to
     * its own URL-encoded query string. For example, with organizationId 42 and a user whose id is
     * 7, the org entry is "org_id=42&member_id=7"; without a user it is just "org_id=42". The
     * doctor, comment and service entries ask for 2, 3 and 3 items, with comments ordered newest
     * first.
     */
    private void loadData() {
        String org;
        String memberId;
        if (user != null) {
            memberId = String.valueOf(user.getId());
            org = String.format("org_id=%d&member_id=%s", organizationId, memberId);
        } else {
            org = String.format("org_id=%d", organizationId);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("org", AppUtils.urlEncode(org));
        map.put("org_category/recommend", AppUtils.urlEncode(String.format("org_id=%d&category_id=%d&type=%s", organizationId, categoryId, "ORG")));
        map.put("doctor", AppUtils.urlEncode(String.format("org_id=%d&num=%d", organizationId, 2)));
        map.put("comment", AppUtils.urlEncode(String.format("org_id=%d&num=%d&order=%s", organizationId, 3, "newest")));
        map.put("service", AppUtils.urlEncode(String.format("org_id=%d&num=%d", organizationId, 3)));
        // The reply arrives through this activity's onSuccess or onFail, and DetailResponseType
        // supplies the generic type ObjectResponse<DetailOrganization> for parsing.
        ApiClient.getInstance().getWithParams(this, ApiConstants.MIX_URL, map, new DetailResponseType(this).getType(), this);
        showLoading();
    }

    @Override
    public void onSuccess(final Object model) {

        ObjectResponse<DetailOrganization> response = (ObjectResponse<DetailOrganization>) model;
        if (response != null && response.getBody() != null && response.getBody().getOrganization() != null) {
            detail = response.getBody();

            // The data layout is made visible before the sections are added, and refreshViews runs
            // only after all holders exist, because it fills only the holders that are non-null.
            showData();

            Organization organization = detail.getOrganization();
            List<String> pictures = organization.getPictures();
            // With pictures, a banner goes first and the header starts fully transparent, then
            // fades in through onScrolled as the banner scrolls under it. Without pictures, the
            // scroll view is pushed down by the header height so the first section is not hidden
            // behind the header.
            if (pictures != null && !pictures.isEmpty()) {
                bannerHolder = new BannerPicturesHolder(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.organization_banner_height));
                contentLayout.addView(bannerHolder.getView(), lp);
                int headHeight = getResources().getDimensionPixelSize(R.dimen.head_height);
                scrollRange = getResources().getDimensionPixelSize(R.dimen.organization_banner_height) - headHeight;
                scrollView.setScrollListener(this);
                setHeaderAlpha(0);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.head_height);
                scrollView.setLayoutParams(layoutParams);
            }

            infoHolder = new OrganizationInfoHolder(this);
            // collectButton must be set here, before refreshViews, because updateCollectState
            // calls setSelected on it.
            collectButton = findViewById(R.id.collect);
            addHolder(infoHolder);

            // Each optional section after the info section adds a divider above itself, so
            // dividers only ever sit between two sections. The category holder gets the NO_PARENT
            // layout when the category name is empty and HAS_PARENT otherwise.
            OrgListCategory category = detail.getOrgListCategory();
            if (category != null) {
                addDivider();
                OrganizationRecmdCategoryHolder.RecommendType type =
                        TextUtils.isEmpty(category.getName()) ?
                                OrganizationRecmdCategoryHolder.RecommendType.NO_PARENT :
                                OrganizationRecmdCategoryHolder.RecommendType.HAS_PARENT;
                categoryHolder = new OrganizationRecmdCategoryHolder(this, type);
                addHolder(categoryHolder);
                categoryHolder.setOnLabelClickListener(new CategoryLabelClickListener(this));
            }

            List<ListDoctor> doctors = detail.getDoctors();
            if (doctors != null && !doctors.isEmpty()) {
                addDivider();
                doctorHolder = new OrganizationDoctorHolder(this);
                addHolder(doctorHolder);
            }

            List<RecommendComment> comments = detail.getComments();
            if (comments != null && !comments.isEmpty()) {
                addDivider();
                commentHolder = new OrganizationCommentHolder(this);
                addHolder(commentHolder);
            }

            List<ListService> services = detail.getServices();
            if (services != null && !services.isEmpty()) {
                addDivider();
                serviceHolder = new OrganizationServiceHolder(this);
                addHolder(serviceHolder);
            }

            findViewById(R.id.collect).setOnClickListener(this);

            View footerView = findViewById(R.id.foot);
            footerView.findViewById(R.id.ask).setOnClickListener(this);
            View cmmBtn = footerView.findViewById(R.id.comment);
            // Only partner organizations keep the comment button active; for the rest, the button
            // and the divider beside it are hidden, which leaves only the ask button in the
            // footer.
            if (organization.isPartner()) {
                cmmBtn.setOnClickListener(this);
            } else {
                cmmBtn.setVisibility(View.GONE);
                footerView.findViewById(R.id.divider).setVisibility(View.GONE);
            }

            refreshViews();
        } else {
            showEmpty();
        }
    }

    @Override
    public void onFail(int statusCode, String message) {
        if (statusCode == -1) {
            showError();
        } else {
            showEmpty();
        }
    }

    private void populateViews() {
        Organization organization = detail.getOrganization();
        List<String> pictures = organization.getPictures();
        if (pictures != null && !pictures.isEmpty()) {
            bannerHolder = new BannerPicturesHolder(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.organization_banner_height));
            contentLayout.addView(bannerHolder.getView(), lp);
            int headHeight = getResources().getDimensionPixelSize(R.dimen.head_height);
            scrollRange = getResources().getDimensionPixelSize(R.dimen.organization_banner_height) - headHeight;
            scrollView.setScrollListener(this);
            setHeaderAlpha(0);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.head_height);
            scrollView.setLayoutParams(layoutParams);
        }

        infoHolder = new OrganizationInfoHolder(this);
        collectButton = findViewById(R.id.collect);
        addHolder(infoHolder);

        OrgListCategory category = detail.getOrgListCategory();
        if (category != null) {
            addDivider();
            OrganizationRecmdCategoryHolder.RecommendType type =
                    TextUtils.isEmpty(category.getName()) ?
                            OrganizationRecmdCategoryHolder.RecommendType.NO_PARENT :
                            OrganizationRecmdCategoryHolder.RecommendType.HAS_PARENT;
            categoryHolder = new OrganizationRecmdCategoryHolder(this, type);
            addHolder(categoryHolder);
            categoryHolder.setOnLabelClickListener(new CategoryLabelClickListener(this));
        }

        List<ListDoctor> doctors = detail.getDoctors();
        if (doctors != null && !doctors.isEmpty()) {
            addDivider();
            doctorHolder = new OrganizationDoctorHolder(this);
            addHolder(doctorHolder);
        }

        List<RecommendComment> comments = detail.getComments();
        if (comments != null && !comments.isEmpty()) {
            addDivider();
            commentHolder = new OrganizationCommentHolder(this);
            addHolder(commentHolder);
        }

        List<ListService> services = detail.getServices();
        if (services != null && !services.isEmpty()) {
            addDivider();
            serviceHolder = new OrganizationServiceHolder(this);
            addHolder(serviceHolder);
        }

        findViewById(R.id.collect).setOnClickListener(this);

        View footerView = findViewById(R.id.foot);
        footerView.findViewById(R.id.ask).setOnClickListener(this);
        View cmmBtn = footerView.findViewById(R.id.comment);
        if (organization.isPartner()) {
            cmmBtn.setOnClickListener(this);
        } else {
            cmmBtn.setVisibility(View.GONE);
            footerView.findViewById(R.id.divider).setVisibility(View.GONE);
        }
    }

    private void addHolder(Holder holder) {
        contentLayout.addView(holder.getView());
    }

    private void addHolderWithParams(Holder holder, LinearLayout.LayoutParams lp) {
        contentLayout.addView(holder.getView(), lp);
    }

    /**
     * Adds a full-width strip of color_f8f8f8 with a height of organization_divider_height, placed
     * after whatever was last added to the column.
     */
    private void addDivider() {
        View view = new View(this);
        view.setBackgroundResource(R.color.color_f8f8f8);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.organization_divider_height));
        contentLayout.addView(view, lp);
    }

    /**
     * Fills the holders that onSuccess created from detail. It does nothing when detail is still
     * null and skips any holder left null because its section had no data.
     */
    private void refreshViews() {
        if (detail != null) {

            // Reads the collect flag from the server before updateCollectState, so the button's
            // selected state matches the fresh data and AttentionManager is notified of the
            // hospital attention type.
            collected = detail.getOrganization().isCollect();
            updateCollectState();


            if (bannerHolder != null) {
                bannerHolder.update(detail.getOrganization().getPictures());
            }

            infoHolder.update(detail);


            if (categoryHolder != null) {
                categoryHolder.update(detail.getOrgListCategory());
            }


            if (commentHolder != null) {
                // The comment section's summary is built from the organization's counts and marks
                // plus the comment list; the label listener keeps this organization object to open
                // the full comments list.
                OrganizationCommentHolder.CommentInfo commentInfo = new OrganizationCommentHolder.CommentInfo();
                final Organization organization = detail.getOrganization();
                commentInfo.setCommentCount(organization.getCommentCount());
                commentInfo.setCommentPeopleCount(organization.getCommentCount());
                commentInfo.setComments(detail.getComments());
                commentInfo.setMark(organization.getMarks());
                commentHolder.update(commentInfo);
                commentHolder.setOnLableClickListener(new CommentLabelClickListener(this, organization));
            }


            if (doctorHolder != null) {
                OrganizationDoctorHolder.DoctorsInfo doctorsInfo = new OrganizationDoctorHolder.DoctorsInfo();
                final Organization organization = detail.getOrganization();
                doctorsInfo.setCount(organization.getDoctorCount());
                doctorsInfo.setDoctors(detail.getDoctors());
                // The label listener is attached before update, and the doctor count comes from
                // the organization rather than from the size of the two-item doctor list.
                doctorHolder.setClickLableListener(new DoctorLabelClickListener(this, organization));
                doctorHolder.update(doctorsInfo);
            }

            if (serviceHolder != null) {
                serviceHolder.setClickLableListener(new ServiceLabelClickListener(this));
                serviceHolder.update(detail.getServices());
            }
        }

    }

    /**
     * The four show methods each leave exactly one of the data, loading, empty and network-error
     * views visible and hide the other three.
     */
    private void showData() {
        dataLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
    }

    private void showLoading() {
        dataLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        dataLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        networkErrorView.setVisibility(View.GONE);
    }

    private void showError() {
        dataLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * ViewHelper applies the alpha through the nineoldandroids compatibility library, where 0 is
     * fully transparent and 1 fully opaque.
     */
    private void setHeaderAlpha(float alpha) {
        ViewHelper.setAlpha(headLayout, alpha);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // A signed-out user is sent to sign-in. Otherwise the spinner shows and the request is
            // DELETE when already collected and ADD when not; one CollectCallback is created on
            // first use and reused after that.
            case R.id.collect:
                if (user == null) {
                    MXSigninActivity.start(context);
                } else {
                    showCollectLoading();
                    MXDataProvider.CollectionAction action = collected ? MXDataProvider.CollectionAction.DELETE : MXDataProvider.CollectionAction.ADD;
                    if (collectCallback == null) {
                        collectCallback = new CollectCallback(this);
                    }
                    MXDataProvider.addOrDeleteHospitalCollection(this, action, String.valueOf(organizationId), collectCallback);
                }
                break;

            case R.id.ask:
                // Uses the organization's own phone number with a confirmation step when it has
                // one, and otherwise falls back to AppUtils.callUsPhone.
                String phone = detail.getOrganization().getPhone();
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.callUsPhone(context);
                } else {
                    AppUtils.showCallConfirm(context, phone);
                }
                break;

            case R.id.comment:
                // Reads the user from UserManager at click time instead of the user field, and
                // signs in before opening the remark screen for this organization.
                User user = UserManager.getInstance().getUser();
                 if (user == null) {
                     MXSigninActivity.start(context);
                 } else {
                     MXRemarkOneActivity.launchForOrganizationResult(this, detail.getOrganization());
                 }
                break;
            // Both the empty view and the retry button call loadData directly, which shows the
            // loading view again without clearing contentLayout.
            case R.id.empty_layout:
            case R.id.try_btn:
                loadData();
                break;
            default:
                break;
        }
    }

    private void toggleCollect() {
        if (user == null) {
            MXSigninActivity.start(context);
        } else {
            showCollectLoading();
            MXDataProvider.CollectionAction action = collected ? MXDataProvider.CollectionAction.DELETE : MXDataProvider.CollectionAction.ADD;
            if (collectCallback == null) {
                collectCallback = new CollectCallback(this);
            }
            MXDataProvider.addOrDeleteHospitalCollection(this, action, String.valueOf(organizationId), collectCallback);
        }
    }

    private void showCollectLoading() {
        collectLoadingView.setVisibility(View.VISIBLE);
    }


    private void hideCollectLoading() {
        collectLoadingView.setVisibility(View.GONE);
    }

    /**
     * add says which request was sent and success whether it worked, giving four cases, each with
     * its own toast message. Only a successful request flips collected, changes the user's
     * hospital attention count by +1 or -1, and refreshes the button. A failure leaves everything
     * as it was apart from hiding the spinner.
     */
    void handleCollectResult(boolean add, boolean success) {
        hideCollectLoading();
        int messageId;
        if (add && success) {
            messageId = R.string.attention_successful;
            collected = true;
            user.addHospitalAttention(1);
            updateCollectState();
        } else if (add && !success) {
            messageId = R.string.attention_failture;
        } else if (!add && success) {
            messageId = R.string.cancel_attention_successful;
            collected = false;
            user.addHospitalAttention(-1);
            updateCollectState();
        } else {
            messageId = R.string.cancel_attention_failture;
        }
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Besides marking the button, this tells AttentionManager that hospital attentions changed;
     * refreshViews calls it on every load as well as after a collect toggle.
     */
    final void updateCollectState() {
        collectButton.setSelected(collected);
        AttentionManager.getInstance().notifyAttention(AttentionManager.AttenType.Hospital);
    }

    private void bindDetail(ObjectResponse<DetailOrganization> detail) {
        if (detail != null && detail.getBody() != null && detail.getBody().getOrganization() != null) {
            this.detail = detail.getBody();
            dataLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            populateViews();
            refreshViews();
        } else {
            showEmpty();
        }
    }

    @Override
    public final void onScrolled(int scrollY) {
        float alpha = scrollY * 1.0f / scrollRange;
        setHeaderAlpha(alpha > 1.0f ? 1 : alpha);
    }

    @Override
    public void onChange(User user) {
        this.user = user;
        needReload = this.user != null && this.user.getOrganizationCollects() > 0 ? true : false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            needReload = false;
            reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().removeListener(this);
        Callbacks.unregister(this);
    }

    @Override
    public final void run() {
        String org;
        String memberId;
        if (user != null) {
            memberId = String.valueOf(user.getId());
            org = String.format("org_id=%d&member_id=%s", organizationId, memberId);
        } else {
            org = String.format("org_id=%d", organizationId);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("org", AppUtils.urlEncode(org));
        map.put("comment", AppUtils.urlEncode(String.format("org_id=%d&num=%d&order=%s", organizationId, 3, "newest")));
        CommentsRefreshCallback callback = new CommentsRefreshCallback(this);
        ApiClient.getInstance().getWithParams(this, ApiConstants.MIX_URL, map, new DetailResponseType(this).getType(), callback);
    }

    // Removes the old comment rows, keeping the first two children and the last one.
    void removeCommentViews() {
        // Removes the child at index 2 while more than three children remain. For example, six
        // children lose three removals at index 2, leaving indexes 0, 1 and the former last child.
        LinearLayout layout = (LinearLayout) commentHolder.getView();
        while (2 < layout.getChildCount() - 1) {
            View v = layout.getChildAt(2);
            if (v != null) {
                layout.removeView(v);
            }
        }
    }

    /**
     * Subclassing Gson's TypeToken captures the full generic type
     * ObjectResponse<DetailOrganization>, which a plain class literal would lose to erasure;
     * getType hands that type to ApiClient.
     */
    static final class DetailResponseType extends TypeToken<ObjectResponse<DetailOrganization>> {

        final MXHospitalDetailActivity activity;

        DetailResponseType(MXHospitalDetailActivity activity) {
            this.activity = activity;
        }
    }

    static final class CategoryLabelClickListener
            implements android.view.View.OnClickListener {

        final MXHospitalDetailActivity activity;

        CategoryLabelClickListener(MXHospitalDetailActivity activity) {
            this.activity = activity;
        }

        /**
         * Reads activity.detail when clicked, not when created, so it uses the organization from
         * the most recent response or comments refresh.
         */
        public final void onClick(View view) {
            OrgCategariesActivity.start(activity,
                    activity.detail.getOrganization());
        }
    }

    static final class CommentLabelClickListener implements android.view.View.OnClickListener {

        final MXHospitalDetailActivity activity;
        final Organization organization;

        CommentLabelClickListener(MXHospitalDetailActivity activity, Organization organization) {
            this.activity = activity;
            this.organization = organization;
        }

        /**
         * Uses the organization captured in refreshViews for the name and comment count, but takes
         * the id from the activity's organizationId field.
         */
        public final void onClick(View view) {
            HospitalCommentsActivity.start(activity, "org_id", activity.organizationId,
                    organization.getName(), organization.getCommentCount());
        }
    }

    static final class DoctorLabelClickListener implements android.view.View.OnClickListener {

        final MXHospitalDetailActivity activity;
        final Organization organization;

        DoctorLabelClickListener(MXHospitalDetailActivity activity, Organization organization) {
            this.activity = activity;
            this.organization = organization;
        }

        public final void onClick(View view) {
            MXDoctorsActivity.startWithOrganization(activity, organization);
        }
    }

    static final class ServiceLabelClickListener implements android.view.View.OnClickListener {

        final MXHospitalDetailActivity activity;

        ServiceLabelClickListener(MXHospitalDetailActivity activity) {
            this.activity = activity;
        }

        /**
         * Reads the organization from activity.detail at click time and passes that organization's
         * own id, name and service count to the services list.
         */
        public final void onClick(View view) {
            Organization organization = activity.detail.getOrganization();
            OrganizationServicesActivity.start(activity, "org_id", organization.getId(),
                    organization.getName(), organization.getServiceCount());
        }
    }

    /**
     * Reports add as !activity.collected because collected still holds the state from before the
     * click. For example, when collected is false, onClick sends ADD; when the reply arrives, add
     * is !false = true, so a success shows attention_successful and sets collected to true.
     */
    static final class CollectCallback implements ResponseCallback {

        final MXHospitalDetailActivity activity;

        CollectCallback(MXHospitalDetailActivity activity) {
            this.activity = activity;
        }

        public final void onSuccess(Object model) {
            handleCollectResult((BaseResponse) model);
        }

        private void handleCollectResult(BaseResponse wrapper) {
            // A null reply counts as a failure, the same way a transport failure in onFail does.
            boolean success = wrapper != null && wrapper.isSuccess();
            activity.handleCollectResult(!activity.collected, success);
        }

        public final void onFail(int i, String message) {
            activity.handleCollectResult(!activity.collected, false);
        }
    }

    static final class CommentsRefreshCallback implements ResponseCallback {

        final MXHospitalDetailActivity activity;

        CommentsRefreshCallback(MXHospitalDetailActivity activity) {
            this.activity = activity;
        }

        public final void onSuccess(Object model) {
            handleComments((ObjectResponse<DetailOrganization>) model);
        }

        /**
         * Acts only when the page already has a comment section, since commentHolder stays null if
         * the first load returned no comments. It removes the old rows before updating the holder
         * and then writes the new comments and organization back into activity.detail, so later
         * clicks and refreshes use the new data.
         */
        private void handleComments(ObjectResponse<DetailOrganization> response) {
            if (response != null) {
                DetailOrganization info = response.getBody();
                if (info != null && activity.commentHolder != null) {
                    OrganizationCommentHolder.CommentInfo commentInfo = new OrganizationCommentHolder.CommentInfo();
                    Organization organization = info.getOrganization();
                    commentInfo.setCommentCount(organization.getCommentCount());
                    commentInfo.setCommentPeopleCount(organization.getCommentCount());
                    commentInfo.setComments(info.getComments());
                    commentInfo.setMark(organization.getMarks());
                    activity.removeCommentViews();
                    activity.commentHolder.update(commentInfo);
                    activity.detail.setComments(info.getComments());
                    activity.detail.setOrganization(organization);
                    // Replaces the label listener so the comments screen opens with the refreshed
                    // organization's name and comment count, not the ones captured on the first
                    // load.
                    activity.commentHolder.setOnLableClickListener(new RefreshedCommentLabelClickListener(this, organization));
                }
            }
        }


        /**
         * A failed comments refresh is only logged, so the page keeps showing the comments it
         * already had.
         */
        public final void onFail(int statusCode, String message) {
            AppUtils.logDebug(statusCode + message);
        }
    }

    static final class RefreshedCommentLabelClickListener implements android.view.View.OnClickListener {

        final CommentsRefreshCallback outer;
        final Organization organization;

        RefreshedCommentLabelClickListener(CommentsRefreshCallback outer, Organization organization) {
            this.outer = outer;
            this.organization = organization;
        }

        /**
         * Reaches the activity through the callback that created this listener and uses the
         * organization from the refreshed response.
         */
        public final void onClick(View view) {
            HospitalCommentsActivity.start(outer.activity, "org_id", outer.activity.organizationId,
                    organization.getName(), organization.getCommentCount());
        }
    }
}
