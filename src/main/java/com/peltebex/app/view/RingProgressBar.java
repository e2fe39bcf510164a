/*
 * setProgress clamps and stores the value, calls the listener on the step into MAX and asks for a
 * redraw; onDraw then renders ring, arc and text from the stored progress.
 */
package com.peltebex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress: a grey ring, an arc over it from the top clockwise for the progress out of
 * {@link #MAX}, and the percentage in the middle. Reaching MAX tells the listener once.
 */
public class RingProgressBar extends View {

    public static final int MAX = 100;

    public interface OnProgressListener {
        void onProgressFinished();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private OnProgressListener listener;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Both strokes are 4dp, converted with the screen density.
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF5A78"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /** Takes the progress clamped to 0..MAX and redraws. */
    public synchronized void setProgress(int progress) {
        int value = Math.max(0, Math.min(MAX, progress));
        // Fires only on the change into MAX: setting 100 twice calls the listener once, while
        // dropping below and returning to 100 calls it again.
        boolean finished = value == MAX && this.progress != MAX;
        this.progress = value;
        // postInvalidate lets this be called off the UI thread; the listener still runs on the
        // caller's thread.
        postInvalidate();
        if (finished && listener != null) {
            listener.onProgressFinished();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the ring inside the largest centred square; a 200x100
        // view with a 4px stroke gives an oval from 52 to 148 across and 2 to 98 down.
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(oval, ringPaint);
        // Starts at -90 degrees, the top, and sweeps 3.6 degrees per percent clockwise; 25 gives a
        // quarter turn.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
        // Shifting by half the ascent plus descent centres the text vertically on the ring.
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", oval.centerX(), baseline, textPaint);
    }
}
