/*
 * Shows a feature screen whose content is a ServiceListLayout filling the root LinearLayout; start
 * launches it from any Context, and initViews builds, attaches and refreshes the list once on
 * creation.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.nornera.cinderella.R;

public class MXFeatureActivity extends MXBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_feature);
        initViews();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MXFeatureActivity.class));
    }

    private void initViews(){
        LinearLayout root = (LinearLayout) findViewById(R.id.root);
        ServiceListLayout moreServicesLayout = new ServiceListLayout(this);
        root.addView(moreServicesLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The list is loaded once here; nothing in this class refreshes it again.
        moreServicesLayout.refresh();
    }


}
