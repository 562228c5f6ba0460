/*
 * Paged list of remarks for one project, shown through ServiceRemarkAdapter under a blank header
 * whose height is the menu item height. Each page request passes projectId with the type code
 * COMMENT_TYPE and pages of PAGE_SIZE2 rows to MXDataProvider.requestCommentData and returns its
 * result. Because the header takes list position 0, tap positions are shifted before they reach
 * the adapter.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.ServiceRemarkAdapter;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;

public class MXCommentListLayout extends MXProjectListLayout {
  
  private static final int     COMMENT_TYPE = 4;                     // 点评
  /**
   * Number of rows asked for per page.
   */
  private static final int     PAGE_SIZE2   = 20;
  
  private String               projectId;
  
  public MXCommentListLayout(Context context) {
    super(context);
  }
  
  public MXCommentListLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  @Override
  protected final View createEmptyView(LayoutInflater inflater) {
    return null;
  }
  
  /**
   * Must be set before pages are requested; the value is passed on exactly as it is, null
   * included.
   */
  public final void setProjectId(String projectId) {
    this.projectId = projectId;
  }
  
  @Override
  protected final void initAdapter() {
    adapter = new ServiceRemarkAdapter(context, new ArrayList<>());
    // The header is an empty view, so it only reserves space the height of a menu item above the
    // first remark.
    View countView = new View(context);
    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
        AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(
            R.dimen.menu_item_height));
    countView.setLayoutParams(params);
    listView.addHeaderView(countView);
    
  }
  
  @Override
  protected final String sendRequest(ResponseCallback callback, int page) {
    return MXDataProvider.requestCommentData(context, null, projectId, null, null, COMMENT_TYPE,
        page, PAGE_SIZE2, null, callback);
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Example: with one header, a tap at list position 3 becomes adapter index 2, and a tap on the
    // header becomes -1 and is dropped.
    position -= listView.getHeaderViewsCount();
    if (position < 0 || position >= adapter.getCount()) {
      return;
    }
    ((ServiceRemarkAdapter) adapter).onItemClick(parent, view, position, id);
  }
  
}
