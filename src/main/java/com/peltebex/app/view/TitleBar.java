package com.peltebex.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.statusbar.StatusBarUtil;

/**
 * A page's title bar, 48dp high: a back button on the left, the title in the middle and a
 * divider along the bottom. The title is the layout's android:text, else the activity's title.
 * When immersive, the bar also covers the status bar and keeps its content below it.
 */
public class TitleBar extends FrameLayout {

    private final int barHeight;
    private final ImageView leftImage;
    private final TextView titleText;
    private final View divider;
    private boolean immersive;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        barHeight = (int) (48 * density + 0.5f);

        leftImage = new ImageView(context);
        leftImage.setScaleType(ImageView.ScaleType.CENTER);
        addView(leftImage, new LayoutParams(barHeight, barHeight, Gravity.START | Gravity.BOTTOM));

        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        titleParams.leftMargin = barHeight;
        titleParams.rightMargin = barHeight;
        addView(titleText, titleParams);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#D7D7D7"));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        if (title == null && context instanceof Activity) {
            title = ((Activity) context).getTitle();
        }
        titleText.setText(title);
    }

    public TextView getTitleView() {
        return titleText;
    }

    public void setTitleSize(float sp) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    /** @param colorRes a color resource, such as R.color.d7d7d7 */
    public void setDividerColor(int colorRes) {
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** @param height the divider's height in px; 0 hides it */
    public void setDividerHeight(int height) {
        divider.getLayoutParams().height = height;
        divider.setVisibility(height > 0 ? VISIBLE : GONE);
        divider.requestLayout();
    }

    /** Extends the bar under the status bar, with its content below the status bar. */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = barHeight + (immersive ? StatusBarUtil.getStatusBarHeight(getContext()) : 0);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
