/*
 * 显示某个机构中的分类。 start() passes the organization as a serializable extra, and onCreate reads it
 * before building any views, because initViews dereferences it. The header shows the
 * organization's name and category count. A category list widget keyed by the organization id is
 * put into the data frame, marked as selected for that id, and then refreshed.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.Organization;
import com.mimeno.cinderella.ui.widget.OrganizationCategoriesListLayout;

/**
 * 显示某个机构中的分类。
 */
public class OrgCategariesActivity extends MXBaseActivity {

    public static final String EXTRA_HOSPITAL = "hospital_extra";

    private FrameLayout dataLayout;

    private Organization organization;

    private OrganizationCategoriesListLayout categoriesLayout;


    public static void start(Context context, Organization organization) {
        Intent intent = new Intent(context, OrgCategariesActivity.class);
        intent.putExtra(EXTRA_HOSPITAL, organization);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // This must run before initViews; if the extra is missing, organization is null.
        organization = (Organization) intent.getSerializableExtra(EXTRA_HOSPITAL);

        // This reuses the doctor screen layout, which provides the title, head_layout, back_icon
        // and data_layout views used below.
        setContentView(R.layout.layout_activity_doctor);

        initViews();
    }

    private void initViews() {
        dataLayout = (FrameLayout) findViewById(R.id.data_layout);

        setViewText(R.id.title, getString(R.string.hospital_category));

        View headLayout = findViewById(R.id.head_layout);
        TextView nameView = (TextView) headLayout.findViewById(R.id.name);
        nameView.setText(organization.getName());

        TextView tipsView = (TextView) headLayout.findViewById(R.id.tips);
        int categoryCount = organization.getCategoryCount();
        // The count fills the format argument of the total_category string.
        tipsView.setText(getResources().getString(R.string.total_category, categoryCount));

        findViewById(R.id.back_icon).setOnClickListener(this);

        // The organization id is paired with OrganizationServicesActivity.ORG_ID_TYPE to say what
        // kind of id it is.
        categoriesLayout = new OrganizationCategoriesListLayout(this, organization.getId(),
                OrganizationServicesActivity.ORG_ID_TYPE);
        // Index 0 puts the list first among the frame's children, so it is drawn beneath any other
        // children.
        dataLayout.addView(categoriesLayout, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        categoriesLayout.notifyMenuSelected(organization.getId());
        categoriesLayout.refresh();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener here, and it closes the screen.
        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
        }
    }

}
