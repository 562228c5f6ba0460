/*
 * Draws a rating bar from two star bitmaps instead of the platform drawables. An empty star is
 * drawn for every slot, then a filled star over each whole point of the rating. Spacing and both
 * bitmaps can come from styled attributes; otherwise built-in star images and a 3 px gap are used.
 * The width is forced to fit the stars exactly, and a touch sets the rating from the tap position
 * unless the bar is an indicator.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RatingBar;

import com.nornera.cinderella.R;
import com.nornera.cinderella.Styleable;

public class MXRatingBar extends RatingBar {

    private Paint paint = new Paint();
    private Bitmap starEmpty;
    private Bitmap starFill;
    private float mStarSpacing;

    public MXRatingBar(Context context) {
        this(context, null);
    }

    public MXRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MXRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.MXRatingBar, defStyle, 0);
        starEmpty = BitmapFactory.decodeResource(getResources(), R.drawable.star_02_3);// 空白星星
        starFill = BitmapFactory.decodeResource(getResources(), R.drawable.star_01_3);
        // Index 0 is the spacing. The default stays 3 pixels because COMPLEX_UNIT_PX does not
        // scale.
        mStarSpacing = a.getDimension(0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 3, getResources().getDisplayMetrics()));
        Drawable empty = a.getDrawable(1);
        Drawable fill = a.getDrawable(2);
        a.recycle();
        // Custom drawables at indices 1 and 2 must be BitmapDrawable, and they replace the decoded
        // defaults.
        if (empty != null)
            starEmpty = ((BitmapDrawable) empty).getBitmap();
        if (fill != null)
            starFill = ((BitmapDrawable) fill).getBitmap();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = starEmpty.getWidth();

        int count = getNumStars();
        // For example, 30 px stars, 5 stars and 3 px spacing give 150 + 12 = 162 px. The height
        // spec passes through unchanged.
        width = (int) (width * count + (count - 1) * mStarSpacing);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float x = 0;
        int s = starEmpty.getWidth();
        for (int i = 1; i <= getNumStars(); i++) {// 绘制空白星星
            canvas.drawBitmap(starEmpty, x, 0, paint);
            x += s + mStarSpacing;
        }

        x = 0;
        int s1 = starFill.getWidth();
        // i <= rating fills only whole stars, so a rating of 3.5 fills 3.
        for (int i = 1; i <= getRating(); i++) {// 绘制实心星星
            canvas.drawBitmap(starFill, x, 0, paint);
            x += s1 + mStarSpacing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isIndicator()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int x = (int) event.getX();
                    int s = starEmpty.getWidth();
                    // For example, with s = 30 and spacing = 3, a tap at x = 50 gives 53 / 33 ≈
                    // 1.61, which draws as one filled star.
                    setRating((x + mStarSpacing) / (s + mStarSpacing));
                    invalidate();
                    break;
            }
        }
        // Every touch is consumed, even on an indicator. Only ACTION_DOWN changes the rating, so
        // dragging does not.
        return true;
    }
}
