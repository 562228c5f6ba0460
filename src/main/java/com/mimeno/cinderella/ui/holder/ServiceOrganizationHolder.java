/*
 * Builds, in code, a clickable vertical block made of a hospital-info label, a divider and then an
 * OrganizationRankHolder row. update hands the service's ListOrganization to that inner holder.
 * Once a service has been bound, a click opens the hospital detail screen for the service's
 * organization id.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.ListOrganization;
import com.mimeno.cinderella.bean.Service;
import com.mimeno.cinderella.ui.MXHospitalDetailActivity;

public class ServiceOrganizationHolder extends Holder<Service> implements View.OnClickListener {
    private OrganizationRankHolder mOrganizationHolder;

    private Service mService;

    public ServiceOrganizationHolder(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The root view is created here instead of from a layout resource, which is why
        // getLayoutId returns 0.
        mConvertView = new LinearLayout(mContext);

        LinearLayout layout = (LinearLayout) mConvertView;
        layout.setOrientation(LinearLayout.VERTICAL);

        // 医院信息标签
        LabelHoder labelHoder = new LabelHoder(mContext, mContext.getString(R.string.hospital_info), null, true);
        // The label and the rank row each span the full width and get fixed heights from dimension
        // resources.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(R.dimen.organization_label_height));
        layout.addView(labelHoder.getView(), params);

        addDivider(layout);

        // 医馆
        mOrganizationHolder = new OrganizationRankHolder(mContext);
        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(R.dimen.doctor_list_item_height));
        layout.addView(mOrganizationHolder.getView(), params);

        mConvertView.setOnClickListener(this);
    }

    /**
     * Adds a full-width strip, colored by its background, whose height is the divider_width
     * dimension; it separates the label from the rank row.
     */
    private void addDivider(LinearLayout layout) {
        View divider = new View(mContext);
        divider.setBackgroundResource(R.color.color_cccccc);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(R.dimen.divider_width)
        );
        layout.addView(divider, params);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void update(Service service) {
        // A null service is ignored, which keeps the previously bound service for both display and
        // clicks.
        if (service == null) {
            return;
        }

        mService = service;

        ListOrganization organization = mService.getListOrganization();
        mOrganizationHolder.update(organization);
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before the first non-null update do nothing.
        if (mService != null) {
            MXHospitalDetailActivity.start(mContext, String.valueOf(mService.getOrgId()));
        }
    }
}
