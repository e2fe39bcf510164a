// Stand-in for MPAndroidChart's PieChart: draws its data set's slices as a ring or pie, with a
// hole, centre text, a legend of the slice labels, a tap highlight and an opening animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends View {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The description is kept but never drawn here; the library draws its text at the chart's
     * bottom right by default.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private boolean usePercentValues;
    private float[] extraOffsets = new float[4];
    /**
     * Stored only: this chart cannot be spun by dragging, so rotationEnabled and this friction
     * have no effect, unlike the library, which rotates on drag by default.
     */
    private float dragDecelerationFrictionCoef = 0.9f;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private int centerTextColor = 0xff000000;
    private boolean drawHole = true;
    private int holeColor = 0xffffffff;
    private int transparentCircleColor = 0xffffffff;
    private float holeRadius = 50f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private boolean drawEntryLabels = true;
    private float phaseY = 1f;
    private int highlighted = -1;
    private final RectF circle = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
    }

    public PieData getData() {
        return data;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets = new float[]{left, top, right, bottom};
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    /** The hole's radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** The angle in degrees where the first slice starts (0 is three o'clock). */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** Highlights the slices given (by index as x), or none for null. */
    public void highlightValues(Highlight[] highs) {
        // Only the first highlight is kept here, whereas the library draws every one it is given.
        highlighted = highs == null || highs.length == 0 ? -1 : (int) highs[0].getX();
        invalidate();
    }

    /** Grows the slices from nothing to full over the duration. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) dp(200);
        setMeasuredDimension(width, height);
    }

    private boolean legendBeside() {
        return !legend.drawInside && legend.orientation == Legend.LegendOrientation.VERTICAL
                && legend.horizontalAlignment != Legend.LegendHorizontalAlignment.CENTER;
    }

    private float legendWidth() {
        if (data == null || !legendBeside()) {
            return 0;
        }
        textPaint.setTextSize(sp(legend.textSize));
        float widest = 0;
        for (PieEntry entry : data.getDataSet().getEntries()) {
            widest = Math.max(widest, textPaint.measureText(entry.getLabel() == null ? "" : entry.getLabel()));
        }
        return widest + sp(legend.textSize) + dp(legend.formToTextSpace) + dp(legend.xOffset);
    }

    private void computeCircle() {
        float left = dp(extraOffsets[0]);
        float top = dp(extraOffsets[1]);
        float right = getWidth() - dp(extraOffsets[2]);
        float bottom = getHeight() - dp(extraOffsets[3]);
        float legend = legendWidth();
        if (this.legend.horizontalAlignment == Legend.LegendHorizontalAlignment.RIGHT) {
            right -= legend;
        } else {
            left += legend;
        }
        float radius = Math.max(0, Math.min(right - left, bottom - top) / 2f);
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        circle.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        computeCircle();
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float sum = data.getYValueSum();
        float angle = rotationAngle;
        float cx = circle.centerX();
        float cy = circle.centerY();
        float radius = circle.width() / 2f;
        for (int i = 0; i < entries.size() && sum > 0; i++) {
            float sweep = entries.get(i).getValue() / sum * 360f * phaseY;
            slicePaint.setColor(set.getColor(i));
            RectF oval = new RectF(circle);
            if (i == highlighted) {
                float shift = dp(set.getSelectionShift());
                oval.inset(-shift, -shift);
            }
            // Slice space is taken as degrees of arc here, while the library's setSliceSpace is in
            // dp of gap width.
            float space = entries.size() > 1 ? Math.min(set.getSliceSpace(), sweep / 2f) : 0;
            canvas.drawArc(oval, angle + space / 2f, Math.max(0, sweep - space), true, slicePaint);
            if (drawEntryLabels || data.isDrawValuesEnabled()) {
                double middle = Math.toRadians(angle + sweep / 2f);
                float tx = cx + (float) Math.cos(middle) * radius * 0.75f;
                float ty = cy + (float) Math.sin(middle) * radius * 0.75f;
                textPaint.setColor(0xffffffff);
                textPaint.setTextSize(sp(10));
                textPaint.setTextAlign(Paint.Align.CENTER);
                String text = drawEntryLabels ? entries.get(i).getLabel() : "";
                if (data.isDrawValuesEnabled()) {
                    float value = entries.get(i).getValue();
                    // Here the percent sign is added whenever percent values are on; in the
                    // library usePercentValues only changes the number, and the sign comes from a
                    // PercentFormatter.
                    text += " " + (usePercentValues ? Math.round(value / sum * 100f) + "%" : String.valueOf(value));
                }
                canvas.drawText(text.trim(), tx, ty, textPaint);
            }
            angle += entries.get(i).getValue() / sum * 360f * phaseY;
        }
        if (drawHole) {
            slicePaint.setColor(transparentCircleColor);
            slicePaint.setAlpha(100);
            // The translucent ring reaches five percent past the hole here, capped at the full
            // radius, instead of using the library's own transparent circle radius, 55 by default.
            canvas.drawCircle(cx, cy, radius * Math.min(1f, (holeRadius + 5f) / 100f), slicePaint);
            slicePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, slicePaint);
        }
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(sp(centerTextSize));
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Centre text is drawn as a single line here, so a newline does not break it; the
            // library lays it out over several lines.
            canvas.drawText(centerText.toString(), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
        drawLegend(canvas, set);
    }

    private void drawLegend(Canvas canvas, PieDataSet set) {
        List<PieEntry> entries = set.getEntries();
        float textSize = sp(legend.textSize);
        textPaint.setTextSize(textSize);
        textPaint.setColor(legend.textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float form = textSize * 0.8f;
        float lineHeight = textSize + dp(legend.yEntrySpace);
        float total = entries.size() * lineHeight - dp(legend.yEntrySpace);
        float x = legend.horizontalAlignment == Legend.LegendHorizontalAlignment.RIGHT
                ? getWidth() - legendWidth() + dp(legend.xOffset) / 2f : dp(legend.xOffset);
        float y;
        if (legend.verticalAlignment == Legend.LegendVerticalAlignment.CENTER) {
            y = (getHeight() - total) / 2f;
        } else if (legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP) {
            y = 0;
        } else {
            y = getHeight() - total;
        }
        for (int i = 0; i < entries.size(); i++) {
            slicePaint.setColor(set.getColor(i));
            canvas.drawRect(x, y + (textSize - form) / 2f, x + form, y + (textSize + form) / 2f, slicePaint);
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            canvas.drawText(label, x + form + dp(legend.formToTextSpace), y + textSize * 0.85f, textPaint);
            y += lineHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - circle.centerX();
            float dy = event.getY() - circle.centerY();
            if (Math.hypot(dx, dy) > circle.width() / 2f) {
                highlighted = -1;
            } else {
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
                angle = ((angle % 360f) + 360f) % 360f;
                float sum = data.getYValueSum();
                float start = 0;
                List<PieEntry> entries = data.getDataSet().getEntries();
                for (int i = 0; i < entries.size(); i++) {
                    float sweep = entries.get(i).getValue() / sum * 360f;
                    if (angle >= start && angle < start + sweep) {
                        highlighted = highlighted == i ? -1 : i;
                        break;
                    }
                    start += sweep;
                }
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
