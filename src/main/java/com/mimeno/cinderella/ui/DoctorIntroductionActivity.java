/*
 * Shows a doctor's profile: the avatar, name and intro of the Doctor passed to start, above a
 * stack of key-value rows built at run time into data_layout. The rows are
 * OrganizationIntroItemHolder views for experience title, education title, grade and working time,
 * with thin dividers between them. The grade row also carries a tip that opens an explanatory web
 * page. addItem is the no-tip form of addItemWithTips.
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
import com.mimeno.cinderella.bean.Doctor;
import com.mimeno.cinderella.ui.holder.OrganizationIntroItemHolder;
import com.mimeno.cinderella.util.ImageUtil;

public class DoctorIntroductionActivity extends MXBaseActivity {

    private Doctor doctor;
    /**
     * Extra key shared by start and onCreate; start does nothing for a null context.
     */
    private static final String extraDoctor = "EXTRA_DOCTOR";
    private LinearLayout dataLayout;


    public static void start(Context context, Doctor doctor){
        if(context != null){
            Intent intent = new Intent(context, DoctorIntroductionActivity.class);
            intent.putExtra(extraDoctor, doctor);
            context.startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_introduction_layout);
        // Read before initViews, because initViews dereferences doctor right away.
        doctor = (Doctor) getIntent().getSerializableExtra(extraDoctor);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        ImageView faceView = (ImageView) findViewById(R.id.doctor_face);
        ImageUtil.displayWithResId(doctor.getAvatar(), faceView,
                getResources().getDimensionPixelSize(R.dimen.doctor_face_height), R.drawable.doctor_head);
        ((TextView)(findViewById(R.id.doctor_name))).setText(doctor.getName());
        ((TextView)(findViewById(R.id.intro))).setText(doctor.getIntro());
        dataLayout = (LinearLayout) findViewById(R.id.data_layout);
        // Inserting starts at index 1, so rows go after the layout's first existing child. Each
        // call takes the next index, so items land at 1, 3, 5 and 7 and dividers at 2, 4 and 6, in
        // call order. data_layout must already hold at least one child, because addView throws
        // when the index exceeds the child count.
        int position = 1;
        addItem(getString(R.string.exp_title), doctor.getExpTitle(), position++);
        addDivider(this, dataLayout, position++);
        addItem(getString(R.string.edu_title), doctor.getEduTitle(), position++);
        addDivider(this, dataLayout, position++);
        addItemWithTips(getString(R.string.mx_grade),
                getString(R.string.organization_level, doctor.getGrade()),
                getString(R.string.know_about_doctor_how_to_grade), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the grading explanation page in WebActivity, titled with the same tip text
                // shown on the row.
                WebActivity.start(DoctorIntroductionActivity.this, "http://www.example/notice/v2/doctor_grade.html",
                        getString(R.string.know_about_doctor_how_to_grade));
            }
        }, position++);
        addDivider(this, dataLayout, position++);
        addItem(getString(R.string.only_working_time), doctor.getEnroll(), position++);
    }

    private void addItem(CharSequence key, CharSequence content, int position){
        // Passing empty tips and a null listener yields a plain, non-clickable row.
        addItemWithTips(key, content, "", null, position);
    }

    private void addItemWithTips(CharSequence key, CharSequence content, CharSequence tips, View.OnClickListener clickListener, int position){
        OrganizationIntroItemHolder.Content item = new OrganizationIntroItemHolder.Content();
        item.setKey(key);
        item.setContent(content);
        item.setTips(tips);
        item.setClickListener(clickListener);
        // Each row gets its own holder, with the text size taken from a dimension resource.
        OrganizationIntroItemHolder holder = new OrganizationIntroItemHolder(this, getResources().getDimensionPixelSize(R.dimen.doctor_intro_item_text_size));
        holder.update(item);
        // The row fills the width, and its height is fixed by a dimension resource, not by its
        // content.
        dataLayout.addView(holder.getView(), position, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.organization_intro_info_item_height)));
    }

    /**
     * Static, so the context is passed in. It adds a line in color_cccccc whose thickness is
     * divider_width, indented on the left by margin_left.
     */
    private static void addDivider(Context context, LinearLayout linearLayout, int position) {
        View view = new View(context);
        view.setBackgroundResource(R.color.color_cccccc);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.divider_width));
        lp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_left);
        linearLayout.addView(view, position, lp);
    }


    @Override
    public void onClick(View v) {
        // Only the back view is wired to this listener; it closes the screen.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            default:
        }
    }
}
