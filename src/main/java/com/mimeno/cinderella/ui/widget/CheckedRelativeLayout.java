/*
 * A RelativeLayout row, inflated from R.layout.select_menu, whose two CheckedTextViews (the
 * labelled checkbox and the indicator) follow one checked flag. The view registers itself as its
 * own click listener. It overrides setOnClickListener to store the caller's listener instead, so
 * each click first calls that listener and then toggles the state. setLabel puts text on the
 * checkbox view.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.nornera.cinderella.R;

/**
 * 带有checked的图标的Relative
 */
public class CheckedRelativeLayout extends RelativeLayout implements
        View.OnClickListener, Checkable {

    private CheckedTextView checkBox;
    private CheckedTextView indicator;
    private boolean checked;

    private Context context;
    private OnClickListener clickListener;

    public CheckedRelativeLayout(Context context) {
        this(context, null);
    }

    public CheckedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedRelativeLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // super is called directly because the overridden setOnClickListener only stores the
        // listener and would never attach this view.
        super.setOnClickListener(this);
        LayoutInflater inflater2 = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater2.inflate(R.layout.select_menu, this);
        checkBox = (CheckedTextView) this.findViewById(R.id.checkbox);
        indicator = (CheckedTextView) this.findViewById(R.id.indictor);
        // Pushes the initial false state into both inflated views.
        updateCheckState();
    }

    private void resetLayout() {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.select_menu, this);
        checkBox = (CheckedTextView) this.findViewById(R.id.checkbox);
        indicator = (CheckedTextView) this.findViewById(R.id.indictor);
        updateCheckState();
    }

    @Override
    public void setChecked(boolean checked) {
        // Both views are updated only on a real change, through updateCheckState.
        if (checked != this.checked) {
            this.checked = checked;
            updateCheckState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void updateCheckState() {
        checkBox.setChecked(checked);
        indicator.setChecked(checked);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is kept aside rather than attached, so the toggle in onClick always runs.
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // The caller's listener runs before toggle, so isChecked inside it still returns the
            // state from before the click.
            clickListener.onClick(view);
        }
        toggle();
    }

    public final void setLabel(CharSequence text) {
        checkBox.setText(text);
    }

}
