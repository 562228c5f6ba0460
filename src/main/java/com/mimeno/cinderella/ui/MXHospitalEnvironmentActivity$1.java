package com.mimeno.cinderella.ui;

import android.view.View;

/**
 * Shared click handler for every picture page. A tap finishes the activity.
 */
final class MXHospitalEnvironmentActivity$1 implements View.OnClickListener {

    final MXHospitalEnvironmentActivity activity;

    MXHospitalEnvironmentActivity$1(MXHospitalEnvironmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
