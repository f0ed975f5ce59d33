/*
 * Stand-in for Jakob Grabner's CircleProgressView (at.grabner:circleprogress), which is not served
 * by a registry. Like the original it draws a rim, a bar whose arc shows the value (0 to 100) and
 * a text in the middle; spin() turns a short bar round the rim until stopSpinning() or
 * setValueAnimated(), which, as in the original, ends the spin and moves the bar to the new value.
 * Only the members the app calls are kept; the text given to setText is always shown.
 */
package at.grabner.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private static final float MAX_VALUE = 100f;
    private static final float SPIN_BAR_LENGTH = 42f;
    private static final float SPIN_SPEED = 0.36f; // degrees per millisecond

    private float currentValue;
    private int barColor = 0xff009688;
    private int rimColor = 0xaa83d0f0;
    private int textColor = 0xff333333;
    private String text = "";
    private boolean spinning;
    private float spinAngle;
    private long lastFrameTime;
    private ValueAnimator animator;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.BUTT);
        rimPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /**
     * Only the first colour is used, so the bar is always one solid colour; the library's
     * setBarColor keeps every colour given and draws a gradient along the bar when there are
     * several.
     */
    public void setBarColor(int... colors) {
        if (colors != null && colors.length > 0) {
            barColor = colors[0];
        }
        invalidate();
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        invalidate();
    }

    public void setValue(float value) {
        cancelAnimation();
        currentValue = Math.max(0f, Math.min(MAX_VALUE, value));
        invalidate();
    }

    public void setValueAnimated(float value) {
        cancelAnimation();
        spinning = false;
        animator = ValueAnimator.ofFloat(currentValue, Math.max(0f, Math.min(MAX_VALUE, value)));
        animator.setDuration(900);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentValue = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void spin() {
        cancelAnimation();
        if (!spinning) {
            spinning = true;
            lastFrameTime = 0;
        }
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float barWidth = size / 10f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - barWidth) / 2f;
        circleBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        rimPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(rimColor);
        canvas.drawArc(circleBounds, 0, 360, false, rimPaint);

        barPaint.setStrokeWidth(barWidth);
        barPaint.setColor(barColor);
        if (spinning) {
            long now = System.currentTimeMillis();
            if (lastFrameTime != 0) {
                spinAngle = (spinAngle + (now - lastFrameTime) * SPIN_SPEED) % 360f;
            }
            lastFrameTime = now;
            canvas.drawArc(circleBounds, spinAngle - 90f, SPIN_BAR_LENGTH, false, barPaint);
            postInvalidateOnAnimation();
        } else if (currentValue > 0f) {
            canvas.drawArc(circleBounds, -90f, 360f * currentValue / MAX_VALUE, false, barPaint);
        }

        if (text.length() > 0) {
            textPaint.setColor(textColor);
            textPaint.setTextSize(size / (text.length() > 3 ? 5f : 3.5f));
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, cx, baseline, textPaint);
        }
    }
}
