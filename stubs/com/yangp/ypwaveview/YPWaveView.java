// Stand-in for YPWaveView (com.yangp.ypwaveview; not the vendor's code): a small working circular
// progress view, a circle filled to progress/max (max defaults to 100) with a front and a behind
// wave that move while the animation runs.
package com.yangp.ypwaveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class YPWaveView extends View {

    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();

    private int progress;
    private int max = 100;
    /** Frame interval of the wave animation, in milliseconds. */
    private int animationSpeed = 70;
    private boolean animating;
    private float phase;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (animating) {
                phase = (phase + 0.15F) % (float) (2 * Math.PI);
                invalidate();
                postDelayed(this, animationSpeed);
            }
        }
    };

    public YPWaveView(Context context) {
        this(context, null);
    }

    public YPWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Here attrs is only passed on to View, so the colours, max and progress come from the fixed
     * values and the setters; the library reads its own wave attributes from the layout.
     */
    public YPWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        frontPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        behindPaint.setColor(Color.rgb(0x81, 0xC7, 0x84));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(frontPaint.getColor());
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        this.progress = Math.min(progress, this.max);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setFrontWaveColor(int color) {
        frontPaint.setColor(color);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBehindWaveColor(int color) {
        behindPaint.setColor(color);
        invalidate();
    }

    public void setAnimationSpeed(int animationSpeed) {
        this.animationSpeed = Math.max(1, animationSpeed);
    }

    public void startAnimation() {
        if (!animating) {
            animating = true;
            removeCallbacks(frame);
            postDelayed(frame, animationSpeed);
        }
    }

    public void stopAnimation() {
        animating = false;
        removeCallbacks(frame);
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating) {
            postDelayed(frame, animationSpeed);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        float radius = size / 2F - borderPaint.getStrokeWidth();
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        float level = cy + radius - 2 * radius * progress / (float) max;
        float amplitude = radius * 0.06F;
        drawWave(canvas, behindPaint, cx - radius, 2 * radius, level, amplitude, phase + (float) Math.PI / 2);
        drawWave(canvas, frontPaint, cx - radius, 2 * radius, level, amplitude, phase);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
    }

    private void drawWave(Canvas canvas, Paint paint, float left, float width, float level, float amplitude, float shift) {
        wave.reset();
        wave.moveTo(left, getHeight());
        for (int i = 0; i <= 40; i++) {
            float x = left + width * i / 40F;
            float y = level + amplitude * (float) Math.sin(2 * Math.PI * i / 40F + shift);
            wave.lineTo(x, y);
        }
        wave.lineTo(left + width, getHeight());
        wave.close();
        canvas.drawPath(wave, paint);
    }
}
