/*
 * Draws an integer in white text over an ImageView's image, such as a count badge. The text is
 * positioned from the bitmap's own pixel size, and setImageAndNumber or setNumber store the value
 * and invalidate the view so onDraw repaints it.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mimeno.cinderella.util.WindowUtils;

/**
 * 带数字的图片
 * 
 */
public class MXNumberImageView extends ImageView {
    private int number;
    
    private int imageWidth;
    private int imageHeight;
    
    private Paint textPaint = new Paint();
    private Rect textBounds = new Rect();

    public MXNumberImageView(Context context) {
        this(context, null);
    }
    
    public MXNumberImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public MXNumberImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setColor(Color.WHITE);
        // Text size is 11dp converted to pixels.
        float marginWidth = WindowUtils.dp2px(context, 11);
        textPaint.setTextSize(marginWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawable is cast to BitmapDrawable, so setting any other kind of drawable throws
        // ClassCastException when drawing. With no drawable, only the image itself is drawn.
        BitmapDrawable imagePic = (BitmapDrawable) getDrawable();
        if (imagePic != null) {
            imageWidth = imagePic.getBitmap().getWidth();
            imageHeight = imagePic.getBitmap().getHeight();
            String numberStr = number + "";
            // drawText takes a baseline y, so the text's measured height is added to push its top
            // down to about height/4.2.
            textPaint.getTextBounds(numberStr, 0, numberStr.length(), textBounds);
            // Positions use the bitmap's pixel size, not the view's scaled size. For an 84×84
            // bitmap, x is 24 and the baseline is 20 plus the text height.
            canvas.drawText(number + "", imageWidth / 3.5f, imageHeight / 4.2f + (textBounds.bottom - textBounds.top), textPaint);
        }
        
    }
    
    public final void setImageAndNumber(int imageResId, int number) {
        setImageResource(imageResId);
        this.number = number;
        invalidate();
    }
    
    public final void setNumber(int number) {
        this.number = number;
        invalidate();
    }
}
