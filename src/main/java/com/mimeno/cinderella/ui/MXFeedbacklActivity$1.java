package com.mimeno.cinderella.ui;

import android.view.View;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.response.BaseResponse;
import com.mimeno.cinderella.callback.ResponseCallback;

/**
 * Handles the final feedback post. The loading view is hidden on every outcome, and the screen
 * closes only on success.
 */
final class MXFeedbacklActivity$1 implements ResponseCallback {

    final MXFeedbacklActivity activity;

    MXFeedbacklActivity$1(MXFeedbacklActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final Object result) {
        handleSubmitResult((BaseResponse) result);
    }

    private void handleSubmitResult(BaseResponse result) {
        activity.loadingView.setVisibility(View.GONE);
        if(result != null && result.isSuccess()) {
            Toast.makeText(activity, R.string.feedback_sub_success, Toast.LENGTH_LONG).show();
            activity.finish();
        } else if (result != null) {
            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string.network_error_tips, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public final void onFail(int status, String msg) {
        activity.loadingView.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.network_error_tips, Toast.LENGTH_LONG).show();
    }
}
