/*
 * Keeps horizontal swipes away from the list so a sideways-scrolling child inside a row keeps the
 * gesture. The list adds up the absolute x and y travel since the last down event. While the x
 * total is larger, it refuses to intercept.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class HomeListView extends ListView {
  
  private float horizontalDistance;
  private float verticalDistance;
  private float lastX;
  private float lastY;
  
  public HomeListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  
  public HomeListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  private HomeListView(Context context) {
    super(context);
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastX = event.getX();
        lastY = event.getY();
        // Totals start again from zero on each new gesture, so earlier swipes never affect the
        // decision.
        verticalDistance = 0;
        horizontalDistance = 0;
        break;
      case MotionEvent.ACTION_MOVE:
        float curX = event.getX();
        float curY = event.getY();
        // Example: moves of (10,3) then (5,8) give horizontal 15 and vertical 11, so the list
        // still does not intercept.
        horizontalDistance += Math.abs(curX - lastX);
        verticalDistance += Math.abs(curY - lastY);
        lastX = curX;
        lastY = curY;
        // mostly horizontal movement: let the child handle it
        if (horizontalDistance > verticalDistance) {
          return false;
        }
        break;
    }
    
    // Down events, and moves that are mostly vertical, fall through to normal ListView
    // interception so that vertical scrolling works.
    return super.onInterceptTouchEvent(event);
  }
}
