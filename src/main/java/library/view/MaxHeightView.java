/*
 * Caps the height this FrameLayout can measure to, using an XML ratio of the screen height, an XML
 * dimension, or both. The constructors read the attributes and then compute maxHeight once.
 * onMeasure then rewrites the height spec so that no mode yields more than maxHeight. The two
 * setters change the cap afterwards.
 */
package library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.peltebex.weddinglightning.R;

/**
 * 限制ViewGroup最大高度
 */
public class MaxHeightView extends FrameLayout {

    /**
     * A ratio or dimension at or below zero counts as unset.
     */
    private final static float MIN_DIMEN = 0;       // 最小的最大高度
    private final static float MIN_RATIO = 0;       // 最小的最大高度比
    private static final float DEFAULT_HEIGHT_RATIO = 0.6f;// 默认最大高度比

    private float maxHeightRatio = MIN_RATIO;
    private float maxHeightDimen = MIN_DIMEN;
    /**
     * Cap in pixels that onMeasure applies.
     */
    private float maxHeight = MIN_DIMEN;

    public MaxHeightView(Context context) {
        super(context);
        // No attributes are read here, so the cap is 0.6 of the display height.
        calculateMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        calculateMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        calculateMaxHeight();
    }

    /**
     * 获取屏幕高度
     */
    private int getDisplayHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Height of the whole default display in pixels, not of this view's parent.
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * 计算最大高
     */
    private void calculateMaxHeight() {
        // Example on a 1920-pixel display: nothing set gives 1152, ratio 0.5 alone gives 960,
        // dimension 800 alone gives 800, and both give min(800, 960) = 800.
        if (maxHeightDimen <= MIN_DIMEN && maxHeightRatio <= MIN_RATIO) {
            maxHeight = getDisplayHeight(getContext()) * DEFAULT_HEIGHT_RATIO;
        } else if (maxHeightDimen <= MIN_DIMEN && maxHeightRatio > MIN_RATIO) {
            maxHeight = getDisplayHeight(getContext()) * maxHeightRatio;
        } else if (maxHeightDimen > MIN_DIMEN && maxHeightRatio <= MIN_RATIO) {
            maxHeight = maxHeightDimen;
        } else {
            maxHeight = Math.min(maxHeightDimen, getDisplayHeight(getContext()) * maxHeightRatio);
        }
    }

    /**
     * 读取XML自定义属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        int cnt = ta.getIndexCount();
        for (int i = 0; i < cnt; i++) {
            int index = ta.getIndex(i);
            // Compares against raw indices 0 and 1, so this depends on the ratio being the first
            // and the dimension the second attribute in the MaxHeightView styleable.
            if (index == 0) { // 最大高度比
                maxHeightRatio = ta.getFloat(index, MIN_RATIO);
            } else if (index == 1) { // 最大高度
                maxHeightDimen = ta.getDimension(index, MIN_DIMEN);
            }
        }
        // recycle hands the TypedArray back for reuse, so it must not be read after this.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 各测量模式下高度都不超过最大高度
        if (modeHeight == MeasureSpec.EXACTLY) {
            if (sizeHeight > maxHeight) {
                sizeHeight = (int) maxHeight;
            }
        }
        // UNSPECIFIED becomes AT_MOST maxHeight, so the frame may be shorter than the cap but not
        // taller.
        if (modeHeight == MeasureSpec.UNSPECIFIED) {
            sizeHeight = (int) maxHeight;
            modeHeight = MeasureSpec.AT_MOST;
        }
        // Example: AT_MOST 2000 with a cap of 1152.5 becomes AT_MOST 1152, since the cast drops
        // the fraction.
        if (modeHeight == MeasureSpec.AT_MOST) {
            if (sizeHeight > maxHeight) {
                sizeHeight = (int) maxHeight;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(sizeHeight, modeHeight));
    }

    /**
     * Writes maxHeight directly without recalculating or updating maxHeightDimen, so a later
     * setmMaxRatio recomputes from the stored values and discards this one. Neither setter
     * requests layout, so a new cap takes effect at the next measure pass.
     */
    public void setmMaxDimen(float mMaxDimen) {
        this.maxHeight = mMaxDimen;
    }

    public void setmMaxRatio(float ratio) {
        this.maxHeightRatio = ratio;
        calculateMaxHeight();
    }
}
