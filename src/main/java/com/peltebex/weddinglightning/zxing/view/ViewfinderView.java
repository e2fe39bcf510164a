/*
 * Paints the scan overlay over the camera preview. It takes the square from CameraManager's
 * framing rect, so the highlighted area matches the area that is cropped for decoding. Each onDraw
 * dims four bands around the square, draws eight short bars that form the corners and moves the
 * sweep line one step. It then schedules a redraw of just the square about every 30 ms, so the
 * animation runs for as long as the view keeps being drawn.
 */
package com.peltebex.weddinglightning.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.peltebex.weddinglightning.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview: the screen dimmed outside the scan square, the square's corners
 * and a line that sweeps down the square while scanning.
 */
public final class ViewfinderView extends View {
    private static final long FRAME_DELAY_MS = 30L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor = Color.argb(0x99, 0, 0, 0);
    private final int accentColor = Color.rgb(0xE9, 0x4B, 0x6A);
    private int lineOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        // Until CameraManager.init has run there is no square, so the view stays blank.
        if (manager == null) return;
        Rect frame = manager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setColor(maskColor);
        // Top and bottom bands span the full width and the side bands only the square's height, so
        // no area is dimmed twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(accentColor);
        // For a 480 px square, corner is 48 and stroke is max(4, 8) = 8; each corner is one
        // horizontal and one vertical bar of that length and thickness.
        int corner = frame.width() / 10;
        int stroke = Math.max(4, corner / 6);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + stroke, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + stroke, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + stroke, paint);
        canvas.drawRect(frame.right - stroke, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - stroke, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + stroke, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - stroke, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - stroke, frame.bottom - corner, frame.right, frame.bottom, paint);

        // The line moves down one stroke per frame and wraps. With a 480 px square and stroke 8
        // the modulus is 472, so it steps 8, 16, … 464, then back to 0. Math.max keeps the modulus
        // at least 1 for tiny squares.
        lineOffset = (lineOffset + stroke) % Math.max(1, frame.height() - stroke);
        canvas.drawRect(frame.left + stroke, frame.top + lineOffset, frame.right - stroke,
                frame.top + lineOffset + stroke / 2 + 1, paint);
        // Only the square is invalidated, since the dimmed bands never change.
        postInvalidateDelayed(FRAME_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        invalidate();
    }
}
