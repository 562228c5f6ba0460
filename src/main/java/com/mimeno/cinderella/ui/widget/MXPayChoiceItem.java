/*
 * A payment-method row: it inflates pay_way_item and keeps its checked flag in step with a
 * CheckedTextView. Clicking an unchecked row checks it and unchecks every other Checkable child of
 * the same parent, so sibling rows behave like a radio group. Clicking a checked row does nothing.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;

/**
 * 支付方式选择Item
 * 
 */
public class MXPayChoiceItem extends RelativeLayout implements View.OnClickListener, Checkable {

    /** 是否已被选中 */
    private boolean checked = false;
    
    /** 图标 */
    private ImageView iconView;
    
    /** 支付方式 */
    private TextView payWayText;
    
    /** 支付方式Tips */
    private TextView payWayTipsText;
    
    /** CheckBox */
    private CheckedTextView checkBox;
    
    public MXPayChoiceItem(Context context) {
        this(context, null);
    }
    
    public MXPayChoiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }    
    
    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.pay_way_item, this);
        checkBox = (CheckedTextView) findViewById(R.id.check);
        // Syncs the check mark with the initial unchecked state.
        checkBox.setChecked(checked);
        payWayText = (TextView) findViewById(R.id.pay_way);
        payWayTipsText = (TextView) findViewById(R.id.pay_way_tips);
        iconView = (ImageView) findViewById(R.id.icon);
        
        // The whole row is the click target, not only the check mark.
        setOnClickListener(this);
    }
    
    /**
     * 设置图标
     */
    public final void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }
    
    /**
     * 设置支付方式
     */
    public final void setPayWayName(int resId) {
        payWayText.setText(resId);
    }
    
    /**
     * 设置支付方式Tips
     */
    public final void setPayWayTips(int resId) {
        payWayTipsText.setText(resId);
    }

    @Override
    public void setChecked(boolean checked) {
        // The field and the visible check mark are updated together, so isChecked always matches
        // what is shown.
        this.checked = checked;
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }
    
    @Override
    public void onClick(View v) {
        // Only an unchecked row reacts, so a row cannot be unchecked by tapping it again.
        if (! checked) {
            toggle();
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup payWayGroup = (ViewGroup) parent;
                int count = payWayGroup.getChildCount();
                View subView = null;
                for (int i = 0; i < count; i++) {
                    subView = payWayGroup.getChildAt(i);
                    // After toggle, this.checked is true, so siblings are set to false. Views that
                    // are not Checkable, and this row itself, are left untouched.
                    if ((subView != this) && (subView instanceof Checkable)) {
                        ((Checkable) subView).setChecked(! this.checked);
                    }
                }
            }
        }
    }
    
}
