/*
 * Abstract base for tap menus. The constructor gets an inflater and calls createView so the
 * subclass can build its content, then listens for clicks on the whole frame. A click on the frame
 * is reported to clickListener. Subclasses report a chosen entry through notifyItemSelected to
 * itemListener. toggleVisibility switches between visible and gone and then refreshes content when
 * needsUpdate says it should.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 点击菜单的基类
 */
public abstract class MXBaseMenu extends FrameLayout implements View.OnClickListener {
  
  /**
   * Receives the entry a subclass reports as selected.
   */
  private OnMenuItemSelectedListener itemListener;
  /**
   * Receives clicks on the menu frame itself.
   */
  private OnMenuSelectedListener clickListener;
  
  protected Context context;
  
  public MXBaseMenu(Context context) {
    this(context, null);
  }
  
  public MXBaseMenu(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    this.context = context;
    LayoutInflater inflater = (LayoutInflater) this.context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // createView runs inside this constructor, before any subclass field initializers, so subclass
    // fields it reads still hold their defaults. Its return value is discarded, so the subclass
    // must attach its views to this frame itself.
    createView(inflater);
    setOnClickListener(this);
  }
  
  private void initView() {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    createView(inflater);
    setOnClickListener(this);
  }
  
  public final void toggleVisibility() {
    // Only VISIBLE counts as shown, so GONE or INVISIBLE becomes VISIBLE and VISIBLE becomes GONE.
    setVisibility((getVisibility() == VISIBLE) ? GONE : VISIBLE);
    // The needsUpdate check runs after every toggle, whether the menu was just shown or just
    // hidden.
    if (needsUpdate()) {
      updateContent();
    }
  }
  
  public final void hide() {
    setVisibility(View.GONE);
  }
  
  /**
   * 设置菜单被点击对应的item点击事件
   */
  public final void setItemListener(OnMenuItemSelectedListener l) {
    itemListener = l;
  }
  
  @Override
  public void onClick(View v) {
    if (clickListener != null) {
      clickListener.onMenuSelected(this);
    }
  }
  
  /**
   * Passes the menu along with the item so that one listener can serve several menus.
   */
  protected final void notifyItemSelected(MXBaseMenu menu, Object item) {
    if (itemListener != null) {
      itemListener.onMenuItemSelected(menu, item);
    }
  }
  
  public final void setClickListener(OnMenuSelectedListener clickListener) {
    this.clickListener = clickListener;
  }
  
  private void notifyClick() {
    if (clickListener != null) {
      clickListener.onMenuSelected(this);
    }
  }
  
  public abstract View createView(LayoutInflater inflater);
  
  public abstract void updateContent();
  
  public abstract boolean needsUpdate();
  
}
