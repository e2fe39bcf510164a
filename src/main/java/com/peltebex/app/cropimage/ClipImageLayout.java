/*
 * Holds the picture in one matrix that maps bitmap pixels to view pixels, and a square frame
 * recomputed whenever the view's size changes. setBitmap and onSizeChanged reset the placement so
 * the picture first just covers the frame. Drags and pinches then post translations and scales
 * onto that same matrix, and each is followed by keepFrameCovered. onDraw and clip both draw
 * through the matrix, so the bitmap clip returns matches what the frame shows on screen.
 */
package com.peltebex.app.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Avatar crop area: the picture under a square frame, {@link #FRAME_MARGIN_DP} from the sides and
 * centred, with the outside dimmed. Dragging moves and pinching zooms the picture, which always
 * keeps the frame covered; {@link #clip()} returns the part inside the frame.
 */
public class ClipImageLayout extends FrameLayout {

    public static final int FRAME_MARGIN_DP = 20;

    /**
     * The bitmap-to-view transform shared by drawing, gestures and clip; only placeBitmap replaces
     * it outright, and everything else posts onto it.
     */
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private float lastX;
    private float lastY;
    /**
     * True once the matrix fits the current bitmap and frame. setBitmap and onSizeChanged clear it
     * so the next placeBitmap starts over instead of returning early.
     */
    private boolean placed;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; without this call the picture, the dimming and the
        // border would never be drawn.
        setWillNotDraw(false);
        dimPaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // The border is one density-independent pixel wide.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the point between the fingers, then keepFrameCovered may enlarge or
                // shift the result so the frame stays filled.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Cleared before placing, or placeBitmap would return early and keep the previous
        // picture's matrix.
        placed = false;
        placeBitmap();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float margin = FRAME_MARGIN_DP * getResources().getDisplayMetrics().density;
        // The side is the shorter view side less the margin on both sides, kept at least 1. For
        // example, a 1080 by 1920 view at density 3 gives a margin of 60 and a side of 960, so the
        // frame spans x 60 to 1020 and y 480 to 1440.
        float side = Math.max(1, Math.min(w, h) - 2 * margin);
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        placed = false;
        placeBitmap();
    }

    /** Scales the picture to just cover the frame and centres it there. */
    private void placeBitmap() {
        if (bitmap == null || frame.isEmpty() || placed) {
            return;
        }
        // The larger ratio makes both sides reach the frame. For example, a 2000 by 1000 bitmap
        // and a 960 frame give ratios 0.48 and 0.96, so the scale is 0.96 and the picture is 1920
        // by 960; the translate then moves it left by 420 from x 540 - 960, so it overflows the
        // frame equally on both sides.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
                frame.centerY() - bitmap.getHeight() * scale / 2);
        placed = true;
    }

    private void keepFrameCovered() {
        // Maps the bitmap's bounds through the matrix to find the rectangle it covers on screen.
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        // If a pinch-in left the picture smaller than the frame, it grows about the frame centre
        // by the factor that makes the short side fit, and the bounds are mapped again.
        if (shown.width() < frame.width() || shown.height() < frame.height()) {
            float grow = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        // Since the picture is now at least as large as the frame, at most one edge per axis can
        // lie inside it; that edge is moved back onto the frame's edge.
        float dx = shown.left > frame.left ? frame.left - shown.left
                : shown.right < frame.right ? frame.right - shown.right : 0;
        float dy = shown.top > frame.top ? frame.top - shown.top
                : shown.bottom < frame.bottom ? frame.bottom - shown.bottom : 0;
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture, touches are left to FrameLayout and nothing can be moved.
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        // Every event goes to the detector first so it sees the whole pinch, including the pointer
        // downs and ups.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // There is no drag during a pinch or with several fingers down, but the last
                // position is still updated so the picture doesn't jump when a single-finger drag
                // resumes.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, tracking moves to the other one so the next drag
                // delta starts from where that finger is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        // An even-odd fill of the view rectangle plus the frame rectangle paints only the area
        // between them, leaving the frame itself undimmed.
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(frame, borderPaint);
    }

    /** The picture inside the frame, at the frame's size on screen; null without a picture. */
    public Bitmap clip() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        // The output is the frame size cut to whole pixels. Translating by minus the frame's
        // corner puts that corner at the output origin, so drawing with the same matrix yields
        // exactly the framed part.
        Bitmap out = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        return out;
    }
}
