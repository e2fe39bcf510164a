/*
 * Renders one month page for the haibin calendar library: the library calls onDrawSelected,
 * onDrawScheme and onDrawText for each day cell with its top-left x and y. A selected day gets a
 * gradient rounded rectangle, a day with non-empty scheme text gets a ringed badge at the top
 * right, and day and lunar text pick paints by selection, scheme, today, current month and
 * isInRange. The dp-based sizes and textOffset are computed once in the constructor and shared by
 * these methods.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.peltebex.weddinglightning.R;

public class MeiZuMonthView extends MonthView {

    private Paint textPaint = new Paint();
    private Paint circlePaint = new Paint();
    /**
     * Badge radius (6dp); the badge centre sits radius/2 in from margin and down from topMargin.
     */
    private float radius;
    private float textOffset;
    /**
     * 4dp gap above the badge, and above and below the selection rectangle.
     */
    private int topMargin;
    private int margin;


    public MeiZuMonthView(Context context) {
        super(context);
        textPaint.setTextSize(dpToPx(context, 7));
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.app_theme_color));
        textPaint.setAntiAlias(true);

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setTextAlign(Paint.Align.CENTER);

        radius = dpToPx(getContext(), 6);
        topMargin = dpToPx(getContext(), 4);
        margin = dpToPx(getContext(), 6);
        Paint.FontMetrics metrics = circlePaint.getFontMetrics();
        // Badge text baseline offset: radius minus descent plus half the full font height plus
        // 1dp; circlePaint has no text size set, so these are its default metrics.
        textOffset = radius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(), 1);

        setLayerType(View.LAYER_TYPE_SOFTWARE, circlePaint);

    }

    /**
     * Draws the scheme text in a ringed circle at the top right of the day cell.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        if (!TextUtils.isEmpty(calendar.getScheme())) {
            circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.app_theme_color));
            // Theme circle first, then a white one 1px smaller on top, leaving a 1px ring; with
            // mItemWidth 100, margin 12 and radius 12 both centres sit at x + 82.
            canvas.drawCircle(x + mItemWidth - margin - radius / 2,
                    topMargin + y + radius / 2, radius, circlePaint);
            circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            canvas.drawCircle(x + mItemWidth - margin - radius / 2,
                    topMargin + y + radius / 2, radius - 1, circlePaint);
            canvas.drawText(calendar.getScheme(), x + mItemWidth - margin
                            - radius / 2 - measureTextWidth(calendar.getScheme()) / 2,
                    topMargin + y - radius / 2 + textOffset, textPaint);
        }
    }


    /**
     * 获取字符宽度
     */
    private float measureTextWidth(String text) {
        return textPaint.measureText(text);
    }

    /**
     * Adds 0.5 before truncating to round to nearest: 6dp at density 2.75 gives 16.5 + 0.5, so 17.
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.FILL);
        // The gradient runs left to right across the inset cell and stays on mSelectedPaint after
        // this call; corners round at 3dp.
        LinearGradient shader = new LinearGradient(x + margin, topMargin + y,
                x + mItemWidth - margin, topMargin + y, ContextCompat.getColor(getContext(), R.color.fa2091),
                ContextCompat.getColor(getContext(), R.color.FF1D41), Shader.TileMode.REPEAT);
        mSelectedPaint.setShader(shader);
        RectF rectF = new RectF(x + margin, y + topMargin, x + mItemWidth - margin, y + mItemHeight - topMargin);
        int roundRadio = dpToPx(getContext(), 3);
        canvas.drawRoundRect(rectF, roundRadio, roundRadio, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The day number is lifted a sixth of the cell height and the lunar text lowered a tenth:
        // with mItemHeight 120, they sit 20px above and 12px below y + mTextBaseLine.
        int cy = (int) (y - mItemHeight / 6);
        boolean isUnLimit = isInRange(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy + this.mTextBaseLine, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, this.mTextBaseLine + y + mItemHeight / 10, mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, this.mTextBaseLine + cy, calendar.isCurrentMonth() && isUnLimit ? mSchemeTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, this.mTextBaseLine + y + mItemHeight / 10, mCurMonthLunarTextPaint);
        } else {
            // Here today gets its own paint only when isUnLimit is true.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, this.mTextBaseLine + cy, calendar.isCurrentDay() && isUnLimit ? mCurDayTextPaint : calendar.isCurrentMonth() && isUnLimit ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, this.mTextBaseLine + y + mItemHeight / 10, calendar.isCurrentDay() && isUnLimit ? mCurDayLunarTextPaint : calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
    }
}
