/*
 * A CardView whose height is measured under the same constraint as its width, so an exact width of
 * 300 pixels gives a 300 by 300 card.
 */
package com.jaltevel.smarthome.device;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class SquareServiceCardView extends CardView {
    public SquareServiceCardView(Context context) {
        super(context);
    }

    public SquareServiceCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareServiceCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, and the parent's height spec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
