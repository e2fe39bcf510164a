// Stand-in for CalendarView's BaseView: the paints and cell sizes that month and week views draw
// their days with, and the day taps they report to their CalendarView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mSelectedLunarTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mCurDayLunarTextPaint = new Paint();
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    CalendarView owner;
    final List<Calendar> days = new ArrayList<>();

    /**
     * This stub gives the paints fixed colours and sizes, while CalendarView sets them from the
     * layout's colour and size attributes.
     */
    public BaseView(Context context) {
        super(context);
        float text = sp(16);
        float lunar = sp(10);
        textPaint(mCurMonthTextPaint, 0xff333333, text);
        textPaint(mOtherMonthTextPaint, 0xffcccccc, text);
        textPaint(mSchemeTextPaint, 0xff333333, text);
        textPaint(mSelectTextPaint, 0xffffffff, text);
        textPaint(mCurDayTextPaint, 0xffff5854, text);
        textPaint(mCurMonthLunarTextPaint, 0xff999999, lunar);
        textPaint(mOtherMonthLunarTextPaint, 0xffdddddd, lunar);
        textPaint(mSelectedLunarTextPaint, 0xffffffff, lunar);
        textPaint(mCurDayLunarTextPaint, 0xffff5854, lunar);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xffff5854);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xffff5854);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2f;
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private static void textPaint(Paint paint, int color, float size) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(size);
    }

    /** Whether the day lies in the range the CalendarView allows. */
    protected boolean isInRange(Calendar calendar) {
        return owner == null || owner.isInRange(calendar);
    }

    abstract int rows();

    /** Draws one day cell whose top left corner is at x, y. */
    abstract void drawDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight * rows());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        Calendar selected = owner == null ? null : owner.getSelectedCalendar();
        for (int i = 0; i < days.size(); i++) {
            Calendar day = days.get(i);
            if (owner != null) {
                owner.applyScheme(day);
            }
            drawDay(canvas, day, (i % 7) * mItemWidth, (i / 7) * mItemHeight, day.hasScheme(), day.equals(selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int index = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
            if (index >= 0 && index < days.size() && owner != null) {
                owner.onDayClicked(days.get(index));
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
