package com.mimeno.cinderella.ui;

import android.view.View;

import com.nornera.cinderella.R;

/**
 * Opens WebActivity on the hospital grading explanation page. Its title is the same string the
 * grade row shows as its tip.
 */
final class MXHospitalIntroduction$1 implements View.OnClickListener {

    final MXHospitalIntroduction activity;

    MXHospitalIntroduction$1(MXHospitalIntroduction activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WebActivity.start(
                MXHospitalIntroduction$1.this.activity, "http://info.example/notice/v2/org_grade.html",
                MXHospitalIntroduction$1.this.activity.getString(R.string.know_about_how_to_grade_hospital));
    }
}
