/*
 * Stand-in for Daniel Nilsson's ColorPickerView (com.github.danielnilsson9:colorpickerview), which
 * is not served by a registry. Like the original it shows a saturation/value square with a hue bar
 * beside it; dragging in either picks a colour and tells the OnColorChangedListener. setColor
 * moves the picker to a colour without telling the listener, as the original's setColor(int) does.
 * The original's alpha slider and its styling attributes are left out.
 */
package com.github.danielnilsson9.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }

    private static final int[] HUE_COLORS = new int[]{
            0xffff0000, 0xffff00ff, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xffff0000};

    private float hue = 360f;
    private float sat = 0f;
    private float val = 0f;
    private int alpha = 0xff;
    private OnColorChangedListener listener;

    private final float density;
    private final RectF satValRect = new RectF();
    private final RectF hueRect = new RectF();
    private final Paint satValPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 0 = none, 1 = the saturation/value square, 2 = the hue bar
    private int touchedPanel;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        trackerPaint.setStyle(Paint.Style.STROKE);
        trackerPaint.setStrokeWidth(2 * density);
        trackerPaint.setColor(0xff1c1c1c);
        setFocusable(true);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return Color.HSVToColor(alpha, new float[]{hue, sat, val});
    }

    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        hue = hsv[0];
        sat = hsv[1];
        val = hsv[2];
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float hueWidth = 30 * density;
        float spacing = 10 * density;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = w - getPaddingRight();
        float bottom = h - getPaddingBottom();
        hueRect.set(right - hueWidth, top, right, bottom);
        satValRect.set(left, top, Math.max(left, hueRect.left - spacing), bottom);
        huePaint.setShader(new LinearGradient(hueRect.left, hueRect.top, hueRect.left, hueRect.bottom,
                HUE_COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (satValRect.width() <= 0 || satValRect.height() <= 0) {
            return;
        }
        Shader valShader = new LinearGradient(satValRect.left, satValRect.top, satValRect.left,
                satValRect.bottom, 0xffffffff, 0xff000000, Shader.TileMode.CLAMP);
        Shader satShader = new LinearGradient(satValRect.left, satValRect.top, satValRect.right,
                satValRect.top, 0xffffffff, Color.HSVToColor(new float[]{hue, 1f, 1f}), Shader.TileMode.CLAMP);
        satValPaint.setShader(new ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY));
        // No border is drawn round the square or the hue bar here, where the library frames both
        // panels with a border line.
        canvas.drawRect(satValRect, satValPaint);
        canvas.drawRect(hueRect, huePaint);

        float x = satValRect.left + sat * satValRect.width();
        float y = satValRect.top + (1f - val) * satValRect.height();
        canvas.drawCircle(x, y, 6 * density, trackerPaint);
        float hy = hueRect.top + (360f - hue) / 360f * hueRect.height();
        canvas.drawRect(hueRect.left - density, hy - 2 * density, hueRect.right + density, hy + 2 * density,
                trackerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hueRect.contains(x, y)) {
                    touchedPanel = 2;
                } else if (satValRect.contains(x, y)) {
                    touchedPanel = 1;
                } else {
                    touchedPanel = 0;
                }
                return moveTracker(x, y) || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                return moveTracker(x, y) || super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = moveTracker(x, y);
                touchedPanel = 0;
                return handled || super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean moveTracker(float x, float y) {
        if (touchedPanel == 1) {
            sat = clamp((x - satValRect.left) / satValRect.width());
            val = 1f - clamp((y - satValRect.top) / satValRect.height());
        } else if (touchedPanel == 2) {
            hue = 360f - clamp((y - hueRect.top) / hueRect.height()) * 360f;
        } else {
            return false;
        }
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
        invalidate();
        return true;
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }
}
