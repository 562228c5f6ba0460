package com.mimeno.cinderella.ui;

import com.mimeno.cinderella.ui.widget.OnConfirmListener;

final class MXHospitalRemarkActivity$2
implements OnConfirmListener {

    @Override
	public final void onConfirm() {
        if (!activity.remarkListView.hasMore())
            activity.remarkListView.loadComplete();
        else
            MXHospitalRemarkActivity.loadMore();
    }
    final MXHospitalRemarkActivity activity;

    MXHospitalRemarkActivity$2(MXHospitalRemarkActivity mxhospitalremarkactivity) {
        activity = mxhospitalremarkactivity;
    }
}
