/*
 * A ScrollView that reacts when the content is at the top and the user drags down: it slides a
 * pull view downward and enlarges a scale view from its top-center, then springs both back with
 * 200 ms animations on release. setScaleView and setPullView supply the two views, and the touch
 * code reads their bounds from the first down event. onInterceptTouchEvent records the down point
 * and claims mostly-vertical drags, handing them to onTouchEvent, which runs a small
 * NORMAL/UP/DOWN state machine. If the scale view's top was moved more than PULL_THRESHOLD pixels
 * when the user releases, the pull listener's onCancel is called. Over-scroll glow is turned off,
 * so this stretch is the only feedback at the edge.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.util.LogUtil;
import com.nineoldandroids.view.ViewHelper;

public class PullScrollView extends ScrollView {

    /**
     * Enlarged from its top-center while pulling; its bounds at touch-down are the rest position
     * restored on release.
     */
    private View scaleView;
    /**
     * Moved down by half the clamped drag; while null, onTouchEvent skips all pull handling.
     */
    private View pullView;
    /**
     * Scale view's top and bottom captured on each ACTION_DOWN and used as the rest bounds.
     */
    private int initialTop;
    private int initialBottom;
    /**
     * Scale view bounds shifted by a quarter of the drag; currentTop is compared with
     * PULL_THRESHOLD on release.
     */
    private int currentTop;
    private int currentBottom;
    /**
     * Gap kept between the pull view's top and the scale view's shifted bottom; read from a
     * dimension attribute, -1 if the attribute is absent.
     */
    private int bottomLimit;
    /**
     * Upper clamp for the downward drag and denominator of the scale ratio; -1 if the attribute is
     * absent, 0 when built without attributes.
     */
    private int maxPullDistance;
    private CancelListener pullListener;
    /**
     * Pull view bounds captured on the first moving frame of a pull; non-empty means a pull is in
     * progress, and it is emptied once the views are restored.
     */
    private Rect originalRect = new Rect();
    /**
     * Touch-down point; its y is rebased when the content returns to the top in the middle of a
     * gesture.
     */
    private PointF downPoint = new PointF();
    /**
     * While true, onTouchEvent consumes events so ScrollView does not scroll at the same time.
     */
    private boolean isPulling = false;
    /**
     * Lets move events reposition and scale the views; set and cleared together with isPulling.
     */
    private boolean isMoving = false;
    /**
     * Set when scrolling lands at offset 0, so the next move at the top measures distance from
     * that point.
     */
    private boolean justReachedTop = false;
    /**
     * Drag direction, fixed on the first nonzero move out of NORMAL and kept until a move or
     * release at the top resets it.
     */
    private State state = State.NORMAL;
    /**
     * Pixels the scale view's top must pass its rest position by for a release to call onCancel.
     */
    private static final int PULL_THRESHOLD = 100;
    /**
     * Damping: the pull view moves by the drag times this value, the scale view's bounds by the
     * drag times its square.
     */
    private static final float MOVE_RATIO = 0.5f;

    /**
     * UP means an upward drag that scrolls normally, DOWN a downward drag that may pull, NORMAL a
     * direction not yet decided.
     */
    enum State {
        UP,
        DOWN,
        NORMAL
    }

    public PullScrollView(Context context) {
        super(context);
        init(context, null);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
    }

    /**
     * Reads two dimension attributes from the PullScrollView styleable; without an attribute set
     * both limits keep their default of 0.
     */
    private void init(Context context, AttributeSet attributeSet) {
        // Over-scroll mode exists only from Gingerbread on, so the call is guarded by the SDK
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
        if (null != attributeSet) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                    R.styleable.PullScrollView);
            if (null != typedArray) {
                maxPullDistance = (int) typedArray
                        .getDimension(
                                1,
                                -1.0f);
                bottomLimit = (int) typedArray.getDimension(
                        2, -1.0f);
                // Recycling returns the TypedArray to its pool, so it is not read after this line.
                typedArray.recycle();
            }
        }
    }

    /**
     * Marks arrival at the top so onTouchEvent can restart drag measurement from where scrolling
     * stopped.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getScrollY() == 0) {
            justReachedTop = true;
        }
    }

    /**
     * Takes a snapshot of the scale view bounds on down and claims vertical drags, so the pull
     * logic runs even when a child would otherwise take the touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint.set(ev.getX(), ev.getY());
                    initialTop = scaleView.getTop();
                    initialBottom = scaleView.getBottom();
                    currentTop = initialTop;
                    currentBottom = initialBottom;
                    // Feeds the down event to ScrollView's own touch handling so its tracking
                    // starts here, because later moves may go straight to onTouchEvent.
                    super.onTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaY = Math.abs(ev.getY() - downPoint.y);
                    // A drag counts as vertical once it is more than 10 px and larger in y than in
                    // x; for example dy 30 with dx 12 is claimed, dy 8 is not.
                    if (deltaY > 10f
                            && deltaY > Math.abs(ev.getX() - downPoint.x)) {
                        // The current move is processed before returning true, so the frame that
                        // claims the gesture is not lost.
                        onTouchEvent(ev);
                        return true;
                    }
                    break;
                default:
            }
        } catch (IllegalArgumentException e) {
            LogUtil.logErrorWithThrowable("test", "exception : ", e);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returns true while pulling so the event is consumed; otherwise the result of ScrollView's
     * own handling is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (pullView != null) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // At offset 0 the direction is decided again on each move; the first move
                        // after reaching the top rebases downPoint.y so distance counts from
                        // there, not from the original touch-down.
                        if (getScrollY() == 0) {
                            state = State.NORMAL;
                            if (justReachedTop) {
                                justReachedTop = false;
                                downPoint.y = ev.getY();
                            }
                        }
                        float moveDistance = ev.getY() - downPoint.y;
                        // The direction is fixed on the first nonzero distance; for example a
                        // first move of -5 px sets UP, and later downward moves do not pull until
                        // the top resets the state.
                        if (moveDistance < 0
                                && state == State.NORMAL) {
                            state = State.UP;
                        } else if (moveDistance > 0
                                && state == State.NORMAL) {
                            state = State.DOWN;
                        }
                        // Upward drags never pull; the flags are cleared so the base class
                        // scrolls.
                        if (state == State.UP) {
                            if (moveDistance < 0) {
                                moveDistance = moveDistance;
                            } else {
                                moveDistance = 0;
                            }
                            isPulling = false;
                            isMoving = false;
                        } else if (state == State.DOWN) {
                            // Pulling starts once the drag is at least the current scroll offset;
                            // at offset 0 any non-negative drag qualifies.
                            if (getScrollY() <= moveDistance) {
                                isPulling = true;
                                isMoving = true;
                            }
                            // Clamped to the range 0 to maxPullDistance; with a limit of 800, a
                            // 1000 px drag counts as 800.
                            if (moveDistance < 0) {
                                moveDistance = 0;
                            } else if (moveDistance > maxPullDistance) {
                                moveDistance = maxPullDistance;
                            }
                        }

                        if (isMoving) {
                            // Rest bounds are captured once per gesture, so every later frame is
                            // offset from the same origin.
                            if (originalRect.isEmpty()) {
                                originalRect.set(pullView.getLeft(),
                                        pullView.getTop(), pullView.getRight(),
                                        pullView.getBottom());
                            }
                            // Example: a 600 px drag with maxPullDistance 800 shifts the scale
                            // bounds by 150 and the pull view by 300, and the ratio below is
                            // (300+800)/800 = 1.375.
                            float actualDistance = moveDistance
                                    * MOVE_RATIO * MOVE_RATIO;
                            currentTop = (int) (initialTop + actualDistance);
                            currentBottom = (int) (actualDistance + initialBottom);
                            moveDistance = moveDistance * MOVE_RATIO;
                            int maxPullViewTop = currentBottom - bottomLimit;
                            int pullViewTop = (int) (originalRect.top + moveDistance);
                            int pullViewBottom = (int) (originalRect.bottom + moveDistance);
                            // A frame is applied only while the pull view's top stays at or above
                            // the scale view's shifted bottom minus bottomLimit; otherwise the
                            // previous frame remains.
                            if (pullViewTop <= maxPullViewTop) {
                                pullView.layout(originalRect.left,
                                        pullViewTop,
                                        originalRect.right,
                                        pullViewBottom);
                                // The scale grows linearly with the pull view offset, from 1.0 at
                                // rest to 1.5 at the clamped maximum.
                                float pullRatio = (moveDistance + maxPullDistance)
                                        / maxPullDistance;
                                ViewHelper.setPivotX(scaleView, scaleView.getWidth() / 2);
                                // Pivot at top-center, so the view grows sideways and downward
                                // while its top edge stays in place.
                                ViewHelper.setPivotY(scaleView, 0);
                                ViewHelper.setScaleX(scaleView,
                                        pullRatio);
                                ViewHelper.setScaleY(scaleView,
                                        pullRatio);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Restores the views only if a pull actually moved them during this
                        // gesture.
                        if (hasMoved()) {
                            // The real scale is reset to 1 at once and the old value is replayed
                            // as a 200 ms animation, so the return looks smooth while the view
                            // state is already final.
                            float scale = ViewHelper.getScaleX(scaleView);
                            ViewHelper.setScaleX(scaleView, 1.0f);
                            ViewHelper.setScaleY(scaleView, 1.0f);
                            ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1f,
                                    scale, 1f,
                                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                                    ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
                            scaleAnimation.setDuration(200L);
                            scaleView.startAnimation(scaleAnimation);
                            // The rest layout is applied immediately; the animations only draw the
                            // transition.
                            scaleView.layout(scaleView.getLeft(),
                                    initialTop,
                                    scaleView.getRight(),
                                    initialBottom);
                            // Animates from the pull view's current offset from its rest top down
                            // to 0, matching the rest layout applied next.
                            TranslateAnimation translateAnimation = new TranslateAnimation(
                                    0, 0, pullView.getTop() - originalRect.top, 0);
                            translateAnimation.setDuration(200L);
                            pullView.startAnimation(translateAnimation);
                            pullView.layout(originalRect.left, originalRect.top,
                                    originalRect.right, originalRect.bottom);
                            // Emptying the rect ends the pull, so hasMoved is false until the next
                            // captured frame.
                            originalRect.setEmpty();
                            // In the 600 px example currentTop is initialTop + 150, more than
                            // initialTop + 100, so the listener fires; because currentTop moves by
                            // a quarter of the drag, this needs more than 400 px of clamped drag.
                            if (currentTop > initialTop + PULL_THRESHOLD) {
                                if (pullListener != null) {
                                    CancelListener listener = pullListener;
                                    listener.onCancel();
                                }
                            }
                        }
                        // State goes back to NORMAL only if the gesture ends at the top; otherwise
                        // the fixed direction remains until a later move at the top.
                        if (getScrollY() == 0) {
                            state = State.NORMAL;
                        }
                        isPulling = false;
                        isMoving = false;
                        break;
                    default:
                }
            }
            return isPulling || super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.logErrorWithThrowable("test", "exception : ", e);
            return false;
        }
    }

    /**
     * Repeats the move and release logic of onTouchEvent for ACTION_MOVE and ACTION_UP; pullView
     * and scaleView must both be set before it is called.
     */
    private void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() == 0) {
                    state = State.NORMAL;
                    if (justReachedTop) {
                        justReachedTop = false;
                        downPoint.y = ev.getY();
                    }
                }
                float moveDistance = ev.getY() - downPoint.y;
                if (moveDistance < 0
                        && state == State.NORMAL) {
                    state = State.UP;
                } else if (moveDistance > 0
                        && state == State.NORMAL) {
                    state = State.DOWN;
                }
                if (state == State.UP) {
                    if (moveDistance < 0) {
                        moveDistance = moveDistance;
                    } else {
                        moveDistance = 0;
                    }
                    isPulling = false;
                    isMoving = false;
                } else if (state == State.DOWN) {
                    if (getScrollY() <= moveDistance) {
                        isPulling = true;
                        isMoving = true;
                    }
                    if (moveDistance < 0) {
                        moveDistance = 0;
                    } else if (moveDistance > maxPullDistance) {
                        moveDistance = maxPullDistance;
                    }
                }

                if (isMoving) {
                    if (originalRect.isEmpty()) {
                        originalRect.set(pullView.getLeft(),
                                pullView.getTop(), pullView.getRight(),
                                pullView.getBottom());
                    }
                    float actualDistance = moveDistance
                            * MOVE_RATIO * MOVE_RATIO;
                    currentTop = (int) (initialTop + actualDistance);
                    currentBottom = (int) (actualDistance + initialBottom);
                    moveDistance = moveDistance * MOVE_RATIO;
                    int maxPullViewTop = currentBottom - bottomLimit;
                    int pullViewTop = (int) (originalRect.top + moveDistance);
                    int pullViewBottom = (int) (originalRect.bottom + moveDistance);
                    if (pullViewTop <= maxPullViewTop) {
                        pullView.layout(originalRect.left,
                                pullViewTop,
                                originalRect.right,
                                pullViewBottom);
                        float pullRatio = (moveDistance + maxPullDistance)
                                / maxPullDistance;
                        ViewHelper.setPivotX(scaleView, scaleView.getWidth() / 2);
                        ViewHelper.setPivotY(scaleView, 0);
                        ViewHelper.setScaleX(scaleView,
                                pullRatio);
                        ViewHelper.setScaleY(scaleView,
                                pullRatio);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (hasMoved()) {
                    float scale = ViewHelper.getScaleX(scaleView);
                    ViewHelper.setScaleX(scaleView, 1.0f);
                    ViewHelper.setScaleY(scaleView, 1.0f);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1f,
                            scale, 1f,
                            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                            ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
                    scaleAnimation.setDuration(200L);
                    scaleView.startAnimation(scaleAnimation);
                    scaleView.layout(scaleView.getLeft(),
                            initialTop,
                            scaleView.getRight(),
                            initialBottom);
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            0, 0, pullView.getTop(), originalRect.top);
                    translateAnimation.setDuration(200L);
                    pullView.startAnimation(translateAnimation);
                    pullView.layout(originalRect.left, originalRect.top,
                            originalRect.right, originalRect.bottom);
                    originalRect.setEmpty();
                    if (currentTop > initialTop + PULL_THRESHOLD) {
                        if (pullListener != null) {
                            CancelListener listener = pullListener;
                            listener.onCancel();
                        }
                    }
                }
                if (getScrollY() == 0) {
                    state = State.NORMAL;
                }
                isPulling = false;
                isMoving = false;
                break;
            default:
        }
    }

    /**
     * Move-only form of the pull logic: it decides direction, clamps the drag, then offsets and
     * scales the views, keeping the halved distance in its own variable so moveDistance stays the
     * clamped drag.
     */
    private void handleMove(MotionEvent ev) {
        if (getScrollY() == 0) {
            state = State.NORMAL;
            if (justReachedTop) {
                justReachedTop = false;
                downPoint.y = ev.getY();
            }
        }
        float moveDistance = ev.getY() - downPoint.y;
        if (moveDistance < 0
                && state == State.NORMAL) {
            state = State.UP;
        } else if (moveDistance > 0
                && state == State.NORMAL) {
            state = State.DOWN;
        }
        if (state == State.UP) {
            if (!(moveDistance < 0)) {
                moveDistance = 0;
            }
            isPulling = false;
            isMoving = false;
        } else if (state == State.DOWN) {
            if (getScrollY() <= moveDistance) {
                isPulling = true;
                isMoving = true;
            }
            if (moveDistance < 0) {
                moveDistance = 0;
            } else if (moveDistance > maxPullDistance) {
                moveDistance = maxPullDistance;
            }
        }

        if (isMoving) {
            if (originalRect.isEmpty()) {
                originalRect.set(pullView.getLeft(),
                        pullView.getTop(), pullView.getRight(),
                        pullView.getBottom());
            }
            float actualDistance = moveDistance
                    * MOVE_RATIO * MOVE_RATIO;
            currentTop = (int) (initialTop + actualDistance);
            currentBottom = (int) (actualDistance + initialBottom);
            float scaledDistance = moveDistance * MOVE_RATIO;
            int maxPullViewTop = currentBottom - bottomLimit;
            int pullViewTop = (int) (originalRect.top + scaledDistance);
            int pullViewBottom = (int) (originalRect.bottom + scaledDistance);
            if (pullViewTop <= maxPullViewTop) {
                pullView.layout(originalRect.left,
                        pullViewTop,
                        originalRect.right,
                        pullViewBottom);
                float pullRatio = (scaledDistance + maxPullDistance)
                        / maxPullDistance;
                ViewHelper.setPivotX(scaleView, scaleView.getWidth() / 2);
                ViewHelper.setPivotY(scaleView, 0);
                ViewHelper.setScaleX(scaleView,
                        pullRatio);
                ViewHelper.setScaleY(scaleView,
                        pullRatio);
            }
        }
    }

    /**
     * Release-only form: animates both views back to their touch-down bounds, clears the captured
     * rect and notifies the listener past the threshold; callers check hasMoved first, since an
     * empty originalRect would lay the pull view out at zero size.
     */
    private void restoreViews() {
        float scale = ViewHelper.getScaleX(scaleView);
        ViewHelper.setScaleX(scaleView, 1.0f);
        ViewHelper.setScaleY(scaleView, 1.0f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1f,
                scale, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(200L);
        scaleView.startAnimation(scaleAnimation);
        scaleView.layout(scaleView.getLeft(),
                initialTop,
                scaleView.getRight(),
                initialBottom);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0, 0, pullView.getTop(), originalRect.top);
        translateAnimation.setDuration(200L);
        pullView.startAnimation(translateAnimation);
        pullView.layout(originalRect.left, originalRect.top,
                originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
        if (currentTop > initialTop + PULL_THRESHOLD && pullListener != null) {
            CancelListener listener = pullListener;
            listener.onCancel();
        }
    }

    /**
     * True from the first moving frame of a pull until restoring the views empties originalRect.
     */
    private boolean hasMoved() {
        return !originalRect.isEmpty();
    }

    /**
     * Set this before touches arrive, because onInterceptTouchEvent reads the view's bounds on
     * ACTION_DOWN.
     */
    public final void setScaleView(View scaleView) {
        this.scaleView = scaleView;
    }

    /**
     * While this is null, onTouchEvent behaves like a plain ScrollView.
     */
    public final void setPullView(View pullView) {
        this.pullView = pullView;
    }

    /**
     * Receives onCancel when a release follows a pull past PULL_THRESHOLD.
     */
    public final void setPullListener(CancelListener pullListener) {
        this.pullListener = pullListener;
    }
}
