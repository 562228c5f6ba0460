/*
 * Draws an on/off switch by compositing four bitmaps and toggles it by drag or tap. The checked
 * flag and the drag offset together pick which slice of the wide bottom bitmap shows inside the
 * frame. onTouchEvent moves the offset while dragging, and on release either snaps back or flips
 * checked. A plain tap reaches onClick, which flips checked directly.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nornera.cinderella.R;

public class MXSwitchButton extends View implements View.OnClickListener {
	private Bitmap bottomBitmap = null;
	private Bitmap pressedBitmap = null;
	private Bitmap maskBitmap = null;
	private Bitmap frameBitmap = null;

	private boolean checked = true;

	private Rect srcRect = null;
	private Rect dstRect = null;

	/**
	 * Slide travel, the bottom bitmap's extra width over the frame; for example, widths 100 and 60
	 * give 40.
	 */
	private int maxOffset;
	private float downX = 0f;
	private float touchX = 0f;

	private int offset = 0;

	private Paint maskPaint = null;
	
	
	private DismissListener listener = null;
	
	/**
	 * Set when a drag goes in the blocked direction (left while checked, right while not), so that
	 * release is swallowed rather than counted as a click.
	 */
	private boolean dragged = false;

	
	private MXSwitchButton(Context context) {
	    this(context, null);
	}

	public MXSwitchButton(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}

	public MXSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context ,attrs, defStyle);
		initResources();
		
	}
	
	private void initResources() {
		bottomBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_bottom);
		pressedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_btn_pressed);
		frameBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_frame);
		maskBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_mask);
		
		setOnClickListener(this);
		setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		
		maxOffset = bottomBitmap.getWidth() - frameBitmap.getWidth();
		
		dstRect = new Rect(0, 0, frameBitmap.getWidth(),
				frameBitmap.getHeight());
		srcRect = new Rect();
		
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setAlpha(255);
		maskPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_IN));
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(frameBitmap.getWidth(), frameBitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Checked or dragged right: with maxOffset 40 the slice starts at x 40 at rest and reaches
		// x 0 at offset 40, which is the unchecked look.
		if (offset > 0 || (offset == 0 && checked)) {
			if (srcRect != null) {
				srcRect.set(maxOffset - offset, 0, bottomBitmap.getWidth()
						- offset, frameBitmap.getHeight());
			}
		} else if (offset < 0 || (offset == 0 && !checked)) {
			// Unchecked or dragged left: the slice starts at -offset, so offset -40 shows x 40 to
			// 100, which is the checked look.
			if (srcRect != null) {
				srcRect.set(-offset, 0, frameBitmap.getWidth() - offset,
						frameBitmap.getHeight());
			}
		}

		// DST_IN keeps layer pixels only where the mask is opaque; the offscreen layer limits that
		// cut to what this view draws.
		int layer = canvas.saveLayer(new RectF(dstRect), null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		canvas.drawBitmap(bottomBitmap, srcRect, dstRect, null);
		canvas.drawBitmap(pressedBitmap, srcRect, dstRect, null);
		canvas.drawBitmap(frameBitmap, 0f, 0f, null);

		canvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint);

		canvas.restoreToCount(layer);


	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			dragged = false;
			invalidate();
			consumed = super.onTouchEvent(event);
			break;

		case MotionEvent.ACTION_MOVE:
			touchX = event.getX();
			offset = (int) (touchX - downX);

			if ((checked && offset < 0) || (!checked && offset > 0)) {
				dragged = true;
				offset = 0;
			}
			
			if (Math.abs(offset) > maxOffset) {
				offset = offset > 0 ? maxOffset : -maxOffset;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// maxOffset / 2 is integer division; with maxOffset 40, a release at 15 snaps back and
			// a release at 25 flips.
			if (Math.abs(offset) > 0 && Math.abs(offset) < (maxOffset / 2)) {
				offset = 0;
				invalidate();
			} else if (Math.abs(offset) > (maxOffset / 2)
					&& Math.abs(offset) <= maxOffset) {
				// consumed stays true and the default handling is skipped, so no click follows and
				// onClick cannot toggle the switch a second time.
				offset = offset > 0 ? maxOffset : -maxOffset;
				checked = !checked;
				
				if (listener != null) {
					DismissListener current = listener;
					boolean state = checked;
				}
				
				// invalidate only schedules a redraw, so offset is already 0 when the new state is
				// drawn at rest.
				invalidate();

				offset = 0;

			} else if (offset == 0 && dragged){
				dragged = false;
			} else { // let the default handling perform the click
				consumed = super.onTouchEvent(event);
			}
			break;
		default:
			invalidate();
			consumed = super.onTouchEvent(event);
			break;
		}

		
		return consumed;
	}

	
	private void setOnToggleListener(DismissListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		offset = checked ? maxOffset : -maxOffset;
		// As with a completed drag, offset is back to 0 before the scheduled redraw, which draws
		// the new state at rest.
		checked = !checked;
		
		if (listener != null) {
			DismissListener current = listener;
			boolean state = checked;
		}
		
		invalidate();

		offset = 0;
	}
	

}
