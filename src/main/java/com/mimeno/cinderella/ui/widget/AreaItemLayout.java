/*
 * A checkable row that inflates R.layout.item_area into itself and copies its checked flag onto
 * the inner CheckedTextView (android.R.id.text1). Setting, reading and toggling work through the
 * Checkable methods.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.nornera.cinderella.R;

public class AreaItemLayout extends LinearLayout implements Checkable {
	private CheckedTextView checkedText;
	private boolean checked = false;

	public AreaItemLayout(Context context) {
		this(context, null);
	}

	public AreaItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater2 = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater2.inflate(R.layout.item_area, this);
		checkedText = (CheckedTextView) findViewById(android.R.id.text1);
		// checked is still false here, so this call changes nothing, and the text view keeps the
		// state it was inflated with.
		setChecked(checked);
	}

	private void resetLayout() {
		checked = false;
		LayoutInflater inflater2 = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater2.inflate(R.layout.item_area, this);
		checkedText = (CheckedTextView) findViewById(android.R.id.text1);
		setChecked(checked);
	}

	@Override
	public void setChecked(boolean isChecked) {
		// The text view is updated only when the flag actually changes.
		if (isChecked != checked) {
			checked = isChecked;
			checkedText.setChecked(checked);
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
