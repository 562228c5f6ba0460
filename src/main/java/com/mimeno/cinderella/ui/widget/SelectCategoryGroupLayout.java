/*
 * A FrameLayout that implements Checkable with a fixed check state: setChecked and toggle do
 * nothing, and isChecked always returns false. Only the one-argument constructor inflates the
 * select-category-group layout into itself; the XML constructors add no children.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.nornera.cinderella.R;

public class SelectCategoryGroupLayout extends FrameLayout implements Checkable {

    public SelectCategoryGroupLayout(Context context) {
        super(context);
        inflateLayout();
    }

    public SelectCategoryGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectCategoryGroupLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    private void inflateLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.select_category_group_layout, this);
    }

    @Override
    public void setChecked(boolean checked) {
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void toggle() {
    }
}
