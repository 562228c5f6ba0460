package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mimeno.cinderella.adapter.ServiceRemarkAdapter;
import com.mimeno.cinderella.bean.MXComment;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;

/**
 * Shows how many comments a consume record has in an outside TextView; the list behind it is not
 * filled or clickable from here. sendRequest always asks MXDataProvider for page 1 with 20 rows,
 * whatever page it is given, for the stored consume and organization ids. The response goes only
 * to an inner callback, which writes the count text or "0条点评" on failure. The constructor hides
 * the menu.
 */
public class MXConsumeCommentListLayout extends MXProjectListLayout {
  
  private String   consumeId;
  
  private String   orgId;
  
  /**
   * Must be attached through setCommentCountView before a response or failure arrives, because
   * both handlers write to it.
   */
  TextView commentCountView;
  
  private MXConsumeCommentListLayout(Context context) {
    super(context);
  }
  
  public MXConsumeCommentListLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    hideMenu();
  }
  
  @Override
  protected final void initAdapter() {
    // The adapter starts empty, and nothing in this class adds rows to it.
    adapter = new ServiceRemarkAdapter(context, new ArrayList<MXComment>());
  }
  
  @Override
  protected final View createEmptyView(LayoutInflater inflater) {
    return null;
  }
  
  /**
   * Taps on rows do nothing.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    
  }
  
  public void setConsumeId(String consumeId) {
    this.consumeId = consumeId;
  }
  
  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }
  
  public void setCommentCountView(TextView commentCountView) {
    this.commentCountView = commentCountView;
  }
  
  @Override
  protected final String sendRequest(ResponseCallback callback, int page) {
    // only the comment count is shown, so the first page is requested with its own callback
    return MXDataProvider.requestCommentData(context, null, consumeId, null, orgId,
        4, 1, 20, null,
        new ResponseCallback<ListResponse<MXComment>>() {
          
          @Override
          public final void onSuccess(ListResponse<MXComment> result) {
            // The count is the size of the first page's body; for example, a body of 7 comments
            // shows "7条点评". With page size 20, it reflects at most that one page.
            commentCountView.setText(result.getBody().size() + "条点评");
          }
          
          private void updateCommentCount(ListResponse<MXComment> response) {
            commentCountView.setText(response.getBody().size() + "条点评");
          }
          
          @Override
          public final void onFail(int code, String message) {
            // Any failure shows a count of zero, whatever the error code.
            commentCountView.setText("0条点评");
          }
        });
  }
  
}
