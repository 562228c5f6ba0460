/*
 * Shows one doctor passed to start. A header holds the doctor's name with an icon and a category
 * count, and beneath it sits an OrganizationCategoriesListLayout built for that doctor's id under
 * the "doctor_id" key. The list is added to the frame and is then told to select and load that
 * same id. Back closes the screen.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.Doctor;
import com.mimeno.cinderella.ui.widget.OrganizationCategoriesListLayout;

public class DoctorCategoryActivity  extends MXBaseActivity {

    private FrameLayout dataLayout;
    private Doctor doctor;
    private OrganizationCategoriesListLayout categoriesLayout;

    /**
     * Extra key for the Doctor; start writes it and onCreate reads it, and initViews dereferences
     * the result.
     */
    public static final String doctorExtra = "hospital_extra";

    public static void start(Context context, Doctor doctor){
        Intent intent = new Intent(context, DoctorCategoryActivity.class);
        intent.putExtra(doctorExtra, doctor);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doctor = (Doctor) getIntent().getSerializableExtra(doctorExtra);
        setContentView(R.layout.layout_activity_doctor);
        initViews();
    }

    private void initViews() {
        dataLayout = (FrameLayout)findViewById(R.id.data_layout);
        setViewText(R.id.title, getString(R.string.doctor_category));
        View view = findViewById(R.id.head_layout);
        TextView nameView = (TextView)view.findViewById(R.id.name);
        nameView.setText(doctor.getName());
        Drawable hospital = getResources().getDrawable(R.drawable.doctor);
        // setCompoundDrawables draws only a drawable that has bounds, so its minimum size is
        // applied first; without this the icon would not show.
        hospital.setBounds(0, 0, hospital.getMinimumWidth(), hospital.getMinimumHeight());
        nameView.setCompoundDrawables(hospital, null, null, null);
        TextView tips = (TextView)view.findViewById(R.id.tips);
        tips.setText(getResources().getString(R.string.total_categoris, doctor.getCategoryCount()));
        // Works because the base activity is a click listener; the onClick override below handles
        // it.
        findViewById(R.id.back_icon).setOnClickListener(this);

        categoriesLayout = new OrganizationCategoriesListLayout(this, doctor.getId(), "doctor_id");
        // Index 0 places the list beneath any other children of the frame, which draw over it.
        dataLayout.addView(categoriesLayout, 0, new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        // The same doctor id is set as the selection before loadData(true) runs, once, at
        // creation.
        categoriesLayout.notifyMenuSelected(doctor.getId());
        categoriesLayout.loadData(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_icon:
                finish();
                break;
            default:
        }
    }
}
