/*
 * onSizeChanged builds a one-period wave bitmap and shader from the current size and text colour.
 * Titanic then moves the wave through setMaskX and setMaskY, each of which triggers a redraw.
 * onDraw puts the shader on the text paint only while sinking is set and a shader exists, and
 * otherwise removes it, so the text draws normally.
 */
package com.jaltevel.smarthome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is filled by a wave: the part below the wave line takes the text colour,
 * the part above it a faded copy. Titanic moves the wave through maskX and maskY.
 */
public class TitanicTextView extends TextView {

    private BitmapShader shader;
    private final Matrix shaderMatrix = new Matrix();
    private float maskX;
    private float maskY;
    private float offsetY;
    private boolean sinking;
    private int waveWidth;

    public TitanicTextView(Context context) {
        super(context);
    }

    public TitanicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitanicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaskX(float maskX) {
        this.maskX = maskX;
        invalidate();
    }

    public void setMaskY(float maskY) {
        this.maskY = maskY;
        invalidate();
    }

    public void setSinking(boolean sinking) {
        this.sinking = sinking;
    }

    public int getWaveWidth() {
        return waveWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createShader();
    }

    private void createShader() {
        int height = getHeight();
        if (height <= 0) {
            return;
        }
        // The wave bitmap is square, so one sine period spans the view's height: a 64 px view gets
        // a 64 x 64 bitmap with a 4 px amplitude.
        waveWidth = Math.max(1, height);
        Bitmap wave = Bitmap.createBitmap(waveWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wave);
        int color = getCurrentTextColor();
        // Keeping the RGB bits and setting alpha to 0x40 paints the area above the wave in the
        // text colour at about a quarter opacity.
        canvas.drawColor((color & 0x00FFFFFF) | 0x40000000);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        float amplitude = height / 16f;
        Path path = new Path();
        path.moveTo(0, height / 2f);
        for (int x = 0; x <= waveWidth; x++) {
            // The path starts at the middle row and traces one sine period across. It then closes
            // along the bottom, so everything below the curve is filled in full text colour.
            double y = height / 2f + amplitude * Math.sin(2 * Math.PI * x / waveWidth);
            path.lineTo(x, (float) y);
        }
        path.lineTo(waveWidth, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, paint);
        // REPEAT tiles the wave sideways as maskX shifts it. CLAMP repeats the edge rows
        // vertically, so when maskY moves the bitmap past the text, the exposed area stays faded
        // or full colour.
        shader = new BitmapShader(wave, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        offsetY = (getHeight() - height) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sinking && shader != null) {
            if (getPaint().getShader() != shader) {
                getPaint().setShader(shader);
            }
            shaderMatrix.setTranslate(maskX, maskY + offsetY);
            shader.setLocalMatrix(shaderMatrix);
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
