package com.mimeno.cinderella.ui;

import android.view.View;

final class MXHospitalRemarkActivity$1
implements android.view.View.OnClickListener {
    @Override
	public final void onClick(View view) {
        activity.showLoading();
        activity.loadComments();
    }

    final MXHospitalRemarkActivity activity;

    MXHospitalRemarkActivity$1(MXHospitalRemarkActivity mxhospitalremarkactivity) {
        activity = mxhospitalremarkactivity;
    }
}
