/*
 * Renders one week row for the haibin calendar library; each hook receives only the cell's x, so
 * every y is measured from the row top. The constructor prepares a white bold badge text paint, a
 * blurred fill paint for the badge and dp-based sizes, which onDrawScheme, onDrawSelected and
 * onDrawText share. Selection is a plain inset rectangle, and text paints follow the same
 * selection, scheme, today, month and range rules as the month view.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class MeizuWeekView extends WeekView {

    private Paint textPaint = new Paint();
    private Paint circlePaint = new Paint();
    private float radius;
    private float textOffset;
    private int margin;



    public MeizuWeekView(Context context) {
        super(context);
        textPaint.setTextSize(dpToPx(context, 8));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setTextAlign(Paint.Align.CENTER);
        // This starting color is replaced by calendar.getSchemeColor() on each onDrawScheme call.
        circlePaint.setColor(0xFFED5353);
        circlePaint.setFakeBoldText(true);

        radius = dpToPx(getContext(), 7);
        margin = dpToPx(getContext(), 4);
        Paint.FontMetrics metrics = circlePaint.getFontMetrics();
        // Same baseline formula as the month badge, from circlePaint's default-size metrics plus
        // 1dp.
        textOffset = radius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(), 1);

        // A software layer lets the BlurMaskFilter on circlePaint be drawn; SOLID at radius 25
        // keeps the circle filled and adds a glow around it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, circlePaint);
        circlePaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.SOLID));

    }

    /**
     * Draws with no empty-scheme check; the circle centre is margin + radius below the row top, so
     * the badge starts margin below it.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        circlePaint.setColor(calendar.getSchemeColor());
        canvas.drawCircle(x + mItemWidth - margin
                        - radius / 2,
                margin + radius, radius, circlePaint);
        canvas.drawText(calendar.getScheme(), x + mItemWidth - margin
                        - radius / 2 - measureTextWidth(calendar.getScheme()) / 2,
                margin + textOffset, textPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // With no y, cy is minus a sixth of the cell height, lifting the day number above
        // mTextBaseLine; lunar text sits a tenth of the height below it.
        int cy = (int) (-mItemHeight / 6);
        boolean isUnLimit = isInRange(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy + this.mTextBaseLine, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, this.mTextBaseLine + mItemHeight / 10, mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, this.mTextBaseLine + cy, calendar.isCurrentMonth() && isUnLimit ? mSchemeTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, this.mTextBaseLine + mItemHeight / 10, mCurMonthLunarTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, this.mTextBaseLine + cy, calendar.isCurrentDay() && isUnLimit ? mCurDayTextPaint : calendar.isCurrentMonth() && isUnLimit ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, this.mTextBaseLine + mItemHeight / 10, calendar.isCurrentDay() && isUnLimit ? mCurDayLunarTextPaint : calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
    }

    /**
     * 获取字符宽度
     */
    private float measureTextWidth(String text) {
        return textPaint.measureText(text);
    }

    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.FILL);
        // A square-cornered rectangle inset by margin on every side, with no gradient; returns
        // true on every call.
        canvas.drawRect(x + margin, margin, x + mItemWidth - margin, mItemHeight - margin, mSelectedPaint);
        return true;
    }
}
