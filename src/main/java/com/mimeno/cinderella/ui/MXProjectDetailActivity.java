/*
 * Shows the detail page for one organization category. The activity reads the category id from its
 * launch intent and requests doctors, services, comments and category data in a single mixed API
 * call. When the response arrives, showDetail stores the body in detailProject and
 * organizationCategory and binds the fixed header views. It then appends a divider and a holder
 * view to contentLayout for each non-empty doctor, comment and service list, in that order. Click
 * handlers registered during binding read those two fields later, and load failures switch the
 * base activity to its error or empty state.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.bean.DetailOrganizationCategory;
import com.mimeno.cinderella.bean.DetailProject;
import com.mimeno.cinderella.bean.ListDoctor;
import com.mimeno.cinderella.bean.ListService;
import com.mimeno.cinderella.bean.RecommendComment;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.holder.Holder;
import com.mimeno.cinderella.ui.holder.OrganizationCommentHolder;
import com.mimeno.cinderella.ui.holder.OrganizationDoctorHolder;
import com.mimeno.cinderella.ui.holder.OrganizationServiceHolder;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that serves as the ResponseCallback for its own detail request and handles clicks on
 * the hospital row, the two pictures and the bottom buttons through onClick.
 */
public class MXProjectDetailActivity extends MXBaseActivityEx implements ResponseCallback {

    /**
     * Intent extra key for the category id; startIfEnabled writes it and onCreate reads it with a
     * default of 0.
     */
    public static String extraCategoryIdKey = "organization_category_id";
    private DetailProject detailProject;
    /**
     * Category id from the launch intent; it is 0 when the extra is missing and is still used
     * as-is in the request parameters.
     */
    int organizationCategoryId;
    /**
     * Set together with detailProject by showDetail, and null until a response with a category has
     * arrived; every bind method and click listener reads it.
     */
    DetailOrganizationCategory organizationCategory;
    /**
     * Tells showPictures which of the two comparison pictures was tapped.
     */
    enum PicType {
        LEFT, RIGHT
    }

    /**
     * Container that addDivider and addHolderView append to; the order of those calls is the order
     * of the sections on screen.
     */
    private LinearLayout contentLayout;
    /**
     * Each holder field stays null when its list is empty, and the later null check on the field
     * decides whether that section gets bound.
     */
    private OrganizationDoctorHolder doctorHolder;
    private OrganizationCommentHolder commentHolder;
    private OrganizationServiceHolder serviceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_project_detail);
        super.initViews();
        organizationCategoryId = getIntent().getIntExtra(extraCategoryIdKey, 0);
        contentLayout = (LinearLayout) findTypedView(R.id.ll_content);
        // The loading state is shown before the request so the content stays hidden until
        // showDetail or onFail replaces it.
        showLoading();
        loadData();
    }

    public static void start(Context context, int organizationCategoryId) {
        // Entry point that always opens the page, passing enabled as true so the disabled check
        // never fires.
        startIfEnabled(context, organizationCategoryId, true);
    }

    public static void startIfEnabled(Context context, int organizationCategoryId, boolean enabled) {
        // A disabled category only gets a short toast, and no activity is started.
        if (!enabled) {
            Toast.makeText(context, R.string.this_category_was_disable, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, MXProjectDetailActivity.class);
        intent.putExtra(extraCategoryIdKey, organizationCategoryId);
        context.startActivity(intent);
    }

    /**
     * Runs the bind steps in the same order as showDetail, so the doctor, comment and service
     * sections land in contentLayout in that order; detailProject and organizationCategory must
     * already be set, because every step dereferences them.
     */
    private void fillViews() {
            bindTitle();
            bindHospital();
            bindCategoryIntro();
            bindDoctors();
            bindComments();
            bindServices();
            bindButtons();
    }

    private void bindServices() {
        List<ListService> listServices = detailProject.getServices();
        // A divider and holder are added only for a non-null, non-empty list, so a null list is
        // treated like an empty one.
        if (listServices != null && !listServices.isEmpty()) {
            addDivider();
            serviceHolder = new OrganizationServiceHolder<>(this);
            addHolderView(serviceHolder);
        }
        // Checks the field rather than the list, so a holder created by an earlier bind is also
        // given the current list.
        if (serviceHolder != null) {
            serviceHolder.setClickLableListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full service list for this category, passing the id from the
                    // intent and the category's service count.
                    OrganizationServicesActivity.start(MXProjectDetailActivity.this, "org_category_id", organizationCategoryId, organizationCategory.getCategoryName(), organizationCategory.getServices());
                }
            });
            serviceHolder.update(detailProject.getServices());
        }
    }

    private void bindComments() {
        List<RecommendComment> listComments = detailProject.getComments();
        if (listComments != null && !listComments.isEmpty()) {
            addDivider();
            commentHolder = new OrganizationCommentHolder<>(this);
            addHolderView(commentHolder);
        }
        if (commentHolder != null) {
            // Bundles the totals, the preview comments and the mark from the category so the
            // holder can render its header and list in one update.
            OrganizationCommentHolder.CommentInfo info = new OrganizationCommentHolder.CommentInfo();
            DetailOrganizationCategory category = detailProject.getDetailOrganizationCategory();
            info.setCommentCount(category.getComments());
            info.setCommentPeopleCount(category.getComments());
            info.setComments(detailProject.getComments());
            info.setMark(category.getOrgCategoryMarks());
            commentHolder.update(info);
            commentHolder.setOnLableClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the doctor and service links, this one passes the id reported by the
                    // category itself rather than the intent extra.
                    HospitalCommentsActivity.start(context, "org_category_id", organizationCategory.getOrgCategoryId(), organizationCategory.getCategoryName(), organizationCategory.getComments());
                }
            });
        }
    }

    private void bindDoctors() {
        List<ListDoctor> listDoctors = detailProject.getDoctors();

        if (listDoctors != null && !listDoctors.isEmpty()) {
            addDivider();
            doctorHolder = new OrganizationDoctorHolder<>(this);
            addHolderView(doctorHolder);

        }
        if (doctorHolder != null) {
            OrganizationDoctorHolder.DoctorsInfo info = new OrganizationDoctorHolder.DoctorsInfo();
            // The total comes from the category's doctor count, while the list holds only the
            // preview doctors requested in loadData (num=2).
            info.setCount(organizationCategory.getDoctors());
            info.setDoctors(detailProject.getDoctors());
            doctorHolder.setClickLableListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MXDoctorsActivity.startWithDetails(context, "org_category_id", organizationCategoryId, organizationCategory.getOrgName(), organizationCategory.getDoctors());
                }
            });
            doctorHolder.update(info);
        }
    }

    private void bindButtons() {
        View btnPreorder = findViewById(R.id.btn_preorder);
        // Booking is offered only when the category reports it; otherwise the preorder button is
        // removed from the layout with GONE and gets no listener.
        if (!organizationCategory.isBokking()) {
            btnPreorder.setVisibility(View.GONE);
        } else {
            btnPreorder.setOnClickListener(this);
        }
        // The consult button is wired in every case.
        findViewById(R.id.btn_consult).setOnClickListener(this);
    }

    private void bindCategoryIntro() {
        TextView tvCategoryNameLeft = (TextView) findTypedView(R.id.tv_category_name_left);
        TextView tvDescription      = (TextView) findTypedView(R.id.tv_description);

        tvCategoryNameLeft.setText(organizationCategory.getCategoryName());
        String orgCategoryIntro = organizationCategory.getOrgCategoryIntro();
        // TextUtils.isEmpty covers both null and an empty string, so either one falls back to the
        // generic intro string.
        if (TextUtils.isEmpty(orgCategoryIntro))
            tvDescription.setText(getResources().getString(R.string.intro));
        else
            tvDescription.setText(orgCategoryIntro);

        ImageView ivBefore = (ImageView) findTypedView(R.id.iv_before);
        ImageView ivAfter  = (ImageView) findTypedView(R.id.iv_after );

        // The URLs are kept in fields because showPictures reads them when one of the images is
        // tapped.
        beforePicture = organizationCategory.getBeforePicture();
        afterPicture = organizationCategory. getAfterPicture();

        // The picture block needs both images. If either URL is null, the whole block is hidden
        // and no click listeners are set, so showPictures cannot be reached with a null URL.
        if (beforePicture == null || afterPicture == null) {
            ((View)findTypedView(R.id.rl_pictures)).setVisibility(View.GONE);
        }
        else {
            ImageUtil.display(beforePicture, ivBefore, AppUtils.dpToPx(this, 0.0F));
            ImageUtil.display(afterPicture,  ivAfter,  AppUtils.dpToPx(this, 0.0F));
            ivBefore.setOnClickListener(this);
            ivAfter .setOnClickListener(this);
        }
    }

    private void bindHospital() {
        TextView tvHospital = (TextView) findTypedView(R.id.tv_hospital);
        TextView tvHospitalQuality = (TextView) findTypedView(R.id.tv_hospital_quality);
        TextView tvHospitalGrade = (TextView) findTypedView(R.id.tv_hospital_grade);
        tvHospital.setText(organizationCategory.getOrgName());
        tvHospitalQuality.setText(organizationCategory.getOrgQuality());
        // The grade is passed as the format argument of the organization_level string resource.
        tvHospitalGrade.setText(getResources().getString(R.string.organization_level, organizationCategory.getOrgGrade()));
        // Tapping the hospital row opens that hospital's detail page through onClick.
        findViewById(R.id.rl_hospital).setOnClickListener(this);
    }

    private void bindTitle() {
        ((TextView)findTypedView(R.id.tv_title)).setText(organizationCategory.getCategoryName());
    }

    /**
     * Picture URLs of the current category, written by bindCategoryIntro, bindPictures or
     * showDetail.
     */
    private String beforePicture;
    private String afterPicture;
    /**
     * Repeats the picture part of bindCategoryIntro on its own, with the same rule that both URLs
     * must be non-null.
     */
    private void bindPictures() {
        ImageView ivBefore = (ImageView) findTypedView(R.id.iv_before);
        ImageView ivAfter  = (ImageView) findTypedView(R.id.iv_after );

        beforePicture = organizationCategory.getBeforePicture();
        afterPicture = organizationCategory.getAfterPicture();

        if (beforePicture == null || afterPicture == null) {
            ((View)findTypedView(R.id.rl_pictures)).setVisibility(View.GONE);
        }
        else {
            ImageUtil.display(beforePicture, ivBefore,  AppUtils.dpToPx(this, 0.0F));
            ImageUtil.display(afterPicture,  ivAfter,  AppUtils.dpToPx(this, 0.0F));
            ivBefore.setOnClickListener(this);
            ivAfter .setOnClickListener(this);
        }
    }

    /**
     * Binds a whole response; checking both the response and its body keeps a null or bodiless
     * reply on the empty state.
     */
    private void showDetail(ObjectResponse<DetailProject> detailOrganizationData) {
        AppUtils.logDebug("detailOrganizationData:" + detailOrganizationData);
        if (detailOrganizationData != null && detailOrganizationData.getBody() != null) {
            detailProject = detailOrganizationData.getBody();
            organizationCategory = detailProject.getDetailOrganizationCategory();
            // A body without category data is also shown as empty, since every view below depends
            // on it.
            if (organizationCategory == null) {
                showEmpty();
                return;
            }
            ((TextView) findTypedView(R.id.tv_title)).setText(organizationCategory.getCategoryName());
            TextView tvHospital = (TextView) findTypedView(R.id.tv_hospital);
            TextView tvHospitalQuality = (TextView) findTypedView(R.id.tv_hospital_quality);
            TextView tvHospitalGrade = (TextView) findTypedView(R.id.tv_hospital_grade);
            tvHospital.setText(organizationCategory.getOrgName());
            tvHospitalQuality.setText(organizationCategory.getOrgQuality());
            tvHospitalGrade.setText(getResources().getString(R.string.organization_level, organizationCategory.getOrgGrade()));
            findViewById(R.id.rl_hospital).setOnClickListener(this);

            TextView tvCategoryNameLeft = (TextView) findTypedView(R.id.tv_category_name_left);
            TextView tvDescription = (TextView) findTypedView(R.id.tv_description);
            tvCategoryNameLeft.setText(organizationCategory.getCategoryName());
            String orgCategoryIntro = organizationCategory.getOrgCategoryIntro();
            if (TextUtils.isEmpty(orgCategoryIntro))
                tvDescription.setText(getResources().getString(R.string.intro));
            else
                tvDescription.setText(orgCategoryIntro);

            ImageView ivBefore = (ImageView) findTypedView(R.id.iv_before);
            ImageView ivAfter = (ImageView) findTypedView(R.id.iv_after);

            beforePicture = organizationCategory.getBeforePicture();
            afterPicture = organizationCategory.getAfterPicture();

            if (beforePicture == null || afterPicture == null) {
                ((View) findTypedView(R.id.rl_pictures)).setVisibility(View.GONE);
            } else {
                ImageUtil.display(beforePicture, ivBefore, AppUtils.dpToPx(this, 0.0F));
                ImageUtil.display(afterPicture, ivAfter, AppUtils.dpToPx(this, 0.0F));
                ivBefore.setOnClickListener(this);
                ivAfter.setOnClickListener(this);
            }

            List<ListDoctor> listDoctors = detailProject.getDoctors();
            if (listDoctors != null && !listDoctors.isEmpty()) {
                addDivider();
                doctorHolder = new OrganizationDoctorHolder<>(this);
                addHolderView(doctorHolder);
            }
            if (doctorHolder != null) {
                OrganizationDoctorHolder.DoctorsInfo info = new OrganizationDoctorHolder.DoctorsInfo();
                info.setCount(organizationCategory.getDoctors());
                info.setDoctors(detailProject.getDoctors());
                doctorHolder.setClickLableListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MXDoctorsActivity.startWithDetails(context, "org_category_id", organizationCategoryId, organizationCategory.getOrgName(), organizationCategory.getDoctors());
                    }
                });
                doctorHolder.update(info);
            }

            List<RecommendComment> listComments = detailProject.getComments();
            if (listComments != null && !listComments.isEmpty()) {
                addDivider();
                commentHolder = new OrganizationCommentHolder<>(this);
                addHolderView(commentHolder);
            }
            if (commentHolder != null) {
                OrganizationCommentHolder.CommentInfo info = new OrganizationCommentHolder.CommentInfo();
                DetailOrganizationCategory category = detailProject.getDetailOrganizationCategory();
                info.setCommentCount(category.getComments());
                info.setCommentPeopleCount(category.getComments());
                info.setComments(detailProject.getComments());
                info.setMark(category.getOrgCategoryMarks());
                commentHolder.update(info);
                commentHolder.setOnLableClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HospitalCommentsActivity.start(context, "org_category_id", organizationCategory.getOrgCategoryId(), organizationCategory.getCategoryName(), organizationCategory.getComments());
                    }
                });
            }

            List<ListService> listServices = detailProject.getServices();
            if (listServices != null && !listServices.isEmpty()) {
                addDivider();
                serviceHolder = new OrganizationServiceHolder<>(this);
                addHolderView(serviceHolder);
            }
            if (serviceHolder != null) {
                serviceHolder.setClickLableListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrganizationServicesActivity.start(MXProjectDetailActivity.this, "org_category_id", organizationCategoryId, organizationCategory.getCategoryName(), organizationCategory.getServices());
                    }
                });
                serviceHolder.update(detailProject.getServices());
            }

            View btnPreorder = findViewById(R.id.btn_preorder);
            if (!organizationCategory.isBokking()) {
                btnPreorder.setVisibility(View.GONE);
            } else {
                btnPreorder.setOnClickListener(this);
            }
            findViewById(R.id.btn_consult).setOnClickListener(this);

            // Content is revealed only after all sections are bound.
            showContent();
        }
        else showEmpty();
    }

    // Requests doctors, services, comments and the category detail in one call.
    @Override
    protected final void loadData() {
        // Each value is a URL-encoded query string for one sub-request. For example, id 15 gives
        // doctor = urlEncode("num=2&org_category_id=15"). Doctors ask for 2 entries, services and
        // comments for 3, and org_category takes only the id.
        HashMap<String, String> params = new HashMap<>();
        params.put("doctor",       AppUtils.urlEncode(String.format("num=%d&org_category_id=%d",2, organizationCategoryId)));
        params.put("service",      AppUtils.urlEncode(String.format("num=%d&org_category_id=%d", 3, organizationCategoryId)));
        params.put("comment",      AppUtils.urlEncode(String.format("num=%d&org_category_id=%d", 3, organizationCategoryId)));
        params.put("org_category", AppUtils.urlEncode(String.format(      "org_category_id=%d"    ,    organizationCategoryId)));
        // The type token makes the client parse the reply into ObjectResponse<DetailProject>,
        // which onSuccess casts back to.
        ApiClient.getInstance().getWithParams(this, ApiConstants.MIX_URL, params, new TypeToken<ObjectResponse<DetailProject>>() {}.getType(), this);
    }

    @Override
    public void onSuccess(Object object) {
        // Unchecked cast that relies on the type token passed in loadData.
        final ObjectResponse<DetailProject> detailOrganizationData = (ObjectResponse<DetailProject>) object;
        showDetail(detailOrganizationData);
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        // Error code -1 shows the error state, and any other code shows the empty state.
        if (errorCode == -1) showError();
        else showEmpty();
    }

    @Override
    public void onClick(View view) {
        // The base class sees the click first, then the id switch handles this page's own views.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_hospital:
                // detailProject is non-null here because the rl_hospital listener is set only
                // after a response body has been stored; the numeric org id is turned into a
                // string for the hospital page.
                MXHospitalDetailActivity.start(context, String.valueOf(detailProject.getDetailOrganizationCategory().getOrgId()));
                break;
            case R.id.iv_before:
                showPictures(PicType.LEFT);
                break;
            case R.id.iv_after:
                showPictures(PicType.RIGHT);
                break;
            case R.id.btn_preorder:
                // Passes the whole category object to the booking page; this case only fires when
                // isBokking was true at bind time.
                BookingCategoryActivity.start(MXProjectDetailActivity.this ,organizationCategory);
                break;
            case R.id.btn_consult:
                AppUtils.callUsPhone(context);
                break;
        }
    }

    /**
     * Appends after any existing children, so the order of calls sets the order of sections.
     */
    private void addHolderView(Holder holder) {
        contentLayout.addView(holder.getView());
    }

    private void addDivider() {
        View dividerView = new View(this);
        dividerView.setBackgroundResource(R.color.color_f8f8f8);
        // Full-width strip whose height comes from the organization_divider_height dimension.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.organization_divider_height));
        contentLayout.addView(dividerView, params);
    }

    private void showPictures(PicType leftOrRight) {

        // Fresh one-element lists are built on each tap, and the viewer opens at index 0, which is
        // that single picture.
        ArrayList<String> beforePicUrls = new ArrayList<>();
        ArrayList<String> afterPicUrls  = new ArrayList<>();
        switch (leftOrRight) {
            case LEFT:
                beforePicUrls.add(beforePicture);
                MXHospitalEnvironmentActivity.start(MXProjectDetailActivity.this, 0, beforePicUrls);
                break;
            case RIGHT:
                afterPicUrls.add(afterPicture);
                MXHospitalEnvironmentActivity.start(MXProjectDetailActivity.this, 0, afterPicUrls);
                break;
        }
    }
}
