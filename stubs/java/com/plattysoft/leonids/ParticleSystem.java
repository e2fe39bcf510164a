// Stand-in for leonids' ParticleSystem: emits small images from a view for a while, each flying off at a
// random speed, angle, scale and spin, speeding up, and fading out before it dies.
package com.plattysoft.leonids;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final Random random = new Random();
    private final List<ValueAnimator> running = new ArrayList<>();
    private float minScale = 1f;
    private float maxScale = 1f;
    private float minSpeed;
    private float maxSpeed;
    private int minAngle;
    private int maxAngle;
    private float minRotation;
    private float maxRotation;
    private float minAcceleration;
    private float maxAcceleration;
    private int minAccelerationAngle;
    private int maxAccelerationAngle;
    private long fadeOut;
    private Interpolator fadeInterpolator = new LinearInterpolator();
    private ViewGroup parent;
    private View emitter;
    private int gravity;
    private long emitUntil;
    private long interval;

    private final Runnable emitOne = new Runnable() {
        @Override
        public void run() {
            if (emitter == null || System.currentTimeMillis() > emitUntil) {
                return;
            }
            if (running.size() < maxParticles) {
                launch();
            }
            emitter.postDelayed(this, interval);
        }
    };

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.minSpeed = speedMin;
        this.maxSpeed = speedMax;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotation = minRotationSpeed;
        this.maxRotation = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setAccelerationModuleAndAndAngleRange(float minAcceleration, float maxAcceleration,
                                                                 int minAngle, int maxAngle) {
        this.minAcceleration = minAcceleration;
        this.maxAcceleration = maxAcceleration;
        this.minAccelerationAngle = minAngle;
        this.maxAccelerationAngle = maxAngle;
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        fadeOut = milliseconds;
        fadeInterpolator = interpolator;
        return this;
    }

    /** Emits from the emitter's edge given by gravity, particlesPerSecond, for emittingTime ms. */
    public void emit(View emitter, int gravity, int particlesPerSecond, int emittingTime) {
        stopEmitting();
        this.parent = (ViewGroup) activity.findViewById(android.R.id.content);
        this.emitter = emitter;
        this.gravity = gravity;
        this.interval = Math.max(1000L / Math.max(particlesPerSecond, 1), 1);
        this.emitUntil = System.currentTimeMillis() + emittingTime;
        emitter.post(emitOne);
    }

    public void stopEmitting() {
        if (emitter != null) {
            emitter.removeCallbacks(emitOne);
        }
        emitter = null;
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void launch() {
        int[] origin = new int[2];
        int[] parentOrigin = new int[2];
        emitter.getLocationInWindow(origin);
        parent.getLocationInWindow(parentOrigin);
        float x0 = origin[0] - parentOrigin[0];
        float y0 = origin[1] - parentOrigin[1];
        // The start point is computed once per particle from the emitter's current place: no
        // horizontal gravity gives its left edge and no vertical gravity its top edge, so for
        // example Gravity.TOP emits from the top-left corner; the library instead spreads
        // particles at random along the whole edge for such an axis.
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        x0 += horizontal == Gravity.RIGHT ? emitter.getWidth()
                : horizontal == Gravity.CENTER_HORIZONTAL ? emitter.getWidth() / 2f : 0;
        y0 += vertical == Gravity.BOTTOM ? emitter.getHeight()
                : vertical == Gravity.CENTER_VERTICAL ? emitter.getHeight() / 2f : 0;
        final ImageView particle = new ImageView(activity);
        particle.setImageResource(drawableRes);
        parent.addView(particle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final float startX = x0;
        final float startY = y0;
        double angle = Math.toRadians(minAngle + random.nextInt(Math.max(maxAngle - minAngle, 0) + 1));
        final float speed = between(minSpeed, maxSpeed);
        final float vx = (float) (speed * Math.cos(angle));
        final float vy = (float) (speed * Math.sin(angle));
        double accAngle = Math.toRadians(minAccelerationAngle
                + random.nextInt(Math.max(maxAccelerationAngle - minAccelerationAngle, 0) + 1));
        final float acc = between(minAcceleration, maxAcceleration);
        final float ax = (float) (acc * Math.cos(accAngle));
        final float ay = (float) (acc * Math.sin(accAngle));
        final float scale = between(minScale, maxScale);
        final float spin = between(minRotation, maxRotation);
        final ValueAnimator animator = ValueAnimator.ofFloat(0, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                particle.setX(startX + vx * t + ax * t * t);
                particle.setY(startY + vy * t + ay * t * t);
                particle.setScaleX(scale);
                particle.setScaleY(scale);
                particle.setRotation(spin * t / 1000f);
                float left = timeToLive - t;
                particle.setAlpha(fadeOut > 0 && left < fadeOut
                        ? 1f - fadeInterpolator.getInterpolation(1f - left / fadeOut) : 1f);
                if (t >= timeToLive) {
                    parent.removeView(particle);
                    running.remove(animator);
                }
            }
        });
        running.add(animator);
        animator.start();
    }
}
