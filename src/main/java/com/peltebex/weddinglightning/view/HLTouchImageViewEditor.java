package com.peltebex.weddinglightning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Crop frame laid over the image being cut: the area of areaWidth x areaHeight is dimmed outside
 * a centred window of cropWidth x cropHeight, which is outlined.
 */
public class HLTouchImageViewEditor extends View {
    private final float cropWidth, cropHeight;
    private final Paint shade = new Paint();
    private final Paint frame = new Paint();

    public HLTouchImageViewEditor(Context context, float cropWidth, float cropHeight, float areaWidth, float areaHeight) {
        super(context);
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        setLayoutParams(new FrameLayout.LayoutParams((int) areaWidth, (int) areaHeight));
        shade.setColor(0x99000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2);
        // The frame only shows; touches go through to the image under it.
        setClickable(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float left = (w - cropWidth) / 2, top = (h - cropHeight) / 2;
        float right = left + cropWidth, bottom = top + cropHeight;
        canvas.drawRect(0, 0, w, top, shade);
        canvas.drawRect(0, bottom, w, h, shade);
        canvas.drawRect(0, top, left, bottom, shade);
        canvas.drawRect(right, top, w, bottom, shade);
        canvas.drawRect(left, top, right, bottom, frame);
    }
}
