package com.peltebex.app.extextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.peltebex.app.R;

/**
 * Fades in each character at its own moment by animating per-character alpha spans over the view's
 * current text color.
 */
public final class RevealTextView extends AppCompatTextView implements ValueAnimator.AnimatorUpdateListener, Runnable {
    private String animatedText;
    /**
     * One random start offset per character of animatedText, each in [-1.0, 0.0). Its length must
     * match animatedText.
     */
    private double[] charOffsets;
    private int red, green, blue;
    private int duration = 300;

    public RevealTextView(Context context) {
        super(context);
        loadAttributes(null);
    }

    public RevealTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Load reveal tag attr
        loadAttributes(context.getTheme().obtainStyledAttributes(attrs, R.styleable.RevealTextView, 0, 0));
    }

    public RevealTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //Load reveal tag attr
        loadAttributes(context.getTheme().obtainStyledAttributes(attrs, R.styleable.RevealTextView, 0, 0));
    }

    protected void loadAttributes(TypedArray typedArray) {
        // No attributes when created from code
        if (typedArray != null) {
            try {
                //Load duration
                duration = typedArray.getInteger(R.styleable.RevealTextView_rtv_duration, duration);
                //Load android:text
                animatedText = typedArray.getString(R.styleable.RevealTextView_android_text);
            } finally {
                typedArray.recycle();
            }
        }
        // Set text from android:text xml attribute / xml属性中的text
        setAnimatedText(animatedText);
    }

    /**
     * Animates color transparency / 动画透明度转色
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        //Animation progress / 动画进展
        float progress = (Float) animator.getAnimatedValue();
        //Animated string / 动画文本
        SpannableStringBuilder builder = new SpannableStringBuilder(animatedText);
        //For each char / 对于每个字符
        for (int i = 0; i < animatedText.length(); i++) {
            // Alpha is progress plus this character's offset, clamped to 0..1. For example, an
            // offset of -0.4 at progress 0.9 gives 0.5, which becomes alpha 127.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.argb(clampAlpha(progress + charOffsets[i]), red, green, blue));
            builder.setSpan(colorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //Update TextView / 更新TextView
        setText(builder);
    }

    /**
     * Reveal string / 输出字符串
     */
    public void startReveal() {
        if (null != animatedText) {
            // The color is read later, when run executes on the UI queue, not at this call.
            post(this);
        }
    }

    /**
     * Reveal a new string / 输出新的字符串
     *
     * @param string String to show / 输出的字符串
     */
    public void setAnimatedText(String string) {
        // Null or empty strings are ignored, so the previous text and offsets stay in place.
        if (!TextUtils.isEmpty(string)) {
            // Stores new string / 存储新的字符串
            this.animatedText = string;
            // Return if length == 0 / 如果长度为 0 则 返回
            if (string.length() == 0) {
                return;
            }

            // For each char in string / 对于字符串中的每个字符
            charOffsets = new double[string.length()];
            for (int i = 0; i < string.length(); i++) {
                // Init position / 初始化位置
                // Value between [-1.0, 0.0) / 值在[-1.0, 0.0)之间
                charOffsets[i] = Math.random() - 1.0f;
            }

            // 设置text
            setText(string);

            // 输出的字符串 String
            startReveal();
        }
    }

    @Override
    public void run() {
        // Animatate / TextView color / 动画转色
        int textColor = getCurrentTextColor();
        //Extract color / 提取颜色
        this.red = Color.red(textColor);
        this.green = Color.green(textColor);
        this.blue = Color.blue(textColor);
        // Init animator / 初始化动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 2.0f);
        // Duration / 周期
        valueAnimator.setDuration(duration);
        // Update listener / 更新监听
        valueAnimator.addUpdateListener(this);
        // Start / 开启
        valueAnimator.start();
    }

    /**
     * Clamp alpha value / 箝位Alpha值
     */
    protected int clampAlpha(double alpha) {
        // Maps 0..1 to 0..255. Values below 0 give 0, and values above 1 give 255.
        return (int) (255.0f * Math.min(Math.max(alpha, 0.0), 1.0));
    }
}
