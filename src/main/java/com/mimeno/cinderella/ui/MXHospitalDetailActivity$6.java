package com.mimeno.cinderella.ui;

import com.mimeno.cinderella.response.BaseResponse;
import com.mimeno.cinderella.callback.ResponseCallback;

final class MXHospitalDetailActivity$6 implements ResponseCallback {

    final MXHospitalDetailActivity activity1;

    MXHospitalDetailActivity$6(MXHospitalDetailActivity activity) {
        activity1 = activity;
    }

    /**
     * A null response, or one without success, counts as a failed action.
     */
    public final void onSuccess(Object model) {
        handleCollectResult((BaseResponse) model);
    }

    private void handleCollectResult(BaseResponse wrapper) {
        boolean success = wrapper != null && wrapper.isSuccess();
        // The attempted action is recovered as !collected. This holds because collected changes
        // only after a response is handled.
        activity1.handleCollectResult(!activity1.collected, success);
    }

    /**
     * Any failure is reported as a failure of the same attempted action, leaving collected
     * unchanged.
     */
    public final void onFail(int i, String message) {
        activity1.handleCollectResult(!activity1.collected, false);
    }
}
