/*
 * Configures the shared list screen for hospitals: it supplies the hospital layout and, in
 * setupViews, sets the header's search category, menuType 1, the hospital tab title and a title
 * with no compound drawables.
 */
package com.mimeno.cinderella.ui;

import android.widget.TextView;

import com.nornera.cinderella.R;

public class MXHospitalActivity extends MXListBaseActivity {


    @Override
    protected final int getLayoutResId() {
        return R.layout.layout_activity_hospital;
    }

    @Override
    protected final void setupViews() {
        headerView.setCategory(MXSearchActivity.Catagory.HOSPITAL);
        menuType = 1;
        TextView titleView = (TextView) headerView.findViewById(R.id.title);
        titleView.setText(R.string.tab_hospital);
        titleView.setCompoundDrawables(null, null, null, null);
    }
    
}
