/*
 * The switch's only state is the checked flag. A tap flips the flag and redraws; the setters only
 * set it and redraw. onMeasure falls back to 50 by 30 dp when the parent leaves the size open.
 * onDraw takes every shape from the padded area, so the track and knob scale with whatever size is
 * given, and the knob's centre sits one track radius in from the chosen end.
 */
package com.mimeno.cinderella.ui.widget.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nornera.cinderella.R;

/**
 * A plain on/off switch: a rounded track with a round knob, the knob on the right when checked.
 * A tap flips it and calls the listener; setChecked and setUnchecked do not.
 */
public class ToggleButton extends View implements View.OnClickListener {

	/**
	 * resolveSize uses these defaults under an unspecified spec and caps them at the spec size
	 * under an at-most spec. At density 2 they give 100 by 60 pixels.
	 */
	private static final int DEFAULT_WIDTH_DP = 50;
	private static final int DEFAULT_HEIGHT_DP = 30;

	private boolean checked = false;
	private OnToggleListener listener;

	/**
	 * These are reused on every draw instead of being allocated in onDraw.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF track = new RectF();

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view is its own click listener, so an outside setOnClickListener would replace it
		// and stop the toggling.
		setOnClickListener(this);
	}

	public void setChecked() {
		checked = true;
		invalidate();
	}

	public void setUnchecked() {
		checked = false;
		invalidate();
	}

	public void setOnToggleListener(OnToggleListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The flag flips before the listener is called, so the redraw is already requested when
		// the listener runs.
		checked = !checked;
		invalidate();
		if (listener != null) {
			listener.onToggle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
		int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// A view with no room inside its padding draws nothing.
		if (width <= 0 || height <= 0) {
			return;
		}
		// A radius of half the height makes the track ends semicircles; a height of 60 gives a
		// radius of 30.
		float radius = height / 2;
		track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(checked ? getResources().getColor(R.color.color_fe63b3)
				: getResources().getColor(R.color.color_cccccc));
		canvas.drawRoundRect(track, radius, radius, paint);

		// The knob is inset by a fifteenth of the height, so a height of 60 gives an inset of 4
		// and a knob radius of 26.
		float inset = height / 15;
		float cx = checked ? track.right - radius : track.left + radius;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, track.centerY(), radius - inset, paint);
	}
}
