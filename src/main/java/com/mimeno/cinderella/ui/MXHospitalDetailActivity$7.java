package com.mimeno.cinderella.ui;

import com.mimeno.cinderella.bean.DetailOrganization;
import com.mimeno.cinderella.bean.Organization;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.holder.OrganizationCommentHolder;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.callback.ResponseCallback;

/**
 * Handles the comments-only refresh requested by run.
 */
final class MXHospitalDetailActivity$7 implements ResponseCallback {

    final MXHospitalDetailActivity activity1;

    MXHospitalDetailActivity$7(MXHospitalDetailActivity activity) {
        activity1 = activity;
    }

    public final void onSuccess(Object model) {
        handleComments((ObjectResponse<DetailOrganization>) model);
    }

    /**
     * If no comment section exists, the response is dropped and detail is left unchanged.
     */
    private void handleComments(ObjectResponse<DetailOrganization> response) {
        if (response != null) {
            DetailOrganization info = response.getBody();
            if (info != null && activity1.commentHolder != null) {
                OrganizationCommentHolder.CommentInfo commentInfo = new OrganizationCommentHolder.CommentInfo();
                Organization organization = info.getOrganization();
                commentInfo.setCommentCount(organization.getCommentCount());
                commentInfo.setCommentPeopleCount(organization.getCommentCount());
                commentInfo.setComments(info.getComments());
                commentInfo.setMark(organization.getMarks());
                // Old comment rows are removed before update, so the new rows replace them instead
                // of adding to them.
                activity1.removeCommentViews();
                activity1.commentHolder.update(commentInfo);
                // detail takes the new comments and organization, so later clicks and refreshes
                // use the fresh data.
                activity1.detail.setComments(info.getComments());
                activity1.detail.setOrganization(organization);
                activity1.commentHolder.setOnLableClickListener(new MXHospitalDetailActivity$7$1(this, organization));
            }
        }
    }


    /**
     * A failure is only logged, and the current comments stay on screen.
     */
    public final void onFail(int statusCode, String message) {
        AppUtils.logDebug(statusCode + message);
    }
}
