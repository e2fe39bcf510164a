/*
 * View that fills its whole area with a vertical linear gradient, from startColor at the top edge
 * to endColor at the bottom. Both colors are white until setColors() replaces them and invalidates
 * the view so it redraws.
 */
package com.peltebex.weddinglightning.plan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.peltebex.weddinglightning.R;

public class GradientView extends View {

    int startColor = getResources().getColor(R.color.white);
    int endColor = getResources().getColor(R.color.white);

    public GradientView(Context context) {
        super(context);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置渐变的起止颜色
     */
    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // A new Paint and shader are built on every draw, so the current colors and height are
        // always used.
        Paint paint = new Paint();
        // With null positions the two colors span the full height from y=0 to y=height, and CLAMP
        // holds the end colors beyond that range.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, height, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawRect(0, 0, width, height, paint);
    }
}
