package com.mimeno.cinderella.ui;

import android.view.View;

/**
 * Opens the map screen for the activity's organization, read at click time.
 */
final class MXHospitalIntroduction$2 implements View.OnClickListener {

    final MXHospitalIntroduction activity;

    MXHospitalIntroduction$2(MXHospitalIntroduction activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MXHospitalAddressActivity.start(MXHospitalIntroduction$2.this.activity, activity.organization);
    }
}
