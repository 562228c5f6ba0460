/*
 * Shows an organization's details: labelled rows for name, quality, grade, founding date and
 * address, separated by dividers, plus a banner image and intro text. onCreate reads the
 * Organization from the intent, then builds the rows by inserting them into the content layout at
 * fixed positions. Two rows carry click handlers: the grade row opens a web page about grading,
 * and the address row opens the map screen for the same organization.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.Organization;
import com.mimeno.cinderella.ui.holder.OrganizationIntroItemHolder;
import com.mimeno.cinderella.util.ImageUtil;

public class MXHospitalIntroduction extends MXBaseActivity implements View.OnClickListener {

    private static final String EXTRA_ORGANIZATION = "EXTRA_ORGANIZATION";

    /**
     * A null context is ignored and nothing is launched.
     */
    public static void start(Context context, Organization organization) {
        if (context != null) {
            Intent intent = new Intent(context, MXHospitalIntroduction.class);
            intent.putExtra(EXTRA_ORGANIZATION, organization);
            context.startActivity(intent);
        }
    }

    /**
     * Package-private so AddressClickListener can pass it to the map screen. setupViews reads it
     * without a null check, so the activity needs a non-null organization extra.
     */
    Organization organization;
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_hospital_introduce);
        // Loading must come first, because setupViews dereferences organization for every row.
        loadOrganization();
        setupViews();
    }

    private void loadOrganization() {
        Intent intent = getIntent();
        if (intent != null) {
            organization = (Organization) intent.getSerializableExtra(EXTRA_ORGANIZATION);
        }
    }

    private void setupViews() {
        findViewById(R.id.back_icon).setOnClickListener(this);
        setViewText(R.id.title, getString(R.string.hospital_introduce_content));
        contentLayout = (LinearLayout) findViewById(R.id.content);
        // Rows and dividers go in at consecutive indices 0 to 8, so each lands right after the
        // previous one and the whole block sits ahead of any children the layout already holds.
        // Reordering means renumbering, since an index above the current child count makes addView
        // throw.
        addInfoItem(getString(R.string.hospital_introduce_name), organization.getName(), 0);
        addDivider(this, contentLayout, 1);
        addInfoItem(getString(R.string.hospital_introduce_quality), organization.getQuality(), 2);
        addDivider(this, contentLayout, 3);
        // The grade value is shown through a format string, and the row's tip text is the one
        // whose click handler opens the grading explanation.
        addInfoItemWithAction(getString(R.string.mx_grade), getString(R.string.organization_level, organization.getGrade()), getString(R.string.know_about_how_to_grade_hospital), new GradeTipClickListener(this), 4);
        addDivider(this, contentLayout, 5);
        addInfoItem(getString(R.string.build_time), organization.getFounded(), 6);
        addDivider(this, contentLayout, 7);
        // The address row has an empty tip but still gets a click handler, which opens the map
        // screen for this organization.
        addInfoItemWithAction(getString(R.string.hospital_introduce_address), organization.getAddress(), "", new AddressClickListener(this), 8);
        ImageView banner = (ImageView) findViewById(R.id.banner);
        ImageUtil.display(organization.getBanner(), banner, getResources().getDimensionPixelSize(R.dimen.organization_intro_banner_height));
        ((TextView) findViewById(R.id.intro)).setText(organization.getIntro());
    }

    /**
     * Plain row: an empty tip and no click handler.
     */
    private void addInfoItem(CharSequence key, CharSequence value, int location) {
        addInfoItemWithAction(key, value, "", null, location);
    }

    /**
     * Each row gets a fresh holder whose view is inserted at the given location, full width and at
     * a fixed height from dimens. The holder is not kept after its view has been added.
     */
    private void addInfoItemWithAction(CharSequence key, CharSequence value, CharSequence tipText, View.OnClickListener listener,int location) {
        OrganizationIntroItemHolder.Content content = new OrganizationIntroItemHolder.Content();
        content.setKey(key);
        content.setContent(value);
        content.setTips(tipText);
        content.setClickListener(listener);
        OrganizationIntroItemHolder holder = new OrganizationIntroItemHolder(this);
        holder.update(content);
        contentLayout.addView(holder.getView(), location, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.organization_intro_info_item_height)));
    }

    /**
     * The divider is a bare View coloured from a resource, divider_width tall and indented on the
     * left only by margin_left.
     */
    private static void addDivider(Context context, LinearLayout content, int location) {
        View divider = new View(context);
        divider.setBackgroundResource(R.color.color_cccccc);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.divider_width));
        params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_left);
        content.addView(divider, location, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
        }
    }

    /**
     * Static listener that reaches the activity through an explicit field, which it needs for
     * starting the web screen and reading strings.
     */
    static final class GradeTipClickListener implements View.OnClickListener {

        final MXHospitalIntroduction activity;

        GradeTipClickListener(MXHospitalIntroduction activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // The page title passed along is the same string used as the grade row's tip text.
            WebActivity.start(
                    activity, "http://info.example/notice/v2/org_grade.html",
                    activity.getString(R.string.know_about_how_to_grade_hospital));
        }
    }

    /**
     * Static listener that reads the activity's organization when clicked, so the map screen
     * always gets the object loaded in onCreate.
     */
    static final class AddressClickListener implements View.OnClickListener {

        final MXHospitalIntroduction activity;

        AddressClickListener(MXHospitalIntroduction activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            MXHospitalAddressActivity.start(activity, activity.organization);
        }
    }
}
