// Stand-in for WaveLoadingView's WaveLoadingView: a circle filled with a moving wave up to the progress, with
// a title in its centre.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private int progress;
    private String centerTitle = "";
    private float shift;
    private boolean animating = true;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The colours are fixed here, unlike the library, which takes the wave, border and title
        // colours, shape, progress and titles from its wlv_ XML attributes.
        wavePaint.setColor(0xfffe246c);
        borderPaint.setColor(0xfffe246c);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressValue(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCenterTitle(String title) {
        centerTitle = title == null ? "" : title;
        invalidate();
    }

    public void cancelAnimation() {
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2 - borderPaint.getStrokeWidth();
        clip.reset();
        clip.addCircle(w / 2, h / 2, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        float level = h - h * progress / 100f;
        float amplitude = h * 0.05f;
        wave.reset();
        wave.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            wave.lineTo(x, level + amplitude * (float) Math.sin((x / w) * 2 * Math.PI + shift));
        }
        wave.lineTo(w, h);
        wave.close();
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        canvas.drawCircle(w / 2, h / 2, r, borderPaint);
        canvas.drawText(centerTitle, w / 2, h / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        if (animating) {
            shift += 0.15f;
            postInvalidateOnAnimation();
        }
    }
}
