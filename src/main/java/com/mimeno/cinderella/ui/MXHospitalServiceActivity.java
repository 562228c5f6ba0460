/*
 * Shows the services offered by one hospital. A caller passes the hospital's id, name and comment
 * count as string extras through start. After the layout is inflated, bindExtras reads those
 * extras and fills the title, the hospital name and the formatted count, and makes the back icon
 * finish the activity. It then adds a HospitalServiceListLayout that fills the root LinearLayout
 * and starts that view's data load.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.nornera.cinderella.R;

public class MXHospitalServiceActivity extends MXBaseActivity
{
    /**
     * These constants hold the same strings that start and bindExtras write as literals. A key
     * changed in one place has to be changed in the others.
     */
    private static final String KEY_HOSPITAL_ID = "EXTRA_HOSPITAL_ID";
    private static final String KEY_HOSPITAL_NAME = "EXTRA_HOSPITAL_NAME";
    private static final String KEY_COMMENT_COUNT = "EXTRA_COMMENT_COUNT";
    private String commentCount;
    private String hospitalName;
    String hospitalId;
    private HospitalServiceListLayout serviceView;

    private static void start(Context context, String organization_id, String organization_name, String organization_mark_num)
    {
        // A null context makes start return without launching anything.
        if (context != null)
        {
            Intent intent = new Intent(context, com.mimeno.cinderella.ui.MXHospitalServiceActivity.class);
            intent.putExtra("EXTRA_HOSPITAL_ID", organization_id);
            intent.putExtra("EXTRA_HOSPITAL_NAME", organization_name);
            intent.putExtra("EXTRA_COMMENT_COUNT", organization_mark_num);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_service_layout);
        bindExtras();
    }

    private void bindExtras()
    {
        Intent intent = getIntent();
        hospitalId = intent.getStringExtra("EXTRA_HOSPITAL_ID");
        hospitalName = intent.getStringExtra("EXTRA_HOSPITAL_NAME");
        // All three extras are read as Strings and are null when absent. The count is passed as
        // the only format argument of number_service.
        commentCount = intent.getStringExtra("EXTRA_COMMENT_COUNT");
        setViewText(R.id.title, getString(R.string.service_title));
        setViewText(R.id.hospital_name, hospitalName);
        setViewText(R.id.comment_count, getString(R.string.number_service, new Object[] {
            commentCount
        }));
        bindFinishOnClick(R.id.back_icon);
        // The activity is passed twice, once as the Context and once as a second collaborator that
        // the list layout receives.
        serviceView = new HospitalServiceListLayout(this, this);
        LinearLayout linearlayout = (LinearLayout)findViewById(R.id.root);
        // -1 equals LayoutParams.MATCH_PARENT, so the service view fills the root in both width
        // and height.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -1);
        linearlayout.addView(serviceView, layoutparams);
        // The load starts only after the view is attached to the root.
        serviceView.loadData(true);
    }
}
