/*
 * ImageView that lets the user pinch-zoom, double-tap zoom, drag and tap a picture by driving one
 * Matrix under the MATRIX scale type. On the first global layout that has a drawable,
 * onGlobalLayout fits and centres the image and fixes the min, mid and max scales. onTouch passes
 * each event to the gesture detector for taps, then to the scale detector, whose onScale applies a
 * clamped zoom, then pans by the averaged finger position. Each path edits imageMatrix, realigns
 * it and pushes it with setImageMatrix. ZoomAnimator steps a double-tap zoom every 16 ms until it
 * reaches its target.
 */
package com.talbenix.biologystudy.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ScaleView extends ImageView
        implements ViewTreeObserver.OnGlobalLayoutListener, ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener {

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Set once the fit has run with a drawable; later layouts leave the matrix and the three
     * scales alone, even if a different drawable is set afterwards.
     */
    private boolean initialized = false;
    private float midScale; // 双击放大到该值
    private float maxScale; // 放大的最大倍数
    private float minScale; //  缩小的最小倍数

    /**
     * Every gesture edits this one matrix in place, and each change is followed by setImageMatrix
     * so the view redraws with it.
     */
    private Matrix imageMatrix;// 图片Matrix

    /**
     * Blocks new double-tap zooms while one runs; only ZoomAnimator's final step clears it.
     */
    private boolean isAnimating; //  是否正在执行动画

    /**
     * Written during each drag and read by constrainTranslation, so an axis on which the image is
     * smaller than the view is neither moved nor clamped.
     */
    private boolean horizontallyScrollable;// 可以水平滚动
    private boolean verticallyScrollable;// 可以垂直滚动

    // 手势监听
    private float lastTouchX;
    /**
     * Anchor for drag deltas, in view coordinates, taken as the mean of all pointer positions.
     */
    private float lastTouchY;
    private boolean isDragging;
    /**
     * System distance in pixels that a finger must move in one event before the gesture counts as
     * a drag.
     */
    private int touchSlop;

    private static final int PRESSED = 1;
    private static final int DRAGGED = 2;
    private static final int RELEASED = 3;

    /**
     * Compared with the current pointer count on every event so that any change in the number of
     * fingers re-bases the drag anchor.
     */
    private int lastPointerCount;// 多点手势，记录之前的手指个数
    private int touchMode = 0;

    /**
     * Default no-op listener, so a tap can call onTap without a null check. Passing null to
     * setOnClick would make that call throw.
     */
    private OnTapListener onTapListener = new OnTapListener() {
        @Override
        public void onTap() {

        }
    };

    private boolean unusedFlag;
    /**
     * Maps the drawable's intrinsic bounds through imageMatrix to get where the image currently
     * sits in view coordinates. With no drawable it returns an empty rect at the origin, whose
     * zero width and height make the drag checks treat the image as smaller than the view.
     */
    public RectF getMatrixRectF() {
        RectF rectF = new RectF();
        Drawable drawable = getDrawable();
        if (null != drawable) {
            rectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(rectF);
        }
        return rectF;
    }

    /**
     * The X scale entry equals the zoom because this class only translates the matrix and scales
     * it uniformly, never rotating or skewing it.
     */
    public float getScale(){
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public interface OnTapListener {
        public void onTap();
    }

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view handles its own touches through onTouch below.
        setOnTouchListener(this);
        /*
         * 初始化
         */
        imageMatrix = new Matrix();
        // Under MATRIX scale type, ImageView draws with the matrix given to setImageMatrix; other
        // scale types compute their own matrix.
        super.setScaleType(ScaleType.MATRIX);

        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap during an animation is consumed and ignored, so two animators never
                // run at once.
                if (isAnimating) {
                    return true;
                }
                float x = e.getX();
                float y = e.getY();

                // Below mid zoom a double tap zooms in to midScale around the tap point; at or
                // above it, it zooms back out to minScale. With minScale 0.5, a tap at 0.5 goes to
                // 1.0, and a tap at 1.0 or 2.0 returns to 0.5.
                if (getScale() < midScale) {
                    postDelayed(new ZoomAnimator(x, y, midScale), 16);
                    isAnimating = true;
                } else {
                    postDelayed(new ZoomAnimator(x, y, minScale), 16);
                    isAnimating = true;
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap counts once no second tap follows it within the double-tap timeout.
                onTapListener.onTap();
                return true;
            }

        });
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /*
     * 在第一次加载图片时，计算图片的最小缩放比例、初始缩放比例、最大缩放比例，
     * 然后把当前图片居中显示，最后设置缩放和居中使用的Matrix
     */
    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass but fits the image only once. With no drawable it returns
        // without setting initialized, so a later layout tries again.
        if (!initialized) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            Drawable drawable = getDrawable();
            if (null == drawable) {
                return;
            }

            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            float scale = 0;

            // When only one side is too big, that side is scaled down to fit: 2160x1000 in a
            // 1080x1920 view gives 1080 / 2160 = 0.5.
            if (intrinsicWidth > viewWidth && intrinsicHeight <= viewHeight) {
                scale = viewWidth * 1.0f / intrinsicWidth;
            }
            if (intrinsicHeight > viewHeight && intrinsicWidth <= viewWidth) {
                scale = viewHeight * 1.0f / intrinsicHeight;
            }

            // Both sides too big, or neither side too big: take the smaller ratio so the whole
            // image fits. For example, 540x480 in 1080x1920 gives min(2, 4) = 2.
            if (intrinsicWidth > viewWidth && intrinsicHeight > viewHeight
                    || intrinsicWidth <= viewWidth && intrinsicHeight <= viewHeight) {
                scale = Math.min(viewWidth * 1.0f / intrinsicWidth,
                        viewHeight * 1.0f / intrinsicHeight);
            }
            // The mid and max scales are fixed multiples of the fit scale, so every zoom limit is
            // relative to the fitted size.
            minScale = scale;
            midScale = 2 * minScale;
            maxScale = 4 * minScale;
            // 居中
            int dx = viewWidth / 2 - intrinsicWidth / 2;
            int dy = viewHeight / 2 - intrinsicHeight / 2;

            // Translating first puts the image's centre on the view centre, and scaling about that
            // centre then leaves it centred. For 540x480 in 1080x1920: dx 270 and dy 720 give
            // bounds 270,720 to 810,1200, and x2 about 540,960 gives 0,480 to 1080,1440.
            imageMatrix.postTranslate(dx, dy);
            imageMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
            setImageMatrix(imageMatrix);
            initialized = true;
        }

    }

    /*
     * 多点触摸滚动或移动图片的具体实现，只是简单的图片移动实现，没有动画效果和惯性
     * 还支持多点触摸放大缩小图片，当图片处于缩小状态时，让图片居中显示，边界不留余白
     * 当图片处于放大状态时，让图片居中显示，边界与屏幕对齐，不留余白
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any event the gesture detector reports as handled returns here, skipping the scale
        // detector and the drag logic for that event.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        float x = 0, y = 0;
        // 拿到触点个数
        final int currentPointerCount = event.getPointerCount();
        // Panning follows the mean of all finger positions, so a two-finger gesture pans by the
        // motion of its midpoint; fingers at x=100 and x=300 give x=200.
        for (int i = 0; i < currentPointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / currentPointerCount;
        y = y / currentPointerCount;

        // 每当触点发生变化时，重置lastTouchX , lastTouchY
        if (lastPointerCount != currentPointerCount) {
            // Clearing isDragging makes the mean move past the slop again before panning resumes,
            // so the jump in the mean when a finger is added or lifted does not shift the image.
            isDragging = false;
            lastTouchX = x;
            lastTouchY = y;
        }
        lastPointerCount = currentPointerCount;

        RectF matrixRectF = getMatrixRectF();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = PRESSED;
                // When the image is wider than the view, the parent is asked not to intercept, so
                // it does not take the gesture over to scroll itself.
                if (matrixRectF.width() > getWidth()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (matrixRectF.width() > getWidth())
                    getParent().requestDisallowInterceptTouchEvent(true);
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;
                if (!isDragging) {
                    // 是否是拖动手势
                    isDragging = exceedsTouchSlop(dx, dy);
                }

                if (isDragging) {
                    if (null == getDrawable()) {
                        break;
                    }
                    // Both axes start as scrollable on each move and are switched off where the
                    // image is smaller than the view; on such an axis the delta is zeroed, so a
                    // small image stays where zoom centring put it.
                    verticallyScrollable = true;
                    horizontallyScrollable = true;
                    if (matrixRectF.width() < getWidth()) {
                        dx = 0;
                        horizontallyScrollable = false;
                    }

                    if (matrixRectF.height() < getHeight()) {
                        dy = 0;
                        verticallyScrollable = false;
                    }
                    imageMatrix.postTranslate(dx, dy);
                    // Clamping right after the move keeps any gap from opening at an edge on a
                    // scrollable axis.
                    constrainTranslation();
                    setImageMatrix(imageMatrix);
                }
                // The anchor moves on every move event, so dx and dy are always measured from the
                // previous event.
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With the count at zero, the first event of the next gesture always differs from
                // it and re-bases the anchor.
                lastPointerCount = 0;
                if (touchMode == DRAGGED) {
                    touchMode = RELEASED;
                }
                break;
        }
        return true;
    }

    // 判断是否是拖动好了
    private boolean exceedsTouchSlop(float dx, float dy) {
        double distance = Math.sqrt(dx * dx + dy * dy);
        return distance > touchSlop;
    }

    // 拖动时，判断位移是否超过两端，如果超过，重置位移
    private void constrainTranslation() {
        RectF matrixRectF = getMatrixRectF();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float deltaX = 0, deltaY = 0;
        // Each edge that has moved inside the view is pushed back to it: a top at 30 on a
        // scrollable axis gives deltaY -30. Both checks on one axis can fire together only when
        // the image is shorter than the view, and the drag code marks such an axis as not
        // scrollable.
        if (matrixRectF.top > 0 && verticallyScrollable) {
            deltaY = -matrixRectF.top;
        }

        if (matrixRectF.bottom < viewHeight && verticallyScrollable) {
            deltaY = viewHeight - matrixRectF.bottom;
        }

        if (matrixRectF.left > 0 && horizontallyScrollable) {
            deltaX = -matrixRectF.left;
        }

        if (matrixRectF.right < viewWidth && horizontallyScrollable) {
            deltaX = viewWidth - matrixRectF.right;
        }

        imageMatrix.postTranslate(deltaX, deltaY);
    }

    // 缩放的具体实现
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (null == getDrawable()) {
            return true;
        }

        float scaleFactor = detector.getScaleFactor();
        float scale = getScale();// 获取当前缩放值

        // Zoom is applied only when moving away from a limit: zooming in below maxScale, or
        // zooming out above minScale.
        if ((scale < maxScale && scaleFactor > 1.0f)
                || (scale > minScale && scaleFactor < 1.0f)) {

            // 设置最大最小倍数，避免缩放的倍数超过最大或最小值
            if (scale * scaleFactor < minScale) {
                scaleFactor = minScale / scale;
            }

            // The factor is clamped so the result lands exactly on a limit: scale 3.8 with max 4
            // and factor 1.1 would give 4.18, so the factor becomes 4 / 3.8, about 1.053.
            if (scale * scaleFactor > maxScale) {
                scaleFactor = maxScale / scale;
            }

            // Scaling about the pinch focus keeps the point between the fingers fixed on screen.
            imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
                    detector.getFocusY());
            // 不留余白
            centerImage();
            setImageMatrix(imageMatrix);
        }
        // Returning true, even when a limit blocked the zoom, makes the detector measure the next
        // scaleFactor from the current span rather than accumulate it.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true is what lets the detector deliver onScale calls for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    /**
     * Realigns the image after a zoom step. On an axis where the image is at least as large as the
     * view, an edge that has come inside is snapped to the view edge; on an axis where it is
     * smaller, it is centred. For width 500 in a 1080 view with right at 600: deltaX = 540 - 600 +
     * 250 = 190, which moves left from 100 to 290 and centres it. Unlike constrainTranslation,
     * this centres small images instead of leaving them alone.
     */
    private void centerImage() {
        RectF matrixRectF = getMatrixRectF();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float deltaX = 0, deltaY = 0;
        if (matrixRectF.width() >= viewWidth) {
            if (matrixRectF.left > 0) {
                deltaX = -matrixRectF.left;
            }
            if (matrixRectF.right < viewWidth) {
                deltaX = viewWidth - matrixRectF.right;
            }
        }

        if (matrixRectF.height() >= viewHeight) {
            if (matrixRectF.top > 0) {
                deltaY = -matrixRectF.top;
            }

            if (matrixRectF.bottom < viewHeight) {
                deltaY = viewHeight - matrixRectF.bottom;
            }
        }

        if (matrixRectF.width() < viewWidth) {
            deltaX = viewWidth / 2f - matrixRectF.right + matrixRectF.width() / 2f;
        }

        if (matrixRectF.height() < viewHeight) {
            deltaY = viewHeight / 2f - matrixRectF.bottom + matrixRectF.height() / 2f;
        }
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * The listener is called as it is on every confirmed single tap, so it must not be null.
     */
    public void setOnClick(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and removing on detach lets onGlobalLayout fit the image once the
        // view has a size, and the observer does not keep calling into a detached view.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /*
     * 双击放大和缩小动画的实现
     */
    private class ZoomAnimator implements Runnable {

        /**
         * The in and out steps differ, so zooms take different frame counts: 1.0 to 2.0 takes 10
         * steps of 1.08 (1.08^9 is about 1.999, 1.08^10 about 2.159), while 2.0 to 1.0 takes 17
         * steps of 0.96.
         */
        static final float ZOOM_IN_FACTOR = 1.08f;
        static final float ZOOM_OUT_FACTOR = 0.96f;
        private float targetScale;
        private float scaleStep;
        private float focusX, focusY;

        public ZoomAnimator(float x, float y, float targetScale) {
            this.focusX = x;
            this.focusY = y;
            this.targetScale = targetScale;
            if (getScale() < targetScale) {
                scaleStep = ZOOM_IN_FACTOR;
            } else if (getScale() > targetScale) {
                scaleStep = ZOOM_OUT_FACTOR;
            }
        }

        @Override
        public void run() {
            // Each frame multiplies the scale by the fixed step about the tap point, then
            // recentres and shows the result.
            imageMatrix.postScale(scaleStep, scaleStep, focusX, focusY);
            centerImage();
            setImageMatrix(imageMatrix);
            final float currentScale = getScale();
            // Stepping continues while the target has not been reached; the first step that
            // reaches or passes it ends the loop.
            if ((scaleStep > 1f && currentScale < targetScale)
                    || (scaleStep < 1f && currentScale > targetScale)) {
                postDelayed(this, 16);
            } else {
                //  设置为目标缩放比例
                final float deltaScale = targetScale / currentScale;
                // The last step usually overshoots, so the matrix is corrected to exactly the
                // target: from 2.159 toward 2.0 the correction is 2.0 / 2.159, about 0.926.
                imageMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
                centerImage();
                setImageMatrix(imageMatrix);
                // Cleared only here, after the final frame, so a new double tap is accepted once
                // the animation has landed.
                isAnimating = false;
            }
        }
    }
}
