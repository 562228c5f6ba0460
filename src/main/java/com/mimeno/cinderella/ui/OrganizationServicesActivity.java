/*
 * Lists the services that belong to an organization, an organization category or a doctor. start()
 * packs four extras: the kind key, the numeric id, the display name and the service count.
 * onCreate unpacks them before initViews uses them. The kind key selects the title string and the
 * icon drawn beside the name. It is also passed with the id to the service list widget, which is
 * added to the data frame and refreshed.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.ui.widget.OrganizationServiceListLayout;

public class OrganizationServicesActivity extends MXBaseActivity {

    /**
     * These three *_TYPE values are the kinds of owner that initViews switches on;
     * OrgCategariesActivity also passes ORG_ID_TYPE to its category widget.
     */
    public static final String ORG_ID_TYPE = "org_id";

    public static final String ORG_CATEGORY_ID_TYPE = "org_category_id";

    public static final String DOCTOR_ID_TYPE = "doctor_id";

    public static final String EXTRA_TYPE = "EXTRA_TYPE";

    public static final String EXTRA_ID = "EXTRA_ID";

    public static final String EXTRA_NAME = "EXTRA_NAME";

    public static final String EXTRA_SERVICE_COUNT = "EXTRA_SERVICE_COUNT";

    private FrameLayout dataLayout;

    private OrganizationServiceListLayout serviceListLayout;


    private int serviceId;

    private String serviceType;

    private String serviceName;

    private int serviceCount;

    /**
     * serviceType should be one of the *_TYPE constants, and serviceCount is only displayed in the
     * header.
     */
    public static void start(Context context, String serviceType, int serviceId, String serviceName, int serviceCount) {
        Intent intent = new Intent(context, OrganizationServicesActivity.class);
        intent.putExtra(EXTRA_TYPE, serviceType);
        intent.putExtra(EXTRA_ID, serviceId);
        intent.putExtra(EXTRA_NAME, serviceName);
        intent.putExtra(EXTRA_SERVICE_COUNT, serviceCount);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        serviceType = intent.getStringExtra(EXTRA_TYPE);
        // A missing id or count defaults to 0, so a missing count makes the header show a total of
        // 0.
        serviceId = intent.getIntExtra(EXTRA_ID, 0);
        serviceName = intent.getStringExtra(EXTRA_NAME);
        serviceCount = intent.getIntExtra(EXTRA_SERVICE_COUNT, 0);

        setContentView(R.layout.layout_activity_doctor);

        initViews();
    }

    private void initViews() {
        dataLayout = (FrameLayout) findViewById(R.id.data_layout);

        int titleResId = 0;
        int nameDrawable = 0;
        // serviceType must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (serviceType) {
            case ORG_ID_TYPE:
                titleResId = R.string.org_service;
                nameDrawable = R.drawable.icon_list_hospital;
                break;
            case ORG_CATEGORY_ID_TYPE:
                titleResId = R.string.category_service;
                nameDrawable = R.drawable.icon_list_hospital;
                break;
            case DOCTOR_ID_TYPE:
                titleResId = R.string.doctor_service;
                nameDrawable = R.drawable.doctor;
                break;
        }
        // An unrecognized kind leaves both resource ids at 0, so the layout's own title is kept
        // and no icon is added.
        if (0 != titleResId) {
            setViewText(R.id.title, getString(titleResId));
        }

        View headLayout = findViewById(R.id.head_layout);
        TextView nameView = (TextView) headLayout.findViewById(R.id.name);
        if (0 != nameDrawable) {
            Drawable drawable = getResources().getDrawable(nameDrawable);
            // setCompoundDrawables uses the drawable's current bounds, so the bounds must be set
            // first or the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameView.setCompoundDrawables(drawable, null, null, null);
        }
        nameView.setText(serviceName);

        TextView tipsView = (TextView) headLayout.findViewById(R.id.tips);
        // The count fills the format argument of total_service.
        tipsView.setText(getResources().getString(R.string.total_service, serviceCount));

        findViewById(R.id.back_icon).setOnClickListener(this);

        serviceListLayout = new OrganizationServiceListLayout(this, serviceType, serviceId);
        // Index 0 puts the list beneath the frame's other children.
        dataLayout.addView(serviceListLayout, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        serviceListLayout.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
        }
    }

}
