/*
 * Stand-in for ColorPanelView of Daniel Nilsson's colour picker
 * (com.github.danielnilsson9:colorpickerview), which is not served by a registry: a rectangle
 * filled with one colour inside a thin border, as the original draws it.
 */
package com.github.danielnilsson9.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorPanelView extends View {

    private int color = Color.BLACK;
    private final int borderColor = 0xff6e6e6e;
    private final float borderWidth;
    private final Paint paint = new Paint();

    public ColorPanelView(Context context) {
        this(context, null);
    }

    public ColorPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderWidth = Math.max(1f, getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        paint.setColor(borderColor);
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setColor(color);
        // A translucent colour is drawn over the grey border fill here, where the library draws a
        // checkerboard pattern behind it.
        canvas.drawRect(left + borderWidth, top + borderWidth, right - borderWidth, bottom - borderWidth, paint);
    }
}
