/*
 * Stand-in for jd-alexander's LikeButton (com.github.jd-alexander:LikeButton), which is not served
 * by a registry. Like the original it is a star that a tap toggles between liked (filled) and
 * not liked (outline), telling its OnLikeListener; setLiked changes the state without telling it.
 * The original's burst animation is left out.
 */
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View implements View.OnClickListener {

    private static final int LIKED_COLOR = Color.parseColor("#FFC107");
    private static final int UNLIKED_COLOR = Color.parseColor("#BDBDBD");

    private boolean isChecked;
    private OnLikeListener likeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout attributes reach only View: this stub reads none, unlike the library, which takes its
     * icon, size and starting liked state from them.
     */
    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setLiked(Boolean status) {
        isChecked = status != null && status;
        invalidate();
    }

    public boolean isLiked() {
        return isChecked;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        isChecked = !isChecked;
        invalidate();
        if (likeListener != null) {
            if (isChecked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }

    /**
     * Draws a fixed star in two set colours, where the library shows the chosen icon or drawables.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(getWidth(), getHeight()) * 0.35f;
        float inner = outer * 0.45f;
        star.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
        if (isChecked) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(LIKED_COLOR);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(UNLIKED_COLOR);
        }
        canvas.drawPath(star, paint);
    }
}
