/*
 * Draws rings that expand and fade from the view's centre over a fixed centre disc. start() sets
 * running and runs waveRunnable, which adds a Wave and reposts itself every speed ms until stop()
 * or reset() clears running. Each Wave stores only its creation time; its radius and alpha are
 * computed at draw time from elapsed time over duration, passed through interpolator, moving from
 * initialRadius to maxRadius. onDraw drops waves older than duration and schedules another redraw
 * every 10 ms while any remain. maxRadius is derived from the view size unless it was set
 * explicitly.
 */
package com.peltebex.weddinglightning.plan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹
 */

public class WaveView extends View {
    private boolean maxRadiusSet;
    private float maxRadius;
    private float initialRadius;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);    //画圈的画笔，抗锯齿
    private Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  //画中心圆的画笔，抗锯齿
    private long duration = 2000; //动画持续时长
    private boolean running; //是否执行
    private Interpolator interpolator = new LinearInterpolator(); //播放速率设定

    private float maxRadiusRate = 0.75f;    //最大半径比例
    private int speed = 500; //一圈一圈扩散的间隔
    private List<Wave> waves = new ArrayList<Wave>();
    private Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                addWave();
                postDelayed(waveRunnable, speed);
            }
        }
    };
    private long lastWaveTime;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor makes the centre disc white; the one-argument constructor leaves
        // Paint's default color.
        centerPaint.setColor(Color.WHITE);
    }

    private void addWave() {
        long current = System.currentTimeMillis();
        // The time check keeps waves at least speed ms apart however often addWave is called.
        if (current - lastWaveTime >= speed) {
            Wave wave = new Wave();
            waves.add(wave);
            invalidate();   //重绘，调用onDraw()
            lastWaveTime = current;
        }
    }

    public void start() {
        // Returning early while running keeps start from beginning a second repost chain.
        if (running) {
            return;
        }
        running = true;
        waveRunnable.run();
    }

    public void stop() {
        // Only the flag is cleared: the next pending run exits, and waves already added keep
        // expanding until they expire.
        running = false;
    }

    public void reset() {
        // Unlike stop, reset removes every wave at once and redraws, leaving only the centre disc.
        running = false;
        waves.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Wave> iterator = waves.iterator(); //集合遍历器
        while (iterator.hasNext()) {
            Wave wave = iterator.next();
            float radius = wave.getRadius();  //当前半径
            // A wave is drawn while its age is under duration and removed afterwards; with the
            // default 2000 ms it disappears 2 s after creation.
            if (System.currentTimeMillis() - wave.createTime < duration) {
                paint.setAlpha(wave.getAlpha());    //设置透明度
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
            } else {
                iterator.remove();
            }
        }
        // The centre disc radius uses integer division of the height; for example, a 200 px tall
        // view gives 25 px.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 8, centerPaint); // 绘制内圆
        if (waves.size() > 0) {
            // Redrawing continues every 10 ms only while waves exist, so an empty view stops
            // animating.
            postInvalidateDelayed(10);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!maxRadiusSet) {
            // For example, a 400x300 view with rate 0.75 gives 300 * 0.75 / 1.3 ≈ 173 px.
            maxRadius = Math.min(w, h) * maxRadiusRate / 1.3f; //设置最大半径
        }
    }


    public void setColor(int color) { //设置波纹颜色
        paint.setColor(color);
    }

    public void setColor_Center(int color) { //设置中心的圆的颜色
        centerPaint.setColor(color);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInitialRadius(float radius) {
        this.initialRadius = radius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        // null falls back to linear timing.
        if (this.interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        // The flag stops onSizeChanged from overwriting an explicit maximum.
        this.maxRadiusSet = true;
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        // Takes effect only at the next onSizeChanged, and only if setMaxRadius has not been
        // called.
        this.maxRadiusRate = maxRadiusRate;
    }

    public void setSpeed(int speed) {
        // In ms; used both as the repost delay and as the minimum gap in addWave.
        this.speed = speed;
    }


    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }


    private class Wave { //波纹
        private long createTime;    //创建时间

        Wave() {
            this.createTime = System.currentTimeMillis();
        }

        int getAlpha() { //获取透明程度
            // Alpha follows radius progress. With linear timing, initialRadius 0, maxRadius 100
            // and radius 50 give 0.5, so alpha is (int)(255 - 127.5) = 127.
            float normalizedTime = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            return (int) (255 - interpolator.getInterpolation(normalizedTime) * 255);
        }

        float getRadius() { //获取扩散距离并随着时间跟新数据
            // For example, 500 ms into a 2000 ms duration gives 0.25, so with linear timing,
            // initialRadius 20 and maxRadius 100 the radius is 20 + 0.25 * 80 = 40.
            float normalizedTime = 1.0f * (System.currentTimeMillis() - createTime) / (duration);
            return initialRadius + interpolator.getInterpolation(normalizedTime) * (maxRadius - initialRadius);
        }
    }
}
