/*
 * Draws a vertical column of index strings and maps touches to them. The height is split into
 * equal cells, one per string from setIndexs, with each string centred in its cell. onTouchEvent
 * turns the finger's y into a cell index and clamps it. When the cell changes, it updates the
 * optional bubble text view and notifies the listener. Any action other than down or move resets
 * touchedIndex and hides the bubble.
 */
package com.peltebex.weddinglightning.hall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A column of index letters. Touching or dragging over it reports the letter under the finger
 * and shows it in the selected-index text view until the finger lifts.
 */
public class IndexBar extends View {

    public interface OnIndexChangedListener {
        void onIndexChanged(String index);
    }

    private String[] indexs = new String[0];
    private TextView selectedIndexTextView;
    private OnIndexChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no cell is held, so the first touch of a gesture always counts as a change.
     */
    private int touchedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp turned into pixels with scaledDensity, so the letters follow the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexs(String[] indexs) {
        this.indexs = indexs;
        // Both layout and redraw, because the cell size depends on how many strings there are.
        requestLayout();
        invalidate();
    }

    public void setSelectedIndexTextView(TextView textView) {
        this.selectedIndexTextView = textView;
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexs.length == 0) {
            return;
        }
        float cell = (float) getHeight() / indexs.length;
        for (int i = 0; i < indexs.length; i++) {
            // The baseline sits so that the text's middle is on the cell's middle; ascent is
            // negative, so subtracting half of ascent plus descent moves it down. E.g. height 260
            // with 26 strings gives cells of 10, and string 3 is centred at y 35.
            canvas.drawText(indexs[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexs.length == 0) {
            return false;
        }
        // E.g. y 105 on a 260 high bar with 26 strings gives 105 / 260 * 26 = 10.5, truncated to
        // 10.
        int index = (int) (event.getY() / getHeight() * indexs.length);
        // A drag can leave the bar above or below, which would give a negative or too large index;
        // clamping keeps it on the first or last string.
        index = Math.max(0, Math.min(indexs.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a new cell is reported, so moving within one string does not fire again and
                // again.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (selectedIndexTextView != null) {
                        selectedIndexTextView.setText(indexs[index]);
                        selectedIndexTextView.setVisibility(VISIBLE);
                    }
                    if (listener != null) {
                        listener.onIndexChanged(indexs[index]);
                    }
                }
                return true;
            // Up, cancel and any other action end the touch; returning true in every branch keeps
            // the whole gesture with this view.
            default:
                touchedIndex = -1;
                if (selectedIndexTextView != null) {
                    selectedIndexTextView.setVisibility(GONE);
                }
                return true;
        }
    }
}
