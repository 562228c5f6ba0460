/*
 * Draws the image as a circle by painting the view's bitmap through a BitmapShader onto a circle,
 * with an optional ring border on top. Every image setter turns its input into a bitmap, using
 * toBitmap for drawables, and then calls updateShader. updateShader rebuilds the shader and both
 * paints, works out the image and border radii from the view size, and scales and centers the
 * bitmap so it covers the circle, like center crop. The scale type is fixed to CENTER_CROP and
 * adjustViewBounds cannot be turned on. Calls that arrive before setup has run are held back by
 * the initialized and pendingSetup flags until setup runs them.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nornera.cinderella.Styleable;

/**
 * Provides a drop-in replacement for {@link android.widget.ImageView} that
 * renders the drawn image as a circle.
 */
public class CircleImageView extends ImageView {

    /**
     * The area the image fills: the view bounds, inset by the border width unless borderOverlay is
     * set.
     */
    private final RectF drawableRect = new RectF();
    private final RectF viewBounds = new RectF();
    /**
     * Maps bitmap pixels into drawableRect. It is rebuilt from the identity matrix on each
     * updateShader.
     */
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Side length of the bitmap used for ColorDrawables and for drawables without a positive
     * intrinsic size.
     */
    private static final int COLOR_DRAWABLE_SIZE = 2;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final boolean DEFAULT_BORDER_OVERLAY = false;

    private Bitmap bitmap;
    private BitmapShader shader;

    /**
     * Radius of the stroke's center line. circleRadius is the radius of the image disc.
     */
    private float borderRadius;
    private float circleRadius;
    private boolean initialized;
    /**
     * Set when updateShader is called before setup. The paint and matrix fields are initialized
     * only after the superclass constructor returns, so the shader cannot be built during that
     * constructor.
     */
    private boolean pendingSetup;

    private int borderWidth = DEFAULT_BORDER_WIDTH;
    private int borderColor = DEFAULT_BORDER_COLOR;
    private int bitmapWidth;
    private int bitmapHeight;

    private boolean borderOverlay;
    private ColorFilter colorFilter;

    public CircleImageView(Context context) {
        super(context);
        setup();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read by index in the order of Styleable.CircleImageView: width, color,
        // overlay. Each falls back to its default when absent. The array is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CircleImageView, defStyleAttr, 0);
        borderWidth = a.getDimensionPixelSize(0, DEFAULT_BORDER_WIDTH);
        borderColor = a.getColor(1, DEFAULT_BORDER_COLOR);
        borderOverlay = a.getBoolean(2, DEFAULT_BORDER_OVERLAY);
        a.recycle();
        setup();
    }

    private void setup() {
        // Goes to super because the overridden setScaleType only validates its argument.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        initialized = true;

        // a setup requested before initialization is run now
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only CENTER_CROP is accepted. Passing it does nothing, since it is already in effect.
        if (scaleType != DEFAULT_SCALE_TYPE)
            throw new IllegalArgumentException(String.format(
                    "ScaleType %s not supported.", new Object[] { scaleType }));
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a drawable is set. The border is drawn only for a non-zero width,
        // over the image.
        if (getDrawable() == null)
            return;

        // Centers use integer division, so a width of 101 gives a center x of 50.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }

    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Radii and offsets depend on getWidth and getHeight, so they are recomputed on every size
        // change.
        updateShader();
    }

    private int getBorderColor() {
        return borderColor;
    }

    private void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    private void setBorderColorResource(int borderColorRes) {
        int borderColor = getContext().getResources().getColor(borderColorRes);
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    private int getBorderWidth() {
        return borderWidth;
    }

    private void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        updateShader();
    }

    private boolean isBorderOverlay() {
        return borderOverlay;
    }

    private void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }

        this.borderOverlay = borderOverlay;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The same filter instance returns early. The filter goes on the image paint only, not on
        // the border.
        if (cf == this.colorFilter) {
            return;
        }

        this.colorFilter = cf;
        imagePaint.setColorFilter(this.colorFilter);
        invalidate();
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A null drawable gives a null bitmap, which updateShader then skips.
        if (drawable == null)
            return null;

        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a
            // new ARGB_8888 bitmap.
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
                        || drawable.getIntrinsicHeight() <= 0) {
                    bitmap = Bitmap.createBitmap(COLOR_DRAWABLE_SIZE, COLOR_DRAWABLE_SIZE, DEFAULT_BITMAP_CONFIG);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(), DEFAULT_BITMAP_CONFIG);
                }

                Canvas canvas = new Canvas(bitmap);
                // The bounds match the bitmap, so the drawable fills it completely. A color
                // therefore becomes a solid 2x2 image.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (OutOfMemoryError e) {
                // If memory runs out while allocating, null is returned instead of the error being
                // thrown.
                return null;
            }

        }

    }

    private void updateShader() {
        // Before setup the request is only recorded, and setup runs it later.
        if (!initialized) {
            pendingSetup = true;
            return;
        }

        if (bitmap == null)
            return;

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewBounds.set(0.0F, 0.0F, getWidth(), getHeight());
        // Example: for a 200x100 view with a 4px border, the result is min((100-4)/2, (200-4)/2) =
        // 48. The stroke is centered there, so its outer edge reaches 50, the view edge.
        borderRadius = Math.min((viewBounds.height() - borderWidth) / 2.0F,
                (viewBounds.width() - borderWidth) / 2.0F);
        drawableRect.set(viewBounds);

        // In the same example, the inset gives a 192x92 rect and circleRadius 46, which meets the
        // stroke's inner edge. With overlay the image radius is 50 and the ring covers its rim.
        if (!borderOverlay)
            drawableRect.inset(borderWidth, borderWidth);

        circleRadius = Math.min(drawableRect.height() / 2.0F, drawableRect.width() / 2.0F);

        float dy = 0.0F;
        float dx = 0.0F;

        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. A bitmap relatively wider than the rect is
        // scaled to the rect's height and centered horizontally; otherwise it is scaled to the
        // width and centered vertically. Example: a 300x100 bitmap in a 100x100 rect gets scale 1
        // and dx -100, so the middle 100 columns show.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            float scale = drawableRect.height() / bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5F;
            shaderMatrix.setScale(scale, scale);
        } else {
            float scale = drawableRect.width() / bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5F;
            shaderMatrix.setScale(scale, scale);
        }

        // (int)(d + 0.5) rounds positive offsets half up and truncates toward zero for negative
        // ones. Adding left and top places the image inside the border inset.
        shaderMatrix.postTranslate((int) (dx + 0.5F) + drawableRect.left, (int) (dy + 0.5F)
                + drawableRect.top);

        shader.setLocalMatrix(shaderMatrix);

        invalidate();
    }

    private void updateShaderMatrix() {
        float dx = 0.0F;
        float dy = 0.0F;

        this.shaderMatrix.set(null);
        if (this.bitmapWidth * this.drawableRect.height() > this.drawableRect
                .width() * this.bitmapHeight) {
            float scale = this.drawableRect.height() / this.bitmapHeight;
            dx = (this.drawableRect.width() - this.bitmapWidth * scale) * 0.5F;
            this.shaderMatrix.setScale(scale, scale);
        } else {
            float scale = this.drawableRect.width() / this.bitmapWidth;
            dy = (this.drawableRect.height() - this.bitmapHeight * scale) * 0.5F;
            this.shaderMatrix.setScale(scale, scale);
        }
        this.shaderMatrix.postTranslate((int) (dx + 0.5F) + this.drawableRect.left,
                (int) (dy + 0.5F) + this.drawableRect.top);
        this.shader.setLocalMatrix(this.shaderMatrix);
    }
}
