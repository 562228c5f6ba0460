/*
 * Paints its bitmap as a circle by filling a circle with a BitmapShader paint. onBoundsChange
 * scales the shader so the bitmap covers the bounds and recomputes the radius, and draw fills the
 * circle using that paint. Alpha and colour filter changes are applied to the same paint.
 */
package com.mimeno.cinderella.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * 圆形drawable
 */
public final class CircleBitmapDrawable extends BitmapDrawable {

	public static final String TAG_NAME = "CircleDrawable";

	protected final Paint paint;
	protected final BitmapShader shader;
	/**
	 * Half the shorter side of the bounds minus inset.
	 */
	protected float radius;
	/**
	 * Pixels taken off the radius, set from the constructor's second argument.
	 */
	protected final int inset;
	protected Bitmap bitmap;
	private CircleBitmapDrawable(Bitmap mBitmap) {
		this(mBitmap, 0);
	}

	public CircleBitmapDrawable(Bitmap mBitmap, int mask) {
		super(mBitmap);
		this.inset = mask;
		this.bitmap = mBitmap;
		shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		Rect rect = getBounds();
		if (rect != null) {
			Matrix d = new Matrix();
			float m = (float) rect.width() / (float) bitmap.getWidth();
			float n = (float) rect.height() / (float) bitmap.getHeight();
			// The larger ratio makes the bitmap cover the bounds. For example, bounds of 200x100
			// with a 100x100 bitmap give scale 2, a 200x200 image anchored at the top-left, and
			// radius 50 minus inset.
			float scale = m > n ? m : n;
			d.postScale(scale, scale);
			shader.setLocalMatrix(d);
		}
		Rect bound = getBounds();
		radius = bound.width() < bound.height() ? (bound.width() / 2f) - inset
				: (bound.height() / 2f) - inset;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		// The centre comes from width and height alone, measured from the canvas origin.
		canvas.drawCircle(b.width()/2f, b.height()/2f, radius, paint);
	}

	@Override
	public int getOpacity() {
		// Translucent because everything outside the circle stays unpainted.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	private void updateShaderMatrix() {
		do {
			final Rect rect = getBounds();
			if (rect==null) {
				return;
			}
			final Matrix d=new Matrix();
			float m=(float)rect.width()/(float)bitmap.getWidth();
			float n=(float)rect.height()/(float)bitmap.getHeight();
			float scale=(m>n?m:n);
			d.postScale(scale, scale);
			shader.setLocalMatrix(d);
		} while (false);
	};

	private void updateRadius() {
		do {
			Rect rect=getBounds();
			radius=rect.width()<rect.height()?(rect.width()/2f)-inset:(rect.height()/2f)-inset;
		} while (false);
	}
}
