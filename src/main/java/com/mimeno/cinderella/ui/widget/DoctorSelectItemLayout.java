/*
 * A checkable FrameLayout row inflated from R.layout.select_doctor_item. Its CheckedTextView and
 * divider are public fields for direct access. The checked flag is copied onto that text view
 * through the Checkable methods.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import com.nornera.cinderella.R;

public class DoctorSelectItemLayout extends FrameLayout implements Checkable {

	public CheckedTextView checkedText;

	private boolean checked = false;

	public View divider;

	public DoctorSelectItemLayout(Context context) {
		this(context, null);
	}

	public DoctorSelectItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.select_doctor_item, this);
		checkedText = (CheckedTextView) this
				.findViewById(android.R.id.text1);
		divider = this.findViewById(R.id.divider);
		// checked is still false, so this call changes nothing, and the text view keeps its
		// inflated state.
		setChecked(checked);
	}

	private void resetLayout() {
		checked = false;
		((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.select_doctor_item, this);
		checkedText = (CheckedTextView) this
				.findViewById(android.R.id.text1);
		divider = this.findViewById(R.id.divider);
		setChecked(checked);
	}

	@Override
	public void setChecked(boolean checked) {
		// The text view is updated only when the flag changes.
		if (checked != this.checked) {
			this.checked = checked;
			checkedText.setChecked(this.checked);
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

}
