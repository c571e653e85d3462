/*
 * Draws a signal indicator made of three parts: a gradient-filled inner circle, an outline ring
 * that trails it, and a solid center dot. The circles grow larger as the received signal gets
 * weaker. setRssi clamps a reading and starts a 3-second animation of the inner circle at once. It
 * also uses a main-thread Handler to start the same animation of the outer ring 600 ms later. Each
 * animation frame maps dBm to a percentage, then to a radius between the center dot and half the
 * view width, stores it in a field and invalidates, so draw only reads radius, outerRadius and
 * minRadius.
 */
package com.dornevia.android.pa.controls.beacon;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dornevia.magnify.R;

/**
 * Custom view with pulsing beacon animation that works on RSSI
 */
public class BeaconView extends View {

    /**
     * The dBm scale runs from -65 (0 percent, smallest circle) to -120 (100 percent, largest
     * circle); DBM_RANGE is their difference, 55.
     */
    private static final float INITIAL_DBM = -65F;
    private static final float MAX_DBM = -120F;
    private static final float DBM_RANGE = INITIAL_DBM - MAX_DBM;


    /**
     * Bound to the main looper, so the delayed outer-ring animation starts on the UI thread;
     * pendingRunnable is the delayed start still waiting, kept so a newer reading can remove it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingRunnable;

    /**
     * Created in the constructors and configured in onLayout; the gradient paint also gets a new
     * shader on every draw.
     */
    private Paint gradientPaint;
    private Paint outlinePaint;
    private Paint centerPaint;
    private int primaryColor;
    private int primaryColorTranslucent;

    /**
     * Last animated dBm of each circle; a new animation starts from here, so an interrupted
     * animation continues from where it stopped instead of jumping.
     */
    private float leftValue = INITIAL_DBM;
    private float rightValue = INITIAL_DBM;

    /**
     * -1 means not yet known: draw fills minRadius from a dimension and centerX from half the
     * canvas width on its first pass, and the animation listeners read both to scale the radii.
     * layoutWidth keeps the first right edge passed to onLayout.
     */
    private int minRadius = -1;
    private int centerX = -1;
    private int layoutWidth = -1;

    /**
     * Current radii of the gradient circle and the outer ring, reset to minRadius on the first
     * draw and then written by the animators.
     */
    private float radius = 1f;
    private float outerRadius = 1f;

    private ValueAnimator leftAnimator;
    private ValueAnimator rightAnimator;


    public BeaconView(Context context) {
        super(context);
        initPaints();
    }

    public BeaconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BeaconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private BeaconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Cached once, so later width changes move neither the center value nor the largest radius
        // the animations reach.
        if(centerX == -1) {
            centerX = canvas.getWidth() / 2;
        }

        if(minRadius == -1) {
            minRadius = getContext().getResources().getDimensionPixelOffset(R.dimen.beacon_min_width);
            radius = minRadius;
            outerRadius = minRadius;
        }
        // The gradient is rebuilt each frame because its radius follows the animated radius; its
        // colors are set in onLayout, which precedes the first draw in the normal view lifecycle.
        gradientPaint.setShader(new RadialGradient(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, primaryColor, primaryColorTranslucent, Shader.TileMode.REPEAT));
        // Drawing order matters: gradient fill, its outline, the outer ring, then the solid center
        // dot last so it sits on top of both.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, gradientPaint);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, outlinePaint);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, outerRadius, outlinePaint);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, minRadius, centerPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(layoutWidth == -1) {
            layoutWidth = right;
        }
        // Colors and paint settings are reapplied on every layout pass from the skinnable color
        // resources and the line-width dimensions.
        primaryColor = getContext().getResources().getColor(R.color.skinnableColorPrimary, null);
        primaryColorTranslucent = getContext().getResources().getColor(R.color.skinnableColorPrimaryOpacity50, null);
        outlinePaint.setColor(primaryColor);
        outlinePaint.setStrokeWidth(getResources().getDimension(R.dimen.beacon_line_2_width));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);

        centerPaint.setColor(primaryColor);
        centerPaint.setStrokeWidth(getResources().getDimension(R.dimen.beacon_line_2_width));
        centerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        centerPaint.setAntiAlias(true);

        gradientPaint.setColor(primaryColor);
        gradientPaint.setStrokeWidth(getResources().getDimension(R.dimen.beacon_line_1_width));
        gradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gradientPaint.setAntiAlias(true);
    }

    /**
     * Animates the core circle to the new value matching the RSSI
     * @param value new RSSI value
     */
    private void animateLeft(float value) {
        // Cancelling first stops the old update listener from writing radius at the same time as
        // the new one.
        if(leftAnimator != null && leftAnimator.isRunning()) {
            leftAnimator.cancel();
        }
        // Starts from leftValue, the last animated value, not from the previous target.
        leftAnimator = ValueAnimator.ofFloat(leftValue, value);
        leftAnimator.setDuration(3000);
        leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float)valueAnimator.getAnimatedValue();
                float percentage = dbmToPercent(animatedValue);
                // Linear mapping from percentage to radius between the center dot and half the
                // view width; e.g. minRadius 20, centerX 200 and -92.5 dBm give 50 percent, so 20
                // + 50 * 180 / 100 = 110 before the line width is subtracted. Relies on draw
                // having already set minRadius and centerX.
                float receivedSize = (minRadius + percentage * (centerX - minRadius) / 100);
                radius = receivedSize - getResources().getDimension(R.dimen.beacon_line_1_width);
                leftValue = animatedValue;
                invalidate();
            }
        });
        leftAnimator.start();
    }

    /**
     * Animates the outer circle to the new value matching the RSSI
     * @param value new RSSI value
     */
    private void animateRight(float value) {
        // Same steps as animateLeft, but the results go to outerRadius and rightValue; run only
        // from DelayedAnimation.
        cancelRightAnimation();
        rightAnimator = ValueAnimator.ofFloat(rightValue, value);
        rightAnimator.setDuration(3000);
        rightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float)valueAnimator.getAnimatedValue();
                float percentage = dbmToPercent(animatedValue);
                float receivedSize = (minRadius + percentage * (centerX - minRadius) / 100);
                outerRadius = receivedSize - getResources().getDimension(R.dimen.beacon_line_1_width);
                rightValue = animatedValue;
                invalidate();
            }
        });
        rightAnimator.start();
    }

    private void initPaints() {
        outlinePaint = new Paint();
        centerPaint = new Paint();
        gradientPaint = new Paint();
    }

    /**
     * Sets new value to the beacon and starts animation
     * @param rssi rssi value in Db
     */
    public void setRssi(float rssi) {
        // Out-of-range readings (zero or positive, or weaker than MAX_DBM) are forced to MAX_DBM,
        // which maps to 100% and the largest circle. Readings between INITIAL_DBM and 0 are
        // held at INITIAL_DBM, which maps to 0% and the smallest circle.
        if(rssi >= 0 || rssi < MAX_DBM) {
            rssi = MAX_DBM;
        } else if(rssi > INITIAL_DBM) {
            rssi = INITIAL_DBM;
        }
        // The outer ring stops where it is while the inner circle heads to the new value. Any
        // delayed start from an earlier call is removed, so only the latest reading reaches the
        // ring, 600 ms after the inner animation begins.
        cancelRightAnimation();
        animateLeft(rssi);
        if(pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        pendingRunnable = new DelayedAnimation(rssi);
        handler.postDelayed(pendingRunnable, 600);
    }

    /**
     * Converts percentage into Db
     * @param percent percentage value
     * @return rssi value
     */
    public float percentToDbm(float percent) {
        // Inverse of dbmToPercent: 50 percent gives -65 - 55 * 50 / 100 = -92.5 dBm.
        return INITIAL_DBM - (Math.abs(MAX_DBM) - Math.abs(INITIAL_DBM)) * percent / 100;
    }

    /**
     * Converts Db to percentage
     * @param dbm rssi value
     * @return percentage value
     */
    private float dbmToPercent(float dbm) {
        // -65 dBm gives 0, -120 gives 100, and -92.5 gives (-65 + 92.5) * 100 / 55 = 50; the
        // clamping in setRssi keeps animated values inside this 0 to 100 range.
        return (INITIAL_DBM - dbm) * 100 / DBM_RANGE;
    }

    private void cancelRightAnimation() {
        if(rightAnimator != null && rightAnimator.isRunning()) {
            rightAnimator.cancel();
        }
    }

    /**
     * Holds the clamped target so the delayed outer animation uses the reading that scheduled it.
     */
    class DelayedAnimation implements Runnable {
        private final float targetValue;

        DelayedAnimation(float value) {
            targetValue = value;
        }

        @Override
        public void run() {
            animateRight(targetValue);
        }
    }
}
